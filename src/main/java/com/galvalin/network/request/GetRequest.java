/*
 * Builder for a GET request. Each builder method changes this object and returns the same object
 * retyped through self, so a chain can end in execute with any callback type. generateRequest
 * appends urlParamsMap, including the copied common params, to the url as a query string; file
 * params are not used by it.
 */
package com.galvalin.network.request;

import com.galvalin.network.model.HttpParams;
import com.galvalin.network.utils.HttpUtils;

import java.util.Map;

import okhttp3.Request;

/** GET: the params go into the query string. */
public class GetRequest<T> extends BaseRequest<T> {

    public GetRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    private <E> GetRequest<E> self() {
        return (GetRequest<E>) this;
    }

    @Override
    public <E> GetRequest<E> tag(Object tag) {
        super.tag(tag);
        return self();
    }

    public <E> GetRequest<E> connTimeOut(long millis) {
        // Zero or less keeps the client's value, since getClient overrides only positive timeouts;
        // the same holds for the read and write setters.
        connectTimeout = millis;
        return self();
    }

    public <E> GetRequest<E> readTimeOut(long millis) {
        readTimeOut = millis;
        return self();
    }

    public <E> GetRequest<E> writeTimeOut(long millis) {
        writeTimeOut = millis;
        return self();
    }

    public <E> GetRequest<E> params(HttpParams params) {
        // Incoming keys replace keys already present, including those copied from the common
        // params.
        this.params.put(params);
        return self();
    }

    public <E> GetRequest<E> params(Map<String, String> params) {
        this.params.put(params);
        return self();
    }

    /** isReplace (default true) false adds the value to the key's values instead of replacing them. */
    public <E> GetRequest<E> params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public <E> GetRequest<E> params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public <E> GetRequest<E> params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public <E> GetRequest<E> params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    @Override
    public Request generateRequest() {
        // newBuilder carries the headers and the tag, so PaxOk.cancelTag can find this call.
        return newBuilder().url(HttpUtils.createUrlFromParams(url, params.urlParamsMap)).get().build();
    }
}
