/*
 * A payment-result dialog with an icon, a message and up to two buttons, set up through the nested
 * Builder, which writes straight into the dialog's fields. onCreate inflates the layout, and
 * bindView then copies those stored values into the views, so Builder settings have to be made
 * before the dialog is first shown. Button clicks are forwarded to the listeners given to the
 * Builder. The back key can cancel the dialog, but a touch outside it cannot.
 */
package com.talvirio.hqzx.pay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.talvirio.hqzx.pay.R;

public class SyPayDialog extends Dialog {
    /**
     * Inflated in onCreate; every child view is looked up from it, so the view fields stay null
     * until the dialog is first shown.
     */
    private LinearLayout mRootView;
    // 支付结果
    private int mIcon = R.drawable.ic_sy_pay_success;
    private TextView mResultMsg;
    private ImageView mResultIcon;
    private Button mBtnLeft, mBtnRight;
    // 显示内容
    private CharSequence mTipsMsg;
    /**
     * A value of 0 means "not set", since resource ids are never 0: the left button keeps its
     * layout text, and the right button is only made visible when mPositiveStr is nonzero.
     */
    @StringRes
    private int mNegativeStr, mPositiveStr;

    /**
     * Either may be null, in which case that button does nothing; nothing in this class dismisses
     * the dialog on a click.
     */
    private OnClickListener mNegativeListener, mPositiveListener;

    /**
     * Only Builder sets this self-reference, and it is what the listeners receive, so a dialog
     * built with a constructor passes null to them.
     */
    private SyPayDialog mPayDialog;

    public SyPayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public SyPayDialog(@NonNull Context context) {
        // Uses the pay dialog style as the default theme.
        this(context, R.style.sy_pay_dialog);
    }

    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
        mRootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_sy_pay_dialog, null);
        setContentView(mRootView);
        // Must run before setListener, which attaches click handlers to the buttons found here.
        bindView();
        setListener();
    }


    private void bindView() {
        mResultIcon = mRootView.findViewById(R.id.imv_pay_result_icon);
        mResultMsg = mRootView.findViewById(R.id.tv_pay_result_msg);
        mBtnLeft = mRootView.findViewById(R.id.btn_pay_left);
        mBtnRight = mRootView.findViewById(R.id.btn_pay_right);
        // Values are copied once, so Builder calls made after onCreate has run don't change what
        // is shown.
        mResultMsg.setText(mTipsMsg);
        mResultIcon.setImageResource(mIcon);
        if (mNegativeStr != 0) {
            mBtnLeft.setText(mNegativeStr);
        }
        if (mPositiveStr != 0) {
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText(mPositiveStr);
        }
    }

    private void setListener() {
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mNegativeListener) {
                    mNegativeListener.onClick(mPayDialog);
                }
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPositiveListener) {
                    mPositiveListener.onClick(mPayDialog);
                }
            }
        });
    }


    private void initDialogWidth() {
        Window window = getWindow();
        if (null != window) {
            // Dims the screen behind the dialog to 60%.
            window.setDimAmount(0.6f);
            WindowManager.LayoutParams wmlp = window.getAttributes();
            // Stretches the window to full screen width; the root is inflated without a parent, so
            // its own layout width does not control this.
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wmlp);
        }
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialog);
    }

    public static class Builder {
        private final SyPayDialog mDialog;
        private Activity mActivity;

        /**
         * The single dialog is created at once, so create and show always return this same
         * instance.
         */
        public Builder(Activity activity) {
            mActivity = activity;
            mDialog = new SyPayDialog(mActivity);
            mDialog.mPayDialog = mDialog;
        }

        public Builder setIcon(@DrawableRes int resId) {
            mDialog.mIcon = resId;
            return this;
        }

        public Builder setMessage(CharSequence charSequence) {
            mDialog.mTipsMsg = charSequence;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            // The text is resolved right away through the activity, and the string is stored
            // rather than the id.
            mDialog.mTipsMsg = mActivity.getString(resId);
            return this;
        }

        public Builder setNegativeAction(@StringRes int resId, OnClickListener listener) {
            mDialog.mNegativeStr = resId;
            mDialog.mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveAction(@StringRes int resId, OnClickListener listener) {
            mDialog.mPositiveStr = resId;
            mDialog.mPositiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean b) {
            mDialog.setCancelable(b);
            return this;
        }

        /**
         * Does not call Dialog.create; the views are built when the dialog is first shown.
         */
        public SyPayDialog create() {
            return mDialog;
        }

        public SyPayDialog show() {
            mDialog.show();
            return mDialog;
        }
    }
}
