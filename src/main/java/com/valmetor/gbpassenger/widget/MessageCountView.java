package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.valmetor.gbpassenger.R;

public class MessageCountView extends AppCompatTextView {

    public int mCount;
    public int maxCount;
    /**
     * Used when the maxCount attribute is not set in XML.
     */
    private static final int MAX_COUNT = 99;


    public MessageCountView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MessageCountView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageCountView, defStyleAttr, 0);
        maxCount = a.getInt(R.styleable.MessageCountView_maxCount, MAX_COUNT);
        a.recycle();
    }

    public void setMessageCount(String count) {
        int msgCount = 0;
        try {
            // A null or non-numeric string shows as 0.
            msgCount = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setMessageCount(msgCount);
    }

    public void setMessageCount(int count) {
        mCount = count;
        // Counts above maxCount show as "···": with the default of 99, 100 shows "···". Visibility
        // is left unchanged.
        setText(count <= maxCount ? String.valueOf(count) : "···");
    }

    public void setMessageCountVisable(int count) {
        mCount = count;
        setText(count <= maxCount ? String.valueOf(count) : "···");
        setMsgViewVisibilityByUnReadCount(count);
    }

    public void setMsgViewVisibilityByUnReadCount(int count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Acts only when the stored count is 0, showing or hiding the view with empty text.
     */
    public void setMessageVisibility(boolean visability) {
        if (getCount() == 0) {
            setText("");
            setVisibility(visability ? VISIBLE : GONE);
        }
    }

    /**
     * Empty text or "0" hides the view. Any other text, including a negative number, shows it.
     * mCount is not updated.
     */
    public void setMessageCountText(@NonNull CharSequence count) {
        setText(count);
        if (TextUtils.isEmpty(count)
                || "0".equals(count)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

}
