/*
 * Collects up to four side lines through chained setters and turns them into an HqDivider; calling
 * a setter again replaces the earlier line for that side.
 */
package com.valmetor.gbpassenger.recyclerdivider;

import androidx.annotation.ColorInt;

/**
 * Builds an HqDivider side by side; sides left unset are not drawn.
 */
public class HqDividerBuilder {
    private HqSideLine left, top, right, bottom;

    /**
     * Widths and paddings stay in dp here; the decoration converts them to pixels only when it
     * measures and draws.
     */
    public HqDividerBuilder setLeftSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = new HqSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public HqDividerBuilder setTopSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new HqSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public HqDividerBuilder setRightSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new HqSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public HqDividerBuilder setBottomSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new HqSideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public HqDivider create() {
        // One shared hidden line fills every unset side, so the divider never holds a null side
        // and the decoration can read isHave without a null check.
        HqSideLine none = new HqSideLine(false, 0, 0, 0, 0);
        return new HqDivider(left != null ? left : none, top != null ? top : none,
                right != null ? right : none, bottom != null ? bottom : none);
    }
}
