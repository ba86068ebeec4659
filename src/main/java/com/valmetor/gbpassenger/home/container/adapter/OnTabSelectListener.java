/*
 * Callback for tab taps that tells a tap on a new tab from a tap on the current one.
 */
package com.valmetor.gbpassenger.home.container.adapter;

public interface OnTabSelectListener {

    void onSelect(int position);

    void onReSelect(int position);
}
