/*
 * Holds a left and a right text view inflated from one layout into this LinearLayout, with setters
 * that take either a string resource id or a string. Each setter does nothing if its view was not
 * found, and rightTextView is public, so callers can also change it directly.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;

public class TwoTextViewLinearLayout extends LinearLayout {

    private TextView leftTextView;
    public TextView rightTextView;

    public TwoTextViewLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public TwoTextViewLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TwoTextViewLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.hq_two_textview_layout, this);
        leftTextView = findViewById(R.id.left_tv);
        rightTextView = findViewById(R.id.right_tv);
    }

    /**
     * 设置leftTextView内容
     */
    public void setLeftText(int stringId) {
        // A resource id of 0 or less is ignored and the current text is left unchanged; the string
        // overloads set any value, null included.
        if (stringId > 0 && leftTextView != null) {
            leftTextView.setText(stringId);
        }
    }

    /**
     * 设置leftTextView内容
     */
    public void setLeftText(String content) {
        if (leftTextView != null) {
            leftTextView.setText(content);
        }
    }

    /**
     * 设置rightTextView内容
     */
    public void setRightText(int stringId) {
        if (stringId > 0 && rightTextView != null) {
            rightTextView.setText(stringId);
        }
    }

    /**
     * 设置rightTextView内容
     */
    public void setRightText(String content) {
        if (rightTextView != null) {
            rightTextView.setText(content);
        }
    }

    private TabLinearLayoutListener mTabLinearLayoutListener;

    /**
     * Callback shape that reports a tab name together with an integer code.
     */
    public interface TabLinearLayoutListener {
        void tabClickCallBack(String tabName,int fragmentSupCode);
    }
}
