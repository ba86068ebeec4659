/*
 * Exercises the pay module's public API directly, as an outside caller would, instead of going
 * through a screen. The test fills the singleton SyConfig, hands it to PayManager, and then sends
 * a 25.80 recharge request. That request carries the logged-in user's token and a listener that
 * records which callback fired. It then finds the mode-picker dialog fragment and taps the second
 * mode the gateway offered. Finally it checks the cancelled callback, closes the module's result
 * dialog and reads the trade the backend kept under the user's sdkTrades.
 */
package com.valmetor.gbpassenger.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvirio.hqzx.pay.http.SyPayHost;
import com.talvirio.hqzx.pay.main.ISyPayResultListener;
import com.talvirio.hqzx.pay.main.PayConst;
import com.talvirio.hqzx.pay.main.PayManager;
import com.talvirio.hqzx.pay.main.SyConfig;
import com.talvirio.hqzx.pay.main.SyPay;
import com.talvirio.hqzx.pay.widget.SyPayDialog;
import com.valmetor.gbpassenger.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.backend.BackendState;

/** The pay module's own API, driven as a caller would: modes from the gateway (host key hostSyPay), Alipay chosen, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SyPayTest {
    private static final String PHONE = "13800000071";

    @Test
    @SuppressWarnings("unchecked")
    public void payModeChosenFromTheGatewaysListEndsUnpaid() {
        // MoneySteps.mainAccepted both logs the phone in and yields the main activity; its user
        // record supplies the token used below.
        AppCompatActivity main = (AppCompatActivity) MoneySteps.mainAccepted(PHONE);
        BackendState.User u = AppDriver.standin().state.user(PHONE);
        SyConfig config = SyConfig.getInstance();
        config.setVersion("1.0.0");
        config.setPayHost(SyPayHost.RELEASE);
        // The config is filled in and handed to PayManager before any SyPay request is built or
        // sent.
        PayManager.getInstance().initSyPayConfig(config);
        // The anonymous listener cannot assign a local, so it writes into this one-slot array; the
        // slot stays null until a callback fires.
        final String[] outcome = new String[1];
        new SyPay.SyPayBuilder(main).setToken(u.token).setChannelId("7").setAmount("25.80").setActionType(PayConst.APP)
                .setSources(PayConst.RECHARGE).setStyleType(PayConst.STYLE_AMOUNT).setProductName("余额充值")
                .setNotifyUrl("https://notify.example/pay").setPayListener(new ISyPayResultListener() {
                    @Override
                    public void onPaySuccess(String payMode) {
                        outcome[0] = "paid";
                    }

                    @Override
                    public void onPayFailed(int errCode, String errMsg) {
                        outcome[0] = "failed";
                    }

                    @Override
                    public void onPayCancel(String payMode) {
                        outcome[0] = "cancelled";
                    }
                }).build().send();

        // The module shows its mode choice as a dialog fragment tagged selectPayMode on the
        // caller's fragment manager.
        assertTrue(AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("selectPayMode") != null));
        DialogFragment modes = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("selectPayMode");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main).contains("支付金额：25.80元")));
        // The gateway's modes, in its order; the dialog's list is not laid out here (no rows under Robolectric), so its
        // second row is made by its own adapter and tapped.
        RecyclerView list = modes.getDialog().findViewById(com.talvirio.hqzx.pay.R.id.rlv_sy_pay_mode_list);
        // The cast to a ViewHolder-typed adapter is unchecked, which is why the method suppresses
        // that warning.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The gateway offered exactly two modes, so index 1 is the last one.
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        // Binding position 1 fills the row's title and click handling from the adapter's second
        // item.
        adapter.bindViewHolder(row, 1);
        assertEquals("支付宝支付", ((android.widget.TextView) row.itemView.findViewById(com.talvirio.hqzx.pay.R.id.tv_pay_mode_title)).getText().toString());
        row.itemView.performClick();

        // The Alipay stand-in answers unpaid (cancelled); the gateway kept the trade as sent.
        assertTrue(AppDriver.waitUntil(() -> outcome[0] != null));
        // Only onPayCancel writes cancelled, so this pins which of the three callbacks ran.
        assertEquals("cancelled", outcome[0]);
        // The module's own result dialog says so, and its button closes it.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SyPayDialog));
        Dialog cancelled = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(main).contains(main.getString(com.talvirio.hqzx.pay.R.string.sy_pay_cancel)));
        cancelled.findViewById(com.talvirio.hqzx.pay.R.id.btn_pay_left).performClick();
        assertFalse(cancelled.isShowing());
        // The first map in the sdkTrades list is the first trade the backend recorded for this
        // user.
        Map<String, Object> trade = ((List<Map<String, Object>>) u.extra.get("sdkTrades")).get(0);
        // The amount comes back as the same string that setAmount sent, not as a number.
        assertEquals("25.80", trade.get("payAmt"));
        assertEquals("3", trade.get("payType"));
        assertEquals("余额充值", trade.get("productName"));
    }
}
