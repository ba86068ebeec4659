/*
 * Prepares requests like CommonCallback, without the token, car-token and car-mi headers, and also
 * records a log entry for each exchange. onBefore stamps the request time, captures the URL,
 * headers and parameters into mLogEventBean, and then signs. onSuccess and onError stamp the
 * response time, store the result or the error message, and pass the bean to LogHttpEventManager.
 */
package com.valmetor.gbpassenger.httpcallback;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.utils.SignParamTool;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.logevent.LogEventBean;
import com.valmetor.gbpassenger.logevent.LogHttpEventManager;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.convert.Converter;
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

public abstract class CommonNewCallback<T> extends AbsCallback<T> {

    @Nullable
    protected WeakReference<Context> mContext;
    private Converter mConverter;

    //日志统计需要的bean对象
    protected LogEventBean mLogEventBean;

    public CommonNewCallback(Context context) {
        mContext = new WeakReference<>(context);
        mLogEventBean = new LogEventBean();
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        //请求开始时间
        mLogEventBean.setRequestTime(System.currentTimeMillis() + "");
        if (mContext != null && mContext.get() != null) {
            request.tag(mContext.get());
        }

        if (Login.isLogin()) {

            //请求公共参数设置
            HttpParams params = request.getParams();
            if (!params.urlParamsMap.containsKey("token")) {
                params.put("token", Login.getToken());
            }

            //公共header 设置
            HttpHeaders headers = request.getHeaders();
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
        mLogEventBean.setRequestUrl(request.getUrl());
        mLogEventBean.setRequestHead(new Gson().toJson(request.getHeaders().headersMap));
        // Captured before sign runs, so the logged parameters include the token but not sign or
        // signhq.
        mLogEventBean.setRequestBody(request.getParams().urlParamsMap.toString());
        mConverter = request.getConverter();
        sign(request);
    }


    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        logForResponse(null, response, e);
    }

    /**
     * Only logs the result, so subclasses that override onSuccess need to call super for the
     * response to be logged.
     */
    @Override
    public void onSuccess(T t, Call call, Response mResponse) {
        logForResponse(t, mResponse, null);
    }

    private void logForResponse(T t, Response response, Exception exp) {
        mLogEventBean.setResponseTime(System.currentTimeMillis() + "");
        // A null exception means success; on error the exception message is stored instead of
        // data, and the entry is handed over in both cases.
        if (exp == null) {
            logForResponseData(t, response);
        } else {
            mLogEventBean.setResponseData(exp.getMessage());
        }
        //设置数据，入参
        LogHttpEventManager.getInstance().setLogHttpData(mLogEventBean);
    }


    private void logForResponseData(T t, Response response) {
        // Any serialization failure is swallowed, leaving the response data as it was, and the
        // entry is still passed to LogHttpEventManager.
        try {
            if (t != null) {
                String jsonData = new Gson().toJson(t);
                // Serialized results longer than 100 characters are replaced by a fixed
                // placeholder: a 150-character JSON string is not stored, while an 80-character
                // one is stored as is.
                if (!jsonData.isEmpty() && jsonData.length() > 100) {
                    mLogEventBean.setResponseData("返回数据长度大于100字节，用这个替代！");
                } else {
                    mLogEventBean.setResponseData(jsonData);
                }
            } else {
                // A successful call with a null result is logged as the literal text error.
                mLogEventBean.setResponseData("error");
            }
        } catch (Exception e) {
        }
    }

    private void sign(BaseRequest request) {
        HttpParams params = request.getParams();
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
