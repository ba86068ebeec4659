/*
 * Runs the company template's pick-up tab end to end. The flight picker refuses a date without a
 * number, and an unknown number gets the backend's message with no confirm dialog. A number for
 * tomorrow is confirmed and shown on the tab, then a 30-minute wait after landing and a drop-off
 * place are chosen and the order is committed. The stored order's flight fields and booking time
 * are checked, and the push screen is started directly with a DispatchOrder parsed from JSON. A
 * second test checks that the way-point entry opens before any flight is chosen.
 */
package com.valmetor.gbpassenger.home.subairport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.AirlinePickerActivity;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.dispatchorder.data.DispatchOrder;
import com.valmetor.gbpassenger.home.airport.AirportOrderPushActivity;
import com.valmetor.gbpassenger.home.subairport.pickup.SubAirPortPickUpFragment;
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointAddressListActivity;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import standin.backend.BackendState;

/** Airport pick-up from the main screen's template: flight number, drop-off place, submit; then the airport push screen. */
@RunWith(RobolectricTestRunner.class)
public class AirportPickUpTest {
    /**
     * Both tests log in with this number, and orders are read back by this user's customer id.
     */
    private static final String PHONE = "13800000001";

    /** Opens the picker from the pick-up tab, types number and confirms the flight date (row day: 1 today, 2 tomorrow); returns the picker. */
    static AirlinePickerActivity queryFlight(PickLocationLayout addresses, String number, int day) {
        // On this tab the begin field opens the flight picker, not an address picker.
        addresses.getBeginLayout().performClick();
        AirlinePickerActivity picker = AppDriver.follow(AirlinePickerActivity.class);
        ((EditText) picker.findViewById(R.id.airline_picker_et_num)).setText(number);
        // The time field opens the date dialog tagged dataPicker, and the pause lets it show
        // before it is looked up.
        picker.findViewById(R.id.airline_picker_tv_time).performClick();
        AppDriver.pause(300);
        Dialog days = ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("dataPicker")).getDialog();
        ((WheelPicker) days.findViewById(R.id.air_line_picker_date_dialog_day)).setSelectedItemPosition(day);
        // Confirming the date starts the flight query; callers wait for the toast or the confirm
        // dialog that follows.
        days.findViewById(R.id.tv_right_btn).performClick();
        return picker;
    }

    /** Logs in and opens the 接机 tab of the company car-use template; returns the tab. */
    static SubAirPortPickUpFragment pickUpTab() {
        Activity main = AirportSteps.mainScreen(PHONE);
        AirportSteps.tapTemplate(main, "因公用车");
        MainSubActivity sub = AppDriver.follow(MainSubActivity.class);
        AirportSteps.tapRow(sub, R.id.type_tab_listview, "接机");
        // The pause lets the tab switch and its delayed loads finish before the fragment is
        // searched.
        AppDriver.pause(1100);
        return AirportSteps.fragment(sub.getSupportFragmentManager(), SubAirPortPickUpFragment.class);
    }

    @Test
    public void pickUpOrderCarriesTheFlight() throws Exception {
        SubAirPortPickUpFragment tab = pickUpTab();
        MainSubActivity sub = (MainSubActivity) tab.getActivity();
        PickLocationLayout addresses = tab.getView().findViewById(R.id.airport_pick_address_layout);

        // The picker's own check: no date (and no query) without a flight number.
        addresses.getBeginLayout().performClick();
        // The date is tapped while the number field is still empty, so the picker only toasts its
        // request for a number.
        AirlinePickerActivity empty = AppDriver.follow(AirlinePickerActivity.class);
        empty.findViewById(R.id.airline_picker_tv_time).performClick();
        assertEquals(empty.getString(R.string.airline_please_input_airline_num), ShadowToast.getTextOfLatestToast());
        empty.finish();
        // The picker is closed by hand, and the pause lets the tab settle before the picker is
        // opened again.
        AppDriver.pause(1100);

        // An unknown number: the backend's message, no flight to confirm.
        AirlinePickerActivity unknown = queryFlight(addresses, "XX999", 1);
        assertTrue(AppDriver.waitUntil(() -> "未查询到该航班信息".equals(ShadowToast.getTextOfLatestToast())));
        // No confirm dialog fragment means no flight came back to confirm.
        assertTrue(unknown.getSupportFragmentManager().findFragmentByTag("sure_flight_info_dialog") == null);
        unknown.finish();
        AppDriver.pause(1100);

        // Row 2 is tomorrow, so the flight has not landed yet and the tab shows the landing-time
        // row checked below.
        AirlinePickerActivity picker = queryFlight(addresses, "CA1234", 2);
        AppDriver.waitUntil(() -> picker.getSupportFragmentManager().findFragmentByTag("sure_flight_info_dialog") != null);
        // The pause lets the confirm dialog lay out its views before its button is looked up.
        AppDriver.pause(300);
        ((DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("sure_flight_info_dialog")).getDialog().findViewById(R.id.tv_sure_btn).performClick();
        // returnResult waits for the picker to finish and then hands its result to sub, which puts
        // the flight on the tab.
        AirportSteps.returnResult(sub, picker);
        assertTrue(AppDriver.texts(sub).contains("CA1234"));
        // Tomorrow's flight is not landing yet: the landing-time row shows, and 落地后30分钟 is chosen there.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_get_out_addr_and_fall_ground).getVisibility());
        tab.getView().findViewById(R.id.tv_fall_ground).performClick();
        AppDriver.waitUntil(() -> tab.getFragmentManager().findFragmentByTag("reception_choice_time_dialog") != null);
        Dialog later = ((DialogFragment) tab.getFragmentManager().findFragmentByTag("reception_choice_time_dialog")).getDialog();
        WheelPicker minutes = later.findViewById(R.id.wheel_picker_choice_time);
        // The row is found by its label in the wheel's data rather than by a fixed position.
        minutes.setSelectedItemPosition(minutes.getData().indexOf("30"));
        later.findViewById(R.id.tv_right_btn).performClick();
        AirportSteps.settle();

        AppDriver.pause(1100);
        addresses.getEndLayout().performClick();
        AirportSteps.pickPlace(sub, "北京站");
        tab.getView().findViewById(R.id.btn_commit_order).performClick();
        AppDriver.follow(DispatchOrderActivity.class);

        List<BackendState.Order> orders = AppDriver.standin().state.orders(AppDriver.standin().state.user(PHONE).customerId);
        // Exactly one order: the earlier picker runs submitted nothing.
        assertEquals(1, orders.size());
        BackendState.Order o = orders.get(0);
        assertEquals("3", o.data.get("serviceTypeId"));
        assertEquals("CA1234", o.data.get("airlineNum"));
        // The arrival code comes from the flight data the backend returned for the number, not
        // from anything the test typed.
        assertEquals("PEK", o.data.get("arrCode"));
        assertTrue(String.valueOf(o.data.get("bookingEndAddr")).contains("北京站"));
        // Booked for half an hour after the landing time the app sent (China time).
        SimpleDateFormat china = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        china.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        // airlineDate is read as Shanghai local time. For example, a landing at 10:00:00 gives
        // millis L, and bookingDate must be (L + 1,800,000) / 1000, the seconds at 10:30:00.
        long landed = china.parse(String.valueOf(o.data.get("airlineDate"))).getTime();
        assertEquals((landed + 30 * 60000L) / 1000, Long.parseLong(String.valueOf(o.data.get("bookingDate"))));

        // The airport push screen opens from a push only (no on-screen entry); started with the app's own start().
        DispatchOrder push = new com.google.gson.Gson().fromJson("{\"serviceTypeId\":3,\"order\":{\"orderNo\":\"" + o.orderNo
                + "\",\"serviceCityId\":1,\"driverName\":\"王师傅\",\"licensePlates\":\"京A12345\"}}", DispatchOrder.class);
        // The JSON carries the order number just created, so the push screen opens on that order.
        AirportOrderPushActivity.start(sub, push, false);
        AirportOrderPushActivity pushed = AppDriver.follow(AirportOrderPushActivity.class);
        // The screen must show the pick-up state text and the driver line formatted with the name
        // and plate given in the JSON.
        assertTrue(AppDriver.texts(pushed).contains(pushed.getString(R.string.home_air_order_push_state_pick)));
        assertTrue(AppDriver.texts(pushed).contains(pushed.getString(R.string.home_air_order_push_driver_info, "王师傅", "京A12345")));
    }

    @Test
    public void wayPointCanBeAddedBeforeAFlightIsChosen() {
        PickLocationLayout addresses = pickUpTab().getView().findViewById(R.id.airport_pick_address_layout);
        addresses.getWayPointLayout().performClick();
        // follow fails unless the way-point list screen opens, so that is the whole check.
        AppDriver.follow(HqWayPointAddressListActivity.class);
    }
}
