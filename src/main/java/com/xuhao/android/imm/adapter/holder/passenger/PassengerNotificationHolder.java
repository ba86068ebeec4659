/*
 * Binds a notification message to a passenger chat row that has a text card and an image card,
 * both hidden along with the timestamp when the holder is built. Message type 1 shows the text
 * card and type 4 the image card; any other type, or a null message, goes to the superclass's
 * no-argument onMessage. Each card shows the address as a title when it is non-empty. When a jump
 * URL is present, part of the card becomes tappable and calls jump(message, 1).
 */
package com.xuhao.android.imm.adapter.holder.passenger;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.PassengerMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.utils.DateUtils;
import com.xuhao.android.imm.utils.ImageUtils;

public class PassengerNotificationHolder extends PassengerMessageAdapter.PassengerBaseHolder {

    private TextView mTimestamp;

    private LinearLayout mTextNotifyLayout;
    private LinearLayout mImageNotifyLayout;

    /**
     * Everything starts hidden, so the row shows nothing until a bind picks a card.
     */
    public PassengerNotificationHolder(View itemView, ChatContract.Presenter presenter) {
        super(itemView, presenter);
        mTimestamp = itemView.findViewById(R.id.timestamp_view);
        mTimestamp.setVisibility(View.GONE);
        mTextNotifyLayout = itemView.findViewById(R.id.text_notify_layout);
        mTextNotifyLayout.setVisibility(View.GONE);
        mImageNotifyLayout = itemView.findViewById(R.id.image_notify_layout);
        mImageNotifyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(TalkingMsgData message, boolean isSend, boolean isShowTimestamp) {
        if (message != null) {
            // The timestamp text is set before the type switch, but only types 1 and 4 call
            // showTimestampView to set its visibility.
            mTimestamp.setText(DateUtils.getCurrentTime(message.getTimeStamp()));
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
     * Shows only the image card, which gets the untrimmed address as its title and the content as
     * the image source.
     */
    private void initImageNotifyView(TalkingMsgData message) {
        mTextNotifyLayout.setVisibility(View.GONE);
        mImageNotifyLayout.setVisibility(View.VISIBLE);
        TextView imageNotifyTitle = mImageNotifyLayout.findViewById(R.id.image_notify_title);
        ImageView imageNotifyContent = mImageNotifyLayout.findViewById(R.id.image_notify_content);
        // An empty address hides the title, as the text card does.
        if (!TextUtils.isEmpty(message.getAddress())) {
            imageNotifyTitle.setText(message.getAddress());
            imageNotifyTitle.setVisibility(View.VISIBLE);
        } else {
            imageNotifyTitle.setVisibility(View.GONE);
        }
        // setImageViewParams runs before the rounded load, so the view is set up from the message
        // before the image arrives.
        setImageViewParams(imageNotifyContent, message);
        ImageUtils.loadRoundImage(getContext(), imageNotifyContent, getRoundOptions(), message.getContent());
        // Without a jump URL the listener is cleared, so a reused view cannot open the previous
        // message's link.
        if (!TextUtils.isEmpty(message.getJumpUrl())) {
            imageNotifyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(message, 1);
                }
            });
        } else {
            imageNotifyContent.setOnClickListener(null);
        }
    }

    /**
     * Shows only the text card, and the detail link appears only when a jump URL exists.
     */
    private void initTextNotifyView(TalkingMsgData message) {
        mImageNotifyLayout.setVisibility(View.GONE);
        mTextNotifyLayout.setVisibility(View.VISIBLE);
        TextView textNotifyTitle = mTextNotifyLayout.findViewById(R.id.text_notify_title);
        TextView textNotifyContent = mTextNotifyLayout.findViewById(R.id.text_notify_content);
        TextView textNotifyDetail = mTextNotifyLayout.findViewById(R.id.text_notify_detail);
        if (!TextUtils.isEmpty(message.getJumpUrl())) {
            textNotifyDetail.setVisibility(View.VISIBLE);
            textNotifyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(message, 1);
                }
            });
        } else {
            // A GONE view takes no taps, so the old listener left on the detail view has no
            // effect.
            textNotifyDetail.setVisibility(View.GONE);
        }
        // The title is trimmed before display, so "  Notice " shows as "Notice", while the image
        // card shows the address as given.
        if (TextUtils.isEmpty(message.getAddress())) {
            textNotifyTitle.setVisibility(View.GONE);
        } else {
            textNotifyTitle.setText(message.getAddress().trim());
            textNotifyTitle.setVisibility(View.VISIBLE);
        }
        // Content is trimmed. When it is empty the content view is cleared.
        if (!TextUtils.isEmpty(message.getContent())) {
            textNotifyContent.setText(message.getContent().trim());
        } else {
            textNotifyContent.setText("");
        }
    }
}
