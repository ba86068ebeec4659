/*
 * Handles a result reporting an order still waiting to be handled, showing the server message
 * through showNoCancel2 with confirm and cancel buttons. Confirm dismisses the dialog and lets the
 * view open the pending order. Cancel dismisses it and asks the presenter to cancel the order with
 * code "13". The flow matches _146SL apart from the dialog helper and the title resource.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/***
 * 有待处理的订单,可进入该订单或取消它
 */
public class _241SL extends AbsResultSolution {

    public _241SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        // This two-label overload of showNoCancel2 takes one listener per button, in the same
        // order as the labels.
        SYDialogUtil.showNoCancel2(mView.getContext(), R.string.txt_tip, mOrderResult.msg,
                R.string.app_ok, R.string.app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mView.gotoOrderPending(mOrderResult);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mPresenter.cancelOrder(mOrderResult, "13");
                    }
                });
    }
}
