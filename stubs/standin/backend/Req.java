// Stand-in backend: one parsed HTTP request (path, query/form/multipart/JSON parameters, headers).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    /** Query, form, multipart text parts and the top-level primitive members of a JSON object body. */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Headers headers;
    public final byte[] body;
    /** The body when it is JSON, else null. */
    public final JsonElement json;
    private final BackendState state;

    Req(HttpExchange ex, BackendState state) throws IOException {
        this.state = state;
        method = ex.getRequestMethod();
        headers = ex.getRequestHeaders();
        path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        parseForm(ex.getRequestURI().getRawQuery());
        body = readAll(ex.getRequestBody());
        String type = String.valueOf(headers.getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonElement j = null;
        if (type.contains("multipart/form-data")) {
            parseMultipart(text, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            try {
                j = new JsonParser().parse(text);
            } catch (RuntimeException e) {
                parseForm(text);
            }
            if (j != null && j.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            parseForm(text);
        }
        json = j;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(String text, String boundary) {
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split || part.substring(0, split).contains("filename=")) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A parameter, "" when absent. */
    public String p(String name) {
        return p(name, "");
    }

    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** The login token: the "token" parameter, else the token or car-token header. */
    public String token() {
        String t = p("token");
        if (t.isEmpty() && headers.getFirst("token") != null) t = headers.getFirst("token");
        if (t.isEmpty() && headers.getFirst("car-token") != null) t = headers.getFirst("car-token");
        return t;
    }

    /** The logged-in user of this request, or null when the token is missing or no longer valid. */
    public BackendState.User user() {
        return state.userByToken(token());
    }
}
