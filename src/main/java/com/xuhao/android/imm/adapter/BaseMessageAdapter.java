/*
 * Base RecyclerView adapter for a chat list. It owns the message list, maps each message's command
 * id and message type to a view type number, and leaves holder creation and per-item binding to
 * subclasses through getViewHolder and bindData. onCreateViewHolder copies the adapter's driver
 * and passenger avatar URLs into each new holder, so set those URLs before holders are created for
 * them to take effect. Subclasses call isSend and isShowTimestamp while binding to choose the
 * bubble side and whether a time header appears. The nested holder base provides avatar loading,
 * cached Glide options, image sizing and link opening.
 */
package com.xuhao.android.imm.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.im.type.JumpUrlType;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.sdk.NotifyImgActivity;
import com.xuhao.android.imm.sdk.WebActivity;
import com.xuhao.android.imm.utils.CommonUtils;
import com.xuhao.android.imm.utils.GlideCircleTransform;
import com.xuhao.android.imm.utils.GlideRoundTransform;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the presenter type given to every holder; getPresenter casts it back for callers that want
 * a narrower type.
 */
public abstract class BaseMessageAdapter<T extends ChatContract.Presenter> extends RecyclerView.Adapter<BaseMessageAdapter.BaseMessageHolder> {

    public interface PhoneNumberClickListener {
        void onPhoneNumberClick(String phoneNumber);
    }

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000. A message closer than this to the one
     * before it hides its timestamp.
     */
    protected static long TIME = 5 * 60 * 1000L;

    protected T mReference;
    protected PhoneNumberClickListener phoneNumberClickListener;
    /**
     * Replaced as a whole by changeData. getItems hands out this same live list, not a copy.
     */
    private List<TalkingMsgData> mMessages;
    private String passengerHeadIconUrl;
    private String driverHeadIconUrl;

    /**
     * Null is stored as the empty string so that holders can test it with TextUtils.isEmpty. Only
     * holders created after this call get the new value.
     */
    public void setPassengerHeadIconUrl(String passengerHeadIconUrl) {
        this.passengerHeadIconUrl = passengerHeadIconUrl == null ? "" :
                passengerHeadIconUrl;
    }

    public void setDriverHeadIconUrl(String driverHeadIconUrl) {
        this.driverHeadIconUrl = driverHeadIconUrl == null ? "" :
                driverHeadIconUrl;
    }

    /**
     * Starts with an empty list, so getItemCount is 0 until changeData supplies messages.
     */
    public BaseMessageAdapter(@NonNull T reference, PhoneNumberClickListener
            phoneNumberClickListener) {
        mReference = reference;
        mMessages = new ArrayList<>();
        this.phoneNumberClickListener = phoneNumberClickListener;
    }

    @Override
    public BaseMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass builds the holder for this view type. The avatar URLs are then pushed in,
        // which is why holders made earlier keep the old URLs.
        BaseMessageHolder holder = getViewHolder(parent, viewType);
        holder.setDriverHeadIconUrl(driverHeadIconUrl);
        holder.setPassengerHeadIconUrl(passengerHeadIconUrl);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseMessageHolder holder, int position) {
        bindData(holder, position);
    }

    /**
     * With or without payloads, binding ends in bindData for the whole item, so a payload does not
     * narrow what gets redrawn.
     */
    @Override
    public void onBindViewHolder(BaseMessageHolder holder, int position,
                                 List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindData(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for positions out of range, and those positions fall through to
        // view type 0.
        TalkingMsgData msg = getItem(position);
        if (msg != null) {
            return getItemViewType(msg.getCmdId(), msg.getMsgType());
        }
        return 0;
    }

    // view types: 1-5 by message type, 6 notification, 7 ad, 8 shared location
    protected int getItemViewType(int cmd, int msgType) {
        // Chat commands and unknown commands both fall back to the message type. For example, cmd
        // AD (3002) gives 7 whatever the msgType, while cmd MSG_N with msgType IMAGE gives 4.
        switch (cmd) {
            case Command.MSG_R:
            case Command.MSG_N:
                return getItemTypeByMsgType(msgType);
            case Command.NOTIFICATION:
                return 6;
            case Command.AD:
                return 7;
            case Command.SHARE_LOCATION_START:
                return 8;
        }
        return getItemTypeByMsgType(msgType);
    }

    /**
     * Turns a content kind into a view type number; the numbers here must match the ones the
     * subclasses' holder factories expect.
     */
    private int getItemTypeByMsgType(int msgType) {
        int itemType;
        switch (msgType) {
            case Message.TEXT:
                itemType = 1;
                break;
            case Message.VOICE:
                itemType = 2;
                break;
            case Message.MAP:
                itemType = 3;
                break;
            case Message.IMAGE:
                itemType = 4;
                break;
            case Message.VIDEO:
                itemType = 5;
                break;
            case Message.LOCATION:
                // LOCATION gets view type 8, the same as a SHARE_LOCATION_START command, so both
                // are built by the same viewType branch.
                itemType = 8;
                break;
            default:
                // UNKNOWN and any unlisted msgType give type 0.
                itemType = 0;
                break;
        }
        return itemType;
    }

    protected abstract BaseMessageHolder getViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindData(BaseMessageHolder holder, int position);

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items are inserted before it.
        return position;
    }

    /**
     * Returns null instead of throwing for a position below 0 or at or past the size.
     * isShowTimestamp relies on this at position 0.
     */
    public TalkingMsgData getItem(int position) {
        if (position < 0 || position > mMessages.size() - 1) {
            return null;
        } else {
            return mMessages.get(position);
        }
    }

    public List<TalkingMsgData> getItems() {
        return mMessages;
    }

    /**
     * When CommonUtils.isNullOrEmpty rejects the list, nothing changes, so this overload cannot
     * empty the adapter. Otherwise the contents are replaced and the whole list is redrawn.
     */
    public void changeData(List<TalkingMsgData> data) {
        if (!CommonUtils.isNullOrEmpty(data)) {
            mMessages.clear();
            mMessages.addAll(data);

            this.notifyDataSetChanged();
        }
    }

    /**
     * Inserts or updates one message. indexOf uses TalkingMsgData.equals, so a message equal to an
     * existing one replaces it in place and any other is added at the end. Working on a copy is
     * needed because changeData(List) clears mMessages before adding; passing mMessages itself
     * would leave the list empty.
     */
    public void changeData(TalkingMsgData msg) {
        try {
            List<TalkingMsgData> list = new ArrayList<>(mMessages);
            int index = mMessages.indexOf(msg);
            if (index != -1) {
                list.set(index, msg);
            } else {
                list.add(msg);
            }
            changeData(list);
        } catch (Exception e) {
            // Any exception is logged through IMLog and swallowed.
            IMLog.e(e.getMessage(), e);
        }
    }


    /**
     * DiffUtil callback over two message lists held by BaseDiffCallback. Items match by equals,
     * contents by the field-by-field check below, and a changed pair yields a Bundle holding the
     * new position under POS.
     */
    public class DiffCallback extends BaseDiffCallback<TalkingMsgData> {
        public static final String POS = "pos";

        public DiffCallback(List<TalkingMsgData> oldList, List<TalkingMsgData> newList) {
            super(oldList, newList);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            TalkingMsgData oldMessage = mOldList.get(oldItemPosition);
            TalkingMsgData newMessage = mNewList.get(newItemPosition);
            // A null entry never matches anything, including another null.
            return oldMessage != null && newMessage != null && newMessage.equals(oldMessage);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            TalkingMsgData oldMessage = mOldList.get(oldItemPosition);
            TalkingMsgData newMessage = mNewList.get(newItemPosition);
            return areContentsSame(oldMessage, newMessage);
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            TalkingMsgData oldMessage = mOldList.get(oldItemPosition);
            TalkingMsgData newMessage = mNewList.get(newItemPosition);
            Bundle diffBundle = new Bundle();
            // The bundle gets POS only when the contents differ. An empty bundle is turned into
            // null, which means no payload for that pair.
            if (!areContentsSame(oldMessage, newMessage)) {
                diffBundle.putInt(POS, newItemPosition);
            }
            if (diffBundle.size() == 0) {
                diffBundle = null;
            }

            return diffBundle;
        }

        private boolean areContentsSame(TalkingMsgData oldMessage, TalkingMsgData newMessage) {
            // Two messages count as unchanged only when every one of these fields matches:
            // content, timestamp, coordinates, both addresses, duration, send status, local path,
            // width, height, jump link, read flag and translation.
            return isEquals(oldMessage.getContent(), newMessage.getContent()) &&
                    oldMessage.getTimeStamp() == newMessage.getTimeStamp() &&
                    oldMessage.getLon() == newMessage.getLon() &&
                    oldMessage.getLat() == newMessage.getLat() &&
                    isEquals(oldMessage.getsAddress(), newMessage.getsAddress()) &&
                    isEquals(oldMessage.getAddress(), newMessage.getAddress()) &&
                    isEquals(oldMessage.getDuration(), newMessage.getDuration()) &&
                    oldMessage.getMsgStatus() == newMessage.getMsgStatus() &&
                    isEquals(oldMessage.getLocalPath(), newMessage.getLocalPath()) &&
                    oldMessage.getWidth() == newMessage.getWidth() &&
                    oldMessage.getHeight() == newMessage.getHeight() &&
                    isEquals(oldMessage.getJumpUrl(), newMessage.getJumpUrl()) &&
                    oldMessage.getMsgRead() == newMessage.getMsgRead() &&
                    isEquals(oldMessage.getTranslateMsg(), newMessage.getTranslateMsg());
        }

        public boolean isEquals(String o1, String o2) {
            // Two nulls are equal; a null and a non-null are not.
            return o1 == null ? o2 == null : o2 != null && o1.equals(o2);
        }
    }

    /**
     * Notification (view type 6) and ad (view type 7) items never count as sent by the user.
     * Otherwise the stored user ID is compared with the sender ID when both exist. Failing that,
     * the stored phone number is compared with the sender's phone number, and if there is none the
     * result is false.
     */
    protected boolean isSend(TalkingMsgData msg) {
        int type = getItemViewType(msg.getCmdId(), msg.getMsgType());
        if (type == 6 || type == 7) {
            return false;
        }
        if (IMConst.getUserID() != null && msg.getFromUID() != null) {
            return IMConst.getUserID().equals(msg.getFromUID());
        } else if (IMConst.getUserTel() != null) {
            return IMConst.getUserTel().equals(msg.getFromTel());
        }
        return false;
    }


    /**
     * The first item and any item at least TIME away from the previous one show a timestamp. For
     * example, timestamps 1000000 and 1120000 differ by 120000 < 300000, so the second item hides
     * its timestamp. Math.abs also covers messages whose timestamps are out of order.
     */
    protected boolean isShowTimestamp(TalkingMsgData msg, int position) {
        TalkingMsgData preMsg = getItem(position - 1);
        if (preMsg != null) {
            long value = msg.getTimeStamp() - preMsg.getTimeStamp();
            if (Math.abs(value) < TIME) {
                return false;
            }
        }
        return true;
    }

    /**
     * The caller chooses T through inference. If it doesn't match the real presenter, a
     * ClassCastException is thrown where the result is used.
     */
    @SuppressWarnings("unchecked")
    protected <T extends ChatContract.Presenter> T getPresenter() {
        return (T) mReference;
    }

    protected PhoneNumberClickListener getPhoneNumberClickListener() {
        return phoneNumberClickListener;
    }

    /**
     * Base for every chat row holder. It keeps the presenter and the avatar URLs the adapter sets,
     * and offers helpers that subclasses call from onMessage.
     */
    public abstract static class BaseMessageHolder<T extends ChatContract.Presenter> extends RecyclerView.ViewHolder {

        private String passengerHeadIconUrl;
        private String driverHeadIconUrl;

        /**
         * Null is stored as the empty string; setUserHead then shows the bundled passenger
         * drawable instead of loading a URL.
         */
        public void setPassengerHeadIconUrl(String passengerHeadIconUrl) {
            this.passengerHeadIconUrl = passengerHeadIconUrl == null ? "" :
                    passengerHeadIconUrl;
        }

        public void setDriverHeadIconUrl(String driverHeadIconUrl) {
            this.driverHeadIconUrl = driverHeadIconUrl == null ? "" : driverHeadIconUrl;
        }

        /**
         * Built lazily by getBaseOptions and getRoundOptions, then reused for every later bind of
         * this holder.
         */
        private RequestOptions mBaseOptions;
        private RequestOptions mRoundOptions;
        protected T mReference;

        public BaseMessageHolder(View itemView, T reference) {
            super(itemView);
            mReference = reference;
        }

        @SuppressWarnings("unchecked")
        protected <T extends ChatContract.Presenter> T getPresenter() {
            return (T) mReference;
        }

        protected Context getContext() {
            return itemView.getContext();
        }

        /**
         * Subclasses render msg here. The adapter's bindData supplies isSender and isShowTimestamp
         * from isSend and isShowTimestamp.
         */
        public abstract void onMessage(TalkingMsgData msg, boolean isSender, boolean isShowTimestamp);

        protected void showTimestampView(View timestamp, boolean isShowTimestamp) {
            if (timestamp != null) {
                timestamp.setVisibility(isShowTimestamp ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * DRIVER loads driverHeadIconUrl; any other type, not only PASSENGER, uses the passenger
         * avatar. With an empty URL the bundled drawable is set directly; otherwise Glide loads
         * the URL center-cropped into a circle, with that drawable as placeholder and error image.
         * A null view is skipped.
         */
        protected void setUserHead(ImageView roundedImageView, int type) {
            if (roundedImageView != null) {
                switch (type) {
                    case Identity.DRIVER:
                        if (!TextUtils.isEmpty(driverHeadIconUrl)) {
                            BitmapTransformation b = new GlideCircleTransform(getContext());
                            RequestOptions mRoundOptions = new RequestOptions
                                    ().centerCrop().optionalTransform(b)
                                    .placeholder(R.drawable.im_driver_head)
                                    .error(R.drawable.im_driver_head);
                            ImageUtils.loadRoundImage(getContext(), roundedImageView,
                                    mRoundOptions, driverHeadIconUrl);
                        } else {
                            roundedImageView.setImageResource(R.drawable.im_driver_head);
                        }
                        break;
                    case Identity.PASSENGER:
                    default:
                        if (!TextUtils.isEmpty(passengerHeadIconUrl)) {
                            BitmapTransformation b = new GlideCircleTransform(getContext());
                            RequestOptions mRoundOptions = new RequestOptions
                                    ().centerCrop().optionalTransform(b)
                                    .placeholder(R.drawable.im_passenger_head)
                                    .error(R.drawable.im_passenger_head);
                            ImageUtils.loadRoundImage(getContext(), roundedImageView,
                                    mRoundOptions, passengerHeadIconUrl);
                        } else {
                            roundedImageView.setImageResource(R.drawable.im_passenger_head);
                        }
                        break;
                }
            }
        }

        protected abstract void setMessageStatus(ProgressBar progress, ImageView failed,
                                                 TextView tvRead, int status, int read);

        /**
         * The height is always half the width, so width 300 gives 300x150, centered. Width 0 or 1
         * gives height 0, and the view then keeps its current layout params.
         */
        protected void setImageViewParams(ImageView imageView, TalkingMsgData data) {
            int width = data.getWidth();
            int height = width / 2;
            if (width != 0 && height != 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
            }
        }

        /**
         * Does nothing for an empty link or a jump type it doesn't recognize. IMG opens the image
         * screen. HTML opens the web screen, and for the passenger identity it first adds the
         * token and the scene id, as orderId, as query parameters.
         */
        protected void jump(TalkingMsgData data, int identity) {
            String jumpUrl = data.getJumpUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
                String jumpType = data.getJumpUrlType();
                if (JumpUrlType.IMG.equals(jumpType)) {
                    NotifyImgActivity.start(getContext(), false, data.getImgTitle(), jumpUrl);
                } else if (JumpUrlType.HTML.equals(jumpType)) {
                    if (identity == Identity.PASSENGER) {
                        jumpUrl = jumpUrl + "?token=" + IMConst.getToken() + "&orderId=" + data.getSceneId();
                    }
                    WebActivity.start(getContext(), false, data.getImgTitle(), jumpUrl);
                }
            }
        }

        /**
         * Created on first use and cached per holder: center-crop with a progress background as
         * the placeholder, and no error image.
         */
        protected RequestOptions getBaseOptions() {
            if (mBaseOptions == null) {
                mBaseOptions = new RequestOptions().centerCrop().placeholder(R.drawable.im_transfer_progress_bg);
            }
            return mBaseOptions;
        }

        /**
         * Created on first use and cached per holder. Unlike getBaseOptions, it rounds all corners
         * and sets a load-failed image for errors.
         */
        protected RequestOptions getRoundOptions() {
            if (mRoundOptions == null) {
                BitmapTransformation b = new GlideRoundTransform(40, 10, GlideRoundTransform.CornerType.ALL);
                mRoundOptions = new RequestOptions().centerCrop()
                        .optionalTransform(b).placeholder(R.drawable.im_transfer_progress_bg)
                        .error(R.drawable.im_load_failed);
            }
            return mRoundOptions;
        }

        /**
         * Variant without a message: it hides the whole item view.
         */
        protected void onMessage() {
            itemView.setVisibility(View.GONE);
        }
    }
}
