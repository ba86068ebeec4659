/*
 * Reports a wrong booking time in a non-cancelable dialog that shows the server message.
 * Confirming dismisses the dialog and sends a local broadcast with action
 * "choose_time_err_notify". The broadcast carries the order result under
 * "choose_time_order_result", so a receiver registered for that action in the same app can react
 * and read the result back.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;

/***
 * 约车时间有误的提示,确认后广播通知并带回下单结果
 */
public class _195SL extends AbsResultSolution {

    public _195SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        // The dialog is built non-cancelable, so the OK action is the path that closes it and
        // sends the broadcast.
        new SYDialog.MessageDialogBuilder(mView.getContext())
                .setCancelable(false)
                .setTitle(R.string.splash_txt_tip)
                .setTitleStyle(Typeface.BOLD)
                .setTitleGravity(Gravity.LEFT)
                .setMessage(mOrderResult.msg)
                .addAction(R.string.app_ok, new SYDialogAction.ActionListener() {

                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        // After dismissing, the broadcast uses exact action and extra keys that
                        // any receiver must match. A local broadcast for an action nobody
                        // registered is simply dropped, so renaming either string here breaks
                        // delivery silently.
                        dialog.dismiss();
                        //广播约车时间出错
                        LocalBroadcastManager.getInstance(mView.getContext().getApplicationContext())
                                .sendBroadcast(new Intent("choose_time_err_notify")
                                        .putExtra("choose_time_order_result", mOrderResult) );
                    }
                }).show();
    }
}
