/*
 * Tells the user the system has cancelled the order, showing the server message with one confirm
 * button. Confirming dismisses the dialog and asks the presenter to cancel the order with code
 * "13", the same code that _146SL and _241SL send.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/***
 * 系统取消订单
 *
 */
public class _240SL extends AbsResultSolution {

    public _240SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        SYDialogUtil.showTitleDialog(mView.getContext(), R.string.splash_txt_tip, mOrderResult.msg, R.string.app_ok, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
                // The cancel request is sent only after the user taps confirm, and nothing is sent
                // while the dialog is open.
                mPresenter.cancelOrder(mOrderResult, "13");
            }
        });
    }
}
