/*
 * Receives a push click as a data URI whose query holds msgId, action and extraMsg. It copies them
 * into a Bundle under the same keys BlankActivity uses and parses action itself as the target URI.
 * A signed-in user with MainActivity already on the stack is routed through WebSchemeRedirect,
 * falling back to SplashActivity. Otherwise SplashActivity starts carrying the bundle, and the
 * activity finishes after every branch.
 */
package com.valmetor.gbpassenger.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.MainActivity;
import com.valmetor.gbpassenger.splash.SplashActivity;

import java.util.HashMap;
import java.util.Map;

public class HuaWeiPushCustomerActivity extends AppCompatActivity {

    private Uri mUri;

    /**
     * The bundle is empty, so routing in onCreate depends entirely on the intent's data URI.
     */
    public static void start(Context context, boolean finishSelf) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, HuaWeiPushCustomerActivity.class, finishSelf, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mUri = intent.getData();
        Bundle bundle = null;
        if (mUri != null) {
            L.e("onReceiver", "mUri=" + mUri.toString());
            String msgId = mUri.getQueryParameter("msgId");
            String action = mUri.getQueryParameter("action");
            String extraMsg = mUri.getQueryParameter("extraMsg");

            bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("extraMsg", extraMsg);
            bundle.putString("msgId", msgId);
            Uri mUriAction = null;
            try {
                // When the query has no action, parse fails on null; the exception is caught and
                // mUriAction stays null.
                mUriAction = Uri.parse(action);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map data = new HashMap();
            data.put("msgid", msgId);

            //判断是否已经登录
            if (!Login.isLogin()) {
                L.e("onReceiver", "HuaWeiPushCustomerActivity Login");
                Login.toLogin(this);
            } else {//已登录，判断启动Activity
                // A signed-in user whose action did not parse gets no new screen, and the activity
                // just finishes.
                if (mUriAction != null) {
                    // A count of zero means the main screen is not up, so the splash starts with
                    // the bundle instead of the link being routed directly.
                    int num = ActivityStack.sizeOf(MainActivity.class);//已存在主页面
                    if (num > 0) {
                        boolean handled = WebSchemeRedirect.handleWebClick(this, mUriAction, bundle, true);
                        if (!handled) {
                            int index = ActivityStack.lastIndexOf(SplashActivity.class);
                            // When the last SplashActivity sits above index 0, the stack is popped
                            // relative to it before a fresh splash starts.
                            if (index > 0) {
                                ActivityStack.pop(index - 1, true);
                            }

                            SplashActivity.start(this, bundle);
                        }
                    } else {//先要启动SplashActivity
                        SplashActivity.start(this, bundle);
                    }
                }
            }

        } else {
            L.e("onReceiver", "mUri is null");
            SplashActivity.start(this, null);

        }
        finish();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
