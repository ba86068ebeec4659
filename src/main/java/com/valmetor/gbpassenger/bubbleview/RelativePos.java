/*
 * Holds a pair of placement codes for a bubble, one from the horizontal set and one from the
 * vertical set, and turns them into the arrow side that faces the anchor. The two sets reuse the
 * values 0 to 4, so a code only has meaning together with the getter it came from.
 */
package com.valmetor.gbpassenger.bubbleview;

/**
 * Where a bubble sits relative to its anchor: a horizontal and a vertical relation.
 */
public class RelativePos {
    public static final int CENTER_HORIZONTAL = 0;
    public static final int TO_LEFT_OF = 1;
    public static final int TO_RIGHT_OF = 2;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;

    public static final int CENTER_VERTICAL = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;

    private int mHorizontalRelate;
    private int mVerticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        mHorizontalRelate = horizontalRelate;
        mVerticalRelate = verticalRelate;
    }

    public int getHorizontalRelate() {
        return mHorizontalRelate;
    }

    public int getVerticalRelate() {
        return mVerticalRelate;
    }

    /** Arrow side that points back at the anchor. */
    public BubbleStyle.ArrowDirection getArrowDirection() {
        // Vertical placement is checked first, so BELOW together with TO_RIGHT_OF gives Up; any
        // ALIGN or CENTER pairing falls through to None.
        if (mVerticalRelate == BELOW) return BubbleStyle.ArrowDirection.Up;
        if (mVerticalRelate == ABOVE) return BubbleStyle.ArrowDirection.Down;
        if (mHorizontalRelate == TO_RIGHT_OF) return BubbleStyle.ArrowDirection.Left;
        if (mHorizontalRelate == TO_LEFT_OF) return BubbleStyle.ArrowDirection.Right;
        return BubbleStyle.ArrowDirection.None;
    }
}
