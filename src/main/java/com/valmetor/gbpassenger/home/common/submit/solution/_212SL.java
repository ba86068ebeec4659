/*
 * Handles a successful dispatch without any dialog. It posts a DispatchOrderSuccess event to the
 * default EventBus, then opens the order pool screen for the new order.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 派单成功,直接进入订单池
 */
public class _212SL extends AbsResultSolution {

    public _212SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        DispatchOrderSuccess event = new DispatchOrderSuccess(mOrderResult.serviceType, mOrderResult);
        // The event is posted before the screen opens, so subscribers on the default bus receive
        // the service type and full result of the dispatch.
        EventBus.getDefault().post(event);

        OrderPoolActivity.show(mView.getContext(), mOrderResult.orderNo, mOrderResult.orderId, mOrderResult.serviceType, false);
    }
}
