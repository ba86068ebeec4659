package com.valmetor.gbpassenger.examinapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;
import com.valmetor.gbpassenger.submitapply.CompanySteps;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valmetor.gbpassenger.examinapply.fragment.ExappUntreatedFragment;
import com.valmetor.gbpassenger.examinapply.fragment.RecheckExappHadtreatedFragment;
import com.valmetor.gbpassenger.examinapply.fragment.RecheckExappUntreatedFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.backend.BackendState;
import standin.backend.CompanyRoutes;
import standin.backend.Routes;

/** Approve and reject applications another user of the company submitted. */
@RunWith(RobolectricTestRunner.class)
public class ExamineApplyTest {

    /**
     * Approves one application through the confirm dialog and rejects the other through the reject
     * screen; status 1 and 2 are what the backend holds after each, and both end up in the handled
     * history.
     */
    @Test
    public void approveOneRejectOtherBothInHistory() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110003");
        Map<String, Object> first = CompanySteps.application("13811110004", "年度会议");
        Map<String, Object> second = CompanySteps.application("13811110004", "私人行程");
        ExaminApplyActivity approvals = CompanySteps.toApprovals(main);
        RecyclerView rv = approvals.findViewById(R.id.recyclerview);

        CompanySteps.scrollTo(rv, "年度会议").findViewById(R.id.tv_access).performClick();
        CompanySteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), approvals.getString(R.string.app_ok));
        assertTrue(AppDriver.waitUntil(() -> Integer.valueOf(1).equals(first.get("status"))));
        // Waiting for the approved row to leave the list keeps the next scrollTo from working on a
        // list that is still being reloaded.
        AppDriver.waitUntil(() -> !AppDriver.texts(approvals).contains("年度会议"));

        CompanySteps.scrollTo(rv, "私人行程").findViewById(R.id.tv_reject).performClick();
        ExminappRejectActivity reject = AppDriver.follow(ExminappRejectActivity.class);
        View rejectBtn = reject.findViewById(R.id.reject);
        // The button's state is checked only once the reject screen shows the application.
        AppDriver.waitUntil(() -> AppDriver.texts(reject).contains("私人行程"));
        // The screen's own check: no reason, no reject.
        assertFalse(rejectBtn.isEnabled());
        ((EditText) reject.findViewById(R.id.et_rejectreason)).setText("非公务出行");
        rejectBtn.performClick();
        assertTrue(AppDriver.waitUntil(() -> Integer.valueOf(2).equals(second.get("status"))));
        assertEquals("非公务出行", second.get("rejectReason"));
        // The wait that follows expects the approvals list to drop 私人行程 once the reject screen's
        // result has been handed back.
        CompanySteps.returnResult(approvals, reject);
        AppDriver.waitUntil(() -> !AppDriver.texts(approvals).contains("私人行程"));

        AppDriver.pause(1100);
        CompanySteps.tap(approvals.getWindow().getDecorView(), "查看已处理的审批");
        ExamineApplyHistoryActivity history = AppDriver.follow(ExamineApplyHistoryActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(history).containsAll(Arrays.asList("年度会议", "私人行程"))));
    }

    /** An application its applicant revoked while it was listed: approving it shows the backend's refusal and changes nothing. */
    @Test
    public void approvingRevokedApplicationShowsServerMessage() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110005");
        Map<String, Object> a = CompanySteps.application("13811110006", "临时出差");
        ExaminApplyActivity approvals = CompanySteps.toApprovals(main);
        View row = CompanySteps.scrollTo(approvals.findViewById(R.id.recyclerview), "临时出差");
        // The status changes only after the row is on screen, so the list still offers it while
        // the backend already holds it revoked; the assertions show the approve request left
        // status and approverId as they were.
        a.put("status", 5);
        row.findViewById(R.id.tv_access).performClick();
        CompanySteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), approvals.getString(R.string.app_ok));
        assertTrue(AppDriver.waitUntil(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(5, a.get("status"));
        assertEquals(null, a.get("approverId"));
    }

    /** A pull-to-refresh whose list request fails: the list can be refreshed again and then shows what came in since. */
    @Test
    public void failedRefreshCanBeRefreshedAgain() throws Exception {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110007");
        CompanySteps.application("13811110008", "项目评审");
        ExaminApplyActivity approvals = CompanySteps.toApprovals(main);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(approvals).contains("项目评审")));
        // Stays null if no ExappUntreatedFragment is attached, and the autoRefresh call below then
        // throws.
        SmartRefreshLayout refresh = null;
        for (androidx.fragment.app.Fragment f : approvals.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExappUntreatedFragment) refresh = f.getView().findViewById(R.id.refresh);
        }
        // The list answer fails (HTTP 500) while fail is set.
        Routes routes = AppDriver.standin().backend.routes();
        // Routes.find is private, so reflection fetches the handler already registered for the
        // list path; the wrapper delegates to it once fail is cleared.
        Method find = Routes.class.getDeclaredMethod("find", String.class);
        find.setAccessible(true);
        Routes.Handler list = (Routes.Handler) find.invoke(routes, "/v1/passenger/approval/list");
        // One-element arrays serve as mutable holders, because the lambda can only capture
        // effectively final locals.
        boolean[] fail = {true};
        int[] failed = {0};
        routes.add("/v1/passenger/approval/list", req -> {
            if (fail[0]) {
                failed[0]++;
                throw new IllegalStateException("down");
            }
            return list.handle(req);
        });
        assertTrue(refresh.autoRefresh());
        // At least one failed list request must have happened before the flag is cleared; the 500
        // ms pause lets the failure be handled first.
        assertTrue(AppDriver.waitUntil(() -> failed[0] > 0));
        AppDriver.pause(500);
        fail[0] = false;
        // Added after the failure, so its row can only come from the second, successful refresh.
        CompanySteps.application("13811110008", "客户拜访");
        // Pulling again reloads the list.
        assertTrue(refresh.autoRefresh());
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(approvals).contains("客户拜访")));
    }

    /**
     * Rechecks awaiting my approval, more than the screen holds: scrolled down to the oldest, which broke no rule, its row
     * shows no over-standard reason, though its row was first used for a recheck that had one.
     */
    @Test
    public void pendingRecheckWithoutReasonsShowsNoReasonRows() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110011");
        rechecks("13811110012");
        ExaminApplyActivity approvals = CompanySteps.toApprovals(main);
        ((TabLayout) approvals.findViewById(R.id.exapply_tablayout)).getTabAt(1).select();
        // Eight rechecks fill more than the screen, so the oldest is reached by scrolling, in a
        // row view that earlier showed a recheck with a reason; a child count of 0 shows that the
        // reason rows were cleared.
        View row = CompanySteps.scrollTo(list(approvals, RecheckExappUntreatedFragment.class), "行程未超标");
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.ll_reason_container)).getChildCount());
    }

    /** The same for rechecks I have handled, in the history that the recheck tab links to. */
    @Test
    public void handledRecheckWithoutReasonsShowsNoReasonRows() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110013");
        String me = AppDriver.standin().state.user("13811110013").customerId;
        // Marks every recheck as approved (status 1) by this user, which moves all of them out of
        // the pending tab and into the handled history.
        for (Map<String, Object> a : rechecks("13811110014")) {
            a.put("status", 1);
            a.put("approverId", me);
        }
        ExaminApplyActivity approvals = CompanySteps.toApprovals(main);
        ((TabLayout) approvals.findViewById(R.id.exapply_tablayout)).getTabAt(1).select();
        AppDriver.pause(1100);
        // The recheck list's footer text is the link that opens the history.
        CompanySteps.tap(list(approvals, RecheckExappUntreatedFragment.class), approvals.getString(R.string.recheck_examine_list_footer_text));
        ExamineApplyHistoryActivity history = AppDriver.follow(ExamineApplyHistoryActivity.class);
        View row = CompanySteps.scrollTo(list(history, RecheckExappHadtreatedFragment.class), "行程未超标");
        assertEquals(0, ((LinearLayout) row.findViewById(R.id.ll_reason_container)).getChildCount());
    }

    /** Eight rechecks of the applicant's trips, the oldest ("行程未超标") without over-standard reasons, the others with one each. */
    private static java.util.List<Map<String, Object>> rechecks(String applicant) {
        BackendState state = AppDriver.standin().state;
        BackendState.User u = state.userOrCreate(applicant);
        java.util.List<Map<String, Object>> all = new ArrayList<>();
        // Added first, so it is the oldest; its over-standard reasons are then replaced with an
        // empty list, while the other rechecks keep what addRecheck gives them.
        all.add(CompanyRoutes.addRecheck(state, u, "", "行程未超标"));
        all.get(0).put("overStandardReasons", new ArrayList<>());
        // i runs from 1 to 7, giving eight rechecks in all.
        for (int i = 1; i < 8; i++) all.add(CompanyRoutes.addRecheck(state, u, "", "绕行接客户" + i));
        return all;
    }

    /** The list of the screen's fragment of that type. */
    private static RecyclerView list(androidx.fragment.app.FragmentActivity screen, Class<?> type) {
        // Tab fragments may be attached or have their views created later, so this waits for one
        // of the type with a view; isInstance also matches subclasses, and if none is found after
        // the wait, an AssertionError names the type.
        AppDriver.waitUntil(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recyclerview);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
