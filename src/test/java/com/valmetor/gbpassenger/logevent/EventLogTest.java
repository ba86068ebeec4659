package com.valmetor.gbpassenger.logevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.db.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.backend.BackendState;

/** Job 32: events the app records are stored on the device and uploaded to the backend. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private static final String PHONE = "13800000321";

    /** The app's tracking library records every page shown and uploads them shortly after the start. */
    @Test
    public void pagesShownAreUploaded() {
        AppDriver.loginToMain(PHONE);
        List<Map<String, Object>> ev = AppDriver.standin().state.events;
        assertTrue(AppDriver.waitUntil(() -> find(ev, "track", "LoginAnimationActivity", "EXPOSE") != null));
        Map<String, Object> login = find(ev, "track", "LoginAnimationActivity", "EXPOSE");
        // Each page carries the way the user came to it, and the upload its device fields.
        assertEquals("SplashActivity>GuideActivity>LoginAnimationActivity", login.get("pageFunnel"));
        assertEquals("android_passenger", login.get("app_code"));
        assertTrue(find(ev, "track", "SplashActivity", "EXPOSE") != null);
    }

    /** The HTTP log waits for 20 stored calls, then uploads them with the user's token and clears the store on code 1. */
    @Test
    public void httpLogUploadsAtTwentyCalls() {
        AppDriver.loginToMain("13800000322");
        BackendState.User u = AppDriver.standin().state.userOrCreate("13800000322");
        LogHttpEventManager log = LogHttpEventManager.getInstance();
        log.setPhone("13800000322");
        log.setCustomerId(u.customerId);
        List<Map<String, Object>> ev = AppDriver.standin().state.events;
        for (int i = 1; i < 20; i++) log.setLogHttpData("http://x/api/" + i, "{}", "1", "a=" + i, "{\"code\":0}");
        AppDriver.pause(300);
        assertTrue(ev.isEmpty());
        assertEquals(19, GreenDaoManager.getInstance().getSession().getLogEventBeanDao().count());

        log.setLogHttpData("http://x/api/20", "{}", "1", "a=20", null);
        assertTrue(AppDriver.waitUntil(() -> ev.size() == 20));
        Map<String, Object> last = ev.get(19);
        assertEquals("log", last.get("via"));
        assertEquals(u.customerId, last.get("customerId"));
        assertEquals(u.customerId, last.get("userId"));
        assertEquals("13800000322", last.get("userPhone"));
        assertEquals("1", last.get("type"));
        assertEquals("http://x/api/20", last.get("requestUrl"));
        assertEquals("", last.get("responseData"));
        assertTrue(AppDriver.waitUntil(() -> GreenDaoManager.getInstance().getSession().getLogEventBeanDao().count() == 0));
    }

    private static Map<String, Object> find(List<Map<String, Object>> ev, String via, String tag, String type) {
        for (Map<String, Object> e : ev) {
            if (via.equals(e.get("via")) && tag.equals(e.get("eventTag")) && type.equals(e.get("eventType"))) return e;
        }
        return null;
    }
}
