/*
 * Handler for code 134. It sets the logged-in user's isBussUsable flag to "0", saves the user and
 * has the view refresh its pay flag. It then shows the fixed text for code 134 in a one-button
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
 * 134 不可下商务车单
 */
public class _134SL extends AbsResultSolution {

    public _134SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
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
        // The text is looked up for the constant 134, so the server's msg is not shown here.
        String msg = ErrorCodeTranslation.getErrorMsg(134);
        SYDialogUtil.showTitleDialog(mView.getContext(),R.string.splash_txt_tip,msg,R.string.app_ok, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
