/*
 * Checks what the launcher screen does when every runtime permission it asks for is denied.
 * launchAndRefuse starts SplashActivity from the package's launch intent and checks that the
 * request covers exactly Const.MAIN_RUNTIME_PERMITION_ARRAYS. It answers every permission as
 * denied and returns the screen. The test sets two cases side by side. With no rationale left, the
 * refusal brings up an alert and keeps the first-launch flag. When rationale may still be shown,
 * the splash closes without a dialog and clears the flag.
 */
package com.valmetor.gbpassenger.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.PfConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The launcher asks for its runtime permissions; a refusal ends in the app's own needAlert handling. */
@RunWith(RobolectricTestRunner.class)
public class SplashPermissionTest {

    private static SplashActivity launchAndRefuse() {
        Intent intent = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(Const.MAIN_RUNTIME_PERMITION_ARRAYS), Arrays.asList(asked.requestedPermissions));
        // The result array matches the request's length and is filled with PERMISSION_DENIED, so
        // every requested permission is refused at once.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // waitUntil is given a condition that holds at once, as TripSteps.tap does after a click,
        // before the caller inspects dialogs.
        AppDriver.waitUntil(() -> true);
        return splash;
    }

    /**
     * Searches the children before the view itself and, unlike TripSteps.find, does not require
     * the view to be shown; it returns the first match in that order.
     */
    private static View find(View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
    }

    @Test
    public void refusedPermissionsShowSettingsAlertOrCloseTheSplash() {
        // Refused for good (no rationale left): the app's own alert offers the settings; cancel closes.
        SplashActivity splash = launchAndRefuse();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != null && alert.isShowing());
        assertTrue(AppDriver.texts(splash).containsAll(Arrays.asList(splash.getString(R.string.common_security_alert_title),
                splash.getString(R.string.credit_security_alert_positive_btn))));
        assertFalse(splash.isFinishing());
        // The cancel label itself may have no click listener, so the loop climbs to the first
        // ancestor that has one.
        View cancel = find(alert.getWindow().getDecorView(), splash.getString(R.string.app_cancel));
        while (!cancel.hasOnClickListeners()) cancel = (View) cancel.getParent();
        cancel.performClick();
        assertTrue(splash.isFinishing());
        // Cancelling the alert closes the splash but leaves the first-launch flag set.
        assertTrue(new PfConfig(splash).isFirstLaunch());

        // Refused once (the system may ask again): no alert, the splash closes and is no longer a first launch.
        ShadowDialog.reset();
        // Marks every requested permission as one the system may still ask about again, which is
        // the case the second launch covers.
        for (String p : Const.MAIN_RUNTIME_PERMITION_ARRAYS) {
            shadowOf(AppDriver.app().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        splash = launchAndRefuse();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(splash.isFinishing());
        assertFalse(new PfConfig(splash).isFirstLaunch());
    }
}
