/*
 * Displays passenger-side chat messages in a list: the base adapter asks getViewHolder for a
 * holder, which PassengerHolderFactory builds from the view type, presenter and phone-number
 * listener, then bindData hands each item, its send direction and its timestamp flag to the
 * holder's onMessage. PassengerBaseHolder gives the passenger holders one rule for turning a
 * message's send status and read status into the visibility of a progress spinner, a failure icon
 * and a read label.
 */
package com.xuhao.android.imm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.MessageStatus;
import com.xuhao.android.im.type.Reader;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.holder.passenger.PassengerHolderFactory;
import com.xuhao.android.imm.contract.ChatContract;

/**
 * 乘客消息Adapter
 */
public class PassengerMessageAdapter extends BaseMessageAdapter {

    public PassengerMessageAdapter(ChatContract.Presenter presenter
            , PhoneNumberClickListener phoneNumberClickListener) {
        super(presenter, phoneNumberClickListener);
    }

    @Override
    protected BaseMessageHolder getViewHolder(ViewGroup parent, int viewType) {
        // The presenter and phone-number listener come from the base adapter, so every holder
        // created here shares the ones given to the constructor.
        return PassengerHolderFactory.createViewHolder(parent, viewType, getPresenter(), getPhoneNumberClickListener());
    }

    @Override
    protected void bindData(BaseMessageHolder holder, int position) {
        TalkingMsgData message = getItem(position);
        // A null item is skipped, so that row keeps whatever the recycled holder last showed.
        if (message != null) {
            boolean isSend = isSend(message);
            boolean isShowTimestamp = isShowTimestamp(message, position);
            holder.onMessage(message, isSend, isShowTimestamp);
        }
    }

    public static abstract class PassengerBaseHolder extends BaseMessageHolder {

        public PassengerBaseHolder(View itemView, ChatContract.Presenter presenter) {
            super(itemView, presenter);
        }

        /**
         * 设置消息状态
         *
         * @param progressView   进度
         * @param failedView     失败标记
         * @param readStatusView 阅读状态
         * @param msgStatus      消息状态
         * @param readStatus     阅读状态
         */
        @Override
        protected void setMessageStatus(ProgressBar progressView, ImageView failedView, TextView readStatusView
                , int msgStatus, int readStatus) {
            // Each view may be null, and a null view is left alone. The spinner shows only while
            // sending and the failure icon only on failure, so any other status hides both.
            if (progressView != null) {
                progressView.setVisibility(msgStatus == MessageStatus.SENDDING ? View.VISIBLE : View.GONE);
            }
            if (failedView != null) {
                failedView.setVisibility(msgStatus == MessageStatus.FAILURE ? View.VISIBLE : View.GONE);
            }
            if (readStatusView != null) {
                // The read label appears only for a message in the default status whose read state
                // is unread or read; sending, failed or any other read value hides it.
                if (msgStatus == MessageStatus.DEFAULT) {
                    switch (readStatus) {
                        //未读
                        case Reader.UNREAD:
                            readStatusView.setText(R.string.im_unread);
                            readStatusView.setVisibility(View.VISIBLE);
                            break;
                        //已读
                        case Reader.READ:
                            readStatusView.setText(R.string.im_read);
                            readStatusView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            readStatusView.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    readStatusView.setVisibility(View.GONE);
                }
            }
        }
    }
}
