package com.valmetor.gbpassenger.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.home.customer.normal.CustomerNormalFragment;
import com.valmetor.gbpassenger.home.subairport.AirportSteps;
import com.valmetor.gbpassenger.home.suborder.SubOrderFragment;
import com.valmetor.gbpassenger.main.AccountSteps;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;
import com.valmetor.gbpassenger.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.backend.BackendState;

/** Call a car now or book one from the company main screen, wait for a driver. */
@RunWith(RobolectricTestRunner.class)
public class CallCarTest {

    @Test
    public void callNowShowsFeeThenDispatchFindsDriver() {
        Activity main = OrderSteps.companyHome("13800138001");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        sub.findViewById(R.id.pick_location_end_address).performClick();
        OrderSteps.pickAddress(sub, "北京南站");
        AppDriver.pause(1000);
        AppDriver.print(sub);
        List<String> shown = AppDriver.texts(sub);
        // The confirm page shows the fee estimate for the default car group.
        assertTrue(shown.toString(), shown.contains("预估") && shown.contains("立即用车"));
        String fee = shown.get(shown.indexOf("预估") + 1);
        // The user's usable coupon for a fare under 30 yuan is the 5-yuan 立减券 (the 10-yuan one needs 30): its text shows.
        assertTrue(shown.toString(), shown.contains("立减券已抵扣5.0元"));
        // The quota left (2000 yuan this month) is far above the fee: no over-quota tag.
        assertTrue(shown.toString(), !shown.contains(sub.getString(R.string.home_estimate_price_business_out_of_limited_fee_txt)));
        sub.findViewById(R.id.btn_commit_order).performClick();
        DispatchOrderActivity dispatch = AppDriver.follow(DispatchOrderActivity.class);
        AppDriver.print(dispatch);
        // The screen asks the backend every ten seconds whether a driver took the order.
        OrderSteps.later(10000);
        CurrentTripActivty trip = AppDriver.follow(CurrentTripActivty.class);
        AppDriver.print(trip);
        BackendState.Order o = AppDriver.standin().state.order(trip.getIntent().getStringExtra("orderNo"));
        assertEquals(20, o.status());
        assertTrue(String.valueOf(o.data.get("bookingEndAddr")).endsWith("北京南站"));
        assertEquals("天安门广场", o.data.get("bookingStartAddr"));
        assertEquals("王师傅", o.data.get("driverName"));
        // The app sends the fare before the coupon; the fee shown is that fare less the coupon (5 yuan), rounded.
        assertEquals(Math.round(Double.parseDouble(String.valueOf(o.data.get("estimatedAmount"))) - 5), Long.parseLong(fee));
    }

    @Test
    public void bookingWithTimeIsStoredWithThatTime() {
        Activity main = OrderSteps.companyHome("13800138002");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        Fragment booking = bookingTab(sub);
        DialogFragment picker = (DialogFragment) booking.getChildFragmentManager().findFragmentByTag("dataPicker");
        ViewGroup title = picker.getDialog().findViewById(R.id.date_picker_title);
        title.getChildAt(2).performClick();
        AppDriver.waitUntil(() -> true);
        String time = ((TextView) booking.getView().findViewById(R.id.home_normal_order_time)).getText().toString();
        AppDriver.print(sub);
        // The start is the reverse-geocoded address of where the user stands (by 天安门广场, 东城区东长安街 in 北京市).
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(sub).contains("北京市东城区东长安街")));
        submitTo(sub, booking, "颐和园");
        BackendState.Order o = AppDriver.standin().state.orders(AppDriver.standin().state.user("13800138002").customerId).get(0);
        assertEquals("2", o.data.get("serviceTypeId"));
        assertTrue(String.valueOf(o.data.get("bookingEndAddr")).endsWith("颐和园"));
        // The order is booked for the time the picker showed.
        Date booked = new Date(Long.parseLong(String.valueOf(o.data.get("bookingDate"))) * 1000);
        assertTrue(time, time.startsWith(new SimpleDateFormat("MM月dd日").format(booked)) && time.contains(new SimpleDateFormat("HH:mm").format(booked)));
    }

    @Test
    public void bookingDaysAheadWaitsInOrderPoolAndIsCancelledThere() {
        Activity main = OrderSteps.companyHome("13800138003");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        Fragment booking = bookingTab(sub);
        DialogFragment picker = (DialogFragment) booking.getChildFragmentManager().findFragmentByTag("dataPicker");
        // Drags the day wheel up to its last day (a week ahead), then confirms.
        View days = picker.getDialog().findViewById(R.id.taxi_date_picker_date_week);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5000}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, e[0], 10, e[1], 0);
            days.dispatchTouchEvent(ev);
            ev.recycle();
        }
        ((ViewGroup) picker.getDialog().findViewById(R.id.date_picker_title)).getChildAt(2).performClick();
        AppDriver.waitUntil(() -> true);
        submitTo(sub, booking, "颐和园");
        // The first poll finds the booking put into the order pool: the dispatch screen gives way to the pool screen.
        OrderSteps.later(10000);
        OrderPoolActivity pool = AppDriver.follow(OrderPoolActivity.class);
        BackendState.Order o = AppDriver.standin().state.order(pool.getIntent().getStringExtra("orderNo"));
        assertEquals(13, o.status());
        assertTrue(AppDriver.waitUntil(() -> ((TextView) pool.findViewById(R.id.tv_order_pool_tips)).getText().length() > 0));
        String tip = ((TextView) pool.findViewById(R.id.tv_order_pool_tips)).getText().toString();
        Date booked = new Date(Long.parseLong(String.valueOf(o.data.get("bookingDate"))) * 1000);
        assertTrue(tip, tip.contains(new SimpleDateFormat("MM月dd日 HH:mm").format(booked)));
        AppDriver.print(pool);
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        // Cancelling from the pool screen: its own question first, then the order is cancelled and the screen closes.
        OrderSteps.find(pool.getWindow().getDecorView(), "取消订单").performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderSteps.find(ask.getWindow().getDecorView(), pool.getString(R.string.order_pool_cancel_tips)) != null);
        OrderSteps.find(ask.getWindow().getDecorView(), "取消订单").performClick();
        assertTrue(AppDriver.waitUntil(pool::isFinishing));
        assertEquals(60, o.status());
        // Its own answer or the pushed status change (60), whichever comes first, tells the order is cancelled.
        assertTrue(ShadowToast.showedToast(pool.getString(R.string.order_pool_order_cancel))
                || ShadowToast.showedToast(pool.getString(R.string.order_pool_order_canceled)));
    }

    @Test
    public void bookingForTomorrowIsTakenFromThePoolAndOpensTheTrip() {
        Activity main = OrderSteps.companyHome("13800138005");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        Fragment booking = bookingTab(sub);
        DialogFragment picker = (DialogFragment) booking.getChildFragmentManager().findFragmentByTag("dataPicker");
        // The day wheel's second row: tomorrow.
        ((cn.xuhao.android.lib.widget.wheel.WheelPicker) picker.getDialog().findViewById(R.id.taxi_date_picker_date_week)).setSelectedItemPosition(1);
        ((ViewGroup) picker.getDialog().findViewById(R.id.date_picker_title)).getChildAt(2).performClick();
        AppDriver.waitUntil(() -> true);
        submitTo(sub, booking, "颐和园");
        OrderSteps.later(10000);
        OrderPoolActivity pool = AppDriver.follow(OrderPoolActivity.class);
        // A driver of the booked car group takes a booking for tomorrow from the pool; the pool screen opens the trip.
        CurrentTripActivty trip = AppDriver.follow(CurrentTripActivty.class);
        assertEquals(pool.getIntent().getStringExtra("orderNo"), trip.getIntent().getStringExtra("orderNo"));
        BackendState.Order o = AppDriver.standin().state.order(trip.getIntent().getStringExtra("orderNo"));
        assertEquals(20, o.status());
        assertEquals("王师傅", o.data.get("driverName"));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(trip).contains("王师傅")));
    }

    /** A private user who owes money (balance below zero) is refused the order and asked to recharge: 去充值 opens the wallet. */
    @Test
    public void privateUserOwingMoneyIsSentToTheWallet() {
        BackendState.User u = AppDriver.standin().state.userOrCreate("13800138006");
        u.userType = "0";
        u.extra.put("balance", -10.0);
        Activity main = AccountSteps.mainAccepted("13800138006");
        CustomerNormalFragment[] now = new CustomerNormalFragment[1];
        assertTrue(AppDriver.waitUntil(() -> (now[0] = AirportSteps.fragment(((FragmentActivity) main).getSupportFragmentManager(), CustomerNormalFragment.class)) != null && now[0].isVisible()));
        now[0].getView().findViewById(R.id.pick_location_end_address).performClick();
        OrderSteps.pickAddress(main, "北京南站");
        AppDriver.pause(1000);
        now[0].getView().findViewById(R.id.btn_commit_order).performClick();
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && OrderSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的账户余额不足，请先充值") != null));
        OrderSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.app_charge)).performClick();
        AppDriver.follow(WalletActivity.class);
        assertTrue(AppDriver.standin().state.orders(u.customerId).isEmpty());
    }

    /** The booking tab of 快速用车 with its time picker open. */
    private static Fragment bookingTab(MainSubActivity sub) {
        Fragment booking = OrderSteps.serviceTab(sub, "预约用车", SubOrderFragment.class);
        booking.getView().findViewById(R.id.home_normal_order_choose_time).performClick();
        AppDriver.waitUntil(() -> true);
        return booking;
    }

    /** Picks the end place and submits the booking: the dispatch screen opens. */
    private static void submitTo(MainSubActivity sub, Fragment booking, String end) {
        booking.getView().findViewById(R.id.pick_location_end_address).performClick();
        OrderSteps.pickAddress(sub, end);
        AppDriver.pause(1000);
        AppDriver.print(sub);
        booking.getView().findViewById(R.id.btn_commit_order).performClick();
        AppDriver.follow(DispatchOrderActivity.class);
    }

    @Test
    public void placePickedOnceIsHistoryThatThePickerDeletes() {
        Activity main = OrderSteps.companyHome("13800138004");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        sub.findViewById(R.id.pick_location_end_address).performClick();
        OrderSteps.pickAddress(sub, "北京南站");
        List<Map<String, Object>> addresses = AppDriver.standin().state.addresses(AppDriver.standin().state.user("13800138004").customerId);
        assertTrue(AppDriver.waitUntil(() -> addresses.stream().anyMatch(a -> "6".equals(a.get("type")))));
        AppDriver.pause(1100);
        sub.findViewById(R.id.pick_location_end_address).performClick();
        LocationPickerActivity picker = AppDriver.follow(LocationPickerActivity.class);
        RecyclerView list = picker.findViewById(R.id.location_pick_recyclerview);
        assertTrue(AppDriver.waitUntil(() -> OrderSteps.find(list, "北京南站") != null));
        View row = OrderSteps.find(list, "北京南站");
        while (row.getParent() != list) row = (View) row.getParent();
        row.findViewById(R.id.location_picker_delete).performClick();
        // The picker deletes it through the common-address route; the backend no longer holds it.
        assertTrue(AppDriver.waitUntil(() -> addresses.stream().noneMatch(a -> "6".equals(a.get("type")))));
    }
}
