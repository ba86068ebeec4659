/*
 * Records each OkHttp call into a LogEventBean and passes it to LogHttpEventManager to store and
 * upload. intercept fills a new bean with the request time, URL, headers and text body, then lets
 * the chain proceed. It then adds the response time and a short response text. A body counts as
 * text only when isPlaintext accepts its media type; other bodies get a fixed placeholder. A text
 * response body is read into memory and rebuilt, so the caller still gets a readable body.
 */
package com.valmetor.gbpassenger.logevent;

import com.galvalin.network.utils.OkLogger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

public class HttpLogReportInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    protected LogEventBean mLogEventBean;


    public HttpLogReportInterceptor() {
    }

    /**
     * A bean is saved on both paths: after a failed proceed, with the exception message as
     * response data, and after a normal response once logForResponse has run. Each call therefore
     * hands one bean to the manager.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A new bean for each call, handed to the helper methods below, so calls running at the
        // same time each log into their own bean.
        LogEventBean mLogEventBean = new LogEventBean();

        logForRequest(request, mLogEventBean);
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The response time recorded here is the moment of failure. Rethrowing after the save
            // means the caller still sees the original exception.
            mLogEventBean.setResponseData(e.getMessage());
            mLogEventBean.setResponseTime("" + System.currentTimeMillis());
            LogHttpEventManager.getInstance().setLogHttpData(mLogEventBean);
            throw e;
        }
        long responseDate = System.currentTimeMillis();
        response = logForResponse(response, responseDate, mLogEventBean);
        LogHttpEventManager.getInstance().setLogHttpData(mLogEventBean);
        return response;
    }

    /**
     * 记录请求信息
     */
    private void logForRequest(Request request, LogEventBean mLogEventBean) throws IOException {
        // The request time is stamped first. If a later step throws, the catch below only logs, so
        // the bean keeps the fields that were set before the failure.
        mLogEventBean.setRequestTime("" + System.currentTimeMillis());
        RequestBody requestBody = request.body();
        try {
            boolean hasRequestBody = requestBody != null;
            mLogEventBean.setRequestUrl(request.url().toString());
            Headers headers = request.headers();
            mLogEventBean.setRequestHead(headers.toString());
            if (hasRequestBody) {
                // Only text-like bodies are decoded. A request with no body leaves requestBody
                // unset, which the bean's getter reports as an empty string.
                if (isPlaintext(requestBody.contentType())) {
                    mLogEventBean.setRequestBody(requestBodyToString(request));
                } else {
                    mLogEventBean.setRequestBody("maybe [file part] , too large too print , ignored!");
                }
            }
        } catch (Exception e) {
            OkLogger.e(e);
        }
    }

    /**
     * 记录响应信息，响应体被读取后重新包装返回
     */
    private Response logForResponse(Response response, long responseDate, LogEventBean mLogEventBean) {
        Response.Builder builder = response.newBuilder();
        Response clone = builder.build();
        ResponseBody responseBody = clone.body();
        mLogEventBean.setResponseTime("" + responseDate);
        try {
            if (HttpHeaders.hasBody(clone)) {
                if (isPlaintext(responseBody.contentType())) {
                    // string() consumes the body stream, so the lines below rebuild the response
                    // around a new body made from the same text. Without that, the caller would
                    // receive a body that has already been read.
                    String body = responseBody.string();
                    // Texts longer than 100 characters are replaced by a fixed message in the log.
                    // For example, a 250-character reply stores the message, while an 80-character
                    // reply is stored whole. The rebuilt body always carries the full text.
                    if (!body.isEmpty() && body.length() > 100) {
                        mLogEventBean.setResponseData("返回数据长度大于100字节，用这个替代！");
                    } else {
                        mLogEventBean.setResponseData(body);
                    }
                    responseBody = ResponseBody.create(responseBody.contentType(), body);
                    response = response.newBuilder().body(responseBody).build();
                } else {
                    // A non-text body is never read here, so the response is returned exactly as
                    // received.
                    mLogEventBean.setResponseData("maybe [file part] , too large too print , ignored!");
                }
            }
        } catch (Exception e) {
            OkLogger.e(e);
        }
        return response;
    }

    /**
     * Example: text/plain and application/json give true; image/png and multipart/form-data give
     * false; a null media type gives false.
     */
    private static boolean isPlaintext(MediaType mediaType) {
        boolean sign = false;
        if (mediaType != null) {
            if (mediaType.type() != null && mediaType.type().equals("text")) {
                sign = true;
            } else {
                String subtype = mediaType.subtype();
                if (subtype != null) {
                    subtype = subtype.toLowerCase();
                    if (subtype.contains("x-www-form-urlencoded") ||
                            subtype.contains("json") ||
                            subtype.contains("xml") ||
                            subtype.contains("html"))
                        sign = true;
                }
            }
        }
        return sign;
    }

    /**
     * Writes the body into an in-memory okio Buffer and decodes it with the charset named in the
     * content type, or UTF-8 when none is given. Any failure yields an empty string instead of an
     * exception.
     */
    private String requestBodyToString(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            Charset charset = UTF8;
            MediaType contentType = copy.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            return buffer.readString(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
