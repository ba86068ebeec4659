package com.valmetor.gbpassenger.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.AppDriver;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.AccountSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendState;

/** The backend no longer accepts the token (the account logged in elsewhere), the app goes back to login. */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineTest {
    @Test
    public void tokenTakenElsewhereShowsForcedOfflineThenLogin() {
        Activity main = AccountSteps.mainAccepted("13800000031");
        BackendState.User u = AppDriver.standin().state.user("13800000031");
        AppDriver.standin().state.newToken(u);
        // The template grid is a row of the home list, which comes with the backend's answer: looked up on each try.
        AppDriver.waitUntil(() -> main.findViewById(R.id.home_approval_module_list) != null
                && ((RecyclerView) main.findViewById(R.id.home_approval_module_list)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.home_approval_module_list)).getChildAt(0).performClick();
        ForceOffDialogActivity dialog = AppDriver.follow(ForceOffDialogActivity.class);
        assertFalse(Login.isLogin());
        dialog.findViewById(R.id.one_button).performClick();
        AppDriver.follow(LoginAnimationActivity.class);
        assertTrue(dialog.isFinishing());
    }
}
