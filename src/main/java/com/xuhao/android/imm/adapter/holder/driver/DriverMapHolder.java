/*
 * Binds a map-location chat row holding a sent half and a received half, and fills the shared view
 * fields from the half chosen by isSend. Both halves show the timestamp, the avatar, the message's
 * sAddress as title and address as subtitle, and a snapshot image. Tapping the image builds a
 * LocationInfo from the message and hands it to the presenter's openMap. Only the sent half shows
 * transfer and read status and offers a retry through the failure icon, which resends through
 * sendFileMessage. Listeners are set again on each bind and capture that bind's message.
 */
package com.xuhao.android.imm.adapter.holder.driver;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.xuhao.android.lib.utils.NetUtil;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.MessageStatus;
import com.xuhao.android.im.type.Reader;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.DriverMessageAdapter;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;
import com.xuhao.android.imm.utils.ImageUtils;
import com.xuhao.android.imm.utils.OkEventHelper;

public class DriverMapHolder extends DriverMessageAdapter.DriverBaseHolder {

    private LinearLayout mSendLayout, mReceiveLayout;

    private TextView mTimestamp;
    private ImageView mUserHead;
    private TextView mUserContentTitle;
    private TextView mUserContentSubtitle;
    /**
     * These three status views are reassigned only when a sent message is bound; the retry
     * listener uses them to show the sending state.
     */
    protected ProgressBar mTransferProgress;
    protected ImageView mTransferFailed;
    protected TextView mReadStatus;
    private ImageView mUserContentLocation;

    public DriverMapHolder(View itemView, ChatContract.Presenter presenter) {
        super(itemView, presenter);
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
        // Each sent bind re-points the view fields into the send half, replacing whatever an
        // earlier bind of either half left in them.
        mTimestamp = mSendLayout.findViewById(R.id.timestamp_view);
        mUserHead = mSendLayout.findViewById(R.id.user_head_view);
        mUserContentTitle = mSendLayout.findViewById(R.id.user_content_title);
        mUserContentSubtitle = mSendLayout.findViewById(R.id.user_content_subtitle);
        mUserContentLocation = mSendLayout.findViewById(R.id.user_content_location);
        mTransferProgress = mSendLayout.findViewById(R.id.transfer_progress);
        mTransferFailed = mSendLayout.findViewById(R.id.transfer_failed);
        mReadStatus = mSendLayout.findViewById(R.id.read_status);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        int role = message.getIdentity();
        setUserHead(mUserHead, role);
        mUserContentTitle.setText(message.getsAddress());
        mUserContentSubtitle.setText(message.getAddress());

        // setMessageStatus gets this message's stored status and read flag on every bind, so a
        // reused row takes this message's state, not the last one's.
        int status = message.getMsgStatus();
        int readStatus = message.getMsgRead();
        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, status, readStatus);
        // The local path takes precedence over content. If both are empty, nothing is loaded and
        // the image view is cleared.
        String imageUrl = null;
        // Example: with both a local path and content set, the local path is loaded; with an empty
        // local path and non-empty content, the content is loaded.
        if (TextUtils.isEmpty(message.getLocalPath())) {
            if (!TextUtils.isEmpty(message.getContent())) {
                imageUrl = message.getContent();
            }
        } else {
            imageUrl = message.getLocalPath();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtils.loadImage(getContext(), mUserContentLocation, getBaseOptions(), imageUrl);
        } else {
            // Clearing the drawable keeps a reused row from showing the previous message's
            // snapshot.
            mUserContentLocation.setImageDrawable(null);
        }
        // The listener reads latitude, longitude, both addresses and the local path from the
        // message captured at bind time, and does nothing when there is no presenter.
        mUserContentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setLatitude(message.getLat());
                    locationInfo.setLongitude(message.getLon());
                    locationInfo.setAddress(message.getAddress());
                    locationInfo.setsAddress(message.getsAddress());
                    locationInfo.setPath(message.getLocalPath());
                    getPresenter().openMap(locationInfo);
                }
            }
        });
        mTransferFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    // Without a connection the tap only shows a tip, and the message keeps its
                    // failed status so it can be retried later.
                    if (!NetUtil.isNetworkConnected(getContext())) {
                        getPresenter().showTipMsg(R.string.im_network_failed);
                        return;
                    }
                    // 3: send failed; retry as sending (1) and unread (0)
                    if (message.getMsgStatus() == MessageStatus.FAILURE) {
                        // The views are switched first. The message fields are then updated before
                        // sendFileMessage gets the message, so the presenter receives it already
                        // marked sending and unread. Because the status is now no longer FAILURE,
                        // a second tap during the send does nothing.
                        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, MessageStatus.SENDDING, Reader.UNREAD);
                        message.setMsgStatus(MessageStatus.SENDDING);
                        message.setMsgRead(Reader.UNREAD);
                        getPresenter().sendFileMessage(message);
                    }
                }
            }
        });
        // Runs after all send-half views are filled, and hides the receive half so only this
        // message's side is shown.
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
        // The received half has no status views, so the transfer and read fields are not touched
        // by this bind.
        mTimestamp = mReceiveLayout.findViewById(R.id.timestamp_view);
        mUserHead = mReceiveLayout.findViewById(R.id.user_head_view);
        mUserContentTitle = mReceiveLayout.findViewById(R.id.user_content_title);
        mUserContentSubtitle = mReceiveLayout.findViewById(R.id.user_content_subtitle);
        mUserContentLocation = mReceiveLayout.findViewById(R.id.user_content_location);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        int role = 1;
        setUserHead(mUserHead, role);
        mUserContentTitle.setText(message.getsAddress());
        mUserContentSubtitle.setText(message.getAddress());
        // Received images load only from content; empty content clears the image view. The local
        // path is used here only for the LocationInfo passed on a tap.
        if (!TextUtils.isEmpty(message.getContent())) {
            String location = message.getContent();
            if (!TextUtils.isEmpty(location)) {
                ImageUtils.loadImage(getContext(), mUserContentLocation, getBaseOptions(), location);
            }
        } else {
            mUserContentLocation.setImageDrawable(null);
        }
        // Unlike the sent side, this tap also reports an event through OkEventHelper before the
        // LocationInfo is built and opened.
        mUserContentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    OkEventHelper.onEvent(0, 54);
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setLatitude(message.getLat());
                    locationInfo.setLongitude(message.getLon());
                    locationInfo.setAddress(message.getAddress());
                    locationInfo.setsAddress(message.getsAddress());
                    locationInfo.setPath(message.getLocalPath());
                    getPresenter().openMap(locationInfo);
                }
            }
        });
        setLayoutVisible(isSend);
    }

    /**
     * 设置角色可见
     *
     * @param isSend true为自己收发的消息，false为收到的消息
     */
    private void setLayoutVisible(boolean isSend) {
        // Toggling both halves on each bind keeps a reused row from showing both sides at once.
        if (mReceiveLayout != null) {
            mReceiveLayout.setVisibility(isSend ? View.GONE : View.VISIBLE);
        }
        if (mSendLayout != null) {
            mSendLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
        }
    }
}
