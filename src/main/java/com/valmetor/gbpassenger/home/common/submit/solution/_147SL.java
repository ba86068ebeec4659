/*
 * Warns that the account balance is too low for an order placed for someone else, using fixed text
 * from string resources. A single confirm button only closes the dialog and leaves the order
 * result untouched.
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
 * 为他人下单时,账户余额不足的提示
 */
public class _147SL extends AbsResultSolution {


    public _147SL(OrderResult result, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(result, view, presenter);
    }

    @Override
    public void execute() {
        // The server's msg field is ignored, so the dialog text stays the same whatever the server
        // returned.
        String msg = ResHelper.getString(R.string.home_alert_forother_account_lack);
        SYDialogUtil.showTitleDialog(mView.getContext(), R.string.splash_txt_tip, msg, R.string.app_ok, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
