package com.valmetor.gbpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with a phone number and the SMS code the backend sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13812345678";

    @Test
    public void smsCodeLoginOpensCompanyMainScreen() {
        LoginAnimationActivity login = AppDriver.toLoginScreen();
        // The screen's own check: no code is asked for an empty phone number.
        login.findViewById(R.id.login_fetch_code).performClick();
        // Returns after one 20 ms idle of the main looper, enough for the click's toast to be
        // posted.
        AppDriver.waitUntil(() -> true);
        assertEquals(login.getString(R.string.login_activity_verify_phone_error), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_phone_input)).setText(PHONE);
        // The previous tap on the same button was just before this one, and taps closer than 1 s
        // are dropped.
        AppDriver.pause(1100);
        login.findViewById(R.id.login_fetch_code).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.standin().state.lastSmsCode(PHONE) != null));
        ((EditText) login.findViewById(R.id.login_code_input)).setText(AppDriver.standin().state.lastSmsCode(PHONE));
        // The result is not checked: if submit never becomes enabled, this waits the full 30 s and
        // then clicks anyway.
        AppDriver.waitUntil(() -> login.findViewById(R.id.login_submit_btn).isEnabled());
        login.findViewById(R.id.login_submit_btn).performClick();

        Activity main = AppDriver.follow(HqMainDrawerActivity.class);
        AppDriver.print(main);
        assertTrue(Login.isLogin());
        assertNotNull(AppDriver.standin().state.userByToken(Login.getToken()));
    }
}
