/*
 * Puts a clear icon in the right compound-drawable slot of an EditText and shows it only while the
 * field is focused and non-empty. Focus changes and text changes both recompute its visibility,
 * and an up-touch inside the icon area empties the text. The view is its own focus listener and
 * forwards focus events to any listener set by callers.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; tapping the
 * button empties the field.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Takes the right drawable from the layout as the icon; without one, a grey oval is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(Color.parseColor("#CCCCCC"));
            mClearDrawable = d;
        }
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables uses the drawable's own bounds, so a 16 dp square is set here once.
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // Calls super directly, because this class's setOnFocusChangeListener only stores an outer
        // listener and the internal one would never be installed.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private OnFocusChangeListener mOuterFocusListener;

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOuterFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from where the total right padding (icon plus its drawable
            // padding) begins to where the plain right padding begins, i.e. the icon column.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing runs onTextChanged, which hides the icon while focused. Returning true
                // consumes the event, so EditText's own touch handling is skipped for it.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mHasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (mOuterFocusListener != null) {
            mOuterFocusListener.onFocusChange(v, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus, the icon stays hidden whatever the text.
        if (mHasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
