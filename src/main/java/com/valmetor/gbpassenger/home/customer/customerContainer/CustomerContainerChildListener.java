package com.valmetor.gbpassenger.home.customer.customerContainer;

import com.valmetor.gbpassenger.home.subcontainer.SubContainerChildListener;

/**
 * Callbacks a private user's home page (now, book, airport) receives from CustomerContainerFragment:
 * the same set as a scene's sub-container child, so the container reaches both kinds alike.
 */
public interface CustomerContainerChildListener extends SubContainerChildListener {
}
