/*
 * Renders an incoming message as a passenger-side popup with an optional "name:" prefix line above
 * a body. setInfo builds the body through getContent, chooses the prefix, hides the prefix view
 * when it is empty and adds a white span over the body. The prefix is the address for notification
 * or ad text messages and the driver name for every other command. getContent follows the same
 * command and type mapping as the driver popup but uses driver-side strings and the content text
 * color.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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

public class IMPassagerNotifyView extends RelativeLayout implements ViewBinder<TalkingMsgData> {
    private TextView mNotifyContentUserNameTextView;
    private TextView mNotifyContentTextView;

    public IMPassagerNotifyView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        View root = inflate(context, R.layout.im_layout_passager_new_message, this);
        mNotifyContentUserNameTextView = root.findViewById(R.id.im_passager_notification_user_name);
        mNotifyContentTextView = root.findViewById(R.id.im_passager_notification_content);
    }

    @Override
    public void bindData(TalkingMsgData data) {
        setInfo(data);
    }

    /**
     * The body is built first and the prefix chosen afterwards; both are written to their views
     * only at the end.
     */
    public void setInfo(TalkingMsgData message) {
        SpannableStringBuilder content = getContent(message);
        String username = "";
        // Example: AD with TEXT and address A gives "A:"; AD with another type gives ""; MSG_N
        // from driver name D gives "D:"; an empty address or name gives "".
        if((message.getCmdId() == Command.NOTIFICATION || message.getCmdId()==Command.AD)){
            if(message.getMsgType() == Message.TEXT){
                if(TextUtils.isEmpty(message.getAddress())){
                    username = "";
                }else{
                    username = String.format("%s:",message.getAddress());
                }
            }else{
                username = "";
            }
        }else{
            if(TextUtils.isEmpty(message.getDriverName())){
                username = "";
            }else{
                username = String.format("%s:",message.getDriverName());
            }
        }
        // Visibility follows the prefix, so an empty prefix removes the line instead of leaving a
        // blank row.
        if(TextUtils.isEmpty(username)){
            mNotifyContentUserNameTextView.setVisibility(View.GONE);
        }else{
            mNotifyContentUserNameTextView.setVisibility(View.VISIBLE);
        }
        // Copies the built body into a SpannableString and adds a white span over the same full
        // range that getContent's color span already covers.
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mNotifyContentUserNameTextView.setText(username);
        mNotifyContentTextView.setText(spannableString);
    }

    /**
     * Text prefers the translation; voice, map and share-location start map to driver-side
     * strings; notification and ad go through getNotificationBuilder; anything else stays an empty
     * builder.
     */
    public SpannableStringBuilder getContent(TalkingMsgData message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (message.getCmdId()) {
            case Command.MSG_N:
                switch (message.getMsgType()) {
                    case Message.TEXT:
                        if (TextUtils.isEmpty(message.getTranslateMsg())) {
                            builder = new SpannableStringBuilder(message.getContent());
                        } else {
                            builder = new SpannableStringBuilder(message.getTranslateMsg());
                        }
                        break;
                    case Message.VOICE:
                        builder = new SpannableStringBuilder(getResources().getString(R.string.im_receive_driver_voice));
                        break;
                    case Message.MAP:
                        builder = new SpannableStringBuilder(getResources().getString(R.string.im_receive_driver_map));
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
                builder = new SpannableStringBuilder(getResources().getString(R.string.im_receive_driver_location));
                break;
            default:
                break;
        }
        // The span covers the whole text, so an empty builder gets a zero-length span.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.im_text_content_color)), 0,
                builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Type 1 appends the content and type 4 the address; empty values or other types return an
     * empty builder.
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
