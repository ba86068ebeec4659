package com.valmetor.gbpassenger.home.subbus;

import static org.junit.Assert.assertTrue;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.subairport.AirportSteps;
import com.valmetor.gbpassenger.mytrip.TripSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendState;

/** The details of a bus order the backend holds (no screen of the app submits one), from the main screen's current-trip card. */
@RunWith(RobolectricTestRunner.class)
public class BusTripDetailsTest {
    private static final String PHONE = "13800000014";

    @Test
    public void busOrderDetailsShowTheTrip() {
        BackendState state = AppDriver.standin().state;
        BackendState.Order o = state.newOrder(state.userOrCreate(PHONE).customerId, 20);
        Map<String, Object> d = new HashMap<>();
        d.put("serviceTypeId", "1");
        d.put("cityId", "1");
        d.put("groupId", "2");
        d.put("groupName", "经济型");
        d.put("bookingDate", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        d.put("bookingStartAddr", "天安门广场");
        d.put("bookingEndAddr", "北京南站");
        d.put("startLat", 39.90331);
        d.put("startLng", 116.3976);
        d.put("endLat", 39.8652);
        d.put("endLng", 116.3786);
        d.put("riderName", "用户0014");
        d.put("riderPhone", PHONE);
        d.put("specialCar", 1);
        d.put("estimatedAmount", "35.0");
        d.put("driverName", "赵师傅");
        d.put("driverPhone", "13800000002");
        d.put("licensePlates", "京B23456");
        o.data.putAll(d);
        // The card of the user's one current order opens the bus trip details for a bus order.
        SubBusTripDetailsActivity bus = TripSteps.openFromHome(AirportSteps.mainScreen(PHONE), SubBusTripDetailsActivity.class);
        AirportSteps.settle();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(bus).contains("赵师傅")));
        List<String> shown = AppDriver.texts(bus);
        assertTrue(shown.toString(), shown.contains("天安门广场") && shown.contains("北京南站") && shown.contains("京B23456"));
        assertTrue(shown.contains(bus.getString(R.string.my_bus_trip_order_number_fee, "35.0")));
        // The booking time the order holds (the seconds the app sends when ordering) shows as that time.
        long booked = Long.parseLong(String.valueOf(d.get("bookingDate"))) * 1000;
        assertTrue(shown.toString(), shown.contains(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(booked))));
    }
}
