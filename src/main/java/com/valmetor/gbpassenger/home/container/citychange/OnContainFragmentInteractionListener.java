package com.valmetor.gbpassenger.home.container.citychange;

/**
 * Lets a contained fragment report the center type used to update the main top bar.
 */
public interface OnContainFragmentInteractionListener {
    void onUpdateMainTopBar(int centerType);
}
