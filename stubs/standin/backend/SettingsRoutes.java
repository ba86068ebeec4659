// Stand-in backend, settings area: security centre, emergency contacts, one-key police, feedback, common addresses, driver black list, hobbies, assistant's bosses.
package standin.backend;

import standin.backend.BackendState.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class SettingsRoutes implements RouteSet {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final int MAX_CONTACTS = 5;
    /** fancyId|fancyName of the travel preferences the app offers. */
    static final String[] HOBBIES = {"1|安静出行", "2|不开空调", "3|开窗通风", "4|协助搬运行李", "5|播放音乐", "6|车内禁烟"};
    /** Per-user lists kept in User.extra. */
    static final String BLACK = "blackDrivers", HOBBY = "hobbies", BOSSES = "bosses", POLICE = "policeCalls",
            FEEDBACK = "feedback", DISSENT = "orderDissent";

    private BackendState state;

    @Override
    public void register(Routes r) {
        state = r.state();
        r.add("/v1/passenger/safe/detail", this::safeDetail);
        r.add("/v1/passenger/emergency/callContacts", this::callPolice);
        r.add("/v1/passenger/safe/add", this::callPolice);
        r.add("/v1/passenger/emergency/getContacts", this::contacts);
        r.add("/v1/passenger/emergency/normalContacts", this::editContact);
        r.add("/car-rest/webservice/feedBack/saveFeedBack", this::feedback);
        r.add("/v1/passenger/order/insertOrderDissent", this::orderDissent);
        r.add("/car-rest/webservice/passenger/queryFrequentlyUsedAddrs", this::addresses);
        r.add("/car-rest/webservice/passenger/addFrequentlyUsedAddrs", this::addAddress);
        r.add("/car-rest/webservice/passenger/modifyFrequentlyUsedAddrs", this::modifyAddress);
        r.add("/car-rest/webservice/passenger/deleteFrequentlyUsedAddrs", this::deleteAddress);
        r.add("/car-rest/webservice/passenger/searchBanDriver", this::blackList);
        r.add("/car-rest/webservice/passenger/revertBanDriver", this::unblack);
        r.add("/v1/passenger/fancy/list", this::hobbies);
        r.add("/v1/passenger/fancy/save", this::saveHobbies);
        r.add("/v1/passenger/secretary/getSecretaryList", this::bosses);
    }

    /** A per-user list kept in User.extra under key (created empty). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(User u, String key) {
        u.extra.putIfAbsent(key, new CopyOnWriteArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) u.extra.get(key);
    }

    /** The user's banned drivers (driverId, driverName, driverImage, score, color, carType, licensePlates); the order area adds to it. */
    public static List<Map<String, Object>> blackDrivers(User u) {
        return list(u, BLACK);
    }

    /** Whether the driver is on the user's black list. */
    static boolean isBlack(User u, Object driverId) {
        return find(blackDrivers(u), "driverId", String.valueOf(driverId)) != null;
    }

    private static Object find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (value.equals(String.valueOf(m.get(key)))) return m;
        return null;
    }

    // ---- security centre and emergency contacts ----

    /** BaseResp<HqEmergencyDetailBean>: name (the contacts' names), num, showOneOneZero, featureLink, servicePhone. */
    private Object safeDetail(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Map<String, Object>> cs = state.contacts(u.customerId);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < cs.size() && i < 2; i++) names.append(i > 0 ? "、" : "").append(cs.get(i).get("name"));
        return Routes.ok(r, Routes.map("name", names.toString(), "num", cs.size(), "showOneOneZero", 1,
                "featureLink", "", "servicePhone", "4000000000"));
    }

    /** One-key police (policeType 0, callContacts) and the service-line report (policeType 1, safe/add): kept per user. */
    private Object callPolice(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Map<String, Object>> cs = state.contacts(u.customerId);
        list(u, POLICE).add(state.record("policeType", r.p("policeType"), "orderNo", r.p("orderNo"), "address", r.p("address"),
                "lng", r.p("lng"), "lat", r.p("lat"), "notified", cs.size(), "time", System.currentTimeMillis()));
        return Routes.ok(r, cs.isEmpty() ? "已报警" : "已通知" + cs.size() + "位紧急联系人");
    }

    /** BaseResp<EmergencyHistoryContacts>: list of {emergencyId, name, phone}. */
    private Object contacts(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : state.contacts(u.customerId)) {
            l.add(Routes.map("emergencyId", c.get("id"), "name", c.get("name"), "phone", c.get("phone")));
        }
        return Routes.ok(r, Routes.map("list", l));
    }

    /** type 1 add, 2 edit (emergencyId), 3 delete (emergencyId); code 1 on success. */
    private Object editContact(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Map<String, Object>> cs = state.contacts(u.customerId);
        int type = r.i("type", 1);
        String name = r.p("name").trim(), phone = r.p("phone").replace(" ", "");
        @SuppressWarnings("unchecked")
        Map<String, Object> c = (Map<String, Object>) find(cs, "id", r.p("emergencyId"));
        if (type == 3) {
            if (c == null) return Routes.fail(r, "联系人不存在");
            cs.remove(c);
            return Routes.ok(r, "删除成功");
        }
        if (name.isEmpty()) return Routes.fail(r, "请输入联系人姓名");
        if (!PHONE.matcher(phone).matches()) return Routes.fail(r, "请输入正确的手机号码");
        if (phone.equals(u.phone)) return Routes.fail(r, "紧急联系人不能是本人");
        for (Map<String, Object> o : cs) {
            if (o != c && phone.equals(o.get("phone"))) return Routes.fail(r, "该联系人已添加");
        }
        if (c != null) { // the selector screen sends type 1 with the emergencyId of the contact it edits
            c.put("name", name);
            c.put("phone", phone);
            return Routes.ok(r, "修改成功");
        }
        if (cs.size() >= MAX_CONTACTS) return Routes.fail(r, "最多添加" + MAX_CONTACTS + "位紧急联系人");
        cs.add(state.record("name", name, "phone", phone));
        return Routes.ok(r, "添加成功");
    }

    // ---- feedback ----

    /** Read by StringCallback: returnCode 0 with a result. The app URL-encodes content once more. */
    private Object feedback(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String content = Req.decode(r.p("content")).trim();
        if (content.isEmpty()) return Routes.flat(106, "请输入反馈内容");
        list(u, FEEDBACK).add(state.record("classify", r.p("classify"), "content", content, "time", System.currentTimeMillis()));
        return Routes.flat(0, "提交成功");
    }

    /** Fee objection of an order (status 1): StringCallback reads code 1 / no returnCode as success. */
    private Object orderDissent(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        if (r.p("orderNo").isEmpty()) return Routes.fail(r, "订单不存在");
        list(u, DISSENT).add(state.record("orderNo", r.p("orderNo"), "status", r.p("status"), "describe", r.p("describe")));
        BackendState.Order o = state.order(r.p("orderNo"));
        if (o != null) o.data.put("dissent", r.p("describe"));
        return Routes.ok(r, null);
    }

    // ---- common addresses ----

    /** FavoriteAddressBean: returnCode 0, list; type 4 answers home (4) and company (5), type 1 the others but history (6, OrderRoutes). */
    private Object addresses(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String type = r.p("type", "1");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> a : state.addresses(u.customerId)) {
            String t = String.valueOf(a.get("type"));
            boolean homeOrCompany = "4".equals(t) || "5".equals(t);
            if ("4".equals(type) ? homeOrCompany : "1".equals(type) ? !homeOrCompany && !"6".equals(t) : type.equals(t)) l.add(a);
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("list", l);
        return m;
    }

    /** AddressWithIdResponse: returnCode "0", msg, addrId. Home and company replace the earlier one. */
    private Object addAddress(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        if (r.p("addrName").isEmpty()) return str(Routes.flat(106, "请选择地址"));
        String type = r.p("type", "1");
        List<Map<String, Object>> l = state.addresses(u.customerId);
        for (Map<String, Object> a : l) {
            String t = String.valueOf(a.get("type"));
            boolean same = ("4".equals(type) || "5".equals(type)) ? type.equals(t)
                    : type.equals(t) && !r.p("poiId").isEmpty() && r.p("poiId").equals(a.get("poiId"));
            if (same) {
                fill(a, r);
                return withId(a, "保存成功");
            }
        }
        Map<String, Object> a = state.record("type", type);
        a.put("addrId", Integer.parseInt((String) a.get("id")));
        a.put("customerId", u.customerId);
        fill(a, r);
        l.add(a);
        return withId(a, "添加成功");
    }

    private Object modifyAddress(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        @SuppressWarnings("unchecked")
        Map<String, Object> a = (Map<String, Object>) find(state.addresses(u.customerId), "addrId", r.p("addressId", r.p("addrId")));
        if (a == null) return str(Routes.flat(107, "地址不存在"));
        fill(a, r);
        return withId(a, "修改成功");
    }

    private Object deleteAddress(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Object a = find(state.addresses(u.customerId), "addrId", r.p("addrId"));
        if (a == null) return str(Routes.flat(107, "地址不存在"));
        state.addresses(u.customerId).remove(a);
        return str(Routes.flat(0, "删除成功"));
    }

    private static void fill(Map<String, Object> a, Req r) {
        for (String k : Arrays.asList("addrName", "address", "cityName", "cityId", "poiId", "addDistrict",
                "common_addressPointLo", "common_addressPointLa")) {
            a.put(k, r.p(k));
        }
    }

    private static Map<String, Object> withId(Map<String, Object> a, String msg) {
        Map<String, Object> m = str(Routes.flat(0, msg));
        m.put("addrId", a.get("addrId"));
        return m;
    }

    /** These beans read returnCode as a string. */
    private static Map<String, Object> str(Map<String, Object> m) {
        m.put("returnCode", String.valueOf(m.get("returnCode")));
        return m;
    }

    // ---- driver black list ----

    /** DriverBlackListBean: returnCode "0", blackDriverList. */
    private Object blackList(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Map<String, Object> m = str(Routes.flat(0, "成功"));
        m.put("blackDriverList", new ArrayList<>(blackDrivers(u)));
        return m;
    }

    private Object unblack(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Object d = find(blackDrivers(u), "driverId", r.p("driverId"));
        if (d == null) return str(Routes.flat(107, "该司机不在黑名单中"));
        blackDrivers(u).remove(d);
        return str(Routes.flat(0, "已移出黑名单"));
    }

    // ---- hobbies ----

    /** BaseResp<List<HobbiesResponse>>: fancyId, fancyName, selectStatus (1 chosen). */
    private Object hobbies(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<String> chosen = chosen(u);
        List<Object> l = new ArrayList<>();
        for (String h : HOBBIES) {
            String[] f = h.split("\\|");
            l.add(Routes.map("fancyId", f[0], "fancyName", f[1], "selectStatus", chosen.contains(f[0]) ? 1 : 0));
        }
        return Routes.ok(r, l);
    }

    /** fancyIds: the chosen ids, comma separated (empty clears them). */
    private Object saveHobbies(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<String> ids = new ArrayList<>();
        for (String id : r.p("fancyIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (id.isEmpty()) continue;
            boolean known = false;
            for (String h : HOBBIES) known |= h.startsWith(id + "|");
            if (!known) return Routes.fail(r, "偏好不存在");
            if (!ids.contains(id)) ids.add(id);
        }
        u.extra.put(HOBBY, Collections.unmodifiableList(ids));
        return Routes.ok(r, null);
    }

    @SuppressWarnings("unchecked")
    static List<String> chosen(User u) {
        Object l = u.extra.get(HOBBY);
        return l == null ? Collections.<String>emptyList() : (List<String>) l;
    }

    // ---- assistant ----

    /** BaseResp<AssistantBossData>: list of {id, bossName, phone}; a company user assists one boss unless told otherwise. */
    private Object bosses(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Map<String, Object>> l = list(u, BOSSES);
        if (l.isEmpty() && u.isCompany() && !u.extra.containsKey("bossesSeeded")) {
            u.extra.put("bossesSeeded", true);
            User boss = state.userOrCreate("13800000001");
            boss.name = "张总";
            boss.cityId = u.cityId;
            l.add(Routes.map("id", Integer.parseInt(boss.customerId), "bossName", boss.name, "phone", boss.phone));
        }
        return Routes.ok(r, Routes.map("list", new ArrayList<>(l)));
    }
}
