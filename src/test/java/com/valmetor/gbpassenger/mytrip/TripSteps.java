package com.valmetor.gbpassenger.mytrip;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;


import standin.backend.BackendState;

/** Steps the trip tests share: an order the user already has, the main screen, its current-trip card. */
public final class TripSteps {
    private TripSteps() {
    }

    /** A self-paid order of the user (made before login) with the fields the order area stores when the app submits one. */
    public static BackendState.Order order(String phone, int status) {
        return order(phone, status, false);
    }

    /** An order the company pays (payFlag -1, as the app sends for company payment) or the rider pays (payFlag 0). */
    public static BackendState.Order order(String phone, int status, boolean companyPaid) {
        BackendState state = AppDriver.standin().state;
        BackendState.User u = state.userOrCreate(phone);
        BackendState.Order o = state.newOrder(u.customerId, 15, companyPaid);
        o.data.put("serviceTypeId", "1");
        o.data.put("cityId", "1");
        o.data.put("groupId", "2");
        o.data.put("groupName", "经济型");
        o.data.put("bookingDate", String.valueOf(System.currentTimeMillis() / 1000));
        o.data.put("bookingStartAddr", "天安门广场");
        o.data.put("bookingEndAddr", "北京西站");
        o.data.put("startLat", 39.90331);
        o.data.put("startLng", 116.3976);
        o.data.put("endLat", 39.8948);
        o.data.put("endLng", 116.322);
        o.data.put("estimatedAmount", "32.5"); // the estimate; the fare comes from the trip as driven
        o.data.put("mileage", "8.4");
        o.data.put("duration", "17");
        o.data.put("riderName", u.name);
        o.data.put("riderPhone", phone);
        o.data.put("payFlag", companyPaid ? "-1" : "0");
        o.data.put("dispatching", false);
        while (o.status() < status && standin.backend.TripRoutes.advance(state, o.orderNo)) {
            // one status step at a time, as the trip goes
        }
        return o;
    }

    /** A finished order the company has settled (50), whose fee the rider has confirmed: fare items from the trip as driven. */
    public static BackendState.Order finishedOrder(String phone) {
        BackendState.Order o = settledOrder(phone, true);
        o.data.put("dissent", ""); // as the details' 确认 leaves it: an objection without words
        return o;
    }

    /** A finished and settled (50) order, company- or self-paid; a company-paid one still awaits the rider's fee confirmation. */
    public static BackendState.Order settledOrder(String phone, boolean companyPaid) {
        BackendState.Order o = order(phone, 40, companyPaid);
        AppDriver.standin().state.setOrderStatus(o, 50);
        return o;
    }

    /** Opens the drawer menu's "我的行程" on the main screen. */
    public static com.valmetor.gbpassenger.trips.TripsNewActivity myTrips(Activity main) {
        main.findViewById(R.id.home_usecar_approval_company_iv).performClick();
        View menu = main.findViewById(R.id.menu_recycleview);
        // The drawer slides open frame by frame: draw frames until the menu shows.
        View decor = main.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        AppDriver.waitUntil(() -> {
            decor.draw(frame);
            return find(menu, "我的行程") != null;
        });
        tap(menu, "我的行程");
        return AppDriver.follow(com.valmetor.gbpassenger.trips.TripsNewActivity.class);
    }

    /**
     * Logs in, opens the finished order from "我的行程" (the business tab for a company-paid "B" order, else the personal
     * one), and waits until its details (its fare) have loaded.
     */
    public static Activity finishedDetail(String phone, BackendState.Order order) {
        com.valmetor.gbpassenger.trips.TripsNewActivity trips = myTrips(main(phone));
        ((com.google.android.material.tabs.TabLayout) trips.findViewById(R.id.trips_tablayout)).getTabAt(order.orderNo.startsWith("B") ? 1 : 0).select();
        AppDriver.waitUntil(() -> find(trips.getWindow().getDecorView(), "北京西站") != null);
        tap(trips.getWindow().getDecorView(), "北京西站");
        Activity detail = AppDriver.follow(com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity.class);
        String fare = (String) order.data.get("settleAmount");
        AppDriver.waitUntil(() -> AppDriver.texts(detail).toString().contains(fare));
        return detail;
    }

    /** Logs in and accepts the privacy dialog the main screen shows first. */
    public static Activity main(String phone) {
        return AppDriver.loginAndAgree(phone);
    }

    /** Taps the main screen's current-trip card once the order shows on it. */
    public static <T extends Activity> T openFromHome(Activity main, Class<T> screen) {
        AppDriver.waitUntil(() -> main.findViewById(R.id.home_trip_list_view) != null && main.findViewById(R.id.home_trip_list_view).isShown());
        main.findViewById(R.id.home_trip_list_view).performClick();
        return AppDriver.follow(screen);
    }

    /** Taps the control that shows text (its nearest clickable ancestor), as a finger on the label would. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppDriver.waitUntil(() -> true);
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The dialog fragment the activity shows under tag, once it is up. */
    public static Dialog dialog(FragmentActivity a, String tag) {
        AppDriver.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null || f.getDialog() == null) throw new AssertionError("dialog " + tag + " not shown");
        return f.getDialog();
    }

    public static CurrentTripActivty currentTrip(String phone, int status) {
        BackendState.Order o = order(phone, status);
        return openFromHome(main(phone), CurrentTripActivty.class);
    }
}
