/*
 * A full-width progress dialog whose content is replaced by a custom loading layout, with no
 * dimming of the screen behind it. It can be cancelled with the back key but not by touching
 * outside, and it sizes the window in onCreate before setting the content.
 */
package com.talvirio.hqzx.pay.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talvirio.hqzx.pay.R;

public class SyPayLoadingDialog extends ProgressDialog {

    public SyPayLoadingDialog(@NonNull Context context) {
        this(context, R.style.sy_pay_dialog);
    }

    public SyPayLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_sy_pay_loading, null);
        // Runs after ProgressDialog's own onCreate, so this layout replaces the default progress
        // view.
        setContentView(rootView);
    }

    private void initDialogWidth() {
        Window window = getWindow();
        if (null != window) {
            // A dim amount of 0 leaves the activity behind fully visible, unlike the 0.6 used by
            // the result dialog.
            window.setDimAmount(0);
            WindowManager.LayoutParams wmlp = window.getAttributes();
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wmlp);
        }
    }
}
