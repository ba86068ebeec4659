/*
 * Tells the user, with fixed text from string resources, that a driver is being assigned to their
 * own immediate order. The dialog offers a single confirm button that only closes it and leaves
 * the order result untouched.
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
 * 自己立即单指派司机的时候进行提示
 */

public class _190SL extends AbsResultSolution {

    public _190SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        // The server message is not used, so the text always comes from this resource lookup.
        String msg = ResHelper.getString(R.string.home_alert_now_order_assign_driver);
        SYDialogUtil.showTitleDialog(mView.getContext(), R.string.splash_txt_tip, msg, R.string.app_ok, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
