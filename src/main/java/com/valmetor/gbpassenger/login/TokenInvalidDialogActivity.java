/*
 * Dialog-style activity shown when the login token is no longer valid. Opening it logs the user
 * out silently and stops outside touches from dismissing it; its single button sends the user to
 * login and closes the dialog.
 */
package com.valmetor.gbpassenger.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valmetor.gbpassenger.CommonDialogActivity;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.sdk.Login;

public class TokenInvalidDialogActivity extends CommonDialogActivity {


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_token_invalid_dialog;
    }


    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, TokenInvalidDialogActivity.class.getName());
        // NEW_TASK lets show be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        setCanFinishOnTouchOutside(false);
        // Logout happens while the dialog sets up its data, before the user presses anything.
        Login.logoutSilence();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.one_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is started before finish, so the login screen replaces this dialog.
                Login.toLogin(TokenInvalidDialogActivity.this);
                finish();
            }
        });
    }
}
