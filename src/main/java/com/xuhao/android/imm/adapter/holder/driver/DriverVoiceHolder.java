/*
 * Binds one voice message to a chat row whose layout holds both a sent and a received variant.
 * onMessage picks the variant by isSend and fills its timestamp, avatar, duration text and play
 * button, then shows that variant and hides the other. The view fields are shared by both variants
 * and are looked up again from the chosen layout on every bind, so they point into the layout that
 * was just filled. Only the sent variant has transfer status views and a retry tap that resubmits
 * a failed message through the presenter.
 */
package com.xuhao.android.imm.adapter.holder.driver;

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
import com.xuhao.android.imm.bean.PlayModel;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.listener.PlayPauseClickListener;
import com.xuhao.android.imm.utils.DateUtils;

public class DriverVoiceHolder extends DriverMessageAdapter.DriverBaseHolder{

    /**
     * The two alternative sub-layouts, found once in the constructor; after each bind exactly one
     * of them is visible.
     */
    private LinearLayout mSendLayout;
    private LinearLayout mReceiveLayout;

    /**
     * Re-assigned on every bind from whichever sub-layout is being filled, so these hold views of
     * the variant chosen by the last isSend.
     */
    private TextView mTimestamp;
    private ImageView mUserHead;

    private ImageView mUserContent;
    private TextView mUserDuration;

    /**
     * Only initSendView assigns these; a received bind leaves whatever the last sent bind stored,
     * or null if none ran.
     */
    private ProgressBar mTransferProgress;
    private ImageView mTransferFailed;
    private TextView mReadStatus;

    public DriverVoiceHolder(View itemView, ChatContract.Presenter presenter) {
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
     * Sent variant: the avatar role is read from the message, and the message's transfer status
     * and read state are passed to the status views.
     */
    private void initSendView(TalkingMsgData message, boolean isSend, boolean isShowTimestamp){
        mTimestamp = mSendLayout.findViewById(R.id.timestamp_view);
        mUserHead = mSendLayout.findViewById(R.id.user_head_view);
        mUserContent = mSendLayout.findViewById(R.id.user_content_view);
        mUserDuration = mSendLayout.findViewById(R.id.user_duration_view);
        mTransferProgress = mSendLayout.findViewById(R.id.transfer_progress);
        mTransferFailed = mSendLayout.findViewById(R.id.transfer_failed);
        mReadStatus = mSendLayout.findViewById(R.id.read_status);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        int role = message.getIdentity();
        setUserHead(mUserHead, role);
        // The message duration is inserted as the format argument of the im_voice_duration string
        // resource.
        String duration = getContext().getString(R.string.im_voice_duration, message.getDuration());
        mUserDuration.setText(duration);
        int status = message.getMsgStatus();
        int readStatus = message.getMsgRead();
        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, status, readStatus);
        // The play listener gets a PlayModel holding the content view, the message's local audio
        // path and three drawable resources for the sent style.
        PlayModel model = new PlayModel(mUserContent, message.getLocalPath(),
                R.drawable.im_voice_send_playing,R.drawable.im_send_voice_play03,R.drawable.im_send_voice_play03);
        // The icon is reset to the idle sent frame on each bind, so a reused row does not keep the
        // previous message's image.
        mUserContent.setImageResource(R.drawable.im_send_voice_play03);
        mUserContent.setOnClickListener(new PlayPauseClickListener(model));
        // The status is read when the icon is tapped, not at bind time, so a message that left
        // FAILURE after binding is not resent.
        mTransferFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPresenter() != null) {
                    // Without a network only a tip is shown, and the message and its views are
                    // left as they were.
                    if (!NetUtil.isNetworkConnected(getContext())) {
                        getPresenter().showTipMsg(R.string.im_network_failed);
                    } else {
                        // status 3: transfer failed, resend and mark as transferring (1)
                        if (message.getMsgStatus() == MessageStatus.FAILURE) {
                            // Views and message fields are both set to SENDDING and UNREAD before
                            // the presenter resends, so a later rebind from the same message
                            // object shows the same state.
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
     * Received variant: no transfer or read views are looked up, and the avatar role is fixed at 1
     * instead of read from the message.
     */
    private void initReceiveView(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        mTimestamp = mReceiveLayout.findViewById(R.id.timestamp_view);
        mUserHead = mReceiveLayout.findViewById(R.id.user_head_view);
        mUserContent = mReceiveLayout.findViewById(R.id.user_content_view);
        mUserDuration = mReceiveLayout.findViewById(R.id.user_duration_view);
        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        int role = 1;
        setUserHead(mUserHead, role);
        String duration = getContext().getString(R.string.im_voice_duration, message.getDuration());
        mUserDuration.setText(duration);

        // Same play setup as the sent side, but with the receive drawables.
        PlayModel model = new PlayModel(mUserContent, message.getLocalPath(),
                R.drawable.im_voice_receive_playing,R.drawable.im_receive_voice_play03,R.drawable.im_receive_voice_play03);
        mUserContent.setImageResource(R.drawable.im_receive_voice_play03);
        mUserContent.setOnClickListener(new PlayPauseClickListener(model));
        setLayoutVisible(isSend);
    }

    /**
     * Each layout is null-checked on its own, so a row missing one id still toggles the other;
     * isSend true shows the send layout and hides the receive one.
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
