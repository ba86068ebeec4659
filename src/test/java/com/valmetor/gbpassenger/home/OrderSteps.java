package com.valmetor.gbpassenger.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.home.subairport.AirportSteps;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;


import java.time.Duration;

/** Steps of the ordering tests: the company home's quick car use, pickers that answer the screen that opened them. */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** Logs in as a company user, accepts the privacy dialog and returns the main screen. */
    public static Activity companyHome(String phone) {
        return AppDriver.loginAndAgree(phone);
    }

    /** Taps the home template of the given name and opens the scene screen the app starts. */
    public static MainSubActivity openTemplate(Activity main, String name) {
        AirportSteps.tapTemplate(main, name);
        return AppDriver.follow(MainSubActivity.class);
    }

    /** Taps a service tab of the scene screen (即时用车, 预约用车) and returns the order fragment it shows. */
    public static Fragment serviceTab(MainSubActivity sub, String name, Class<? extends Fragment> type) {
        AirportSteps.tapRow(sub, R.id.type_tab_listview, name);
        AppDriver.waitUntil(() -> true);
        Fragment container = sub.getSupportFragmentManager().findFragmentByTag("SubContainerFragment");
        for (Fragment f : container.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.isVisible()) return f;
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** In the address picker the app opened: searches keyword and taps the first place found; hands it back to caller. */
    public static void pickAddress(Activity caller, String keyword) {
        LocationPickerActivity picker = AppDriver.follow(LocationPickerActivity.class);
        search(picker, keyword);
        tapListed(caller, picker, keyword);
    }

    /** Types a keyword into the address picker's search box; the screen searches once typing has paused for half a second. */
    public static void search(LocationPickerActivity picker, String keyword) {
        ((EditText) picker.findViewById(R.id.location_pick_edt_search_input)).setText(keyword);
        later(600);
    }

    /** Taps the listed place (found or history) named name; the picker hands it back to caller. */
    public static void tapListed(Activity caller, LocationPickerActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.location_pick_recyclerview);
        if (!AppDriver.waitUntil(() -> find(list, name) != null)) throw new AssertionError("not listed: " + AppDriver.texts(picker));
        View item = find(list, name);
        while (item.getId() != R.id.location_picker_content) item = (View) item.getParent();
        item.performClick();
        AppDriver.waitUntil(picker::isFinishing);
        returnResult(caller, picker);
    }

    /** Taps the view showing text and, until the screen closes, the views around it (a list row's own click target). */
    public static void tapUntilClosed(Activity screen, View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + AppDriver.texts(screen));
        while (v != null && !screen.isFinishing()) {
            v.performClick();
            AppDriver.waitUntil(() -> true);
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
    }

    /** The first view under root showing exactly text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Hands what a finished picker set back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        later(600);
    }

    /** Lets the screen's delayed steps (posted for later on the main thread) run, as time passing would. */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppDriver.pause(300);
    }
}
