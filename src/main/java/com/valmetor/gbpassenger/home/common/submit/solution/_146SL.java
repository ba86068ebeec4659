/*
 * Resolves a submit result that reports an order already in progress by showing the server message
 * in a two-button dialog. The confirm button hands the result to the view to open the pending
 * order. The cancel button asks the presenter to cancel that order with code "13". Either button
 * dismisses the dialog first.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 当前有订单正在进行中
 */
public class _146SL extends AbsResultSolution {

    public _146SL(OrderResult result, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(result, view, presenter);
    }

    @Override
    public void execute() {
        SYDialogUtil.showMsgDialog(mView.getContext(), R.string.splash_txt_tip, mOrderResult.msg,
                R.string.app_ok, R.string.home_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mView.gotoOrderPending(mOrderResult);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        // Passes the same OrderResult that came in, so the presenter cancels
                        // exactly the order this result describes.
                        mPresenter.cancelOrder(mOrderResult, "13");
                    }
                });
    }
}
