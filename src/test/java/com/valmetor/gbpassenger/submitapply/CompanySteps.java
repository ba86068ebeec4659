package com.valmetor.gbpassenger.submitapply;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.examinapply.ExaminApplyActivity;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;


import java.util.HashMap;
import java.util.Map;

import standin.backend.CompanyRoutes;

/** Steps of the company travel jobs: the company main screen, its privacy dialog, home entries, drawer menu, activity results. */
public final class CompanySteps {
    private CompanySteps() {
    }

    /** Logs in as a new company user and accepts the main screen's privacy dialog. */
    public static HqMainDrawerActivity toMain(String phone) {
        return (HqMainDrawerActivity) AppDriver.loginAndAgree(phone);
    }

    /** Opens the left drawer from the head icon and taps its menu entry with the given name. */
    public static void tapDrawerEntry(HqMainDrawerActivity main, String name) {
        AppDriver.pause(1100);
        main.findViewById(R.id.home_usecar_approval_company_iv).performClick();
        AppDriver.waitUntil(() -> true);
        scrollTo(main.findViewById(R.id.menu_recycleview), name).findViewById(R.id.hq_personal_item).performClick();
    }

    /** Opens the approval screen from the drawer's 申请审批 entry. */
    public static ExaminApplyActivity toApprovals(HqMainDrawerActivity main) {
        tapDrawerEntry(main, "申请审批");
        return AppDriver.follow(ExaminApplyActivity.class);
    }

    /** Stores an application of the user with the given phone, as the submit endpoint does. */
    public static Map<String, Object> application(String phone, String reason) {
        Map<String, String> f = new HashMap<>();
        f.put("sceneId", "3001");
        f.put("templateId", "3");
        f.put("startDate", "2026-12-20");
        f.put("endDate", "2026-12-22");
        f.put("startCityId", "1");
        f.put("targetCityIds", "2");
        f.put("endCityId", "1");
        f.put("applyReason", reason);
        return CompanyRoutes.addApplication(AppDriver.standin().state, AppDriver.standin().state.userOrCreate(phone), f);
    }

    /** Taps the home entry (template) with the given name. */
    public static void tapHomeEntry(HqMainDrawerActivity main, String name) {
        RecyclerView home = main.findViewById(R.id.recycler_view);
        final View[] item = new View[1];
        final boolean[] expanded = new boolean[1];
        AppDriver.waitUntil(() -> {
            View top = home.getChildCount() == 0 ? null : home.getChildAt(0);
            RecyclerView list = top == null ? null : top.findViewById(R.id.home_approval_module_list);
            item[0] = list == null ? null : find(list, name);
            View arrow = top == null ? null : top.findViewById(R.id.approval_arrow_iv);
            if (item[0] == null && !expanded[0] && arrow != null && arrow.isShown() && arrow.getHeight() > 0) {
                // More than three entries: the list shows three until the arrow (once laid out with its picture) is tapped.
                arrow.performClick();
                expanded[0] = true;
            }
            return item[0] != null;
        });
        if (item[0] == null) throw new AssertionError("no home entry " + name);
        item[0].performClick();
    }

    /** Scrolls the list, as its rows arrive, to the row showing text and returns that row's view. */
    public static View scrollTo(RecyclerView list, String text) {
        final View[] row = new View[1];
        AppDriver.waitUntil(() -> {
            for (int pos = 0; pos < list.getAdapter().getItemCount() && row[0] == null; pos++) {
                list.scrollToPosition(pos);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
                if (h != null && hasText(h.itemView, text)) row[0] = h.itemView;
            }
            return row[0] != null;
        });
        if (row[0] == null) throw new AssertionError("no row " + text);
        return row[0];
    }

    /** Taps the shown text under root (the text's view, or its nearest ancestor that takes taps). */
    public static void tap(View root, String text) {
        View v = textView(root, text);
        if (v == null) throw new AssertionError("no text " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppDriver.waitUntil(() -> true);
    }

    static View textView(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = textView(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The direct child of the list whose texts include text. */
    static View find(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    static boolean hasText(View v, String text) {
        return textView(v, text) != null;
    }

    /** Hands the result of a finished screen back to the screen that opened it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        AppDriver.waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.waitUntil(() -> true);
    }
}
