/*
 * Wraps a SYDialog built from a fixed notify layout with a tip title and two text buttons, and
 * forwards their clicks to an optional listener. The constructor builds the layout, binds both
 * buttons and creates the dialog in one pass. If the builder yields no layout, it stops early and
 * leaves the dialog null, so show() does nothing. Each button calls the listener, if one is set,
 * and then dismisses the dialog.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;

public class HqMsgSwitchNotifyDialog {

    /**
     * Read at click time, so setClickListener may be called before or after show().
     */
    private OnHqMsgNotifyClickListener mListener;

    public interface OnHqMsgNotifyClickListener{
        void sure();
        void cancel();
    }

    private TextView mTvSureMsg;
    private TextView mTvCancelMsg;
    private SYDialog mSYDialog;
    private SYDialog.CustomDialogBuilder mBuilder;
    private Context mContext;

    public HqMsgSwitchNotifyDialog(@NonNull Context context, String message) {
        mContext = context;
        mBuilder = new SYDialog.CustomDialogBuilder(context);
        mBuilder.setLayout(R.layout.hq_msg_switch_dialog_notify)
                .setTitle(R.string.app_tip);

        // Returning here skips findViewById, initListener and create(), so both buttons and
        // mSYDialog stay null.
        if (mBuilder.getLayout() == null) return;

        View view = mBuilder.getLayout();
        mTvSureMsg = view.findViewById(R.id.hq_msg_notify_sure_tv);
        mTvCancelMsg = view.findViewById(R.id.hq_msg_notify_cancel_tv);

        initListener();
        mSYDialog = mBuilder.create();
    }

    private void initListener() {
        mTvSureMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener){
                    mListener.sure();
                }
                mSYDialog.dismiss();
            }
        });

        mTvCancelMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener){
                    mListener.cancel();
                }
                mSYDialog.dismiss();
            }
        });
    }

    public void setCancelable(boolean isTouchCancel) {
        mBuilder.setCancelable(isTouchCancel);
    }

    /**
     * The null check covers the early return in the constructor, when no layout was produced.
     */
    public void show() {
        if (mSYDialog != null){
            mSYDialog.show();
        }
    }

    public void setClickListener(OnHqMsgNotifyClickListener listener){
        mListener = listener;
    }

}
