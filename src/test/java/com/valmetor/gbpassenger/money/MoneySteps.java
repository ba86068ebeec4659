package com.valmetor.gbpassenger.money;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.wallet.WalletActivity;

import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendState;
import standin.backend.Routes;

/** Steps of the money jobs: from login through the privacy dialog and the drawer menu to the wallet. */
final class MoneySteps {
    private MoneySteps() {
    }

    /** Logs in, accepts the privacy dialog the main screen shows first, and returns the main screen. */
    static Activity mainAccepted(String phone) {
        Activity main = AppDriver.loginAndAgree(phone);
        AppDriver.pause(300);
        return main;
    }

    /** Opens the drawer and taps the menu entry with the given name. */
    static void drawerMenu(Activity main, String name) {
        main.findViewById(R.id.home_usecar_approval_company_iv).performClick();
        RecyclerView rv = main.findViewById(R.id.menu_recycleview);
        AppDriver.waitUntil(() -> rv.getChildCount() > 0 && item(rv, name) != null);
        item(rv, name).performClick();
    }

    private static View item(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(R.id.hq_personal_item);
            if (v != null && AppDriver.texts((Activity) rv.getContext()).size() > 0 && textOf(rv.getChildAt(i)).contains(name)) return v;
        }
        return null;
    }

    private static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(textOf(g.getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    /**
     * A finished trip of the user as the order and trip routes store it: car group, addresses, booking time,
     * mileage, and the settled fee; status 44 is waiting for the rider's payment, 50 finished.
     */
    static BackendState.Order trip(String phone, int status, String from, String to, String fee) {
        BackendState st = AppDriver.standin().state;
        BackendState.Order o = st.newOrder(st.user(phone).customerId, status);
        o.data.putAll(Routes.map("serviceTypeId", "1", "cityId", "1", "groupId", "2", "groupName", "经济型",
                "bookingDate", String.valueOf(System.currentTimeMillis() / 1000 - 3600), "bookingStartAddr", from, "bookingEndAddr", to,
                "startLat", 39.9, "startLng", 116.4, "endLat", 39.95, "endLng", 116.45, "estimatedAmount", fee, "mileage", "8.0",
                "duration", "20", "riderName", "乘车人", "riderPhone", phone, "payFlag", "1", "settleAmount", fee,
                "travelMileage", "8.0", "travelTime", "20", "finishTime", String.valueOf(System.currentTimeMillis() / 1000)));
        return o;
    }

    /** Taps the shown view (in the activity or the dialog on top) whose text is text. */
    static void tap(Activity a, String text) {
        View v = null;
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + AppDriver.texts(a));
        // A touch goes to the innermost clickable view under the finger.
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Hands the result of a finished activity to the one that started it for a result, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        AppDriver.waitUntil(child::isFinishing);
        org.robolectric.shadows.ShadowActivity c = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }

    /** Scrolls a list to its last row (header, footer) as a person swipes up. */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppDriver.pause(100);
    }

    /** The shown row of a list whose text contains text. */
    static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) if (textOf(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    /** Login, privacy, drawer → 我的钱包. */
    static WalletActivity toWallet(String phone) {
        Activity main = mainAccepted(phone);
        drawerMenu(main, "我的钱包");
        return AppDriver.follow(WalletActivity.class);
    }
}
