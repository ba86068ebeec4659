/*
 * Shows the server message in a dialog with pay-now and cancel buttons through showNoCancel. Both
 * listeners only dismiss the dialog and neither calls the view or presenter, so either choice ends
 * with the dialog closed and nothing else happening.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

public class _219SL extends AbsResultSolution {
    public _219SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        // The title uses txt_tip rather than the splash_txt_tip used by most sibling solutions.
        SYDialogUtil.showNoCancel(mView.getContext(), R.string.txt_tip,
                mOrderResult.msg, R.string.main_pay_now, R.string.app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }
}
