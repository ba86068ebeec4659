package com.valmetor.gbpassenger.recyclerdivider;

import androidx.annotation.ColorInt;

/**
 * One side of an item's divider: shown or not, colour, thickness and start / end padding (dp).
 */
public class HqSideLine {
    public boolean isHave;
    public int color;
    public float widthDp;
    public float startPaddingDp;
    public float endPaddingDp;

    public HqSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
