/*
 * Gives the private user's home container its presenter. It takes all its behaviour from
 * SubContainerPresenter except one lookup: which page class opens for a service type id. The view
 * and the service-type list go to the superclass untouched, and getNavigationClass is the only
 * override.
 */
package com.valmetor.gbpassenger.home.customer.customerContainer;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.fragment.BaseFragment;

import com.valmetor.gbpassenger.home.customer.airport.pickup.CustomerAirPortPickUpFragment;
import com.valmetor.gbpassenger.home.customer.airport.send.CustomerAirPortSendFragment;
import com.valmetor.gbpassenger.home.customer.normal.CustomerNormalFragment;
import com.valmetor.gbpassenger.home.customer.order.CustomerOrderFragment;
import com.valmetor.gbpassenger.home.subairportcarpool.carpool.pickup.SubAirPortCarpoolPickUpFragment;
import com.valmetor.gbpassenger.home.subairportcarpool.carpool.send.SubAirPortCarpoolSendFragment;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneServiceTypeBean;

import java.util.List;

/**
 * Presenter of the private user's home container: navigation tabs from the service types (first tab
 * selected), nearby cars from the socket, and the private user's page for each service type.
 */
public class CustomerContainerPresenter extends SubContainerPresenter implements CustomerContainerContract.CustomerPresenter {

    public CustomerContainerPresenter(@NonNull CustomerContainerContract.CustomerView view, List<UserSceneServiceTypeBean> serviceTypeList) {
        // The third argument, 4, is handed to SubContainerPresenter as is.
        super(view, serviceTypeList, 4);
    }

    @Override
    public Class<? extends BaseFragment> getNavigationClass(int typeId) {
        // Ids 2 and 8 share the order page, so typeId 8 yields CustomerOrderFragment. Ids 63 and
        // 65 reuse the airport carpool pages from the subairportcarpool package instead of pages
        // from the customer package.
        switch (typeId) {
            case 1:
                return CustomerNormalFragment.class;
            case 2:
            case 8:
                return CustomerOrderFragment.class;
            case 3:
                return CustomerAirPortPickUpFragment.class;
            case 5:
                return CustomerAirPortSendFragment.class;
            case 63:
                return SubAirPortCarpoolPickUpFragment.class;
            case 65:
                return SubAirPortCarpoolSendFragment.class;
            default:
                // Any id not listed, for example 4, 6 or 7, gets null, so a caller has to handle a
                // service type that has no page.
                return null;
        }
    }
}
