/*
 * Helpers the request classes use to shape an OkHttp request: query-string building for URLs,
 * copying HttpHeaders into a Request.Builder, and choosing between a form and a multipart body
 * from HttpParams. guessMimeType gives the multipart path a content type for each file, and
 * getNetFileName picks a local name for a downloaded response. The helpers hold no state besides
 * one constant media type.
 */
package com.galvalin.network.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** URL, header and body helpers used to build requests. */
public class HttpUtils {
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /** Appends key=value (value URL-encoded, null as empty) to url's query string. */
    public static String addParam(String url, String key, String value) {
        // A null url or key leaves the url unchanged. The fragment is cut off first and
        // re-appended last, because params placed after '#' would not be part of the query.
        if (url == null || key == null) return url;
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + encode(key) + "=" + encode(value == null ? "" : value) + fragment;
    }

    /** url with every param value appended to its query string. */
    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        // Each value of a multi-valued key becomes its own key=value pair, in the map's iteration
        // order.
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String v : e.getValue()) url = addParam(url, e.getKey(), v);
        }
        return url;
    }

    /** Sets the builder's headers to these; values may hold non-ASCII text. */
    public static Request.Builder appendHeaders(Request.Builder builder, HttpHeaders headers) {
        // A fresh Headers.Builder replaces any headers already on the builder, and the
        // non-ASCII-tolerant add keeps text values that the plain add would reject.
        Headers.Builder h = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) h.addUnsafeNonAscii(e.getKey(), e.getValue());
        return builder.headers(h.build());
    }

    /** A form body, or a multipart one when there are files or multipart is forced. */
    public static RequestBody generateRequestBody(HttpParams params, boolean isMultipart) {
        // Form path: each value of a key becomes a separate field, so a key with two values is
        // sent twice.
        if (params.fileParamsMap.isEmpty() && !isMultipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) form.add(e.getKey(), v);
            }
            return form.build();
        }
        // Multipart path: text params are added first, then one part per file, each carrying its
        // file name.
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) multi.addFormDataPart(e.getKey(), v);
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.fileParamsMap.entrySet()) {
            for (HttpParams.FileWrapper f : e.getValue()) {
                // An explicit content type wins; otherwise it is guessed from the file name, with
                // application/octet-stream as the last resort.
                MediaType type = f.contentType != null ? f.contentType : guessMimeType(f.fileName);
                multi.addFormDataPart(e.getKey(), f.fileName, RequestBody.create(type, f.file));
            }
        }
        return multi.build();
    }

    public static MediaType guessMimeType(String fileName) {
        // '#' is removed because getFileExtensionFromUrl treats it as the start of a URL fragment,
        // and the extension is lowercased before lookup so upper-case extensions still match.
        String ext = fileName == null ? null : MimeTypeMap.getFileExtensionFromUrl(fileName.replace("#", ""));
        String type = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        MediaType media = type == null ? null : MediaType.parse(type);
        return media == null ? STREAM : media;
    }

    /** File name from Content-Disposition, else the last URL path segment, else a time stamp. */
    public static String getNetFileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            // Each ';'-separated part is trimmed and compared case-insensitively, e.g. attachment;
            // filename="a%20b.pdf" yields a%20b.pdf once the quotes are dropped, and a b.pdf after
            // URL-decoding.
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("filename=")) {
                    String name = p.substring(9).replace("\"", "");
                    if (!TextUtils.isEmpty(name)) return decode(name);
                }
            }
        }
        // OkHttp's path segment list is never empty; a url ending in '/' has an empty last
        // segment, which leads to the download_ plus current-milliseconds name.
        List<String> segments = response.request().url().pathSegments();
        String last = segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? "download_" + System.currentTimeMillis() : last;
    }

    private static String encode(String s) {
        try {
            // UTF-8 is always supported by the Java platform, so the fallback to the raw text is
            // not reached in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
