/*
 * Parses the response body as JSON into T. convertSuccess reads T from the subclass's generic
 * superclass, so the callback must be subclassed with a concrete type argument, e.g. new
 * SyPayJsonCallback<SyPayBaseBean<PrepaymentBean>>(ctx){...}.
 */
package com.talvirio.hqzx.pay.http;

import android.content.Context;

import cn.xuhao.android.lib.utils.JsonUtils;

import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * json数据解析方式
 */
public abstract class SyPayJsonCallback<T> extends SyPayCommonCallback<T> {
    public SyPayJsonCallback(Context context) {
        super(context);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        T data = null;
        try {
            Type genType = getClass().getGenericSuperclass();
            if (genType == null && !(genType instanceof ParameterizedType)){
                return null;
            }
            // Takes the first type argument, so a subclass declared with
            // SyPayBaseBean<PrepaymentBean> has the body parsed as that whole envelope type.
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            data = Convert.fromJson(response.body().charStream(), type);
            response.close();
        } catch (Exception e) {
            new Exception(JsonUtils.jsonErrorHandle(response.body().string(),e)).printStackTrace();
            response.close();
        }
        return data;
    }
}
