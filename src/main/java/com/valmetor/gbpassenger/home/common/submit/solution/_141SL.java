/*
 * Handler for code 141. It sets the logged-in user's isBussUsable flag to "0", saves the user and
 * has the view refresh its pay flag. It then shows the fixed text for code 141 in a one-button
 * dialog.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 141 不可下商务车单
 */
public class _141SL extends AbsResultSolution {

    public _141SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {

        // Only the setter sits behind the null check; save and refreshPayFlag run either way, in
        // that order.
        UserBean userBean = Login.getUserInfo();
        if (userBean != null)
            userBean.setIsBussUsable("0");
        Login.getUserManager().save(userBean);

        mView.refreshPayFlag();
        // The text is looked up for the constant 141 rather than taken from the server's msg.
        String msg = ErrorCodeTranslation.getErrorMsg(141);

        SYDialogUtil.showTitleDialog(mView.getContext(),R.string.splash_txt_tip,msg,R.string.app_ok, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
