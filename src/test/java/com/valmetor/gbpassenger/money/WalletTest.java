/*
 * Checks the store-card exchange flow that starts from the wallet, whose balance starts at 0.00.
 * The exchange screen is submitted three times: with an empty password, a wrong one and a right
 * one. Each attempt is checked by its toast and by whether the screen finishes. The backend
 * balance is then checked, and the exchange history is opened from the exchange screen's top-bar
 * right view to read its first row.
 */
package com.valmetor.gbpassenger.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.wallet.data.HqStoreCardExchangeListBean;
import androidx.recyclerview.widget.RecyclerView;
import com.valmetor.gbpassenger.wallet.StoreCardExchangeActivity;
import com.valmetor.gbpassenger.wallet.StoreCardExchangeListActivity;
import com.valmetor.gbpassenger.wallet.WalletActivity;
import com.valmetor.gbpassenger.widget.MoreItemView;

import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet from the drawer; exchanging a store card (a wrong one first) raises the balance and lists the exchange. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void storeCardExchangeAddsToTheBalance() {
        WalletActivity wallet = MoneySteps.toWallet("13800000041");
        TextView amount = wallet.findViewById(R.id.tv_wallet_amount_num);
        // The wait lets the wallet's balance request finish before the exchange changes it.
        AppDriver.waitUntil(() -> "0.00".equals(amount.getText().toString()));
        ((MoreItemView) wallet.findViewById(R.id.miv_wallet_storecard_exchange)).getRootLayout().performClick();
        StoreCardExchangeActivity exchange = AppDriver.follow(StoreCardExchangeActivity.class);
        EditText password = exchange.findViewById(R.id.et_password);

        // The screen's own check: an empty password sends nothing.
        exchange.findViewById(R.id.btn_commit).performClick();
        AppDriver.waitUntil(() -> true);
        // The empty password is caught on the screen itself, so no request is made and the toast
        // is already set.
        assertEquals("请填写储值卡密码", ShadowToast.getTextOfLatestToast());

        password.setText("HQ0000WRONG");
        // Each later tap comes more than a second after the one before it.
        AppDriver.pause(1100);
        exchange.findViewById(R.id.btn_commit).performClick();
        assertTrue(AppDriver.waitUntil(() -> "储值卡卡号或密码错误，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast())));
        // A rejected card keeps the exchange screen open for another try.
        assertTrue(!exchange.isFinishing());

        password.setText("HQ8A6D2K9P");
        AppDriver.pause(1100);
        exchange.findViewById(R.id.btn_commit).performClick();
        // Only a successful exchange finishes the screen, so waiting for that marks the backend's
        // acceptance.
        assertTrue(AppDriver.waitUntil(exchange::isFinishing));
        assertEquals(exchange.getString(R.string.storecard_exchange_success), ShadowToast.getTextOfLatestToast());
        // The balance goes from 0 to 100.0, which is the card's value.
        assertEquals(100.0, (Double) AppDriver.standin().state.user("13800000041").extra.get("balance"), 0.001);

        AppDriver.pause(1100);
        ((MoreItemView) wallet.findViewById(R.id.miv_wallet_storecard_exchange)).getRootLayout().performClick();
        StoreCardExchangeActivity again = AppDriver.follow(StoreCardExchangeActivity.class);
        ((TopBarView) again.findViewById(R.id.topbarview)).getRightView().performClick();
        StoreCardExchangeListActivity list = AppDriver.follow(StoreCardExchangeListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The list fills only after its request returns, so the wait covers both a missing adapter
        // and an empty data set.
        assertTrue(AppDriver.waitUntil(() -> rv.getAdapter() != null && !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()));
        HqStoreCardExchangeListBean.ExchangeListBean row = (HqStoreCardExchangeListBean.ExchangeListBean)
                ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(0);
        // The row holds the amount as a two-decimal string, "100.00", while the backend balance is
        // the double 100.0.
        assertEquals("100.00", row.amount);
        assertEquals("储值卡兑换", row.typeName);
    }
}
