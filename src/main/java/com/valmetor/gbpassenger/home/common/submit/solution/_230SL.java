/*
 * Shows the server message through showNoCancel2 with a single confirm button. Confirming
 * dismisses the dialog and sends the same local "choose_time_err_notify" broadcast as the
 * booking-time solutions, with the order result under "choose_time_order_result". One receiver can
 * therefore handle all of these results.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 不可取消的提示,确认后广播约车时间出错
 */
public class _230SL extends AbsResultSolution {
    public _230SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        SYDialogUtil.showNoCancel2(mView.getContext(), R.string.splash_txt_tip, mOrderResult.msg,
                R.string.app_ok, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        // Only receivers registered for this action through LocalBroadcastManager
                        // inside this app get the result, because the broadcast does not leave the
                        // process.
                        LocalBroadcastManager.getInstance(mView.getContext().getApplicationContext())
                                .sendBroadcast(new Intent("choose_time_err_notify")
                                .putExtra("choose_time_order_result", mOrderResult) );
                    }
                });
    }
}
