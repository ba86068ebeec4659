package com.galvalin.network.callback;

import com.galvalin.network.convert.Converter;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Request callback. onBefore runs on the main thread before the request is built, so it may
 * still change its params, headers and tag; convertSuccess runs on the worker thread; onSuccess
 * or onError, then onAfter, run on the main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    /** call is null when the request could not be built; response is null on network failure. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** t is null when e is set. */
    public void onAfter(T t, Exception e) {
    }

    /** Download progress, on the main thread; progress runs 0..1, speed is bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
