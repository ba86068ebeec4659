package com.valmetor.gbpassenger.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.home.OrderSteps;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.backend.BackendState;
import standin.backend.SettingsRoutes;

/** Designated driver: ban and delete drivers on the list, find one by plate; the order goes to that driver. */
@RunWith(RobolectricTestRunner.class)
public class SelectDriverTest {

    /** The swipe row (with its ban and delete buttons) of the listed driver named name. */
    private static View swipeRow(RecyclerView list, String name) {
        View row = OrderSteps.find(list, name);
        while (row.getId() != R.id.select_driver_swipe_layout) row = (View) row.getParent();
        return row;
    }

    @Test
    public void chosenDriverTakesTheOrder() {
        Activity main = OrderSteps.companyHome("13800138021");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        sub.findViewById(R.id.pick_location_end_address).performClick();
        OrderSteps.pickAddress(sub, "北京南站");
        AppDriver.pause(1000);
        sub.findViewById(R.id.ordetail_select_driver_tvl).performClick();
        SelectDriverActivity drivers = AppDriver.follow(SelectDriverActivity.class);
        RecyclerView list = drivers.findViewById(R.id.select_driver_recyclerview);
        AppDriver.waitUntil(() -> OrderSteps.find(list, "李师傅") != null);
        AppDriver.print(drivers);

        // Searching with no plate typed: the screen asks for one.
        drivers.findViewById(R.id.btn_select_driver_search).performClick();
        AppDriver.waitUntil(() -> true);
        assertTrue(AppDriver.texts(drivers).toString(), AppDriver.texts(drivers).contains(drivers.getString(R.string.select_driver_please_input_car_num)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        // Banning 王师傅 from his row puts him on the user's black list (the one settings shows), with his car.
        swipeRow(list, "王师傅").findViewById(R.id.pull_blacklist).performClick();
        List<Map<String, Object>> black = SettingsRoutes.blackDrivers(AppDriver.standin().state.user("13800138021"));
        assertTrue(AppDriver.waitUntil(() -> black.size() == 1));
        assertEquals(Arrays.asList("9001", "王师傅", "京A12345", "大众帕萨特"), Arrays.asList(black.get(0).get("driverId"),
                black.get(0).get("driverName"), black.get(0).get("licensePlates"), black.get(0).get("carType")));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(drivers).contains("已拉黑，该司机将不再为您服务")));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Deleting 张师傅 only takes him off this list: he is not banned.
        AppDriver.pause(1100);
        swipeRow(list, "张师傅").findViewById(R.id.delete).performClick();
        assertTrue(AppDriver.waitUntil(() -> OrderSteps.find(list, "张师傅") == null));
        assertEquals(1, black.size());

        // The plate search finds 李师傅's car and selects him.
        ((EditText) drivers.findViewById(R.id.edit_select_driver)).setText("京B23456");
        AppDriver.pause(1100);
        drivers.findViewById(R.id.btn_select_driver_search).performClick();
        assertTrue(AppDriver.waitUntil(() -> swipeRow(list, "李师傅").findViewById(R.id.content).isSelected()));
        AppDriver.pause(1100);
        drivers.findViewById(R.id.select_submit_btn).performClick();
        AppDriver.waitUntil(drivers::isFinishing);
        // The system hands the result over as a copy (parcelled between processes); Robolectric passes the same list
        // object the order screen gave the driver screen, which the order screen clears before taking the copy.
        Parcel p = Parcel.obtain();
        shadowOf(drivers).getResultIntent().writeToParcel(p, 0);
        p.setDataPosition(0);
        shadowOf(sub).receiveResult(drivers.getIntent(), shadowOf(drivers).getResultCode(), Intent.CREATOR.createFromParcel(p));
        p.recycle();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(sub).contains("已选司机")));
        sub.findViewById(R.id.btn_commit_order).performClick();
        AppDriver.follow(DispatchOrderActivity.class);
        OrderSteps.later(10000);
        CurrentTripActivty trip = AppDriver.follow(CurrentTripActivty.class);
        BackendState.Order o = AppDriver.standin().state.order(trip.getIntent().getStringExtra("orderNo"));
        assertEquals("2", o.data.get("isOtherDrivers"));
        assertEquals("李师傅", o.data.get("driverName"));
        assertEquals("京B23456", o.data.get("licensePlates"));
    }
}
