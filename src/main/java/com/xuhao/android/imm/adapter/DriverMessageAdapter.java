/*
 * Driver-side chat adapter. Holder creation is handed to DriverHolderFactory along with the
 * presenter and the phone-number listener. Binding works out the bubble side and timestamp
 * visibility for each position before passing the message to the holder. DriverBaseHolder adds the
 * send-status and read-receipt display that the driver holders share.
 */
package com.xuhao.android.imm.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.MessageStatus;
import com.xuhao.android.im.type.Reader;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.holder.driver.DriverHolderFactory;
import com.xuhao.android.imm.contract.ChatContract;

public class DriverMessageAdapter extends BaseMessageAdapter {

    public DriverMessageAdapter(ChatContract.Presenter reference, PhoneNumberClickListener
            phoneNumberClickListener) {
        super(reference, phoneNumberClickListener);
    }

    @Override
    protected BaseMessageHolder getViewHolder(ViewGroup parent, int viewType) {
        // The view type from BaseMessageAdapter.getItemViewType chooses the holder inside the
        // factory.
        return DriverHolderFactory.createViewHolder(parent, viewType, getPresenter(),
                getPhoneNumberClickListener());
    }

    @Override
    protected void bindData(BaseMessageHolder holder, int position) {
        // When the position is out of range, msg is null and the holder keeps whatever it showed
        // before.
        TalkingMsgData msg = getItem(position);
        if (msg != null) {
            boolean isSend = isSend(msg);
            boolean isShowTimestamp = isShowTimestamp(msg, position);
            holder.onMessage(msg, isSend, isShowTimestamp);
        }
    }

    public abstract static class DriverBaseHolder extends BaseMessageHolder {

        public DriverBaseHolder(View itemView, ChatContract.Presenter reference) {
            super(itemView, reference);
        }

        /**
         * The progress bar shows only while SENDDING and the failure icon only on FAILURE. The
         * read label shows only with DEFAULT status, as red unread text or plain read text, and
         * any other read value hides it. Each view may be null and is then skipped.
         */
        @Override
        protected void setMessageStatus(ProgressBar progress, ImageView failed,
                                        TextView tvRead, int status, int read) {
            if (progress != null) {
                progress.setVisibility(status == MessageStatus.SENDDING ? View.VISIBLE :
                        View.GONE);
            }
            if (failed != null) {
                failed.setVisibility(status == MessageStatus.FAILURE ? View.VISIBLE : View.GONE);
            }
            if (tvRead != null) {
                if (status == MessageStatus.DEFAULT) {
                    switch (read) {
                        case Reader.UNREAD:
                            tvRead.setText(getUnread());
                            tvRead.setVisibility(View.VISIBLE);
                            break;
                        case Reader.READ:
                            tvRead.setText(R.string.im_read);
                            tvRead.setVisibility(View.VISIBLE);
                            break;
                        default:
                            tvRead.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    tvRead.setVisibility(View.GONE);
                }
            }
        }

        @SuppressWarnings("ConstantConditions")
        protected CharSequence getUnread() {
            String unread = getContext().getString(R.string.im_unread);
            int color = getContext().getResources().getColor(R.color.im_red);
            SpannableString spans = new SpannableString(unread);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spans.setSpan(span, 0, unread.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spans;
        }
    }
}
