/*
 * Handler for code 140, with the same two outcomes as _135SL. It shows a dialog with a fixed text.
 * Confirm calls mView.gotoOrderPending with the result, and cancel asks the presenter to cancel
 * it.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 可能无法支付订单
 */
public class _140SL extends AbsResultSolution {

    public _140SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        String msg;
        // The server's msg is ignored, and the text always comes from the
        // home_alert_may_unable_pay_order resource.
        msg = ResHelper.getString(R.string.home_alert_may_unable_pay_order);
        SYDialogUtil.showMsgDialog(mView.getContext(),R.string.splash_txt_tip, msg,R.string.app_ok,R.string.home_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
                mView.gotoOrderPending(mOrderResult);
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
                // "13" is passed as cancelOrder's second argument, as in _135SL.
                mPresenter.cancelOrder(mOrderResult, "13");
            }
        });
    }
}
