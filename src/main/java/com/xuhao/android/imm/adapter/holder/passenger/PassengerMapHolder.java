/*
 * Binds a location message with a map snapshot to a passenger chat row that holds a sent and a
 * received variant. Both variants show the timestamp, avatar, short and full address, load the
 * snapshot image and, on tap, open the map through the presenter with the message's coordinates,
 * addresses and local path. Only the sent variant shows transfer and read status and lets a failed
 * send be retried. The view fields are shared by both variants and are looked up again from the
 * chosen layout on every bind.
 */
package com.xuhao.android.imm.adapter.holder.passenger;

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
import com.xuhao.android.imm.adapter.PassengerMessageAdapter;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;
import com.xuhao.android.imm.utils.ImageUtils;

public class PassengerMapHolder extends PassengerMessageAdapter.PassengerBaseHolder{

    /**
     * Re-assigned from whichever variant is bound, so these point into the layout chosen by the
     * last isSend.
     */
    private ImageView mUserHead;

    private TextView mUserContentTitle;
    private TextView mUserContentSubtitle;
    private ImageView mUserContentLocation;

    private LinearLayout mSendLayout;
    private LinearLayout mReceiveLayout;

    private TextView mTimestamp;

    /**
     * Only initSendView assigns these; a received bind leaves whatever the last sent bind stored,
     * or null.
     */
    private ProgressBar mTransferProgress;
    private ImageView mTransferFailed;
    private TextView mReadStatus;

    public PassengerMapHolder(View itemView, ChatContract.Presenter presenter) {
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

    /**
     * Sent variant: the avatar role comes from the message, sAddress becomes the title and address
     * becomes the subtitle.
     */
    private void initSendView(TalkingMsgData message, boolean isSend, boolean isShowTimestamp){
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
        int status = message.getMsgStatus();
        int readStatus = message.getMsgRead();
        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, status, readStatus);
        // prefer the local snapshot, fall back to the remote one
        String url = null;
        // Content is used as the image URL only when the local path is empty. If both are empty,
        // nothing is loaded and the image view is cleared.
        if (TextUtils.isEmpty(message.getLocalPath())) {
            if (!TextUtils.isEmpty(message.getContent())) {
                url = message.getContent();
            }
        } else {
            url = message.getLocalPath();
        }
        // Setting a null drawable keeps a reused row from showing the previous message's snapshot.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.loadImage(getContext(), mUserContentLocation, getBaseOptions(), url);
        } else {
            mUserContentLocation.setImageDrawable(null);
        }
        // The listener captures this bind's message and builds the LocationInfo from its fields at
        // tap time, and each bind replaces it.
        mUserContentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() != null) {
                    LocationInfo info = new LocationInfo();
                    info.setLatitude(message.getLat());
                    info.setLongitude(message.getLon());
                    info.setAddress(message.getAddress());
                    info.setsAddress(message.getsAddress());
                    info.setPath(message.getLocalPath());
                    getPresenter().openMap(info);
                }
            }
        });
        // The status is checked at tap time. Only FAILURE leads to a resend, any other status does
        // nothing, and with no network only a tip is shown.
        mTransferFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() != null) {
                    if (!NetUtil.isNetworkConnected(getContext())) {
                        getPresenter().showTipMsg(R.string.im_network_failed);
                    } else {
                        // status 3: transfer failed, resend and mark as transferring (1)
                        if (message.getMsgStatus() == MessageStatus.FAILURE) {
                            // Views and then message fields are set to sending and unread before
                            // the presenter resends, so a rebind from the same object shows the
                            // same state.
                            setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, MessageStatus.SENDDING, Reader.UNREAD);
                            message.setMsgStatus(MessageStatus.SENDDING);
                            message.setMsgRead(Reader.UNREAD);
                            getPresenter().sendFileMessage(message);
                        }
                    }
                }
            }
        });
        setLayoutVisible(isSend);
    }

    /**
     * Received variant: the avatar role is fixed at 0 and no transfer or read views are looked up.
     */
    private void initReceiveView(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        mTimestamp = mReceiveLayout.findViewById(R.id.timestamp_view);
        mUserHead = mReceiveLayout.findViewById(R.id.user_head_view);
        mUserContentTitle = mReceiveLayout.findViewById(R.id.user_content_title);
        mUserContentSubtitle = mReceiveLayout.findViewById(R.id.user_content_subtitle);
        mUserContentLocation = mReceiveLayout.findViewById(R.id.user_content_location);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        int role = 0;
        setUserHead(mUserHead, role);
        mUserContentTitle.setText(message.getsAddress());
        mUserContentSubtitle.setText(message.getAddress());
        // The receive side ignores the local path and loads only the content URL; empty content
        // clears the image view. The inner check repeats the outer one.
        if (!TextUtils.isEmpty(message.getContent())) {
            String url = message.getContent();
            if (!TextUtils.isEmpty(url)) {
                ImageUtils.loadImage(getContext(), mUserContentLocation, getBaseOptions(), url);
            }
        } else {
            mUserContentLocation.setImageDrawable(null);
        }
        // Opens the map in the same way as the sent side and still passes the local path, even
        // though the path was not used to load the image here.
        mUserContentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() != null) {
                    LocationInfo info = new LocationInfo();
                    info.setLatitude(message.getLat());
                    info.setLongitude(message.getLon());
                    info.setAddress(message.getAddress());
                    info.setsAddress(message.getsAddress());
                    info.setPath(message.getLocalPath());
                    getPresenter().openMap(info);
                }
            }
        });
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
}
