package com.valmetor.gbpassenger.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps on the main screens shared by the account part's tests. */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** Logs in as phone and accepts the privacy dialog the main screen shows first. */
    public static Activity mainAccepted(String phone) {
        Activity main = AppDriver.loginToMain(phone);
        View[] agree = new View[1];
        AppDriver.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tv_agree) != null) agree[0] = d.findViewById(R.id.tv_agree);
            }
            return agree[0] != null;
        });
        agree[0].performClick();
        AppDriver.pause(300);
        return main;
    }

    /** Lets time pass and draws frames, so animations driven by drawing (the drawer) run to their end. */
    public static void frames(Activity a) {
        Canvas c = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(c);
        }
    }

    /** Opens the left drawer with the head icon of the main screen. */
    public static void openDrawer(Activity main) {
        main.findViewById(R.id.home_usecar_approval_company_iv).performClick();
        AppDriver.pause(100);
        frames(main);
    }

    /** Opens the drawer and taps its menu entry named name. */
    public static void tapMenu(Activity main, String name) {
        openDrawer(main);
        RecyclerView rv = main.findViewById(R.id.menu_recycleview);
        AppDriver.waitUntil(() -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            frames(main);
            for (int j = 0; j < rv.getChildCount(); j++) {
                View row = rv.getChildAt(j);
                if (name.equals(((TextView) row.findViewById(R.id.hq_personal_name_tv)).getText().toString())) {
                    row.findViewById(R.id.hq_personal_item).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    /** Taps the shown view whose text is text, in the activity or the dialog on top. */
    public static void tapText(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text + " in " + AppDriver.texts(a));
        v.performClick();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
