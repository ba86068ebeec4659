package com.valmetor.gbpassenger.widget.refreshlayout;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and is told through onRefreshBegin when one begins
 * on the given frame.
 */
public interface PtrHandler {
    /**
     * To check if the content view can do refresh. For example, if the content is a ListView, it
     * should check the position of the first visible item and the item's top. If it is a scroll view,
     * just check the top
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * When refresh begin
     */
    void onRefreshBegin(final PtrFrameLayout frame);
}
