package com.valmetor.gbpassenger.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.ToPrivatePayActivity;
import com.valmetor.gbpassenger.mytrip.TripSteps;
import com.valmetor.gbpassenger.pay.ToPayOrderActivity;
import com.valmetor.gbpassenger.trips.TripsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendState;
import standin.backend.TripRoutes;

/** The main screen's unpaid-order prompt leads to the order, whose pay dialog pays it from the balance. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private static final String PHONE = "13800000031";

    @Test
    public void balanceCoveringTheFarePaysTheOrder() {
        BackendState.User u = AppDriver.standin().state.userOrCreate(PHONE);
        u.privacyAgreed = true;
        u.extra.put("balance", 100.0);
        BackendState.Order order = MoneySteps.trip(PHONE, 44, "国贸", "望京", "36.50");
        Activity main = AppDriver.loginToMain(PHONE);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("立即处理")));
        assertTrue(AppDriver.texts(main).contains(main.getString(R.string.app_has_order_to_pay)));
        MoneySteps.tap(main, "立即处理");

        CompleteOrderDetailNewActivity detail = AppDriver.follow(CompleteOrderDetailNewActivity.class);
        View pay = detail.findViewById(R.id.complete_order_pay_tv);
        AppDriver.waitUntil(pay::isShown);
        pay.performClick();
        AppDriver.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("HqSecurityCenterDialog") != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("HqSecurityCenterDialog");
        RecyclerView modes = dialog.getDialog().findViewById(R.id.postpay_button_list);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.find(modes, "余额支付") != null));
        assertTrue(AppDriver.texts(detail).contains("确认支付36.50元"));
        View balance = null;
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (MoneySteps.find(modes.getChildAt(i), "余额支付") != null) balance = modes.getChildAt(i).findViewById(R.id.postpay_item_view);
        }
        balance.performClick();
        dialog.getDialog().findViewById(R.id.submit_post_pay_bt).performClick();

        assertTrue(AppDriver.waitUntil(() -> detail.getString(R.string.postpay_pay_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(50, order.status());
        assertEquals(100.0 - 36.50, (Double) u.extra.get("balance"), 0.001);
    }

    /** ToPayOrderActivity: the current trip ends (status 40 pushed, fee to settle) and the app opens the to-pay page with the fare. */
    @Test
    public void endedTripOpensToPayPageWithTheFare() {
        BackendState.Order order = TripSteps.order("13800000032", 30);
        CurrentTripActivty trip = TripSteps.openFromHome(TripSteps.main("13800000032"), CurrentTripActivty.class);
        AppDriver.waitUntil(() -> AppDriver.texts(trip).contains("王师傅"));
        TripRoutes.advance(AppDriver.standin().state, order.orderNo);
        TripRoutes.advance(AppDriver.standin().state, order.orderNo);
        ToPayOrderActivity pay = AppDriver.follow(ToPayOrderActivity.class);
        String fare = (String) order.data.get("settleAmount");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(pay).contains(String.format("%.2f元", Double.parseDouble(fare)))));
        // The fee rows: the base price of the car group first.
        assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).containsAll(java.util.Arrays.asList("经济型", "起步价", "10.00元")));
        assertEquals(40, order.status());
    }

    /** ToPrivatePayActivity: a settled company trip's details offer 转个人支付, which asks the backend's amount; more than due is refused. */
    @Test
    public void companyTripOffersPrivatePayOfTheAmount() {
        BackendState.Order order = TripSteps.finishedOrder("13800000033");
        BackendState.User u = AppDriver.standin().state.user("13800000033");
        u.extra.put("balance", 40.0);
        TripsNewActivity trips = TripSteps.myTrips(TripSteps.main("13800000033"));
        ((TabLayout) trips.findViewById(R.id.trips_tablayout)).getTabAt(1).select();
        AppDriver.waitUntil(() -> TripSteps.find(trips.getWindow().getDecorView(), "北京西站") != null);
        TripSteps.tap(trips.getWindow().getDecorView(), "北京西站");
        CompleteOrderDetailNewActivity detail;
        // The screen hides its top-bar button on its first frame and shows it when the details arrive; as over a real
        // network, the details (which read the order) come after that frame: the loopback backend waits until the screen is up.
        synchronized (order.data) {
            detail = AppDriver.follow(CompleteOrderDetailNewActivity.class);
        }
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).containsAll(java.util.Arrays.asList("评价司机", "转个人支付"))));
        MoneySteps.tap(detail, "转个人支付");
        ToPrivatePayActivity priv = AppDriver.follow(ToPrivatePayActivity.class);
        EditText amount = priv.findViewById(R.id.et_pay_amount);
        assertEquals("请输入支付金额（应付36.10元）", amount.getHint().toString());
        MoneySteps.tap(priv, "全部");
        assertEquals("36.10", amount.getText().toString());
        RecyclerView modes = priv.findViewById(R.id.postpay_button_list);
        AppDriver.waitUntil(() -> MoneySteps.row(modes, "微信支付") != null);
        MoneySteps.row(modes, "微信支付").findViewById(R.id.postpay_item_view).performClick();
        // The screen's own check: more than is due is refused.
        amount.setText("50");
        priv.findViewById(R.id.submit_post_pay_bt).performClick();
        assertEquals(priv.getString(R.string.to_private_pay_input_sure_number), ShadowToast.getTextOfLatestToast());
        assertEquals(50, order.status());

        // 20 of it from the balance: paid, and the page asks for the rest.
        amount.setText("20");
        MoneySteps.row(modes, "余额支付").findViewById(R.id.postpay_item_view).performClick();
        priv.findViewById(R.id.submit_post_pay_bt).performClick();
        assertTrue(AppDriver.waitUntil(() -> "请输入支付金额（应付16.10元）".equals(String.valueOf(amount.getHint()))));
        assertEquals(priv.getString(R.string.to_private_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(20.0, (Double) u.extra.get("balance"), 0.001);
    }
}
