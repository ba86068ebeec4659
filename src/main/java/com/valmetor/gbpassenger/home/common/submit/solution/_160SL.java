/*
 * Tells the user that ordering is blocked by a cancellation limit. It prefers the server's own
 * message and falls back to a locally translated template filled with the result's counts. The
 * dialog has one button, which only closes it.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.text.TextUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/***
 * 取消次数限制
 */
public class _160SL extends AbsResultSolution {

    public _160SL(OrderResult result, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(result, view, presenter);
    }

    @Override
    public void execute() {
        String msg;
        // TextUtils.isEmpty treats null and "" alike, so either value sends control to the
        // fallback template.
        if (!TextUtils.isEmpty(mOrderResult.msg)) {
            msg = mOrderResult.msg;
        } else {
            // Arguments fill the template's placeholders in order: with cancelCount 3 and
            // restrictedHours 24, the first placeholder receives 3 and the second receives 24.
            msg = String.format(ErrorCodeTranslation.getErrorMsg(160), mOrderResult.cancelCount, mOrderResult.restrictedHours);
        }
        SYDialogUtil.showTitleDialog(mView.getContext(), R.string.splash_txt_tip, msg,
                R.string.app_ok, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }
}
