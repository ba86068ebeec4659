/*
 * Holds the activity and the two listeners that a concrete share selector needs, and leaves
 * showing and hiding to subclasses. A caller builds a subclass, calls one of the show overloads,
 * later calls dismiss, and finally calls release. After release the getters return null.
 */
package com.valmetor.gbpassenger.widget.share;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseSharePlatformSelector {

    /**
     * Set once in the constructor and cleared only by release. Subclasses read these fields
     * through the getters below.
     */
    private AppCompatActivity mContext;
    private OnShareItemClickListener mItemClickListener;
    private OnShareSelectorDismissListener mDismissListener;

    /**
     * @param context 相关activity
     * @param dismissListener 弹窗消失的监听
     * @param itemClickListener 弹窗条目的点击事件
     */
    public BaseSharePlatformSelector(AppCompatActivity context,
                                     OnShareSelectorDismissListener dismissListener,
                                     OnShareItemClickListener itemClickListener) {
        this.mContext = context;
        this.mDismissListener = dismissListener;
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 显示分享弹窗
     */
    public abstract void show(int source);
    public abstract void show(int source, String title, String subTitler);

    /**
     * 隐藏分享弹窗
     */
    public abstract void dismiss();


    /**
     * 分享弹窗消失的监听
     */
    public interface OnShareSelectorDismissListener {
        /**
         * 弹窗消失
         */
        void onDismiss();
    }

    /**
     * 分享弹窗条目的点击监听事件
     */
    public interface OnShareItemClickListener {
        /**
         * 弹窗条目的点击事件
         *
         * @param item
         */
        void onShareItemClick(ShareTargetHelper.ShareTarget item);
    }

    /**
     * 释放一下变量
     */
    public void release() {
        // After this, getContext and both listener getters return null, so a subclass that reads
        // them after release gets null.
        mContext = null;
        mDismissListener = null;
        mItemClickListener = null;
    }

    public AppCompatActivity getContext() {
        return mContext;
    }

    public OnShareItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public OnShareSelectorDismissListener getDismissListener() {
        return mDismissListener;
    }
}
