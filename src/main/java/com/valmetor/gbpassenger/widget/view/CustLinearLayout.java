/*
 * Builds, in code, a vertical white sheet of three 50 dp rows added in order: male, female and
 * cancel. Choosing a gender row first marks it through performClick(int) and then calls
 * sexCallBack with the row's label and type; the cancel row only calls cancelCallBack. Both
 * listeners are optional and may be set at any time before a tap.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Gender picker sheet: "男" (type 1), "女" (type 0) and "取消". Picking reports the label and type;
 * performClick(type) marks the current choice.
 */
public class CustLinearLayout extends LinearLayout {
    public static final int TYPE_MALE = 1;
    public static final int TYPE_FEMALE = 0;

    public interface CustLinearLayoutListener {
        void sexCallBack(String sexStr, int type);
    }

    public interface CustLinearLayoutCancleListener {
        void cancelCallBack();
    }

    private CustLinearLayoutListener mListener;
    private CustLinearLayoutCancleListener mCancelListener;
    private final TextView mMale, mFemale;

    /**
     * There is only a Context constructor, so the sheet is created in code rather than from layout
     * XML.
     */
    public CustLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mMale = item("男", TYPE_MALE);
        mFemale = item("女", TYPE_FEMALE);
        TextView cancel = item("取消", -1);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) mCancelListener.cancelCallBack();
            }
        });
    }

    /**
     * Adds the row to this layout as a side effect; type -1 gives a row with no pick handler, as
     * used for cancel.
     */
    private TextView item(final String text, final int type) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        int h = (int) (50 * getResources().getDisplayMetrics().density);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        if (type >= 0) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights before reporting, so a listener that reads the rows' selected
                    // state sees the new choice.
                    performClick(type);
                    if (mListener != null) mListener.sexCallBack(text, type);
                }
            });
        }
        return tv;
    }

    /** Marks the given type (1 male, 0 female) as chosen. */
    public void performClick(int type) {
        mMale.setSelected(type == TYPE_MALE);
        mFemale.setSelected(type == TYPE_FEMALE);
        mMale.setTextColor(Color.parseColor(type == TYPE_MALE ? "#ED6253" : "#333333"));
        mFemale.setTextColor(Color.parseColor(type == TYPE_FEMALE ? "#ED6253" : "#333333"));
    }

    public void setCustLinearLayoutListener(CustLinearLayoutListener listener) {
        mListener = listener;
    }

    public void setCustLinearLayoutCancleListener(CustLinearLayoutCancleListener listener) {
        mCancelListener = listener;
    }
}
