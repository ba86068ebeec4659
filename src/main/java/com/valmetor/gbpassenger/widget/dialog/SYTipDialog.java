/*
 * Builds a full-width, non-cancelable tip dialog whose body is the shared sy_tip_dialog_layout,
 * with views added to its contentWrap group. CustomBuilder inflates a caller's layout into
 * contentWrap; Builder adds an optional loading view or icon and then an optional line of text.
 * The window width is widened to MATCH_PARENT in onCreate, after super.onCreate has run.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.valmetor.gbpassenger.R;

/**
 * 提示弹窗（文本、icon + 文字或自定义布局）
 */
public class SYTipDialog extends Dialog {
    public SYTipDialog(Context context) {
        this(context, R.style.SYTipDialog);
    }

    /**
     * Both cancel flags start false, so a caller must dismiss the dialog or re-enable cancelling,
     * as SYTipDialogUtil does for its icon-only and custom tips.
     */
    public SYTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialogWidth();
    }

    /**
     * Reads, changes and writes back the window attributes; the width takes effect only through
     * setAttributes. Does nothing if the dialog has no window.
     */
    private void initDialogWidth(){
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wmLp = window.getAttributes();
            wmLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wmLp);
        }
    }

    /**
     * 自定义弹窗
     */
    public static class CustomBuilder {
        private Context mContext;
        private int mContentLayoutId;

        public CustomBuilder(Context context) {
            mContext = context;
        }

        public CustomBuilder setContent(@LayoutRes int layoutId) {
            mContentLayoutId = layoutId;
            return this;
        }

        /**
         * Requires setContent with a real layout first, since mContentLayoutId starts at 0. The
         * layout is inflated with attachToRoot true, so it becomes a child of contentWrap and gets
         * layout params generated by contentWrap.
         */
        public SYTipDialog create() {
            SYTipDialog tipDialog = new SYTipDialog(mContext);
            tipDialog.setContentView(R.layout.sy_tip_dialog_layout);
            ViewGroup contentWrap = tipDialog.findViewById(R.id.contentWrap);
            LayoutInflater.from(mContext).inflate(mContentLayoutId, contentWrap, true);

            return tipDialog;
        }
    }


    /**
     * 默认提示弹窗（只可文本提示，或icon + 文字提示）
     */
    public static class Builder {
        //icon "nothing" "loading" "success" "fail" "info"
        private int mCurrentIconType = TypeScope.ICON_TYPE_NOTHING;
        private CharSequence mTipWord;
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(@TypeScope.IconType int iconType) {
            mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        /**
         * Children go into contentWrap in a fixed order, the loading view or icon first, then the
         * text; SYTipDialogUtil.tipInfo relies on the icon being child 0.
         */
        public SYTipDialog create() {
            SYTipDialog tipDialog = new SYTipDialog(mContext);
            tipDialog.setContentView(R.layout.sy_tip_dialog_layout);
            ViewGroup contentWrap = tipDialog.findViewById(R.id.contentWrap);
            switch (mCurrentIconType) {
                case TypeScope.ICON_TYPE_LOADING: {
                    SYLoadingView loadingView = new SYLoadingView(mContext);
                    loadingView.setColor(-1);
                    // The spinner size is 30dp converted to pixels through SYDisplayHelper.
                    loadingView.setSize(SYDisplayHelper.dip2pixels(mContext, 30));

                    LinearLayout.LayoutParams loadingViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    loadingView.setLayoutParams(loadingViewLP);

                    contentWrap.addView(loadingView);
                    break;
                }
                case TypeScope.ICON_TYPE_SUCCESS:
                case TypeScope.ICON_TYPE_FAIL:
                case TypeScope.ICON_TYPE_INFO: {
                    ImageView imageView = new ImageView(mContext);
                    // Icons are a fixed 28 by 28dp.
                    LinearLayout.LayoutParams imageViewLP = new LinearLayout.LayoutParams(SYDisplayHelper.dip2pixels(mContext,28),SYDisplayHelper.dip2pixels(mContext,28));
                    imageView.setLayoutParams(imageViewLP);
                    if(mCurrentIconType == TypeScope.ICON_TYPE_SUCCESS) {
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_toast_success);
                        imageView.setImageDrawable(drawable);
                    }else if(mCurrentIconType == TypeScope.ICON_TYPE_FAIL){
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_toast_fail);
                        imageView.setImageDrawable(drawable);
                    }else{
                        // ICON_TYPE_INFO gets this drawable as a default; tipInfo replaces it with
                        // the caller's icon.
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.daily_pay_success);
                        imageView.setImageDrawable(drawable);
                    }
                    contentWrap.addView(imageView);
                    break;
                }
                case TypeScope.ICON_TYPE_NOTHING:
                default:
                    break;
            }

            // Text is added only for a non-null, non-empty tip, so an icon-only dialog has a
            // single child.
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView tipView = new TextView(mContext);
                LinearLayout.LayoutParams tipViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 8dp gap depends only on the type value, so any type other than NOTHING adds
                // it, even a value that the switch above turned into no icon.
                if (mCurrentIconType != TypeScope.ICON_TYPE_NOTHING) {
                    tipViewLP.topMargin = SYDisplayHelper.dip2pixels(mContext,8);
                }
                tipView.setLayoutParams(tipViewLP);
                tipView.setEllipsize(TextUtils.TruncateAt.END);
                tipView.setGravity(Gravity.CENTER);
                // Long tips wrap to at most two centered lines and end with an ellipsis.
                tipView.setMaxLines(2);
                tipView.setTextColor(ContextCompat.getColor(mContext, R.color.sy_config_color_white));
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                tipView.setText(mTipWord);
                contentWrap.addView(tipView);
            }

            return tipDialog;
        }
    }
}
