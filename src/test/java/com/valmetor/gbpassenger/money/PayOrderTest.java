package com.valmetor.gbpassenger.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendState;

/** Job 19: the main screen's unpaid-order prompt leads to the order, whose pay dialog pays by balance; it ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private static final String PHONE = "13800000031";

    @Test
    public void balancePaymentEndsUnpaidWithTheAppsMessage() {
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
        FragmentActivity host = detail;
        AppDriver.waitUntil(() -> host.getSupportFragmentManager().findFragmentByTag("HqSecurityCenterDialog") != null);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("HqSecurityCenterDialog");
        RecyclerView modes = dialog.getDialog().findViewById(R.id.postpay_button_list);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.find(modes, "余额支付") != null));
        assertTrue(AppDriver.texts(detail).contains("确认支付36.50元"));
        View balance = null;
        for (int i = 0; i < modes.getChildCount(); i++) {
            if (MoneySteps.find(modes.getChildAt(i), "余额支付") != null) balance = modes.getChildAt(i).findViewById(R.id.postpay_item_view);
        }
        balance.performClick();
        dialog.getDialog().findViewById(R.id.submit_post_pay_bt).performClick();

        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).contains("账户余额不足，请选择其他支付方式")));
        assertEquals(44, order.status());
        assertEquals(100.0, (Double) u.extra.get("balance"), 0.001);
    }
}
