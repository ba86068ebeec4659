package com.valmetor.gbpassenger.chooseaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.home.OrderSteps;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 13: pick the end address by search, from history, and in another city picked from the city list. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest {

    @Test
    public void searchHistoryAndCity() {
        Activity main = OrderSteps.companyHome("13800138003");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        TextView end = sub.findViewById(R.id.pick_location_end_address);

        // A place no one knows: the picker says it found nothing.
        end.performClick();
        LocationPickerActivity picker = AppDriver.follow(LocationPickerActivity.class);
        OrderSteps.search(picker, "不存在的地方");
        String nothing = picker.getString(R.string.loaction_picker_no_search);
        AppDriver.waitUntil(() -> nothing.equals(((TextView) picker.findViewById(R.id.nodata_show_tips)).getText().toString()));
        assertTrue(picker.findViewById(R.id.nodata_show_tips).isShown());
        assertEquals(nothing,
                ((TextView) picker.findViewById(R.id.nodata_show_tips)).getText().toString());
        // Search: the place found becomes the end address and goes into the history.
        OrderSteps.search(picker, "北京西站");
        OrderSteps.tapListed(sub, picker, "北京西站");
        assertEquals("北京西站", end.getText().toString());

        // History: the picker opens with the places picked before.
        AppDriver.pause(1100);
        end.performClick();
        LocationPickerActivity again = AppDriver.follow(LocationPickerActivity.class);
        AppDriver.print(again);
        OrderSteps.tapListed(sub, again, "北京西站");

        // Another city: pick Guangzhou in the city list, then search there.
        AppDriver.pause(1100);
        end.performClick();
        LocationPickerActivity third = AppDriver.follow(LocationPickerActivity.class);
        third.findViewById(R.id.location_pick_ll_location_city).performClick();
        CityPickerActivity cities = AppDriver.follow(CityPickerActivity.class);
        AppDriver.waitUntil(() -> OrderSteps.find(cities.findViewById(R.id.city_picker_lv_country_list), "广州") != null);
        OrderSteps.tapUntilClosed(cities, cities.findViewById(R.id.city_picker_lv_country_list), "广州");
        OrderSteps.returnResult(third, cities);
        assertEquals("广州", ((TextView) third.findViewById(R.id.location_pick_tv_location_city_name)).getText().toString());
        OrderSteps.search(third, "广州塔");
        OrderSteps.tapListed(sub, third, "广州塔");
        AppDriver.pause(500);
        AppDriver.print(sub);
        assertEquals("广州塔", end.getText().toString());
    }
}
