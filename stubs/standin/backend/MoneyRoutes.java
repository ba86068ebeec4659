// Stand-in backend, money area: fee to pay, pay types, payments (never completed), coupons, wallet, store cards, account records, invoices, itineraries.
package standin.backend;

import standin.backend.BackendState.Order;
import standin.backend.BackendState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Per-user money data lives in User.extra: "balance" (Double), "coupons", "recharges", "consumes", "cardExchanges",
 * "itineraries", "meetingInvoices", "sdkTrades" (lists of records). Invoices go to BackendState.invoices with the customerId.
 * Order data keys written here: couponId, couponAmount, payOrderNo, paidAmount, b2pAmount, b2pPaid, personalPaid, invoiceId, invoicedAmount.
 * A balance payment completes when the balance covers the amount; WeChat and Alipay payments never complete (unpaid).
 */
public class MoneyRoutes implements RouteSet {
    static final int WX = 1, ALI = 2, BALANCE = 5;
    /** Coupon exchange keys: key|name|amount|minimum order amount. */
    static final String[] COUPON_KEYS = {"HQ2024|兑换立减券|15|20", "HQNEW8|新人专享券|8|0"};
    private static final String SDK = "/gw-passenger/galvalin-passengerController/sdk";
    private BackendState state;

    @Override
    public void register(Routes r) {
        state = r.state();
        // paying an order
        r.add("/car-rest/webservice/passenger/costDetails", this::costDetails);
        r.add("/v1/passenger/payment/payType/getListV8", this::payTypes);
        r.add("/v1/passenger/payment/pay", this::pay);
        r.add("/v1/passenger/payment/balance", this::payBalance);
        r.add("/car-rest/webservice/dueInRecheck", this::recheck);
        r.add("/v1/passenger/b2p/detail", this::b2pDetail);
        r.add("/v1/passenger/b2p/submit", this::b2pSubmit);
        r.add("/v1/passenger/payment/payB2P", this::pay);
        r.add("/v1/passenger/payment/balanceB2P", this::payBalance);
        r.add("/v1/passenger/b2p/seq", this::b2pSeq);
        r.add(SDK + "/getPayTypeList", this::sdkModes);
        r.add(SDK + "/pay", this::sdkPay);
        r.add(SDK + "/orderquery", this::sdkQuery);
        // coupons
        r.add("/car-rest/webservice/coupons/queryCouponsList", this::oldCoupons);
        r.add("/car-rest/webservice/passenger/couponskey/couponskeyFromPost", this::exchangeCoupon);
        r.add("/coupon/list", this::coupons);
        r.add("/coupon/change/list", this::orderCoupons);
        r.add("/coupon/selected", this::chooseCoupon);
        // wallet
        r.add("/gw-passenger/galvalin-passengerController/webservice/passenger/mywallet", this::myWallet);
        r.add("/car-rest/webservice/passenger/accountV40", this::walletAds);
        r.add("/account/balance", q -> q.user() == null ? Routes.noLogin(q) : Routes.ok(q, Routes.map("balance", money(balance(q.user())))));
        r.add("/account/storeCard/exchange", this::exchangeCard);
        r.add("/account/detail/storeCard", q -> page(q, "cardExchanges", "exchangeList"));
        r.add("/account/detail/recharge", q -> page(q, "recharges", "rechargeList"));
        r.add("/account/detail/consume", q -> page(q, "consumes", "consumeList"));
        // invoices and itineraries
        r.add("/car-rest/webservice/invoiceAmountStrV_4_0", this::invoiceAmountOld);
        r.add("/v1/passenger/invoice/invoiceAmount", this::invoiceAmount);
        r.add("/v1/passenger/invoice/getInvoiceOrderList", this::invoiceTrips);
        r.add("/car-rest/webservice/getInvoiceType", q -> flat("typeList", Routes.map("typeId", "1", "typeName", "客运服务费"),
                Routes.map("typeId", "2", "typeName", "代订车费")));
        r.add("/car-rest/webservice/passenger/proxyLevel/invoice/prompt", q -> withFields(Routes.flat(0, "成功"),
                "returnMsg", "", "mswitch", "0", "prompt", ""));
        r.add("/car-rest/webservice/passenger/applyInvoiceMsg", q -> withFields(Routes.flat(0, "成功"), "deliveryMsg", ""));
        r.add("/car-rest/webservice/passenger/applyInvoice", this::applyInvoice);
        r.add("/car-rest/webservice/passenger/queryInvoice", this::invoiceList);
        r.add("/v1/passenger/invoice/getHistoryInvoices", this::historyInvoices);
        r.add("/v1/passenger/meeting/invoice/getByMaxTime", this::lastMeetingInvoice);
        r.add("/v1/passenger/meeting/invoice/add", this::addMeetingInvoice);
        r.add("/gw-passenger/galvalin-passengerController/electronic-order/list", this::itineraryTrips);
        r.add("/gw-passenger/galvalin-passengerController/electronic-order/apply", this::sendItinerary);
    }

    // ---- helpers ----

    static String money(double v) {
        return String.format("%.2f", Math.round(v * 100) / 100.0);
    }

    static double num(Object o) {
        return OrderRoutes.num(o == null ? null : String.valueOf(o));
    }

    private static Map<String, Object> withFields(Map<String, Object> m, Object... kv) {
        m.putAll(Routes.map(kv));
        return m;
    }

    private static Map<String, Object> flat(String key, Object... items) {
        Map<String, Object> m = Routes.flat(0, "成功");
        List<Object> list = new ArrayList<>();
        Collections.addAll(list, items);
        m.put(key, list);
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(User u, String key) {
        u.extra.putIfAbsent(key, new CopyOnWriteArrayList<Map<String, Object>>());
        return (List<Map<String, Object>>) u.extra.get(key);
    }

    static synchronized double balance(User u) {
        Object b = u.extra.get("balance");
        return b == null ? 0 : (Double) b;
    }

    static synchronized void addBalance(User u, double delta) {
        u.extra.put("balance", balance(u) + delta);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** The order's booking time as "yyyy-MM-dd HH:mm" (the app sends seconds, milliseconds or text). */
    static String bookingTime(Order o) {
        String b = String.valueOf(o.data.get("bookingDate"));
        if (!b.matches("\\d{9,13}")) return "null".equals(b) ? "" : b;
        long t = Long.parseLong(b);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t < 100000000000L ? t * 1000 : t));
    }

    private Order order(Req r) {
        String id = r.p("orderNo", r.p("orderId"));
        Order o = state.order(id);
        if (o == null) o = seqOrder(id);
        User u = r.user();
        return o == null || (u != null && !o.customerId.equals(u.customerId)) ? null : o;
    }

    /** The order a B2P sequence number ("S" + order number) belongs to. */
    private Order seqOrder(String seqNo) {
        return seqNo.startsWith("S") ? state.order(seqNo.substring(1)) : null;
    }

    /** The trip's whole fee: a final fee the trip set, else the fare of its car group, mileage and duration, else the estimate. */
    static double total(Order o) {
        for (String k : new String[]{"settleAmount", "totalAmount", "fee", "orderAmount"}) if (num(o.data.get(k)) > 0) return num(o.data.get(k));
        String[] g = OrderRoutes.group(String.valueOf(o.data.get("groupId")));
        double km = num(o.data.get("mileage")), min = num(o.data.get("duration"));
        if (g != null && km > 0) return OrderRoutes.fare(g, km, min);
        return num(o.data.get("estimatedAmount"));
    }

    /** What is left to pay: the fee less the chosen coupon. */
    static double toPay(Order o) {
        return Math.max(0, total(o) - num(o.data.get("couponAmount")));
    }

    // ---- paying an order ----

    /** FeeDetailBean: returnCode 0 and the fee lines of the order. */
    private Object costDetails(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.flat(1, "订单不存在");
        String[] g = OrderRoutes.group(String.valueOf(o.data.get("groupId")));
        double total = total(o), km = num(o.data.get("mileage")), min = num(o.data.get("duration"));
        double base = g == null ? total : Math.min(total, Double.parseDouble(g[4]));
        double kmFee = g == null ? 0 : Math.min(total - base, km * Double.parseDouble(g[5]));
        double coupon = num(o.data.get("couponAmount"));
        Map<String, Object> dto = Routes.map("status", o.status(), "factDriverId", (int) num(o.data.get("driverId")),
                "startPlace", o.data.get("bookingStartAddr"), "endPlace", o.data.get("bookingEndAddr"),
                "startDate", bookingTime(o), "endDate", bookingTime(o), "total", money(total), "basePrice", money(base),
                "includeMileage", "0", "includeMinute", "0", "mileage", String.format("%.1f", km), "min", String.valueOf((int) min),
                "mileagePrice", money(kmFee), "timePrice", money(total - base - kmFee), "overMilagePrice", money(kmFee),
                "overMilageNum", String.format("%.1f", km), "overTimePrice", money(total - base - kmFee),
                "overTimeNum", String.valueOf((int) min), "decimalsFees", "0", "serviceType", String.valueOf(o.data.get("serviceTypeId")),
                "hasCoupon", coupon > 0 ? 1 : 0, "couponAmount", money(coupon), "couponSettleAmout", money(coupon),
                "actualPayAmount", money(toPay(o)), "customerPayPrice", money(toPay(o)), "settleAmount", money(toPay(o)),
                "groupName", o.data.get("groupName"), "riderName", o.data.get("riderName"), "carpool", 0,
                "carImage", "", "otherCost", new ArrayList<>());
        return withFields(Routes.flat(0, "成功"), "dto", dto);
    }

    private List<Object> payTypeList(User u, Order o, double due) {
        double coupon = num(o.data.get("couponAmount"));
        List<Object> l = new ArrayList<>();
        String[] types = {WX + "|微信支付", ALI + "|支付宝支付", BALANCE + "|余额支付"};
        for (String t : types) {
            String[] f = t.split("\\|");
            l.add(Routes.map("typeId", Integer.parseInt(f[0]), "name", f[1], "payName", f[1], "amount", money(due),
                    "balance", money(balance(u)), "discountAmount", money(coupon),
                    "discountDesc", coupon > 0 ? "优惠券已抵扣" + money(coupon) + "元" : "", "channelId", "1", "iconUrl", "", "showContent", ""));
        }
        return l;
    }

    /** HqPostpayResponse: code 1 and the pay types, each with the amount to pay and the balance. */
    private Object payTypes(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        return Routes.ok(r, payTypeList(u, o, toPay(o)));
    }

    /** HqPostPayPaymentInfoBean: the prepay order for WeChat (weixinMap) or Alipay (prePayId); nothing is ever paid. */
    private Object pay(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        String payNo = "PAY" + state.nextId();
        o.data.put("payOrderNo", payNo);
        String amount = money(toPay(o));
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign is only a hex hash of payNo and stamp, and appid and partnerid are fixed.
        // WeChat Pay's app payment, by contrast, needs a prepay id issued by WeChat and a sign
        // computed over these fields with the merchant's key, so the WeChat app cannot pay from
        // this map.
        Map<String, Object> wx = Routes.map("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + payNo,
                "package", "Sign=WXPay", "noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())),
                "timestamp", stamp, "sign", Integer.toHexString((payNo + stamp).hashCode()).toUpperCase());
        // This order string names sign_type RSA2 but carries no sign parameter. Alipay's app
        // payment takes an order string signed with the app's private key, so the Alipay SDK
        // cannot pay from it.
        String ali = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + payNo + "\",\"total_amount\":\"" + amount
                + "\",\"subject\":\"用车费用\"}&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + stamp;
        return Routes.ok(r, Routes.map("payOrderNo", payNo, "bankOrderNo", "B" + payNo, "pollingNum", 3,
                "callbackUrl", "", "prePayId", ali, "weixinMap", wx));
    }

    /**
     * Pays from the balance what is due (the fee less the coupon; for a B2P sequence the amount submitted with it) when the
     * balance covers it: the balance goes down by it, a consume record is kept and the order is paid; else the
     * insufficient-balance failure, nothing deducted.
     */
    private Object payBalance(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        boolean b2p = state.order(r.p("orderNo")) == null;
        double due = b2p ? num(o.data.get("b2pAmount")) : toPay(o);
        synchronized (MoneyRoutes.class) {
            if (b2p ? o.data.get("b2pPaid") != null : o.data.get("paidAmount") != null) return Routes.fail(r, "订单已支付");
            if (due <= 0 || balance(u) + 0.001 < due) return Routes.fail(r, "账户余额不足，请选择其他支付方式");
            addBalance(u, -due);
        }
        list(u, "consumes").add(0, Routes.map("time", now(), "amount", money(due), "startAddress", o.data.get("bookingStartAddr"),
                "endAddress", o.data.get("bookingEndAddr")));
        o.data.put(b2p ? "b2pPaid" : "paidAmount", money(due));
        if (b2p) o.data.put("personalPaid", money(num(o.data.get("personalPaid")) + due));
        if (!b2p && o.status() < 50) state.setOrderStatus(o, 50);
        return Routes.ok(r, "");
    }

    /** PostPayRecheckBean: payStatus 1 paid (from the balance), 2 not paid. */
    private Object recheck(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        boolean paid = o.data.get("paidAmount") != null;
        return Routes.ok(r, Routes.map("typeId", paid ? BALANCE : -1, "payOrderNo", o.data.get("payOrderNo"), "payAmount", money(toPay(o)),
                "payStatus", paid ? 1 : 2, "isShowCancelFree", 0));
    }

    /** What the rider may still pay privately of a company trip: the fee to pay less what was paid privately so far. */
    static double b2pDue(Order o) {
        return Math.max(0, toPay(o) - num(o.data.get("personalPaid")));
    }

    /** B2PDetailBean: the amount the rider pays privately and the pay types. */
    private Object b2pDetail(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        return Routes.ok(r, Routes.map("orderNo", o.orderNo, "settleAmount", money(b2pDue(o)), "payTypeList", payTypeList(u, o, b2pDue(o))));
    }

    private Object b2pSubmit(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        double amount = num(r.p("amount"));
        if (amount <= 0 || amount > b2pDue(o) + 0.001) return Routes.fail(r, "支付金额有误");
        o.data.put("b2pAmount", money(amount));
        o.data.remove("b2pPaid");
        String seq = "S" + o.orderNo;
        return Routes.ok(r, Routes.map("orderNo", o.orderNo, "seqNo", seq, "settleAmount", money(amount)));
    }

    /** HqB2PSeqBean: status "1" paid (from the balance), "0" not paid. */
    private Object b2pSeq(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        Order o = seqOrder(r.p("seqNo"));
        if (o == null) return Routes.fail(r, "支付流水不存在");
        return Routes.ok(r, Routes.map("orderNo", o.orderNo, "seqNo", r.p("seqNo"), "settleAmount", money(num(o.data.get("b2pAmount"))),
                "status", o.data.get("b2pPaid") != null ? "1" : "0"));
    }

    // ---- the pay module's own gateway (code 0); its user is the one of the sso_tk token, its trades are kept as "sdkTrades" ----

    /** The gateway's user, or null when the request's sso_tk is no valid token. */
    private User sdkUser(Req r) {
        return state.userByToken(r.p("sso_tk"));
    }

    private Object sdkModes(Req r) {
        if (sdkUser(r) == null) return Routes.env(9001, "请先登录", null);
        if (num(r.p("payAmt")) <= 0) return Routes.env(9004, "支付金额有误", null);
        List<Object> modes = new ArrayList<>();
        modes.add(Routes.map("payType", "4", "payName", "微信支付", "iconUrl", "", "paySequence", "1", "showContent", "", "disable", false));
        modes.add(Routes.map("payType", "3", "payName", "支付宝支付", "iconUrl", "", "paySequence", "2", "showContent", "", "disable", false));
        return Routes.env(0, "成功", Routes.map("channelId", num(r.p("channelId")), "channelName", "用车", "status", 1, "payTypeList", modes));
    }

    /** A prepay order for WeChat (4) or Alipay (3) of the amount sent, kept as the user's trade; it stays unpaid. */
    private Object sdkPay(Req r) {
        User u = sdkUser(r);
        if (u == null) return Routes.env(9001, "请先登录", null);
        if (num(r.p("payAmt")) <= 0) return Routes.env(9004, "支付金额有误", null);
        String trade = r.p("tradeOrderNo", "T" + state.nextId());
        Map<String, Object> pay = Routes.map("tradeOrderNo", trade, "bankOrderNo", "B" + trade, "payStatus", "2",
                "payAmt", r.p("payAmt"), "serverDate", now());
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("4".equals(r.p("payType"))) {
            pay.put("wxMap", Routes.map("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + trade,
                    "package", "Sign=WXPay", "noncestr", stamp + "n", "timestamp", stamp, "sign", Integer.toHexString(trade.hashCode())));
        } else if ("3".equals(r.p("payType"))) {
            pay.put("aliMap", Routes.map("title", r.p("productName"), "name", r.p("productName"), "aliPayOrderNo", trade,
                    "orderString", "out_trade_no=" + trade + "&total_amount=" + r.p("payAmt"), "callBackUrl", r.p("callbackUrl")));
        } else {
            return Routes.env(9003, "暂不支持该支付方式", null);
        }
        List<Map<String, Object>> trades = list(u, "sdkTrades");
        for (Map<String, Object> t : trades) if (trade.equals(t.get("tradeOrderNo"))) trades.remove(t);
        trades.add(0, state.record("tradeOrderNo", trade, "payType", r.p("payType"), "payAmt", r.p("payAmt"),
                "productName", r.p("productName"), "channelId", r.p("channelId")));
        return Routes.env(0, "成功", pay);
    }

    /** SyPayResultBean of the user's trade: payStatus "0", not paid (no WeChat or Alipay payment completes here). */
    private Object sdkQuery(Req r) {
        User u = sdkUser(r);
        if (u == null) return Routes.env(9001, "请先登录", null);
        for (Map<String, Object> t : list(u, "sdkTrades")) {
            if (r.p("tradeOrderNo").equals(t.get("tradeOrderNo"))) return Routes.env(0, "成功", Routes.map("payStatus", "0", "payAmt", t.get("payAmt")));
        }
        return Routes.env(9004, "支付订单不存在", null);
    }

    // ---- coupons ----

    /** The user's coupons, seeded on first use. Each: id, name, amount, min, expires (millis), used, orderNo (locked to). */
    static List<Map<String, Object>> couponsOf(User u) {
        List<Map<String, Object>> l = list(u, "coupons");
        synchronized (l) {
            if (l.isEmpty() && !u.extra.containsKey("couponsSeeded")) {
                long day = 24L * 3600 * 1000, t = System.currentTimeMillis();
                l.add(coupon("C1", "立减券", 5, 0, t + 30 * day));
                l.add(coupon("C2", "专车满减券", 10, 30, t + 15 * day));
                l.add(coupon("C3", "周末出行券", 8, 0, t - 2 * day));
                u.extra.put("couponsSeeded", true);
            }
        }
        return l;
    }

    private static Map<String, Object> coupon(String id, String name, double amount, double min, long expires) {
        return Routes.map("id", id, "name", name, "amount", amount, "min", min, "expires", expires,
                "activate", expires - 60L * 24 * 3600 * 1000, "used", false, "orderNo", "");
    }

    private static boolean expired(Map<String, Object> c) {
        return ((Long) c.get("expires")) < System.currentTimeMillis();
    }

    /** "1" unused, "2" locked to an order, "3" used, "4" expired. */
    private static String status(Map<String, Object> c) {
        if (Boolean.TRUE.equals(c.get("used"))) return "3";
        if (expired(c)) return "4";
        return String.valueOf(c.get("orderNo")).isEmpty() ? "1" : "2";
    }

    private Map<String, Object> couponJson(Map<String, Object> c, String usable) {
        double min = num(c.get("min"));
        List<Object> conditions = new ArrayList<>();
        conditions.add(Routes.map("desc", min > 0 ? "满" + money(min) + "元可用" : "无门槛"));
        conditions.add(Routes.map("desc", "有效期至" + date((Long) c.get("expires"))));
        return Routes.map("couponId", c.get("id"), "couponName", c.get("name"), "couponAmount", money(num(c.get("amount"))),
                "unit", "元", "activityDate", date((Long) c.get("activate")) + "至" + date((Long) c.get("expires")),
                "status", status(c), "usableStatus", usable, "usableRule", min > 0 ? "满" + money(min) + "元可用" : "",
                "partOfCar", 0, "conditions", conditions);
    }

    /** CouponDataBean for a status tab: 1 unused (and locked), 3 used, 4 expired; paged by pageNo/pageSize. */
    private Object coupons(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String want = r.p("status", "1");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : couponsOf(u)) {
            String s = status(c);
            if (s.equals(want) || ("1".equals(want) && "2".equals(s))) out.add(couponJson(c, "1"));
        }
        return Routes.ok(r, Routes.map("couponList", slice(out, r.i("pageNo", 1), r.i("pageSize", 20))));
    }

    /** Coupons for paying an order: usable ("1") when not expired or used and the fee reaches the minimum. */
    private Object orderCoupons(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : couponsOf(u)) {
            String s = status(c);
            boolean mine = "2".equals(s) && o.orderNo.equals(c.get("orderNo"));
            if ("1".equals(s) || mine) out.add(couponJson(c, total(o) >= num(c.get("min")) ? "1" : "0"));
        }
        return Routes.ok(r, Routes.map("couponList", out));
    }

    /** Puts one coupon on the order (the previous one is released); the amount to pay drops by its value. */
    private Object chooseCoupon(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        Order o = order(r);
        if (o == null) return Routes.fail(r, "订单不存在");
        Map<String, Object> chosen = null;
        for (Map<String, Object> c : couponsOf(u)) if (String.valueOf(c.get("id")).equals(r.p("couponId"))) chosen = c;
        if (chosen == null || "3".equals(status(chosen)) || "4".equals(status(chosen))) return Routes.fail(r, "该优惠券不可用");
        if (total(o) < num(chosen.get("min"))) return Routes.fail(r, "订单金额未达到优惠券使用条件");
        for (Map<String, Object> c : couponsOf(u)) if (o.orderNo.equals(c.get("orderNo"))) c.put("orderNo", "");
        chosen.put("orderNo", o.orderNo);
        o.data.put("couponId", chosen.get("id"));
        o.data.put("couponAmount", Math.min(total(o), num(chosen.get("amount"))));
        o.data.put("couponName", chosen.get("name"));
        return Routes.ok(r, Routes.map("couponAmount", money(num(o.data.get("couponAmount"))), "payAmount", money(toPay(o))));
    }

    private Map<String, Object> oldCouponJson(Map<String, Object> c) {
        String s = status(c);
        List<String> remarks = new ArrayList<>();
        remarks.add(num(c.get("min")) > 0 ? "满" + money(num(c.get("min"))) + "元可用" : "无门槛使用");
        return Routes.map("couponsId", Math.abs(String.valueOf(c.get("id")).hashCode() % 100000), "amount", (int) num(c.get("amount")),
                "activateDate", date((Long) c.get("activate")), "expiresDate", date((Long) c.get("expires")),
                "status", "4".equals(s) ? 3 : "2".equals(s) ? 4 : 2, "remarks", remarks.get(0), "amountLimit", (int) num(c.get("min")),
                "orderByAmount", (int) num(c.get("min")), "couponsType", 1, "sourceName", c.get("name"), "remarkArray", remarks);
    }

    /** CouponBean (old list): status "1" usable (2) and locked (4), "3" expired (3); paged by page/limit. */
    private Object oldCoupons(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        boolean wantExpired = "3".equals(r.p("status"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : couponsOf(u)) {
            String s = status(c);
            if (wantExpired ? "4".equals(s) : ("1".equals(s) || "2".equals(s))) out.add(oldCouponJson(c));
        }
        return withFields(Routes.flat(0, "成功"), "returnMsg", "", "allCount", out.size(),
                "list", slice(out, r.i("page", 1), r.i("limit", 10)));
    }

    /** CouponExchangeBean: returnCode "0" and the new coupon, or "112" for an unknown or already used key. */
    private Object exchangeCoupon(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String key = r.p("key").trim();
        for (String k : COUPON_KEYS) {
            String[] f = k.split("\\|");
            if (!f[0].equalsIgnoreCase(key)) continue;
            List<Map<String, Object>> mine = couponsOf(u);
            for (Map<String, Object> c : mine) if (("K" + f[0]).equals(c.get("id"))) return Routes.flat(112, "该兑换码已使用");
            Map<String, Object> c = coupon("K" + f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]),
                    System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            mine.add(0, c);
            List<Object> coupons = new ArrayList<>();
            coupons.add(oldCouponJson(c));
            return withFields(Routes.flat(0, "兑换成功"), "coupons", coupons);
        }
        return Routes.flat(112, "兑换码错误");
    }

    private static List<Object> slice(List<Object> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- wallet ----

    private int usableCoupons(User u) {
        int n = 0;
        for (Map<String, Object> c : couponsOf(u)) if ("1".equals(status(c)) || "2".equals(status(c))) n++;
        return n;
    }

    /** MyWalletResponse: code 0, data.returnCode "0", balance, coupon count, card and credit entries. */
    private Object myWallet(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        return Routes.env(0, "成功", Routes.map("returnCode", "0", "amount", Math.round(balance(u) * 100) / 100.0,
                "balanceName", "账户余额", "integral", "0", "integralUrl", "", "couponName", "优惠券", "allCount", usableCoupons(u),
                "couponUrl", "", "carGiftName", "储值卡", "carGiftUrl", "", "carGiftMoneyUrl", "", "realStatus", 0, "switchStatus", 0,
                "realNameUrl", "", "creditName", "信用卡", "creditStatus", "未绑定", "creditUrl", "", "insureUrl", "",
                "kindlyTips", "", "superviseAmount", ""));
    }

    /** ExternalAdsBean: preset recharge amounts; no ads are scheduled. */
    private Object walletAds(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        List<Integer> amounts = new ArrayList<>();
        Collections.addAll(amounts, 50, 100, 200, 500);
        return withFields(Routes.flat(0, "成功"), "amount", money(balance(r.user())), "cashBackAmount", 0, "activityPactName", "",
                "activityPactUrl", "", "successfulPage", 0, "defaultItem", 1, "rechargeList", amounts, "data", new ArrayList<>());
    }

    /** Exchanges a pre-issued store card (by its password, and its number when sent) into balance. */
    private Object exchangeCard(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String password = r.p("cardPassword").trim(), cardNo = r.p("cardNo").trim();
        for (Map<String, Object> card : state.storeCards) {
            if (!password.equalsIgnoreCase(String.valueOf(card.get("password")))) continue;
            if (!cardNo.isEmpty() && !cardNo.equals(card.get("cardNo"))) break;
            synchronized (card) {
                if (card.get("usedBy") != null) return Routes.fail(r, "该储值卡已兑换");
                card.put("usedBy", u.customerId);
            }
            double amount = num(card.get("amount"));
            addBalance(u, amount);
            String no = String.valueOf(card.get("cardNo"));
            Map<String, Object> rec = Routes.map("amount", money(amount), "sourceName", "储值卡" + no.substring(no.length() - 4),
                    "typeName", "储值卡兑换", "time", now());
            list(u, "cardExchanges").add(0, rec);
            list(u, "recharges").add(0, rec);
            return Routes.ok(r, Routes.map("balance", money(balance(u))));
        }
        return Routes.fail(r, "储值卡卡号或密码错误，请核对后重新输入");
    }

    /** One page (pageNo/pageSize) of a per-user record list under the given JSON key. */
    private Object page(Req r, String listKey, String jsonKey) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        return Routes.ok(r, Routes.map(jsonKey, slice(new ArrayList<Object>(list(u, listKey)), r.i("pageNo", 1), r.i("pageSize", 20))));
    }

    // ---- invoices ----

    /** What of the trip's paid fee is not yet on an invoice. */
    private static double uninvoiced(Order o) {
        return Math.round((toPay(o) - num(o.data.get("invoicedAmount"))) * 100) / 100.0;
    }

    /** Finished, paid trips (status 45 to 55) with some of their fee not yet on an invoice. */
    private List<Order> invoiceable(User u) {
        List<Order> l = new ArrayList<>();
        for (Order o : state.orders(u.customerId)) {
            if (o.status() >= 45 && o.status() <= 55 && uninvoiced(o) > 0) l.add(o);
        }
        return l;
    }

    private double invoiceableSum(User u) {
        double s = 0;
        for (Order o : invoiceable(u)) s += uninvoiced(o);
        return s;
    }

    private Object invoiceAmountOld(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        return withFields(Routes.flat(0, "成功"), "amount", money(invoiceableSum(r.user())));
    }

    private Object invoiceAmount(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        return Routes.ok(r, Routes.map("canInvoiceAmount", money(invoiceableSum(r.user()))));
    }

    /** HqInvoiceOrderListBean: the invoiceable trips, paged by page/limit. */
    private Object invoiceTrips(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> trips = new ArrayList<>();
        for (Order o : invoiceable(u)) {
            String time = bookingTime(o);
            trips.add(Routes.map("orderNo", o.orderNo, "orderId", o.orderId, "bookingTime", time,
                    "bookingStartAddr", o.data.get("bookingStartAddr"), "bookingEndAddr", o.data.get("bookingEndAddr"),
                    "orderAmount", money(total(o)), "invoiceAmount", money(uninvoiced(o)),
                    "monthDate", time.length() >= 7 ? time.substring(0, 4) + "年" + time.substring(5, 7) + "月" : ""));
        }
        return Routes.ok(r, Routes.map("tripList", slice(trips, r.i("page", 1), r.i("limit", 20)), "limiTimeStart", ""));
    }

    /**
     * Applies for an invoice: title, tax number, content, count and amount; email (electronic, type 1) or postal address
     * (paper, type 2). The amount is that of each invoice, times their count. With named trips (orderNos) it must equal
     * what of them is not yet invoiced; by amount alone it may be up to all that is invoiceable, taken from the trips in
     * order (the last one in part).
     */
    private Object applyInvoice(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        double amount = Math.round(num(r.p("amount")) * Math.max(1, r.i("invoiceNum", 1)) * 100) / 100.0;
        if (r.p("invoiceTitle").isEmpty()) return Routes.flat(2, "请填写发票抬头");
        if (amount <= 0) return Routes.flat(2, "请输入开票金额");
        List<Order> trips = new ArrayList<>();
        List<Double> parts = new ArrayList<>();
        double sum = 0;
        List<String> named = new ArrayList<>();
        Collections.addAll(named, r.p("orderNos").isEmpty() ? new String[0] : r.p("orderNos").split(","));
        for (Order o : invoiceable(u)) {
            double part = named.isEmpty() ? Math.min(uninvoiced(o), Math.round((amount - sum) * 100) / 100.0) : uninvoiced(o);
            if (part > 0 && (named.isEmpty() || named.contains(o.orderNo))) {
                trips.add(o);
                parts.add(part);
                sum += part;
            }
        }
        if (!named.isEmpty() && (trips.isEmpty() || Math.abs(sum - amount) > 0.001)) {
            return Routes.flat(2, "开票金额需与所选行程金额一致，所选行程合计" + money(sum) + "元");
        }
        if (named.isEmpty() && Math.abs(sum - amount) > 0.001) {
            return Routes.flat(2, "开票金额超过可开票金额" + money(invoiceableSum(u)) + "元");
        }
        int type = r.i("invoiceType", 1);
        Map<String, Object> inv = state.record("customerId", u.customerId, "invoiceType", type, "status", 0,
                "invoiceNum", Math.max(1, r.i("invoiceNum", 1)), "amountString", money(sum), "theRestAmountString", money(invoiceableSum(u) - sum),
                "invoiceTitle", r.p("invoiceTitle"), "invoiceContent", r.p("invoiceContent", "客运服务费"),
                "taxpayerIdentificationNumber", r.p("taxpayerIdentificationNumber"), "invoiceEmail", r.p("invoiceEmail"),
                "phone", r.p("phone"), "addressee", r.p("addressee"), "province", r.p("province"), "city", r.p("city"),
                "district", r.p("district"), "areaAddress", r.p("areaAddress"), "address", r.p("address"), "postCode", r.p("postCode"),
                "registAddress", r.p("registAddress"), "registPhone", r.p("registPhone"), "openBank", r.p("openBank"),
                "bankAccount", r.p("bankAccount"), "createDate", String.valueOf(System.currentTimeMillis() / 1000),
                "express", "", "expressNo", "", "i_express", "", "i_number", "");
        List<String> orderNos = new ArrayList<>();
        for (int i = 0; i < trips.size(); i++) {
            Order o = trips.get(i);
            o.data.put("invoiceId", inv.get("id"));
            o.data.put("invoicedAmount", num(o.data.get("invoicedAmount")) + parts.get(i));
            orderNos.add(o.orderNo);
        }
        inv.put("orderNos", String.join(",", orderNos));
        state.invoices.add(0, inv);
        return Routes.flat(0, "提交成功");
    }

    private List<Map<String, Object>> invoicesOf(User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> inv : state.invoices) if (u.customerId.equals(inv.get("customerId"))) l.add(inv);
        return l;
    }

    /** InvoiceListEntity: the user's invoices, newest first (they also carry the buyer info the forms reuse). */
    private Object invoiceList(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> inv : invoicesOf(u)) {
            Map<String, Object> m = Routes.map();
            m.putAll(inv);
            m.put("invoiceId", Integer.parseInt(String.valueOf(inv.get("id"))));
            out.add(m);
        }
        return withFields(Routes.flat(0, "成功"), "list", slice(out, r.i("page", 1), r.i("limit", 20)));
    }

    /** HqHistoryInvoicesBean: the invoice history with status names; pageNum/pageSize. */
    private Object historyInvoices(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> inv : invoicesOf(u)) {
            long created = Long.parseLong(String.valueOf(inv.get("createDate"))) * 1000;
            out.add(Routes.map("invoiceId", inv.get("id"), "amount", inv.get("amountString"),
                    "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(created)), "invoiceDate", "",
                    "invoiceEmail", inv.get("invoiceEmail"), "invoiceNo", "", "invoiceDm", "", "invoiceNum", String.valueOf(inv.get("invoiceNum")),
                    "invoiceTitle", inv.get("invoiceTitle"), "invoiceType", String.valueOf(inv.get("invoiceType")),
                    "invoiceWay", "1".equals(String.valueOf(inv.get("invoiceType"))) ? "电子发票" : "纸质发票", "invoiceRoute", "",
                    "status", String.valueOf(inv.get("status")), "statusName", "待开票",
                    "taxpayerIdentificationNumber", inv.get("taxpayerIdentificationNumber"), "theRestAmount", inv.get("theRestAmountString")));
        }
        return Routes.ok(r, Routes.map("historyInvoiceList", slice(out, r.i("pageNum", 1), r.i("pageSize", 20))));
    }

    /** InvoiceApplyBean: the user's last meeting-invoice application, to fill the form again. */
    private Object lastMeetingInvoice(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Map<String, Object>> l = list(u, "meetingInvoices");
        return Routes.ok(r, l.isEmpty() ? null : l.get(0));
    }

    private Object addMeetingInvoice(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        if (r.p("invoiceTitle").isEmpty()) return Routes.fail(r, "请填写发票抬头");
        list(u, "meetingInvoices").add(0, state.record("invoiceHead", r.p("invoiceTitle"), "invoiceTitle", r.p("invoiceTitle"),
                "invoiceContext", r.p("invoiceContext"), "TaxpayerIdNumber", r.p("taxpayerId"), "taxpayerId", r.p("taxpayerId"),
                "mailingAddress", r.p("expressAddress"), "expressAddress", r.p("expressAddress"), "contactPhone", r.p("phone"),
                "phone", r.p("phone"), "createTime", now()));
        return Routes.ok(r, null);
    }

    // ---- itineraries ----

    /** ItenararyResponse: the user's finished trips of the month (dateMonth "yyyy-MM", all when empty), page/limit. */
    private Object itineraryTrips(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String month = r.p("dateMonth");
        List<Object> out = new ArrayList<>();
        for (Order o : state.orders(u.customerId)) {
            String time = bookingTime(o);
            if (o.status() < 45 || o.status() > 55 || (!month.isEmpty() && !time.startsWith(month))) continue;
            out.add(Routes.map("orderNo", o.orderNo, "serviceTypeName", "专车", "isCarpool", 0, "actualPay", money(toPay(o)),
                    "startAddr", o.data.get("bookingStartAddr"), "endAddr", o.data.get("bookingEndAddr"), "finishedDate", time,
                    "riderPhone", o.data.get("riderPhone")));
        }
        return Routes.ok(r, Routes.map("orderList", slice(out, r.i("page", 1), r.i("limit", 20))));
    }

    /** Sends the trips' itinerary to an email: kept as a request record (email, orderNos, time). */
    private Object sendItinerary(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String email = r.p("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Routes.fail(r, "邮箱格式不正确");
        if (r.p("orderNos").isEmpty()) return Routes.fail(r, "请选择行程");
        list(u, "itineraries").add(0, state.record("email", email, "orderNos", r.p("orderNos"), "time", now()));
        return Routes.ok(r, null);
    }
}
