/*
 * Trampoline activity that turns a push or a link into a screen and finishes itself on both paths
 * through onCreate. A caller uses start to pack action, extraMsg and msgId into extras; otherwise
 * the launching intent carries a data URI. With a data URI, the link is routed through
 * WebSchemeRedirect when activities are already open, and SplashActivity restarts otherwise.
 * Without a data URI, the action string is parsed as a URI and routed only after Login reports a
 * signed-in user.
 */
package com.valmetor.gbpassenger.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.splash.SplashActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送的时候集中处理用类
 */
public class BlankActivity extends AppCompatActivity {


    private boolean isStart;
    private Uri mUri;
    private String extraMsg;
    private Bundle mBundle;

    /**
     * The extras keys match the values of NotificationReceiver's PUSH_ACTION, PUSH_EXTRA_MSG and
     * PUSH_MSG_ID.
     */
    public static void start(Context context, String action, String extraMsg, String msgId, boolean finishSelf) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("extraMsg", extraMsg);
        bundle.putString("msgId", msgId);
        L.e("onReceiver", "BlankActivity start extraMsg=" + extraMsg);
        L.e("onReceiver", "BlankActivity start action=" + action);
        IntentUtil.redirect(context, BlankActivity.class, finishSelf, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mBundle = bundle;
        mUri = intent.getData();
        //"sqyc://<authority>/account",类似这种Uri
        if (mUri == null) {
            if (bundle != null) {
                String action = bundle.getString("action");//如果是跳转指定url，action就是url地址
                extraMsg = bundle.getString("extraMsg");
                if (!TextUtils.isEmpty(action)) {
                    // An action of PATHPREFIX plus mytrip becomes a URI that the matcher maps to
                    // MyTripListActivity. An empty action leaves mUri null, and nothing is routed
                    // later.
                    mUri = Uri.parse(action);
                }
            }
            Map data = new HashMap();
            data.put("msgid", bundle.getString("msgId", ""));

        } else {
            // A size of 0 means no app screen is open, so SplashActivity starts with no bundle and
            // the link itself is not passed on.
            if (ActivityStack.size() > 0) {
                boolean handled = WebSchemeRedirect.handleWebClick(this, mUri, bundle, true);
                if (!handled) {
                    int index = ActivityStack.lastIndexOf(SplashActivity.class);
                    if (index > 0) {
                        ActivityStack.pop(index - 1, true);
                    }
                    SplashActivity.start(this, null);
                }
            } else {
                SplashActivity.start(this, null);
            }
            finish();
            return;
        }

        // When the user is signed out, only the login screen opens and the parsed link is not
        // routed.
        if (!Login.isLogin()) {
            Login.toLogin(this);
        } else {
            if (mUri != null) {
                WebSchemeRedirect.handleWebClick(this, mUri, mBundle, true);
            }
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
