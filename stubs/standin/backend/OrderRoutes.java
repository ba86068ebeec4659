// Stand-in backend, order area: car types, fee estimate, quota, submit, dispatch and cancel, order pool, drivers, addresses, navigation.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import standin.backend.BackendState.Order;
import standin.backend.BackendState.User;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Orders are kept in BackendState with status 15 (waiting for a driver); the first dispatch poll after the car selection
 * assigns a driver (status 20, pushed over the socket). Order data keys written here: serviceTypeId, cityId, groupId,
 * groupName, bookingDate, bookingStartAddr/EndAddr, start/end lat/lng, estimatedAmount, mileage, duration, riderName,
 * riderPhone, payFlag, dispatching, driverId, driverName, driverPhone, licensePlates, modelDetail, color, cancelType,
 * pooled (a booking that went into the order pool).
 */
public class OrderRoutes implements RouteSet {
    /** Car groups: id|name|sub head|seats|base fare|per km|per minute. */
    static final String[] CAR_GROUPS = {"2|经济型|舒适出行|4|10|2.3|0.4", "3|商务型|宽敞商务|6|14|3.2|0.6",
            "4|豪华型|高端礼遇|4|20|4.5|0.9"};
    /** Drivers: id|name|phone|plate|car group|car model|score. */
    static final String[] DRIVERS = {"9001|王师傅|13800000001|京A12345|2|大众帕萨特|4.9",
            "9002|李师傅|13800000002|京B23456|3|别克GL8|4.8", "9003|张师傅|13800000003|京C34567|4|奥迪A6L|5.0"};
    /** Company quota: monthly amount (yuan), and the share of what is left (percent) from which a fee is flagged. */
    static final double QUOTA = 2000;
    static final int QUOTA_WARN_PERCENT = 80;
    /** Pool drivers take the bookings that start within this many hours; later ones wait in the pool. */
    static final int POOL_REACH_HOURS = 48;
    static final int IN_POOL = 13, WAIT_DRIVER = 15, DRIVER_ASSIGNED = 20, CANCELED = 60;
    private static final double ROAD_FACTOR = 1.3, SPEED_KMH = 30;

    static class Place {
        String name, address, province, city, cityCode, adCode, district;
        double lat, lng;
    }

    private BackendState state;
    private List<Place> places;

    @Override
    public void register(Routes r) {
        state = r.state();
        places = loadPlaces();
        r.add("/v1/passenger/group/normal", this::carTypes);
        r.add("/passenger/estimated/order", this::estimate);
        r.add("/v1/passenger/quota/getLimit", this::quota);
        r.add("/v1/passenger/config/insurance", q -> Routes.ok(q, Routes.map("list", Collections.singletonList(
                Routes.map("message", "行程全程保障，乘车意外险已生效", "redMsg", "乘车意外险")))));
        r.add("/car-rest/webservice/passenger/placeAnOrderPayTips", q -> Routes.map("returnCode", 0, "msg", "企业支付订单由公司统一结算"));
        r.add("/v1/passenger/order/query/noPay", this::postPayOrders);
        // The city's ride discount (prompt, rate in percent, unsupportedType, promptOpen): none running here.
        r.add("/car-rest/webservice/passenger/parameter/queryRate", q -> Routes.map("returnCode", 0, "msg", "成功",
                "prompt", "", "rate", "", "unsupportedType", "", "promptOpen", "0"));
        r.add("/v1/passenger/order/verify", this::verify);
        r.add("/order/businessOrder/inTimeService", this::submit);
        r.add("/order/businessOrder/proxyService", this::submit);
        r.add("/car-rest/webservice/passenger/desinateDriverLimit", q -> Routes.flat(0, "成功"));
        r.add("/gw-passenger/config/api/v1/config/list", q -> Routes.env(0, "成功",
                Collections.singletonList(Routes.map("name", "maxReleaseTime", "value", "300"))));
        r.add("/v1/passenger/dispatcher/asynSelect", this::asynSelect);
        r.add("/v1/passenger/order/pollServicePost", this::poll);
        r.add("/v1/passenger/dispatcher/asynCancelOrder", this::cancelDispatching);
        r.add("/car-rest/webservice/passenger/order/cancelOrder", this::cancelDispatching);
        r.add("/gw-passenger/galvalin-passengerController/carpooling/cancelDispatcherOrder", this::cancelDispatching);
        r.add("/gw-passenger/galvalin-passengerController/dispatch/changeCarGroup", this::changeCarGroup);
        r.add("/v1/passenger/travel/simpleOrderStatus", this::simpleStatus);
        r.add("/v1/passenger/travel/meeting/detail", this::poolDetail);
        r.add("/v1/passenger/order/meeting/cancel", this::poolCancel);
        r.add("/v1/passenger/designate/list", this::drivers);
        r.add("/v1/passenger/designate/license", this::driverByPlate);
        r.add("/v1/passenger/designate/getDriverMongoByIds", this::confirmDrivers);
        r.add("/car-rest/webservice/passenger/banDriver", this::banDriver);
        r.add("/car-rest/webservice/passenger/city/getNavigation", this::navigation);
        r.add("/car-rest/webservice/passenger/queryHistoryAddr", this::history);
        r.add("/car-rest/webservice/passenger/addHistoryAddr", this::addHistory);
        r.add("/gw-passenger/galvalin-passengerController/assistant/inputtips", this::inputTips);
        r.add("/gw-passenger/galvalin-passengerController/assistant/passback", q -> Routes.flat(0, "成功"));
        r.add("/car-rest/webservice/passenger/lbs/regeo", this::regeo);
        r.add("/car-rest/webservice/passenger/gaode/recommendBoardingPoint", this::recommendPoints);
        r.add("/gw-passenger/galvalin-passengerController/guess/gowhere", this::guessWhere);
        r.add("/gw-passenger/galvalin-passengerController/vehicle/list", q -> Routes.ok(q, Routes.map("title", "", "list", new ArrayList<>())));
    }

    // ---- car types and estimate ----

    /** CarTypeResponse: returnCode 0, charteredgroup (the first group selected by default). */
    private Object carTypes(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        List<Object> groups = new ArrayList<>();
        for (String g : CAR_GROUPS) {
            String[] f = g.split("\\|");
            groups.add(Routes.map("groupId", f[0], "groupName", f[1], "subHead", f[2], "seatNum", Integer.parseInt(f[3]),
                    "imgUrl", "", "selectedImgUrl", "", "isShow", 1, "defaultSelection", groups.isEmpty() ? "1" : "0",
                    "ruleId", "R" + f[0], "modelName", f[1], "memo", "", "fee", "0", "feeTotal", "0"));
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("charteredgroup", groups);
        return m;
    }

    /** Straight-line distance (km) stretched by a road factor, and minutes at city speed. */
    static double[] route(double sLat, double sLng, double eLat, double eLng) {
        double km = distanceMeters(sLat, sLng, eLat, eLng) / 1000 * ROAD_FACTOR;
        return new double[]{km, Math.max(1, Math.round(km / SPEED_KMH * 60))};
    }

    /** route() through the way points the app sends (viaList: JSON list of {viaPoint: "lng,lat"}), leg by leg. */
    static double[] route(double sLat, double sLng, double eLat, double eLng, String viaList) {
        double km = 0, lat = sLat, lng = sLng;
        if (viaList.startsWith("[")) {
            for (com.google.gson.JsonElement v : new com.google.gson.JsonParser().parse(viaList).getAsJsonArray()) {
                String[] p = v.getAsJsonObject().has("viaPoint") ? v.getAsJsonObject().get("viaPoint").getAsString().split(",") : new String[0];
                if (p.length != 2) continue;
                km += route(lat, lng, num(p[1]), num(p[0]))[0];
                lat = num(p[1]);
                lng = num(p[0]);
            }
        }
        km += route(lat, lng, eLat, eLng)[0];
        return new double[]{km, Math.max(1, Math.round(km / SPEED_KMH * 60))};
    }

    /** Base fare + per km + per minute of the group, rounded to 0.1 yuan. */
    static double fare(String[] group, double km, double minutes) {
        double fee = Double.parseDouble(group[4]) + km * Double.parseDouble(group[5]) + minutes * Double.parseDouble(group[6]);
        return Math.round(fee * 10) / 10.0;
    }

    /**
     * EstimateFeeResponse: returnCode 0, mileage, duration, estimated per car group: amount is the fare before the coupon
     * (the app takes couponAmount off), the coupon is the user's best usable one, detail rows carry name (desc) and
     * amount (para). Car-pool service types (63, 65) add the price per rider for each number of riders pooled.
     */
    private Object estimate(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        double sLat = num(r.p("common_bookingStartPointLa")), sLng = num(r.p("common_bookingStartPointLo"));
        double eLat = num(r.p("common_bookingEndPointLa")), eLng = num(r.p("common_bookingEndPointLo"));
        if (sLat == 0 || eLat == 0) return Routes.flat(1, "缺少起终点");
        double[] rt = route(sLat, sLng, eLat, eLng, r.p("viaList"));
        boolean carpool = r.p("serviceType").equals("63") || r.p("serviceType").equals("65");
        List<Object> list = new ArrayList<>();
        for (String g : CAR_GROUPS) {
            String[] f = g.split("\\|");
            double total = fare(f, rt[0], rt[1]);
            Map<String, Object> c = bestCoupon(u, total);
            double coupon = c == null ? 0 : Math.min(num(String.valueOf(c.get("amount"))), total);
            List<Object> detail = new ArrayList<>();
            detail.add(Routes.map("desc", "起步价", "para", yuan(Double.parseDouble(f[4])) + "元"));
            detail.add(Routes.map("desc", String.format("里程费（%.1f公里）", rt[0]), "para", yuan(rt[0] * Double.parseDouble(f[5])) + "元"));
            detail.add(Routes.map("desc", String.format("时长费（%d分钟）", (int) rt[1]), "para", yuan(rt[1] * Double.parseDouble(f[6])) + "元"));
            Map<String, Object> e = Routes.map("groupId", f[0], "groupName", f[1], "modelName", f[1], "modelId", f[0], "ruleId", "R" + f[0],
                    "amount", yuan(total), "baseFee", yuan(total), "couponAmount", yuan(coupon), "couponId", c == null ? "" : c.get("id"),
                    "couponsId", c == null ? 0 : Math.abs(String.valueOf(c.get("id")).hashCode() % 100000),
                    "couponTxt", c == null ? "" : "已抵扣" + yuan(coupon) + "元", "discounts", "",
                    "discountDesc", c == null ? "" : c.get("name") + "已抵扣" + yuan(coupon) + "元",
                    "estimatedId", "E" + f[0] + "-" + Math.round(total * 10), "payDetailKey", "", "extraFree", "0",
                    "deposit", "0", "isBaseOut", 0, "detail", detail);
            // Riders sharing a car-pool: each pays half the fare alone plus an equal share of the other half.
            List<Object> pooling = new ArrayList<>();
            for (int n = 1; carpool && n <= Integer.parseInt(f[3]); n++) {
                double each = total / 2 + total / 2 / n;
                pooling.add(Routes.map("num", String.valueOf(n), "amount", yuan(each), "discount", yuan(total - each)));
            }
            if (carpool) e.put("poolingDetailList", pooling);
            list.add(e);
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        // mileage and distance in metres, costTime in seconds: the fee detail screen reads them so.
        m.putAll(Routes.map("mileage", String.valueOf(Math.round(rt[0] * 1000)), "distance", String.valueOf(Math.round(rt[0] * 1000)),
                "duration", String.valueOf((int) rt[1]), "costTime", String.valueOf((int) rt[1] * 60), "estimated", list));
        return m;
    }

    /** The user's usable coupon that takes the most off a fare of total, or null. */
    private static Map<String, Object> bestCoupon(User u, double total) {
        Map<String, Object> best = null;
        for (Map<String, Object> c : MoneyRoutes.couponsOf(u)) {
            boolean usable = !Boolean.TRUE.equals(c.get("used")) && (Long) c.get("expires") > System.currentTimeMillis()
                    && String.valueOf(c.get("orderNo")).isEmpty() && total >= num(String.valueOf(c.get("min")));
            if (usable && (best == null || num(String.valueOf(c.get("amount"))) > num(String.valueOf(best.get("amount"))))) best = c;
        }
        return best;
    }

    /** HqCompanyQuotaAmountLimit: this month's company quota and what the user's orders have used of it. */
    private Object quota(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        double total = QUOTA, used = 0;
        for (Order o : state.orders(u.customerId)) if (o.status() != CANCELED && !o.data.containsKey("mainOrderNo")) used += num(String.valueOf(o.data.get("estimatedAmount")));
        double left = Math.max(0, total - used);
        // quotaShow is the amount still available (the confirm page flags a fee from quotaPercent of it).
        return Routes.ok(r, Routes.map("quotaAmount", yuan(total), "quotaAvailable", yuan(left), "quotaShow", yuan(left),
                "quotaPercent", String.valueOf(QUOTA_WARN_PERCENT), "quotaType", 1, "status", 1,
                "quotaDesc", "每月额度" + yuan(total) + "元", "quotaMessage", "", "expireTime", ""));
    }

    /** Orders the user still has to pay after the ride (status 44). */
    private Object postPayOrders(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (Order o : state.orders(u.customerId)) if (o.status() == 44) list.add(Routes.map("orderNo", o.orderNo, "orderId", o.orderId, "status", o.status(),
                "orderType", TripRoutes.bus(o) ? 14 : 0));
        return Routes.ok(r, list);
    }

    private Object verify(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        return Routes.ok(r, Routes.map("serviceTypeId", "", "isCarpool", 0, "bookingDate", r.p("bookingDate")));
    }

    // ---- submit, dispatch, cancel ----

    /** OrderResult: returnCode 1 placed (0 with msg refused, 136 own pay with a balance below zero), orderId, orderNo. */
    private Object submit(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        double sLat = num(r.p("common_bookingStartPointLa")), eLat = num(r.p("common_bookingEndPointLa"));
        if (sLat == 0 || eLat == 0 || r.p("groupIds").isEmpty()) return Routes.flat(0, "请完善上下车地点和车型");
        for (Order o : state.orders(u.customerId)) {
            if (o.status() == WAIT_DRIVER && Boolean.TRUE.equals(o.data.get("dispatching"))) return Routes.flat(0, "您有订单正在派单中，请稍后再试");
        }
        // An order the user pays themselves while owing money (balance below zero) is refused until a recharge.
        if (!"-1".equals(r.p("payFlag")) && MoneyRoutes.balance(u) < 0) return Routes.flat(136, "您的账户余额不足，请先充值");
        Order o = state.newOrder(u.customerId, WAIT_DRIVER, "-1".equals(r.p("payFlag")));
        double[] rt = route(sLat, num(r.p("common_bookingStartPointLo")), eLat, num(r.p("common_bookingEndPointLo")), r.p("viaList"));
        String[] group = group(r.p("groupIds"));
        o.data.putAll(Routes.map("serviceTypeId", r.p("serviceTypeId", "1"), "cityId", r.p("cityId"), "groupId", group[0],
                "groupName", group[1], "bookingDate", bookingSeconds(r),
                "bookingStartAddr", r.p("bookingStartAddr"), "bookingEndAddr", r.p("bookingEndAddr"),
                "startShortAddr", r.p("bookingStartShortAddr"), "endShortAddr", r.p("bookingEndShortAddr"),
                "startLat", sLat, "startLng", num(r.p("common_bookingStartPointLo")),
                "endLat", eLat, "endLng", num(r.p("common_bookingEndPointLo")),
                "estimatedId", r.p("estimatedId"), "estimatedAmount", r.p("estimatedAmount", yuan(fare(group, rt[0], rt[1]))),
                "mileage", String.format("%.1f", rt[0]), "duration", String.valueOf((int) rt[1]),
                "riderName", r.p("riderName", u.name), "riderPhone", r.p("riderPhone", u.phone), "payFlag", r.p("payFlag"),
                "couponId", r.p("couponId"), "sceneId", r.p("sceneId"), "projectNo", r.p("projectNo"), "viaList", r.p("viaList"), "dispatching", false,
                "isOtherDrivers", r.p("isOtherDrivers", "1")));
        // An order with designated drivers ("2") goes to the first driver the user confirmed on the driver screen.
        if ("2".equals(r.p("isOtherDrivers")) && u.extra.get("confirmedDrivers") != null) {
            o.data.put("designatedDriverId", String.valueOf(u.extra.get("confirmedDrivers")).split(",")[0]);
        }
        Map<String, Object> m = Routes.flat(1, "下单成功");
        m.putAll(Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "serviceType", (int) num(r.p("serviceTypeId", "1")),
                "maxReleaseTime", 300));
        return m;
    }

    /** AsySelectResponse: code 1 once the order is waiting for a driver; it is then dispatched. */
    private Object asynSelect(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo"));
        if (o == null || o.status() != WAIT_DRIVER) return Routes.map("code", 0, "message", "订单状态已变化", "time", 0);
        o.data.put("dispatching", true);
        return Routes.map("code", 1, "message", "正在派单", "time", 300, "isSlope", false);
    }

    /**
     * BaseResp&lt;DispatchOrder&gt;: the first poll of a dispatching order assigns the driver of its car group (status 20,
     * pushed); code 1 with the order and driver from then on, 110 when the order was cancelled. A booking more than
     * half an hour ahead is put into the order pool instead (status 13, code 120), where a driver takes it later.
     */
    private Object poll(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo"));
        if (o == null) return Routes.env(110, "订单不存在", null);
        if (o.status() == CANCELED) return Routes.env(110, "订单已取消", null);
        if (o.status() == WAIT_DRIVER) {
            if (!Boolean.TRUE.equals(o.data.get("dispatching"))) return Routes.env(100, "正在派单", null);
            o.data.put("dispatching", false);
            if ("2".equals(o.data.get("serviceTypeId")) && bookedAt(o) > System.currentTimeMillis() + 30 * 60000) {
                o.data.put("pooled", true);
                state.setOrderStatus(o, IN_POOL);
            } else {
                assignDriver(o);
            }
        }
        if (o.status() == IN_POOL) return Routes.env(120, "订单已进入订单池", null);
        Map<String, Object> order = Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", o.status(),
                "serviceTypeId", (int) num(String.valueOf(o.data.get("serviceTypeId"))), "cityId", o.data.get("cityId"),
                "bookingDate", String.valueOf(bookedAt(o)), "startAddr", o.data.get("bookingStartAddr"),
                "endAddr", o.data.get("bookingEndAddr"), "driverId", o.data.get("driverId"), "driverName", o.data.get("driverName"),
                "phone", o.data.get("driverPhone"), "licensePlates", o.data.get("licensePlates"),
                "modelDetail", o.data.get("modelDetail"), "color", o.data.get("color"), "riderPhone", o.data.get("riderPhone"));
        return Routes.ok(r, Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", o.status(),
                "groupId", (int) num(String.valueOf(o.data.get("groupId"))), "order", order));
    }

    /** The booking time in seconds as orders keep it: most submits send seconds, the car-pool submit milliseconds. */
    static String bookingSeconds(Req r) {
        long t = (long) num(r.p("bookingDate", String.valueOf(System.currentTimeMillis() / 1000)));
        return String.valueOf(t > 100000000000L ? t / 1000 : t);
    }

    /** The booking time in milliseconds, the unit the app reads back (orders keep the seconds the app sends). */
    static long bookedAt(Order o) {
        return (long) num(String.valueOf(o.data.get("bookingDate"))) * 1000;
    }

    private void assignDriver(Order o) {
        String[] d = DRIVERS[0].split("\\|");
        for (String s : DRIVERS) if (s.split("\\|")[4].equals(o.data.get("groupId"))) d = s.split("\\|");
        Object chosen = o.data.get("designatedDriverId");
        for (String s : DRIVERS) if (s.startsWith(chosen + "|")) d = s.split("\\|");
        o.data.putAll(Routes.map("driverId", d[0], "driverName", d[1], "driverPhone", d[2], "licensePlates", d[3],
                "modelDetail", d[5], "color", "黑色", "driverScore", d[6], "dispatching", false));
        state.setOrderStatus(o, DRIVER_ASSIGNED);
    }

    /** Cancel while dispatching: code 1 cancelled, 113 when a driver already took the order. */
    private Object cancelDispatching(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo", r.p("orderId")));
        Map<String, Object> m;
        if (o == null) {
            m = Routes.flat(150, "订单不存在");
        } else if (o.status() == WAIT_DRIVER || o.status() == 10) {
            o.data.put("cancelType", r.p("cancelType"));
            o.data.put("dispatching", false);
            state.setOrderStatus(o, CANCELED);
            m = Routes.flat(1, "取消成功");
        } else {
            m = Routes.flat(113, o.status() == CANCELED ? "订单已取消" : "司机已接单，无法取消");
        }
        m.put("returnCode", (int) m.get("code") == 1 ? 0 : m.get("code"));
        return m;
    }

    /** DispatchChangeResponse: no price change offered (reSwitch 0). */
    private Object changeCarGroup(Req r) {
        return Routes.map("code", "0", "msg", "", "data", Routes.map("reSwitch", 0, "groupId", r.p("groupId"), "content", "", "butContent", ""));
    }

    private Object simpleStatus(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo", r.p("orderId")));
        if (o == null) return Routes.fail(r, "订单不存在");
        return Routes.ok(r, Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", o.status(),
                "serviceTypeId", o.data.get("serviceTypeId")));
    }

    // ---- order pool ----

    /**
     * OrderPoolNewResponse of a booked order waiting in the pool; the top tip names its booking time. As the dispatch poll
     * gives an immediate order its driver, the pool screen's read gives a booking starting within POOL_REACH_HOURS one
     * (the socket push then sends the binding, cmd 5003, that the pool screen waits for); later bookings wait.
     */
    private Object poolDetail(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo", r.p("orderId")));
        if (o == null) return Routes.fail(r, "订单不存在");
        Map<String, Object> d = o.data;
        String time = new java.text.SimpleDateFormat("MM月dd日 HH:mm", java.util.Locale.CHINA).format(new java.util.Date(bookedAt(o)));
        Map<String, Object> answer = Routes.ok(r, Routes.map("orderId", Long.parseLong(o.orderId), "orderNo", o.orderNo, "status", String.valueOf(o.status()),
                "carGroupId", d.get("groupId"), "carGroupName", d.get("groupName"), "serviceTypeId", d.get("serviceTypeId"),
                "bookingStartAddr", d.get("bookingStartAddr"), "bookingEndAddr", d.get("bookingEndAddr"),
                "bookingStartPoint", d.get("startLng") + "," + d.get("startLat"), "bookingEndPoint", d.get("endLng") + "," + d.get("endLat"),
                "bookingStartShortAddr", d.get("startShortAddr"), "bookingEndShortAddr", d.get("endShortAddr"),
                "bookingDate", String.valueOf(bookedAt(o)), "cityId", d.get("cityId"), "estimatedId", d.get("estimatedId"),
                "bookingUserPhone", d.get("riderPhone"), "bookingUserName", d.get("riderName"), "bookTipMessage", "",
                "startBookTip", "您预约了" + time + "出发，司机接单后会通知您", "startBookTipDate", time));
        synchronized (o) {
            if (o.status() == IN_POOL && bookedAt(o) <= System.currentTimeMillis() + POOL_REACH_HOURS * 3600000L) assignDriver(o);
        }
        return answer;
    }

    private Object poolCancel(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo", r.p("orderId")));
        if (o == null) return Routes.fail(r, "订单不存在");
        synchronized (o) {
            if (o.status() >= DRIVER_ASSIGNED) return Routes.fail(r, "司机已接单，无法取消");
            state.setOrderStatus(o, CANCELED);
        }
        return Routes.ok(r, "取消成功");
    }

    // ---- drivers ----

    private Map<String, Object> driverJson(String s) {
        String[] d = s.split("\\|");
        return Routes.map("driverId", d[0], "name", d[1], "phone", d[2], "licensePlates", d[3], "groupId", d[4],
                "groupName", group(d[4])[1], "modelName", d[5], "modelId", d[4], "serviceCityId", "1", "driverScore", d[6],
                "driverPhoto", "", "isDriverDesignate", true);
    }

    /** HqDriverResponse: the drivers the user may designate (neither on the black list nor deleted from this list). */
    private Object drivers(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (String s : DRIVERS) {
            String id = s.split("\\|")[0];
            if (!SettingsRoutes.isBlack(u, id) && !deleted(u).contains(id)) list.add(driverJson(s));
        }
        return Routes.ok(r, Routes.map("list", list));
    }

    /** Confirms the drivers chosen (driverIds "id1,id2"): the next order with designated drivers goes to them. */
    private Object confirmDrivers(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        if (r.p("driverIds").isEmpty()) return Routes.fail(r, "请选择司机");
        u.extra.put("confirmedDrivers", r.p("driverIds"));
        return Routes.ok(r, "1");
    }

    /** HqDriverBean of the plate searched for; failure when no driver has it. */
    private Object driverByPlate(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        String plate = r.p("licensePlate").replace(" ", "").toUpperCase();
        for (String s : DRIVERS) if (!plate.isEmpty() && s.split("\\|")[3].equalsIgnoreCase(plate)) return Routes.ok(r, driverJson(s));
        return Routes.fail(r, "未找到该车牌号的司机");
    }

    /** Ids of the drivers the user deleted from the choose-driver list. */
    @SuppressWarnings("unchecked")
    private static List<String> deleted(User u) {
        u.extra.putIfAbsent("deletedDrivers", Collections.synchronizedList(new ArrayList<String>()));
        return (List<String>) u.extra.get("deletedDrivers");
    }

    /** operationType 1 puts the driver on the black list (with the fields the settings list shows); 0 deletes him from the choose-driver list. */
    private Object banDriver(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String id = r.p("driverId");
        String[] d = null;
        for (String s : DRIVERS) if (s.startsWith(id + "|")) d = s.split("\\|");
        if (d == null) return Routes.flat(1, "司机不存在");
        if (!"1".equals(r.p("operationType"))) {
            if (!deleted(u).contains(id)) deleted(u).add(id);
            return Routes.flat(0, "已删除");
        }
        if (!SettingsRoutes.isBlack(u, id)) SettingsRoutes.blackDrivers(u).add(Routes.map("driverId", d[0], "driverName", d[1], "driverImage", "",
                "score", d[6], "color", "黑色", "carType", d[5], "licensePlates", d[3]));
        return Routes.flat(0, "已拉黑");
    }

    // ---- cities ----

    /** NavigationResponse: the service tabs of the city (call now, airport, daily hire). */
    private Object navigation(Req r) {
        Map<String, Object> m = Routes.flat(0, "成功");
        List<Object> nav = new ArrayList<>();
        String[] names = {"1|专车", "4|接送机", "3|日租"};
        for (int i = 0; i < names.length; i++) {
            String[] f = names[i].split("\\|");
            nav.add(Routes.map("navigationId", Integer.parseInt(f[0]), "groupId", 1, "groupName", f[1], "groupSort", i, "imgUrl", ""));
        }
        m.put("returnMsg", "成功");
        m.put("selectedGroup", 1);
        m.put("navigationList", nav);
        return m;
    }

    // ---- addresses ----

    /** History addresses (type 6) of the user, newest first, in FavoriteAddressBean form. */
    private Object history(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : state.addresses(u.customerId)) if ("6".equals(a.get("type"))) list.add(0, addressJson(a));
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("list", list);
        return m;
    }

    private Object addHistory(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Map<String, Object>> all = state.addresses(u.customerId);
        for (Map<String, Object> a : all) {
            if ("6".equals(a.get("type")) && r.p("addrName").equals(a.get("addrName"))) all.remove(a);
        }
        Map<String, Object> a = state.record("type", "6", "addrName", r.p("addrName").trim(), "address", r.p("address"),
                "cityName", r.p("cityName"), "cityId", r.p("cityId"), "poiId", r.p("poiId"), "addDistrict", r.p("addDistrict"),
                "common_addressPointLo", r.p("common_addressPointLo"), "common_addressPointLa", r.p("common_addressPointLa"));
        // The picker deletes a history address through the common-address route (SettingsRoutes), which finds it by addrId.
        a.put("addrId", Integer.parseInt(String.valueOf(a.get("id"))));
        all.add(a);
        return Routes.flat(0, "成功");
    }

    private static Map<String, Object> addressJson(Map<String, Object> a) {
        Map<String, Object> m = Routes.map("addrId", Integer.parseInt(String.valueOf(a.get("id"))));
        m.putAll(a);
        m.remove("id");
        m.put("addressType", Integer.parseInt(String.valueOf(a.get("type"))));
        return m;
    }

    /** LBSSearchResponse (code 0): places of the city whose name or address holds the keywords, nearest first. */
    private Object inputTips(Req r) {
        String key = r.p("keywords").trim();
        String city = r.p("cityName").replaceAll("市$", "");
        double lat = num(r.p("lat")), lng = num(r.p("lng"));
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            boolean inCity = city.isEmpty() || p.city.replaceAll("市$", "").equals(city);
            if (inCity && (key.isEmpty() || p.name.contains(key) || p.address.contains(key))) found.add(p);
        }
        if (lat != 0) found.sort((a, b) -> Double.compare(distanceMeters(lat, lng, a.lat, a.lng), distanceMeters(lat, lng, b.lat, b.lng)));
        List<Object> list = new ArrayList<>();
        for (Place p : found) list.add(Routes.map("name", p.name, "address", p.address, "city", p.city, "uid", "P" + p.name.hashCode(),
                "type", 0, "location", Routes.map("lat", p.lat, "lng", p.lng), "children", new ArrayList<>()));
        return Routes.map("code", 0, "msg", "成功", "time", System.currentTimeMillis(),
                "data", Routes.map("coordServerType", "mars", "searchResult", list));
    }

    /** GeoResult: the nearest place's address. */
    private Object regeo(Req r) {
        Place p = nearest(num(r.p("lat", r.p("latitude"))), num(r.p("lng", r.p("longitude"))));
        Map<String, Object> m = Routes.flat(0, "成功");
        // The place's address starts with its district.
        m.putAll(Routes.map("formattedAddress", p.city + p.address, "addressFullName", p.name,
                "addressComponent", Routes.map("city", p.city, "citycode", p.cityCode, "district", p.district,
                        "province", p.province, "country", "中国", "township", "", "adcode", p.adCode, "towncode", "")));
        return m;
    }

    /** RecommendAddrResponse: the places within 1 km of the pin. */
    private Object recommendPoints(Req r) {
        double lat = num(r.p("lat", r.p("latitude"))), lng = num(r.p("lng", r.p("longitude")));
        List<Object> spots = new ArrayList<>();
        for (Place p : places) {
            int d = (int) distanceMeters(lat, lng, p.lat, p.lng);
            if (lat != 0 && d <= 1000) spots.add(Routes.map("name", p.name, "location", p.lng + "," + p.lat, "distance", d));
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("spotList", spots);
        return m;
    }

    /** GuessWhereResp: the user's latest history address. */
    private Object guessWhere(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Map<String, Object> last = null;
        for (Map<String, Object> a : state.addresses(u.customerId)) if ("6".equals(a.get("type"))) last = a;
        if (last == null) return Routes.ok(r, null);
        return Routes.ok(r, Routes.map("name", last.get("addrName"), "address", last.get("address"), "prefix", "猜你去",
                "city", last.get("cityName"), "location", Routes.map("lat", num(String.valueOf(last.get("common_addressPointLa"))),
                        "lng", num(String.valueOf(last.get("common_addressPointLo"))))));
    }

    // ---- helpers ----

    private Place nearest(double lat, double lng) {
        Place best = places.get(0);
        for (Place p : places) if (distanceMeters(lat, lng, p.lat, p.lng) < distanceMeters(lat, lng, best.lat, best.lng)) best = p;
        return best;
    }

    private static List<Place> loadPlaces() {
        try (InputStream in = OrderRoutes.class.getResourceAsStream("/standin/places.json")) {
            if (in == null) return Collections.singletonList(new Place());
            List<Place> l = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<List<Place>>() {
            }.getType());
            return l == null || l.isEmpty() ? Collections.singletonList(new Place()) : l;
        } catch (Exception e) {
            return Collections.singletonList(new Place());
        }
    }

    static String[] group(String id) {
        for (String g : CAR_GROUPS) if (g.startsWith(id + "|")) return g.split("\\|");
        return CAR_GROUPS[0].split("\\|");
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() || "null".equals(s) ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String yuan(double v) {
        return String.format("%.1f", Math.round(v * 10) / 10.0);
    }
}
