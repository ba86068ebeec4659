// Stand-in for the chat (IM) socket server: loopback TCP speaking the app's im/socket framing (12-byte header + JSON body).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every packet both ways: a 12-byte big-endian header (short 12, short client version, int command, int body length)
 * and the UTF-8 JSON body. The app logs in with 1001 {userTel, userID, ...} (answered 1101, or 1201), pulses with 0
 * (answered 100), sends chat messages with 2001 (stored, answered 2101 {msgId, timeStamp} or 2201), confirms a
 * received 2003 with 2103 {msgId, timeStamp}, reports reading with 2004 {sceneId, timeStamp, ...}, starts location
 * sharing with 4001 (answered 4101, or 4201), sends its position while sharing with 4003 and stops with 4002; the
 * shared positions are kept in BackendState.sharing.
 */
public class StandinImSocket {
    public static final int PULSE = 0, PULSE_ACK = 100, LOGIN = 1001, LOGIN_SUCCESS = 1101, LOGIN_FAIL = 1201,
            LOGOUT = 1002, LOGOUT_SUCCESS = 1102, MSG_R = 2001, MSG_R_SUCCESS = 2101, MSG_R_FAIL = 2201, MSG_N = 2003,
            MSG_N_SUCCESS = 2103, MSG_N_READ = 2004, SHARE_LOCATION_START = 4001, SHARE_LOCATION_STOP = 4002,
            SHARE_LOCATION_INFO = 4003, SHARE_LOCATION_SUCCESS = 4101, SHARE_LOCATION_FAILED = 4201;
    private static final int HEADER = 12, MAX_BODY = 5 << 20, MAX_LOGIN_FAILS = 3;

    private final BackendState state;
    private final Map<String, List<Conn>> online = new ConcurrentHashMap<>();
    private final List<Conn> all = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    public StandinImSocket(BackendState state) {
        this.state = state;
    }

    /** Listens on 127.0.0.1 at system property standin.imPort (0 or unset: any free port); returns the port. */
    public synchronized int start() throws IOException {
        if (server != null) return server.getLocalPort();
        final ServerSocket s = server = new ServerSocket(Integer.getInteger("standin.imPort", 0), 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    new Conn(s.accept()).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "standin-im-accept");
        t.setDaemon(true);
        t.start();
        return s.getLocalPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        server = null;
        for (Conn c : all) c.close();
    }

    /** True while the customer has a logged-in chat connection. */
    public boolean isOnline(String customerId) {
        List<Conn> l = online.get(customerId);
        return l != null && !l.isEmpty();
    }

    /**
     * The order's driver sends a text (2003) to its passenger: stored in the conversation (scene id = order number),
     * pushed to the passenger's connections. Returns how many connections it went to (0: kept as an offline message).
     */
    public int driverSays(String orderIdOrNo, String text) {
        return driverSends(orderIdOrNo, MSG_N, 1, "content", text);
    }

    /**
     * The driver's packet cmd (2003 a message of msgType, 4001 location sharing started, msgType 6) with the extra
     * fields kv (e.g. lat, lon, sAddress, address of a map message, msgType 3); 2003 is stored as driverSays does.
     */
    public int driverSends(String orderIdOrNo, int cmd, int msgType, Object... kv) {
        BackendState.Order o = state.order(orderIdOrNo);
        if (o == null || o.data.get("driverId") == null) throw new IllegalArgumentException("no order with a driver: " + orderIdOrNo);
        BackendState.User u = state.userById(o.customerId);
        Object type = o.data.get("serviceTypeId");
        JsonObject m = new JsonObject();
        m.addProperty("cmdId", cmd);
        m.addProperty("fromTel", String.valueOf(o.data.get("driverPhone")));
        m.addProperty("toTel", u == null ? "" : u.phone);
        m.addProperty("fromUID", String.valueOf(o.data.get("driverId")));
        m.addProperty("toUID", o.customerId);
        m.addProperty("identity", 0);
        m.addProperty("userType", 0);
        m.addProperty("msgId", UUID.randomUUID().toString());
        m.addProperty("sceneType", "0");
        m.addProperty("sceneId", o.orderNo);
        m.addProperty("msgRead", 0);
        m.addProperty("msgType", msgType);
        m.addProperty("timeStamp", System.currentTimeMillis());
        m.addProperty("driverName", String.valueOf(o.data.get("driverName")));
        m.addProperty("virtualPhone", ImRoutes.virtualPhone(o));
        m.addProperty("serveType", type == null ? 0 : (int) Double.parseDouble(type.toString()));
        for (int i = 0; i + 1 < kv.length; i += 2) m.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        if (cmd == MSG_N) state.addChatMessage(m);
        share(cmd, m);
        List<Conn> conns = online.get(o.customerId);
        int n = 0;
        if (conns != null) for (Conn c : conns) if (c.send(cmd, m)) n++;
        return n;
    }

    /** Keeps the sharer's position (4001, 4003) in the conversation, or drops it (4002). */
    private void share(int cmd, JsonObject m) {
        Map<String, JsonObject> shared = state.sharing(ImRoutes.str(m, "sceneId"));
        if (cmd == SHARE_LOCATION_START || cmd == SHARE_LOCATION_INFO) shared.put(ImRoutes.str(m, "fromUID"), m);
        else if (cmd == SHARE_LOCATION_STOP) shared.remove(ImRoutes.str(m, "fromUID"));
    }

    private class Conn extends Thread {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private volatile String customerId;
        private int loginFails;

        Conn(Socket socket) throws IOException {
            super("standin-im");
            setDaemon(true);
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
            all.add(this);
        }

        @Override
        public void run() {
            try {
                byte[] header = new byte[HEADER];
                while (true) {
                    in.readFully(header);
                    ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.BIG_ENDIAN);
                    int length = h.getInt(8);
                    if (h.getShort(0) != HEADER || length < 0 || length > MAX_BODY) return;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    String text = new String(body, StandardCharsets.UTF_8);
                    on(h.getInt(4), text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                // closed, or not this protocol
            } finally {
                close();
            }
        }

        private void on(int cmd, JsonObject b) {
            if (cmd == PULSE) {
                send(PULSE_ACK, null);
            } else if (cmd == LOGIN) {
                login(b);
            } else if (cmd == LOGOUT) {
                leave();
                send(LOGOUT_SUCCESS, new JsonObject());
            } else if (customerId == null) {
                if (cmd == MSG_R) send(MSG_R_FAIL, receipt(ImRoutes.str(b, "msgId")));
            } else if (cmd == MSG_R) {
                message(b);
            } else if (cmd == MSG_N_SUCCESS) {
                state.socketAcks.add(state.record("via", "im", "customerId", customerId, "msgId", ImRoutes.str(b, "msgId"),
                        "cmd", String.valueOf(MSG_N)));
            } else if (cmd == MSG_N_READ) {
                long until = ImRoutes.num(b, "timeStamp");
                for (JsonObject m : state.chat(ImRoutes.str(b, "sceneId"))) {
                    if (customerId.equals(ImRoutes.str(m, "toUID")) && ImRoutes.num(m, "timeStamp") <= until) m.addProperty("msgRead", 1);
                }
            } else if (cmd == SHARE_LOCATION_START || cmd == SHARE_LOCATION_INFO || cmd == SHARE_LOCATION_STOP) {
                boolean own = ownScene(b);
                if (own) share(cmd, b);
                if (cmd == SHARE_LOCATION_START) send(own ? SHARE_LOCATION_SUCCESS : SHARE_LOCATION_FAILED, new JsonObject());
            }
        }

        /** The packet is the logged-in passenger's, in a conversation of theirs. */
        private boolean ownScene(JsonObject m) {
            String scene = ImRoutes.str(m, "sceneId");
            BackendState.Order o = scene.isEmpty() ? null : state.order(scene);
            return !scene.isEmpty() && customerId.equals(ImRoutes.str(m, "fromUID")) && (o == null || o.customerId.equals(customerId));
        }

        /** A logged-in user whose customer id (and phone, when sent) match; after 3 failures the connection is closed. */
        private void login(JsonObject b) {
            BackendState.User u = state.userById(ImRoutes.str(b, "userID"));
            String tel = ImRoutes.str(b, "userTel");
            if (u == null || u.token == null || !(tel.isEmpty() || tel.equals(u.phone))) {
                JsonObject msg = new JsonObject();
                msg.addProperty("msg", "登录失败");
                send(LOGIN_FAIL, msg);
                if (++loginFails >= MAX_LOGIN_FAILS) close();
                return;
            }
            leave();
            customerId = u.customerId;
            online.putIfAbsent(customerId, new CopyOnWriteArrayList<Conn>());
            online.get(customerId).add(this);
            send(LOGIN_SUCCESS, new JsonObject());
        }

        /** The passenger's message: stored with the server time when it is theirs and names a conversation they are in. */
        private void message(JsonObject m) {
            String msgId = ImRoutes.str(m, "msgId"), scene = ImRoutes.str(m, "sceneId");
            BackendState.Order o = scene.isEmpty() ? null : state.order(scene);
            if (msgId.isEmpty() || scene.isEmpty() || !customerId.equals(ImRoutes.str(m, "fromUID"))
                    || (o != null && !o.customerId.equals(customerId))) {
                send(MSG_R_FAIL, receipt(msgId));
                return;
            }
            JsonObject receipt = receipt(msgId);
            m.add("timeStamp", receipt.get("timeStamp"));
            state.addChatMessage(m);
            send(MSG_R_SUCCESS, receipt);
        }

        private JsonObject receipt(String msgId) {
            JsonObject r = new JsonObject();
            r.addProperty("msgId", msgId);
            r.addProperty("timeStamp", System.currentTimeMillis());
            return r;
        }

        /** One packet: the 12-byte header, then the JSON body (none when body is null). */
        synchronized boolean send(int cmd, JsonObject body) {
            byte[] b = body == null ? new byte[0] : StandinBackend.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(HEADER + b.length).order(ByteOrder.BIG_ENDIAN);
            frame.putShort((short) HEADER).putShort((short) 1).putInt(cmd).putInt(b.length).put(b);
            try {
                out.write(frame.array());
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        private void leave() {
            List<Conn> l = customerId == null ? null : online.get(customerId);
            if (l != null) l.remove(this);
            customerId = null;
        }

        void close() {
            all.remove(this);
            leave();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
