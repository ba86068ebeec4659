package com.valmetor.gbpassenger.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One button of an SYDialog. prop ACTION_PROP_NEGATIVE is drawn in the accent colour (used for
 * the confirming button), the others in grey; type ACTION_TYPE_BLOCK makes the text bold.
 */
public class SYDialogAction {
    public interface ActionListener {
        void onClick(SYDialog dialog, int index);
    }

    private final Context mContext;
    private final int mType;
    private final CharSequence mStr;
    private final int mProp;
    private final ActionListener mListener;
    private TextView mButton;

    public SYDialogAction(Context context, @TypeScope.ActionType int type, CharSequence str, @TypeScope.ActionProp int prop, ActionListener listener) {
        mContext = context;
        mType = type;
        mStr = str;
        mProp = prop;
        mListener = listener;
    }

    public SYDialogAction(Context context, CharSequence str, ActionListener listener) {
        this(context, TypeScope.ACTION_TYPE_NORMAL, str, TypeScope.ACTION_PROP_POSITIVE, listener);
    }

    public int getActionProp() {
        return mProp;
    }

    public TextView getButton() {
        return mButton;
    }

    /** Builds the button view; a click calls the listener with the dialog and this index. */
    public View buildActionView(final SYDialog dialog, final int index) {
        mButton = new TextView(mContext);
        mButton.setText(mStr);
        mButton.setGravity(Gravity.CENTER);
        mButton.setTextSize(16);
        mButton.setTextColor(mProp == TypeScope.ACTION_PROP_NEGATIVE ? Color.parseColor("#ED6253") : Color.parseColor("#555555"));
        if (mType == TypeScope.ACTION_TYPE_BLOCK) {
            mButton.setTypeface(Typeface.DEFAULT_BOLD);
        }
        mButton.setClickable(true);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(dialog, index);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return mButton;
    }
}
