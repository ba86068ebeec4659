package com.valmetor.gbpassenger.driverrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.TripSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.backend.BackendState;

/** Rate the driver of a finished trip. */
@RunWith(RobolectricTestRunner.class)
public class DriverRateTest {
    private static final String PHONE = "13800001801";

    @Test
    @SuppressWarnings("unchecked")
    public void rateDriverFromFinishedTrip() {
        BackendState.Order order = TripSteps.finishedOrder(PHONE);
        // The rating entry is tapped once the trip's details have loaded, as they carry the driver.
        Activity detail = TripSteps.finishedDetail(PHONE, order);
        AppDriver.waitUntil(() -> TripSteps.find(detail.getWindow().getDecorView(), "评价司机") != null);
        TripSteps.tap(detail.getWindow().getDecorView(), "评价司机");

        DriverRateNewActivity rate = AppDriver.follow(DriverRateNewActivity.class);
        ViewGroup stars = rate.findViewById(R.id.driver_rate_ll_container);
        AppDriver.waitUntil(() -> true);
        stars.getChildAt(4).performClick();
        TextView level = rate.findViewById(R.id.driver_rate_tv_lvl);
        AppDriver.waitUntil(() -> level.getText().length() > 0);
        // Five stars offer the backend's "better" tags; they come with the screen's own request, and a star tapped before
        // they arrive shows them only when tapped again.
        assertTrue(AppDriver.waitUntil(() -> {
            if (TripSteps.find(rate.getWindow().getDecorView(), "准时到达") != null) return true;
            stars.getChildAt(4).performClick();
            return false;
        }));
        assertTrue(TripSteps.find(rate.getWindow().getDecorView(), "绕路") == null);
        TripSteps.tap(rate.getWindow().getDecorView(), "准时到达");
        AppDriver.pause(1100);
        rate.findViewById(R.id.driver_rate_submit_tv).performClick();
        assertTrue(AppDriver.waitUntil(() -> order.data.get("rating") != null));
        assertEquals(5, ((Map<String, Object>) order.data.get("rating")).get("stars"));
        assertEquals("准时到达", ((Map<String, Object>) order.data.get("rating")).get("tags"));
        AppDriver.waitUntil(() -> rate.getString(R.string.driver_rate_thank_for_rating).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(rate.getString(R.string.driver_rate_thank_for_rating), ShadowToast.getTextOfLatestToast());
    }

    /** The rating screen's own checks: no stars, then fewer than five stars without a reason; nothing is sent. */
    @Test
    public void ratingNeedsStarsAndAReasonBelowFiveStars() {
        BackendState.Order order = TripSteps.finishedOrder(PHONE);
        Activity main = TripSteps.main(PHONE);
        // No on-screen entry opens this rating screen; its own start does.
        DriverRateActivity.start(main, order.orderNo, 1, false);
        DriverRateActivity rate = AppDriver.follow(DriverRateActivity.class);
        AppDriver.waitUntil(() -> TripSteps.find(rate.getWindow().getDecorView(), "王师傅") != null);
        assertTrue(AppDriver.texts(rate).containsAll(java.util.Arrays.asList(rate.getString(R.string.driver_rate_driver_title), rate.getString(R.string.driver_rate_platform_title))));
        TripSteps.tap(rate.getWindow().getDecorView(), rate.getString(R.string.driver_rate_submit));
        assertTrue(AppDriver.texts(rate).contains(rate.getString(R.string.driver_rate_add_star_driver)));
        ShadowDialog.getLatestDialog().dismiss();

        ((ViewGroup) rate.findViewById(R.id.driver_rate_ll_container)).getChildAt(1).performClick();
        AppDriver.pause(1100);
        TripSteps.tap(rate.getWindow().getDecorView(), rate.getString(R.string.driver_rate_submit));
        assertTrue(AppDriver.texts(rate).contains(rate.getString(R.string.driver_rate_write_bad_reason_driver)));
        // A reason of spaces alone is no reason either.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) rate.findViewById(R.id.driver_rate_edt_memo)).setText("     ");
        AppDriver.pause(1100);
        TripSteps.tap(rate.getWindow().getDecorView(), rate.getString(R.string.driver_rate_submit));
        assertTrue(AppDriver.texts(rate).contains(rate.getString(R.string.driver_rate_write_bad_reason_driver)));
        assertNull(order.data.get("rating"));
    }
}
