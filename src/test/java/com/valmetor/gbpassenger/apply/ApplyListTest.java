/*
 * Checks my applications from the list through to the details screen. Each test logs a user in
 * through CompanySteps.toMain and gets the backend's map for a seeded application, then changes it
 * or polls it. openDetails is the shared path: approvals screen, its top bar's right view to "my
 * applications", the list, then scroll to the row with the given reason and tap it. The tests then
 * assert on what the details show and on the map's status field after revoke, reapply or recheck.
 */
package com.valmetor.gbpassenger.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.apply.details.ApplyDetailsActivity;
import com.valmetor.gbpassenger.apply.details.RecheckApplyDetailsActivity;
import com.valmetor.gbpassenger.apply.fragment.RecheckApplyListFragment;
import com.valmetor.gbpassenger.examinapply.ExaminApplyActivity;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;
import com.valmetor.gbpassenger.mytrip.TripSteps;
import com.valmetor.gbpassenger.submitapply.ApplyActivity;
import com.valmetor.gbpassenger.submitapply.CompanySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import standin.backend.BackendState;
import standin.backend.CompanyRoutes;

/** My applications, listed and opened in their details. */
@RunWith(RobolectricTestRunner.class)
public class ApplyListTest {
    private static final String PHONE = "13811110002";

    /** From the main screen's drawer to my list, then the details of a pending application, which I revoke. */
    @Test
    public void myApplicationShowsInListAndDetails() {
        HqMainDrawerActivity main = CompanySteps.toMain(PHONE);
        // The revoke tests later poll this map's "status" to see the backend's change, so it must
        // be the record the backend updates.
        Map<String, Object> a = CompanySteps.application(PHONE, "项目验收");
        ApplyDetailsActivity details = openDetails(main, "项目验收");
        // Fails only after AppDriver's 30 s timeout if any of the three texts never shows.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(details).containsAll(Arrays.asList("项目验收", "北京 - 上海 - 北京", "2026-12-20"))));

        CompanySteps.tap(((TopBarView) details.findViewById(R.id.topbar_applydetails)).getRightView(), details.getString(R.string.applist_revoke));
        Dialog confirm = ShadowDialog.getLatestDialog();
        CompanySteps.tap(confirm.getWindow().getDecorView(), details.getString(R.string.personal_besure));
        // equals on a boxed 5 also gives false for null or a non-Integer value, where an unboxing
        // comparison would throw.
        assertTrue(AppDriver.waitUntil(() -> Integer.valueOf(5).equals(a.get("status"))));
    }

    /** Revoking reloads the details: the relay and city quota rows are shown once again, not appended to the old ones. */
    @Test
    public void revokedApplicationReloadsWithoutRepeatingQuotaRows() {
        HqMainDrawerActivity main = CompanySteps.toMain(PHONE);
        Map<String, Object> a = CompanySteps.application(PHONE, "季度盘点");
        ApplyDetailsActivity details = openDetails(main, "季度盘点");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(details).contains("北京 - 上海 - 北京")));
        LinearLayout relay = details.findViewById(R.id.ll_addservice);
        LinearLayout quota = details.findViewById(R.id.ll_addtripcitycar);
        int relayRows = relay.getChildCount();
        int quotaRows = quota.getChildCount();
        // Both counts must be nonzero, or the equality checks after the reload would pass
        // trivially as 0 == 0.
        assertTrue(relayRows > 0 && quotaRows > 0);

        CompanySteps.tap(((TopBarView) details.findViewById(R.id.topbar_applydetails)).getRightView(), details.getString(R.string.applist_revoke));
        CompanySteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.personal_besure));
        assertTrue(AppDriver.waitUntil(() -> Integer.valueOf(5).equals(a.get("status"))));
        String revoked = details.getString(R.string.had_revoke);
        // Matches by suffix, so the shown label may carry text before the revoked word.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(details).stream().anyMatch(t -> t.endsWith(revoked))));
        // Rows replaced on reload keep the count, for example 2 relay rows stay 2; appended rows
        // would give 4.
        assertEquals(relayRows, relay.getChildCount());
        assertEquals(quotaRows, quota.getChildCount());
    }

    /** A rejected application offers 重新申请 instead of 撤销, which opens the form filled with the old application. */
    @Test
    public void rejectedApplicationReopensPrefilledForm() {
        HqMainDrawerActivity main = CompanySteps.toMain(PHONE);
        Map<String, Object> a = CompanySteps.application(PHONE, "设备巡检");
        // The map is changed before the details are opened, so the details load already reads
        // status 2 and the reject reason.
        a.put("status", 2);
        a.put("rejectReason", "预算不足");
        ApplyDetailsActivity details = openDetails(main, "设备巡检");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(details).contains("预算不足")));

        CompanySteps.tap(((TopBarView) details.findViewById(R.id.topbar_applydetails)).getRightView(), details.getString(R.string.applist_reapply));
        ApplyActivity form = AppDriver.follow(ApplyActivity.class);
        // This wait is not asserted; the check on the reason field below decides the test.
        AppDriver.waitUntil(() -> AppDriver.texts(form).contains("设备巡检"));
        assertEquals("设备巡检", ((EditText) form.findViewById(R.id.et_reason)).getText().toString());
    }

    /** My recheck of a finished trip, in the list's second tab: its details show what the trip cost as driven, not the estimate. */
    @Test
    public void recheckDetailsShowTheTripsFare() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110007");
        BackendState.Order order = TripSteps.finishedOrder("13811110007");
        // A distinct estimate of 30.0 lets the last assertion tell the estimate apart from the
        // settled fare.
        order.data.put("estimatedAmount", "30.0");
        CompanyRoutes.addRecheck(AppDriver.standin().state, AppDriver.standin().state.user("13811110007"), order.orderNo, "绕行接同事");
        ExaminApplyActivity approvals = CompanySteps.toApprovals(main);
        // The top bar's right view can be null until the screen sets it, and tapping before then
        // would fail.
        AppDriver.waitUntil(() -> ((TopBarView) approvals.findViewById(R.id.topbar_examinapply)).getRightView() != null);
        CompanySteps.tap(((TopBarView) approvals.findViewById(R.id.topbar_examinapply)).getRightView(), approvals.getString(R.string.top_right_my_apply));
        ApplyListActivity list = AppDriver.follow(ApplyListActivity.class);
        ((TabLayout) list.findViewById(R.id.apply_tablayout)).getTabAt(1).select();
        // Runs the looper once so the second tab's fragment can attach and lay out its list.
        AppDriver.waitUntil(() -> true);
        RecyclerView rv = null;
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Searches inside the recheck fragment's own view, since the lists in the two tabs may
            // share this id. If no such fragment is attached, rv stays null.
            if (f instanceof RecheckApplyListFragment) rv = f.getView().findViewById(R.id.recyclerview);
        }
        CompanySteps.scrollTo(rv, "绕行接同事").findViewById(R.id.rr_applylist_go).performClick();
        RecheckApplyDetailsActivity details = AppDriver.follow(RecheckApplyDetailsActivity.class);
        // settleAmount is compared as text through String.valueOf, whatever type the backend
        // stored.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(details).containsAll(Arrays.asList("绕行接同事", String.valueOf(order.data.get("settleAmount"))))));
        assertFalse(AppDriver.texts(details).contains("30.0"));
    }

    /**
     * Shared by the first three tests. It finds the application by the reason shown in its row,
     * then returns the details activity the app opened.
     */
    static ApplyDetailsActivity openDetails(HqMainDrawerActivity main, String reason) {
        ExaminApplyActivity approvals = CompanySteps.toApprovals(main);
        AppDriver.waitUntil(() -> ((TopBarView) approvals.findViewById(R.id.topbar_examinapply)).getRightView() != null);
        CompanySteps.tap(((TopBarView) approvals.findViewById(R.id.topbar_examinapply)).getRightView(), approvals.getString(R.string.top_right_my_apply));
        ApplyListActivity list = AppDriver.follow(ApplyListActivity.class);
        // A lookup in the whole activity, which gives the first view with this id. That is the
        // list these tests use for their pending or rejected applications.
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        CompanySteps.scrollTo(rv, reason).findViewById(R.id.rr_applylist_go).performClick();
        return AppDriver.follow(ApplyDetailsActivity.class);
    }
}
