/*
 * Displays the result's message field in a one-button dialog that only closes itself, with no call
 * back into the view or presenter.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 纯提示类
 */
public class _177SL extends AbsResultSolution {

    public _177SL(OrderResult result, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(result, view, presenter);
    }

    @Override
    public void execute() {
        // Reads message, not the msg field most sibling solutions use, so the dialog text is
        // whatever the server put in this field.
        String msg = mOrderResult.message;
        SYDialogUtil.showTitleDialog(mView.getContext(), R.string.splash_txt_tip, msg, R.string.app_ok, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
