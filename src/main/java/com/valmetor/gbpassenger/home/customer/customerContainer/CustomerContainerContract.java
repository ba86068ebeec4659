package com.valmetor.gbpassenger.home.customer.customerContainer;

import com.valmetor.gbpassenger.home.subcontainer.SubContainerContract;

/**
 * Contract of the private user's home container: the same navigation and nearby-car duties as a
 * scene's sub-container, with the private user's pages.
 */
public interface CustomerContainerContract {
    interface CustomerView extends SubContainerContract.SubView {
    }

    interface CustomerPresenter extends SubContainerContract.SubPresenter {
    }
}
