/*
 * Three-button title bar. It inflates layout_dialog_title into itself, keeps the left, center and
 * right TextViews, and routes a click on any of them to the single listener set through
 * setOnClickListener. Callers tell the buttons apart by view id. Every setter takes the same three
 * ids and ignores any other id. The picker dialogs use the left id for cancel and the right id for
 * confirm.
 */
package com.valmetor.gbpassenger.airlinepick.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ScreenHelper;

public class DialogTitle extends LinearLayout implements View.OnClickListener {

    private TextView mTvLeftBtn;
    private TextView mTvCenterBtn;
    private TextView mTvRightBtn;

    /**
     * This is the nested interface, not View.OnClickListener; while it is null, clicks are
     * dropped.
     */
    private OnClickListener mOnClickListener;

    public DialogTitle(Context context) {
        super(context);

        initView(context);
    }

    public DialogTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialogTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this view as its root, and the returned view is this
        // LinearLayout, so the three buttons are found inside it.
        View v = View.inflate(context, R.layout.layout_dialog_title, this);
        mTvLeftBtn = (TextView) v.findViewById(R.id.tv_left_btn);
        mTvCenterBtn = (TextView) v.findViewById(R.id.tv_center_btn);
        mTvRightBtn = (TextView) v.findViewById(R.id.tv_right_btn);

        // The center title forwards clicks too; the pickers' listeners switch on id and let it
        // fall to their default case.
        mTvLeftBtn.setOnClickListener(this);
        mTvCenterBtn.setOnClickListener(this);
        mTvRightBtn.setOnClickListener(this);

    }

    /**
     * Forwards the clicked TextView itself, so receivers switch on v.getId().
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    public void setTextStr(int viewId, String text) {
        switch (viewId) {
            case R.id.tv_left_btn:
                mTvLeftBtn.setText(text);
                break;
            case R.id.tv_center_btn:
                mTvCenterBtn.setText(text);
                break;
            case R.id.tv_right_btn:
                mTvRightBtn.setText(text);
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same id routing as the String overload, with the text taken from a string resource.
     */
    public void setTextStr(int viewId, @StringRes int textRes) {
        switch (viewId) {
            case R.id.tv_left_btn:
                mTvLeftBtn.setText(textRes);
                break;
            case R.id.tv_center_btn:
                mTvCenterBtn.setText(textRes);
                break;
            case R.id.tv_right_btn:
                mTvRightBtn.setText(textRes);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the drawable on the left edge and clears the other three compound drawables on that
     * view; a drawableRes of 0 removes it.
     */
    public void setTextLeftDrawable(int viewId, int drawableRes) {
        switch (viewId) {
            case R.id.tv_left_btn:
                mTvLeftBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                break;
            case R.id.tv_center_btn:
                mTvCenterBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                break;
            case R.id.tv_right_btn:
                mTvRightBtn.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * Puts the drawable on the right edge of whichever of the three views the id names. Only the
     * center view also gets drawable padding, passed through ScreenHelper.dip2pixels, and only
     * when padding is above 0.
     */
    public void setCenterTextRightDrawable(int viewId, int drawableRes, int padding) {
        switch (viewId) {
            case R.id.tv_left_btn:
                mTvLeftBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
                break;
            case R.id.tv_center_btn:
                mTvCenterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
                if (padding > 0) {
                    mTvCenterBtn.setCompoundDrawablePadding(ScreenHelper.dip2pixels(mTvCenterBtn.getContext(), padding));
                }
                break;
            case R.id.tv_right_btn:
                mTvRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
                break;

            default:
                break;
        }
    }

    /**
     * The size is in scaled pixels, so it follows the user's font scale setting.
     */
    public void setTextSize(int viewId, int sp) {
        switch (viewId) {
            case R.id.tv_left_btn:
                mTvLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                break;
            case R.id.tv_center_btn:
                mTvCenterBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                break;
            case R.id.tv_right_btn:
                mTvRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                break;

            default:
                break;
        }
    }

    /**
     * color is a packed ARGB value, not a color resource id.
     */
    public void setTextColor(int viewId, @ColorInt int color) {
        switch (viewId) {
            case R.id.tv_left_btn:
                mTvLeftBtn.setTextColor(color);
                break;
            case R.id.tv_center_btn:
                mTvCenterBtn.setTextColor(color);
                break;
            case R.id.tv_right_btn:
                mTvRightBtn.setTextColor(color);
                break;

            default:
                break;
        }
    }

    /**
     * Takes the nested OnClickListener, so this overload, not View.setOnClickListener, is chosen.
     * It replaces any earlier listener.
     */
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Inside this class the simple name OnClickListener means this interface and hides
     * View.OnClickListener, which is why the implements clause names the View one in full.
     */
    public interface OnClickListener {
        void onClick(View v);

    }

}
