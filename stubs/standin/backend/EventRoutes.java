// Stand-in backend, event log area: the HTTP event log upload, the tracking upload and libpush's message-status sync.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

/** Every uploaded event lands in BackendState.events as one record: via, uploader's user fields and the event's own JSON fields. */
public class EventRoutes implements RouteSet {
    /** LogHttpEventManager: form token, reportList (LogEventBean array); rows are deleted on code 1. */
    static final String LOG = "/v1/report/passenger";
    /** OkEvent's EventManager: form device fields and event_list (EventBean array); any 2xx deletes the rows. */
    static final String TRACK = "/gw-track-passenger/appDataReport";
    /** libpush SyncManager: form action, uid, appCode, msgList (PushInfo array); answered {status:1}. */
    static final String PUSH_STATUS = "/v1/passenger/push/syncMessageStatus";

    private BackendState state;

    @Override
    public void register(Routes r) {
        state = r.state();
        r.add(LOG, req -> {
            BackendState.User u = state.userByToken(req.p("token"));
            keep(req.p("reportList"), "log", "customerId", u == null ? "" : u.customerId);
            return Routes.env(1, "成功", null);
        });
        r.add(TRACK, req -> {
            keep(req.p("event_list"), "track", "app_code", req.p("app_code"), "install_id", req.p("install_id"));
            return Routes.env(0, "成功", null);
        });
        r.add(PUSH_STATUS, req -> {
            keep(req.p("msgList"), "push", "action", req.p("action"), "uid", req.p("uid"), "appCode", req.p("appCode"));
            return Routes.map("status", 1, "msg", "成功");
        });
    }

    /** Stores each element of the uploaded JSON array with the upload's own fields, which win over the element's. */
    private void keep(String list, String via, Object... upload) {
        JsonElement all = list == null || list.isEmpty() ? new JsonArray() : new JsonParser().parse(list);
        for (JsonElement e : all.getAsJsonArray()) {
            Map<String, Object> rec = state.record(upload);
            rec.put("via", via);
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                rec.putIfAbsent(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            state.events.add(rec);
        }
    }
}
