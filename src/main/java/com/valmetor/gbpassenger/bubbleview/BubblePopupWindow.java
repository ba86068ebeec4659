/*
 * Wraps a bubble view in a popup with a transparent background and places it beside an anchor
 * view. showArrowTo sets the bubble's arrow direction from the RelativePos, measures the content
 * at its natural size, and derives window coordinates from the anchor's location and size. The
 * arrow offset kept here is also passed to the bubble, and in the centered cases it shifts the
 * window the opposite way so the arrow tip stays over the anchor's middle.
 */
package com.valmetor.gbpassenger.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup holding a bubble view, placed next to an anchor view as a RelativePos says, with the
 * bubble's arrow pointing at the anchor.
 */
public class BubblePopupWindow extends PopupWindow {
    private final BubbleStyle mBubbleView;
    private final View mContentView;
    private int mArrowPosDelta;

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView = contentView;
        mBubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // Called last, this leaves the popup focusable and dismissible by outside touches,
        // overriding the setFocusable(false) above.
        setCancelOnTouchOutside(true);
    }

    public void setArrowPosDelta(int delta) {
        mArrowPosDelta = delta;
        if (mBubbleView != null) {
            mBubbleView.setArrowPosDelta(delta);
        }
    }

    /** Inner padding of the bubble (px). */
    public void setPadding(int left, int top, int right, int bottom) {
        if (mBubbleView != null) {
            mBubbleView.getView().setPadding(left, top, right, bottom);
        }
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    /**
     * Shows the bubble at pos relative to anchor; marginH / marginV are extra gaps (px) between
     * anchor and bubble.
     */
    public void showArrowTo(View anchor, RelativePos pos, int marginH, int marginV) {
        if (pos == null) {
            pos = new RelativePos(RelativePos.CENTER_HORIZONTAL, RelativePos.BELOW);
        }
        if (mBubbleView != null) {
            // Set before measuring because the bubble adds the arrow height to its padding on that
            // side, which changes the measured size.
            mBubbleView.setArrowDirection(pos.getArrowDirection());
        }
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = mContentView.getMeasuredWidth(), h = mContentView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int ax = loc[0], ay = loc[1], aw = anchor.getWidth(), ah = anchor.getHeight();
        int x, y;
        switch (pos.getHorizontalRelate()) {
            case RelativePos.TO_LEFT_OF: x = ax - w - marginH; break;
            case RelativePos.TO_RIGHT_OF: x = ax + aw + marginH; break;
            case RelativePos.ALIGN_LEFT: x = ax + marginH; break;
            case RelativePos.ALIGN_RIGHT: x = ax + aw - w - marginH; break;
            // Example: anchor at x 100 with width 80, bubble width 40 and delta 10 give x 110; the
            // bubble moves its arrow right by 10, so the tip lands at 140, the anchor's center.
            default: x = ax + (aw - w) / 2 - mArrowPosDelta; break;
        }
        switch (pos.getVerticalRelate()) {
            case RelativePos.ABOVE: y = ay - h - marginV; break;
            case RelativePos.BELOW: y = ay + ah + marginV; break;
            case RelativePos.ALIGN_TOP: y = ay + marginV; break;
            case RelativePos.ALIGN_BOTTOM: y = ay + ah - h - marginV; break;
            default: y = ay + (ah - h) / 2 - mArrowPosDelta; break;
        }
        // A popup already showing is moved in place, and the -1 sizes keep its current size;
        // coordinates are clamped at 0 so a bubble past the top or left edge is pinned there.
        if (isShowing()) {
            update(Math.max(0, x), Math.max(0, y), -1, -1);
        } else {
            showAtLocation(anchor, Gravity.START | Gravity.TOP, Math.max(0, x), Math.max(0, y));
        }
    }
}
