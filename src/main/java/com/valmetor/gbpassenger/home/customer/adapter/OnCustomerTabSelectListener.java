/*
 * Receives tab taps by adapter position, split into selecting a new tab and tapping the current
 * tab again.
 */
package com.valmetor.gbpassenger.home.customer.adapter;

public interface OnCustomerTabSelectListener {
    void onSelect(int position);

    void onReSelect(int position);
}
