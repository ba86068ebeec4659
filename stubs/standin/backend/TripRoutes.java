// Stand-in backend, trip area: the current trip (driver, position, status steps), cancel, trip lists and details, fees, bill objections, rating.
package standin.backend;

import standin.backend.BackendState.Order;
import standin.backend.BackendState.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An order goes driver accepted (20) → arrived (25) → in trip (30) → finished (35) → to pay (40), one step per
 * {@link #advance}; each change goes through BackendState.setOrderStatus, so the socket pushes it. Order data keys
 * written here: driverStartLat/Lng, posStep, fees, settleAmount, travelMileage, travelTime, cancelReason,
 * cancelPenalty, cancelTime, customPhone, routeId, sharedTo, objection, rating, deleted, finishTime.
 */
public class TripRoutes implements RouteSet {
    static final int ACCEPTED = 20, ARRIVED = 25, IN_TRIP = 30, FINISHED = 35, TO_PAY = 40, CANCELED = 60;
    /** Cancel fee once the driver has arrived (yuan). */
    static final double CANCEL_FEE = 5;
    private static final String[] CANCEL_REASONS = {"1|行程有变|2001:行程有变，暂时不需要用车|2002:需要修改上下车地点",
            "2|司机原因|2003:司机迟到|2004:联系不上司机|2005:司机要求取消", "3|平台原因|2006:等待时间太长|2007:车型不符"};
    private static final String[] OBJECTION_REASONS = {"1|司机绕路", "2|多收费用", "3|未乘车产生费用", "7|其他"};
    private static final String[] RATE_TAGS = {"better|车内整洁", "better|准时到达", "better|驾驶平稳", "better|服务热情", "normal|等候稍久",
            "normal|路线不熟", "bad|绕路", "bad|迟到", "bad|车内有异味"};
    /** User.extra key: the virtual-number notice is off; the notice the current trip shows before a call until then. */
    private static final String NOTICE_OFF = "virtualNoticeOff", VIRTUAL_NOTICE = "为保护您的隐私，您与司机的通话将通过虚拟号码接通，通话可能被录音。";
    private BackendState state;

    @Override
    public void register(Routes r) {
        state = r.state();
        r.addPart("/v1/passenger/home/couponSceneList", this::homeTrips);
        r.add("/v1/business/order/businessCurrentOrder", this::currentOrder);
        r.add("/car-rest/webservice/driverCurrentAddr", this::driverPosition);
        r.add("/v1/passenger/travel/customerOrderStatus", this::orderStatus);
        r.add("/virtual/update", this::virtualPhone);
        r.add("/car-rest/webservice/passenger/hidePhone/noMsg", this::virtualNoticeOff);
        r.add("/v1/passenger/share/operation", this::share);
        r.add("/v1/passenger/share/content", this::share);
        r.add("/v1/passenger/share/add", this::share);
        r.add("/car-rest/redpacket/share", q -> Routes.flat(1, "暂无红包"));
        r.add("/v1/passenger/designate/save", q -> favorite(q, true));
        r.add("/v1/passenger/designate/delete", q -> favorite(q, false));
        r.add("/v1/passenger/destination/update", this::changeEnd);
        r.add("/v1/carpooling/getTripNode", q -> Routes.ok(q, Routes.map("poolFriendNum", "0", "nodes", new ArrayList<>())));
        r.add("/v1/passenger/route/add", this::chooseRoute);
        r.add("/car-rest/webservice/passenger/chartered/cancelOrderApticipation", this::cancelCheck);
        r.add("/v1/passenger/cancel/reason", this::cancelReasons);
        r.add("/v1/passenger/cancel/normal", q -> cancel(q, false));
        r.add("/gw-passenger/galvalin-passengerController/carpooling/cancelOrder", q -> cancel(q, true));
        r.add("/car-rest/webservice/passenger/myTrip/getCurrentTripList_V3_0", this::currentList);
        r.add("/car-rest/webservice/passenger/myTrip/getHistoryTripList_V3_0", this::historyList);
        r.add("/v1/passenger/travel/getCurrentAndRider", q -> trips(q, false));
        r.add("/v1/passenger/travel/getHistoryAndRider", q -> trips(q, true));
        r.add("/car-rest/webservice/passenger/displayOrder", this::deleteOrder);
        r.add("/passenger/history/order/detail", this::tripDetail);
        r.add("/car-rest/webservice/passenger/chartered/getCharteredOrderList_V3_0", this::dailyOrder);
        r.add("/car-rest/webservice/passenger/myTrip/getCharteredTripInfo_V3_0", this::dailyDetail);
        r.add("/v1/passenger/order/getDissentConfirm", this::dissentConfirm);
        r.add("/cost/cost.html", this::feePage);
        r.add("/cost/cost_carpool.html", this::feePage);
        r.add("/gw-passenger/galvalin-passengerController/objection/isExistObjection", this::objectionState);
        r.add("/gw-passenger/galvalin-passengerController/objection/getObjectionReasonList", this::objectionReasons);
        r.add("/gw-passenger/galvalin-passengerController/objection/saveObjection", this::saveObjection);
        r.add("/gw-passenger/galvalin-passengerController/objection/getObjectionProgress", this::objectionProgress);
        r.add("/car-rest/webservice/passenger/contentEvaluation", this::rateTags);
        r.add("/car-rest/webservice/passenger/myTrip/driverInfo", this::driverInfo);
        r.add("/car-rest/webservice/customerAppraisalV301", this::rate);
    }

    // ---- order steps (tests call advance) ----

    /** Moves the order one status on (a waiting order gets a driver); false at "to pay" or beyond. */
    public static boolean advance(BackendState state, String orderIdOrNo) {
        Order o = state.order(orderIdOrNo);
        if (o == null) return false;
        int s = o.status();
        int next = s < ACCEPTED ? ACCEPTED : s < ARRIVED ? ARRIVED : s < IN_TRIP ? IN_TRIP : s < FINISHED ? FINISHED : s < TO_PAY ? TO_PAY : -1;
        if (next < 0 || s == CANCELED) return false;
        if (next == ACCEPTED && o.data.get("driverId") == null) assignDriver(o);
        if (next == FINISHED) finish(o);
        o.data.put("posStep", 0);
        o.data.put("dispatching", false);
        state.setOrderStatus(o, next);
        return true;
    }

    private static void assignDriver(Order o) {
        String[] d = OrderRoutes.DRIVERS[0].split("\\|");
        for (String s : OrderRoutes.DRIVERS) if (s.split("\\|")[4].equals(o.data.get("groupId"))) d = s.split("\\|");
        o.data.putAll(Routes.map("driverId", d[0], "driverName", d[1], "driverPhone", d[2], "licensePlates", d[3],
                "modelDetail", d[5], "color", "黑色", "driverScore", d[6]));
    }

    /** The fare of the trip as driven: base, mileage and duration items of the car group; their sum is the total. */
    private static void finish(Order o) {
        String[] g = OrderRoutes.group(String.valueOf(o.data.get("groupId")));
        double km = num(o.data.get("mileage")), min = num(o.data.get("duration"));
        double base = Double.parseDouble(g[4]), mileFee = round(km * Double.parseDouble(g[5])), timeFee = round(min * Double.parseDouble(g[6]));
        List<Object> fees = new ArrayList<>();
        fees.add(Routes.map("name", "起步价", "amount", OrderRoutes.yuan(base)));
        fees.add(Routes.map("name", String.format("里程费（%.1f公里）", km), "amount", OrderRoutes.yuan(mileFee)));
        fees.add(Routes.map("name", String.format("时长费（%d分钟）", (int) min), "amount", OrderRoutes.yuan(timeFee)));
        o.data.put("fees", fees);
        o.data.put("settleAmount", OrderRoutes.yuan(base + mileFee + timeFee));
        o.data.put("travelMileage", String.format("%.1f", km));
        o.data.put("travelTime", String.valueOf((int) min));
        o.data.put("finishTime", System.currentTimeMillis() / 1000);
    }

    // ---- current trip ----

    /** The main screen's block: its current-trip card lists the user's current orders (coupons, approvals, scenes: none here). */
    private Object homeTrips(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (Order o : orders(u, "", true)) {
            Map<String, Object> d = o.data;
            list.add(Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", o.status(), "statusName", statusName(o.status()),
                    "serviceTypeId", String.valueOf(d.get("serviceTypeId")), "bookingDate", String.valueOf(OrderRoutes.bookedAt(o)),
                    "startAddr", d.get("bookingStartAddr"), "endAddr", d.get("bookingEndAddr"), "content", "从" + d.get("bookingStartAddr") + "出发",
                    "driverName", d.get("driverName"), "licensePlates", d.get("licensePlates"), "color", d.get("color"),
                    "modelDetail", d.get("modelDetail"), "orderType", bus(o) ? 14 : 0, "isOrderOthers", 0, "toView", 0));
        }
        return Routes.ok(r, Routes.map("businessOrderList", list, "couponList", new ArrayList<>(), "couponNewList", new ArrayList<>(),
                "applyList", new ArrayList<>(), "senceList", new ArrayList<>()));
    }

    private Order order(Req r) {
        return state.order(r.p("orderNo", r.p("orderId", r.p("charteredNo", r.p("mainOrderId")))));
    }

    private Object currentOrder(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        Map<String, Object> d = o.data;
        Map<String, Object> order = Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", o.status(),
                "statusName", statusName(o.status()), "driverId", d.get("driverId"), "driverName", d.get("driverName"),
                "phone", d.get("driverPhone"), "hideDriverPhone", d.get("driverPhone"), "customPhone", d.getOrDefault("customPhone", u.phone),
                "driverScore", d.getOrDefault("driverScore", "5.0"), "licensePlates", d.get("licensePlates"), "color", d.get("color"),
                "modelDetail", d.get("modelDetail"), "carGroupId", d.get("groupId"), "bookingDate", String.valueOf(OrderRoutes.bookedAt(o)),
                "cityId", d.get("cityId"), "serviceTypeId", String.valueOf(d.get("serviceTypeId")),
                "startAddr", d.get("bookingStartAddr"), "endAddr", d.get("bookingEndAddr"), "estimatedAmount", d.get("estimatedAmount"),
                "isCollectDriver", favorites(u).contains(String.valueOf(d.get("driverId"))) ? 1 : 0, "allowChangeDestination", 1,
                "sameCity", 1, "isOrderOthers", u.phone.equals(d.get("riderPhone")) || d.get("riderPhone") == null ? 0 : 1,
                "carpoolMark", 0, "orderType", 0, "carUrl", "", "photoSrct", "", "viaList", new ArrayList<>(),
                "isHide", Boolean.TRUE.equals(u.extra.get(NOTICE_OFF)) ? 2 : 1, "hideMsg", VIRTUAL_NOTICE);
        return Routes.ok(r, Routes.map("order", order, "bookingEndAddr", d.get("bookingEndAddr"), "isIMSwitch", true,
                "common_bookingStartPointLa", String.valueOf(d.get("startLat")), "common_bookingStartPointLo", String.valueOf(d.get("startLng")),
                "common_bookingEndPointLa", String.valueOf(d.get("endLat")), "common_bookingEndPointLo", String.valueOf(d.get("endLng")),
                "bookingEndPoint", d.get("endLng") + "," + d.get("endLat")));
    }

    /**
     * The driver starts about 2 km north-east of the pick-up; while coming (20) each poll moves a fifth of the way to
     * it, he waits there once arrived (25), and in the trip (30) each poll moves a fifth of the way to the destination.
     */
    private Object driverPosition(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        Map<String, Object> m = Routes.flat(0, "成功");
        if (o == null || o.data.get("driverId") == null || o.status() < ACCEPTED) {
            m.putAll(Routes.map("common_driverPointLa", "0", "common_driverPointLo", "0", "bearing", "0"));
            return m;
        }
        double sLat = num(o.data.get("startLat")), sLng = num(o.data.get("startLng"));
        double eLat = num(o.data.get("endLat")), eLng = num(o.data.get("endLng"));
        o.data.putIfAbsent("driverStartLat", sLat + 0.013);
        o.data.putIfAbsent("driverStartLng", sLng + 0.013);
        int step = (int) num(o.data.get("posStep"));
        double[] from, to;
        double f;
        if (o.status() == ACCEPTED) {
            from = new double[]{num(o.data.get("driverStartLat")), num(o.data.get("driverStartLng"))};
            to = new double[]{sLat, sLng};
            f = Math.min(0.9, step / 5.0);
        } else if (o.status() == ARRIVED) {
            from = to = new double[]{sLat, sLng};
            f = 1;
        } else {
            from = new double[]{sLat, sLng};
            to = new double[]{eLat, eLng};
            f = o.status() == IN_TRIP ? Math.min(0.95, step / 5.0) : 1;
        }
        o.data.put("posStep", step + 1);
        double lat = from[0] + (to[0] - from[0]) * f, lng = from[1] + (to[1] - from[1]) * f;
        double bearing = (Math.toDegrees(Math.atan2(to[1] - from[1], to[0] - from[0])) + 360) % 360;
        m.putAll(Routes.map("common_driverPointLa", String.valueOf(lat), "common_driverPointLo", String.valueOf(lng),
                "bearing", String.valueOf((int) bearing), "imgUrl", ""));
        return m;
    }

    private Object orderStatus(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        return Routes.ok(r, Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", o.status(), "cityId", o.data.get("cityId"),
                "payFlag", o.data.get("payFlag"), "bookingDate", o.data.get("bookingDate"), "message", statusName(o.status()),
                "newsTime", String.valueOf(System.currentTimeMillis()), "password", "", "payer", "", "automaticMessage", "",
                "isOrderOthers", 0));
    }

    /** The user asked not to be told again that calls go through a virtual number (isHide 2 from then on). */
    private Object virtualNoticeOff(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        u.extra.put(NOTICE_OFF, true);
        return Routes.flat(0, "成功");
    }

    /** The passenger's number the driver reaches through the virtual number; hidePhone is that virtual number. */
    private Object virtualPhone(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        String phone = r.p("newPhone");
        if (o == null) return Routes.fail(r, "订单不存在");
        if (!phone.matches("1\\d{10}")) return Routes.fail(r, "请输入正确的手机号");
        o.data.put("customPhone", phone);
        return Routes.ok(r, Routes.map("hidePhone", "170" + phone.substring(3, 7) + o.orderId.substring(Math.max(0, o.orderId.length() - 4))));
    }

    /** Share link of the trip (type 1); type 2 sends it to the given phone, which is recorded. */
    @SuppressWarnings("unchecked")
    private Object share(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        String no = o == null ? r.p("orderNo") : o.orderNo;
        if (o != null && "2".equals(r.p("type")) && !r.p("phone").isEmpty()) {
            o.data.putIfAbsent("sharedTo", Collections.synchronizedList(new ArrayList<String>()));
            ((List<String>) o.data.get("sharedTo")).add(r.p("phone"));
        }
        return Routes.ok(r, Routes.map("title", "我的行程", "desc", "点击查看我的实时行程", "content", "点击查看我的实时行程",
                "url", "http://" + r.headers.getFirst("Host") + "/share/trip.html?orderNo=" + no, "icon", "", "imageUrl", "", "entranceImage", "", "flag", 1, "showShare", 1));
    }

    @SuppressWarnings("unchecked")
    private List<String> favorites(User u) {
        u.extra.putIfAbsent("favoriteDrivers", Collections.synchronizedList(new ArrayList<String>()));
        return (List<String>) u.extra.get("favoriteDrivers");
    }

    private Object favorite(Req r, boolean add) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String id = r.p("driverId");
        if (id.isEmpty()) return Routes.fail(r, "缺少司机");
        if (add && !favorites(u).contains(id)) favorites(u).add(id);
        if (!add) favorites(u).remove(id);
        return Routes.ok(r, id);
    }

    private Object changeEnd(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        String[] p = r.p("point").split(",");
        if (o == null || p.length != 2 || o.status() >= FINISHED) return Routes.map("code", 0, "msg", "当前订单不能修改目的地");
        o.data.putAll(Routes.map("bookingEndAddr", r.p("address"), "endLng", num(p[0]), "endLat", num(p[1])));
        double[] rt = OrderRoutes.route(num(o.data.get("startLat")), num(o.data.get("startLng")), num(p[1]), num(p[0]));
        o.data.put("mileage", String.format("%.1f", rt[0]));
        o.data.put("duration", String.valueOf((int) rt[1]));
        return Routes.map("code", 1, "msg", "目的地已修改");
    }

    private Object chooseRoute(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.map("code", 0, "msg", "订单不存在");
        o.data.put("routeId", r.p("routeId"));
        return Routes.map("code", 1, "msg", "");
    }

    // ---- cancel ----

    /**
     * returnCode 0: free to cancel (message asks to confirm; switchCancel 0 while the driver is on the way sends the app to its
     * confirm page); 153 once the driver has arrived: cause names the fee.
     */
    private Object cancelCheck(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.flat(150, "订单不存在");
        if (o.status() >= IN_TRIP) return Routes.flat(113, "行程已开始，无法取消");
        Map<String, Object> m = Routes.flat(0, "成功");
        int type = (int) num(o.data.get("serviceTypeId"));
        m.putAll(Routes.map("serviceType", type, "orderStatus", o.status(), "switchCancel", o.status() == ACCEPTED ? 0 : 1, "cancelBlackCount", 0,
                "cancelLockCount", 0, "isCarpool", false, "cancelOrderUrl", "", "cancelFee", "", "cause", "",
                "returnMessage", o.status() >= ACCEPTED ? "司机正在赶来，确定要取消行程吗？" : ""));
        if (o.status() == ARRIVED) {
            String fee = OrderRoutes.yuan(CANCEL_FEE);
            m.putAll(Routes.map("returnCode", 153, "code", 153, "cancelFee", fee, "cause", "司机已到达上车点，现在取消将收取" + fee + "元取消费"));
        }
        return m;
    }

    private Object cancelReasons(Req r) {
        List<Object> list = new ArrayList<>();
        for (String s : CANCEL_REASONS) {
            String[] f = s.split("\\|");
            List<Object> child = new ArrayList<>();
            for (int i = 2; i < f.length; i++) child.add(Routes.map("reasonId", f[i].split(":")[0], "reason", f[i].split(":")[1]));
            list.add(Routes.map("reasonTypeId", f[0], "reasonTypeName", f[1], "child", child));
        }
        return Routes.ok(r, list);
    }

    /** Normal orders answer code 1 (car-pool: CancelBean code 0, data.state 0); 113 once the trip has started. */
    private Object cancel(Req r, boolean carpool) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        String refused = o == null ? "订单不存在" : o.status() == CANCELED ? "订单已取消" : o.status() >= IN_TRIP ? "行程已开始，无法取消" : null;
        if (refused != null) {
            return carpool ? Routes.map("code", 0, "msg", refused, "data", Routes.map("state", 1, "returnMsg", refused))
                    : Routes.map("code", o != null && o.status() >= IN_TRIP && o.status() != CANCELED ? 113 : 0, "msg", refused);
        }
        String reason = r.p("reasons", r.p("reason"));
        o.data.put("cancelReason", reason.isEmpty() ? reasonText(r.p("reasonId")) : reason);
        o.data.put("cancelType", r.p("cancelType"));
        o.data.put("cancelPenalty", o.status() == ARRIVED ? CANCEL_FEE : 0.0);
        o.data.put("cancelTime", System.currentTimeMillis() / 1000);
        o.data.put("dispatching", false);
        state.setOrderStatus(o, CANCELED);
        return carpool ? Routes.map("code", 0, "msg", "取消成功", "data", Routes.map("state", 0, "returnMsg", "订单已取消"))
                : Routes.map("code", 1, "msg", "取消成功", "returnCode", 1);
    }

    private static String reasonText(String id) {
        for (String s : CANCEL_REASONS) for (String c : s.split("\\|")) if (c.startsWith(id + ":")) return c.substring(id.length() + 1);
        return "";
    }

    // ---- trip lists ----

    /** Type 1 personal (self-paid), 2 business; anything else every order of the user. */
    private static boolean ofType(Order o, User u, String type) {
        boolean business = u.isCompany() && companyPaid(o);
        return !"1".equals(type) && !"2".equals(type) || "2".equals(type) == business;
    }

    private List<Order> orders(User u, String type, boolean current) {
        List<Order> l = new ArrayList<>();
        for (Order o : state.orders(u.customerId)) {
            // A daily order's sub-order (mainOrderNo) is listed as its daily order.
            if (!Boolean.TRUE.equals(o.data.get("deleted")) && !o.data.containsKey("mainOrderNo") && o.isCurrent() == current && ofType(o, u, type)) l.add(0, o);
        }
        return l;
    }

    private Map<String, Object> tripData(Order o) {
        Map<String, Object> d = o.data;
        int type = (int) num(d.get("serviceTypeId"));
        return Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", o.status(), "serviceType", type, "serviceTypeId", type,
                "bookingStartAddr", d.get("bookingStartAddr"), "bookingEndAddr", d.get("bookingEndAddr"),
                "bookingDate", String.valueOf(d.get("bookingDate")), "bookingDateStr", date(d.get("bookingDate")), "riderName", d.get("riderName"),
                "riderPhone", d.get("riderPhone"), "actualPayAmount", d.getOrDefault("settleAmount", d.get("estimatedAmount")),
                "cancelOrderPenalty", OrderRoutes.yuan(num(d.get("cancelPenalty"))), "driverId", d.get("driverId"),
                "appraisalTag", appraisal(o), "createDate", Long.parseLong(o.orderId), "carpoolMark", 0,
                "isOrderOthers", "0", "isAirlineChange", 0, "type", "0", "source", 0);
    }

    private Object currentList(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (Order o : orders(u, r.p("type"), true)) list.add(tripData(o));
        Map<String, Object> m = Routes.flat(0, "成功");
        m.putAll(Routes.map("tip", u.isCompany() ? null : "", "currentTripList", list, "multi", new ArrayList<>()));
        return m;
    }

    /** Finished and cancelled orders, newest first, page by page (page from 1, limit per page). */
    private Object historyList(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Order> all = orders(u, r.p("type"), false);
        int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", 20));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(tripData(all.get(i)));
        Map<String, Object> m = Routes.flat(0, "成功");
        m.putAll(Routes.map("recordCount", all.size(), "historyTripList", list));
        return m;
    }

    /** TripsBean of unfinished or finished orders; finished ones page by createDateTimeStamp (older than it), pageSize each. */
    private Object trips(Req r, boolean finished) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String type = r.p("type");
        long before = (long) num(r.p("createDateTimeStamp"));
        int size = Math.max(1, r.i("pageSize", 20));
        List<Object> list = new ArrayList<>();
        for (Order o : orders(u, type, !finished)) {
            long created = Long.parseLong(o.orderId);
            if (finished && before > 0 && created >= before) continue;
            if (finished && list.size() >= size) break;
            Map<String, Object> d = o.data;
            list.add(Routes.map("orderId", Integer.parseInt(o.orderId), "orderNo", o.orderNo, "status", o.status(),
                    "statusName", statusName(o.status()), "bookingDate", (long) num(d.get("bookingDate")) * 1000,
                    "bookingStartAddr", d.get("bookingStartAddr"), "bookingEndAddr", d.get("bookingEndAddr"),
                    "carGroupName", d.get("groupName"), "createDate", created, "riderName", d.get("riderName"), "riderPhone", d.get("riderPhone"),
                    "serviceTypeId", (int) num(d.get("serviceTypeId")), "serviceTypeName", "用车", "sceneName", "",
                    "timeShow", date(d.get("bookingDate")), "isCarpooling", 0, "isOrderOthers", d.getOrDefault("isOrderOthers", 0), "isSecondApply", 0,
                    "source", "2".equals(type) ? 2 : 1, "specialCar", bus(o) ? 1 : 0));
        }
        return Routes.ok(r, Routes.map("source", "2".equals(type) ? 2 : 1, "list", list));
    }

    private Object deleteOrder(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null || o.isCurrent()) return Routes.flat(1, o == null ? "订单不存在" : "进行中的订单不能删除");
        o.data.put("deleted", true);
        return Routes.flat(0, "删除成功");
    }

    // ---- details ----

    private Object tripDetail(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        Map<String, Object> d = o.data;
        // type 2: a company (business) trip; its details offer the recheck card and paying it oneself.
        String start = d.get("startLng") + "," + d.get("startLat"), end = d.get("endLng") + "," + d.get("endLat");
        // With a coupon on the order, what the rider settles is the fee less the coupon (MoneyRoutes).
        Object settle = d.containsKey("couponAmount") ? MoneyRoutes.money(MoneyRoutes.toPay(o)) : d.getOrDefault("settleAmount", "0");
        Map<String, Object> info = Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", String.valueOf(o.status()),
                "serviceTypeId", (int) num(d.get("serviceTypeId")), "cityId", d.get("cityId"), "groupName", d.get("groupName"),
                "carGroupId", d.get("groupId"), "driverId", d.get("driverId"), "driverName", d.get("driverName"),
                "driverPhone", d.get("driverPhone"), "driverScore", d.get("driverScore"), "licensePlates", d.get("licensePlates"),
                "color", d.get("color"), "carModelDetail", d.get("modelDetail"), "riderName", d.get("riderName"), "riderPhone", d.get("riderPhone"),
                "bookingDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(OrderRoutes.bookedAt(o))), "bookingStartAddr", d.get("bookingStartAddr"),
                "bookingEndAddr", d.get("bookingEndAddr"), "factStartAddr", d.get("bookingStartAddr"), "factEndAddr", d.get("bookingEndAddr"),
                "bookingStartPoint", start, "bookingEndPoint", end, "common_bookingStartPoint", start, "common_bookingEndPoint", end,
                "factStartPoint", start, "factEndPoint", end, "common_factStartPoint", start, "common_factEndPoint", end,
                "estimatedAmount", d.get("estimatedAmount"), "settleAmount", settle, "actualPayAmount", settle,
                "personalPayAmount", companyPaid(o) ? "0" : settle, "companyAmount", companyPaid(o) ? settle : "0",
                "orderSettlePayType", companyPaid(o) ? 2 : 1,
                "travelMileage", d.get("travelMileage"), "travelTime", d.get("travelTime"), "finalTime", String.valueOf((long) num(d.get("finishTime")) * 1000),
                "cancelOrderPenalty", num(d.get("cancelPenalty")), "cancelMemo", d.get("cancelReason"), "cancelType", d.get("cancelType"),
                "cancelTime", date(d.get("cancelTime")), "isBan", SettingsRoutes.isBlack(u, d.get("driverId")) ? "1" : "0", "isIMSwitch", true, "isOrderOthers", 0,
                "secondApplyInfo", secondApply(o), "type", ofType(o, u, "2") ? 2 : 1, "hasCoupon", o.status() == 44 ? 1 : 0,
                "couponTitle", d.get("couponName"), "couponSettleAmount", d.containsKey("couponAmount") ? MoneyRoutes.money(num(d.get("couponAmount"))) : "");
        return Routes.ok(r, Routes.map("tripInfo", info, "appraisalTag", appraisal(o),
                "pointData", Routes.map("distance", d.get("mileage"), "points", Collections.singletonList(Routes.map("x", d.get("startLng"), "y", d.get("startLat"))))));
    }

    private Object dailyOrder(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.flat(150, "订单不存在");
        Map<String, Object> d = o.data;
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("charteredOrder", Routes.map("charteredId", o.orderId, "orderNo", o.orderNo, "cityId", d.get("cityId"),
                "type", companyPaid(o) ? 2 : 1, "status", o.status(), "amount", d.get("estimatedAmount"),
                "actualPayAmount", d.getOrDefault("settleAmount", "0"), "depositTotal", d.getOrDefault("settleAmount", d.get("estimatedAmount")),
                "cancelOrderPenalty", OrderRoutes.yuan(num(d.get("cancelPenalty"))), "riderName", d.get("riderName"),
                "riderPhone", d.get("riderPhone"), "bookingName", r.user().name, "bookingPhone", r.user().phone, "bookingTime", date(d.get("bookingDate")), "bookingStartAddr", d.get("bookingStartAddr"),
                "bookingEndAddr", d.get("bookingEndAddr"), "orderType", 0));
        m.put("charteredCarList", Collections.singletonList(Routes.map("orderId", o.orderId, "orderNo", o.orderNo,
                "licensePlates", d.get("licensePlates"), "carColor", d.get("color"), "groupId", d.get("groupId"), "groupName", d.get("groupName"),
                "carModelDetail", d.get("modelDetail"), "driverId", d.get("driverId"), "driverName", d.get("driverName"),
                "driverPhone", d.get("driverPhone"), "driverScore", d.get("driverScore"), "status", o.status(),
                "isAppraisal", d.get("rating") == null ? 0 : 1, "carCount", 1)));
        m.put("setMeal", Collections.singletonList("8小时100公里"));
        m.put("advanceDepositOrderPriceMsg", "");
        return m;
    }

    private Object dailyDetail(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.flat(150, "订单不存在");
        Map<String, Object> d = o.data;
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("charteredTripInfoVO", Routes.map("charteredId", o.orderId, "orderNo", o.orderNo, "status", String.valueOf(o.status()),
                "bookingStartAddr", d.get("bookingStartAddr"), "bookingEndAddr", d.get("bookingEndAddr"),
                "common_bookingStartPoint", d.get("startLng") + "," + d.get("startLat"), "common_bookingEndPoint", d.get("endLng") + "," + d.get("endLat"),
                "bookingStartTime", date(d.get("bookingDate")), "amount", d.get("estimatedAmount"), "totalAmount", d.getOrDefault("settleAmount", "0"),
                "actualPayAmount", d.getOrDefault("settleAmount", "0"), "cancelOrderPenalty", OrderRoutes.yuan(num(d.get("cancelPenalty"))),
                "cancelTime", date(d.get("cancelTime")), "contactName", d.get("riderName"), "contactPhone", d.get("riderPhone"),
                "memo", d.get("cancelReason"), "type", String.valueOf(d.get("payFlag"))));
        return m;
    }

    /**
     * The order's recheck (second) application, kept by the company area: approval status 0 pending, 1 approved, 2 rejected;
     * 10 (to apply) while a trip that broke the company's car-use rules (order data overStandard: which rule) has none.
     */
    private Object secondApply(Order o) {
        for (Map<String, Object> a : state.applications) {
            if (o.orderNo.equals(a.get("orderNo")) && "second".equals(a.get("kind"))) {
                String st = String.valueOf(CompanyRoutes.status(a));
                return Routes.map("applyId", a.get("id"), "approvalStatus", st, "approvalStatusTitle",
                        "0".equals(st) ? "审核中" : "1".equals(st) ? "已通过" : "未通过", "approvalStatusDesc", "",
                        "overStandardReasons", new ArrayList<>());
            }
        }
        Object over = o.data.get("overStandard");
        return over == null ? null : Routes.map("approvalStatus", "10", "approvalStatusTitle", "行程超出用车标准", "approvalStatusDesc", "申请复核",
                "overStandardReasons", Collections.singletonList(Routes.map("overLimit", "1", "standardDesc", over, "overReason", over)));
    }

    // ---- fees and bill objections ----

    /** The fee page (H5): each fee item of the order and their total. */
    @SuppressWarnings("unchecked")
    private Object feePage(Req r) {
        Order o = state.order(r.p("orderno", r.p("orderNo")));
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>费用明细</title></head><body><h3>费用明细</h3>");
        if (o == null || o.data.get("fees") == null) {
            h.append("<p>暂无费用明细</p>");
        } else {
            h.append("<table>");
            for (Map<String, Object> f : (List<Map<String, Object>>) o.data.get("fees")) {
                h.append("<tr><td>").append(f.get("name")).append("</td><td>").append(f.get("amount")).append("元</td></tr>");
            }
            h.append("</table><p>合计 <b id=\"total\">").append(o.data.get("settleAmount")).append("</b>元</p>");
        }
        return new Routes.Raw("text/html;charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private Object objectionState(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.map("code", "150", "msg", "订单不存在", "status", 0);
        Map<String, Object> obj = (Map<String, Object>) o.data.get("objection");
        // 1: one was submitted; 2: the finished trip may get one; 0: not (msg says why).
        boolean done = o.status() >= FINISHED && o.status() != CANCELED;
        return Routes.map("code", "0", "msg", obj != null || done ? "成功" : "行程结束后才能提出费用异议", "status", obj != null ? 1 : done ? 2 : 0);
    }

    private Object objectionReasons(Req r) {
        List<Object> list = new ArrayList<>();
        for (String s : OBJECTION_REASONS) list.add(Routes.map("id", s.split("\\|")[0], "name", s.split("\\|")[1]));
        return Routes.map("code", "0", "msg", "成功", "data", list);
    }

    /** code 0 saved; 107 when the order already has one. */
    private Object saveObjection(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.map("code", 150, "msg", "订单不存在");
        if (o.data.get("objection") != null) return Routes.map("code", 107, "msg", "请勿重复提交");
        String name = "";
        for (String s : OBJECTION_REASONS) if (s.startsWith(r.p("reasonId") + "|")) name = s.split("\\|")[1];
        if (name.isEmpty()) return Routes.map("code", 1, "msg", "请选择异议类型");
        o.data.put("objection", Routes.map("reasonId", r.p("reasonId"), "dissentType", name, "dissentMemo", r.p("reason"),
                "phone", r.p("phone"), "time", System.currentTimeMillis()));
        return Routes.map("code", 0, "msg", "提交成功");
    }

    @SuppressWarnings("unchecked")
    private Object objectionProgress(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        Map<String, Object> obj = o == null ? null : (Map<String, Object>) o.data.get("objection");
        if (obj == null) return Routes.map("code", 0, "msg", "", "data", Routes.map("dissentResult", 0));
        return Routes.map("code", 0, "msg", "", "data", Routes.map("dissentType", obj.get("dissentType"),
                "dissentMemo", obj.get("dissentMemo"), "reductionAmount", "0", "reductionMemo", "", "dissentResult", 2));
    }

    /**
     * showDissent 1 while a finished company-paid ("B") trip waits for the rider to confirm its fee or object to it
     * (insertOrderDissent, answered by the settings area, keeps the answer as order data dissent).
     */
    private Object dissentConfirm(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        boolean open = o.orderNo.startsWith("B") && o.status() >= FINISHED && o.status() != CANCELED && o.data.get("dissent") == null;
        return Routes.ok(r, Routes.map("showDissent", open ? 1 : 0));
    }

    // ---- rating ----

    private Object rateTags(Req r) {
        List<Object> tags = new ArrayList<>();
        for (String s : RATE_TAGS) tags.add(Routes.map("type", s.split("\\|")[0], "text", s.split("\\|")[1]));
        Map<String, Object> m = Routes.flat(0, "成功");
        m.putAll(Routes.map("returnCode", "0", "memo", "您的评价将匿名提交", "evaluate", tags,
                "evaluatePlatform", Collections.singletonList(Routes.map("type", "better", "text", "叫车方便"))));
        return m;
    }

    private Object driverInfo(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null || o.data.get("driverId") == null) return Routes.flat(150, "订单不存在");
        Map<String, Object> d = o.data;
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("returnCode", "0");
        m.put("info", Routes.map("driverId", (int) num(d.get("driverId")), "driverName", d.get("driverName"), "driverPhone", d.get("driverPhone"),
                "licensePlates", d.get("licensePlates"), "driverScore", d.get("driverScore"), "color", d.get("color"),
                "modelDetail", d.get("modelDetail"), "photoSrct", "",
                "isBan", SettingsRoutes.isBlack(u, d.get("driverId")) ? 1 : 0));
        return m;
    }

    /** Keeps stars, tags and comment; returnCode 0, or 123 (the app's "already rated") the second time. */
    private Object rate(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.flat(150, "订单不存在");
        if (o.data.get("rating") != null) return Routes.flat(123, "评价成功，请勿重复提交");
        int stars = r.i("evaluateScore", 0);
        if (stars < 1 || stars > 5) return Routes.flat(1, "请为司机评分");
        o.data.put("rating", Routes.map("stars", stars, "tags", Req.decode(r.p("evaluate")), "comment", Req.decode(r.p("memo")),
                "driverId", r.p("driverId"), "platformStars", r.p("platformEvaluateScore"), "platformTags", Req.decode(r.p("platformEvaluate")),
                "platformComment", Req.decode(r.p("platformMemo"))));
        return Routes.flat(0, "评价成功");
    }

    // ---- helpers ----

    /** A company-paid order: the app sends payFlag -1 for those, 0 (or 1) for private ones. */
    static boolean companyPaid(Order o) {
        return "-1".equals(String.valueOf(o.data.get("payFlag")));
    }

    /** "0" while a finished trip awaits its rating, "1" once rated; "" for a cancelled one, which has none. */
    private static String appraisal(Order o) {
        return o.data.get("rating") != null ? "1" : o.status() == CANCELED ? "" : "0";
    }


    /** A bus order: the backend's bus orders carry specialCar 1 (the app has no screen that submits one). */
    static boolean bus(Order o) {
        return "1".equals(String.valueOf(o.data.get("specialCar")));
    }

    static String statusName(int s) {
        switch (s) {
            case 15: return "等待应答";
            case 20: return "司机已出发";
            case 25: return "司机已到达";
            case 30: return "行程中";
            case 35: return "服务结束";
            case 40: return "待结算";
            case 44: return "待付款";
            case 45: return "已结算";
            case 50: return "已完成";
            case 60: return "已取消";
            default: return "已预约";
        }
    }

    private static String date(Object epochSeconds) {
        long s = (long) num(epochSeconds);
        return s <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(s * 1000));
    }

    private static double num(Object o) {
        return o == null ? 0 : OrderRoutes.num(String.valueOf(o));
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
