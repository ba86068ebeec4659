package com.valmetor.gbpassenger.im;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.backend.BackendState;
import standin.backend.StandinSocketPush;

/** A push over the app's socket reaches the main screen, which confirms it over the socket and to the backend. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PHONE = "13800000311";

    @Test
    public void socketPushIsConfirmed() {
        BackendState.Order o = ImSteps.orderWithDriver(PHONE);
        ImSteps.main(PHONE);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().push.isOnline(o.customerId)));
        JsonObject body = new JsonObject();
        body.addProperty("orderNo", o.orderNo);
        body.addProperty("orderStatus", 25);
        assertTrue(AppDriver.standin().push.push(o.orderNo, StandinSocketPush.ORDER_STATUS, body) > 0);
        assertTrue(AppDriver.waitUntil(() -> acked("socket", o.orderNo) && acked("http", o.orderNo)));
    }

    /** A receipt that came in the given way and names the order (socket: by its message id, http: in its data). */
    private static boolean acked(String via, String orderNo) {
        for (Map<String, Object> a : AppDriver.standin().state.socketAcks) {
            if (via.equals(a.get("via")) && ("socket".equals(via) ? "5010".equals(a.get("cmd")) : String.valueOf(a.get("data")).contains(orderNo))) return true;
        }
        return false;
    }
}
