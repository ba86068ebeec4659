/*
 * Binds a plain-text chat row with a sent half and a received half in one item view. onMessage
 * chooses the half from isSend. That init method re-points the shared view fields into the half,
 * sets the timestamp and avatar, and renders the content through PhoneUtils so taps on phone
 * numbers reach the listener the factory passed in. The sent half adds delivery and read status
 * and a retry that resends through the presenter's sendTextMessage. The received half adds a
 * translation block when the message has one, and setLayoutVisible runs last so only the bound
 * half shows.
 */
package com.xuhao.android.imm.adapter.holder.driver;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.xuhao.android.imm.adapter.BaseMessageAdapter;
import com.xuhao.android.imm.adapter.DriverMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;
import com.xuhao.android.imm.utils.PhoneUtils;

public class DriverTextHolder extends DriverMessageAdapter.DriverBaseHolder {

    private LinearLayout mSendLayout, mReceiveLayout;

    private TextView mTimestamp;
    private ImageView mUserHead;
    private TextView mUserContent;
    private ProgressBar mTransferProgress;
    private ImageView mTransferFailed;
    private TextView mReadStatus;
    private LinearLayout mTranslateLayout;
    private TextView mTranslateContentView;

    /**
     * Given once at construction and passed unchanged to makePhoneNumbersClickable on every bind
     * of either half.
     */
    private BaseMessageAdapter.PhoneNumberClickListener phoneNumberClickListener;


    public DriverTextHolder(View itemView, ChatContract.Presenter presenter, BaseMessageAdapter.PhoneNumberClickListener phoneNumberClickListener) {
        super(itemView, presenter);
        mSendLayout = itemView.findViewById(R.id.send_layout);
        mReceiveLayout = itemView.findViewById(R.id.receive_layout);
        this.phoneNumberClickListener = phoneNumberClickListener;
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
     * 处理文本消息
     *
     * @param message
     */
    private void initSendView(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {

        // Each sent bind looks up its views inside the send half again, replacing the references
        // an earlier received bind left in the fields.
        mTimestamp = mSendLayout.findViewById(R.id.timestamp_view);
        mUserHead = mSendLayout.findViewById(R.id.user_head_view);
        mUserContent = mSendLayout.findViewById(R.id.user_content_view);
        mTransferProgress = mSendLayout.findViewById(R.id.transfer_progress);
        mTransferFailed = mSendLayout.findViewById(R.id.transfer_failed);
        mReadStatus = mSendLayout.findViewById(R.id.read_status);

        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        // The sent avatar follows the message identity, while the received side always uses role
        // 1.
        int role = message.getIdentity();
        setUserHead(mUserHead, role);
        // makePhoneNumbersClickable builds the text set here. LinkMovementMethod lets clickable parts of
        // it receive taps.
        mUserContent.setText(PhoneUtils.makePhoneNumbersClickable(mUserContent, message.getContent(), phoneNumberClickListener));
        mUserContent.setHighlightColor(0);//消除点击空白处文本变色
        mUserContent.setMovementMethod(LinkMovementMethod.getInstance());

        //处理消息状态
        int status = message.getMsgStatus();
        int readStatus = message.getMsgRead();
        // Status and read state are applied from this message on every bind, so a reused row takes
        // this message's progress or failure state.
        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, status, readStatus);

        mTransferFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    // With no connection the tap only shows a tip; the status stays failed, so the
                    // icon remains for another try.
                    if (!NetUtil.isNetworkConnected(getContext())) {
                        getPresenter().showTipMsg(R.string.im_network_failed);
                        return;
                    }
                    // 3: send failed; retry as sending (1) and unread (0)
                    if (message.getMsgStatus() == MessageStatus.FAILURE) {
                        // The views switch to sending before the message is updated and handed to
                        // sendTextMessage. Because the status is now SENDDING, a second tap fails
                        // the FAILURE check and does not resend.
                        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, MessageStatus.SENDDING, Reader.UNREAD);
                        message.setMsgStatus(MessageStatus.SENDDING);
                        message.setMsgRead(Reader.UNREAD);
                        if (getPresenter() != null) {
                            getPresenter().sendTextMessage(message);
                        }
                    }
                }
            }
        });
        setLayoutVisible(isSend);
    }

    /**
     * 处理文本消息
     *
     * @param message
     */
    private void initReceiveView(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        mTimestamp = mReceiveLayout.findViewById(R.id.timestamp_view);
        mUserHead = mReceiveLayout.findViewById(R.id.user_head_view);
        mUserContent = mReceiveLayout.findViewById(R.id.user_content_view);
        mTranslateLayout = mReceiveLayout.findViewById(R.id.translate_layout);
        // The translation views exist only in the received half, so only this path looks them up.
        mTranslateContentView = mReceiveLayout.findViewById(R.id.user_translate_content_view);

        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
        showTimestampView(mTimestamp, isShowTimestamp);
        int role = 1;
        setUserHead(mUserHead, role);
        mUserContent.setText(PhoneUtils.makePhoneNumbersClickable(mUserContent, message.getContent(), phoneNumberClickListener));
        mUserContent.setHighlightColor(0);//消除点击空白处文本变色
        mUserContent.setMovementMethod(LinkMovementMethod.getInstance());
        //判断是否显示翻译
        if (TextUtils.isEmpty(message.getTranslateMsg())) {
            mTranslateLayout.setVisibility(View.GONE);
        } else {
            mTranslateContentView.setText(message.getTranslateMsg());
            mTranslateLayout.setVisibility(View.VISIBLE);
        }
        setLayoutVisible(isSend);
    }

    /**
     * 设置角色可见
     *
     * @param isSend true为自己收发的消息，false为收到的消息
     */
    private void setLayoutVisible(boolean isSend) {
        // Toggling both halves on every bind keeps a reused row from showing the other half left
        // over from its previous message.
        if (mReceiveLayout != null) {
            mReceiveLayout.setVisibility(isSend ? View.GONE : View.VISIBLE);
        }
        if (mSendLayout != null) {
            mSendLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
        }
    }
}
