package com.valmetor.gbpassenger.chooseaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.limitedstartaddres.LocationLimitedPickerAddressActivity;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.CityPickerNewActivity;
import com.valmetor.gbpassenger.main.AccountSteps;
import com.valmetor.gbpassenger.main.customermain.HqCustomerMainActivity;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.home.OrderSteps;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import standin.backend.Routes;

/** Pick the end address by search, from history, and in another city picked from the city list. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest {

    @Test
    public void searchHistoryAndCity() {
        // companyHome opens a company user's home screen; openTemplate opens the named template
        // and returns its MainSubActivity.
        Activity main = OrderSteps.companyHome("13800138003");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        TextView end = sub.findViewById(R.id.pick_location_end_address);

        // A place no one knows: the picker says it found nothing.
        end.performClick();
        LocationPickerActivity picker = AppDriver.follow(LocationPickerActivity.class);
        // The backend knows no place by this name, so the picker shows its no-result tip.
        OrderSteps.search(picker, "不存在的地方");
        String nothing = picker.getString(R.string.loaction_picker_no_search);
        // The tip text is set after the search returns, so the test waits for it before asserting
        // that it is shown.
        AppDriver.waitUntil(() -> nothing.equals(((TextView) picker.findViewById(R.id.nodata_show_tips)).getText().toString()));
        assertTrue(picker.findViewById(R.id.nodata_show_tips).isShown());
        assertEquals(nothing,
                ((TextView) picker.findViewById(R.id.nodata_show_tips)).getText().toString());
        // Search: the place found becomes the end address and goes into the history.
        OrderSteps.search(picker, "北京西站");
        // tapListed is given the sub screen as well as the picker, since the picked place has to
        // reach the sub screen's end field.
        OrderSteps.tapListed(sub, picker, "北京西站");
        assertEquals("北京西站", end.getText().toString());

        // History: the picker opens with the places picked before.
        AppDriver.pause(1100);
        end.performClick();
        // The reopened picker lists the earlier pick from history, so "北京西站" can be tapped without
        // a new search.
        LocationPickerActivity again = AppDriver.follow(LocationPickerActivity.class);
        AppDriver.print(again);
        OrderSteps.tapListed(sub, again, "北京西站");

        // Another city: pick Guangzhou in the city list, then search there.
        AppDriver.pause(1100);
        end.performClick();
        LocationPickerActivity third = AppDriver.follow(LocationPickerActivity.class);
        // The city row on the picker opens CityPickerActivity.
        third.findViewById(R.id.location_pick_ll_location_city).performClick();
        CityPickerActivity cities = AppDriver.follow(CityPickerActivity.class);
        AppDriver.waitUntil(() -> OrderSteps.find(cities.findViewById(R.id.city_picker_lv_country_list), "广州") != null);
        // Taps "广州" in the city list until the city picker finishes.
        OrderSteps.tapUntilClosed(cities, cities.findViewById(R.id.city_picker_lv_country_list), "广州");
        // The city result goes to the location picker that started the city picker, not to the sub
        // screen.
        OrderSteps.returnResult(third, cities);
        assertEquals("广州", ((TextView) third.findViewById(R.id.location_pick_tv_location_city_name)).getText().toString());
        OrderSteps.search(third, "广州塔");
        // Searching after the city change finds a place in Guangzhou, which then becomes the end
        // address.
        OrderSteps.tapListed(sub, third, "广州塔");
        AppDriver.pause(500);
        AppDriver.print(sub);
        assertEquals("广州塔", end.getText().toString());
    }

    @Test
    public void privateUserPicksCityFromMainTitle() {
        AppDriver.standin().state.userOrCreate("13800138021").userType = "0";
        Activity main = AccountSteps.mainAccepted("13800138021");
        assertTrue(main instanceof HqCustomerMainActivity);
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("立即用车"));
        ((TopBarView) main.findViewById(R.id.main_top_bar)).getCenterView().performClick();
        CityPickerNewActivity cities = AppDriver.follow(CityPickerNewActivity.class);
        AppDriver.waitUntil(() -> OrderSteps.find(cities.findViewById(R.id.city_picker_lv_country_list), "广州") != null);
        OrderSteps.tapUntilClosed(cities, cities.findViewById(R.id.city_picker_lv_country_list), "广州");
        OrderSteps.returnResult(main, cities);
        AppDriver.pause(500);
        // After the result returns, CityManager holds the picked city's id, and the main screen
        // shows the city name.
        assertEquals("3", CityManager.getInstance().getCityId());
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("广州"));
    }

    @Test
    public void fixedStartAreaTakesACompanyAddress() {
        // The company fixes where this user's quick car use starts: the limited picker opens instead of the free one.
        AppDriver.standin().state.userOrCreate("13800138023").extra.put("quickCarStart",
                Routes.map("cityId", "1", "address", "天安门广场", "point", "116.3976,39.90331", "radius", 500));
        // The quickCarStart entry set above is what makes the begin address open the limited
        // picker.
        MainSubActivity sub = OrderSteps.openTemplate(OrderSteps.companyHome("13800138023"), "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_begin_address) != null);
        TextView begin = sub.findViewById(R.id.pick_location_begin_address);
        AppDriver.pause(1100);
        ((View) begin.getParent()).performClick();
        LocationLimitedPickerAddressActivity limited = AppDriver.follow(LocationLimitedPickerAddressActivity.class);
        // The limited picker opens on the address set in quickCarStart.
        assertTrue(AppDriver.texts(limited).contains("天安门广场"));
        // The change link opens HqCompanyAddressChooseActivity, whose list comes from the backend;
        // the test waits for the company entry before tapping it.
        limited.findViewById(R.id.limited_location_picker_address_change_tv).performClick();
        HqCompanyAddressChooseActivity company = AppDriver.follow(HqCompanyAddressChooseActivity.class);
        View list = company.findViewById(R.id.location_pick_recyclerview);
        AppDriver.waitUntil(() -> OrderSteps.find(list, "北京市朝阳区建国路88号公司总部") != null);
        OrderSteps.tapUntilClosed(company, list, "北京市朝阳区建国路88号公司总部");
        // The chosen company address goes back to the limited picker, which moves its map there.
        OrderSteps.returnResult(limited, company);
        // The map moves to the company address; the place found there is the start offered.
        TextView top = limited.findViewById(R.id.limited_location_picker_address_content_top_tv);
        String hq = "北京市朝阳区建国路88号公司总部";
        // The test passes once the top text is either a place near the company address other than
        // the entry's own name, or the recommended point there.
        assertTrue(AppDriver.waitUntil(() -> !hq.equals(top.getText().toString()) && top.getText().toString().contains("建国路88号")
                || top.getText().toString().startsWith("建外SOHO")));
        // Committing closes the limited picker, and its result is passed on to the sub screen's
        // begin field.
        limited.findViewById(R.id.limited_location_picker_address_commit_bt).performClick();
        AppDriver.waitUntil(limited::isFinishing);
        OrderSteps.returnResult(sub, limited);
        // The start is now at the company address (its name, or the recommended point there once that is looked up).
        assertTrue(begin.getText().toString(), AppDriver.waitUntil(() -> begin.getText().toString().contains("建国路88号")
                || begin.getText().toString().startsWith("建外SOHO")));
    }

    /** 回家 with no home saved opens the address editor; the home saved there is offered and taken as the end. */
    @Test
    public void homeFromThePicker() {
        MainSubActivity sub = OrderSteps.openTemplate(OrderSteps.companyHome("13800138024"), "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        TextView end = sub.findViewById(R.id.pick_location_end_address);
        end.performClick();
        LocationPickerActivity picker = AppDriver.follow(LocationPickerActivity.class);
        // With no home saved, the picker shows prompts to set home and company addresses instead
        // of saved ones.
        TextView home = picker.findViewById(R.id.location_pick_tv_home_address);
        assertTrue(AppDriver.waitUntil(() -> home.isShown() && AppDriver.texts(picker).containsAll(java.util.Arrays.asList("设置家的地址", "设置公司地址"))));
        // Tapping the home item while no home is saved opens ChooseHomeActivity.
        picker.findViewById(R.id.location_pick_home_item).performClick();

        ChooseHomeActivity choose = AppDriver.follow(ChooseHomeActivity.class);
        ((android.widget.EditText) choose.findViewById(R.id.choose_address_edt_search_input)).setText("北京南站");
        androidx.recyclerview.widget.RecyclerView results = choose.findViewById(R.id.choose_address_lv_search_result);
        AppDriver.waitUntil(() -> results.getChildCount() > 0 && AppDriver.texts(choose).contains("北京南站"));
        // Clicking the first search result saves it as home and closes the editor.
        results.getChildAt(0).findViewById(R.id.location_picker_content_common).performClick();
        AppDriver.waitUntil(choose::isFinishing);
        java.util.List<java.util.Map<String, Object>> saved =
                AppDriver.standin().state.addresses(AppDriver.standin().state.user("13800138024").customerId);
        assertEquals("4", saved.get(0).get("type"));
        // Returning the editor's result fills the picker's home label with the saved place.
        OrderSteps.returnResult(picker, choose);
        assertEquals("北京南站", home.getText().toString());

        AppDriver.pause(1100);
        // Now that a home is saved, tapping the same item picks it as the end address and closes
        // the picker.
        picker.findViewById(R.id.location_pick_home_item).performClick();
        AppDriver.waitUntil(picker::isFinishing);
        OrderSteps.returnResult(sub, picker);
        assertEquals("北京南站", end.getText().toString());
    }
}
