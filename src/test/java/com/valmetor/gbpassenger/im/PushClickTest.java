package com.valmetor.gbpassenger.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.push.NotificationReceiver;
import com.valmetor.gbpassenger.setting.SettingSteps;
import com.valmetor.gbpassenger.splash.SplashActivity;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.webview.WebViewJSMethod;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xuhao.android.libpush.impl.mipush.LibMIMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** A tapped push-SDK notification reaches NotificationReceiver, which opens the screen the push names. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {
    @Test
    public void tappedPushOpensItsPage() {
        ImSteps.main("13800000312");
        String url = AppDriver.standin().hostSettings().get("hostH5") + "/notice/2024";
        tap(arrive("1", "{\"url\":\"" + url + "\"}"));
        WebViewActivity web = AppDriver.follow(WebViewActivity.class);
        assertEquals(url, web.getIntent().getStringExtra("url"));
        // The tap is also synced back to the push backend as the message's status (action 3: clicked).
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().state.events.stream()
                .anyMatch(e -> "push".equals(e.get("via")) && "3".equals(e.get("action")))));
    }

    /** The page a push opens gets the user's token from the app's script bridge only when it is on the app's own H5 host. */
    @Test
    public void onlyAppPagesGetTheToken() {
        ImSteps.main("13800000314");
        String token = AppDriver.standin().state.user("13800000314").token;
        assertTrue(token != null && !token.isEmpty());
        assertEquals(token, bridge(AppDriver.standin().hostSettings().get("hostH5") + "/notice/2025").getUserToken());
        assertEquals("", bridge("https://news.elsewhere.example/notice/2025").getUserToken());
    }

    /** Taps a push that opens url, and returns the script bridge of the page it shows. */
    private static WebViewJSMethod bridge(String url) {
        tap(arrive("1", "{\"url\":\"" + url + "\"}"));
        WebViewActivity web = AppDriver.follow(WebViewActivity.class);
        WebView page = SettingSteps.find(web.getWindow().getDecorView(), WebView.class);
        return (WebViewJSMethod) shadowOf(page).getJavascriptInterface("MutualAppH5DTO");
    }

    /** Arrivals raise the badge count and taps lower it; action 0 opens nothing, an unknown action restarts from the splash screen. */
    @Test
    public void pushActionsAndBadgeCount() {
        Activity main = ImSteps.main("13800000313");
        MiPushMessage none = arrive("0", null), odd = arrive("9", null);
        assertEquals(2, NotificationReceiver.hqNotifyMsgCount);
        shadowOf(main).clearNextStartedActivities();
        tap(none);
        assertEquals(1, NotificationReceiver.hqNotifyMsgCount);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        tap(odd);
        assertEquals(0, NotificationReceiver.hqNotifyMsgCount);
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A push the phone's push service shows: the SDK stores it and broadcasts its arrival. */
    private static MiPushMessage arrive(String action, String extraMsg) {
        MiPushMessage m = new MiPushMessage();
        m.setTitle("行程通知");
        m.setDescription("您有一条新消息");
        Map<String, String> extra = new HashMap<>();
        extra.put("messageId", String.valueOf(System.nanoTime() % 100000));
        extra.put("action", action);
        if (extraMsg != null) extra.put("extraMsg", extraMsg);
        m.setExtra(extra);
        new LibMIMessageReceiver().onNotificationMessageArrived(AppDriver.app(), m);
        AppDriver.waitUntil(() -> true);
        return m;
    }

    /** The user taps it: the SDK sends its click broadcast. */
    private static void tap(MiPushMessage m) {
        new LibMIMessageReceiver().onNotificationMessageClicked(AppDriver.app(), m);
        AppDriver.waitUntil(() -> true);
    }
}
