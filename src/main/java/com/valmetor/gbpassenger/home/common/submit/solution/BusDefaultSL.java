/*
 * Fallback handler for bus order results: it shows the server's msg in a one-button dialog and
 * does nothing else.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import android.text.TextUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.BusOrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;

public class BusDefaultSL extends AbsBusResultSolution {
    public BusDefaultSL(BusOrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        // When msg is null or empty, execute returns without showing anything.
        if (!TextUtils.isEmpty(mOrderResult.msg)) {
            new SYDialog.MessageDialogBuilder(mView.getContext()).setMessage(mOrderResult.msg)
                    .addAction(R.string.app_ok, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    // The only button just closes the dialog; no presenter or view call follows.
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
