package com.valmetor.gbpassenger.submitapply;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;

import org.robolectric.shadows.ShadowDialog;

/** Steps of the company travel jobs: the company main screen, its privacy dialog, home entries, drawer menu, activity results. */
public final class CompanySteps {
    private CompanySteps() {
    }

    /** Logs in as a new company user and accepts the main screen's privacy dialog. */
    public static HqMainDrawerActivity toMain(String phone) {
        HqMainDrawerActivity main = (HqMainDrawerActivity) AppDriver.loginToMain(phone);
        AppDriver.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        AppDriver.waitUntil(() -> true);
        return main;
    }

    /** Taps the home entry (template) with the given name. */
    public static void tapHomeEntry(HqMainDrawerActivity main, String name) {
        RecyclerView home = main.findViewById(R.id.recycler_view);
        final View[] item = new View[1];
        AppDriver.waitUntil(() -> {
            RecyclerView list = home.getChildCount() == 0 ? null : home.getChildAt(0).findViewById(R.id.home_approval_module_list);
            item[0] = list == null ? null : find(list, name);
            return item[0] != null;
        });
        if (item[0] == null) throw new AssertionError("no home entry " + name);
        item[0].performClick();
    }

    /** Scrolls the list, once it has rows, to the row showing text and returns that row's view. */
    public static View scrollTo(RecyclerView list, String text) {
        AppDriver.waitUntil(() -> list.getChildCount() > 0);
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            final int p = pos;
            AppDriver.waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null);
            View row = list.findViewHolderForAdapterPosition(p).itemView;
            if (hasText(row, text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** The direct child of the list whose texts include text. */
    static View find(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Hands the result of a finished screen back to the screen that opened it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        AppDriver.waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.waitUntil(() -> true);
    }
}
