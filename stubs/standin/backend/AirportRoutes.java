// Stand-in backend, airport area: home templates and scenes, flight lookup, airport/car-pool/daily-hire orders, daily packages, way points.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import standin.backend.BackendState.Order;
import standin.backend.BackendState.User;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Flights: a known airline code and 3-4 digits (e.g. CA1234) is a domestic flight between two cities AccountRoutes serves;
 * the number fixes the route and times, except that a pick-up query's city is the arrival city and a drop-off query's city
 * the departure city. Orders are stored like OrderRoutes stores them (same data keys, plus airlineNum, airlineDate,
 * planDate, depCode, arrCode, laterMinute, isCarpooling, luggageCount, latestEnterPoolTime).
 */
public class AirportRoutes implements RouteSet {
    private static final Pattern FLIGHT = Pattern.compile("(CA|MU|CZ|HU|ZH|MF|FM|3U|SC|9C|HO|KN|GS|JD)(\\d{3,4})");
    static final int CARPOOL_WAITING = 10;
    /** City rows of AccountRoutes: id|name|spell|area code|airports (code:name:lng,lat;...). */
    private String[] cities;
    private BackendState state;
    private Routes routes;

    @Override
    public void register(Routes r) {
        state = r.state();
        routes = r;
        cities = accountCities();
        r.add("/v1/passenger/flight/queryFlightInfo", this::flightInfo);
        r.add("/v1/passenger/flight/list", this::flightHistory);
        r.add("/car-rest/webservice/passenger/proxyLevel/Fight/isopen", q -> Routes.map("code", "0", "msg", "成功", "isOpen", "0", "fightUrl", "", "content", ""));
        r.add("/v1/carpooling/checkEnterCarpoolTime", this::carpoolCheck);
        r.add("/v1/carpooling/detail", this::carpoolDetail);
        r.add("/gw-passenger/galvalin-passengerController/cip/isPrivilegeCIP", q -> Routes.ok(q, Routes.map("promptMsg", "")));
        r.add("/gw-passenger/galvalin-passengerController/order/hint", q -> Routes.ok(q, Routes.map("list", new ArrayList<>())));
        r.add("/order/businessOrder/meetingPlaneService", q -> airportOrder(q, false));
        r.add("/order/businessOrder/airportPickUpService", q -> airportOrder(q, false));
        r.add("/order/businessOrder/carpoolMeetingPlane", q -> airportOrder(q, true));
        r.add("/order/businessOrder/carpoolAirportPickUp", q -> airportOrder(q, true));
        addIfFree("/car-rest/webservice/dailycharter", q -> Routes.map("returnCode", 0, "msg", "成功", "mark", 0, "sjsdTime", 30));
        r.add("/car-rest/webservice/passenger/chartered/setMeal", this::dailyPackages);
        r.add("/car-rest/webservice/passenger/chartered/getCharteredOrderTimeLimit", q -> Routes.map("returnCode", 0, "msg", "成功",
                "time", 0.5, "systemTime", fmt("yyyy-MM-dd HH:mm:ss").format(new Date())));
        r.add("/passenger/estimated/chartered", this::dailyEstimate);
        r.add("/order/businessOrder/chartered", this::dailyOrder);
        r.add("/car-rest/webservice/passenger/chartered/pollOrderStatus", this::dailyPoll);
        r.add("/v1/passenger/dispatcher/charteredAccept", this::dailyAccept);
        r.add("/v1/passenger/via/add", this::addVia);
        r.add("/v1/passenger/via/edit", this::editVia);
        r.add("/v1/passenger/via/delete", this::deleteVia);
    }

    private void addIfFree(String path, Routes.Handler h) {
        if (routes.find(path) == null) routes.add(path, h);
    }

    private static String[] accountCities() {
        try {
            Field f = AccountRoutes.class.getDeclaredField("CITIES");
            f.setAccessible(true);
            return (String[]) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- flights ----

    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    private int cityIndex(String cityId) {
        for (int i = 0; i < cities.length; i++) if (cities[i].startsWith(cityId + "|")) return i;
        return -1;
    }

    /** Airport n (modulo their count) of a city row: code, name, lng, lat. */
    private static String[] airport(String city, int n) {
        String[] all = city.split("\\|")[4].split(";");
        String[] a = all[n % all.length].split(":");
        String[] ll = a[2].split(",");
        return new String[]{a[0], a[1], ll[0], ll[1]};
    }

    /**
     * The flight of that number on that date (yyyy-MM-dd, default today), or null when the number is unknown.
     * pickUp: arrival in cityId; otherwise departure from cityId (when cityId is a served city).
     */
    Map<String, Object> flight(String number, String date, String cityId, boolean pickUp) throws Exception {
        Matcher m = FLIGHT.matcher(number.trim().toUpperCase());
        if (!m.matches()) return null;
        int n = Integer.parseInt(m.group(2)), c = cities.length;
        int dep = (n / 10) % c, arr = n % c;
        int fixed = cityIndex(cityId);
        if (fixed >= 0 && pickUp) arr = fixed;
        else if (fixed >= 0) dep = fixed;
        if (arr == dep) arr = pickUp && fixed >= 0 ? arr : (arr + 1) % c;
        if (arr == dep) dep = (dep + 1) % c;
        String[] d = cities[dep].split("\\|"), a = cities[arr].split("\\|");
        String[] dA = airport(cities[dep], n), aA = airport(cities[arr], n / 100);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
        cal.setTime(fmt("yyyy-MM-dd").parse(date.isEmpty() ? fmt("yyyy-MM-dd").format(new Date()) : date.substring(0, Math.min(10, date.length()))));
        cal.set(Calendar.HOUR_OF_DAY, 6 + n % 15);
        cal.set(Calendar.MINUTE, (n * 7) % 12 * 5);
        Date plan = cal.getTime();
        cal.add(Calendar.MINUTE, 100 + (n % 5) * 30);
        Date arrive = cal.getTime();
        long now = System.currentTimeMillis();
        String returnCode = "0", message = "航班正常";
        String flightState = now < plan.getTime() ? "202" : now < arrive.getTime() ? "203" : "204";
        if (!pickUp && now >= plan.getTime()) {
            returnCode = "260";
            message = "该航班已起飞，请选择其他航班";
        } else if (pickUp && now >= arrive.getTime()) {
            returnCode = "261";
            message = "该航班已到达";
        }
        // A pick-up landing within the hour (or landed) is booked for now; a later one from its landing time. A drop-off
        // can be booked until its flight leaves.
        int canOrder = (pickUp ? arrive.getTime() - now <= 60 * 60000L : now < plan.getTime()) ? 1 : 0;
        String[] svc = pickUp ? aA : dA;
        String[] svcCity = pickUp ? a : d;
        SimpleDateFormat full = fmt("yyyy-MM-dd HH:mm:ss");
        return Routes.map("returnCode", returnCode, "returnMessage", message, "planeNumber", m.group(0), "state", flightState,
                "depCode", dA[0], "arrCode", aA[0], "flightDep", d[1], "flightArr", a[1],
                "flightDepAirport", dA[1], "flightArrAirport", aA[1], "dstTimezone", "8",
                "cityName", svcCity[1], "cityId", svcCity[0], "arrCityId", a[0], "flightArrCanOrder", canOrder, "internationalType", 0,
                "defaultTime", "", "timeList", "", "arrDate", full.format(arrive), "planDate", full.format(plan),
                "terminal", dA[0] + "-T" + (1 + n % 2), "hTerminal", "T" + (1 + n % 2), "carpoolDesc", "同航班乘客拼车出行，费用更低",
                "locationLo", svc[2], "locationLa", svc[3], "location", svc[2] + "," + svc[3], "airportName", svc[1],
                "depLocation", dA[2] + "," + dA[3], "arrLocation", aA[2] + "," + aA[3]);
    }

    /** AirPortResponse: code 1 with the flight in data; code 0 and a message for an unknown number. */
    private Object flightInfo(Req r) throws Exception {
        if (r.user() == null) return Routes.noLogin(r);
        String number = r.p("planeNumber").trim().toUpperCase();
        Map<String, Object> f = flight(number, r.p("date"), r.p("cityId"), !"0".equals(r.p("type")));
        if (f == null) return Routes.map("code", 0, "msg", "未查询到该航班信息", "planeNumber", number, "data", null);
        return Routes.map("code", 1, "msg", "成功", "planeNumber", number, "data", Collections.singletonList(f));
    }

    /** FlightInfoResponse: the flights of the user's airport orders, newest first. */
    private Object flightHistory(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (Order o : state.orders(u.customerId)) {
            Object no = o.data.get("airlineNum");
            if (no == null || "-1".equals(no) || String.valueOf(no).isEmpty()) continue;
            list.add(0, Routes.map("flightNumber", no, "launchDate", o.data.get("planDate"), "launchAdress", o.data.get("depCode"),
                    "landDate", o.data.get("airlineDate"), "landAddress", o.data.get("arrCode")));
        }
        return Routes.ok(r, list);
    }

    /** BaseResp&lt;AirFlightCheckTimeBean&gt;: car-pool is offered for flights landing (63) or leaving (65) between 7:00 and 22:00. */
    private Object carpoolCheck(Req r) throws Exception {
        if (r.user() == null) return Routes.noLogin(r);
        boolean pickUp = !"65".equals(r.p("serviceTypeId"));
        Map<String, Object> f = flight(r.p("planeNumber"), r.p("flightDate"), r.p("cityId"), pickUp);
        if (f == null) return Routes.fail(r, "未查询到该航班信息");
        SimpleDateFormat full = fmt("yyyy-MM-dd HH:mm:ss");
        Date at = full.parse(String.valueOf(f.get(pickUp ? "arrDate" : "planDate")));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
        cal.setTime(at);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        long estimate = at.getTime() + (pickUp ? 30 : -150) * 60000L;
        String[] dep = String.valueOf(f.get("depLocation")).split(","), arr = String.valueOf(f.get("arrLocation")).split(",");
        return Routes.ok(r, Routes.map("isCarpool", hour >= 7 && hour < 22 ? 1 : 0, "depAddress", f.get("flightDepAirport"),
                "arrAddress", f.get("flightArrAirport"), "depLocationLo", dep[0], "depLocationLa", dep[1],
                "arrLocationlo", arr[0], "arrLocationLa", arr[1], "carPoolEstimateTime", String.valueOf(estimate)));
    }

    // ---- orders ----

    /** The order data keys OrderRoutes uses, from the submit parameters. */
    private Order place(Req r, User u, int status, String groupIds) {
        double sLat = OrderRoutes.num(r.p("common_bookingStartPointLa")), sLng = OrderRoutes.num(r.p("common_bookingStartPointLo"));
        double eLat = OrderRoutes.num(r.p("common_bookingEndPointLa")), eLng = OrderRoutes.num(r.p("common_bookingEndPointLo"));
        String[] group = OrderRoutes.group(groupIds);
        double[] rt = eLat == 0 ? new double[]{0, 0} : OrderRoutes.route(sLat, sLng, eLat, eLng);
        Order o = state.newOrder(u.customerId, status, "-1".equals(r.p("payFlag")));
        o.data.putAll(Routes.map("serviceTypeId", r.p("serviceTypeId", "1"), "cityId", r.p("cityId"), "groupId", group[0],
                "groupName", group[1], "bookingDate", OrderRoutes.bookingSeconds(r),
                "bookingStartAddr", r.p("bookingStartAddr"), "bookingEndAddr", r.p("bookingEndAddr"),
                "startLat", sLat, "startLng", sLng, "endLat", eLat, "endLng", eLng,
                "estimatedId", r.p("estimatedId"), "estimatedAmount", r.p("estimatedAmount", OrderRoutes.yuan(OrderRoutes.fare(group, rt[0], rt[1]))),
                "mileage", String.format("%.1f", rt[0]), "duration", String.valueOf((int) rt[1]),
                "riderName", r.p("riderName", u.name), "riderPhone", r.p("riderPhone", u.phone), "payFlag", r.p("payFlag"),
                "couponId", r.p("couponId"), "sceneId", r.p("sceneId"), "viaList", r.p("viaList"), "dispatching", false));
        vias(u).clear();
        return o;
    }

    /** OrderResult: returnCode 1 placed (car-pool orders wait for fellow passengers, status 10), 0 with the reason refused. */
    private Object airportOrder(Req r, boolean carpool) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        boolean pickUp = r.path.contains("MeetingPlane") || r.path.contains("meetingPlane");
        String airline = r.p("airlineNum");
        if (OrderRoutes.num(r.p("common_bookingStartPointLa")) == 0 || OrderRoutes.num(r.p("common_bookingEndPointLa")) == 0
                || r.p("groupIds").isEmpty()) return Routes.flat(0, "请完善上下车地点和车型");
        if (pickUp && (airline.isEmpty() || "-1".equals(airline))) return Routes.flat(0, "请输入航班号");
        Order o = place(r, u, carpool ? CARPOOL_WAITING : OrderRoutes.WAIT_DRIVER, r.p("groupIds"));
        o.data.putAll(Routes.map("serviceTypeId", carpool ? (pickUp ? "63" : "65") : (pickUp ? "3" : "5"),
                "airlineNum", airline, "airlineDate", r.p("airlineDate"), "planDate", r.p("planDate"), "depCode", r.p("depCode"),
                "arrCode", r.p("arrCode"), "laterMinute", r.p("laterMinute"), "isCarpooling", carpool ? 1 : 0,
                "luggageCount", r.p("luggageCount", "0"), "latestEnterPoolTime", r.p("latestEnterPoolTime")));
        Map<String, Object> m = Routes.flat(1, "下单成功");
        m.putAll(Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "serviceType", Integer.parseInt(String.valueOf(o.data.get("serviceTypeId"))),
                "maxReleaseTime", 300));
        return m;
    }

    /** BaseResp&lt;CarpoolDetailBean&gt; of a car-pool order. */
    private Object carpoolDetail(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo"));
        if (o == null) return Routes.fail(r, "订单不存在");
        Map<String, Object> d = o.data;
        String last = String.valueOf(d.get("latestEnterPoolTime"));
        // num: the riders already in this pool, i.e. the car-pool orders of the same flight, day and service still waiting.
        int riders = 0;
        for (Order p : state.orders()) {
            boolean same = true;
            for (String k : new String[]{"airlineNum", "airlineDate", "serviceTypeId"}) same &= String.valueOf(d.get(k)).equals(String.valueOf(p.data.get(k)));
            if (same && p.status() == CARPOOL_WAITING) riders++;
        }
        return Routes.ok(r, Routes.map("orderId", o.orderId, "orderNo", o.orderNo, "status", String.valueOf(o.status()),
                "cityId", d.get("cityId"), "groupId", d.get("groupId"), "num", String.valueOf(riders), "serviceType", d.get("serviceTypeId"),
                "bookingStartAddr", d.get("bookingStartAddr"), "bookingEndAddr", d.get("bookingEndAddr"), "airlineNo", d.get("airlineNum"),
                "redTime", "", "lastTime", "null".equals(last) ? "" : last, "contentDesc", "正在为您匹配同行乘客，拼成后将为您派车"));
    }

    // ---- daily hire ----

    /** Package of service type 6 (all day) or 7 (half day): hours and kilometres. */
    private static int[] dailyPackage(String serviceType) {
        return "7".equals(serviceType) ? new int[]{4, 50} : new int[]{8, 100};
    }

    /** DailyComboResponse: the all-day and half-day packages. */
    private Object dailyPackages(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        return Routes.map("returnCode", 0, "msg", "成功", "allDayTitle", "全日租", "halfDayTitle", "半日租",
                "allDay", java.util.Arrays.asList("套餐含8小时100公里", "超出部分按时长和里程另计"),
                "halfDay", java.util.Arrays.asList("套餐含4小时50公里", "超出部分按时长和里程另计"));
    }

    /** EstimateFeeResponse of a daily-hire package per car group. */
    private Object dailyEstimate(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        int[] pack = dailyPackage(r.p("serviceType"));
        List<Object> list = new ArrayList<>();
        for (String g : OrderRoutes.CAR_GROUPS) {
            String[] f = g.split("\\|");
            double total = OrderRoutes.fare(f, pack[1], pack[0] * 60);
            List<Object> detail = Collections.<Object>singletonList(Routes.map("desc", String.format("套餐费（%d小时%d公里）", pack[0], pack[1]),
                    "para", OrderRoutes.yuan(total) + "元"));
            list.add(Routes.map("groupId", f[0], "groupName", f[1], "modelName", f[1], "modelId", f[0], "ruleId", "R" + f[0],
                    "amount", OrderRoutes.yuan(total), "baseFee", OrderRoutes.yuan(total), "couponAmount", "0", "couponId", "",
                    "couponsId", 0, "couponTxt", "", "discounts", "", "discountDesc", "", "payDetailKey", "", "extraFree", "0",
                    "estimatedId", "D" + f[0] + "-" + pack[0], "deposit", "0", "isBaseOut", 0, "detail", detail));
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        m.putAll(Routes.map("mileage", String.valueOf(pack[1]), "distance", String.valueOf(pack[1]),
                "duration", String.valueOf(pack[0] * 60), "costTime", String.valueOf(pack[0] * 60), "estimated", list));
        return m;
    }

    /** DailyOrderResponse: returnCode 1 with orderNo/orderId, else the reason. */
    private Object dailyOrder(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String groups = r.p("groupIds", r.p("groups"));
        if (OrderRoutes.num(r.p("common_bookingStartPointLa")) == 0 || groups.isEmpty()) return Routes.flat(5, "请完善上车地点和车型");
        Order o = place(r, u, OrderRoutes.WAIT_DRIVER, groups);
        int[] pack = dailyPackage(r.p("serviceTypeId"));
        // The app sends the package's deposit as estimatedAmount (0 when the company pays); the order's estimate is the package fare.
        o.data.put("estimatedAmount", OrderRoutes.yuan(OrderRoutes.fare(OrderRoutes.group(groups), pack[1], pack[0] * 60)));
        o.data.putAll(Routes.map("mileage", String.valueOf(pack[1]), "duration", String.valueOf(pack[0] * 60)));
        Map<String, Object> m = Routes.flat(1, "下单成功");
        m.putAll(Routes.map("orderNo", o.orderNo, "orderId", o.orderId, "serviceType", (int) OrderRoutes.num(r.p("serviceTypeId", "6")),
                "cancelCount", "0", "restrictedHours", "", "authorizeQuota", ""));
        return m;
    }

    /** DailyPullOrderInfo of a daily order (mainOrderNo): 154 with the drivers of its car group found while it waits, 164 cancelled. */
    private Object dailyPoll(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = state.order(r.p("mainOrderNo", r.p("mainOrderId")));
        if (o == null || o.status() == OrderRoutes.CANCELED) return Routes.flat(164, "订单已取消");
        List<Object> groups = Collections.singletonList(Routes.map("groupCount", 1,
                "driverGroupId", (int) OrderRoutes.num(String.valueOf(o.data.get("groupId"))), "driverGroupName", o.data.get("groupName")));
        Map<String, Object> m = Routes.flat(154, "已为您找到司机");
        m.putAll(Routes.map("mainOrderId", o.orderId, "waitTimes", 0, "remainingTimes", 0, "driversCount", "1", "otherDrivers", "0",
                "groups", groups, "hadGroups", groups));
        return m;
    }

    /**
     * BaseResp&lt;DialyAcceptOrderBean&gt;: the found driver takes the waiting daily order (orderNo) as a sub-order of it
     * (mainOrderNo; status 20, pushed), whose car the order then shows; 162 once taken, 164 once cancelled.
     */
    private Object dailyAccept(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = state.order(r.p("orderNo"));
        if (o == null || o.status() == OrderRoutes.CANCELED) return Routes.env(164, "订单已失效", null);
        if (o.status() != OrderRoutes.WAIT_DRIVER) return Routes.env(162, "订单已被接单", null);
        Order sub = state.newOrder(u.customerId, OrderRoutes.WAIT_DRIVER, o.orderNo.startsWith("B"));
        sub.data.putAll(o.data);
        sub.data.put("mainOrderNo", o.orderNo);
        TripRoutes.advance(state, sub.orderNo);
        for (String k : new String[]{"driverId", "driverName", "driverPhone", "licensePlates", "modelDetail", "color", "driverScore"}) {
            o.data.put(k, sub.data.get(k));
        }
        state.setOrderStatus(o, TripRoutes.ACCEPTED);
        return Routes.ok(r, Routes.map("subOrderId", sub.orderId, "subOrderNo", sub.orderNo));
    }

    // ---- home templates and scenes ----

    private static List<Object> carGroups() {
        List<Object> l = new ArrayList<>();
        for (String g : OrderRoutes.CAR_GROUPS) l.add(Routes.map("carGroupId", Integer.parseInt(g.split("\\|")[0]), "carGroupName", g.split("\\|")[1]));
        return l;
    }

    /** The rules of a scene of the home's official car use (template 4: every service type incl. airport and car-pool) or
     *  daily hire (template 6/7, as charteredData); AccountRoutes answers the scene requests with it. */
    static Object sceneRules(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String tid = r.p("templateId", "4"), cityId = r.p("cityId", "1");
        if ("6".equals(tid) || "7".equals(tid)) {
            List<Object> types = new ArrayList<>();
            types.add(Routes.map("charteredServiceTypeId", 6, "charteredServiceTypeName", "日租", "remarkName", "套餐说明",
                    "remarkContent", java.util.Arrays.asList("套餐含8小时100公里")));
            types.add(Routes.map("charteredServiceTypeId", 7, "charteredServiceTypeName", "半日租", "remarkName", "套餐说明",
                    "remarkContent", java.util.Arrays.asList("套餐含4小时50公里")));
            return Routes.ok(r, Routes.map("charteredData", Routes.map("charteredSceneId", r.p("sceneId"), "charteredUserSceneId", r.p("sceneId"),
                    "charteredStartCityId", cityId, "charteredSameCity", 0, "charteredIsRiderPassenger", 1,
                    "charteredServiceList", types, "charteredCarGroup", carGroups())));
        }
        String[] ids = {"1|立即用车", "2|预约用车", "3|接机", "5|送机", "63|拼车接机", "65|拼车送机"};
        List<Object> types = new ArrayList<>();
        for (String s : ids) types.add(Routes.map("serviceTypeId", Integer.parseInt(s.split("\\|")[0]), "serviceTypeName", s.split("\\|")[1]));
        return Routes.ok(r, Routes.map("sceneId", r.p("sceneId"), "userSceneId", r.p("sceneId"), "templateId", Integer.parseInt(tid),
                "sameCity", 0, "travelCityId", cityId, "isRiderPassenger", 1, "serviceType", types, "carGroup", carGroups(),
                "cityUseCarGroup", carGroups(), "projectNoDict", 0, "showThirdCar", 1));
    }

    // ---- way points ----

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> vias(User u) {
        u.extra.putIfAbsent("viaPoints", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        return (List<Map<String, Object>>) u.extra.get("viaPoints");
    }

    private static List<Object> viaJson(List<Map<String, Object>> vias, String group) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : vias) {
            if (group.equals(v.get("group"))) list.add(Routes.map("viaId", v.get("id"), "viaPoint", v.get("viaPoint"), "viaAddress", v.get("viaAddress")));
        }
        return list;
    }

    /** BaseResp&lt;List&lt;ViaListBean&gt;&gt;: the new points get a viaId; answers every saved point of this order (couponId). */
    private Object addVia(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        JsonElement j;
        try {
            j = new JsonParser().parse(r.p("viaList"));
        } catch (RuntimeException e) {
            j = null;
        }
        if (j == null || !j.isJsonArray() || j.getAsJsonArray().size() == 0) return Routes.fail(r, "请选择途经点");
        JsonArray arr = j.getAsJsonArray();
        if (vias(u).size() + arr.size() > 3) return Routes.fail(r, "最多可添加3个途经点");
        for (JsonElement e : arr) {
            String point = e.getAsJsonObject().has("viaPoint") ? e.getAsJsonObject().get("viaPoint").getAsString() : "";
            String address = e.getAsJsonObject().has("viaAddress") ? e.getAsJsonObject().get("viaAddress").getAsString() : "";
            if (point.isEmpty()) return Routes.fail(r, "途经点缺少位置");
            vias(u).add(state.record("group", r.p("couponId"), "viaPoint", point, "viaAddress", address));
        }
        return Routes.ok(r, viaJson(vias(u), r.p("couponId")));
    }

    private Object editVia(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        for (Map<String, Object> v : vias(u)) {
            if (v.get("id").equals(r.p("viaId"))) {
                v.put("viaPoint", r.p("viaPoint", String.valueOf(v.get("viaPoint"))));
                v.put("viaAddress", r.p("viaAddress", String.valueOf(v.get("viaAddress"))));
                return Routes.ok(r, viaJson(vias(u), String.valueOf(v.get("group"))));
            }
        }
        return Routes.fail(r, "途经点不存在");
    }

    private Object deleteVia(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String id = r.p("viaId");
        return vias(u).removeIf(v -> v.get("id").equals(id)) ? Routes.ok(r, viaJson(vias(u), r.p("couponId"))) : Routes.fail(r, "途经点不存在");
    }
}
