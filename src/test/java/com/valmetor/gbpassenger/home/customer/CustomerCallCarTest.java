/*
 * Drives an account with user type "0" from login to a submitted order. The account must land on
 * the private main screen, whose first tab is drawn as an image. Picking an end address brings up
 * an estimate, and committing opens the dispatch screen. The order read back from the backend
 * state must carry service type 1, the picked end and a start the test never set. shown and find
 * search the whole fragment tree for the visible order fragment.
 */
package com.valmetor.gbpassenger.home.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.home.OrderSteps;
import com.valmetor.gbpassenger.home.customer.normal.CustomerNormalFragment;
import com.valmetor.gbpassenger.main.AccountSteps;
import com.valmetor.gbpassenger.main.customermain.HqCustomerMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.backend.BackendState;

/** For a private user: the 专车 tab of the private main screen calls a car now. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCallCarTest {

    @Test
    public void privateUserCallsCarNow() {
        // The user type is set before login so that login lands on the private main screen checked
        // next.
        AppDriver.standin().state.userOrCreate("13800138011").userType = "0";
        Activity main = AccountSteps.mainAccepted("13800138011");
        assertTrue(main instanceof HqCustomerMainActivity);
        // Waiting for both labels means the screen has drawn its content before the tab list is
        // read.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).containsAll(Arrays.asList("立即用车", "预约用车"))));
        // The first tab (专车) is drawn as its picture.
        androidx.recyclerview.widget.RecyclerView tabs = main.findViewById(R.id.sub_main_title_tab_list_view);
        assertTrue(AppDriver.waitUntil(() -> tabs.getChildCount() > 0));
        android.widget.ImageView tab = tabs.getChildAt(0).findViewById(R.id.home_tab_iv_item);
        assertTrue(tab.isShown() && tab.getDrawable() != null);
        CustomerNormalFragment now = shown(main);
        View end = now.getView().findViewById(R.id.pick_location_end_address);
        // Tapping the end field opens the address picker, and pickAddress searches, taps the
        // result and feeds it back to main.
        end.performClick();
        OrderSteps.pickAddress(main, "北京南站");
        AppDriver.pause(1000);
        AppDriver.print(main);
        List<String> shown = AppDriver.texts(main);
        // The message lists every text shown, so a failure tells what the screen had instead of
        // the estimate.
        assertTrue(shown.toString(), shown.contains("预估"));
        now.getView().findViewById(R.id.btn_commit_order).performClick();
        DispatchOrderActivity dispatch = AppDriver.follow(DispatchOrderActivity.class);
        AppDriver.print(dispatch);
        // Orders are read by this user's customer id, and the one just submitted is taken as the
        // first.
        BackendState.Order o = AppDriver.standin().state.orders(AppDriver.standin().state.user("13800138011").customerId).get(0);
        assertEquals("1", String.valueOf(o.data.get("serviceTypeId")));
        assertTrue(String.valueOf(o.data.get("bookingEndAddr")).endsWith("北京南站"));
        // The start was never picked by the test, so this is the start the screen filled in by
        // itself.
        assertEquals("天安门广场", o.data.get("bookingStartAddr"));
    }

    /** The order fragment the private main screen shows. */
    static CustomerNormalFragment shown(Activity main) {
        // A one-element array lets the lambda store what it finds, since a lambda cannot assign a
        // local variable.
        CustomerNormalFragment[] f = new CustomerNormalFragment[1];
        AppDriver.waitUntil(() -> (f[0] = find(((FragmentActivity) main).getSupportFragmentManager().getFragments())) != null);
        // The result of waitUntil is ignored, and this null check reports the timeout instead.
        if (f[0] == null) throw new AssertionError("no CustomerNormalFragment shown");
        return f[0];
    }

    private static CustomerNormalFragment find(List<Fragment> fs) {
        for (Fragment f : fs) {
            if (f instanceof CustomerNormalFragment && f.isVisible()) return (CustomerNormalFragment) f;
            // Only added fragments have their child managers searched, depth first, so a visible
            // fragment nested inside a container is found; a hidden match is searched through
            // rather than returned.
            CustomerNormalFragment c = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (c != null) return c;
        }
        return null;
    }
}
