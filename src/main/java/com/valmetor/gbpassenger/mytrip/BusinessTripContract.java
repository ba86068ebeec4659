/*
 * Narrows the shared trip contract for the business-trip screen without adding members.
 */
package com.valmetor.gbpassenger.mytrip;

public class BusinessTripContract {
    interface BusinessTripView extends AbsTripContract.TripView {

    }

    interface Presenter extends AbsTripContract.TripPresenter {
    }
}
