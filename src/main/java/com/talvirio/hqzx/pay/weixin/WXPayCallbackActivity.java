/*
 * Receives WeChat's response intent, lets the SDK parse it, forwards the parsed response to the
 * pending WechatPayReq held by WXPayAPI, and then closes itself. The API object is created only
 * when PayManager.mWxConfig is set. It is registered with the configured app id before any intent
 * is handled.
 */
package com.talvirio.hqzx.pay.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvirio.hqzx.pay.main.PayLogger;
import com.talvirio.hqzx.pay.main.PayManager;

/**
 * 微信回调
 */

public class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLogger.i(WXPayCallbackActivity.class.getSimpleName() + " onCreate");
        // Without a config, api stays null, so onResp is never called and the activity does not
        // finish on its own.
        if (PayManager.mWxConfig != null) {
            api = WXAPIFactory.createWXAPI(this, PayManager.mWxConfig.getWxId(), true);
            api.registerApp(PayManager.mWxConfig.getWxId());
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that getIntent returns the new intent rather than the one from
        // onCreate.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        PayLogger.i("weixin baseReq getType" + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        PayLogger.i("weixin baseResp getType" + baseResp.getType());
        // Nothing is forwarded if no request has gone through WXPayAPI; the activity still
        // finishes either way.
        if (WXPayAPI.getInstance().mWechatPayReq != null) {
            WXPayAPI.getInstance().mWechatPayReq.onResp(baseResp);
        }
        finish();
    }
}
