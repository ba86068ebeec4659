/*
 * Holds the pull offset, its previous value, the header height and whether a finger is down.
 * PtrFrameLayout writes the offset in moveTo and the height in onMeasure, then asks these methods
 * where the pull stands.
 */
package com.valmetor.gbpassenger.widget.refreshlayout.indicator;

/**
 * Pull state of a PtrFrameLayout: current and last offset of the content, header height and the
 * offset at which releasing starts a refresh.
 */
public class PtrIndicator {
    public static final int POS_START = 0;
    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private int mHeaderHeight;
    /**
     * With a 100 px header and a ratio of 1.2, the refresh line is 120 px.
     */
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private boolean mUnderTouch;

    public void setCurrentPos(int pos) {
        // Saves the old value, so a crossing can be found by comparing the two.
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getOffsetToRefresh() {
        // Truncates, so a 45 px header at 1.2 gives a line at 54, not 54.0.
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= getOffsetToRefresh();
    }

    public boolean hasLeftStartPosition() {
        return mCurrentPos > POS_START;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == POS_START;
    }

    public boolean crossRefreshLineFromTopToBottom() {
        // True only on the step that moves from above the line to on or below it. A move from 110
        // to 125 with a 120 line counts.
        return mLastPos < getOffsetToRefresh() && mCurrentPos >= getOffsetToRefresh();
    }

    public float getCurrentPercent() {
        // A header that has not been measured reports 0 instead of dividing by zero.
        return mHeaderHeight == 0 ? 0 : mCurrentPos * 1f / mHeaderHeight;
    }

    public void setUnderTouch(boolean underTouch) {
        mUnderTouch = underTouch;
    }

    public boolean isUnderTouch() {
        return mUnderTouch;
    }
}
