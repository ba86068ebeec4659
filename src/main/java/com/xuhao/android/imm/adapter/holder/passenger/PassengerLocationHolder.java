/*
 * Binds a location-sharing message to a passenger chat row that contains a sent and a received
 * variant. onMessage fills the chosen variant's timestamp, avatar, share icon and share text and
 * then shows only that variant. One role value drives the avatar, icon and text: the sent side
 * takes it from the message and the received side always uses 0.
 */
package com.xuhao.android.imm.adapter.holder.passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.PassengerMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;

public class PassengerLocationHolder extends PassengerMessageAdapter.PassengerBaseHolder {

    private LinearLayout mSendLayout;
    private LinearLayout mReceiveLayout;

    /**
     * Shared by both variants and looked up again from the chosen layout on each bind, so they
     * follow the last isSend.
     */
    private TextView mTimestamp;
    private ImageView mUserHead;

    /**
     * Looked up on each bind, but this holder never gives it data or a listener.
     */
    private LinearLayout mUserContent;

    private ImageView mShareIcon;
    private TextView mShareLocationText;

    public PassengerLocationHolder(View itemView, ChatContract.Presenter presenter) {
        super(itemView, presenter);
        mSendLayout = itemView.findViewById(R.id.send_layout);
        mReceiveLayout = itemView.findViewById(R.id.receive_layout);
    }

    @Override
    public void onMessage(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        if (isSend) {
            initSendView(message, isSend, isShowTimestamp);
        } else {
            initReceiveView(message, isSend, isShowTimestamp);
        }
    }

    private void initSendView(TalkingMsgData message, boolean isSend, boolean isShowTimestamp){
        mTimestamp = mSendLayout.findViewById(R.id.timestamp_view);
        mUserHead = mSendLayout.findViewById(R.id.user_head_view);
        mUserContent = mSendLayout.findViewById(R.id.user_content_view);
        mShareIcon = mSendLayout.findViewById(R.id.share_location_icon);
        mShareLocationText = mSendLayout.findViewById(R.id.share_location_text);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        // Example: a role of 0 selects the driver share text, and any other role, such as 1,
        // selects the general one.
        int role = message.getIdentity();
        setUserHead(mUserHead, role);
        setShareIcon(mShareIcon, role);
        setUserContent(mShareLocationText, role);
        setLayoutVisible(isSend);
    }

    private void initReceiveView(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        mTimestamp = mReceiveLayout.findViewById(R.id.timestamp_view);
        mUserHead = mReceiveLayout.findViewById(R.id.user_head_view);
        mUserContent = mReceiveLayout.findViewById(R.id.user_content_view);
        mShareIcon = mReceiveLayout.findViewById(R.id.share_location_icon);
        mShareLocationText = mReceiveLayout.findViewById(R.id.share_location_text);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        // Fixed at 0, so a received row always shows the driver share text, whatever the message's
        // identity.
        int role = 0;
        setUserHead(mUserHead, role);
        setShareIcon(mShareIcon, role);
        setUserContent(mShareLocationText, role);
        setLayoutVisible(isSend);
    }

    /**
     * Each layout is null-checked on its own; isSend true shows the send layout and hides the
     * receive one.
     */
    private void setLayoutVisible(boolean isSend) {
        if (mReceiveLayout != null) {
            mReceiveLayout.setVisibility(isSend ? View.GONE : View.VISIBLE);
        }
        if (mSendLayout != null) {
            mSendLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only identity 0 has its own string, and every other value falls to the default text.
     */
    private void setUserContent(TextView shareLocationText, int identity) {
        switch (identity){
            case 0:
                shareLocationText.setText(R.string.im_driver_start_share_location);
                break;
            default:
                shareLocationText.setText(R.string.im_start_share_location);
                break;
        }
    }

    /**
     * Both branches set the same drawable, so the icon does not depend on identity.
     */
    private void setShareIcon(ImageView icon, int identity) {
        switch (identity){
            case 0:
                icon.setImageResource(R.drawable.im_passenger_share_location);
                break;
            default:
                icon.setImageResource(R.drawable.im_passenger_share_location);
                break;
        }
    }
}
