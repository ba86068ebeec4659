package com.xuhao.android.im.http;

import com.xuhao.android.im.utils.GsonUtils;
import com.galvalin.network.callback.AbsCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback that parses the response body as JSON into the subclass's type parameter.
 */

public abstract class ResultCallback<T> extends AbsCallback<T> {
    Class<T> clazz;

    /**
     * Resolves the type argument once, at construction, so every parse reuses the same Class.
     */
    public ResultCallback() {
        clazz = getSuperclassTypeParameter(getClass());
    }

    /**
     * Subclasses must pass a concrete class argument directly, e.g. new ResultCallback<User>() {}.
     * A raw subclass has a plain Class superclass and throws here. A parameterized argument such
     * as List<User> fails the cast to Class.
     */
    public Class<T> getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return (Class<T>) parameterized.getActualTypeArguments()[0];
    }

    /**
     * A failed body read is rethrown; it reaches the caller like any other exception.
     */
    @Override
    public T convertSuccess(Response response) throws Exception {
        T t = null;
        try {
            String resp = response.body().string();
            t = GsonUtils.parseJsonWithGson(resp, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return t;
    }
}
