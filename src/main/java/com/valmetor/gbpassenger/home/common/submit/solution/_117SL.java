/*
 * Handler that the factory uses for codes 117, 187 and 188. It shows a two-button dialog with the
 * server msg, or a built-in account-exception text when msg is empty. Its confirm button opens the
 * phone dialer with a fixed number.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.text.TextUtils;

import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 账号异常
 */
public class _117SL extends AbsResultSolution {
    public _117SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        String msg;
        // A null or empty msg falls back to the home_alert_account_exception string resource.
        if (!TextUtils.isEmpty(mOrderResult.msg)) {
            msg = mOrderResult.msg;
        } else {
            msg = getString(R.string.home_alert_account_exception);
        }

        SYDialogUtil.showMsgDialog(mView.getContext(),R.string.splash_txt_tip,msg,R.string.app_ok,R.string.home_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                // The dialog is dismissed before the dialer opens; the cancel listener below only
                // dismisses.
                dialog.dismiss();
                IntentUtil.openDial(mView.getContext(), "400-000-0000");
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
