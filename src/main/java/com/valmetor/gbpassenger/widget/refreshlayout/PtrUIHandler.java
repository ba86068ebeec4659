package com.valmetor.gbpassenger.widget.refreshlayout;

import com.valmetor.gbpassenger.widget.refreshlayout.indicator.PtrIndicator;

/**
 * UI callbacks across the refresh cycle, from prepare through begin and complete to reset.
 * onUIPositionChange reports each header move with the touch state and status byte.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     *
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     *
     * @param frame
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     *
     * @param frame
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     *
     * @param frame
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * perform when sliding the header
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

}
