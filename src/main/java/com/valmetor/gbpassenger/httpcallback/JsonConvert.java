/*
 * Converter that reads a response body as JSON into the type argument of its generic superclass
 * and closes the response. It works only through a subclass that fixes T, such as new
 * JsonConvert<BaseResp>(){}, because a plain instance has Object as its superclass and so no type
 * argument.
 */
package com.valmetor.gbpassenger.httpcallback;

import cn.xuhao.android.lib.utils.JsonUtils;

import com.galvalin.network.convert.Converter;
import com.galvalin.network.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class JsonConvert<T> implements Converter<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        T t = null;
        try {
            Type genType = getClass().getGenericSuperclass();
            if (genType == null && !(genType instanceof ParameterizedType)) {
                return null;
            }
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            t = Convert.fromJson(response.body().charStream(), type);
            response.close();
        } catch (Exception e) {
            new Exception(JsonUtils.jsonErrorHandle(response.body().string(), e)).printStackTrace();
            response.close();
        }
        return t;
    }

}
