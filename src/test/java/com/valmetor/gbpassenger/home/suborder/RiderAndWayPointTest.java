package com.valmetor.gbpassenger.home.suborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.home.subairport.AirportSteps;
import com.valmetor.gbpassenger.home.subnormal.SubNormalFragment;
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointAddressListActivity;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.PaxSelectorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.backend.BackendState;

/** An order for another passenger (name and phone typed in, then listed among the saved riders), with a way point added and removed on the way. */
@RunWith(RobolectricTestRunner.class)
public class RiderAndWayPointTest {
    private static final String PHONE = "13800000013";

    /** Hands the callee's result back as the system does: through a parcel, so the caller gets its own copy of the list. */
    static void returnParcelled(Activity caller, Activity callee) {
        AppDriver.waitUntil(callee::isFinishing);
        Parcel p = Parcel.obtain();
        shadowOf(callee).getResultIntent().writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        copy.setExtrasClassLoader(caller.getClassLoader());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), copy);
        AirportSteps.settle();
    }

    /** Logs in as phone and opens the company car-use template's order tab with 北京南站 as its end; returns the tab. */
    static SubNormalFragment orderToBeijingSouth(String phone) {
        Activity main = AirportSteps.mainScreen(phone);
        AirportSteps.tapTemplate(main, "因公用车");
        MainSubActivity sub = AppDriver.follow(MainSubActivity.class);
        AppDriver.waitUntil(() -> AirportSteps.fragment(sub.getSupportFragmentManager(), SubNormalFragment.class) != null);
        SubNormalFragment tab = AirportSteps.fragment(sub.getSupportFragmentManager(), SubNormalFragment.class);
        AirportSteps.settle();
        PickLocationLayout addresses = tab.getView().findViewById(R.id.home_pick_address_layout);
        addresses.getEndLayout().performClick();
        AirportSteps.pickPlace(sub, "北京南站");
        return tab;
    }

    @Test
    public void orderCarriesTheOtherPassenger() {
        SubNormalFragment tab = orderToBeijingSouth(PHONE);
        MainSubActivity sub = (MainSubActivity) tab.getActivity();
        PickLocationLayout addresses = tab.getView().findViewById(R.id.home_pick_address_layout);

        AppDriver.pause(1100);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(sub).contains("预估")
                && !"0".equals(AppDriver.texts(sub).get(AppDriver.texts(sub).indexOf("预估") + 1))));
        List<String> direct = AppDriver.texts(sub);
        long directFee = Long.parseLong(direct.get(direct.indexOf("预估") + 1));
        addresses.getWayPointLayout().performClick();
        HqWayPointAddressListActivity ways = AppDriver.follow(HqWayPointAddressListActivity.class);
        ways.findViewById(R.id.pax_waypoint_add_layout).performClick();
        AirportSteps.pickPlace(ways, "北京西站");
        AppDriver.pause(1100);
        ways.findViewById(R.id.pax_waypoint_add_layout).performClick();
        AirportSteps.pickPlace(ways, "北京站");
        AirportSteps.row(ways.findViewById(R.id.all_waypoint_list), "北京站").findViewById(R.id.iv_waypoint_del).performClick();
        RecyclerView list = ways.findViewById(R.id.all_waypoint_list);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 1));
        ways.findViewById(R.id.right_title_tv).performClick();
        returnParcelled(sub, ways);
        // The way point lengthens the route: the estimate shown grows.
        assertTrue(AppDriver.waitUntil(() -> {
            List<String> t = AppDriver.texts(sub);
            return t.contains("预估") && Long.parseLong(t.get(t.indexOf("预估") + 1)) > directFee;
        }));

        // Another passenger: the screen's own check on the phone number, then name and phone typed in.
        AppDriver.pause(1100);
        tab.getView().findViewById(R.id.ordetail_select_passenger_tvl).performClick();
        PaxSelectorActivity pax = AppDriver.follow(PaxSelectorActivity.class);
        // Once loaded, the rider list shows, with the user first.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(pax).contains(pax.getString(R.string.paxselector_me))));
        ((EditText) pax.findViewById(R.id.selected_contact_name)).setText("李四");
        ((EditText) pax.findViewById(R.id.selected_contact_phone)).setText("1391234");
        AirportSteps.find(pax.getWindow().getDecorView(), "确定").performClick();
        String badPhone = pax.getString(R.string.paxselector_please_input_pax_num);
        assertTrue(AppDriver.waitUntil(() -> badPhone.equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) pax.findViewById(R.id.selected_contact_phone)).setText("13912345678");
        AppDriver.pause(1100);
        AirportSteps.find(pax.getWindow().getDecorView(), "确定").performClick();
        AirportSteps.returnResult(sub, pax);

        // The rider is saved: the selector lists them (name and phone) next time, after the user's own row. The screen's
        // layout keeps the list inside its loading cover, which goes when loading stops, so the list's rows are read.
        AppDriver.waitUntil(() -> AppDriver.standin().state.user(PHONE).extra.get("riders") != null);
        AppDriver.pause(1100);
        tab.getView().findViewById(R.id.ordetail_select_passenger_tvl).performClick();
        PaxSelectorActivity again = AppDriver.follow(PaxSelectorActivity.class);
        PaxSelectorAdapter saved = (PaxSelectorAdapter) ((RecyclerView) again.findViewById(R.id.all_contacts)).getAdapter();
        assertTrue(AppDriver.waitUntil(() -> saved.getItemCount() == 2));
        assertEquals("李四", saved.getItem(1).psnName);
        assertEquals("13912345678", saved.getItem(1).psnPhone);
        again.onBackPressed();
        AirportSteps.settle();

        AppDriver.pause(1100);
        tab.getView().findViewById(R.id.btn_commit_order).performClick();
        AppDriver.follow(DispatchOrderActivity.class);
        List<BackendState.Order> orders = AppDriver.standin().state.orders(AppDriver.standin().state.user(PHONE).customerId);
        assertEquals(1, orders.size());
        Map<String, Object> o = orders.get(0).data;
        assertEquals("李四", o.get("riderName"));
        assertEquals("13912345678", o.get("riderPhone"));
        assertTrue(String.valueOf(o.get("viaList")).contains("北京西站"));
        assertTrue(!String.valueOf(o.get("viaList")).contains("\"北京站"));
        // The detour by 北京西站 is more than twice the direct 5.9 km.
        assertTrue(String.valueOf(o.get("mileage")), Double.parseDouble(String.valueOf(o.get("mileage"))) > 2 * 5.9);
    }

    /** A way point deleted in the way point list and left with the title's back button is gone from the order screen too. */
    @Test
    public void deletedWayPointIsDroppedOnBack() {
        SubNormalFragment tab = orderToBeijingSouth("13800000113");
        MainSubActivity sub = (MainSubActivity) tab.getActivity();
        PickLocationLayout addresses = tab.getView().findViewById(R.id.home_pick_address_layout);
        AppDriver.pause(1100);
        addresses.getWayPointLayout().performClick();
        HqWayPointAddressListActivity ways = AppDriver.follow(HqWayPointAddressListActivity.class);
        ways.findViewById(R.id.pax_waypoint_add_layout).performClick();
        AirportSteps.pickPlace(ways, "北京西站");
        AppDriver.pause(1100);
        ways.findViewById(R.id.right_title_tv).performClick();
        returnParcelled(sub, ways);
        assertTrue(AppDriver.waitUntil(() -> String.valueOf(addresses.getWayPointLocationTv().getText()).contains("北京西站")));

        AppDriver.pause(1100);
        addresses.getWayPointLocationTv().performClick();
        HqWayPointAddressListActivity again = AppDriver.follow(HqWayPointAddressListActivity.class);
        AirportSteps.row(again.findViewById(R.id.all_waypoint_list), "北京西站").findViewById(R.id.iv_waypoint_del).performClick();
        RecyclerView list = again.findViewById(R.id.all_waypoint_list);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 0));
        again.findViewById(R.id.left_title_tv).performClick();
        AppDriver.waitUntil(again::isFinishing);
        // The reduced list is handed back, not dropped.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        returnParcelled(sub, again);
        assertTrue(AppDriver.waitUntil(() -> !String.valueOf(addresses.getWayPointLocationTv().getText()).contains("北京西站")));
    }
}
