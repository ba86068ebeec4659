/*
 * The three rows are built in code, one TextView per ITEMS entry, and each tap reports its row's
 * index to the SelectListener. The mSelected flag ties the two ways out together. A tap sets it
 * before dismissing, so onDismiss reports nothing more. A back press or an outside tap leaves it
 * false, and onDismiss reports index 2. onCreateView clears the flag each time the view is built,
 * so a reused dialog reports a cancel again.
 */
package com.valmetor.gbpassenger.webview;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Bottom sheet for a web page's file chooser: take a photo (0), pick an image (1) or cancel (2).
 * Dismissing it any other way also reports cancel.
 */
public class SelectPictureDialog extends DialogFragment {

    /**
     * On a dismiss without a tap, the view passed is whatever getView returns at that point.
     */
    public interface SelectListener {
        void selected(View view, int id);
    }

    /**
     * The array order gives the ids passed to the listener: 0, 1 and 2.
     */
    private static final String[] ITEMS = {"拍照", "从相册选择", "取消"};
    private SelectListener mListener;
    private boolean mSelected;

    public void setSelectListener(SelectListener listener) {
        mListener = listener;
    }

    /**
     * False before the dialog is created and after it is dismissed.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog() == null ? null : getDialog().getWindow();
        if (w != null) {
            // Done in onStart, when the dialog window exists, to pin it to the bottom at full
            // width.
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mSelected = false;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 14dp of padding in pixels, e.g. 42 at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        for (int i = 0; i < ITEMS.length; i++) {
            // Final copy of the loop index for the click listener.
            final int id = i;
            TextView item = new TextView(getContext());
            item.setText(ITEMS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismissing, so onDismiss, triggered by this dismiss, does not
                    // also report a cancel.
                    mSelected = true;
                    dismissAllowingStateLoss();
                    if (mListener != null) mListener.selected(v, id);
                }
            });
            root.addView(item);
        }
        return root;
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is false only after a dismissal without a tap, which is reported as the cancel
        // index 2.
        if (!mSelected && mListener != null) mListener.selected(getView(), 2);
    }
}
