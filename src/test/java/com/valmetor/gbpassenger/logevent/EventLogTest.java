package com.valmetor.gbpassenger.logevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.config.RequestUrl;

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

    /** The app's tracking library records every page shown, with the user once logged in, and uploads them shortly after the start. */
    @Test
    public void pagesShownAreUploaded() {
        Activity main = AppDriver.loginToMain(PHONE);
        List<Map<String, Object>> ev = AppDriver.standin().state.events;
        assertTrue(AppDriver.waitUntil(() -> find(ev, "track", "LoginAnimationActivity", "EXPOSE") != null));
        Map<String, Object> login = find(ev, "track", "LoginAnimationActivity", "EXPOSE");
        // Each page carries the way the user came to it, and the upload its device fields.
        assertEquals("SplashActivity>GuideActivity>LoginAnimationActivity", login.get("pageFunnel"));
        assertEquals("android_passenger", login.get("app_code"));
        assertEquals("", login.get("triggerManPhone"));
        assertTrue(find(ev, "track", "SplashActivity", "EXPOSE") != null);
        // The main screen, shown once logged in, is the user's.
        String screen = main.getClass().getSimpleName();
        assertTrue(AppDriver.waitUntil(() -> find(ev, "track", screen, "EXPOSE") != null));
        assertEquals(PHONE, find(ev, "track", screen, "EXPOSE").get("triggerManPhone"));
        assertEquals(AppDriver.standin().state.user(PHONE).customerId, find(ev, "track", screen, "EXPOSE").get("userId"));
    }

    /** The app's own calls are logged with the user who made them and uploaded to the log host twenty at a time. */
    @Test
    public void appCallsAreReported() {
        // Logged in, the user opens a car use scene: enough calls for an upload.
        com.valmetor.gbpassenger.home.OrderSteps.openTemplate(com.valmetor.gbpassenger.home.OrderSteps.companyHome("13800000322"), "快速用车");
        BackendState.User u = AppDriver.standin().state.user("13800000322");
        List<Map<String, Object>> ev = AppDriver.standin().state.events;
        // The login call, made before anyone was logged in.
        assertTrue(AppDriver.waitUntil(() -> log(ev, RequestUrl.getLogin()) != null));
        Map<String, Object> login = log(ev, RequestUrl.getLogin());
        assertEquals("", login.get("userPhone"));
        assertEquals("1", login.get("type"));
        assertTrue(String.valueOf(login.get("requestBody")).contains("username=13800000322"));
        // The calls made once the main screen knows the user carry the user (the first upload holds the first of them).
        assertTrue(AppDriver.waitUntil(() -> byUser(ev, "13800000322") != null));
        Map<String, Object> call = byUser(ev, "13800000322");
        assertEquals(u.customerId, call.get("userId"));
        assertEquals(u.customerId, call.get("customerId"));
    }

    private static Map<String, Object> byUser(List<Map<String, Object>> ev, String phone) {
        for (Map<String, Object> e : ev) {
            if ("log".equals(e.get("via")) && phone.equals(e.get("userPhone"))) return e;
        }
        return null;
    }

    private static Map<String, Object> log(List<Map<String, Object>> ev, String url) {
        for (Map<String, Object> e : ev) {
            if ("log".equals(e.get("via")) && String.valueOf(e.get("requestUrl")).startsWith(url)) return e;
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> ev, String via, String tag, String type) {
        for (Map<String, Object> e : ev) {
            if (via.equals(e.get("via")) && tag.equals(e.get("eventTag")) && type.equals(e.get("eventType"))) return e;
        }
        return null;
    }
}
