/*
 * Handler for codes 136, 236, 237 and 238. It shows a dialog with the server msg, or a recharge
 * prompt when msg is empty. Its confirm button opens WalletActivity, and its cancel button only
 * closes the dialog.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.text.TextUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.wallet.WalletActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 余额不足需要用户充值的下单返回异常码
 */
public class _136SL extends AbsResultSolution {
    public _136SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        String msg;
        // For example, an empty msg shows home_alert_go_recharge, while any non-empty msg is shown
        // unchanged.
        if (!TextUtils.isEmpty(mOrderResult.msg)) {
            msg = mOrderResult.msg;
        } else {
            msg = getString(R.string.home_alert_go_recharge);
        }

        SYDialogUtil.showMsgDialog(mView.getContext(),R.string.splash_txt_tip, msg, R.string.app_charge, R.string.home_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
                // The dialog is dismissed before WalletActivity.start is called with false as its
                // second argument. The order is neither cancelled nor resumed here.
                WalletActivity.start(mView.getContext(), false);
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }
}
