/*
 * A dialog at the bottom of the screen, full width, showing a phone number with call, copy and
 * cancel actions. Each action dismisses the dialog first. Call then notifies the registered
 * listener if there is one. Copy puts the number on the system clipboard as plain text. Cancel
 * does nothing more. The number comes only from setPhoneNum and is shown by initData, so it must
 * be set before the views are initialised.
 */
package com.xuhao.android.imm.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.xuhao.android.imm.R;

public class CallPhoneDialogFragment extends BaseDialogFragment {

    private TextView tvPhoneNum, tvCall, tvCopy, tvCancel;
    private String phoneNum;
    /**
     * Optional; only the call button uses it, after a null check.
     */
    private CallPhoneDialogFragmentOnCallClickListener callPhoneDialogFragmentOnCallClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreateView builds the content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background means only the inflated layout draws. Together with
        // BOTTOM gravity and MATCH_PARENT width, this pins the dialog along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.im_call_phone_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        tvPhoneNum = (TextView) findViewById(R.id.im_tv_call_phone_number);
        tvCall = (TextView) findViewById(R.id.im_tv_call_phone_call);
        tvCopy = (TextView) findViewById(R.id.im_tv_call_phone_copy);
        tvCancel = (TextView) findViewById(R.id.im_tv_call_phone_cancel);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // Shows the stored number; a null number leaves the text empty.
        tvPhoneNum.setText(phoneNum);
    }

    @Override
    protected void setListener() {
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying, the same order as in CallPhoneAgainDialogFragment.
                dismiss();
                if (callPhoneDialogFragmentOnCallClickListener != null) {
                    callPhoneDialogFragmentOnCallClickListener.onCallPhone();
                }
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string "Label" is only the clip's description; the text that gets pasted is
                // phoneNum as it was stored by setPhoneNum.
                dismiss();
                        //获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("Label", phoneNum);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public interface CallPhoneDialogFragmentOnCallClickListener {
        void onCallPhone();
    }

    public void setCallPhoneDialogFragmentOnCallClickListener(CallPhoneDialogFragmentOnCallClickListener callPhoneDialogFragmentOnCallClickListener) {
        this.callPhoneDialogFragmentOnCallClickListener = callPhoneDialogFragmentOnCallClickListener;
    }

    /**
     * Only affects the view if called before initData runs; a later call does not update the shown
     * text.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
