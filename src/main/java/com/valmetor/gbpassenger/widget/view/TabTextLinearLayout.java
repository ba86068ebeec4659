/*
 * Stacks a padded label over a 20 by 2 dp underline. setTextSelect switches the colour, weight and
 * underline visibility together and sets the view's selected state.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab label with an underline; the selected tab shows bold dark text and its underline.
 */
public class TabTextLinearLayout extends LinearLayout {
    private final TextView mText;
    private final View mLine;

    public TabTextLinearLayout(Context context) {
        this(context, null);
    }

    public TabTextLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float d = getResources().getDisplayMetrics().density;
        mText = new TextView(context);
        mText.setTextSize(15);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding((int) (8 * d), (int) (8 * d), (int) (8 * d), (int) (6 * d));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLine = new View(context);
        mLine.setBackgroundColor(Color.parseColor("#ED6253"));
        addView(mLine, new LayoutParams((int) (20 * d), (int) (2 * d)));
        // Starts unselected, so a new tab has grey text and no underline.
        setTextSelect(false);
    }

    public void setTabText(CharSequence text) {
        mText.setText(text);
    }

    public void setTextSelect(boolean select) {
        mText.setTextColor(Color.parseColor(select ? "#222222" : "#999999"));
        mText.setTypeface(select ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // INVISIBLE keeps the underline's space, so the tab has the same height whether selected
        // or not.
        mLine.setVisibility(select ? VISIBLE : INVISIBLE);
        // setSelected on a ViewGroup also reaches its children, so state-list drawables on this
        // tab or its children follow the selection.
        setSelected(select);
    }
}
