/*
 * Handles a result saying company payment cannot be used. It marks the cached user as not allowed
 * company payment, saves that user and asks the view to refresh its payment flag. It then shows
 * the server message in a one-button dialog that only closes it.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 企业支付不可用
 */
public class _211SL extends AbsResultSolution {

    public _211SL(OrderResult result, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(result, view, presenter);
    }

    @Override
    public void execute() {
        UserBean user = Login.getUserInfo();
        if (null != user) {
            // Writes the string "0" as the flag value on the object returned by Login.getUserInfo,
            // and the save below hands that object to the user manager.
            user.setIsBussUsable("0");
        }
        Login.getUserManager().save(user);
        // Runs after the save, so the view refreshes against the updated flag.
        mView.refreshPayFlag();
        String msg = mOrderResult.msg;
        SYDialogUtil.showTitleDialog(mView.getContext(), R.string.splash_txt_tip, msg, R.string.app_ok, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
