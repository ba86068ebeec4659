package com.valmetor.gbpassenger.home.subairport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;


import java.time.Duration;
import java.util.function.Supplier;

/** Steps shared by the airport part's tests: from login through the privacy dialog to the main screen's templates. */
public final class AirportSteps {
    private AirportSteps() {
    }

    /** Logs in as phone and accepts the privacy dialog the main screen shows first. */
    public static Activity mainScreen(String phone) {
        Activity main = AppDriver.loginAndAgree(phone);
        AppDriver.pause(300);
        return main;
    }

    /** Taps the main screen's template entry whose name is shown as name. */
    public static void tapTemplate(Activity main, String name) {
        tapRow(main, R.id.home_approval_module_list, name);
    }

    /** Taps the row that shows text of the RecyclerView listId on screen, looked up on each try (it may come with a late backend answer). */
    public static void tapRow(Activity screen, int listId, String text) {
        rowUnder(() -> screen.findViewById(listId), text).performClick();
    }

    /** The RecyclerView row under root that shows text. */
    public static View row(View root, String text) {
        return rowUnder(() -> root, text);
    }

    /** The RecyclerView row showing text under the view that root supplies, asked for again on each try. */
    private static View rowUnder(Supplier<View> root, String text) {
        AppDriver.waitUntil(() -> find(root.get(), text) != null);
        View v = find(root.get(), text);
        if (v == null) throw new AssertionError("no row " + text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Picks a place on the address picker by searching its name, and hands it back to the caller. */
    public static void pickPlace(Activity caller, String name) {
        LocationPickerActivity lp = AppDriver.follow(LocationPickerActivity.class);
        ((EditText) lp.findViewById(R.id.location_pick_edt_search_input)).setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row(lp.findViewById(R.id.location_pick_recyclerview), name).findViewById(R.id.location_picker_content).performClick();
        returnResult(caller, lp);
    }

    /** The fragment of that class among fm's fragments and their children, or null. */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
            T in = fragment(f.getChildFragmentManager(), c);
            if (in != null) return in;
        }
        return null;
    }

    /** Hands the result the finished callee set back to the caller, as the system would. */
    public static void returnResult(Activity caller, Activity callee) {
        if (!AppDriver.waitUntil(callee::isFinishing)) throw new AssertionError(callee.getClass().getSimpleName() + " did not finish: " + AppDriver.texts(callee));
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    /** Lets the app's delayed refreshes (postDelayed up to a second) run, and the backend answer them. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppDriver.pause(800);
    }

    /** The first view under root showing text. */
    public static View find(View root, String text) {
        if (root == null) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
