/*
 * Wraps an SYDialog built from a custom layout that shows a message, a selectable icon and two
 * buttons, cancel and call. The constructor configures the builder. Only when the builder exposes
 * a layout view does it fill in the message, wire the icon and create the dialog. The selected
 * flag lives in this class: tapping the icon only reports selectPic to the listener, so the flag
 * changes only when setSelect is called, which updates both the flag and the icon's selected
 * state. Both buttons pass the current flag to the listener and then dismiss the dialog.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;

public class VirtualNumNotifyDialog {

    /**
     * Read at click time, so setClickListener works whether it is called before or after show.
     */
    private OnVirtualNotifyClickListener mListener;
    private Context mContext;

    private ImageView mNotifyAgainIv;
    private TextView mTvMsg;

    private SYDialog mSYDialog;
    private SYDialog.CustomDialogBuilder mBuilder;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
        mNotifyAgainIv.setSelected(select);
    }

    /**
     * Starts false; both button callbacks report its value at the moment of the click.
     */
    private boolean isSelect;

    public VirtualNumNotifyDialog(@NonNull Context context, String msg) {
        mContext = context;
        mBuilder = new SYDialog.CustomDialogBuilder(context);
        mBuilder.setLayout(R.layout.dialog_virtual_call_phone)
                .setTitle(R.string.app_tip)
                .addAction(R.string.cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        if (mListener != null) {
                            mListener.cancel(isSelect);
                        }
                        dialog.dismiss();
                    }
                }).addAction(0, R.string.mytrip_virtual_number_call,
                2, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        if (mListener != null) {
                            mListener.call(isSelect);
                        }
                        dialog.dismiss();
                    }
                });
        // Without a layout view no dialog is created, and show() then does nothing.
        if (mBuilder.getLayout() != null) {
            View view = mBuilder.getLayout();
            mNotifyAgainIv = view.findViewById(R.id.mytrip_virtual_notify_iv);
            mTvMsg = view.findViewById(R.id.mytrip_virtual_notify_message);
            mTvMsg.setText(msg);
            initView();
            initListener();
            mSYDialog = mBuilder.create();
        }
    }

    private void initView() {
        mNotifyAgainIv.setSelected(isSelect);
    }

    private void initListener() {
        // Tapping the icon does not change isSelect here; it only notifies the listener.
        mNotifyAgainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectPic();
                }
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
    }

    public void show() {
        if (mSYDialog != null) {
            mSYDialog.show();
        }
    }

    public void setClickListener(OnVirtualNotifyClickListener listener) {
        mListener = listener;
    }

    public interface OnVirtualNotifyClickListener {
        void selectPic();

        void call(boolean isSelect);

        void cancel(boolean isSelect);
    }
}
