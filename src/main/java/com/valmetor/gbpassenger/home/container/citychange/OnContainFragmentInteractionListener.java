package com.valmetor.gbpassenger.home.container.citychange;

/**
 * Lets a contained fragment report a height used to update the main top bar.
 */
public interface OnContainFragmentInteractionListener {
    void onUpdateMainTopBar(int height);
}
