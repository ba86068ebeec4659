package com.valmetor.gbpassenger.chooseaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.OrderSteps;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picking an address by map: dragging the map under the pin makes the place there (reverse geocoded) the start address. */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {

    @Test
    public void draggingTheMapSetsTheStartAddress() {
        Activity main = OrderSteps.companyHome("13800138031");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_begin_address) != null);
        TextView begin = sub.findViewById(R.id.pick_location_begin_address);
        // At start the pin stands on the current location, a recommended pick-up point.
        assertTrue(AppDriver.waitUntil(() -> "天安门广场（推荐上车点）".equals(begin.getText().toString())));
        TextureMapView map = find(sub.getWindow().getDecorView());
        // A one-finger drag: the finger goes down, the map follows it to 北京站 and the finger lifts.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        AMap amap = map.getMap();
        amap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9029, 116.4271)));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 260, 400, 0));
        // The place under the pin (reverse geocoded, a recommended point too) becomes the start address.
        AppDriver.waitUntil(() -> begin.getText().toString().startsWith("北京站"));
        AppDriver.print(sub);
        assertEquals("北京站（推荐上车点）", begin.getText().toString());
    }

    /** The pop bubble over the pin: 即时用车 hides it, so a pushed pop (cmd 5021) stays hidden; 预约用车 allows and shows it. */
    @Test
    public void pushedPopShowsOnlyWhereTheMapAllowsIt() {
        Activity main = OrderSteps.companyHome("13800138032");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.map_pop_layout) != null);
        View pop = sub.findViewById(R.id.map_pop_layout).findViewById(R.id.home_map_pop);
        AppDriver.pause(1500);
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("msg", "附近有车");
        body.addProperty("time", 3);
        assertEquals(1, AppDriver.standin().push.push("13800138032", 5021, body));
        AppDriver.pause(1500);
        assertEquals(View.GONE, pop.getVisibility());
        OrderSteps.serviceTab(sub, "预约用车", com.valmetor.gbpassenger.home.suborder.SubOrderFragment.class);
        AppDriver.pause(1500);
        assertEquals(1, AppDriver.standin().push.push("13800138032", 5021, body));
        assertTrue(AppDriver.waitUntil(() -> pop.getVisibility() == View.VISIBLE));
    }

    private static TextureMapView find(View v) {
        if (v instanceof TextureMapView && v.isShown()) return (TextureMapView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextureMapView m = find(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }
}
