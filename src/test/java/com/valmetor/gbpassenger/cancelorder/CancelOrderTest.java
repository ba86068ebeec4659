package com.valmetor.gbpassenger.cancelorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.TripSteps;
import com.valmetor.gbpassenger.mytrip.cancel.CancelOrderDetailActivity;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.trips.TripsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendState;

/** Cancel an order while the driver is on the way, then see the cancelled order's details. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {
    private static final String PHONE = "13800001501";

    @Test
    public void cancelWithReasonThenCancelDetail() {
        BackendState.Order order = TripSteps.order(PHONE, 20);
        Activity main = TripSteps.main(PHONE);
        CurrentTripActivty trip = TripSteps.openFromHome(main, CurrentTripActivty.class);
        AppDriver.waitUntil(() -> AppDriver.texts(trip).contains("王师傅"));
        TripSteps.tap(trip.getWindow().getDecorView(), trip.getString(R.string.mytrip_cancel_order));

        ConfirmCancelActivity confirm = AppDriver.follow(ConfirmCancelActivity.class);
        assertEquals("司机正在赶来，确定要取消行程吗？", ((TextView) confirm.findViewById(R.id.tv_confirm_cancel_msg)).getText().toString());
        confirm.findViewById(R.id.btn_confirm_cancel).performClick();

        CancelReasonActivity reasons = AppDriver.follow(CancelReasonActivity.class);
        RecyclerView list = reasons.findViewById(R.id.home_cancel_rv_reason);
        AppDriver.waitUntil(() -> list.getChildCount() > 0);
        TripSteps.tap(list, "行程有变");
        // The screen's own check: a category without one of its reasons can't be submitted.
        assertFalse(reasons.findViewById(R.id.home_cancel_tv_reason_submit).isEnabled());
        TripSteps.tap(list, "需要修改上下车地点");
        assertTrue(reasons.findViewById(R.id.home_cancel_tv_reason_submit).isEnabled());
        reasons.findViewById(R.id.home_cancel_tv_reason_submit).performClick();

        assertTrue(AppDriver.waitUntil(() -> order.status() == 60 && reasons.isFinishing()));
        assertEquals("需要修改上下车地点", order.data.get("cancelReason"));

        // The cancelled order's details (no on-screen entry opens this screen; its own start does).
        CancelOrderDetailActivity.start(trip, order.orderId, 1);
        Activity detail = AppDriver.follow(CancelOrderDetailActivity.class);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(detail).contains("需要修改上下车地点")));
        AppDriver.print(detail);

        // From my trips, the cancelled trip's details: once they have settled their buttons, nothing asks to rate the driver.
        TripsNewActivity trips = TripSteps.myTrips(main);
        AppDriver.waitUntil(() -> TripSteps.find(trips.getWindow().getDecorView(), "北京西站") != null);
        TripSteps.tap(trips.getWindow().getDecorView(), "北京西站");
        CompleteOrderDetailNewActivity done = AppDriver.follow(CompleteOrderDetailNewActivity.class);
        assertTrue(AppDriver.waitUntil(() -> done.findViewById(R.id.complete_order_write_a_receipt).getVisibility() == View.VISIBLE));
        AppDriver.pause(1100); // the details open the rating on their own 0.8 s after settling, when it is due
        for (Intent i; (i = shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), i.getComponent().getClassName().contains("DriverRate"));
        }
        assertFalse(AppDriver.texts(done).contains("评价司机"));
    }
}
