/*
 * Shows a dialog-style screen that forces the user out of the current session, and the user cannot
 * close it by touching outside it. It calls Login.logoutSilence as soon as its data is set up. Its
 * only button empties ActivityStack, then calls Login.toLoginBySplash and Login.logout in that
 * order, and then finishes the dialog.
 */
package com.valmetor.gbpassenger.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.xuhao.android.lib.activity.ActivityStack;

import com.valmetor.gbpassenger.CommonDialogActivity;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.sdk.Login;

public class ForceOffDialogActivity extends CommonDialogActivity {

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, ForceOffDialogActivity.class.getName());
        // NEW_TASK is required when the given Context is not an Activity, so this screen can be
        // started from any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_force_off_dialog;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initData() {
        // Touches outside the dialog do not close it, so the button is the only way to continue.
        setCanFinishOnTouchOutside(false);
        Login.logoutSilence();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.one_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The size is read once before the loop, so popping cannot shrink the
                            // bound partway through. Any exception is caught so that the login
                            // redirect below still runs.
                            int totalIndex = ActivityStack.size();
                            for (int i = 0; i < totalIndex; i++) {
                                ActivityStack.pop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Login.toLoginBySplash(ForceOffDialogActivity.this);
                        Login.logout();
                        finish();
                    }
                });
    }
}
