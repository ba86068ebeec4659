/*
 * Fallback handler for regular order results. It picks the first non-empty text from message, then
 * msg, then the translation of returnCode. That text is shown in a dialog whose single button only
 * dismisses it.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.text.TextUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;

/**
 * 普通下单返回码
 */
public class DefaultSL extends AbsResultSolution {
    public DefaultSL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {

        // message wins over msg; for example, message "A" with msg "B" shows "A", while an empty
        // message with msg "B" shows "B".
        if (!TextUtils.isEmpty(mOrderResult.message)) {
            // Each of the three branches builds the same dialog and differs only in its message
            // text.
            new SYDialog.MessageDialogBuilder(mView.getContext()).setMessage(mOrderResult.message)
                    .addAction(R.string.app_ok, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    dialog.dismiss();
                }
            }).show();
        } else if (!TextUtils.isEmpty(mOrderResult.msg)) {
            new SYDialog.MessageDialogBuilder(mView.getContext()).setMessage(mOrderResult.msg)
                    .addAction(R.string.app_ok, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Reached only when both server texts are null or empty, so the code-to-text lookup is
            // the last source.
            String errorMsg = ErrorCodeTranslation.getErrorMsg(mOrderResult.returnCode);

            // If the lookup also yields nothing, execute ends without showing a dialog.
            if (!TextUtils.isEmpty(errorMsg)) {
                new SYDialog.MessageDialogBuilder(mView.getContext()).setMessage(errorMsg)
                        .addAction(R.string.app_ok, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }

    }


}
