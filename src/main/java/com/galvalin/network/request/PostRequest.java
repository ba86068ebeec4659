/*
 * Builds a POST request. The fluent setters store timeouts, a tag and text or file params in state
 * inherited from BaseRequest, and generateRequest turns the collected params into the body through
 * HttpUtils.generateRequestBody. The body is form-encoded unless the params hold files or
 * isMultipart(true) was called; then it is multipart/form-data. Every setter returns the same
 * object, so calls may be chained in any order before generateRequest.
 */
package com.galvalin.network.request;

import com.galvalin.network.model.HttpParams;
import com.galvalin.network.utils.HttpUtils;

import java.io.File;
import java.util.Map;

import okhttp3.Request;

/** POST: a form body, or a multipart body when files are added or multipart is asked for. */
public class PostRequest<T> extends BaseRequest<T> {
    /**
     * Forces a multipart body even without files. It is read only in generateRequest, so it must
     * be set before that call.
     */
    protected boolean isMultipart;

    public PostRequest(String url) {
        super(url);
    }

    public <E> PostRequest<E> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return self();
    }

    public <E> PostRequest<E> params(String key, File file) {
        params.put(key, file);
        return self();
    }

    /**
     * Each setter picks its own E, and this unchecked cast only changes the compile-time type of
     * the same instance; because of erasure, nothing is checked at run time.
     */
    @SuppressWarnings("unchecked")
    private <E> PostRequest<E> self() {
        return (PostRequest<E>) this;
    }

    @Override
    public <E> PostRequest<E> tag(Object tag) {
        super.tag(tag);
        return self();
    }

    public <E> PostRequest<E> connTimeOut(long millis) {
        connectTimeout = millis;
        return self();
    }

    public <E> PostRequest<E> readTimeOut(long millis) {
        readTimeOut = millis;
        return self();
    }

    public <E> PostRequest<E> writeTimeOut(long millis) {
        writeTimeOut = millis;
        return self();
    }

    public <E> PostRequest<E> params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public <E> PostRequest<E> params(Map<String, String> params) {
        this.params.put(params);
        return self();
    }

    /** isReplace (default true) false adds the value to the key's values instead of replacing them. */
    public <E> PostRequest<E> params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public <E> PostRequest<E> params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public <E> PostRequest<E> params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public <E> PostRequest<E> params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    /**
     * The url is used as given: none of the params go into the query string, they all go into the
     * body.
     */
    @Override
    public Request generateRequest() {
        return newBuilder().url(url).post(HttpUtils.generateRequestBody(params, isMultipart)).build();
    }
}
