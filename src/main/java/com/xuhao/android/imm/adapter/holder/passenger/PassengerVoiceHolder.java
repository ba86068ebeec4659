/*
 * Binds one voice chat message into a row with a send layout and a receive layout, and shows only
 * the matching one. onMessage dispatches by direction. Each init method looks up that layout's
 * children into the shared fields, fills in the timestamp, head and formatted duration, and
 * attaches a PlayPauseClickListener. That listener is built from a PlayModel holding the icon
 * view, the message's local file path and the icons to use. Only the send path shows delivery and
 * read state and offers a retry on failure, and it resends through the presenter's file-sending
 * call rather than the text one.
 */
package com.xuhao.android.imm.adapter.holder.passenger;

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
import com.xuhao.android.imm.bean.PlayModel;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.listener.PlayPauseClickListener;
import com.xuhao.android.imm.utils.DateUtils;

public class PassengerVoiceHolder extends PassengerMessageAdapter.PassengerBaseHolder {
    private TextView mTimestamp;

    private ImageView mUserHead;

    /**
     * Holds the play icon, not text. Its clicks are handled by a PlayPauseClickListener set up on
     * every bind.
     */
    private ImageView mUserContent;

    private TextView mUserDuration;

    private ProgressBar mTransferProgress;

    private LinearLayout mSendLayout;
    private LinearLayout mReceiveLayout;

    private ImageView mTransferFailed;
    private TextView mReadStatus;


    public PassengerVoiceHolder(View itemView, ChatContract.Presenter presenter) {
        super(itemView, presenter);
        // Found once here. Their child views are looked up again on every bind, because a reused
        // holder can change direction.
        mSendLayout = (LinearLayout) itemView.findViewById(R.id.send_layout);
        mReceiveLayout = (LinearLayout) itemView.findViewById(R.id.receive_layout);
    }

    @Override
    public void onMessage(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        if (isSend) {
            initSendView(message, isSend, isShowTimestamp);
        } else {
            initReceiveView(message, isSend, isShowTimestamp);
        }
    }

    private void initSendView(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        //发送
        mTimestamp = (TextView) mSendLayout.findViewById(R.id.timestamp_view);
        mUserHead = (ImageView) mSendLayout.findViewById(R.id.user_head_view);
        mUserContent = (ImageView) mSendLayout.findViewById(R.id.user_content_view);
        mUserDuration = (TextView) mSendLayout.findViewById(R.id.user_duration_view);
        mTransferProgress = (ProgressBar) mSendLayout.findViewById(R.id.transfer_progress);
        mTransferFailed = (ImageView) mSendLayout.findViewById(R.id.transfer_failed);
        mReadStatus = (TextView) mSendLayout.findViewById(R.id.read_status);

        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));

        showTimestampView(mTimestamp, isShowTimestamp);

        int role = message.getIdentity();

        setUserHead(mUserHead, role);

        // The duration is passed as the format argument of the im_voice_duration string, so its
        // wording and unit come from that resource.
        String duration = getContext().getString(R.string.im_voice_duration, message.getDuration());
        mUserDuration.setText(duration);

        int status = message.getMsgStatus();
        int readStatus = message.getMsgRead();
        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, status, readStatus);

        //语音播放
        PlayModel playModel = new PlayModel(mUserContent, message.getLocalPath(), R.drawable.im_pvoice_send_playing, R.drawable.im_send_voice_play03, R.drawable.im_send_voice_play03);
        // Resets the icon to idle on each bind, since the same ImageView may have shown another
        // message's playback state.
        mUserContent.setImageResource(R.drawable.im_send_voice_play03);
        mUserContent.setOnClickListener(new PlayPauseClickListener(playModel));

        // Replaced on each bind, so the captured message is the one currently in this row. The
        // progress, failure and read fields are read when the icon is clicked.
        mTransferFailed.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (getPresenter() != null) {
                                                       // A tap while offline only shows a tip and leaves
                                                       // the failed state in place, so the user can retry
                                                       // later.
                                                       if (!NetUtil.isNetworkConnected(getContext())) {
                                                           getPresenter().showTipMsg(R.string.im_network_failed);
                                                       } else {
                                                           // 3: send failed, retry
                                                           if (message.getMsgStatus() == MessageStatus.FAILURE) {
                                                               setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, MessageStatus.SENDDING, Reader.UNREAD);
                                                               message.setMsgStatus(MessageStatus.SENDDING);
                                                               message.setMsgRead(Reader.UNREAD);
                                                               getPresenter().sendFileMessage(message);
                                                           }
                                                       }
                                                   }
                                              }
                                           }
        );

        setLayoutVisible(isSend);
    }

    private void initReceiveView(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        //接收
        mTimestamp = (TextView) mReceiveLayout.findViewById(R.id.timestamp_view);
        mUserHead = (ImageView) mReceiveLayout.findViewById(R.id.user_head_view);
        mUserContent = (ImageView) mReceiveLayout.findViewById(R.id.user_content_view);
        mUserDuration = (TextView) mReceiveLayout.findViewById(R.id.user_duration_view);


        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));

        showTimestampView(mTimestamp, isShowTimestamp);

        // Received voice rows always use role 0, not the message's identity, for the head image.
        int role = 0;

        setUserHead(mUserHead, role);

        String duration = getContext().getString(R.string.im_voice_duration, message.getDuration());
        mUserDuration.setText(duration);

        //语音播放
        PlayModel playModel = new PlayModel(mUserContent, message.getLocalPath(), R.drawable.im_voice_receive_playing, R.drawable.im_receive_voice_play03, R.drawable.im_receive_voice_play03);
        mUserContent.setImageResource(R.drawable.im_receive_voice_play03);
        mUserContent.setOnClickListener(new PlayPauseClickListener(playModel));

        setLayoutVisible(isSend);
    }


    /**
     * Makes exactly one layout visible: the send layout for isSend true, the receive layout for
     * false. The null checks skip a layout that the row does not contain.
     */
    private void setLayoutVisible(boolean isSend){
        if(mReceiveLayout != null) {
            mReceiveLayout.setVisibility(isSend ? View.GONE : View.VISIBLE);
        }
        if(mSendLayout != null) {
            mSendLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
        }
    }
}
