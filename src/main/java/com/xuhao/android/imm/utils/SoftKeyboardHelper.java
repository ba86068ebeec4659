/*
 * Registers itself for global layout callbacks on the root view. On each callback it compares the
 * root's height with the visible window frame and takes the gap as the keyboard height. Listeners
 * hear only transitions between closed and open, which are tracked in one flag.
 */
package com.xuhao.android.imm.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/** Watches a root view's visible height and tells listeners when the soft keyboard opens or closes. */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final View mRootView;
    private final int mThreshold;
    private boolean mOpened;

    public SoftKeyboardHelper(Context context, View rootView) {
        mRootView = rootView;
        // This is 100 dp in pixels, e.g. 300 px at density 3; smaller gaps, such as those left by
        // system bars, do not count as a keyboard.
        mThreshold = (int) (100 * context.getResources().getDisplayMetrics().density);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = mRootView.getRootView().getHeight() - r.height();
        // Opening needs a gap above the threshold and closing needs one below it, so a gap exactly
        // at the threshold changes nothing.
        if (!mOpened && heightDiff > mThreshold) {
            mOpened = true;
            // Iterating over a copy lets a listener add or remove listeners from inside its
            // callback.
            for (SoftKeyboardStateListener l : new ArrayList<>(mListeners)) {
                l.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mOpened && heightDiff < mThreshold) {
            mOpened = false;
            for (SoftKeyboardStateListener l : new ArrayList<>(mListeners)) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public boolean isSoftKeyboardOpened() {
        return mOpened;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.remove(listener);
    }
}
