/*
 * Binds notification rows, shown as either a text card or an image card inside one item view. The
 * constructor hides the timestamp and both cards. onMessage then picks a card from the message
 * type, and each init method shows its own card and hides the other so a reused row shows only
 * one. Both cards call the base class's jump when the message has a jump URL. A null message, or
 * any other type, goes to the base class's no-argument onMessage.
 */
package com.xuhao.android.imm.adapter.holder.driver;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.DriverMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;
import com.xuhao.android.imm.utils.ImageUtils;

/**
 * 运参通知消息
 */
public class DriverNotificationHolder extends DriverMessageAdapter.DriverBaseHolder {

    private TextView mTimestamp;

    private LinearLayout mImageNotifyLayout;
    private LinearLayout mTextNotifyLayout;

    public DriverNotificationHolder(View itemView, ChatContract.Presenter presenter) {
        super(itemView, presenter);
        // Hiding everything at construction means a new row shows nothing until a handled message
        // type makes one card visible.
        mTimestamp = itemView.findViewById(R.id.timestamp_view);
        mTimestamp.setVisibility(View.GONE);
        mTextNotifyLayout = itemView.findViewById(R.id.text_notify_layout);
        mTextNotifyLayout.setVisibility(View.GONE);
        mImageNotifyLayout = itemView.findViewById(R.id.image_notify_layout);
        mImageNotifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(final TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        if (message != null) {
            // The timestamp text is set before the type is checked, but only types 1 and 4 pass
            // isShowTimestamp on to showTimestampView.
            mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
            // 1: text notification, 4: image notification
            switch (message.getMsgType()) {
                case 1:
                    showTimestampView(mTimestamp, isShowTimestamp);
                    initTextNotifyView(message);
                    break;
                case 4:
                    showTimestampView(mTimestamp, isShowTimestamp);
                    initImageNotifyView(message);
                    break;
                default:
                    super.onMessage();
                    break;
            }
        } else {
            super.onMessage();
        }
    }

    /**
     * 初始化图片通知消息显示方式
     */
    private void initImageNotifyView(final TalkingMsgData message) {
        mTextNotifyLayout.setVisibility(View.GONE);
        mImageNotifyLayout.setVisibility(View.VISIBLE);
        TextView imageNotifyTitle = mImageNotifyLayout.findViewById(R.id.image_notify_title);
        ImageView imageNotifyContent = mImageNotifyLayout.findViewById(R.id.image_notify_content);

        // An empty address hides the title here, as the text layout does.
        if (!TextUtils.isEmpty(message.getAddress())) {
            imageNotifyTitle.setText(message.getAddress());
            imageNotifyTitle.setVisibility(View.VISIBLE);
        } else {
            imageNotifyTitle.setVisibility(View.GONE);
        }
        // The view's params are set from the message before the rounded image is loaded into it.
        setImageViewParams(imageNotifyContent, message);

        // The message content is the image source, loaded with the base class's round options.
        ImageUtils.loadRoundImage(getContext(), imageNotifyContent, getRoundOptions(), message.getContent());
        //判断JumpUrl是否为空，来决定是否显示跳转点
        if (!TextUtils.isEmpty(message.getJumpUrl())) {
            imageNotifyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(message, 0);
                }
            });
        } else {
            // Clearing the listener when there is no jump URL keeps a reused row from jumping to
            // an earlier message's target.
            imageNotifyContent.setOnClickListener(null);
        }
    }

    /**
     * 处理纯文本通知消息
     *
     * @param message
     */
    private void initTextNotifyView(final TalkingMsgData message) {
        mImageNotifyLayout.setVisibility(View.GONE);
        mTextNotifyLayout.setVisibility(View.VISIBLE);
        TextView textNotifyTitle = mTextNotifyLayout.findViewById(R.id.text_notify_title);
        TextView textNotifyContent = mTextNotifyLayout.findViewById(R.id.text_notify_content);
        TextView textNotifyDetail = mTextNotifyLayout.findViewById(R.id.text_notify_detail);

        //判断JumpUrl是否为空，来决定是否显示跳转点
        if (TextUtils.isEmpty(message.getJumpUrl())) {
            // With no jump URL the detail link is hidden, so any listener left from an earlier
            // bind cannot be tapped.
            textNotifyDetail.setVisibility(View.GONE);
        } else {
            textNotifyDetail.setVisibility(View.VISIBLE);
            textNotifyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(message, 0);
                }
            });
        }
        // Title and content are trimmed before display. Empty content clears the view's text.
        if (TextUtils.isEmpty(message.getAddress())) {
            textNotifyTitle.setVisibility(View.GONE);
        } else {
            // Example: an address of "  Notice " shows as "Notice"; a null or empty address hides
            // the title instead.
            textNotifyTitle.setText(message.getAddress().trim());
            textNotifyTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(message.getContent())) {
            textNotifyContent.setText(message.getContent().trim());
        } else {
            textNotifyContent.setText("");
        }
    }
}
