// Stand-in backend, chat area: IM socket address, offline history, unread count, quick phrases, virtual numbers, chat file upload and download.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.backend.BackendState.Order;
import standin.backend.BackendState.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The chat module reaches these on RequestUrl.getIMHost() (base + "/gw-passenger-im/") and the upload host (base + "/").
 * Every answer is {code (0 success), msg, data} as the chat beans (ServerBean, HistoryBean, QuickListResultBean,
 * QuickWordResult, VirtualPhoneBean, UploadData, the unread count) read it.
 */
public class ImRoutes implements RouteSet {
    static final String IM = "/gw-passenger-im/im/mc-im/";
    static final String VIRTUAL = "/order/virtualPhone/virtualTrumpet/createVirtualTrumpetPhone";
    static final String FILES = "/mc-file/im/file/";
    /** Messages per history page (the app's own page size). */
    static final int PAGE = 20;
    /** Preset phrases (type 0, can't be deleted): identity|title|content; identity 1 passenger, 0 driver. */
    private static final String[] PRESETS = {
            "1|已到上车点|我已经到上车点了，您到哪儿了？", "1|马上到|我马上就到，请稍等一下。",
            "1|在路边等|我在路边等您，到了请打电话。", "1|找不到车|没看到您的车，方便打个电话吗？",
            "1|带了行李|我带了行李，麻烦帮忙开一下后备箱。",
            "0|已到达|我已到达上车点，请您尽快上车。", "0|路上堵车|路上有点堵，我会尽快赶到，请稍等。",
            "0|确认位置|请问您具体在哪个位置？", "0|马上到|我马上到，请您在路边稍等。"};
    /** Upload form fields that are numbers in the message JSON. */
    private static final List<String> INT_FIELDS = Arrays.asList("msgRead", "identity", "msgType", "serveType"),
            DOUBLE_FIELDS = Arrays.asList("lon", "lat"),
            TEXT_FIELDS = Arrays.asList("fromTel", "toTel", "fromUID", "toUID", "virtualPhone", "msgId", "sceneId",
                    "sceneType", "sAddress", "address", "duration");

    private BackendState state;
    private Routes routes;
    /** Phrases users added (type 1): id, title, content, type, userId, identity. */
    private final List<Map<String, Object>> words = new CopyOnWriteArrayList<>();
    private final AtomicInteger wordIds = new AtomicInteger(100);
    /** Chat page status the app reports (userId to status). */
    final Map<String, String> chatStatus = new ConcurrentHashMap<>();

    @Override
    public void register(Routes r) {
        state = r.state();
        routes = r;
        r.add(IM + "server.json", this::server);
        r.add(IM + "message/offline/get.json", this::history);
        r.add(IM + "message/offline/getUnReadCount.json", this::unread);
        r.add(IM + "quick/phrase/get.json", this::quickList);
        r.add(IM + "quick/phrase/add.json", this::quickAdd);
        r.add(IM + "quick/phrase/del.json", this::quickDelete);
        r.add(IM + "chat/page/identity.json", this::chatPage);
        r.add("/gw-passenger-im/galvalin-passengerController" + VIRTUAL, this::virtualPhone);
        r.add("/gw-passenger-im/galvalin-driver" + VIRTUAL, this::virtualPhone);
        r.add("/mc-file/im/upload.json", this::upload);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return Routes.env(0, msg, data);
    }

    private static Map<String, Object> fail(String msg) {
        return Routes.env(-1, msg, null);
    }

    /** The number that reaches the order's driver (or its passenger) without showing the real one. */
    static String virtualPhone(Order o) {
        return String.format("171%08d", Math.abs((long) o.orderId.hashCode()) % 100000000L);
    }

    static String str(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject m, String key) {
        try {
            return (long) Double.parseDouble(str(m, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ServerBean: data.server "host:port" of the IM socket. */
    private Object server(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        if (state.imServer.isEmpty()) return fail("聊天服务暂不可用");
        return ok("成功", Routes.map("server", state.imServer));
    }

    /** HistoryBean: up to 20 messages before timestamp (0: the newest), oldest first; orderStatus "1" once the order is over. */
    private Object history(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String scene = r.p("orderNo");
        Order o = state.order(scene);
        if (o == null) return fail("订单不存在");
        if (!o.customerId.equals(u.customerId)) return fail("无权查看该会话");
        long before;
        try {
            before = Long.parseLong(r.p("timestamp", "0"));
        } catch (NumberFormatException e) {
            before = 0;
        }
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject m : state.chat(scene)) if (before <= 0 || num(m, "timeStamp") < before) page.add(m);
        Map<String, Object> m = ok("成功", new ArrayList<>(page.subList(Math.max(0, page.size() - PAGE), page.size())));
        m.put("orderStatus", o.isCurrent() ? "0" : "1");
        return m;
    }

    /** {sceneId, sceneType, unread}: the conversation with the latest message to the user not read yet, and its unread count. */
    private Object unread(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String scene = null;
        int count = 0;
        long latest = -1;
        for (String id : state.chatIds()) {
            int n = 0;
            long t = -1;
            for (JsonObject m : state.chat(id)) {
                if (u.customerId.equals(str(m, "toUID")) && num(m, "msgRead") == 0) {
                    n++;
                    t = Math.max(t, num(m, "timeStamp"));
                }
            }
            if (n > 0 && t > latest) {
                scene = id;
                count = n;
                latest = t;
            }
        }
        return ok("成功", Routes.map("sceneType", "0", "sceneId", scene, "unread", count));
    }

    /** QuickListResultBean: the presets of the identity, then the user's own phrases. */
    private Object quickList(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String identity = String.valueOf(r.i("identity", 1));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < PRESETS.length; i++) {
            String[] f = PRESETS[i].split("\\|");
            if (f[0].equals(identity)) list.add(Routes.map("id", i + 1, "title", f[1], "content", f[2], "type", 0));
        }
        for (Map<String, Object> w : words) {
            if (u.customerId.equals(w.get("userId")) && identity.equals(w.get("identity"))) {
                list.add(Routes.map("id", w.get("id"), "title", w.get("title"), "content", w.get("content"), "type", 1));
            }
        }
        return ok("成功", list);
    }

    private Object quickAdd(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String content = r.p("content").trim();
        if (content.isEmpty()) return fail("请输入快捷语内容");
        if (content.length() > 100) return fail("快捷语不能超过100个字");
        words.add(Routes.map("id", wordIds.incrementAndGet(), "title", r.p("title").trim(), "content", content, "type", 1,
                "userId", u.customerId, "identity", String.valueOf(r.i("identity", 1))));
        return ok("添加成功", null);
    }

    /** ids: JSON array of phrase ids; presets can't be deleted, nor another user's phrases. */
    private Object quickDelete(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        JsonArray ids;
        try {
            ids = new JsonParser().parse(r.p("ids", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        List<Map<String, Object>> gone = new ArrayList<>();
        for (JsonElement e : ids) {
            int id = e.getAsInt();
            if (id >= 1 && id <= PRESETS.length) return fail("预设快捷语不能删除");
            for (Map<String, Object> w : words) {
                if (w.get("id").equals(id) && u.customerId.equals(w.get("userId"))) gone.add(w);
            }
        }
        words.removeAll(gone);
        return ok("删除成功", null);
    }

    /** ImIndentifyResult: the app reports whether a chat page is open (status) for userId. */
    private Object chatPage(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        chatStatus.put(r.p("userId"), r.p("status"));
        return ok("成功", null);
    }

    /** VirtualPhoneBean: data.customPhone, once the order has a driver. */
    private Object virtualPhone(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo"));
        if (o == null) return fail("订单不存在");
        if (!o.customerId.equals(u.customerId)) return fail("无权操作该订单");
        if (o.data.get("driverId") == null || !o.isCurrent()) return fail("当前订单无法获取虚拟号码");
        return ok("成功", Routes.map("customPhone", virtualPhone(o)));
    }

    /**
     * UploadData: multipart message fields plus one file part (voice or map picture). The bytes are served back at
     * FILES + id + extension, whose URL is data and the content of the message added to the conversation.
     */
    private Object upload(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        String type = String.valueOf(r.headers.getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        String scene = r.p("sceneId");
        if (b < 0 || scene.isEmpty() || r.p("msgId").isEmpty()) return fail("参数错误");
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String name = null;
        byte[] bytes = null;
        for (int at = body.indexOf(boundary); at >= 0 && bytes == null; ) {
            int next = body.indexOf("\r\n" + boundary, at + boundary.length());
            if (next < 0) break;
            int head = body.indexOf("\r\n\r\n", at), fn = body.indexOf("filename=\"", at);
            if (head > 0 && head < next && fn > 0 && fn < head) {
                name = new String(body.substring(fn + 10, body.indexOf('"', fn + 10)).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                bytes = Arrays.copyOfRange(r.body, head + 4, next);
            }
            at = next + 2;
        }
        if (bytes == null || bytes.length == 0) return fail("未收到文件");
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
        String path = FILES + state.nextId() + ext;
        final Routes.Raw file = new Routes.Raw(mime(ext), bytes);
        routes.add(path, q -> file);
        String url = "http://" + r.headers.getFirst("Host") + path;
        JsonObject m = new JsonObject();
        m.addProperty("cmdId", 2001);
        for (String k : TEXT_FIELDS) m.addProperty(k, r.p(k));
        for (String k : INT_FIELDS) m.addProperty(k, r.i(k, 0));
        for (String k : DOUBLE_FIELDS) {
            try {
                m.addProperty(k, Double.parseDouble(r.p(k, "0")));
            } catch (NumberFormatException e) {
                m.addProperty(k, 0.0);
            }
        }
        m.addProperty("content", url);
        m.addProperty("timeStamp", System.currentTimeMillis());
        state.addChatMessage(m);
        return ok("上传成功", url);
    }

    private static String mime(String ext) {
        switch (ext) {
            case ".amr":
                return "audio/amr";
            case ".mp3":
                return "audio/mpeg";
            case ".m4a":
            case ".aac":
                return "audio/mp4";
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            default:
                return "application/octet-stream";
        }
    }
}
