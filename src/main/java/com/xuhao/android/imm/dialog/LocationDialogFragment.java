/*
 * A dialog at the bottom of the screen with two location options for the chat screen: send and
 * share. Each tap is forwarded to the host activity: openMap for send, openLocation for share.
 * This happens only when the host is a DriverChatActivity or a PassengerChatActivity; for any
 * other host, or a null one, the tap does nothing. Neither tap dismisses the dialog in this class.
 */
package com.xuhao.android.imm.dialog;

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
import com.xuhao.android.imm.sdk.DriverChatActivity;
import com.xuhao.android.imm.sdk.PassengerChatActivity;

public class LocationDialogFragment extends BaseDialogFragment {

    private TextView mShareLocation;
    private TextView mSendLocation;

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
        // White window background, bottom gravity and full width, applied each time the dialog
        // starts.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.im_white)));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    @Override
    protected int getLayoutRes() {
        return  R.layout.im_location_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mSendLocation = (TextView) findViewById(R.id.send_location);
        mShareLocation = (TextView) findViewById(R.id.share_location);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // A null host, or a host of another type, matches no branch, so the tap has no effect.
        mSendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null) {
                    // Each host class is checked and cast on its own before its openMap is called.
                    if (getActivity() instanceof DriverChatActivity) {
                        ((DriverChatActivity) getActivity()).openMap();
                    } else if (getActivity() instanceof PassengerChatActivity) {
                        ((PassengerChatActivity) getActivity()).openMap();
                    }
                }
            }
        });
        // Same dispatch as the send option, but calls openLocation on the matching host.
        mShareLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null) {
                    if (getActivity() instanceof DriverChatActivity) {
                        ((DriverChatActivity) getActivity()).openLocation();
                    } else if (getActivity() instanceof PassengerChatActivity) {
                        ((PassengerChatActivity) getActivity()).openLocation();
                    }
                }
            }
        });
    }
}
