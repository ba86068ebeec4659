/*
 * Handler for code 135, offering two outcomes in a dialog with a fixed fee-limit text. Confirm
 * calls mView.gotoOrderPending with this result. Cancel asks the presenter to cancel the order.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.view.Gravity;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

public class _135SL extends AbsResultSolution {

    public _135SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        // The message comes from a fixed resource through ResHelper and is centered; the server's
        // msg is ignored.
        SYDialogUtil.showMsgDialog(mView.getContext(),R.string.splash_txt_tip, Gravity.CENTER,
                ResHelper.getString(R.string.home_alert_order_fee_out_of_limit),R.string.app_ok,R.string.home_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mView.gotoOrderPending(mOrderResult);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        // The order is cancelled with "13" as the second argument, the same value
                        // _140SL passes.
                        mPresenter.cancelOrder(mOrderResult, "13");
                    }
                });
    }
}
