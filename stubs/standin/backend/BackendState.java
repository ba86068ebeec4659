// Stand-in backend's memory: users and tokens, SMS and image codes, addresses, contacts, orders with status, applications, invoices, chat messages.
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class BackendState {

    public static class User {
        public final String phone;
        public final String customerId;
        public volatile String token;
        public volatile String name;
        /** "1" male, "0" female. */
        public volatile String sex = "1";
        public volatile String birthday = "";
        public volatile String idNumber = "";
        /** "1" company user (drawer main screen), "0" private user. Set before login to choose. */
        public volatile String userType = "1";
        public volatile String cityId = "";
        public volatile String companyName = "";
        public volatile String department = "";
        public volatile boolean privacyAgreed;
        /** Anything a route area keeps per user. */
        public final Map<String, Object> extra = new ConcurrentHashMap<>();

        User(String phone, String customerId) {
            this.phone = phone;
            this.customerId = customerId;
            this.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        }

        public boolean isCompany() {
            return "1".equals(userType);
        }
    }

    public static class Order {
        public final String orderId;
        public final String orderNo;
        public final String customerId;
        volatile int status;
        /** What the app sent when ordering, plus anything the routes add (driver, fee...). */
        public final Map<String, Object> data = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

        Order(String orderId, String orderNo, String customerId, int status) {
            this.orderId = orderId;
            this.orderNo = orderNo;
            this.customerId = customerId;
            this.status = status;
        }

        public int status() {
            return status;
        }

        /** Reserved (10) up to service end (35): not yet waiting for settlement, done or cancelled. */
        public boolean isCurrent() {
            return status >= 10 && status < 40;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> wrongCodes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> addresses = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> contacts = new ConcurrentHashMap<>();
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> applications = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> invoices = new CopyOnWriteArrayList<>();
    /** Socket message receipts (over the socket or the HTTP ack endpoint). */
    public final List<Map<String, Object>> socketAcks = new CopyOnWriteArrayList<>();
    /** Uploaded events (EventRoutes): via log / track / push, then the event's own fields. */
    public final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    private final List<Consumer<Order>> statusListeners = new CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong(10000);
    private final Random random = new SecureRandom();
    /** "ip:port" of the socket push stand-in, handed to the app at login. */
    public volatile List<String> socketHosts = Collections.emptyList();
    /** The splash ad the backend schedules (imgSrc, href, title); none while null. */
    public volatile Map<String, Object> splashAd;
    /** The latest app build published (versionNo: a version code, downloadUrl, forcedUpdate 0/1, memo); none while null. */
    public volatile Map<String, Object> latestVersion;

    public String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    // ---- users and tokens ----

    public User user(String phone) {
        return users.get(phone);
    }

    public synchronized User userOrCreate(String phone) {
        User u = users.get(phone);
        if (u == null) users.put(phone, u = new User(phone, nextId()));
        return u;
    }

    public User userByToken(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    public User userById(String customerId) {
        for (User u : users.values()) if (u.customerId.equals(customerId)) return u;
        return null;
    }

    /** Gives the user a new token; the old one (another device) stops working. */
    public synchronized String newToken(User u) {
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u.token;
    }

    public synchronized void dropToken(String token) {
        User u = token == null ? null : byToken.remove(token);
        if (u != null && token.equals(u.token)) u.token = null;
    }

    // ---- SMS and image codes ----

    /** A new 4-digit login code for the phone (the app accepts exactly 4 digits). */
    public String newSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        return code;
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void clearSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    /** Counts a wrong login code and returns the count so far. */
    public synchronized int wrongCode(String phone) {
        int n = wrongCodes.containsKey(phone) ? wrongCodes.get(phone) + 1 : 1;
        wrongCodes.put(phone, n);
        return n;
    }

    public int wrongCodes(String phone) {
        Integer n = wrongCodes.get(phone);
        return n == null ? 0 : n;
    }

    public void resetWrongCodes(String phone) {
        wrongCodes.remove(phone);
    }

    public String newImageCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(phone, code);
        return code;
    }

    public String lastImageCode(String phone) {
        return imageCodes.get(phone);
    }

    public void clearImageCode(String phone) {
        imageCodes.remove(phone);
    }

    // ---- per-user lists ----

    public List<Map<String, Object>> addresses(String customerId) {
        return listOf(addresses, customerId);
    }

    public List<Map<String, Object>> contacts(String customerId) {
        return listOf(contacts, customerId);
    }

    private static List<Map<String, Object>> listOf(Map<String, List<Map<String, Object>>> all, String key) {
        List<Map<String, Object>> l = all.get(key);
        if (l == null) {
            all.putIfAbsent(key, new CopyOnWriteArrayList<Map<String, Object>>());
            l = all.get(key);
        }
        return l;
    }

    /** A record for one of the lists (address, contact, application, invoice), with a fresh "id". */
    public Map<String, Object> record(Object... kv) {
        Map<String, Object> m = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
        m.put("id", nextId());
        m.putAll(Routes.map(kv));
        return m;
    }

    // ---- orders ----

    public Order newOrder(String customerId, int status) {
        return newOrder(customerId, status, false);
    }

    /** Company-paid orders (payFlag -1) are numbered "B", the others "P": the app tells them apart by that letter. */
    public Order newOrder(String customerId, int status, boolean companyPaid) {
        String id = nextId();
        Order o = new Order(id, (companyPaid ? "B" : "P") + id, customerId, status);
        orders.add(o);
        return o;
    }

    /** By order id or order number. */
    public Order order(String idOrNo) {
        for (Order o : orders) if (o.orderId.equals(idOrNo) || o.orderNo.equals(idOrNo)) return o;
        return null;
    }

    /** Every user's orders (a car-pool gathers riders of several users). */
    public List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public List<Order> orders(String customerId) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.customerId.equals(customerId)) l.add(o);
        return l;
    }

    /** Changes the status and tells the listeners (the socket push sends it to the app). */
    public void setOrderStatus(Order o, int status) {
        o.status = status;
        for (Consumer<Order> l : statusListeners) l.accept(o);
    }

    public void onOrderStatus(Consumer<Order> listener) {
        statusListeners.add(listener);
    }

    // ---- money area (MoneyRoutes): pre-issued store (gift) cards ----

    /** Store cards that can be exchanged once for balance: cardNo, password, amount (yuan), usedBy (customerId or null). */
    public final List<Map<String, Object>> storeCards = new CopyOnWriteArrayList<>(java.util.Arrays.asList(
            record("cardNo", "8800100000000001", "password", "HQ8A6D2K9P", "amount", 100.0),
            record("cardNo", "8800100000000002", "password", "HQ3F7B1M4T", "amount", 200.0),
            record("cardNo", "8800100000000003", "password", "HQ9C5E8N2W", "amount", 50.0)));

    // ---- chat area (ImRoutes, StandinImSocket) ----

    /** "127.0.0.1:port" of the IM socket stand-in, handed out by the chat server address endpoint. */
    public volatile String imServer = "";
    /** Chat messages by conversation (scene id = order number), oldest first, each the app's message JSON. */
    private final Map<String, List<com.google.gson.JsonObject>> chats = new ConcurrentHashMap<>();

    public List<com.google.gson.JsonObject> chat(String sceneId) {
        chats.putIfAbsent(sceneId, new CopyOnWriteArrayList<com.google.gson.JsonObject>());
        return chats.get(sceneId);
    }

    public List<String> chatIds() {
        return new ArrayList<>(chats.keySet());
    }

    /** Locations shared in each conversation (scene id): the sharer's UID to the last position sent (4001, 4003), until 4002. */
    private final Map<String, Map<String, com.google.gson.JsonObject>> sharing = new ConcurrentHashMap<>();

    public Map<String, com.google.gson.JsonObject> sharing(String sceneId) {
        sharing.putIfAbsent(sceneId, new ConcurrentHashMap<String, com.google.gson.JsonObject>());
        return sharing.get(sceneId);
    }

    /** Adds a message to its conversation; a resend (same msgId) replaces the earlier copy. */
    public synchronized void addChatMessage(com.google.gson.JsonObject m) {
        List<com.google.gson.JsonObject> l = chat(m.get("sceneId").getAsString());
        String id = m.has("msgId") ? m.get("msgId").getAsString() : "";
        for (com.google.gson.JsonObject old : l) {
            if (old.has("msgId") && old.get("msgId").getAsString().equals(id)) l.remove(old);
        }
        l.add(m);
    }
}
