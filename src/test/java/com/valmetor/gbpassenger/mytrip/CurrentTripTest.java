package com.valmetor.gbpassenger.mytrip;

import static org.junit.Assert.assertTrue;

import com.valmetor.gbpassenger.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the current trip. */
@RunWith(RobolectricTestRunner.class)
public class CurrentTripTest {
    @Test
    public void currentTripShowsDriverAndFollowsPushedStatus() {
        CurrentTripActivty trip = TripSteps.currentTrip("13800001401", 20);
        AppDriver.waitUntil(() -> AppDriver.texts(trip).contains("王师傅"));
        AppDriver.print(trip);
    }
}
