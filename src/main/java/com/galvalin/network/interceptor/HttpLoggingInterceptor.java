/*
 * OkHttp interceptor that writes one log entry before the request is sent and one after the
 * response arrives. intercept reads the level once per call and writes the request line, then
 * optionally headers and a text body. It then proceeds down the chain while timing it, and writes
 * the status line with the elapsed milliseconds. appendHeaders, charset and isPlaintext serve both
 * directions. A failed call is logged and its IOException rethrown unchanged.
 */
package com.galvalin.network.interceptor;

import com.galvalin.network.utils.OkLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and response through OkLogger at the color level: the request line and
 * status (BASIC), plus headers (HEADERS), plus text bodies (BODY). A logged response body is
 * read and handed on in a new body with the same content.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final String tag;
    /**
     * volatile, so a level set from another thread is seen by later intercepts on OkHttp's
     * threads.
     */
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        // Null is treated as NONE, so intercept never sees a null level.
        printLevel = level == null ? Level.NONE : level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    private void log(String msg) {
        OkLogger.log(tag, colorLevel, msg);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read once, so a level change during a call cannot mix levels within one entry.
        Level level = printLevel;
        if (level == Level.NONE) return chain.proceed(request);
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean bodies = level == Level.BODY;

        Connection connection = chain.connection();
        // Without a connection, as in an application interceptor, HTTP/1.1 is logged as a default.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append(' ').append(protocol);
        RequestBody body = request.body();
        if (headers) {
            appendHeaders(sb, request.headers());
            if (bodies && body != null) {
                if (isPlaintext(body.contentType())) {
                    Buffer buffer = new Buffer();
                    // Copies the body's bytes into a buffer for logging; proceed later writes the
                    // body to the network again.
                    body.writeTo(buffer);
                    sb.append("\n").append(buffer.readString(charset(body.contentType())));
                } else {
                    // contentLength is -1 when unknown, so the message can show -1 bytes.
                    sb.append("\n(binary body of ").append(body.contentLength()).append(" bytes omitted)");
                }
            }
            sb.append("\n--> END ").append(request.method());
        }
        log(sb.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(ms).append("ms)");
        if (headers) {
            appendHeaders(sb, response.headers());
            ResponseBody rb = response.body();
            // hasBody is false for cases such as HEAD answers and 204 or 304 statuses without
            // content, so no empty read is attempted.
            if (bodies && rb != null && okhttp3.internal.http.HttpHeaders.hasBody(response)) {
                if (isPlaintext(rb.contentType())) {
                    MediaType type = rb.contentType();
                    byte[] bytes = rb.bytes();
                    sb.append("\n").append(new String(bytes, charset(type)));
                    // bytes() reads and closes the original body, so the response is rebuilt with
                    // a new body of the same bytes and type; otherwise the caller would find it
                    // already consumed.
                    response = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                } else {
                    sb.append("\n(binary body omitted)");
                }
            }
            sb.append("\n<-- END HTTP");
        }
        log(sb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0, n = headers.size(); i < n; i++) {
            sb.append("\n").append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static Charset charset(MediaType type) {
        // No content type, or one without a charset parameter, falls back to UTF-8.
        return type == null ? UTF8 : type.charset(UTF8);
    }

    private static boolean isPlaintext(MediaType type) {
        if (type == null) return false;
        // Example: text/plain and application/json; charset=utf-8 are logged as text, image/png is
        // not.
        if ("text".equals(type.type())) return true;
        String sub = type.subtype().toLowerCase();
        return sub.contains("x-www-form-urlencoded") || sub.contains("json") || sub.contains("xml") || sub.contains("html");
    }
}
