/*
 * Receives WeChat's callback intents, passes a response on when the current share handler is a
 * ShareTransitHandler, and closes itself. Every path ends in finish: an intent WeChat can't
 * handle, a thrown exception, an incoming request or a delivered response. Subclasses return the
 * app id used to create the WeChat API.
 */
package com.xuhao.android.libshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuhao.android.libshare.OkShare;
import com.xuhao.android.libshare.handler.ShareHandler;
import com.xuhao.android.libshare.handler.ShareTransitHandler;

/**
 * The activity WeChat calls back after a share: passes WeChat's answer to the share in progress and
 * closes. Subclasses give the WeChat app id.
 */
public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    protected abstract String getAppId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, getAppId(), true);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!mApi.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareHandler handler = OkShare.getInstance().currentHandler();
        // When there is no handler, or it is of another kind, nothing is forwarded, but the screen
        // still closes.
        if (handler instanceof ShareTransitHandler) {
            ((ShareTransitHandler) handler).onWxResp(resp);
        }
        finish();
    }
}
