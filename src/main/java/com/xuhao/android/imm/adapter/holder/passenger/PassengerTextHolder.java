/*
 * Binds one text chat message into a row that holds both a send layout and a receive layout, and
 * shows only the one that matches the direction. onMessage picks initSendView or initReceiveView.
 * Each looks up that layout's child views into the shared fields, fills in the timestamp, head and
 * body, and finishes with setLayoutVisible. The send path also shows delivery and read state and
 * puts a retry handler on the failure icon, which resends through the presenter. The receive path
 * instead shows an optional translation block.
 */
package com.xuhao.android.imm.adapter.holder.passenger;

import android.graphics.Color;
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
import com.xuhao.android.imm.adapter.PassengerMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;
import com.xuhao.android.imm.utils.PhoneUtils;

public class PassengerTextHolder extends PassengerMessageAdapter.PassengerBaseHolder {
    private TextView mTimestamp;

    private ImageView mUserHead;

    private TextView mUserContent;

    private ProgressBar mTransferProgress;

    private LinearLayout mSendLayout;
    private LinearLayout mReceiveLayout;

    private ImageView mTransferFailed;
    private TextView mReadStatus;

    private LinearLayout mTranslateLayout;
    private TextView mTranslateContentView;

    /**
     * Handed to PhoneUtils each time the body text is built, in both directions, so the links made
     * from the body are handled by the listener given to the constructor.
     */
    private BaseMessageAdapter.PhoneNumberClickListener phoneNumberClickListener;

    public PassengerTextHolder(View itemView, ChatContract.Presenter presenter, BaseMessageAdapter.PhoneNumberClickListener phoneNumberClickListener) {
        super(itemView, presenter);
        // The two direction layouts are found once here. Their children are looked up again on
        // every bind, because a reused holder may switch between sending and receiving.
        mSendLayout = (LinearLayout) itemView.findViewById(R.id.send_layout);
        mReceiveLayout = (LinearLayout) itemView.findViewById(R.id.receive_layout);
        this.phoneNumberClickListener = phoneNumberClickListener;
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
     * The fields filled here are read again by the retry listener below, which reads them when the
     * icon is clicked rather than when the row is bound.
     */
    private void initSendView(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        //发送
        mTimestamp = (TextView) mSendLayout.findViewById(R.id.timestamp_view);
        mUserHead = (ImageView) mSendLayout.findViewById(R.id.user_head_view);
        mUserContent = (TextView) mSendLayout.findViewById(R.id.user_content_view);
        mTransferProgress = (ProgressBar) mSendLayout.findViewById(R.id.transfer_progress);
        mTransferFailed = (ImageView) mSendLayout.findViewById(R.id.transfer_failed);
        mReadStatus = (TextView) mSendLayout.findViewById(R.id.read_status);

        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));

        showTimestampView(mTimestamp, isShowTimestamp);

        int role = message.getIdentity();
        setUserHead(mUserHead, role);

        // LinkMovementMethod is what lets clicks on the spans in the returned text fire. The
        // transparent highlight stops a tapped link from being painted with a colored background.
        mUserContent.setText(PhoneUtils.makePhoneNumbersClickable(mUserContent, message.getContent(), phoneNumberClickListener));
        mUserContent.setHighlightColor(Color.TRANSPARENT);
        mUserContent.setMovementMethod(LinkMovementMethod.getInstance());

        int status = message.getMsgStatus();
        int readStatus = message.getMsgRead();
        // The raw status and read values from the message are passed straight through, and the
        // base class decides which views they show.
        setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, status, readStatus);

        // A new listener replaces the old one on each bind, so the captured message is always the
        // one last bound to this row.
        mTransferFailed.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (getPresenter() != null) {
                                                       // When offline, only a tip is shown and the message
                                                       // keeps its failed state, so the user can tap again
                                                       // later.
                                                       if (!NetUtil.isNetworkConnected(getContext())) {
                                                           getPresenter().showTipMsg(R.string.im_network_failed);
                                                       } else {
                                                           // 3: send failed, retry
                                                           if (message.getMsgStatus() == MessageStatus.FAILURE) {
                                                               setMessageStatus(mTransferProgress, mTransferFailed, mReadStatus, MessageStatus.SENDDING, Reader.UNREAD);
                                                               message.setMsgStatus(MessageStatus.SENDDING);
                                                               message.setMsgRead(Reader.UNREAD);
                                                               if (getPresenter() != null) {
                                                                   getPresenter().sendTextMessage(message);
                                                               }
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
        mUserContent = (TextView) mReceiveLayout.findViewById(R.id.user_content_view);
        mTranslateLayout = (LinearLayout) mReceiveLayout.findViewById(R.id.translate_layout);
        mTranslateContentView = (TextView) mReceiveLayout.findViewById(R.id.user_translate_content_view);

        mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));

        showTimestampView(mTimestamp, isShowTimestamp);

        // Incoming rows always pass role 0 instead of the message's identity, so every received
        // message gets the same head image.
        int role = 0;
        setUserHead(mUserHead, role);

        mUserContent.setText(PhoneUtils.makePhoneNumbersClickable(mUserContent, message.getContent(), phoneNumberClickListener));
        mUserContent.setHighlightColor(Color.TRANSPARENT);
        mUserContent.setMovementMethod(LinkMovementMethod.getInstance());

        // TextUtils.isEmpty is true for null as well, so a missing translation and an empty one
        // both hide the block. Setting GONE on every bind also keeps a reused row from showing an
        // older translation.
        if(TextUtils.isEmpty(message.getTranslateMsg())){
            mTranslateLayout.setVisibility(View.GONE);
        }else {
            mTranslateContentView.setText(message.getTranslateMsg());
            mTranslateLayout.setVisibility(View.VISIBLE);
        }


        setLayoutVisible(isSend);
    }

    /**
     * Shows exactly one of the two layouts: for isSend true the send layout is VISIBLE and the
     * receive one GONE, and the reverse for false. The null checks skip a layout that the inflated
     * row does not contain.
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
