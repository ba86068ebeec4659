package com.valmetor.gbpassenger.logevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.db.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.backend.BackendState;

/** Events the app records are stored on the device and uploaded to the backend. */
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

    /**
     * The app's own calls are logged with the user who made them: each row is either uploaded to the log host (twenty
     * at a time) or still stored on the device for the next upload.
     */
    @Test
    public void appCallsAreReported() {
        // Logged in, the user opens a car use scene.
        com.valmetor.gbpassenger.home.OrderSteps.openTemplate(com.valmetor.gbpassenger.home.OrderSteps.companyHome("13800000322"), "快速用车");
        BackendState.User u = AppDriver.standin().state.user("13800000322");
        // The login call, made before anyone was logged in, and calls made once the main screen knows the user.
        assertTrue(AppDriver.waitUntil(() -> logged(RequestUrl.getLogin(), "", "")));
        assertTrue(AppDriver.waitUntil(() -> logged("", "13800000322", u.customerId)));
    }

    /** Whether a call to url (a prefix) was logged with that phone and user id, uploaded or still stored. */
    private static boolean logged(String url, String phone, String userId) {
        for (Map<String, Object> e : AppDriver.standin().state.events) {
            if ("log".equals(e.get("via")) && String.valueOf(e.get("requestUrl")).startsWith(url)
                    && phone.equals(e.get("userPhone")) && userId.equals(e.get("userId"))) return true;
        }
        for (LogEventBean b : GreenDaoManager.getInstance().getSession().getLogEventBeanDao().loadAll()) {
            if (String.valueOf(b.getRequestUrl()).startsWith(url) && phone.equals(b.getUserPhone()) && userId.equals(b.getUserId())) return true;
        }
        return false;
    }

    private static Map<String, Object> find(List<Map<String, Object>> ev, String via, String tag, String type) {
        for (Map<String, Object> e : ev) {
            if (via.equals(e.get("via")) && tag.equals(e.get("eventTag")) && type.equals(e.get("eventType"))) return e;
        }
        return null;
    }
}
