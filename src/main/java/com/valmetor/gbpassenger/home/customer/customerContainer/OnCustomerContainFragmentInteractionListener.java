package com.valmetor.gbpassenger.home.customer.customerContainer;

/**
 * Callback from the private user's home pages to the hosting activity, used to switch the main top bar layout.
 */
public interface OnCustomerContainFragmentInteractionListener {

    /**
     * @param type 0 the normal top bar, 1 the confirm-page top bar
     */
    void onUpdateMainTopBar(int type);
}
