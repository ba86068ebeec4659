package com.galvalin.network.request;

import com.galvalin.network.PaxOk;
import com.galvalin.network.adapter.BaseCall;
import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.convert.Converter;
import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.utils.HttpUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A request being built. It starts with a copy of PaxOk's common headers and params, so its own
 * values override them. T names the expected result only; the builder methods of GetRequest and
 * PostRequest return the request retyped to whatever the caller's target type asks for.
 */
public abstract class BaseRequest<T> {
    protected String url;
    protected Object tag;
    protected long readTimeOut;
    protected long writeTimeOut;
    protected long connectTimeout;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected Converter<?> converter;

    public BaseRequest(String url) {
        this.url = url;
        PaxOk ok = PaxOk.getInstance();
        synchronized (ok.getCommonHeaders()) {
            headers.put(ok.getCommonHeaders());
        }
        synchronized (ok.getCommonParams()) {
            params.put(ok.getCommonParams());
        }
    }

    /** Sets the OkHttp request tag, by which PaxOk.cancelTag finds the call. */
    @SuppressWarnings("unchecked")
    public <E> BaseRequest<E> tag(Object tag) {
        this.tag = tag;
        return (BaseRequest<E>) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /** The converter of the callback this request was executed with, or null before execute. */
    public Converter<?> getConverter() {
        return converter;
    }

    /** PaxOk's client, rebuilt with this request's own timeouts when any is set. */
    public OkHttpClient getClient() {
        OkHttpClient client = PaxOk.getInstance().getOkHttpClient();
        if (readTimeOut <= 0 && writeTimeOut <= 0 && connectTimeout <= 0) return client;
        OkHttpClient.Builder b = client.newBuilder();
        if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        if (connectTimeout > 0) b.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return b.build();
    }

    /** Builds the OkHttp request from the current url, headers, params and tag. */
    public abstract Request generateRequest();

    protected Request.Builder newBuilder() {
        return HttpUtils.appendHeaders(new Request.Builder(), headers).tag(tag);
    }

    /** Sends the request asynchronously; the callback methods run on the main thread. */
    public <E> BaseCall<E> execute(AbsCallback<E> callback) {
        converter = callback;
        BaseCall<E> call = new BaseCall<>(this, callback);
        call.start();
        return call;
    }
}
