package com.valmetor.gbpassenger.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.coupon.ChooseCouponActivity;
import com.valmetor.gbpassenger.coupon.CouponActivity;
import com.valmetor.gbpassenger.coupon.CouponExpiredActivity;
import com.valmetor.gbpassenger.coupon.CouponExpiredListActivity;
import com.valmetor.gbpassenger.coupon.CouponNewActivity;
import com.valmetor.gbpassenger.wallet.WalletActivity;
import android.widget.TextView;
import org.robolectric.shadows.ShadowToast;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendState;

/** Choosing a coupon for an order awaiting payment, the wallet's coupon lists, exchanging a coupon key. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Used only by the first test; the other tests pass their own numbers.
     */
    private static final String PHONE = "13800000051";

    @Test
    public void choosingACouponLowersTheAmountToPay() {
        AppDriver.standin().state.userOrCreate(PHONE).privacyAgreed = true;
        // Status 44 is an order waiting for the rider's payment, with a settled fee of 25.00.
        BackendState.Order order = MoneySteps.trip(PHONE, 44, "国贸", "望京", "25.00");
        Activity main = AppDriver.loginToMain(PHONE);
        // The pending order shows a 立即处理 entry on the main screen once the page has loaded.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("立即处理")));
        MoneySteps.tap(main, "立即处理");
        CompleteOrderDetailNewActivity detail = AppDriver.follow(CompleteOrderDetailNewActivity.class);
        // The order's pay dialog opens by itself; close it to reach the order.
        AppDriver.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("HqSecurityCenterDialog") != null);
        // The pay dialog is found by its fragment tag, because it is a DialogFragment and not a
        // view of the activity.
        DialogFragment pay = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("HqSecurityCenterDialog");
        // The fragment exists before its dialog is created and shown, so the test waits again for
        // the dialog itself.
        AppDriver.waitUntil(() -> pay.getDialog() != null && pay.getDialog().isShowing());
        pay.getDialog().findViewById(R.id.pay_close_iv).performClick();
        // Gives the dismissal time to finish before the detail page is tapped.
        AppDriver.pause(300);
        MoneySteps.tap(detail, "变更优惠券");
        ChooseCouponActivity choose = AppDriver.follow(ChooseCouponActivity.class);
        RecyclerView rv = choose.findViewById(R.id.coupon_choose_list);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rv, "专车满减券") != null));
        // 满30元可用 on a 25.00 fee: the screen marks it unusable and a tap sends nothing.
        MoneySteps.row(rv, "专车满减券").performClick();
        AppDriver.pause(500);
        // The chooser is still open, which shows that the tap on the unusable coupon picked
        // nothing.
        assertTrue(!choose.isFinishing());
        MoneySteps.row(rv, "立减券").performClick();
        // A usable coupon finishes the chooser, and its result is handed back to the detail page
        // by hand.
        MoneySteps.returnResult(detail, choose);
        // 25.00 falls to 20.00, so the chosen 立减券 takes 5.00 off this fee.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).contains("20.00")));
        assertTrue(AppDriver.texts(detail).contains("立减券"));
        AppDriver.pause(1100);
        detail.findViewById(R.id.complete_order_pay_tv).performClick();
        // The pay dialog asks for the reduced amount, not the original 25.00.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).contains("确认支付20.00元")));
        // The backend order now holds the id of the chosen coupon.
        assertEquals("C1", order.data.get("couponId"));
    }

    @Test
    public void walletCouponsListTheUnusedAndTheExpired() {
        WalletActivity wallet = MoneySteps.toWallet("13800000052");
        MoneySteps.tap(wallet, "优惠券");
        CouponNewActivity coupons = AppDriver.follow(CouponNewActivity.class);
        RecyclerView rv = coupons.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rv, "专车满减券") != null && MoneySteps.row(rv, "立减券") != null));
        // The expired entry sits at the end of the list, and MoneySteps.find skips views that are
        // not shown, so the test scrolls to it first.
        MoneySteps.scrollToEnd(rv);
        // The entry's label comes from resources, so the test matches the same string the screen
        // shows.
        MoneySteps.tap(coupons, coupons.getString(R.string.coupon_expired));
        CouponExpiredListActivity expired = AppDriver.follow(CouponExpiredListActivity.class);
        RecyclerView ex = expired.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(ex, "周末出行券") != null));
    }

    @Test
    public void exchangingACouponKeyAddsTheCoupon() {
        Activity main = MoneySteps.mainAccepted("13800000053");
        // Only a push (the /coupon scheme) opens this list.
        CouponActivity.start(main);
        CouponActivity list = AppDriver.follow(CouponActivity.class);
        RecyclerView rv = list.findViewById(R.id.coupon_list);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rv, "立减券") != null));
        // The confirm button's label is read from resources and tapped by its text.
        String ok = list.getString(R.string.app_ok);
        MoneySteps.tap(list, "兑换");
        MoneySteps.tap(list, ok);
        // An empty key is refused on the device, and the toast is already present without waiting.
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ((TextView) list.findViewById(R.id.edit_common_edittext)).setText("HQ0000");
        MoneySteps.tap(list, ok);
        // A wrong key goes to the backend, so its refusal toast arrives asynchronously.
        assertTrue(AppDriver.waitUntil(() -> "兑换码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) list.findViewById(R.id.edit_common_edittext)).setText("HQ2024");
        MoneySteps.tap(list, ok);
        // An accepted key adds the exchanged coupon as a new row in the same list.
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(rv, "兑换立减券") != null));
        MoneySteps.scrollToEnd(rv);
        // The expired list opens from this screen too, and it shows the same expired coupon as the
        // wallet's list.
        MoneySteps.tap(list, list.getString(R.string.coupon_expired));
        CouponExpiredActivity expired = AppDriver.follow(CouponExpiredActivity.class);
        RecyclerView ex = expired.findViewById(R.id.coupon_list);
        assertTrue(AppDriver.waitUntil(() -> MoneySteps.row(ex, "周末出行券") != null));
    }
}
