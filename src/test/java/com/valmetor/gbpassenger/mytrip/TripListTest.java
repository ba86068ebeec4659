package com.valmetor.gbpassenger.mytrip;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.trips.TripsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendState;

/** Job 16: trip lists and the finished trip's details. */
@RunWith(RobolectricTestRunner.class)
public class TripListTest {
    private static final String PHONE = "13800001601";

    @Test
    public void businessTripListOpensFinishedOrderDetails() {
        BackendState.Order order = TripSteps.finishedOrder(PHONE);
        TripsNewActivity trips = TripSteps.myTrips(TripSteps.main(PHONE));
        ((TabLayout) trips.findViewById(R.id.trips_tablayout)).getTabAt(1).select();
        AppDriver.waitUntil(() -> TripSteps.find(trips.getWindow().getDecorView(), "北京西站") != null);
        AppDriver.print(trips);
        TripSteps.tap(trips.getWindow().getDecorView(), "北京西站");
        Activity detail = AppDriver.follow(CompleteOrderDetailNewActivity.class);
        String fare = (String) order.data.get("settleAmount");
        AppDriver.waitUntil(() -> AppDriver.texts(detail).toString().contains(fare));
        AppDriver.print(detail);
        assertTrue(AppDriver.texts(detail).toString().contains(fare));
    }
}
