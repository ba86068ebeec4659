/*
 * Declares one callback, onRefresh, taking no arguments and returning nothing.
 */
package com.valmetor.gbpassenger.homemytrip;

public interface TripFragmentChildListener {
    void onRefresh();
}
