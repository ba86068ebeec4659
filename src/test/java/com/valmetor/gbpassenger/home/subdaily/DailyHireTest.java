/*
 * Drives a daily-hire order through the app's screens and then reads what the backend stored and
 * what the trip screens show. The flow runs in a fixed order: open the 日租包车 template, wait for the
 * SubDailyFragment, try to choose a driver before a time is set, pick the half-day package,
 * confirm the date picker, pick a start place, and submit. After submitting, the test expects one
 * order in the backend, follows the dispatch screen and then the current-trip screen, and checks
 * that a sub-order linked to the main order exists.
 */
package com.valmetor.gbpassenger.home.subdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.home.subairport.AirportSteps;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import standin.backend.BackendState;

/** Daily hire from the main screen's 日租包车 entry: package, time, start place, car; submit; a driver takes it. */
@RunWith(RobolectricTestRunner.class)
public class DailyHireTest {
    /**
     * This phone is used by no other test here; the later assertions that the customer holds
     * exactly one order, and then a sub-order at index 1, rely on that.
     */
    private static final String PHONE = "13800000011";

    @Test
    public void dailyHireOrderIsStored() {
        Activity main = AirportSteps.mainScreen(PHONE);
        AirportSteps.tapTemplate(main, "日租包车");
        SubDailyActivity daily = AppDriver.follow(SubDailyActivity.class);
        // Waiting for the fragment to be attached, then letting pending work settle, makes the
        // lookup on the next lines return the ready tab rather than null.
        AppDriver.waitUntil(() -> AirportSteps.fragment(daily.getSupportFragmentManager(), SubDailyFragment.class) != null);
        AirportSteps.settle();
        SubDailyFragment tab = AirportSteps.fragment(daily.getSupportFragmentManager(), SubDailyFragment.class);

        // The app's own check: no driver choice before a time is chosen.
        daily.findViewById(R.id.ordetail_select_driver_tvl).performClick();
        String noTime = daily.getString(R.string.home_hint_select_book_time);
        // The toast is polled rather than read at once, because the app may show it after queued
        // work runs; its text must equal the app's own hint string.
        assertTrue(AppDriver.waitUntil(() -> noTime.equals(ShadowToast.getTextOfLatestToast())));

        daily.findViewById(R.id.home_half_daily).performClick();
        daily.findViewById(R.id.daily_layout_make_order_time).performClick();
        // The pause gives the tab's child fragment manager time to add the "dataPicker" dialog;
        // the next line looks it up by that tag and confirms the picker's default time through the
        // title bar's right view.
        AppDriver.pause(300);
        ((TopBarView) ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("dataPicker")).getDialog().findViewById(R.id.date_picker_title)).getRightView().performClick();
        AirportSteps.settle();
        ((PickLocationLayout) daily.findViewById(R.id.daily_pick_location)).getBeginLayout().performClick();
        AirportSteps.pickPlace(daily, "北京站");
        // The submit button becomes enabled only once the package, time and start place are all
        // set, so the click waits for that.
        AppDriver.waitUntil(() -> daily.findViewById(R.id.daily_days_submit_order).isEnabled());
        daily.findViewById(R.id.daily_days_submit_order).performClick();
        AppDriver.waitUntil(() -> !AppDriver.standin().state.orders(AppDriver.standin().state.user(PHONE).customerId).isEmpty());

        List<BackendState.Order> orders = AppDriver.standin().state.orders(AppDriver.standin().state.user(PHONE).customerId);
        assertEquals(1, orders.size());
        BackendState.Order o = orders.get(0);
        assertEquals("7", o.data.get("serviceTypeId"));
        assertEquals("6001", o.data.get("sceneId"));
        // With the half-day package chosen, the stored order carries serviceTypeId "7", sceneId
        // "6001" and duration "240", as these three assertions require.
        assertEquals("240", o.data.get("duration"));
        assertTrue(String.valueOf(o.data.get("bookingStartAddr")).contains("北京站"));
        // The dispatch screen opens first after submitting, so it is followed before the current
        // trip; it is kept so that the test can check later that it finishes.
        DispatchOrderActivity dispatch = AppDriver.follow(DispatchOrderActivity.class);

        // The dispatch screen polls, finds a driver of the car group and accepts: the current trip of the sub-order opens.
        CurrentTripActivty trip = AppDriver.follow(CurrentTripActivty.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(trip).toString().contains("王师傅")));
        AppDriver.print(trip);
        assertTrue(AppDriver.texts(trip).toString().contains("京A12345"));
        assertTrue(dispatch.isFinishing());
        // The customer's second stored order is taken to be the sub-order created on acceptance;
        // its mainOrderNo must equal the main order's orderNo, and both orders must report status
        // 20.
        BackendState.Order sub = AppDriver.standin().state.orders(o.customerId).get(1);
        assertEquals(o.orderNo, sub.data.get("mainOrderNo"));
        assertEquals(20, sub.status());
        assertEquals(20, o.status());
    }
}
