package com.valmetor.gbpassenger.im;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;

import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendState;
import standin.backend.TripRoutes;

/** Steps of the chat and push tests: an order taken by a driver, the main screen, its current trip, taps by text. */
public final class ImSteps {
    private ImSteps() {
    }

    /** Robolectric then creates and binds a service as the system does (BIND_AUTO_CREATE) instead of handing out no binder. */
    static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** An order of the user (made before login) as the order area stores a submitted one, then taken by a driver (20). */
    public static BackendState.Order orderWithDriver(String phone) {
        BackendState s = AppDriver.standin().state;
        BackendState.User u = s.userOrCreate(phone);
        BackendState.Order o = s.newOrder(u.customerId, 15);
        Object[] kv = {"serviceTypeId", "1", "cityId", "1", "groupId", "2", "groupName", "经济型",
                "bookingDate", String.valueOf(System.currentTimeMillis() / 1000), "bookingStartAddr", "北京站",
                "bookingEndAddr", "北京西站", "startLat", 39.9029, "startLng", 116.4271, "endLat", 39.8948, "endLng", 116.322,
                "estimatedAmount", "36.1", "mileage", "9.5", "duration", "25", "riderName", u.name, "riderPhone", phone,
                "payFlag", "0", "dispatching", false};
        for (int i = 0; i < kv.length; i += 2) o.data.put((String) kv[i], kv[i + 1]);
        TripRoutes.advance(s, o.orderNo);
        return o;
    }

    /** Logs in and accepts the privacy dialog the main screen shows first. */
    public static Activity main(String phone) {
        return AppDriver.loginAndAgree(phone);
    }

    /** The main screen's current-trip card, tapped once the order shows on it. */
    public static CurrentTripActivty currentTrip(Activity main) {
        AppDriver.waitUntil(() -> main.findViewById(R.id.home_trip_list_view) != null && main.findViewById(R.id.home_trip_list_view).isShown());
        main.findViewById(R.id.home_trip_list_view).performClick();
        return AppDriver.follow(CurrentTripActivty.class);
    }

    /** Taps the control that shows text (its nearest clickable ancestor) once it shows, as a finger on the label would. */
    public static void tap(View root, String text) {
        AppDriver.waitUntil(() -> find(root, text) != null);
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppDriver.waitUntil(() -> true);
    }

    /** The dialog now on top, once one shows. */
    public static Dialog dialog() {
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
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
}
