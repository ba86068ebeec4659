package com.valmetor.gbpassenger.submitapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateYearTimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;

/** Submit a business-travel application from the company main screen. */
@RunWith(RobolectricTestRunner.class)
public class SubmitApplyTest {

    @Test
    public void travelApplicationWithTwoTripsIsStored() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110001");
        CompanySteps.tapHomeEntry(main, "差旅申请");
        TravelBusinessApplyActivity form = AppDriver.follow(TravelBusinessApplyActivity.class);
        AppDriver.waitUntil(() -> form.findViewById(R.id.ll_submit).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(form).containsAll(java.util.Arrays.asList("往返", "出发城市", "返回城市", "出发日期", "返回日期")));

        // The date dialog's day wheel offers every day left in this month, from today on.
        java.util.List<?> days = pickDate(form, R.id.rr_stratdate);
        java.util.Calendar today = java.util.Calendar.getInstance();
        assertEquals(today.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) - today.get(java.util.Calendar.DAY_OF_MONTH) + 1, days.size());
        pickCity(form, R.id.rr_citystart, "北京");
        pickCity(form, R.id.rr_pointstart, "上海");
        pickCity(form, R.id.rr_pointstart, "广州");
        pickDate(form, R.id.rr_returndate);
        pickCity(form, R.id.rr_returncity, "北京");
        form.findViewById(R.id.switchbtn).performClick();

        // The screen's own check: without a reason the submit button stays off.
        View submit = form.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.et_reason)).setText("客户拜访");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(form).contains(form.getString(R.string.approvals_success_tips))));

        assertEquals(1, AppDriver.standin().state.applications.size());
        Map<String, Object> a = AppDriver.standin().state.applications.get(0);
        assertEquals("3", a.get("templateId"));
        assertEquals("1", a.get("startCityId"));
        assertEquals("2,3", a.get("targetCityIds"));
        assertEquals("1", a.get("endCityId"));
        assertEquals("1", a.get("roundTrip"));
        assertEquals("客户拜访", a.get("applyReason"));
    }

    /** BussineApplyActivity: the home entry 公务用车 opens the business car-use form of a line-limited scene: start, end, time, estimate, car groups; the group chosen in the confirm dialog is the one stored. */
    @Test
    public void officialCarUseEntryOpensBusinessForm() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110003");
        CompanySteps.tapHomeEntry(main, "公务用车");
        BussineApplyActivity form = AppDriver.follow(BussineApplyActivity.class);
        // The appoint tab loads the company's first scene of template 2 with its rules.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(form).containsAll(java.util.Arrays.asList("日常公务用车", "每次限额：500元"))));
        // Its line limit: the form asks for a start and an end, and shows the estimate row.
        assertTrue(form.findViewById(R.id.rr_startselect).isShown());
        assertTrue(form.findViewById(R.id.rr_endselect).isShown());
        assertTrue(form.findViewById(R.id.estimate_fee_view).isShown());
        AppDriver.pause(1100);
        form.findViewById(R.id.rr_startselect).performClick();
        com.valmetor.gbpassenger.home.OrderSteps.pickAddress(form, "北京南站");
        AppDriver.pause(1100);
        form.findViewById(R.id.rr_endselect).performClick();
        com.valmetor.gbpassenger.home.OrderSteps.pickAddress(form, "北京西站");
        AppDriver.pause(1100);
        form.findViewById(R.id.rr_selecttime).performClick();
        AppDriver.waitUntil(() -> true);
        androidx.fragment.app.Fragment tab = com.valmetor.gbpassenger.home.subairport.AirportSteps.fragment(form.getSupportFragmentManager(),
                com.valmetor.gbpassenger.submitapply.fragment.AppointCarFragment.class);
        androidx.fragment.app.Fragment time = tab.getChildFragmentManager().findFragmentByTag("selseTime");
        // The dialog opens on its earliest time, now plus the scene's lead time with the seconds dropped, rounded up to 5 minutes:
        // opened at 16:05:05 that is 16:35, which the submit refuses as less than the lead time (30 minutes) ahead. The next day is picked.
        RecyclerView days = time.getView().findViewById(R.id.date_time_list);
        assertTrue(AppDriver.waitUntil(() -> days.getChildCount() > 1));
        days.getChildAt(1).performClick();
        ((TopBarView) time.getView().findViewById(R.id.top_title)).getRightView().performClick();
        // The estimate of the chosen line, as the backend works it out from the start and end sent.
        android.widget.TextView estimate = form.findViewById(R.id.apply_estimate_tee_num);
        assertTrue(AppDriver.waitUntil(() -> !"--元".equals(estimate.getText().toString())));
        // Submitting offers the car groups the backend gave for that start.
        ((EditText) form.findViewById(R.id.et_reason)).setText("拜访客户");
        AppDriver.pause(1100);
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(form).containsAll(java.util.Arrays.asList("经济型", "商务型", "豪华型", "北京南站"))));
        // The end row names what it holds.
        android.widget.TextView endLabel = form.findViewById(R.id.tv_showend);
        assertTrue(endLabel.isShown());
        assertEquals("目的地", endLabel.getText().toString());

        // The confirm dialog: the car groups take room and can be chosen, 自动下单 can be switched off (no group then) and on.
        View dialog = form.getSupportFragmentManager().findFragmentByTag(com.valmetor.gbpassenger.submitapply.dialog.SubmitApplyDialogFragment.TAG).getView();
        View groups = dialog.findViewById(R.id.rv_car_model);
        com.valmetor.gbpassenger.widget.switchbuttom.HqSwitchButton auto = dialog.findViewById(R.id.switchbtn_aoto_order);
        assertTrue(groups.isShown() && groups.getHeight() > 0);
        assertTrue(auto.isShown() && auto.getWidth() > 0 && dialog.findViewById(R.id.tv_aoto_order_tips).getWidth() > 0);
        auto.performClick();
        AppDriver.waitUntil(() -> true);
        assertFalse(auto.isChecked());
        assertFalse(CompanySteps.textView(groups, "商务型").isEnabled());
        auto.performClick();
        CompanySteps.tap(groups, "商务型");
        dialog.findViewById(R.id.tv_besure).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().state.applications.size() == 1));
        Map<String, Object> a = AppDriver.standin().state.applications.get(0);
        assertEquals("1", a.get("acceptAutoDispatcher"));
        assertTrue(String.valueOf(a.get("carGroup")).contains("\"carGroupName\":\"商务型\""));
        assertFalse(String.valueOf(a.get("carGroup")).contains("经济型"));
    }

    /** A start in a car-pool city (上海, as the address check answers) hides the business form's via-point row. */
    @Test
    public void startInCarpoolCityHidesViaPoints() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110009");
        CompanySteps.tapHomeEntry(main, "公务用车");
        BussineApplyActivity form = AppDriver.follow(BussineApplyActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(form).contains("日常公务用车")));
        assertTrue(form.findViewById(R.id.rr_avenue).isShown());
        AppDriver.pause(1100);
        form.findViewById(R.id.rr_startselect).performClick();
        com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity picker = AppDriver.follow(com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity.class);
        pickCity(picker, R.id.location_pick_ll_location_city, "上海");
        com.valmetor.gbpassenger.home.OrderSteps.search(picker, "外滩");
        com.valmetor.gbpassenger.home.OrderSteps.tapListed(form, picker, "外滩");
        assertTrue(AppDriver.waitUntil(() -> !form.findViewById(R.id.rr_avenue).isShown()));
    }

    /** The special-car form (用车申请 → 专项用车): 送机 (service type 5) takes the end from the airport terminals of the start city; its confirm dialog has no 自动下单 or luggage row. */
    @Test
    public void specialCarDropOffEndsAtAnAirportTerminal() {
        HqMainDrawerActivity main = CompanySteps.toMain("13811110008");
        CompanySteps.tapHomeEntry(main, "用车申请");
        ApplyActivity form = AppDriver.follow(ApplyActivity.class);
        com.google.android.material.tabs.TabLayout tabs = form.findViewById(R.id.home_bussinapply_tablayout);
        AppDriver.waitUntil(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(3).select();
        AppDriver.waitUntil(() -> com.valmetor.gbpassenger.home.subairport.AirportSteps.fragment(form.getSupportFragmentManager(),
                com.valmetor.gbpassenger.submitapply.fragment.SpecialCarFragment.class) != null);
        androidx.fragment.app.Fragment special = com.valmetor.gbpassenger.home.subairport.AirportSteps.fragment(form.getSupportFragmentManager(),
                com.valmetor.gbpassenger.submitapply.fragment.SpecialCarFragment.class);
        AppDriver.waitUntil(() -> AppDriver.texts(form).contains("接送机专项"));
        AppDriver.pause(1100);
        special.getView().findViewById(R.id.rr_service_type).performClick();
        AppDriver.waitUntil(() -> special.getFragmentManager().findFragmentByTag("mTypeDialog") != null);
        androidx.fragment.app.DialogFragment types = (androidx.fragment.app.DialogFragment) special.getFragmentManager().findFragmentByTag("mTypeDialog");
        AppDriver.waitUntil(() -> types.getView() != null);
        cn.xuhao.android.lib.widget.wheel.WheelPicker wheel = types.getView().findViewById(R.id.typechoose);
        wheel.setSelectedItemPosition(wheel.getData().indexOf("送机"));
        ((TopBarView) types.getView().findViewById(R.id.date_picker_title)).getRightView().performClick();
        AppDriver.waitUntil(() -> true);
        assertEquals("送机", ((android.widget.TextView) special.getView().findViewById(R.id.tv_charteredcar_type)).getText().toString());

        AppDriver.pause(1100);
        special.getView().findViewById(R.id.rr_startselect).performClick();
        com.valmetor.gbpassenger.home.OrderSteps.pickAddress(form, "北京南站");

        // With the city and service type set, the car group row opens the chooser on the groups' base prices: count 1, + makes 2.
        AppDriver.pause(1100);
        special.getView().findViewById(R.id.add_car_group_view).findViewById(R.id.tv_add).performClick();
        ChooseCarGroupActivity chooser = AppDriver.follow(ChooseCarGroupActivity.class);
        android.widget.TextView count = chooser.findViewById(R.id.tv_count);
        android.widget.ImageView plus = chooser.findViewById(R.id.iv_add);
        assertEquals("1", count.getText().toString());
        assertTrue(plus.isShown() && plus.getHeight() > 0 && plus.getDrawable() != null);
        assertTrue(AppDriver.texts(chooser).contains("起步价10元"));
        plus.performClick();
        assertEquals("2", count.getText().toString());
        chooser.findViewById(R.id.tv_add).performClick();
        CompanySteps.returnResult(form, chooser);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(form).containsAll(java.util.Arrays.asList("经济型 × 2辆", "起步价10元"))));

        AppDriver.pause(1100);
        special.getView().findViewById(R.id.rr_endselect).performClick();
        assertTrue(AppDriver.waitUntil(() -> special.getChildFragmentManager().findFragmentByTag("airport_terminal_dialog") != null));
        androidx.fragment.app.Fragment terminals = special.getChildFragmentManager().findFragmentByTag("airport_terminal_dialog");
        AppDriver.waitUntil(() -> terminals.getView() != null);
        terminals.getView().findViewById(R.id.tv_right_btn).performClick();
        AppDriver.pause(1100);
        android.widget.TextView end = special.getView().findViewById(R.id.tv_endadd);
        assertTrue(end.getText().length() > 0 && end.isShown() && end.getWidth() > 0);
        special.getView().findViewById(R.id.rr_selecttime).performClick();
        AppDriver.waitUntil(() -> true);
        ((TopBarView) special.getChildFragmentManager().findFragmentByTag("selseTime").getView().findViewById(R.id.top_title)).getRightView().performClick();
        ((EditText) special.getView().findViewById(R.id.et_reason)).setText("送客户");
        AppDriver.pause(1100);
        special.getView().findViewById(R.id.tv_submit).performClick();

        // Its confirm dialog shows neither 自动下单 nor the luggage row: the special-car submit reads neither.
        assertTrue(AppDriver.waitUntil(() -> special.getFragmentManager().findFragmentByTag("submit_apply_dialog_fragment") != null
                && AppDriver.texts(form).contains("送客户")));
        View dialog = special.getFragmentManager().findFragmentByTag("submit_apply_dialog_fragment").getView();
        assertFalse(dialog.findViewById(R.id.layout_aoto_order).isShown());
        assertFalse(dialog.findViewById(R.id.rl_choose_luggage_count).isShown());
    }

    private static java.util.List<?> pickDate(TravelBusinessApplyActivity form, int row) {
        AppDriver.pause(1100);
        form.findViewById(row).performClick();
        AppDriver.waitUntil(() -> true);
        HqDateYearTimeDialog d = (HqDateYearTimeDialog) form.getSupportFragmentManager().findFragmentByTag("dataPicker");
        java.util.List<?> days = ((cn.xuhao.android.lib.widget.wheel.WheelPicker) d.getView().findViewById(R.id.day)).getData();
        ((TopBarView) d.getView().findViewById(R.id.date_picker_title)).getRightView().performClick();
        AppDriver.waitUntil(() -> true);
        return days;
    }

    private static void pickCity(Activity form, int row, String city) {
        form.findViewById(row).performClick();
        CityPickerActivity picker = AppDriver.follow(CityPickerActivity.class);
        RecyclerView list = picker.findViewById(R.id.city_picker_lv_country_list);
        CompanySteps.scrollTo(list, city).findViewById(R.id.title).performClick();
        CompanySteps.returnResult(form, picker);
    }
}
