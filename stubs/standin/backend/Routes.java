// Stand-in backend: path registry and the response envelopes the app parses (BaseResp code/msg/time/data, flat returnCode beans).
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Routes {
    /** Route classes looked up by name; a class not written yet is skipped. */
    static final String[] AREAS = {"AccountRoutes", "OrderRoutes", "AirportRoutes", "TripRoutes", "MoneyRoutes", "CompanyRoutes",
            "SettingsRoutes", "ImRoutes", "EventRoutes"};

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON answer (an image, a page). */
    public static class Raw {
        public final String contentType;
        public final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());
    private final BackendState state;

    public Routes(BackendState state) {
        this.state = state;
    }

    public BackendState state() {
        return state;
    }

    public void add(String path, Handler handler) {
        if (handlers.put(path, handler) != null) System.err.println("[standin] route registered twice: " + path);
    }

    /**
     * One answer that several areas fill (the home list: templates, trips, approvals): each part's
     * lists in data are appended to those of the parts registered before it.
     */
    @SuppressWarnings("unchecked")
    public void addPart(String path, Handler part) {
        Handler before = handlers.get(path);
        handlers.put(path, before == null ? part : req -> {
            Object a = before.handle(req), b = part.handle(req);
            Object da = a instanceof Map ? ((Map<String, Object>) a).get("data") : null;
            Object db = b instanceof Map ? ((Map<String, Object>) b).get("data") : null;
            if (!(da instanceof Map) || !(db instanceof Map)) return a;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) db).entrySet()) {
                Object old = ((Map<String, Object>) da).get(e.getKey());
                if (old instanceof List && e.getValue() instanceof List) ((List<Object>) old).addAll((List<Object>) e.getValue());
                else if (old == null) ((Map<String, Object>) da).put(e.getKey(), e.getValue());
            }
            return a;
        });
    }

    void registerAreas() {
        for (String name : AREAS) {
            try {
                ((RouteSet) Class.forName("standin.backend." + name).newInstance()).register(this);
            } catch (ClassNotFoundException e) {
                // that area is not written yet
            } catch (Exception e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
    }

    Handler find(String path) {
        if (Boolean.getBoolean("standin.trace")) System.err.println("[standin] " + path);
        Handler h = handlers.get(path);
        return h != null || !path.endsWith("/") ? h : handlers.get(path.substring(0, path.length() - 1));
    }

    void logUnknown(Req req) {
        String line = req.method + " " + req.path + " " + req.params;
        unknown.add(line);
        System.err.println("[standin] unknown endpoint: " + line);
    }

    /** Calls to paths no route answers, in arrival order. */
    public List<String> unknownCalls() {
        synchronized (unknown) {
            return new ArrayList<>(unknown);
        }
    }

    // ---- envelopes ----

    /** BaseResp: {code,msg,time,data}. */
    public static Map<String, Object> env(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("time", System.currentTimeMillis());
        m.put("data", data);
        return m;
    }

    /** Success code of the path's family: 0 on the car-rest and gw-passenger hosts, 1 on the newer host. */
    public static int okCode(Req req) {
        return req.path.startsWith("/car-rest") || req.path.startsWith("/gw-") ? 0 : 1;
    }

    public static Map<String, Object> ok(Req req, Object data) {
        return env(okCode(req), "成功", data);
    }

    /** A failure on the newer host (code 0) or the gateway (code -1), with the message the app toasts. */
    public static Map<String, Object> fail(Req req, String msg) {
        return env(okCode(req) == 1 ? 0 : -1, msg, null);
    }

    /** Flat car-rest bean: returnCode and msg at the top (code mirrors returnCode), fields added by the caller. */
    public static Map<String, Object> flat(int returnCode, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("returnCode", returnCode);
        m.put("code", returnCode);
        m.put("msg", msg);
        m.put("time", System.currentTimeMillis());
        return m;
    }

    /** No valid token: returnCode -100 on car-rest, code 10001 (the app's forced-offline code) elsewhere. */
    public static Map<String, Object> noLogin(Req req) {
        return req.path.startsWith("/car-rest") ? flat(-100, "登录已失效，请重新登录")
                : env(10001, "登录已失效，请重新登录", null);
    }

    /** Builds a JSON object from key/value pairs. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }
}
