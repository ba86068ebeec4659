package com.valmetor.gbpassenger.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarAdapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.widget.MessageCountView;

/**
 * 首页 topbar Adapter
 */
public class TopBarMainAdapter extends BaseTopBarAdapter {

    /**
     * Unread count for the badge on the left slot. Zero or a negative value hides the badge. Slot
     * indexes used with notifyItemChanged are 0 left, 1 center and 2 right.
     */
    private int mMessageCount;

    /**
     * -1 means no custom right icon has been set.
     */
    @DrawableRes
    private int mRightImageResId;
    private boolean mRightVisible;
    /**
     * 0 is the home state: avatar, car type title and optional right icon. 1 shows a back arrow
     * and the confirm text, and hides the right slot.
     */
    private int mCenterType;
    private String mCarTypeName;
    @DrawableRes
    private int mLeftImageResId;
    /**
     * Any value other than 0 or 1 shows the default avatar.
     */
    private int gender = 1; // 0 女  1 男

    public TopBarMainAdapter(Activity activity) {
        super(activity);
        mCenterType = Const.TEXT_NORMAL;
        mRightVisible = false;
        mRightImageResId = -1;
        // -1 marks both icon ids as unset.
        mLeftImageResId = -1;
    }

    /**
     * 首页 左边头像变化
     */
    public void setLeftIconViewResId(int leftImageResId) {
        mLeftImageResId = leftImageResId;
    }

    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        LeftViewHolder viewHolder;
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topbar_main_left_btn_layout, parent, false);
            viewHolder = new LeftViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeftViewHolder) convertView.getTag();
        }

        // A custom left icon takes priority over the gender avatar.
        if (mCenterType == Const.TEXT_NORMAL) {
            if (mLeftImageResId != -1) {
                viewHolder.mLeftIcon.setImageResource(mLeftImageResId);
            } else if (gender == 1) {
                viewHolder.mLeftIcon.setImageResource(R.drawable.icon_user_head5);
            } else if (gender == 0) {
                viewHolder.mLeftIcon.setImageResource(R.drawable.icon_user_head_female);
            } else {
                viewHolder.mLeftIcon.setImageResource(R.drawable.icon_user_head_default);
            }
            if (mMessageCount > 0) {
                viewHolder.mMessageCountView.setVisibility(View.VISIBLE);
                viewHolder.mMessageCountView.setMsgViewVisibilityByUnReadCount(mMessageCount);
            } else {
                viewHolder.mMessageCountView.setVisibility(View.GONE);
            }
        } else {
            // In type 1 the badge is hidden whatever mMessageCount holds.
            viewHolder.mMessageCountView.setVisibility(View.GONE);
            viewHolder.mLeftIcon.setImageResource(R.mipmap.ic_left_arrow_normal);
        }

        return convertView;
    }

    @Override
    public View getCenterView(View convertView, ViewGroup parent) {
        CenterViewHolder viewHolder;
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topbar_main_center_layout, parent, false);
            viewHolder = new CenterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CenterViewHolder) convertView.getTag();
        }
        viewHolder.mCenterTextView.setVisibility(mCenterType == Const.TEXT_NORMAL ? View.VISIBLE : View.GONE);
        viewHolder.mTvCenterConfirm.setVisibility(mCenterType == Const.TEXT_CONFIRM ? View.VISIBLE : View.GONE);
        if (mCenterType == Const.TEXT_NORMAL) {
            // A null or empty car type name falls back to the default title string.
            String centerText = TextUtils.isEmpty(mCarTypeName) ? context.getString(R.string.hq_cartype_use_title) : mCarTypeName;
            viewHolder.mCenterTextView.setText(centerText);
        } else {
            viewHolder.mTvCenterConfirm.setText(R.string.main_top_bar_confirm_use_car);
        }
        return convertView;
    }

    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        RightViewHolder rightViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topbar_main_right_btn_layout, parent, false);
            rightViewHolder = new RightViewHolder(convertView);
            convertView.setTag(rightViewHolder);
        } else {
            rightViewHolder = (RightViewHolder) convertView.getTag();
        }
        // There is no else branch, so with no id set a recycled view keeps the image it already
        // holds.
        if (mRightImageResId != -1) {
            rightViewHolder.mRightIcon.setImageResource(mRightImageResId);
        }
        // The right slot shows only when it is flagged visible and the center type is 0.
        if (mRightVisible) {
            convertView.setVisibility(mCenterType == Const.TEXT_NORMAL ? View.VISIBLE : View.GONE);
        } else {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 设置未读消息 数量
     */
    public void setMessageCountAndVisible(int messageCount) {
        mMessageCount = messageCount;
        // 更新左边消息view
        notifyItemChanged(0);
    }

    /**
     * 更新左边view
     * @param sex 性别
     */
    public void refreshLeftView(int sex) {
        gender = sex;
        // 更新左边消息view
        notifyItemChanged(0);
    }

    public void setCarTypeName(String carTypeName) {
        // Setting a car name also forces center type 0, but only slot 1 is re-bound here.
        mCenterType = Const.TEXT_NORMAL;
        mCarTypeName = carTypeName;
        //更新中间view
        notifyItemChanged(1);
    }

    public void notifyCenterText(int type) {
        // The type affects all three slots, so all of them are re-bound.
        mCenterType = type;
        //更新中间view
        notifyItemChanged(1);
        //更新最左边view
        notifyItemChanged(0);
        //更新右边view
        notifyItemChanged(2);
    }

    public void notifyRightVisible(boolean visible) {
        mRightVisible = visible;
        //更新右边图片
        notifyItemChanged(2);
    }

    /**
     * Passing an icon id also makes the right slot visible.
     */
    public void notifyRightVisible(@DrawableRes int rightImageResId) {
        mRightVisible = true;
        mRightImageResId = rightImageResId;
        //更新右边图片
        notifyItemChanged(2);
    }

    public int getCenterType() {
        return mCenterType;
    }

    /**
     * Holders keep the found views in the tag of each inflated slot view, so recycled views skip
     * the lookups.
     */
    private class LeftViewHolder {

        private ImageView mLeftIcon;
        private MessageCountView mMessageCountView;

        public LeftViewHolder(View convertView) {
            mMessageCountView = (MessageCountView) convertView.findViewById(R.id.message_count);
            mLeftIcon = (ImageView) convertView.findViewById(R.id.imv_main_topbar_left);
        }

    }

    private class CenterViewHolder {
        private TextView mCenterTextView, mTvCenterConfirm;

        public CenterViewHolder(View convertView) {
            mCenterTextView = (TextView) convertView.findViewById(R.id.main_top_bar_center_tv);
            mTvCenterConfirm = (TextView) convertView.findViewById(R.id.main_top_bar_center_confirm);
        }
    }

    private class RightViewHolder {
        private ImageView mRightIcon;

        public RightViewHolder(View convertView) {
            mRightIcon = (ImageView) convertView.findViewById(R.id.imv_main_topbar_right);
        }
    }


}
