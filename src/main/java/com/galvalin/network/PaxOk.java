/*
 * Process-wide singleton that holds the HTTP layer's shared state. Request constructors copy the
 * common headers and params kept here. BaseCall later takes the OkHttpClient from here and posts
 * callbacks through the main-looper handler. The client is built lazily with 60-second timeouts
 * unless one is set. init must be called with the Application before getContext returns anything,
 * since nothing else sets it. cancelTag walks the client's dispatcher to stop calls by their
 * request tag.
 */
package com.galvalin.network;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP layer: holds the OkHttpClient, the common headers and params every
 * request starts with, and the main-thread handler that callbacks are delivered on.
 */
public class PaxOk {
    /**
     * Default connect, read and write timeout of the lazily built client: 60000 ms, which is 60 s.
     */
    public static final long DEFAULT_MILLISECONDS = 60000;
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PaxOk sInstance;

    /**
     * volatile for the same double-checked locking in getDelivery.
     */
    private volatile Handler mDelivery;
    private Application mContext;
    private OkHttpClient mOkHttpClient;
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private final HttpParams mCommonParams = new HttpParams();

    private PaxOk() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static PaxOk getInstance() {
        if (sInstance == null) {
            synchronized (PaxOk.class) {
                if (sInstance == null) sInstance = new PaxOk();
            }
        }
        return sInstance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public PaxOk init(Application app) {
        mContext = app;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /** Handler on the main looper, which every callback method is posted to. */
    public Handler getDelivery() {
        if (mDelivery == null) {
            synchronized (this) {
                if (mDelivery == null) mDelivery = new Handler(Looper.getMainLooper());
            }
        }
        return mDelivery;
    }

    /**
     * Shares its lock with setOkHttpClient, so a concurrent lazy build cannot overwrite a client
     * the app is setting.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Replaces the default client; only requests whose getClient runs afterwards use it.
     */
    public synchronized PaxOk setOkHttpClient(OkHttpClient client) {
        mOkHttpClient = client;
        return this;
    }

    /**
     * Returns the live object; code that reads it while others may add must lock on it, as
     * BaseRequest does.
     */
    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public PaxOk addCommonHeaders(HttpHeaders headers) {
        // BaseRequest's constructor takes this same lock while copying, so a new request never
        // sees a half-merged set; names already present get the new value.
        synchronized (mCommonHeaders) {
            mCommonHeaders.put(headers);
        }
        return this;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    public PaxOk addCommonParams(HttpParams params) {
        // Same lock as BaseRequest's copy; each incoming key replaces that key's values here.
        synchronized (mCommonParams) {
            mCommonParams.put(params);
        }
        return this;
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        // A null tag matches nothing, so nothing is cancelled.
        if (tag == null) return;
        Dispatcher dispatcher = getOkHttpClient().dispatcher();
        // Queued calls are cancelled too, so a call still waiting for a dispatcher slot does not
        // start later.
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
