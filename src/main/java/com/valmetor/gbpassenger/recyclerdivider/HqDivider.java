package com.valmetor.gbpassenger.recyclerdivider;

/**
 * The four side lines drawn around one item (built by HqDividerBuilder).
 */
public class HqDivider {
    public HqSideLine leftSideLine;
    public HqSideLine topSideLine;
    public HqSideLine rightSideLine;
    public HqSideLine bottomSideLine;

    public HqDivider(HqSideLine left, HqSideLine top, HqSideLine right, HqSideLine bottom) {
        this.leftSideLine = left;
        this.topSideLine = top;
        this.rightSideLine = right;
        this.bottomSideLine = bottom;
    }
}
