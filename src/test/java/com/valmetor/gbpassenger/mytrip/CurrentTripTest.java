package com.valmetor.gbpassenger.mytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.setting.HqOneKeyPoliceEmergencyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.BackendState;
import standin.backend.TripRoutes;

/** The current trip from the main screen's current-trip card. */
@RunWith(RobolectricTestRunner.class)
public class CurrentTripTest {
    private static final String PHONE = "13800001401";

    @Test
    public void currentTripShowsDriverFollowsPushedStatusAndOffersItsFunctions() {
        BackendState.Order order = TripSteps.order(PHONE, 20);
        CurrentTripActivty trip = TripSteps.openFromHome(TripSteps.main(PHONE), CurrentTripActivty.class);
        AppDriver.waitUntil(() -> AppDriver.texts(trip).contains("王师傅"));
        List<String> shown = AppDriver.texts(trip);
        assertTrue(shown.toString(), shown.contains("京A12345") && shown.contains("大众帕萨特"));
        assertTrue(shown.contains(trip.getString(R.string.mytrip_current_trip_waiting)));

        // The backend moves the order on; the socket push makes the screen fetch and show the new status.
        TripRoutes.advance(AppDriver.standin().state, order.orderNo);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(trip).contains(trip.getString(R.string.mytrip_current_trip_driver_arrive))));
        TripRoutes.advance(AppDriver.standin().state, order.orderNo);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(trip).contains(trip.getString(R.string.mytrip_current_trip_in_service))));
        AppDriver.print(trip);

        // Call the driver: first the notice that calls go through a virtual number; "don't tell me again" is kept.
        TripSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_call_driver));
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(trip).toString(), AppDriver.texts(trip).contains("为保护您的隐私，您与司机的通话将通过虚拟号码接通，通话可能被录音。"));
        // The tick says what it does beside it, and is there to be tapped.
        View tick = notice.findViewById(R.id.mytrip_virtual_notify_iv);
        assertTrue(TripSteps.find((View) tick.getParent(), "不再提醒") != null);
        assertTrue(tick.isShown() && tick.getWidth() > 0 && tick.getHeight() > 0);
        tick.performClick();
        TripSteps.tap(notice.getWindow().getDecorView(), trip.getString(R.string.cancel));
        BackendState.User user = AppDriver.standin().state.user(PHONE);
        assertTrue(AppDriver.waitUntil(() -> Boolean.TRUE.equals(user.extra.get("virtualNoticeOff"))));

        // Then the virtual-number dialog; a wrong new number is refused by the dialog's own check.
        AppDriver.pause(1100);
        TripSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_call_driver));
        Dialog call = TripSteps.dialog(trip, "HqVirtualPhoneDialog");
        call.findViewById(R.id.mytrip_call_number_edit_tv).performClick();
        ((EditText) call.findViewById(R.id.mytrip_call_number_et)).setText("1234");
        call.findViewById(R.id.mytrip_call_number_sure_tv).performClick();
        AppDriver.waitUntil(() -> true);
        assertEquals(trip.getString(R.string.mytrip_call_verify_phone_error), ShadowToast.getTextOfLatestToast());
        ((EditText) call.findViewById(R.id.mytrip_call_number_et)).setText("13912345678");
        call.findViewById(R.id.mytrip_call_number_sure_tv).performClick();
        assertTrue(AppDriver.waitUntil(() -> "13912345678".equals(order.data.get("customPhone"))));

        // More functions: keep the driver as a favourite.
        AppDriver.pause(1100);
        TripSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_more_process_trip));
        Dialog more = TripSteps.dialog(trip, "HqTripMoreFuncDialog");
        more.findViewById(R.id.hq_trip_driver_favorite_view).performClick();
        assertTrue(AppDriver.waitUntil(() -> trip.getString(R.string.mytrip_driver_favorite_driver_success).equals(ShadowToast.getTextOfLatestToast())));

        // Share: the trip's share link came with the order, so the share sheet opens.
        TripSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_share_order_trip));
        TripSteps.dialog(trip, "ShareBottomDialog");

        // Emergency: the safety centre sheet with the trip's car.
        trip.findViewById(R.id.im_secure_view).performClick();
        Dialog safety = TripSteps.dialog(trip, "HqSecurityCenterDialog");
        assertTrue(AppDriver.texts(trip).containsAll(java.util.Arrays.asList("隐私保护", "一键报警 110")));

        // One-key police from the sheet: each row's label sits over its own value, and both buttons have words.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        safety.findViewById(R.id.hq_security_center_number_view).performClick();
        HqOneKeyPoliceEmergencyActivity police = AppDriver.follow(HqOneKeyPoliceEmergencyActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(police).contains("联系客服")));
        List<String> rows = AppDriver.texts(police);
        assertEquals(rows.toString(), "京A12345", rows.get(rows.indexOf("车牌号") + 1));
        assertEquals("王师傅", rows.get(rows.indexOf("司机") + 1));
        assertTrue(rows.get(rows.indexOf("车型颜色") + 1).startsWith("大众帕萨特"));
        assertEquals(order.orderNo, rows.get(rows.indexOf("订单号") + 1));
        assertTrue(rows.contains("一键报警 110"));
    }

    /** A new driver has no score yet: the trip still shows the driver. */
    @Test
    public void currentTripOfADriverWithoutScoreShowsTheDriver() {
        TripSteps.order(PHONE, 20).data.put("driverScore", "");
        CurrentTripActivty trip = TripSteps.openFromHome(TripSteps.main(PHONE), CurrentTripActivty.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(trip).contains("王师傅")));
    }
}
