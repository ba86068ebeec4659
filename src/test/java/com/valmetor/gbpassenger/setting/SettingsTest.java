/*
 * Covers the settings screen's protocol link, its version check and log out. The settings helper
 * logs in through AccountSteps and starts SettingActivity directly. The backend's latestVersion
 * steers the version check. When it equals the installed code, no dialog may appear; when it is
 * one higher, the update is offered with its memo. Log out is checked twice. Confirmed, it removes
 * the backend token and the local login. Cancelled, it leaves both in place.
 */
package com.valmetor.gbpassenger.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.AccountSteps;
import com.valmetor.gbpassenger.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.Routes;

/** Settings (protocol pages, update check, log out). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** SettingActivity opens only from MainActivity, which nothing opens: its own start after login. */
    static SettingActivity settings(String phone) {
        Activity main = AccountSteps.mainAccepted(phone);
        SettingActivity.start(main, false);
        return AppDriver.follow(SettingActivity.class);
    }

    @Test
    public void protocolUpdateCheckAndLogout() {
        SettingActivity s = settings("13800000061");
        s.findViewById(R.id.setting_ll_user_protocol).performClick();
        AppDriver.pause(100);
        UserProtocolActivity p = AppDriver.follow(UserProtocolActivity.class);
        assertTrue(AppDriver.texts(p).toString(), AppDriver.texts(p).contains("用户条款"));
        // The item's root layout is the clickable part. It opens a WebViewActivity whose WebView
        // is found by type, and the last URL that view loaded must contain the protocol path.
        p.findViewById(R.id.user_protocol_item).findViewById(R.id.layout_root).performClick();
        WebViewActivity w = AppDriver.follow(WebViewActivity.class);
        WebView web = SettingSteps.find(w.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("app/protocol/yhtk.jsp"));

        // The latest published build is the installed one: no dialog.
        AppDriver.standin().state.latestVersion = Routes.map("versionNo",
                String.valueOf(com.valmetor.gbpassenger.util.PaxAppUtils.getAppCode(s)), "downloadUrl", "", "forcedUpdate", 0, "memo", "");
        // For an equal version no dialog may appear, so the latest dialog from before the tap is
        // kept and compared by identity 800 ms after it.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        s.findViewById(R.id.setting_app_version_layout).performClick();
        AppDriver.pause(800);
        assertSame(before, ShadowDialog.getLatestDialog());

        s.findViewById(R.id.setting_logout).performClick();
        AppDriver.pause(100);
        assertTrue(AppDriver.texts(s).contains("确定退出登录吗？"));
        AccountSteps.tapText(s, "确定");
        AppDriver.follow(LoginAnimationActivity.class);
        // A confirmed log out must clear the user's backend token, end the local login and finish
        // settings while the login screen opens.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().state.user("13800000061").token == null));
        assertFalse(Login.isLogin());
        assertTrue(s.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateAndCancelKeepsLogin() {
        SettingActivity s = settings("13800000062");
        // A build newer than the installed one is published.
        int installed = com.valmetor.gbpassenger.util.PaxAppUtils.getAppCode(s);
        // installed + 1 makes the published build exactly one newer. The test then waits for any
        // latest dialog other than the one from before the tap.
        AppDriver.standin().state.latestVersion = Routes.map("versionNo", String.valueOf(installed + 1), "downloadUrl", "",
                "forcedUpdate", 0, "memo", "修复已知问题");
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        s.findViewById(R.id.setting_app_version_layout).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        List<String> shown = AppDriver.texts(s);
        assertTrue(shown.toString(), shown.contains("修复已知问题") && shown.contains("以后再说"));
        // Choosing to update later dismisses the update dialog and leaves settings open.
        AccountSteps.tapText(s, "以后再说");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Log out, then cancel: nothing changes.
        s.findViewById(R.id.setting_logout).performClick();
        AppDriver.pause(100);
        // Cancelling the log-out confirmation must leave the login in place, with a token that
        // still matches the backend copy.
        AccountSteps.tapText(s, "取消");
        AppDriver.pause(300);
        assertTrue(Login.isLogin());
        assertEquals(Login.getToken(), AppDriver.standin().state.user("13800000062").token);
    }
}
