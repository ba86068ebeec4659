/*
 * Drives one BaseRequest through OkHttp and routes each outcome to the AbsCallback. start moves to
 * the main thread, and begin builds and enqueues the raw call. The enqueue callback converts on
 * the worker thread, then deliverSuccess or deliverError posts to the main handler. The canceled
 * flag and rawCall are shared between cancel and these steps, so a cancel at any stage either
 * stops the raw call or suppresses the deliveries that follow.
 */
package com.galvalin.network.adapter;

import android.os.Looper;

import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.request.BaseRequest;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Response;

/**
 * Runs one request asynchronously: onBefore on the main thread, the call on OkHttp's threads,
 * convertSuccess on the worker thread, then onSuccess or onError and finally onAfter on the main
 * thread. A cancelled call delivers nothing more.
 */
public class BaseCall<T> implements Call<T> {
    private final BaseRequest request;
    private final AbsCallback<T> callback;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;

    public BaseCall(BaseRequest request, AbsCallback<T> callback) {
        this.request = request;
        this.callback = callback;
    }

    /** Starts at once on the main thread, otherwise posts the start to it. */
    public void start() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            begin();
        } else {
            PaxOk.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    begin();
                }
            });
        }
    }

    private void begin() {
        // Checked before onBefore, so a call cancelled before its posted start ran gets no
        // callbacks at all.
        if (canceled) return;
        // onBefore runs before generateRequest, so params or headers it changes are in the built
        // request.
        if (callback != null) callback.onBefore(request);
        okhttp3.Call call;
        try {
            call = request.getClient().newCall(request.generateRequest());
        } catch (Exception e) {
            // Build errors, such as a malformed url, still reach onError, with a null call.
            deliverError(null, null, e);
            return;
        }
        rawCall = call;
        // Covers a cancel that landed after the first check but before rawCall was stored, when
        // cancel had no raw call to stop.
        if (canceled) {
            call.cancel();
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A failure caused by cancel is dropped; other IO failures become onError with a
                // null response.
                if (!call.isCanceled()) deliverError(call, null, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                int code = response.code();
                // Only 404 and 5xx count as errors; other codes, e.g. 400 or 403, go to
                // convertSuccess like a 200.
                if (code == 404 || code >= 500) {
                    // Closed here because no converter will read the body; onError still receives
                    // the response object.
                    response.close();
                    deliverError(call, response, new IllegalStateException("HTTP " + code + " " + response.message()));
                    return;
                }
                try {
                    T data = callback == null ? null : callback.convertSuccess(response);
                    deliverSuccess(data, call, response);
                } catch (Exception e) {
                    response.close();
                    deliverError(call, response, e);
                }
            }
        });
    }

    private void deliverSuccess(final T data, final okhttp3.Call call, final Response response) {
        if (callback == null) return;
        PaxOk.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, since cancel may come after the post but
                // before the runnable runs.
                if (canceled) return;
                callback.onSuccess(data, call, response);
                // onAfter runs in the same runnable right after onSuccess, so the two always
                // arrive in that order.
                callback.onAfter(data, null);
            }
        });
    }

    private void deliverError(final okhttp3.Call call, final Response response, final Exception e) {
        if (callback == null) return;
        PaxOk.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (canceled) return;
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    @Override
    public void cancel() {
        // The flag is set first, so deliveries already posted are dropped even if the raw call has
        // finished.
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) call.cancel();
    }
}
