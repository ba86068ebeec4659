package com.galvalin.network.convert;

import okhttp3.Response;

/** Turns a response into a value; runs on the worker thread. */
public interface Converter<T> {
    T convertSuccess(Response response) throws Exception;
}
