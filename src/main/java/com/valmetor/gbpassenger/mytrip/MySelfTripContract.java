package com.valmetor.gbpassenger.mytrip;

/**
 * Self-ordered trip list: the shared trip contract plus the tip shown when the user has no business authorisation.
 */
public class MySelfTripContract {
    interface MySelfTripView extends AbsTripContract.TripView {
        /** tips may be null. */
        void showNotBizAuthTip(String tips);
    }

    interface Presenter extends AbsTripContract.TripPresenter {
    }
}
