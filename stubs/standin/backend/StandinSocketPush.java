// Stand-in for the order-status push server: loopback TCP speaking the app's push/socket protocol (text login, framed JSON {cmd,data}).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app connects to the address handed out at login, sends "get /mobile?user=CUSTOMER_ID&hash=TOKEN&... HTTP/1.0\n\n"
 * and then framed JSON messages {"cmd":N,"data":{...}}. Every message from here is a frame: a header carrying the body
 * length (by default 4 bytes, big-endian int at offset 0) followed by the UTF-8 JSON body
 * {"cmd":N,"data":{"msgId":"...","body":{...}}}. Commands are those of the app's CmdConst.
 */
public class StandinSocketPush {
    public static final int LOGIN_FAIL = 13, HEART_BEAT = 14, REGISTER = 17, UNREGISTER = 18, LOGIN_SUCCESS = 54,
            CONFIRM = 313, REGISTER_RESPONSE = 800, UNREGISTER_RESPONSE = 801, ORDER_BINDING = 5003, ORDER_STATUS = 5010;

    private final BackendState state;
    private final Map<String, List<Conn>> online = new ConcurrentHashMap<>();
    private final List<Conn> all = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private int headerLength = 4;
    private int lengthOffset = 0;
    private ByteOrder order = ByteOrder.BIG_ENDIAN;
    /** Heartbeat period sent back in each heartbeat answer ("speed", ms). */
    public volatile long pulseMillis = 10000;

    public StandinSocketPush(BackendState state) {
        this.state = state;
    }

    /** Header layout of the frames (must match the app socket library's header protocol). */
    public synchronized void setHeader(int headerLength, int lengthOffset, ByteOrder order) {
        this.headerLength = headerLength;
        this.lengthOffset = lengthOffset;
        this.order = order;
    }

    /** Listens on 127.0.0.1 at system property standin.socketPort (0 or unset: any free port); returns the port. */
    public synchronized int start() throws IOException {
        if (server != null) return port();
        server = new ServerSocket(Integer.getInteger("standin.socketPort", 0), 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ServerSocket s = server;
                while (s != null && !s.isClosed()) {
                    try {
                        new Conn(s.accept()).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "standin-socket-accept");
        t.setDaemon(true);
        t.start();
        return port();
    }

    public synchronized int port() {
        return server.getLocalPort();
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

    /** True while the customer has a logged-in connection. */
    public boolean isOnline(String customerId) {
        List<Conn> l = online.get(customerId);
        return l != null && !l.isEmpty();
    }

    /**
     * Sends cmd with data {"msgId":..., "body": body} to the target: an order id or number (its owner), a phone or a
     * customer id. Returns the number of connections it went to.
     */
    public int push(String target, int cmd, JsonElement body) {
        BackendState.Order o = state.order(target);
        BackendState.User u = o != null ? state.userById(o.customerId) : state.user(target);
        String customerId = o != null ? o.customerId : u != null ? u.customerId : target;
        List<Conn> conns = online.get(customerId);
        if (conns == null) return 0;
        JsonObject data = new JsonObject();
        data.addProperty("msgId", "m" + state.nextId());
        data.add("body", body);
        int n = 0;
        for (Conn c : conns) if (c.send(cmd, data)) n++;
        return n;
    }

    /** The order's status change (cmd 5010, body {orderId, orderNo, orderStatus, serviceTypeId}) to its owner. */
    public int pushOrderStatus(BackendState.Order o) {
        JsonObject body = new JsonObject();
        body.addProperty("orderId", o.orderId);
        body.addProperty("orderNo", o.orderNo);
        body.addProperty("orderStatus", o.status());
        Object type = o.data.get("serviceTypeId");
        body.addProperty("serviceTypeId", type == null ? 0 : (int) Double.parseDouble(type.toString()));
        int n = push(o.orderNo, ORDER_STATUS, body);
        if (o.status() == 20 && Boolean.TRUE.equals(o.data.get("pooled"))) pushBinding(o);
        return n;
    }

    /**
     * A driver took the booking from the order pool: cmd 5003 with the body the pool screen reads (OrderSuccessBean:
     * orderId, orderNo, groupId, status, serviceTypeId, order {driverName, licensePlates, bookingDate}).
     */
    public int pushBinding(BackendState.Order o) {
        JsonObject order = new JsonObject();
        order.addProperty("driverName", String.valueOf(o.data.get("driverName")));
        order.addProperty("licensePlates", String.valueOf(o.data.get("licensePlates")));
        order.addProperty("bookingDate", String.valueOf(OrderRoutes.bookedAt(o)));
        JsonObject body = new JsonObject();
        body.addProperty("orderId", Long.parseLong(o.orderId));
        body.addProperty("orderNo", o.orderNo);
        body.addProperty("groupId", (int) OrderRoutes.num(String.valueOf(o.data.get("groupId"))));
        body.addProperty("status", o.status());
        body.addProperty("serviceTypeId", (int) OrderRoutes.num(String.valueOf(o.data.get("serviceTypeId"))));
        body.add("order", order);
        return push(o.orderNo, ORDER_BINDING, body);
    }

    private class Conn extends Thread {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private volatile String customerId;

        Conn(Socket socket) throws IOException {
            super("standin-socket");
            setDaemon(true);
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
            all.add(this);
        }

        @Override
        public void run() {
            try {
                for (int b; (b = in.read()) >= 0; ) {
                    if (b == 'g' || b == 'G') login(readUntilBlankLine(b));
                    else if (b == '{') message(readJsonObject());
                    else message(readFrame(b));
                }
            } catch (IOException | RuntimeException e) {
                // connection closed or unreadable
            } finally {
                close();
            }
        }

        private String readUntilBlankLine(int first) throws IOException {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            text.write(first);
            for (int b; (b = in.read()) >= 0; ) {
                text.write(b);
                String s = text.toString("UTF-8");
                if (s.endsWith("\n\n") || s.endsWith("\r\n\r\n")) break;
            }
            return text.toString("UTF-8");
        }

        /** A bare JSON object (no header), read up to its closing brace. */
        private String readJsonObject() throws IOException {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            text.write('{');
            int depth = 1;
            boolean quoted = false, escaped = false;
            while (depth > 0) {
                int b = in.readUnsignedByte();
                text.write(b);
                if (escaped) escaped = false;
                else if (b == '\\') escaped = quoted;
                else if (b == '"') quoted = !quoted;
                else if (!quoted && b == '{') depth++;
                else if (!quoted && b == '}') depth--;
            }
            return text.toString("UTF-8");
        }

        /** A framed message; a header starting with the short 12 is the 12-byte layout (length int at offset 8). */
        private String readFrame(int first) throws IOException {
            int second = in.readUnsignedByte();
            boolean twelve = first == 0 && second == 12;
            byte[] header = new byte[twelve ? 12 : headerLength];
            header[0] = (byte) first;
            header[1] = (byte) second;
            in.readFully(header, 2, header.length - 2);
            int length = ByteBuffer.wrap(header).order(twelve ? ByteOrder.BIG_ENDIAN : order).getInt(twelve ? 8 : lengthOffset);
            byte[] body = new byte[length];
            in.readFully(body);
            return new String(body, StandardCharsets.UTF_8);
        }

        private void login(String text) {
            Map<String, String> q = new HashMap<>();
            int start = text.indexOf('?'), end = text.indexOf(' ', Math.max(start, 0));
            if (start >= 0) {
                for (String pair : text.substring(start + 1, end > start ? end : text.length()).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) q.put(pair.substring(0, eq), Req.decode(pair.substring(eq + 1).trim()));
                }
            }
            BackendState.User u = state.userByToken(q.get("hash"));
            if (u == null || !u.customerId.equals(q.get("user"))) {
                send(LOGIN_FAIL, msg("登录失败，请重新登录"));
                return;
            }
            // A login on the same connection (another user of the app) moves it to that user.
            if (customerId != null && online.get(customerId) != null) online.get(customerId).remove(this);
            customerId = u.customerId;
            online.putIfAbsent(customerId, new CopyOnWriteArrayList<Conn>());
            if (!online.get(customerId).contains(this)) online.get(customerId).add(this);
            send(LOGIN_SUCCESS, msg("登录成功"));
        }

        private void message(String json) {
            JsonObject m = new JsonParser().parse(json).getAsJsonObject();
            int cmd = m.has("cmd") ? m.get("cmd").getAsInt() : -1;
            JsonElement data = m.get("data");
            if (data != null && data.isJsonPrimitive()) data = new JsonParser().parse(data.getAsString());
            JsonObject d = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
            if (cmd == HEART_BEAT) {
                JsonObject speed = new JsonObject();
                speed.addProperty("speed", pulseMillis);
                send(HEART_BEAT, speed);
            } else if (cmd == CONFIRM) {
                state.socketAcks.add(state.record("via", "socket", "customerId", customerId,
                        "msgId", d.has("msgId") && !d.get("msgId").isJsonNull() ? d.get("msgId").getAsString() : "",
                        "cmd", d.has("cmd") ? d.get("cmd").getAsString() : ""));
            } else if (cmd == REGISTER || cmd == UNREGISTER) {
                send(cmd == REGISTER ? REGISTER_RESPONSE : UNREGISTER_RESPONSE, d);
            }
        }

        private JsonObject msg(String text) {
            JsonObject d = new JsonObject();
            d.addProperty("msgId", "");
            d.addProperty("msg", text);
            return d;
        }

        synchronized boolean send(int cmd, JsonObject data) {
            JsonObject m = new JsonObject();
            m.addProperty("cmd", cmd);
            m.add("data", data);
            byte[] body = StandinBackend.GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(headerLength + body.length).order(order);
            if (headerLength >= 12) {
                frame.putShort(0, (short) headerLength);
                frame.putInt(4, cmd);
            }
            frame.putInt(lengthOffset, body.length);
            System.arraycopy(body, 0, frame.array(), headerLength, body.length);
            try {
                out.write(frame.array());
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            all.remove(this);
            if (customerId != null && online.get(customerId) != null) online.get(customerId).remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
