/*
 * Builds and shows a bubble-shaped popup that points at an anchor view. The nested builder
 * inflates the given layout, finds the bubble view by id, optionally sets its text and wraps both
 * in a BubblePopupWindow. Its fluent setters record padding, margins, arrow offset, relative
 * position and outside-touch behaviour. build passes the builder to the private constructor, which
 * copies the values and applies arrow offset, padding and cancel behaviour to the popup window
 * straight away. showPopupWindow then points the arrow at the anchor using the stored position and
 * margins, and dismissPopuoWindow closes it.
 */
package com.valmetor.gbpassenger.bubbleview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.valmetor.gbpassenger.R;

/**
 * 气泡样式的flypopwindow
 */
public class PaxPopupWindow {
    private int mPaddingLeft = 2;
    private int mPaddingTop = 2;
    private int mPaddingRight = 2;
    private int mPaddingBottom = 2;
    private boolean cancelOnTouchOutside = true;
    private RelativePos mRelativePos;
    private Activity activity;
    private int mMarginH = 0;//anchorview padding x
    private int mMarginV = 0;//anchorview padding y
    private BubblePopupWindow mBubblePopupWindow;
    private BubbleStyle mBubbleStyle;
    private int mArrowPosDelta = 0;//箭头的偏移量

    /**
     * The builder's popup window is reused here rather than copied, so settings applied to it here
     * also affect any other instance built from the same builder.
     */
    private PaxPopupWindow(PaxPopupWindowBuilder builder) {
        this.activity = builder.activity;
        this.mBubblePopupWindow = builder.mBubblePopupWindow;
        this.mBubbleStyle = builder.mBubbleStyle;
        this.mRelativePos = builder.mRelativePos;
        this.mMarginH = builder.mMarginH;
        this.mMarginV = builder.mMarginV;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.mPaddingLeft = builder.mPaddingLeft;
        this.mPaddingRight = builder.mPaddingRight;
        this.mPaddingTop = builder.mPaddingTop;
        this.mPaddingBottom = builder.mPaddingBottom;
        this.mArrowPosDelta = builder.mArrowPosDelta;

        mBubblePopupWindow.setArrowPosDelta(mArrowPosDelta);
        mBubblePopupWindow.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        mBubblePopupWindow.setCancelOnTouchOutside(cancelOnTouchOutside);

    }

    /**
     * 定位toast的位置
     */
    public void showPopupWindow(View anchorView) {
        //不能保证这里一定回调到调用该函数的Activity的声明周期里面，所以有可能activity已经destroy了
        boolean finish = activity.isFinishing();
        boolean focus = activity.hasWindowFocus();
        // Skips showing when the anchor is null or the activity is finishing, because, as the note
        // above says, this may run after the activity's lifecycle has ended.
        if (anchorView != null && activity != null && !activity.isFinishing()) {
            mBubblePopupWindow.showArrowTo(anchorView, mRelativePos, mMarginH, mMarginV);
        }
    }

    /**
     * 取消
     */
    public void dismissPopuoWindow() {
        if (null != mBubblePopupWindow) {
            mBubblePopupWindow.dismiss();
        }
    }

    public static class PaxPopupWindowBuilder {
        //以activity为context
        private Activity activity;
        private BubbleStyle mBubbleStyle;
        private BubblePopupWindow mBubblePopupWindow;
        private int mPaddingLeft = 2;
        private int mPaddingTop = 2;
        private int mPaddingRight = 2;
        private int mPaddingBottom = 2;
        private boolean cancelOnTouchOutside = true;
        /**
         * The default position is (0, 0), and withRelativePos replaces it with whatever value it
         * is given.
         */
        private RelativePos mRelativePos = new RelativePos(0, 0);
        private int mMarginH = 0;//anchorview padding x
        private int mMarginV = 0;//anchorview padding y
        private int mArrowPosDelta = 0;//箭头的偏移量

        //设置toast的样式
        public PaxPopupWindowBuilder(Activity activity, @LayoutRes int layoutId, String txt) {
            // A layout id of zero or below is rejected with IllegalArgumentException before the
            // activity is stored or anything is inflated.
            if (layoutId > 0) {
                this.activity = activity;
                View popupWindowView = LayoutInflater.from(activity).inflate(layoutId, null);
                // The inflated layout must hold a view with id popup_bubble, and the cast throws
                // ClassCastException if that view is not a BubbleStyle.
                mBubbleStyle = (BubbleStyle) popupWindowView.findViewById(R.id.popup_bubble);
                if (!TextUtils.isEmpty(txt)) {
                    // Text is set only when the bubble is a BubbleTextView. For any other bubble
                    // type the cast exception is swallowed, so the text is silently dropped.
                    try {
                        BubbleTextView tv = (BubbleTextView) mBubbleStyle;
                        tv.setText(txt);
                    } catch (Exception e) {

                    }
                }
                // The popup window is created once per builder, so every PaxPopupWindow built from
                // this builder drives the same window.
                mBubblePopupWindow = new BubblePopupWindow(popupWindowView, mBubbleStyle);
            } else {
                throw new IllegalArgumentException("layoutId can not be null");
            }
        }

        public PaxPopupWindowBuilder withRelativePos(RelativePos relativePos) {
            mRelativePos = relativePos;
            return this;
        }

        public PaxPopupWindowBuilder withCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public PaxPopupWindowBuilder withMarginH(int marginH) {
            this.mMarginH = marginH;
            return this;
        }

        public PaxPopupWindowBuilder withMarginV(int marginV) {
            this.mMarginV = marginV;
            return this;
        }

        /**
         * Sets each side separately. The last padding call made before build decides the values
         * that are applied.
         */
        public PaxPopupWindowBuilder withPadding(int left, int top, int right, int bottom) {
            this.mPaddingLeft = left;
            this.mPaddingTop = top;
            this.mPaddingRight = right;
            this.mPaddingBottom = bottom;
            return this;
        }

        /**
         * Example: withPadding(8) makes the left, top, right and bottom padding all 8, replacing
         * the default of 2.
         */
        public PaxPopupWindowBuilder withPadding(int padding) {
            this.mPaddingLeft = padding;
            this.mPaddingTop = padding;
            this.mPaddingRight = padding;
            this.mPaddingBottom = padding;
            return this;
        }

        public PaxPopupWindowBuilder withArrowPosDelta(int arrowPosDelta) {
            this.mArrowPosDelta = arrowPosDelta;
            return this;
        }

        /**
         * Each call makes a new wrapper that applies the current settings to the shared popup
         * window again.
         */
        public PaxPopupWindow build() {
            return new PaxPopupWindow(this);
        }

    }
}
