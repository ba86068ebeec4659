/*
 * A reusable settings-style row built from XML attributes. It shows a left icon with a title and
 * an optional subtitle, plus an optional right text and right icon. The constructor inflates the
 * row layout, copies every mv_ attribute into fields and recycles the TypedArray. onFinishInflate
 * then looks up the child views and applies those fields, so nothing reaches the screen until
 * inflation has finished. A click on the inner root goes through clickOn to the single
 * OnItemClickListener set with setMoreItemClick.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;

public class MoreItemView extends LinearLayout {


    /**
     * 左边图片资源
     */
    private Drawable mLeftIcon;
    /**
     * 左边图片大小
     */
    private int mLeftIconSize;
    /**
     * 主标题
     */
    private String mLeftText;
    /**
     * 主标题字号
     */
    private float mLeftTextSize;
    /**
     * 主标题颜色
     */
    private int mLeftTextColor;
    /**
     * 副标题
     */
    private String mLeftSubText;
    /**
     * 副标题字号
     */
    private float mLeftSubTextSize;
    /**
     * 副标题颜色
     */
    private int mLeftTextSubColor;
    /**
     * 左边图标距离文字的距离
     */
    private int mLeftIconTextSpace;
    /**
     * 副标题与主标题的距离
     */
    private int mLeftSubMarginLeft;


    /**
     * 右侧图标资源
     */
    private Drawable mRightIcon;
    /**
     * 右侧图标最右距离
     */
    private int mRightMarginRight;
    /**
     * 右侧图标的样式
     * 为0时显示右侧图标，为1时隐藏右侧图标
     * 这两种样式下点击整个条目都会回调监听
     */
    private int mRightStyle = 0;
    /**
     * 右边文字
     */
    private String mRightText;
    /**
     * 右边文字字号大小
     */
    private float mRightTextSize;
    /**
     * 右边文字颜色
     */
    private int mRightTextColor;
    /**
     * 是否显示右侧文字
     */
    private boolean mShowRightText;
    /**
     * 右侧图标距离文字的距离
     */
    private int mRightIconTextSpace;

    /**
     * 点击之后的事件回调
     */
    private OnItemClickListener mItemClickListener;
    /**
     * 背景资源
     */
    private int mItemBg;
    /**
     * item的布局左右padding
     */
    private int mItemLRPadding;
    /**
     * The row inflated from item_more_view. It is the only child of this layout, the view every
     * lookup in bindView searches, and the view passed to the click listener.
     */
    private View mView;
    private LinearLayout mRootLayout;
    private ImageView mIvLeftIcon;
    private TextView mTvLeftText;
    private TextView mTvLeftSubText;
    private ImageView mIvRightIcon;
    private TextView mTvRightText;

    /**
     * Inflates with attachToRoot false and then adds the row explicitly, so it keeps the layout
     * params built from its XML root. No child view is bound yet, so attribute values are held in
     * fields until onFinishInflate.
     */
    public MoreItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mView = LayoutInflater.from(context).inflate(R.layout.item_more_view, this, false);
        addView(mView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreItemView);
        try {
            //获取布局背景
            mItemBg = typedArray.getResourceId(R.styleable.MoreItemView_mv_bg, 0);
            //获取item的左右padding
            mItemLRPadding = (int) typedArray.getDimension(R.styleable.MoreItemView_mv_item_padding_left_right, 0);

            //设置布局左边
            getLeftAttrs(typedArray);

            //设置副标题
            getLeftSubAttrs(typedArray);

            //处理右侧的内容
            getRightAttrs(typedArray);

        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws, so
            // it must not be used after this point.
            typedArray.recycle();
        }
    }

    /**
     * With null attrs every getter falls back to its default, for example a 16dp left icon and a
     * text size of 15.
     */
    public MoreItemView(Context context) {
        this(context, null);
    }

    public MoreItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 加载完成后绑定控件并应用属性
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views are bound here and not in the constructor, so the public setters only work
        // after this has run. Left and right padding come from mv_item_padding_left_right, while
        // top and bottom copy this view's own padding onto the inner root.
        bindView();
        //设置左右内边距
        mRootLayout.setPadding(mItemLRPadding, getPaddingTop(), mItemLRPadding, getPaddingBottom());

        // A value of 0 means mv_bg was absent, so the row falls back to a white background.
        if (mItemBg != 0) {
            mRootLayout.setBackgroundResource(mItemBg);
        } else {
            mRootLayout.setBackgroundColor(Color.WHITE);
        }

        // 利用LayoutParams带属性设置
        if (mLeftIcon != null) {
            // Both sides use mv_leftIconSize, so the icon is square; the 16dp default is 32 by 32
            // pixels at density 2.0. Without a drawable, the icon's visibility stays as the layout
            // declares it.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) mIvLeftIcon.getLayoutParams();
            layoutParams.width = mLeftIconSize;
            layoutParams.height = mLeftIconSize;
            mIvLeftIcon.setLayoutParams(layoutParams);
            mIvLeftIcon.setVisibility(VISIBLE);
            mIvLeftIcon.setImageDrawable(mLeftIcon);
        }

        LinearLayout.LayoutParams textLayoutParams = (LayoutParams) mTvLeftText.getLayoutParams();
        textLayoutParams.leftMargin = mLeftIconTextSpace;
        mTvLeftText.setLayoutParams(textLayoutParams);
        // The title size is applied in dp, so the default of 15 ignores the user's font scale.
        mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mLeftTextSize);
        mTvLeftText.setTextColor(mLeftTextColor);
        mTvLeftText.setText(mLeftText);

        // 利用LayoutParams带属性设置
        if (!TextUtils.isEmpty(mLeftSubText)) {
            // An absent or empty subtitle skips all of this styling.
            LinearLayout.LayoutParams params = (LayoutParams) mTvLeftSubText.getLayoutParams();
            params.leftMargin = mLeftSubMarginLeft;
            mTvLeftSubText.setLayoutParams(params);
            // This overload takes sp, so the default of 12 follows the user's font scale, unlike
            // the title.
            mTvLeftSubText.setTextSize(mLeftSubTextSize);
            mTvLeftSubText.setTextColor(mLeftTextSubColor);
            mTvLeftSubText.setText(mLeftSubText);
        }

        // Style 0 asks for a visible icon, but with no mv_rightIcon there is nothing to show, so
        // the style drops to 1 and the icon is hidden. In every other case the margin and drawable
        // are applied, even when style 1 will hide the icon.
        if (mRightStyle == 0 && mRightIcon == null) {
            mRightStyle = 1;
        } else {
            LinearLayout.LayoutParams lpRIcon = (LayoutParams) mIvRightIcon.getLayoutParams();
            lpRIcon.rightMargin = mRightMarginRight;
            mIvRightIcon.setLayoutParams(lpRIcon);
            mIvRightIcon.setImageDrawable(mRightIcon);
        }

        // The right text is styled and made visible only when mv_showRightText is true. Its right
        // margin is mv_rightIconTextSpace, which defaults to 8dp.
        if (mShowRightText) {
            LinearLayout.LayoutParams rightTextLp = (LayoutParams) mTvRightText.getLayoutParams();
            rightTextLp.rightMargin = mRightIconTextSpace;
            mTvRightText.setLayoutParams(rightTextLp);

            mTvRightText.setVisibility(VISIBLE);
            mTvRightText.setText(mRightText);
            mTvRightText.setTextSize(mRightTextSize);
            mTvRightText.setTextColor(mRightTextColor);
        }
        // Runs after the downgrade above, so the possibly changed style decides whether the icon
        // is visible.
        switchRightStyle(mRightStyle);

        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOn();
            }
        });
    }

    /**
     * Missing attributes mean no icon, a 16dp icon size, a text size of 15, light gray text and no
     * icon gap. getDimensionPixelOffset truncates sizes to whole pixels.
     */
    private void getLeftAttrs(TypedArray typedArray) {
        if (typedArray != null) {
            mLeftIcon = typedArray.getDrawable(R.styleable.MoreItemView_mv_leftIcon);
            mLeftIconSize = typedArray.getDimensionPixelOffset(R.styleable.MoreItemView_mv_leftIconSize, dp2px(16));
            mLeftText = typedArray.getString(R.styleable.MoreItemView_mv_leftText);
            mLeftTextSize = typedArray.getFloat(R.styleable.MoreItemView_mv_leftTextSize, 15);
            mLeftTextColor = typedArray.getColor(R.styleable.MoreItemView_mv_leftTextColor, Color.LTGRAY);
            mLeftIconTextSpace = typedArray.getDimensionPixelOffset(R.styleable.MoreItemView_mv_leftIconTextSpace, 0);
        }
    }

    /**
     * The subtitle gap defaults to 1 pixel, because the default given to getDimensionPixelOffset
     * is already in pixels.
     */
    private void getLeftSubAttrs(TypedArray typedArray) {
        if (typedArray != null) {
            mLeftSubText = typedArray.getString(R.styleable.MoreItemView_mv_leftSubText);
            mLeftSubTextSize = typedArray.getFloat(R.styleable.MoreItemView_mv_leftSubTextSize, 12);
            mLeftTextSubColor = typedArray.getColor(R.styleable.MoreItemView_mv_leftTextSubColor, Color.LTGRAY);
            mLeftSubMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.MoreItemView_mv_leftSubTextMarginLeft, 1);
        }
    }

    private void getRightAttrs(TypedArray typedArray) {
        if (typedArray != null) {
            mRightMarginRight = typedArray.getDimensionPixelOffset(R.styleable.MoreItemView_mv_RightIconMarginRight, 0);
            mRightIcon = typedArray.getDrawable(R.styleable.MoreItemView_mv_rightIcon);
            mRightStyle = typedArray.getInt(R.styleable.MoreItemView_mv_rightIconClickStyle, 0);
            mRightIconTextSpace = typedArray.getDimensionPixelOffset(R.styleable.MoreItemView_mv_rightIconTextSpace, dp2px(8));
            mShowRightText = typedArray.getBoolean(R.styleable.MoreItemView_mv_showRightText, false);
            mRightText = typedArray.getString(R.styleable.MoreItemView_mv_rightText);
            mRightTextSize = typedArray.getFloat(R.styleable.MoreItemView_mv_rightTextSize, 15);
            mRightTextColor = typedArray.getColor(R.styleable.MoreItemView_mv_rightTextColor, Color.GRAY);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes clicks do nothing.
     */
    public void setMoreItemClick(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Values other than 0 and 1 leave the icon's visibility unchanged.
     */
    private void switchRightStyle(int rightStyle) {
        switch (rightStyle) {
            case 0:
                //默认
                mIvRightIcon.setVisibility(VISIBLE);
                break;
            case 1:
                mIvRightIcon.setVisibility(GONE);
                break;
        }
    }

    private void bindView() {
        mRootLayout = mView.findViewById(R.id.layout_root);
        mIvLeftIcon = mView.findViewById(R.id.imv_left_icon);
        mTvLeftText = mView.findViewById(R.id.tv_left);
        mTvLeftSubText = mView.findViewById(R.id.tv_left_sub);
        mIvRightIcon = mView.findViewById(R.id.imv_right_icon);
        mTvRightText = mView.findViewById(R.id.tv_right);
    }

    /**
     * Public, so code can trigger a row click. Only styles 0 and 1 notify the listener, and they
     * pass the inflated row rather than this view; any other style does nothing.
     */
    public void clickOn() {
        switch (mRightStyle) {
            case 0:
            case 1:
                if (mItemClickListener != null) {
                    mItemClickListener.click(mView);
                }
                break;
            default:
                break;
        }
    }

    public LinearLayout getRootLayout() {
        return mRootLayout;
    }

    /**
     * These setters change only the text, not its size or color, and need the views bound by
     * onFinishInflate.
     */
    public void setLeftText(String text) {
        mTvLeftText.setText(text);
    }

    public void setLeftDescText(String text) {
        mTvLeftSubText.setText(text);
    }

    public void setRightText(String text) {
        mTvRightText.setText(text);
    }

    /**
     * Truncates to whole pixels, so 8dp at density 2.75 gives 22. If reading resources throws, it
     * returns 0 and the default size becomes zero.
     */
    private int dp2px(int dp) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * view is the inflated row, not the MoreItemView itself.
     */
    public interface OnItemClickListener {
        void click(View view);
    }
}
