/*
 * Binds a location-share chat row whose one item view holds both a sent half and a received half.
 * onMessage picks a half from isSend, and the init method looks up that half's child views into
 * the shared fields. It then fills the timestamp, avatar and share icon, and finally shows that
 * half while hiding the other. Every bind re-points the fields, so a reused holder can switch
 * between sent and received and still work on the half it is showing.
 */
package com.xuhao.android.imm.adapter.holder.driver;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.DriverMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;

public class DriverLocationHolder extends DriverMessageAdapter.DriverBaseHolder {

    private LinearLayout mSendLayout, mReceiveLayout;
    private ImageView mUserHead;
    private LinearLayout mUserContent;
    private TextView mTimestamp;
    private ImageView mShareIcon;

    public DriverLocationHolder(View itemView, ChatContract.Presenter presenter) {
        super(itemView, presenter);
        // Both halves are found once here and kept for the holder's life; each bind looks up its
        // child views inside whichever half it is filling.
        mSendLayout = itemView.findViewById(R.id.send_layout);
        mReceiveLayout = itemView.findViewById(R.id.receive_layout);
    }

    @Override
    public void onMessage(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        //是否是发送出去的消息
        if (isSend) {
            initSendView(message, isSend, isShowTimestamp);
        } else {
            initReceiveView(message, isSend, isShowTimestamp);
        }
    }

    /**
     * 初始化自己自己发送的信息
     *
     * @param message
     * @param isSend
     * @param isShowTimestamp
     */
    private void initSendView(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        mTimestamp = mSendLayout.findViewById(R.id.timestamp_view);
        mUserHead = mSendLayout.findViewById(R.id.user_head_view);
        mUserContent = mSendLayout.findViewById(R.id.user_content_view);
        mShareIcon = mSendLayout.findViewById(R.id.share_location_icon);

        // The timestamp text is always set, but showTimestampView decides whether it is visible,
        // so a hidden timestamp still holds this message's time.
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        // On the sent side the avatar and share icon follow the message's own identity; for
        // example, identity 0 makes setShareIcon pick im_driver_share_location.
        int role = message.getIdentity();
        setUserHead(mUserHead, role);
        setShareIcon(mShareIcon, role);
        setLayoutVisible(isSend);
    }

    /**
     * 初始化接收的信息
     *
     * @param message
     * @param isSend
     * @param isShowTimestamp
     */
    private void initReceiveView(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        mTimestamp = mReceiveLayout.findViewById(R.id.timestamp_view);
        mUserHead = mReceiveLayout.findViewById(R.id.user_head_view);
        mUserContent = mReceiveLayout.findViewById(R.id.user_content_view);
        mShareIcon = mReceiveLayout.findViewById(R.id.share_location_icon);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        // The received side ignores the message identity and always uses role 1, so it always gets
        // the im_passenger_share_location icon.
        int role = 1;
        setUserHead(mUserHead, role);
        setShareIcon(mShareIcon, role);
        setLayoutVisible(isSend);
    }

    /**
     * 设置角色可见
     *
     * @param isSend true为自己收发的消息，false为收到的消息
     */
    private void setLayoutVisible(boolean isSend) {
        // Both halves are set on every bind so a reused row never shows the previous message's
        // half as well; for example, isSend true sets the receive half GONE and the send half
        // VISIBLE.
        if (mReceiveLayout != null) {
            mReceiveLayout.setVisibility(isSend ? View.GONE : View.VISIBLE);
        }
        if (mSendLayout != null) {
            mSendLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置分享图标
     *
     * @param shareIcon
     * @param role
     */
    private void setShareIcon(ImageView shareIcon, int role) {
        // Only role 0 selects the driver icon; 1, 2 and any other value, negatives included, fall
        // through to the passenger icon.
        switch (role) {
            case 0:
                shareIcon.setImageResource(R.drawable.im_driver_share_location);
                break;
            case 1:
            case 2:
            default:
                shareIcon.setImageResource(R.drawable.im_passenger_share_location);
                break;
        }
    }
}
