package com.valmetor.gbpassenger.mytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.details.RecheckApplyDetailsActivity;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.home.OrderSteps;
import com.valmetor.gbpassenger.home.subairport.AirportSteps;
import com.valmetor.gbpassenger.home.subdaily.SubDailyActivity;
import com.valmetor.gbpassenger.home.subdaily.SubDailyFragment;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;
import com.valmetor.gbpassenger.mytrip.daily.DailyCompleteActivity;
import com.valmetor.gbpassenger.mytrip.daily.DailyDetailActivity;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.mytrip.normal.RecheckApplyActivity;
import com.valmetor.gbpassenger.mytrip.projectview.HqProjectIdEditActivity;
import com.valmetor.gbpassenger.splash.SplashActivity;
import com.valmetor.gbpassenger.trips.TripsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import standin.backend.BackendState;
import standin.backend.Routes;

/** Trip lists and the finished trip's details. */
@RunWith(RobolectricTestRunner.class)
public class TripListTest {
    private static final String PHONE = "13800001601";

    @Test
    public void businessTripListOpensFinishedOrderDetails() {
        BackendState.Order order = TripSteps.finishedOrder(PHONE);
        Activity detail = TripSteps.finishedDetail(PHONE, order);
        String fare = (String) order.data.get("settleAmount");
        AppDriver.print(detail);
        assertTrue(AppDriver.texts(detail).toString().contains(fare));
        assertTrue(AppDriver.texts(detail).contains(detail.getString(R.string.post_pay_fee_business_type_title)));
    }

    /**
     * My trips (MyTripListActivity) and daily trip details: the app's only entry to that list is a link to its
     * page "mytrip" (the splash ad, a web page); a daily-hire order, ordered as DailyHireTest does, opens its daily details there.
     */
    @Test
    public void splashAdOpensMyTripsWhereDailyOrderShowsItsDetails() {
        BackendState.Order order = dailyOrder("13800001602");
        MyTripListActivity trips = myTripsFromSplashAd();
        String start = String.valueOf(order.data.get("bookingStartAddr"));
        AppDriver.waitUntil(() -> TripSteps.find(trips.getWindow().getDecorView(), start) != null);
        AppDriver.print(trips);
        TripSteps.tap(trips.getWindow().getDecorView(), start);
        DailyDetailActivity detail = AppDriver.follow(DailyDetailActivity.class);
        AppDriver.waitUntil(() -> AppDriver.texts(detail).contains(start));
        AppDriver.print(detail);
        java.util.List<String> shown = AppDriver.texts(detail);
        assertTrue(shown.toString(), shown.contains(start) && shown.contains(detail.getString(R.string.mytrip_pay_by_company))
                && shown.toString().contains("(13800001602)"));
        // The company pays no deposit: the amount shown is the package's estimate.
        String amount = ((android.widget.TextView) detail.findViewById(R.id.daily_detail_amount)).getText().toString();
        assertEquals(order.data.get("estimatedAmount"), amount);
        assertTrue(amount, Double.parseDouble(amount) > 0);
    }

    /** A finished daily order (DailyCompleteActivity) from the history of my trips: its place, car and settled amount. */
    @Test
    public void finishedDailyOrderOpensFromTripHistory() {
        BackendState.Order order = dailyOrder("13800001605");
        BackendState state = AppDriver.standin().state;
        // The day's trip (the daily order and the car's sub-order) ends and is settled.
        for (BackendState.Order o : state.orders(order.customerId)) {
            while (standin.backend.TripRoutes.advance(state, o.orderNo)) {
                // one status step at a time
            }
            state.setOrderStatus(o, 50);
        }
        MyTripListActivity trips = myTripsFromSplashAd();
        String start = String.valueOf(order.data.get("bookingStartAddr"));
        AppDriver.waitUntil(() -> TripSteps.find(trips.getWindow().getDecorView(), start) != null);
        AppDriver.print(trips);
        assertTrue(AppDriver.texts(trips).contains(trips.getString(R.string.mytrip_history_trip)));
        TripSteps.tap(trips.getWindow().getDecorView(), start);
        DailyCompleteActivity done = AppDriver.follow(DailyCompleteActivity.class);
        AppDriver.waitUntil(() -> AppDriver.texts(done).contains("王师傅"));
        AppDriver.print(done);
        assertTrue(AppDriver.texts(done).containsAll(java.util.Arrays.asList(start, "王师傅", "京A12345",
                String.valueOf(order.data.get("settleAmount")), "用户1605(13800001605)", done.getString(R.string.mytrip_pay_by_company))));
    }

    /** Orders a half-day hire from the main screen's 日租包车 entry (as DailyHireTest does); a driver takes it. */
    private static BackendState.Order dailyOrder(String phone) {
        Activity main = AirportSteps.mainScreen(phone);
        AirportSteps.tapTemplate(main, "日租包车");
        SubDailyActivity daily = AppDriver.follow(SubDailyActivity.class);
        AppDriver.waitUntil(() -> AirportSteps.fragment(daily.getSupportFragmentManager(), SubDailyFragment.class) != null);
        AirportSteps.settle();
        SubDailyFragment tab = AirportSteps.fragment(daily.getSupportFragmentManager(), SubDailyFragment.class);
        daily.findViewById(R.id.home_half_daily).performClick();
        daily.findViewById(R.id.daily_layout_make_order_time).performClick();
        AppDriver.pause(300);
        ((TopBarView) ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("dataPicker")).getDialog()
                .findViewById(R.id.date_picker_title)).getRightView().performClick();
        AirportSteps.settle();
        ((PickLocationLayout) daily.findViewById(R.id.daily_pick_location)).getBeginLayout().performClick();
        AirportSteps.pickPlace(daily, "北京站");
        AppDriver.waitUntil(() -> daily.findViewById(R.id.daily_days_submit_order).isEnabled());
        daily.findViewById(R.id.daily_days_submit_order).performClick();
        AppDriver.follow(DispatchOrderActivity.class);
        return AppDriver.standin().state.orders(AppDriver.standin().state.user(phone).customerId).get(0);
    }

    /** The app starts again and shows the backend's splash ad, which links to the app's own trip list. */
    private static MyTripListActivity myTripsFromSplashAd() {
        AppDriver.standin().state.splashAd = Routes.map("imgSrc", AppDriver.standin().hostSettings().get("hostH5") + "/ad/trips.png",
                "href", "sqyc://rides.example/mytrip", "title", "我的行程");
        SplashActivity splash = (SplashActivity) AppDriver.launch();
        AppDriver.waitUntil(() -> splash.findViewById(R.id.splash_ad_iv).isShown());
        splash.findViewById(R.id.splash_ad_iv).performClick();
        // The ad's link goes through the app's link hub (BlankActivity), which opens the page it names and closes.
        assertTrue(AppDriver.follow(com.valmetor.gbpassenger.push.BlankActivity.class).isFinishing());
        return AppDriver.follow(MyTripListActivity.class);
    }

    /** The trip's project id (HqProjectIdEditActivity) from the confirm page's project row: empty refused, then sent with the order. */
    @Test
    public void projectIdEditedOnConfirmPageGoesWithTheOrder() {
        MainSubActivity sub = OrderSteps.openTemplate(OrderSteps.companyHome("13800001603"), "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        sub.findViewById(R.id.pick_location_end_address).performClick();
        OrderSteps.pickAddress(sub, "北京南站");
        assertTrue(AppDriver.waitUntil(() -> sub.findViewById(R.id.ordetail_project_id_tvl).isShown()));
        sub.findViewById(R.id.ordetail_project_id_tvl).performClick();
        HqProjectIdEditActivity edit = AppDriver.follow(HqProjectIdEditActivity.class);
        edit.findViewById(R.id.edit_sure_btn).performClick();
        assertEquals(edit.getString(R.string.paxselector_passenger_project_id_is_null), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.mytrip_project_number_et)).setText("XM2024-018");
        edit.findViewById(R.id.edit_sure_btn).performClick();
        OrderSteps.returnResult(sub, edit);
        // The confirm page's project row now shows the id.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(sub).contains("XM2024-018")));
        AppDriver.pause(1000);
        sub.findViewById(R.id.btn_commit_order).performClick();
        AppDriver.follow(DispatchOrderActivity.class);
        BackendState.Order o = AppDriver.standin().state.orders(AppDriver.standin().state.user("13800001603").customerId).get(0);
        assertEquals("XM2024-018", o.data.get("projectNo"));
    }

    /** A recheck (RecheckApplyActivity) of a finished trip that broke the car-use rules, from its details' recheck card. */
    @Test
    public void overStandardTripIsSentForRecheck() {
        BackendState.Order order = TripSteps.finishedOrder("13800001604");
        order.data.put("overStandard", "实际行驶里程超出申请里程");
        TripsNewActivity trips = TripSteps.myTrips(TripSteps.main("13800001604"));
        ((TabLayout) trips.findViewById(R.id.trips_tablayout)).getTabAt(1).select();
        AppDriver.waitUntil(() -> TripSteps.find(trips.getWindow().getDecorView(), "北京西站") != null);
        TripSteps.tap(trips.getWindow().getDecorView(), "北京西站");
        CompleteOrderDetailNewActivity detail = AppDriver.follow(CompleteOrderDetailNewActivity.class);
        AppDriver.waitUntil(() -> AppDriver.texts(detail).contains("行程超出用车标准"));
        detail.findViewById(R.id.complete_order_details_recheck_view).performClick();
        RecheckApplyActivity recheck = AppDriver.follow(RecheckApplyActivity.class);
        boolean listed = AppDriver.waitUntil(() -> AppDriver.texts(recheck).toString().contains("实际行驶里程超出申请里程"));
        AppDriver.print(recheck);
        assertTrue(listed);
        // The reason field's own check: a space alone is refused, and the submit stays off.
        EditText reason = recheck.findViewById(R.id.et_reason);
        reason.setText(" ");
        assertEquals(recheck.getString(R.string.no_support_typewriting), ShadowToast.getTextOfLatestToast());
        assertFalse(recheck.findViewById(R.id.tv_submit).isEnabled());
        reason.setText("临时改去机场接客户");
        recheck.findViewById(R.id.tv_submit).performClick();
        // The app's confirmation of the submitted recheck.
        String know = recheck.getString(R.string.app_know);
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TripSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), know) != null));
        AppDriver.print(recheck);
        TripSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), know);
        AirportSteps.returnResult(detail, recheck);
        // The details load again: the trip's recheck is now under review.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).contains("审核中")));
        Map<String, Object> applied = AppDriver.standin().state.applications.get(0);
        assertEquals(order.orderNo, applied.get("orderNo"));
        assertEquals("临时改去机场接客户", applied.get("applyReason"));
        // The recheck card now opens the recheck's details (RecheckApplyDetailsActivity).
        AppDriver.pause(1100);
        detail.findViewById(R.id.complete_order_details_recheck_view).performClick();
        RecheckApplyDetailsActivity shown = AppDriver.follow(RecheckApplyDetailsActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(shown).containsAll(java.util.Arrays.asList(
                "待审批", "临时改去机场接客户", "申请单号：" + applied.get("applyNo"), "天安门广场", "北京西站", order.data.get("settleAmount")))));
    }

    /**
     * An order booked for me by someone else (marked so, my phone as the rider's) that awaits settlement (40): my trips
     * opens its details, as one to view only, not the live trip; on the personal tab, and on the business tab for one the
     * company pays.
     */
    @Test
    public void orderBookedForMeAwaitingSettlementOpensItsDetails() {
        bookedForMeOpensItsDetails("13800001606", false);
    }

    @Test
    public void businessOrderBookedForMeAwaitingSettlementOpensItsDetails() {
        bookedForMeOpensItsDetails("13800001607", true);
    }

    private static void bookedForMeOpensItsDetails(String phone, boolean companyPaid) {
        BackendState.Order order = TripSteps.order(phone, 40, companyPaid);
        order.data.put("isOrderOthers", 1);
        TripsNewActivity trips = TripSteps.myTrips(TripSteps.main(phone));
        ((com.google.android.material.tabs.TabLayout) trips.findViewById(R.id.trips_tablayout)).getTabAt(companyPaid ? 1 : 0).select();
        AppDriver.waitUntil(() -> TripSteps.find(trips.getWindow().getDecorView(), "北京西站") != null);
        TripSteps.tap(trips.getWindow().getDecorView(), "北京西站");
        CompleteOrderDetailNewActivity detail = AppDriver.follow(CompleteOrderDetailNewActivity.class);
        // Its driver and car, as the trip went.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).containsAll(java.util.Arrays.asList(
                order.data.get("driverName"), order.data.get("licensePlates")))));
    }
}
