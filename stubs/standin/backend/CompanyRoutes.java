// Stand-in backend, company travel area: scenes and templates, car groups, estimates, company addresses, riders, applications, approvals.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import standin.backend.BackendState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Applications live in BackendState.applications as records: "kind" ("first" a car-use application, "second" a
 * recheck of a finished order), "applicantId" (customerId), "status" (0 pending, 1 approved, 2 rejected, 5 revoked),
 * "ts" (submit time, ms, unique), what the app sent (sceneId, templateId, applyReason, startDate, viaList ...),
 * and after a decision approverId/approverName/approverPhone/approvalDate/rejectReason. The approval id is the
 * application id (one approval step). A pending application is shown for approval to every other user of the
 * applicant's company; addApplication lets a test put in one from another user.
 */
public class CompanyRoutes implements RouteSet {
    static final int PENDING = 0, APPROVED = 1, REJECTED = 2, REVOKED = 5;
    /** Templates: id|name. 2 car use, 3 business travel, 5 chartered car, 8 special (airport) car. */
    static final String[] TEMPLATES = {"2|预约用车", "3|差旅申请", "5|包车用车", "8|专项用车"};
    /** Scenes: id|template|name|quota ("-1" none)|line limit|same city. */
    static final String[] SCENES = {"2001|2|日常公务用车|500|1|0", "2002|2|加班用车|200|0|1", "3001|3|差旅出行|-1|0|0",
            "5001|5|会务包车|-1|0|0", "8001|8|接送机专项|800|1|0"};
    /** Cities the company's scenes allow (ids as the city list): id|name|spell|company address|lng,lat. */
    static final String[] CITIES = {"1|北京|beijing|北京市朝阳区建国路88号公司总部|116.473,39.909",
            "2|上海|shanghai|上海市浦东新区世纪大道100号分公司|121.507,31.236", "3|广州|guangzhou|广州市天河区珠江新城花城大道8号|113.324,23.119",
            "4|深圳|shenzhen|深圳市南山区科技园科苑路15号|113.946,22.540", "7|成都|chengdu|成都市高新区天府大道北段1700号|104.069,30.573",
            "8|杭州|hangzhou|杭州市西湖区文三路90号|120.130,30.277"};
    /** Service types of the special-car template: id|name (3 pick-up at the airport, 5 drop-off at the airport, 4 daily hire). */
    static final String[] SERVICE_TYPES = {"2|预约用车", "3|接机", "5|送机", "4|日租"};
    /** Home entries: 2 business car use (appoint and chartered tabs), 3 business travel, 99 all application forms. */
    static final String[] HOME_TEMPLATES = {"2|公务用车", "3|差旅申请", "99|用车申请"};
    static final String APPROVER_ROLE = "部门负责人";

    private BackendState state;

    @Override
    public void register(Routes r) {
        state = r.state();
        r.add("/v1/passenger/home/sceneList", this::sceneList);
        r.addPart("/v1/passenger/home/couponSceneList", this::home);
        r.add("/v1/passenger/home/checkOfficial", this::checkOfficial);
        r.add("/v1/passenger/scene/detail", this::sceneDetail);
        r.add("/v1/passenger/scene/getAllCity", this::companyAddresses);
        r.add("/v1/passenger/apply/view", q -> form(q, q.p("templateId"), q.p("sceneId"), null));
        r.add("/v1/passenger/apply/reset", this::reset);
        r.add("/v1/passenger/apply/checkAddress", this::checkAddress);
        r.add("/v1/passenger/apply/basePrice", this::basePrice);
        r.add("/passenger/estimated/apply", this::estimate);
        r.add("/v1/passenger/apply/submit", this::submit);
        r.add("/v1/passenger/apply/list", q -> myList(q, "first"));
        r.add("/v1/passenger/apply/second/list", q -> myList(q, "second"));
        r.add("/v1/passenger/apply/cancel", this::revoke);
        r.add("/v1/passenger/apply/second/submit", this::submitRecheck);
        r.add("/v1/passenger/apply/second/detail", this::recheckDetail);
        r.add("/v1/passenger/approval/list", q -> approvalList(q, "first"));
        r.add("/v1/passenger/approval/second/list", q -> approvalList(q, "second"));
        r.add("/v1/passenger/approval/detail", this::detail);
        r.add("/v1/passenger/approval/submit", q -> decide(q, "first"));
        r.add("/v1/passenger/approval/second/submit", q -> decide(q, "second"));
        r.add("/v1/passenger/contacts/rider/list", this::riders);
        r.add("/v1/passenger/contacts/rider/add", this::addRider);
        r.add("/v1/passenger/contacts/rider/delete", this::deleteRider);
    }

    // ---- scenes, templates, cities ----

    /** Home list (HomeUseCarCouponResponseData): the company's application templates and the pending counts (1 to approve, 2 mine). */
    private Object home(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        int toApprove = 0, mine = 0;
        for (Map<String, Object> a : state.applications) {
            if (!"first".equals(a.get("kind")) || status(a) != PENDING) continue;
            if (u.customerId.equals(a.get("applicantId"))) mine++;
            else if (mayApprove(u, a)) toApprove++;
        }
        List<Object> templates = new ArrayList<>(), counts = new ArrayList<>();
        for (String t : HOME_TEMPLATES) {
            templates.add(Routes.map("templetId", Integer.parseInt(t.split("\\|")[0]), "templetName", t.split("\\|")[1],
                    "templetIsPermit", 1, "templetPermitMsg", "", "isApproval", true, "sceneLabel", 0));
        }
        if (toApprove > 0) counts.add(Routes.map("type", 1, "applyNum", toApprove));
        if (mine > 0) counts.add(Routes.map("type", 2, "applyNum", mine));
        return Routes.ok(r, Routes.map("senceList", templates, "applyList", counts, "businessOrderList", new ArrayList<>(),
                "couponList", new ArrayList<>(), "couponNewList", new ArrayList<>()));
    }

    private Object sceneList(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (String t : TEMPLATES) {
            String[] f = t.split("\\|");
            list.add(Routes.map("sceneLabel", "0", "templetName", f[1], "templetId", f[0], "templetIsPermit", "1", "templetPermitMsg", ""));
        }
        return Routes.ok(r, Routes.map("sceneList", list));
    }

    /** Business car-use templates the user may start: appoint (2) and chartered (5). */
    private Object checkOfficial(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (String t : new String[]{TEMPLATES[0], TEMPLATES[2]}) {
            String[] f = t.split("\\|");
            list.add(Routes.map("templetId", Integer.parseInt(f[0]), "templetName", f[1], "templetIsPermit", 1,
                    "templetPermitMsg", "", "isApproval", true, "order", list.size() + 1));
        }
        return Routes.ok(r, list);
    }

    static String[] scene(String id) {
        for (String s : SCENES) if (s.startsWith(id + "|")) return s.split("\\|");
        return null;
    }

    static String[] firstScene(String templateId) {
        for (String s : SCENES) if (s.split("\\|")[1].equals(templateId)) return s.split("\\|");
        return null;
    }

    static String templateName(String id) {
        for (String t : TEMPLATES) if (t.startsWith(id + "|")) return t.split("\\|")[1];
        return "";
    }

    static String[] city(String id) {
        for (String c : CITIES) if (c.startsWith(id + "|")) return c.split("\\|");
        return null;
    }

    static String cityName(String id) {
        String[] c = city(id);
        return c == null ? "" : c[1];
    }

    static String serviceTypeName(String id) {
        for (String s : SERVICE_TYPES) if (s.startsWith(id + "|")) return s.split("\\|")[1];
        return "";
    }

    private static List<Object> carGroups(boolean withCount) {
        List<Object> l = new ArrayList<>();
        for (String g : OrderRoutes.CAR_GROUPS) {
            String[] f = g.split("\\|");
            l.add(Routes.map("carGroupId", f[0], "carGroupName", f[1], "basePrice", f[4], "carGroupUrl", "",
                    "carGroupCount", withCount ? "1" : ""));
        }
        return l;
    }

    private static List<Object> limitCities() {
        List<Object> l = new ArrayList<>();
        for (String c : CITIES) l.add(Routes.map("cityId", c.split("\\|")[0], "cityName", c.split("\\|")[1]));
        return l;
    }

    /** SceneBean of the scene-details screen. */
    private Object sceneDetail(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        String[] s = scene(r.p("sceneId"));
        if (s == null) return Routes.fail(r, "用车制度不存在");
        List<Object> groups = new ArrayList<>(), transfer = new ArrayList<>(), services = new ArrayList<>();
        for (String g : OrderRoutes.CAR_GROUPS) {
            String[] f = g.split("\\|");
            groups.add(Routes.map("carGroupId", f[0], "carGroupName", f[1], "basePrice", f[4]));
            transfer.add(Routes.map("carGroupId", f[0], "carGroupName", f[1]));
        }
        for (String t : SERVICE_TYPES) services.add(Routes.map("serviceTypeId", Integer.parseInt(t.split("\\|")[0]), "serviceTypeName", t.split("\\|")[1]));
        return Routes.ok(r, Routes.map("sceneId", s[0], "sceneName", s[2], "templateId", Integer.parseInt(s[1]), "sceneQuota", s[3],
                "lineLimit", Integer.parseInt(s[4]), "sameCity", Integer.parseInt(s[5]), "usePersonalQuota", 0, "startExpTime", "-1",
                "endExpTime", "-1", "openCityUse", "3".equals(s[1]) ? "1" : "0", "openTransferUse", "3".equals(s[1]) ? "1" : "0",
                "transferSameCity", 0, "transferCarGroup", transfer, "cityUseSameCity", 1, "cityUseQuota", "300", "cityUseCarGroup", transfer,
                "dailyUnifiedQuota", "-1", "carGroup", groups, "serviceType", services, "quickTime", new ArrayList<>(),
                "startAddress", "", "endAddress", "", "targetCityNames", "", "useCarCount", "-1"));
    }

    /** Company addresses grouped by city: HqCompanySelectedAddressResponseData. */
    private Object companyAddresses(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (String c : CITIES) {
            String[] f = c.split("\\|");
            list.add(Routes.map("cityId", f[0], "cityName", f[1], "cityList", Collections.singletonList(Routes.map("cityId", f[0],
                    "cityName", f[1], "citySpell", f[2], "address", f[3], "point", f[4], "radius", 500, "itemType", 2))));
        }
        return Routes.ok(r, Routes.map("list", list));
    }

    // ---- the application form ----

    /** UserSubmitShowBean: the scene rules of the form, plus applyDetail when an earlier application is re-applied. */
    private Object form(Req r, String templateId, String sceneId, Map<String, Object> old) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String[] s = sceneId.isEmpty() ? firstScene(templateId) : scene(sceneId);
        if (s == null || !s[1].equals(templateId)) return Routes.env(10008, "暂无可用的用车制度", null);
        List<Object> scenes = new ArrayList<>(), services = new ArrayList<>();
        for (String x : SCENES) {
            String[] f = x.split("\\|");
            if (f[1].equals(templateId)) scenes.add(Routes.map("sceneId", f[0], "sceneName", f[2]));
        }
        for (String t : SERVICE_TYPES) services.add(Routes.map("serviceTypeId", t.split("\\|")[0], "serviceTypeName", t.split("\\|")[1]));
        Map<String, Object> m = Routes.map("sceneId", s[0], "sceneList", scenes, "serviceType", services, "carGroup", carGroups(false),
                "useDayList", new ArrayList<>(), "usePersonalQuota", 0, "sceneQuota", s[3], "dailyUnifiedQuota", "-1",
                "reserveTime", "30", "roleType", 1, "roleName", APPROVER_ROLE, "sameCity", Integer.parseInt(s[5]),
                "lineLimit", Integer.parseInt(s[4]), "projectNoDict", 1, "peerDict", 1, "viaDict", 1, "limitCity", limitCities(),
                "carUseReminder", "请按公司用车制度合理用车", "carpoolDesc", "");
        if (old != null) m.put("applyDetail", applyDetail(old));
        return Routes.ok(r, m);
    }

    /** ApplyDetailBean from a stored application, for re-applying. */
    private static Map<String, Object> applyDetail(Map<String, Object> a) {
        List<Object> targets = new ArrayList<>();
        String[] ids = s(a, "targetCityIds").split(","), names = targetNames(a).split(",");
        for (int i = 0; i < ids.length; i++) {
            if (!ids[i].isEmpty()) targets.add(Routes.map("cityId", ids[i], "cityName", i < names.length ? names[i] : cityName(ids[i])));
        }
        return Routes.map("projectNo", s(a, "projectNo"), "estimatedAmount", s(a, "estimatedAmount"), "riderName", s(a, "riderName"),
                "riderPhone", s(a, "riderPhone"), "serviceTypeId", s(a, "serviceTypeId"), "serviceTypeName", serviceTypeName(s(a, "serviceTypeId")),
                "specialRequire", s(a, "specialRequire"), "useReason", s(a, "applyReason"), "laterMinute", s(a, "laterMinute"),
                "startPoint", s(a, "startPoint"), "startAddress", s(a, "startAddr"), "endPoint", s(a, "endPoint"), "endAddress", s(a, "endAddr"),
                "flightDate", s(a, "flightDate"), "flightNo", s(a, "flightNo"), "meetingPlaneService", s(a, "meetingPlaneService"),
                "templateId", s(a, "templateId"), "roundTrip", (int) OrderRoutes.num(s(a, "roundTrip")), "startCityId", s(a, "startCityId"),
                "startCityName", cityName(s(a, "startCityId")), "startDate", s(a, "startDate"), "startTime", s(a, "startTime"),
                "startWeek", s(a, "startWeek"), "endCityId", s(a, "endCityId"), "endCityName", cityName(s(a, "endCityId")),
                "endDate", s(a, "endDate"), "endTime", s(a, "endTime"), "endWeek", s(a, "endWeek"),
                "acceptAutoDispatcher", s(a, "acceptAutoDispatcher"), "targetCity", targets, "peerList", jsonList(s(a, "peerList")),
                "carGroup", jsonList(s(a, "carGroup")), "viaList", jsonList(s(a, "viaList")));
    }

    private Object reset(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Map<String, Object> a = find(r.p("applyId"), "first");
        if (a == null || !u.customerId.equals(a.get("applicantId"))) return Routes.fail(r, "申请单不存在");
        return form(r, s(a, "templateId"), s(a, "sceneId"), a);
    }

    /** CheckAddressBean: airport service offered at an airport address; car-pool in 上海 (city 2); the scene's car groups. */
    private Object checkAddress(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        boolean airport = r.p("address").contains("机场");
        return Routes.ok(r, Routes.map("isCarpool", "2".equals(r.p("cityId")) ? "1" : "0", "matching", airport ? "1" : "0", "carGroup", carGroups(true)));
    }

    /** BasePriceBean: the car groups of the scene with their base fares. */
    private Object basePrice(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        if (r.p("cityId").isEmpty() || r.p("serviceTypeId").isEmpty()) return Routes.fail(r, "请先选择服务类型和用车城市");
        return Routes.ok(r, Routes.map("carGroup", carGroups(true)));
    }

    /** ApprovalEstimateAmountBean: the cheapest group's fare over the straight-line route (10 km without an end). */
    private Object estimate(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        double sLat = OrderRoutes.num(r.p("bookingStartPointLa")), sLng = OrderRoutes.num(r.p("bookingStartPointLo"));
        double eLat = OrderRoutes.num(r.p("bookingEndPointLa")), eLng = OrderRoutes.num(r.p("bookingEndPointLo"));
        if (sLat == 0) return Routes.fail(r, "缺少起点");
        double[] rt = eLat == 0 ? new double[]{10, 20} : OrderRoutes.route(sLat, sLng, eLat, eLng);
        double fee = OrderRoutes.fare(OrderRoutes.CAR_GROUPS[0].split("\\|"), rt[0], rt[1]);
        List<Object> pool = new ArrayList<>();
        if ("1".equals(r.p("isCarpool"))) {
            pool.add(Routes.map("num", "1", "amount", OrderRoutes.yuan(fee * 0.8), "discount", "8折"));
            pool.add(Routes.map("num", "2", "amount", OrderRoutes.yuan(fee * 0.6), "discount", "6折"));
        }
        return Routes.ok(r, Routes.map("estimatedAmount", OrderRoutes.yuan(fee), "carpoolEstimatedDetail", pool));
    }

    // ---- submitting and my applications ----

    private Object submit(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String[] s = scene(r.p("sceneId"));
        if (s == null || !s[1].equals(r.p("templateId"))) return Routes.fail(r, "用车制度已失效，请重新选择");
        addApplication(state, u, r.params);
        return Routes.ok(r, null);
    }

    /** Stores an application of the user as the submit endpoint does (status pending); tests may call it for another user. */
    public static Map<String, Object> addApplication(BackendState state, User applicant, Map<String, String> fields) {
        Map<String, Object> a = state.record();
        a.putAll(fields);
        a.remove("token");
        String[] s = scene(String.valueOf(a.get("sceneId")));
        String templateId = fields.containsKey("templateId") ? fields.get("templateId") : s == null ? "2" : s[1];
        a.put("templateId", templateId);
        a.put("templateName", templateName(templateId));
        a.put("sceneName", s == null ? "" : s[2]);
        state.applications.add(stamp(state, a, applicant, "first", "SQ"));
        return a;
    }

    /** Submit times are unique and rising within one backend: the paging cursor compares them. */
    private static Map<String, Object> stamp(BackendState state, Map<String, Object> a, User applicant, String kind, String prefix) {
        long ts = System.currentTimeMillis();
        synchronized (state.applications) {
            for (Map<String, Object> o : state.applications) ts = Math.max(ts, (Long) o.get("ts") + 1);
        }
        a.put("kind", kind);
        a.put("ts", ts);
        a.put("applyNo", prefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(ts)) + a.get("id"));
        a.put("applicantId", applicant.customerId);
        a.put("applicantName", applicant.name);
        a.put("applicantPhone", applicant.phone);
        a.put("status", PENDING);
        return a;
    }

    private Object myList(Req r, String kind) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : page(r, kind, a -> u.customerId.equals(a.get("applicantId"))
                && (r.p("approvalStatus").isEmpty() || r.p("approvalStatus").equals(String.valueOf(a.get("status")))))) {
            list.add(Routes.map("timestamp", String.valueOf(a.get("ts")), "applyId", id(a), "applyReasons", s(a, "applyReason"),
                    "approvalStatus", String.valueOf(a.get("status")), "templateId", s(a, "templateId"), "templateName", s(a, "templateName"),
                    "startDate", s(a, "startDate"), "endDate", s(a, "endDate").isEmpty() ? s(a, "startDate") : s(a, "endDate")));
        }
        return Routes.ok(r, Routes.map("applyList", list));
    }

    private Object revoke(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Map<String, Object> a = find(r.p("applyId"), null);
        if (a == null || !u.customerId.equals(a.get("applicantId"))) return Routes.fail(r, "申请单不存在");
        if (status(a) != PENDING) return Routes.fail(r, "该申请已处理，无法撤销");
        a.put("status", REVOKED);
        a.put("approvalDate", now());
        return Routes.ok(r, null);
    }

    /** A recheck application for a finished order that went over the car-use rules. */
    private Object submitRecheck(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        if (r.p("applyReason").trim().isEmpty()) return Routes.fail(r, "请填写申请原因");
        addRecheck(state, u, r.p("orderNo"), r.p("applyReason"));
        return Routes.ok(r, "");
    }

    /** Stores a recheck of the order with the trip as driven (its fare, settleAmount) as the submit endpoint does; tests may call it. */
    public static Map<String, Object> addRecheck(BackendState state, User u, String orderNo, String reason) {
        BackendState.Order o = state.order(orderNo);
        Map<String, Object> a = state.record("orderNo", orderNo, "applyReason", reason, "templateId", "0",
                "templateName", "复核申请");
        if (o != null) {
            a.put("factStartAddress", String.valueOf(o.data.containsKey("bookingStartAddr") ? o.data.get("bookingStartAddr") : ""));
            a.put("factEndAddress", String.valueOf(o.data.containsKey("bookingEndAddr") ? o.data.get("bookingEndAddr") : ""));
            Object fee = o.data.containsKey("settleAmount") ? o.data.get("settleAmount") : o.data.get("estimatedAmount");
            a.put("payAmount", fee == null ? "" : String.valueOf(fee));
            a.put("startDate", String.valueOf(o.data.containsKey("bookingDate") ? o.data.get("bookingDate") : ""));
        }
        state.applications.add(stamp(state, a, u, "second", "FH"));
        return a;
    }

    // ---- approvals ----

    /** Pending ("0"): others' pending applications of the user's company; handled ("1"): those the user decided. */
    private Object approvalList(Req r, String kind) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        boolean pending = !"1".equals(r.p("approvalStatus"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : page(r, kind, a -> pending ? status(a) == PENDING && mayApprove(u, a) : u.customerId.equals(a.get("approverId")))) {
            list.add("second".equals(kind) ? recheckRow(a) : approvalRow(a));
        }
        return Routes.ok(r, Routes.map("approvalList", list));
    }

    private boolean mayApprove(User u, Map<String, Object> a) {
        if (u.customerId.equals(a.get("applicantId"))) return false;
        User applicant = state.userById(s(a, "applicantId"));
        return applicant == null || applicant.companyName.equals(u.companyName);
    }

    private static Map<String, Object> approvalRow(Map<String, Object> a) {
        StringBuilder peers = new StringBuilder(), vias = new StringBuilder();
        for (Object p : jsonList(s(a, "peerList"))) peers.append(peers.length() == 0 ? "" : "、").append(((Map<?, ?>) p).get("peerName"));
        for (Object v : jsonList(s(a, "viaList"))) vias.append(vias.length() == 0 ? "" : "、").append(((Map<?, ?>) v).get("viaAddress"));
        int created = (int) ((Long) a.get("ts") / 1000);
        return Routes.map("approvalId", id(a), "applyId", id(a), "sceneName", s(a, "sceneName"), "riderName", s(a, "riderName"),
                "peerPeople", peers.toString(), "startAddress", s(a, "startAddr"), "endAddress", s(a, "endAddr"), "viaAddress", vias.toString(),
                "approvalStatus", status(a), "delSign", 0, "isRound", (int) OrderRoutes.num(s(a, "roundTrip")), "createTime", created,
                "updateTime", created, "applyUserId", (int) OrderRoutes.num(s(a, "applicantId")), "startDate", s(a, "startDate"),
                "endDate", s(a, "endDate"), "startTime", s(a, "startTime"), "endTime", s(a, "endTime"), "startWeek", week(a, "start"),
                "endWeek", String.valueOf(week(a, "end")), "startCityName", cityName(s(a, "startCityId")),
                "backCityName", cityName(s(a, "endCityId")), "targetCityNames", targetNames(a), "applyReasons", s(a, "applyReason"),
                "waitTime", "", "useCarCount", 1, "applyUserName", s(a, "applicantName"), "applyUserPhone", s(a, "applicantPhone"),
                "state", status(a), "estimatedAmount", s(a, "estimatedAmount"), "templateName", s(a, "templateName"),
                "templateId", (int) OrderRoutes.num(s(a, "templateId")), "timestamp", a.get("ts"));
    }

    private static Map<String, Object> recheckRow(Map<String, Object> a) {
        return Routes.map("applyId", String.valueOf(a.get("id")), "approvalId", String.valueOf(a.get("id")), "applyReasons", s(a, "applyReason"),
                "approvalStatus", status(a), "templateName", s(a, "templateName"), "timestamp", a.get("ts"), "overStandardReasons", overReasons(a));
    }

    /** The over-standard reasons a recheck was stored with ("overStandardReasons"), else the one rule it broke. */
    @SuppressWarnings("unchecked")
    private static List<Object> overReasons(Map<String, Object> a) {
        if (a.get("overStandardReasons") instanceof List) return (List<Object>) a.get("overStandardReasons");
        return Collections.<Object>singletonList(Routes.map("overLimit", "1", "standardDesc", "行程超出用车制度标准", "overReason", s(a, "applyReason")));
    }

    /** Approve (approvalStepStatus 1) or reject (2, with rejectReason) a pending application of another user. */
    private Object decide(Req r, String kind) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Map<String, Object> a = find(r.p("approvalId"), kind);
        if (a == null || !mayApprove(u, a)) return Routes.fail(r, "审批单不存在");
        int step = r.i("approvalStepStatus", 0);
        if (step != APPROVED && step != REJECTED) return Routes.fail(r, "审批操作有误");
        if (step == REJECTED && r.p("rejectReason").trim().isEmpty()) return Routes.fail(r, "请填写驳回原因");
        synchronized (a) {
            if (status(a) != PENDING) return Routes.fail(r, "该申请已处理");
            a.put("status", step);
            a.put("approverId", u.customerId);
            a.put("approverName", u.name);
            a.put("approverPhone", u.phone);
            a.put("approvalDate", now());
            if (step == REJECTED) a.put("rejectReason", r.p("rejectReason"));
        }
        return "second".equals(kind) ? Routes.ok(r, "") : Routes.ok(r, null);
    }

    /** The single approval step: pending with the approver role, decided with the approver, or revoked by the applicant. */
    private static List<Object> operations(Map<String, Object> a) {
        int st = status(a);
        String name = st == PENDING ? APPROVER_ROLE : st == REVOKED ? s(a, "applicantName") : s(a, "approverName");
        return Collections.<Object>singletonList(Routes.map("stepNo", 1, "approvalUserId", (int) OrderRoutes.num(s(a, "approverId")),
                "approvalName", name, "approvalPhone", st == APPROVED || st == REJECTED ? s(a, "approverPhone") : "",
                "approvalDate", s(a, "approvalDate"), "approvalStatus", st));
    }

    /** ExaminAppDetailsBean by applyId (my application) or approvalId (one to approve). */
    private Object detail(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Map<String, Object> a = find(r.p("applyId", r.p("approvalId")), "first");
        if (a == null || !(u.customerId.equals(a.get("applicantId")) || mayApprove(u, a))) return Routes.fail(r, "申请单不存在");
        String t = s(a, "templateId");
        List<Object> targets = new ArrayList<>(), quota = new ArrayList<>(), counts = new ArrayList<>(), groups = new ArrayList<>();
        for (String name : targetNames(a).split(",")) {
            if (name.isEmpty()) continue;
            quota.add(Routes.map("cityName", name, "quota", "300"));
            counts.add(Routes.map("cityName", name, "countDesc", "不限次数"));
            targets.add(name);
        }
        for (String g : OrderRoutes.CAR_GROUPS) groups.add(Routes.map("carGroupId", g.split("\\|")[0], "carGroupName", g.split("\\|")[1]));
        String service = "8".equals(t) || "5".equals(t) ? serviceTypeName(s(a, "serviceTypeId")) : "";
        Map<String, Object> m = Routes.map("applyNo", s(a, "applyNo"), "riderName", s(a, "riderName"), "riderPhone", s(a, "riderPhone"),
                "applyUserName", s(a, "applicantName"), "applyUserPhone", s(a, "applicantPhone"), "applySubmitTime", a.get("ts"),
                "approvalStatus", String.valueOf(status(a)), "applyUserId", (int) OrderRoutes.num(s(a, "applicantId")),
                "sceneName", s(a, "sceneName"), "projectNo", s(a, "projectNo"), "sceneId", (int) OrderRoutes.num(s(a, "sceneId")),
                "templateName", s(a, "templateName"), "templateId", t, "roundTrip", s(a, "roundTrip"),
                "startCityName", cityName(s(a, "startCityId")), "targetCityNames", targetNames(a),
                "backCityName", cityName(s(a, "endCityId")), "startTime", s(a, "startTime"), "endTime", s(a, "endTime"),
                "startDate", s(a, "startDate"), "endDate", s(a, "endDate"), "startWeek", week(a, "start"), "endWeek", week(a, "end"),
                "estimatedAmount", s(a, "estimatedAmount"), "applyReasons", s(a, "applyReason"), "startAddress", s(a, "startAddr"),
                "endAddress", s(a, "endAddr"), "useCarCount", "不限", "peerList", jsonList(s(a, "peerList")), "fawNo", "",
                "carGroup", jsonList(s(a, "carGroup")), "viaList", jsonList(s(a, "viaList")), "specialRequire", s(a, "specialRequire"),
                "carpoolEstimatedDetail", jsonList(s(a, "carpoolEstimatedDetail")), "rejectReason", s(a, "rejectReason"),
                "approvalOperation", operations(a), "cityUseSameCity", 1, "cityUseQuota", quota, "usePersonalQuota", 0,
                "cityUseCarGroup", groups, "transferCountDesc", counts, "sceneQuota", scene(s(a, "sceneId")) == null ? "-1" : scene(s(a, "sceneId"))[3],
                "transferCarGroup", groups, "transferSameCity", 0, "serviceType", service.isEmpty() ? s(a, "templateName") : service,
                "addressChangeLog", new ArrayList<>());
        if (!s(a, "flightNo").isEmpty()) {
            m.put("flightInfo", Routes.map("flightNo", s(a, "flightNo"), "flightDate", s(a, "flightDate"),
                    "bookingDate", (s(a, "startDate") + " " + s(a, "startTime")).trim()));
        }
        return Routes.ok(r, m);
    }

    /** RecheckExamineAppDetailsBean by applyId or approvalId. */
    private Object recheckDetail(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Map<String, Object> a = find(r.p("applyId", r.p("approvalId")), "second");
        if (a == null || !(u.customerId.equals(a.get("applicantId")) || mayApprove(u, a))) return Routes.fail(r, "申请单不存在");
        return Routes.ok(r, Routes.map("applyNo", s(a, "applyNo"), "applyId", String.valueOf(a.get("id")), "applyUserId", s(a, "applicantId"),
                "firstApplyId", "", "approvalStatus", String.valueOf(status(a)), "applyReasons", s(a, "applyReason"),
                "rejectReason", s(a, "rejectReason"), "applySubmitTime", a.get("ts"), "applyUserName", s(a, "applicantName"),
                "applyUserPhone", s(a, "applicantPhone"), "overStandardReasons", overReasons(a),
                "factOrderInfo", Routes.map("factStartAddress", s(a, "factStartAddress"), "factEndAddress", s(a, "factEndAddress"),
                        "payAmount", s(a, "payAmount"), "secondApplyReason", s(a, "applyReason")),
                "approvalOperation", operations(a)));
    }

    // ---- riders (history passengers and colleagues picked for a trip) ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> riderList(User u) {
        u.extra.putIfAbsent("riders", new CopyOnWriteArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) u.extra.get("riders");
    }

    private Object riders(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : riderList(u)) l.add(Routes.map("id", (int) OrderRoutes.num(s(c, "id")), "contactsName", c.get("contactsName"), "contactsPhone", c.get("contactsPhone")));
        return Routes.ok(r, l);
    }

    private Object addRider(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String name = r.p("contactsName").trim(), phone = r.p("contactsPhone").trim();
        if (name.isEmpty() || phone.isEmpty()) return Routes.fail(r, "请填写乘车人姓名和手机号");
        List<Map<String, Object>> l = riderList(u);
        for (Map<String, Object> c : l) if (phone.equals(c.get("contactsPhone"))) l.remove(c);
        l.add(0, state.record("contactsName", name, "contactsPhone", phone));
        return Routes.ok(r, "");
    }

    private Object deleteRider(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Map<String, Object>> l = riderList(u);
        for (Map<String, Object> c : l) if (r.p("contactsPhone").equals(c.get("contactsPhone"))) l.remove(c);
        return Routes.ok(r, "");
    }

    // ---- helpers ----

    interface Filter {
        boolean test(Map<String, Object> a);
    }

    /** The kind's applications passing the filter, newest first, older than the "timestamp" cursor, at most pageSize. */
    private List<Map<String, Object>> page(Req r, String kind, Filter f) {
        long cursor = (long) OrderRoutes.num(r.p("timestamp"));
        int size = r.i("pageSize", 20);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> a : state.applications) {
            if (kind.equals(a.get("kind")) && (cursor <= 0 || (Long) a.get("ts") < cursor) && f.test(a)) l.add(a);
        }
        l.sort(new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                return Long.compare((Long) y.get("ts"), (Long) x.get("ts"));
            }
        });
        return l.size() > size ? l.subList(0, size) : l;
    }

    private Map<String, Object> find(String id, String kind) {
        for (Map<String, Object> a : state.applications) {
            if (String.valueOf(a.get("id")).equals(id) && (kind == null || kind.equals(a.get("kind")))) return a;
        }
        return null;
    }

    static String s(Map<String, Object> a, String key) {
        Object v = a.get(key);
        return v == null || "null".equals(String.valueOf(v)) ? "" : String.valueOf(v);
    }

    static int id(Map<String, Object> a) {
        return (int) OrderRoutes.num(s(a, "id"));
    }

    static int status(Map<String, Object> a) {
        return a.get("status") instanceof Integer ? (Integer) a.get("status") : (int) OrderRoutes.num(s(a, "status"));
    }

    /** The weekday 1 (Monday) to 7 the app sent, else worked out from the date; 0 without a date. */
    static int week(Map<String, Object> a, String which) {
        int w = (int) OrderRoutes.num(s(a, which + "Week"));
        if (w >= 1 && w <= 7) return w;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s(a, which + "Date")));
            return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The destination names the app sent, else those of the destination city ids (the travel form sends ids only). */
    static String targetNames(Map<String, Object> a) {
        if (!s(a, "targetCityNames").isEmpty()) return s(a, "targetCityNames");
        StringBuilder b = new StringBuilder();
        for (String id : s(a, "targetCityIds").split(",")) if (!id.isEmpty()) b.append(b.length() == 0 ? "" : ",").append(cityName(id));
        return b.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** A JSON array the app sent as text (viaList, peerList, carGroup ...) as plain lists and maps. */
    static List<Object> jsonList(String text) {
        List<Object> l = new ArrayList<>();
        if (text.isEmpty()) return l;
        try {
            JsonElement e = new JsonParser().parse(text);
            if (!e.isJsonArray()) return l;
            JsonArray arr = e.getAsJsonArray();
            for (JsonElement x : arr) l.add(new com.google.gson.Gson().fromJson(x, Object.class));
        } catch (RuntimeException ignored) {
            // not JSON: no entries
        }
        return l;
    }
}
