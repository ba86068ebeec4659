/*
 * Base callback for payment requests that adds signature parameters in onBefore, after the parent
 * hook runs, so a subclass overriding onBefore must call super to keep requests signed. The
 * caller's Context is held only through a weak reference. onNetWorkException is an empty hook that
 * SyPayRequest calls instead of sending when there is no network.
 */
package com.talvirio.hqzx.pay.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.utils.SignParamTool;

import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络访问通用处理
 */
public abstract class SyPayCommonCallback<T> extends AbsCallback<T> {
    @Nullable
    protected WeakReference<Context> mContext;

    public SyPayCommonCallback(Context context){
        mContext = new WeakReference<>(context);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        sign(request);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }

    /**
     * 网络异常
     */
    public void onNetWorkException(Exception e){

    }

    /**
     * 请求加签
     */
    private void sign(BaseRequest request){
        // Both signatures are computed from the URL parameters present before either is added, and
        // an empty signature is not put.
        HttpParams params = request.getParams();
        String sign = SignParamTool.getSignValue(params.urlParamsMap,false);
        String signhq = SignParamTool.getSignValue(params.urlParamsMap,true);

        if (!TextUtils.isEmpty(sign))
            params.put("sign",sign);
        if (!TextUtils.isEmpty(signhq))
            params.put("signhq",signhq);
    }
}
