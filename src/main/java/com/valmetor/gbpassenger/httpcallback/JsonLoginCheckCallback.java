package com.valmetor.gbpassenger.httpcallback;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.JsonUtils;

import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc ：返回的json数据
 */
@SuppressWarnings("unchecked")
public abstract class JsonLoginCheckCallback<T> extends CommonCallback<T> {


    public JsonLoginCheckCallback(Context context) {
        super(context);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        String json = null;
        try {
            // The body is read once into a string, and the typed parse below uses that string
            // rather than the stream. A null or empty body gives null.
            json = response.body().string();
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            // A missing returnCode counts as 0 and is parsed normally. Only -100 skips parsing and
            // yields null.
            int status = jsonObject.optInt("returnCode", 0);
            switch (status) {
                case -100:
                    //returnCode 为 -100 时不解析，返回 null
                    break;
                default:
                    // Unlike JsonCallback, no code 10001 check is made here.
                    T t = null;
                    try {
                        Type genType = getClass().getGenericSuperclass();
                        if (genType == null && !(genType instanceof ParameterizedType)) {
                            return null;
                        }
                        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                        t = Convert.fromJson(json, type);
                        response.close();
                    } catch (Exception e) {
                        new Exception(JsonUtils.jsonErrorHandle(response.body().string(), e)).printStackTrace();
                        response.close();
                    }
                    return t;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
