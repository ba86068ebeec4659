package com.valmetor.gbpassenger.widget.focusbannerview.listener;

/**
 * Click on a banner page; position is the index in the image list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
