/*
 * Declares an OkHttp Interceptor implementation with a single intercept override taking the
 * request chain.
 */
package com.valmetor.gbpassenger.httpcallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpLoganInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return null;
    }

}
