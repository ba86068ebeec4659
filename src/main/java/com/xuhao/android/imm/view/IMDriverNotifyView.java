/*
 * Renders an incoming chat message as a driver-side popup: bindData picks the header line, then
 * sets the body from getContent. Notifications and ads use their address as header only for text
 * messages; any other command shows the im_passengerPhone string built from
 * PhoneUtils.getLastFourNumbers of the sender number. getContent maps command and message type to
 * body text, preferring the translation, using fixed resource strings for voice, map and shared
 * location, and getNotificationBuilder for notifications and ads, then colors the whole body
 * white.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.utils.PhoneUtils;

public class IMDriverNotifyView extends RelativeLayout implements ViewBinder<TalkingMsgData>{
    private TextView mNameTextView;
    private TextView mNotifyContentTextView;

    public IMDriverNotifyView(Context context) {
        super(context);
        initLayout(context);
    }

    void initLayout(Context context){
        View view = inflate(context, R.layout.im_layout_driver_new_message,this);
        // Looked up on this rather than on view; both reach the same child because inflate
        // returned this.
        mNameTextView = (TextView) findViewById(R.id.im_dirver_notify_name_textView);
        mNotifyContentTextView = (TextView) view.findViewById(R.id.im_driver_popup_content_textView);
    }

    @Override
    public void bindData(TalkingMsgData data) {
        // Example: NOTIFICATION with TEXT and an empty address hides the header, NOTIFICATION with
        // any other type hides it too, and MSG_N always shows the phone header.
        if (data.getCmdId() == Command.NOTIFICATION || data.getCmdId() == Command.AD) {
            if (data.getMsgType() == Message.TEXT) {
                if(TextUtils.isEmpty(data.getAddress())){
                    mNameTextView.setVisibility(View.GONE);
                }else{
                    mNameTextView.setText(data.getAddress());
                    mNameTextView.setVisibility(View.VISIBLE);
                }
            } else {
                mNameTextView.setVisibility(View.GONE);
            }
        } else {
            String phone = PhoneUtils.getLastFourNumbers(data.getFromTel());
            mNameTextView.setText(getContext().getString(R.string.im_passengerPhone,phone));
            mNameTextView.setVisibility(View.VISIBLE);
        }

        mNotifyContentTextView.setText(getContent(data));
    }

    /**
     * Starts from an empty builder, so unmatched commands or MSG_N types give empty text and
     * setSpan still runs over the range 0 to 0.
     */
    public SpannableStringBuilder getContent(TalkingMsgData message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (message.getCmdId()) {
            case Command.MSG_N:
                switch (message.getMsgType()) {
                    case Message.TEXT:
                        // A non-empty translation replaces the original content.
                        if (TextUtils.isEmpty(message.getTranslateMsg())) {
                            builder = new SpannableStringBuilder(message.getContent());
                        } else {
                            builder = new SpannableStringBuilder(message.getTranslateMsg());
                        }
                        break;
                    case Message.VOICE:
                        builder = new SpannableStringBuilder(getResources().getString(R.string.im_receive_passenger_voice));
                        break;
                    case Message.MAP:
                        builder = new SpannableStringBuilder(getResources().getString(R.string.im_receive_passenger_map));
                        break;
                    default:
                        break;
                }
                break;
            case Command.NOTIFICATION:
            case Command.AD:
                builder = getNotificationBuilder(message);
                break;
            case Command.SHARE_LOCATION_START:
                builder = new SpannableStringBuilder(getResources().getString(R.string.im_receive_passenger_location));
                break;
            default:
                break;
        }

        // One span covers the whole text; INCLUSIVE_EXCLUSIVE makes text inserted at the start
        // take the color while text appended at the end does not.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.im_white)), 0,
                builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Type 1 appends the content and type 4 appends the address; empty values or other types leave
     * the builder empty.
     */
    private SpannableStringBuilder getNotificationBuilder(TalkingMsgData message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (message.getMsgType()) {
            case 1:
                if (!TextUtils.isEmpty(message.getContent())) {
                    builder.append(message.getContent());
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(message.getAddress())) {
                    builder.append(message.getAddress());
                }
                break;
            default:
                break;
        }
        return builder;
    }
}
