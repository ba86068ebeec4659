package com.valmetor.gbpassenger.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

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

import standin.backend.BackendState;

/** Job 8, designated driver: choose a driver from the history list for the order; the order goes to that driver. */
@RunWith(RobolectricTestRunner.class)
public class SelectDriverTest {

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

        View row = OrderSteps.find(list, "李师傅");
        while (row.getId() != R.id.content) row = (View) row.getParent();
        row.performClick();
        AppDriver.waitUntil(() -> true);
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
