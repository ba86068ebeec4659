/*
 * Base callback that prepares each request made with it before it is sent. It tags the request
 * with the caller's context, adds the login token and identity headers when a user is logged in,
 * and signs the parameters. Subclasses supply parsing through convertSuccess and handle results by
 * overriding the empty onSuccess.
 */
package com.valmetor.gbpassenger.httpcallback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.utils.SignParamTool;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.lang.ref.WeakReference;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * desc ： 通用的回调
 */

public abstract class CommonCallback<T> extends AbsCallback<T> {

    /**
     * Held weakly so a pending request does not keep a context from being garbage-collected, which
     * is why it is read through get() and checked for null.
     */
    @Nullable
    protected WeakReference<Context> mContext;

    public CommonCallback(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (mContext != null && mContext.get() != null) {
            request.tag(mContext.get());
        }

        if (Login.isLogin()) {
            //请求公共参数设置
            HttpParams params = request.getParams();
            // A token the caller already put in the parameters is kept; the logged-in token is
            // added only when none is there.
            if (!params.urlParamsMap.containsKey("token")) {
                params.put("token", Login.getToken());
            }
            //公共header 设置
            HttpHeaders headers = request.getHeaders();
            headers.put("token", Login.getToken());
            headers.put("car-token", Login.getToken());
            headers.put("car-mi", PaxApplication.PF.getImei());
            // A fresh random UUID with its hyphens stripped leaves 32 hex characters, giving each
            // request its own trace id.
            headers.put("NG_TRACE_ID", UUID.randomUUID().toString().replaceAll("-", ""));
            //配置 request_time
            headers.put("request_time", String.valueOf(System.currentTimeMillis()));
            //表示用户类型，默认为0
            headers.put("user-type", Login.isUserType() ? "1" : "0");

            //secretary 1是秘书身份  0为正常用户
            headers.put("secretary", PaxApplication.PF.isBossLogIn() ? "1" : "0");
            //当前secretary的电话
            headers.put("secretary_phone", PaxApplication.PF.getAssistantPhone());

        }
        // Signing runs last and regardless of login, so the signature covers the token and every
        // other parameter added above.
        sign(request);
    }


    @Override
    public void onSuccess(T t, Call call, Response mResponse) {

    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }

    private void sign(BaseRequest request) {
        HttpParams params = request.getParams();
        // Both values are computed from the same parameter map before either is added, so neither
        // signature covers sign or signhq; an empty result is not added.
        String sign = SignParamTool.getSignValue(params.urlParamsMap, false);
        String signhq = SignParamTool.getSignValue(params.urlParamsMap, true);
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        if (!TextUtils.isEmpty(signhq)) {
            params.put("signhq", signhq);
        }
    }

}
