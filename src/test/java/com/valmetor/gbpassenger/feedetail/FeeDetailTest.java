package com.valmetor.gbpassenger.feedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.OrderSteps;
import com.valmetor.gbpassenger.main.submain.MainSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The ordering confirm page's fee entry opens the estimate's fee details. */
@RunWith(RobolectricTestRunner.class)
public class FeeDetailTest {

    @Test
    public void confirmPageFeeEntryShowsTheEstimateItsItemsAndTotal() {
        Activity main = OrderSteps.companyHome("13800001703");
        MainSubActivity sub = OrderSteps.openTemplate(main, "快速用车");
        AppDriver.waitUntil(() -> sub.findViewById(R.id.pick_location_end_address) != null);
        sub.findViewById(R.id.pick_location_end_address).performClick();
        OrderSteps.pickAddress(sub, "北京南站");
        AppDriver.pause(1000);
        List<String> shown = AppDriver.texts(sub);
        assertTrue(shown.toString(), shown.contains("预估"));
        String fee = shown.get(shown.indexOf("预估") + 1);
        sub.findViewById(R.id.order_detail_est_price_sub_layout).performClick();
        AppDriver.waitUntil(() -> true);
        FeeDetailNormalActivity detail = AppDriver.follow(FeeDetailNormalActivity.class);
        AppDriver.waitUntil(() -> true);
        AppDriver.print(detail);
        // The total is the fare less the coupon, rounded to whole yuan: what the confirm page showed.
        String total = ((TextView) detail.findViewById(R.id.fee_about_the_total)).getText().toString();
        assertEquals(Math.round(Double.parseDouble(fee)), Long.parseLong(total));
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.service_type_normal)) && texts.contains("行程约5.9公里"));
        // Each fee row shows its amount; they add up to the fare before the coupon, and the total is that less the 5-yuan coupon.
        double sum = 0;
        for (String row : new String[]{"起步价", "里程费（5.9公里）", "时长费（12分钟）"}) {
            String amount = texts.get(texts.indexOf(row) + 1);
            assertTrue(texts.toString(), amount.endsWith("元"));
            sum += Double.parseDouble(amount.replace("元", ""));
        }
        assertEquals(Math.round(sum - 5), Long.parseLong(total));
    }
}
