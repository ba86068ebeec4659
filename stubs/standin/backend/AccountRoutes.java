// Stand-in backend, account area: cities, ads, SMS and image codes, login/relogin/logout, user and personal-centre info, trip count, update check.
package standin.backend;

import standin.backend.BackendState.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AccountRoutes implements RouteSet {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");
    /** Wrong login codes after which sending a new SMS code needs the image code first. */
    static final int WRONG_CODES_FOR_IMAGE = 3;
    private static final int CITY_VERSION = 3;
    /** id|name|spell|area code|airports (code:name:lng,lat;...)|centre lng,lat */
    private static final String[] CITIES = {
            "1|北京|beijing|010|PEK:北京首都国际机场:116.603039,40.080111;PKX:北京大兴国际机场:116.410899,39.509945|116.3975,39.9087",
            "2|上海|shanghai|021|SHA:上海虹桥国际机场:121.336319,31.197875;PVG:上海浦东国际机场:121.805214,31.143378|121.4737,31.2304",
            "3|广州|guangzhou|020|CAN:广州白云国际机场:113.298786,23.392436|113.2644,23.1291",
            "4|深圳|shenzhen|0755|SZX:深圳宝安国际机场:113.810833,22.639444|114.0579,22.5431",
            "5|长春|changchun|0431|CGQ:长春龙嘉国际机场:125.702778,43.996111|125.3235,43.8171",
            "6|天津|tianjin|022|TSN:天津滨海国际机场:117.346111,39.124444|117.2010,39.0842",
            "7|成都|chengdu|028|CTU:成都双流国际机场:103.956944,30.578333;TFU:成都天府国际机场:104.441000,30.319000|104.0665,30.5723",
            "8|杭州|hangzhou|0571|HGH:杭州萧山国际机场:120.434453,30.229503|120.1551,30.2741"};

    private BackendState state;

    @Override
    public void register(Routes r) {
        state = r.state();
        r.add("/car-rest/webservice/passenger/city/getAllCitys", this::cities);
        r.add("/car-rest/webservice/passenger/getCommonCity", this::commonCity);
        r.add("/v1/passenger/city/allCity", this::newCities);
        r.add("/v1/passenger/city/openCity", this::newCities);
        r.add("/car-rest/webservice/passenger/recommendADs", this::splashAd);
        r.add("/gw-passenger/galvalin-passengerController/webservice/homepage/queryADs", this::cityAds);
        r.add("/v1/passenger/advert/list", this::adverts);
        r.add("/car-rest/webservice/login/getVal", this::sendSmsCode);
        r.add("/car-rest/graphValidateCode/createValidateCodeImage", this::codeImage);
        r.add("/car-rest/webservice/passenger/validateCodeImage", this::checkImageCode);
        r.add("/gw-passenger/galvalin-passengerController/passenger/validateCodeImageV2", this::checkImageCode);
        r.add("/car-rest/webservice/passenger/loginV30", this::login);
        r.add("/car-rest/webservice/passenger/relogin", this::relogin);
        r.add("/car-rest/webservice/passenger/logOut", this::logout);
        r.add("/car-rest/webservice/passenger/saveUserInfoV30", this::saveUserInfo);
        r.add("/c1/passenger/customer/update", this::updateNameAndGender);
        r.add("/car-rest/webservice/passenger/carBizCustomerClass/getCustomerClass", this::userLevel);
        r.add("/car-rest/webservice/hadCarCountAndMils", this::carUsed);
        r.add("/personal/info", this::personalInfo);
        r.add("/v1/passenger/customer/century", this::personalCentre);
        r.add("/c1/passenger/customer/century", this::personalCentre);
        r.add("/car-rest/webservice/passenger/myTrip/getCurrentTripCount", this::currentTripCount);
        r.add("/v1/passenger/socket/add", this::socketAck);
        r.add("/v1/passenger/privacyAgreemen/checkState", this::privacyState);
        r.add("/v1/passenger/privacyAgreemen/agree", this::agreePrivacy);
        r.add("/car-rest/webservice/mobileVersion", this::version);
        r.add("/v1/passenger/home/scene", this::homeTop);
        r.addPart("/v1/passenger/home/couponSceneList", this::homeList);
        r.add("/v1/passenger/scene/getSceneLabelList", this::scenes);
        r.add("/v1/passenger/scene/getSceneList", this::scenes);
        r.add("/v1/passenger/scene/userScene", this::userScene);
        r.add("/v1/passenger/navigation/info", this::customerTabs);
    }

    // ---- home screen and scene car use ----

    /** Home templates: templetId|name|sceneLabel. 1 quick car use (by label), 4 official car use, 1 daily hire (label 6). */
    static final String[] HOME_TEMPLATES = {"1|快速用车|1", "4|因公用车|0", "1|日租包车|6"};
    /** Scenes of the home templates: sceneId|templateId|sceneLabel|name|quota. */
    static final String[] HOME_SCENES = {"101|1|1|市内快速用车|300", "4|4|0|因公用车|500", "6001|6|6|日租包车|0"};

    /** BaseResp<HomeUseCarModuleResponseData>: the head of the company home screen (date, weather, company). */
    private Object homeTop(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        java.util.Calendar c = java.util.Calendar.getInstance();
        String city = "";
        for (String x : CITIES) if (x.startsWith(r.p("cityId", u.cityId) + "|")) city = x.split("\\|")[1];
        return Routes.ok(r, Routes.map("currDate", String.format("%02d月%02d日", c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)),
                "week", new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[c.get(java.util.Calendar.DAY_OF_WEEK) - 1],
                "weather", "22", "weatherName", "晴", "weatherType", 1, "cityName", city, "userName", u.name, "ownName", u.name,
                "name", company(u), "bannerList", new ArrayList<>(), "senceList", new ArrayList<>()));
    }

    /** BaseResp<HomeUseCarCouponResponseData>: the home list (car-use templates; no coupons, trips or approvals pending here). */
    private Object homeList(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> templates = new ArrayList<>();
        for (String t : HOME_TEMPLATES) {
            String[] f = t.split("\\|");
            templates.add(Routes.map("templetId", Integer.parseInt(f[0]), "templetName", f[1], "sceneLabel", Integer.parseInt(f[2]),
                    "templetIsPermit", u.isCompany() ? 1 : 0, "templetPermitMsg", u.isCompany() ? "" : "暂无用车权限"));
        }
        return Routes.ok(r, Routes.map("couponNewList", new ArrayList<>(), "couponList", new ArrayList<>(), "businessOrderList", new ArrayList<>(),
                "applyList", new ArrayList<>(), "senceList", templates));
    }

    /** BaseResp<HomeUseCarSceneResponseData>: the scenes of a template (and label): name, sceneId, templateId. */
    private Object scenes(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        List<Object> list = new ArrayList<>();
        for (String s : HOME_SCENES) {
            String[] f = s.split("\\|");
            if (r.p("sceneLabel").isEmpty() ? f[1].equals(r.p("templateId")) : f[2].equals(r.p("sceneLabel"))) {
                list.add(Routes.map("name", f[3], "sceneId", f[0], "templateId", f[1]));
            }
        }
        return Routes.ok(r, Routes.map("list", list));
    }

    /** BaseResp<UserSceneDetailsResponseData>: the rules of one scene (services now/book, car groups, quota; a project number may be given: projectNoDict 1). */
    private Object userScene(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        String[] f = null;
        for (String s : HOME_SCENES) if (s.startsWith(r.p("sceneId") + "|") && s.split("\\|")[1].equals(r.p("templateId"))) f = s.split("\\|");
        if (f == null) return Routes.fail(r, "用车制度不存在");
        if (!"1".equals(f[1])) return AirportRoutes.sceneRules(r);
        List<Object> groups = new ArrayList<>();
        for (String g : OrderRoutes.CAR_GROUPS) groups.add(Routes.map("carGroupId", Integer.parseInt(g.split("\\|")[0]), "carGroupName", g.split("\\|")[1]));
        List<Object> services = new ArrayList<>();
        services.add(Routes.map("serviceTypeId", 1, "serviceTypeName", "立即用车"));
        services.add(Routes.map("serviceTypeId", 2, "serviceTypeName", "预约用车"));
        // A start area the company fixed for this user's quick car use (user.extra "quickCarStart": cityId, address, point "lng,lat", radius).
        Object start = r.user().extra.get("quickCarStart");
        return Routes.ok(r, Routes.map("sceneId", f[0], "userSceneId", f[0], "templateId", Integer.parseInt(f[1]), "sceneName", f[3],
                "sceneQuota", f[4], "dailyUnifiedQuota", "-1", "lineLimit", 0, "sameCity", 0, "reserveTime", 0, "quotaShow", "0",
                "carGroup", groups, "serviceType", services, "quickTime", new ArrayList<>(),
                "startAddressList", start == null ? new ArrayList<>() : Collections.singletonList(start), "fastUseCarNearestStartAddress", start,
                "endAddressList", new ArrayList<>(), "isRiderPassenger", 1, "showThirdCar", 0, "projectNoDict", 1));
    }

    /** Private user's home tabs: navigationType|name|serviceTypeId:name,... (1 car now/booked, 2 airport). */
    static final String[] CUSTOMER_TABS = {"1|专车|1:立即用车,2:预约用车", "2|接送机|3:接机,5:送机"};

    /** BaseResp<List<HqCustomerTabNavBean>>: the tabs of a served city (usable "0"), none elsewhere. */
    private Object customerTabs(Req r) {
        if (r.user() == null) return Routes.noLogin(r);
        List<Object> tabs = new ArrayList<>();
        boolean served = false;
        for (String c : CITIES) served |= c.startsWith(r.p("cityId") + "|");
        for (int i = 0; served && i < CUSTOMER_TABS.length; i++) {
            String[] f = CUSTOMER_TABS[i].split("\\|");
            List<Object> services = new ArrayList<>();
            for (String s : f[2].split(",")) {
                services.add(Routes.map("serviceTypeId", Integer.parseInt(s.split(":")[0]), "serviceTypeName", s.split(":")[1]));
            }
            tabs.add(Routes.map("navigationType", Integer.parseInt(f[0]), "name", f[1], "sort", i, "iconUrl", "", "type", 1,
                    "usable", "0", "linkUrl", "", "cityId", r.p("cityId"), "groupId", i + 1, "serviceTypeIds", services));
        }
        return Routes.ok(r, tabs);
    }

    // ---- cities ----

    /** CityBean: returnCode, isNew, newCityVersion, list of cities with their airports. */
    private Object cities(Req r) {
        List<Object> list = new ArrayList<>();
        int sort = 0;
        for (String c : CITIES) {
            String[] f = c.split("\\|");
            List<Object> airports = new ArrayList<>();
            for (String a : f[4].split(";")) {
                String[] p = a.split(":");
                String[] lngLat = p[2].split(",");
                airports.add(Routes.map("airportId", f[0] + "0" + (airports.size() + 1), "airportName", p[1],
                        "common_location", p[1], "common_longitude", lngLat[0], "common_latitude", lngLat[1], "airportCode", p[0]));
            }
            list.add(Routes.map("cityId", f[0], "cityName", f[1], "citySpell", f[2], "letter", f[2].substring(0, 1).toUpperCase(),
                    "code", f[3], "sort", sort++, "serviceStatus", 1, "serviceTypeIds", ",1,2,3,4,5,6,7,8,9,10,11,12,14,",
                    "centreLo", f[5].split(",")[0], "centreLa", f[5].split(",")[1], "airports", airports));
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("isNew", r.i("cityVersion", 0) == CITY_VERSION ? 0 : 1);
        m.put("newCityVersion", CITY_VERSION);
        m.put("list", list);
        return m;
    }

    /** BaseResp<List<CityListNewData>>: cityId, cityName, citySpell, letter, status ("2" in service). */
    private Object newCities(Req r) {
        List<Object> list = new ArrayList<>();
        for (String c : CITIES) {
            String[] f = c.split("\\|");
            list.add(Routes.map("cityId", f[0], "cityName", f[1], "citySpell", f[2],
                    "letter", f[2].substring(0, 1).toUpperCase(), "status", "2"));
        }
        return Routes.ok(r, list);
    }

    /** UsuallyCityBean: returnCode, commonCity [{cityId (int), cityName}] — the city the user logged in from. */
    private Object commonCity(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        List<Object> common = new ArrayList<>();
        for (String c : CITIES) {
            String[] f = c.split("\\|");
            if (f[0].equals(u.cityId)) common.add(Routes.map("cityId", Integer.parseInt(f[0]), "cityName", f[1]));
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("commonCity", common);
        return m;
    }

    // ---- ads ----

    /** RecommendAds: returnCode, imgSrc, href, title: the ad scheduled in BackendState.splashAd, else none (empty imgSrc). */
    private Object splashAd(Req r) {
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("imgSrc", "");
        m.put("href", "");
        m.put("title", "");
        if (state.splashAd != null) m.putAll(state.splashAd);
        return m;
    }

    /** BaseResp<AdsResponse>: showType, moreActivities, pollAds [{ad}] (texts shown while dispatching), imgList. */
    private Object cityAds(Req r) {
        List<Object> poll = new ArrayList<>();
        poll.add(Routes.map("ad", "正在为您寻找附近的司机，请稍候"));
        poll.add(Routes.map("ad", "用车高峰期，请耐心等待司机接单"));
        return Routes.ok(r, Routes.map("showType", 0, "moreActivities", null, "pollAds", poll, "imgList", new ArrayList<>()));
    }

    /**
     * BaseResp<AdvertHomeBean>: advertList, one page (page/limit); position 2 is the message centre (two notices,
     * then the user's extra "notices"), position 1 (home pop-up) has none.
     */
    private Object adverts(Req r) {
        List<Object> list = new ArrayList<>();
        if ("2".equals(r.p("position"))) {
            String host = "http://" + r.headers.getFirst("Host") + "/h5/notice/";
            list.add(Routes.map("advertTitle", "服务升级通知", "advertDesc", "公务用车服务已全面升级，下单更便捷。",
                    "detailHref", host + "1.html", "advertisingShareLink", "", "thumbnailUrl", "", "imageUrl", ""));
            list.add(Routes.map("advertTitle", "安全出行提示", "advertDesc", "请设置紧急联系人，行程中可一键报警。",
                    "detailHref", host + "2.html", "advertisingShareLink", "", "thumbnailUrl", "", "imageUrl", ""));
            User u = r.user();
            if (u != null && u.extra.get("notices") instanceof List) list.addAll((List<?>) u.extra.get("notices"));
        }
        int limit = Math.max(1, r.i("limit", 20)), from = (Math.max(1, r.i("page", 1)) - 1) * limit;
        return Routes.ok(r, Routes.map("advertList", from >= list.size() ? new ArrayList<>()
                : new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)))));
    }

    // ---- SMS code, image code, login ----

    /** Read by StringCallback: returnCode 0 sent, 202 image code needed first, 104 bad phone. */
    private Object sendSmsCode(Req r) {
        String phone = r.p("phoneNumber").replace(" ", "");
        if (!PHONE.matcher(phone).matches()) return Routes.flat(104, "请输入正确的手机号码");
        if (state.wrongCodes(phone) >= WRONG_CODES_FOR_IMAGE) return Routes.flat(202, "请输入图片验证码");
        String code = state.newSmsCode(phone);
        System.err.println("[standin] SMS code for " + phone + ": " + code);
        return Routes.flat(0, "验证码已发送");
    }

    /** PNG of a new 4-digit image code; uid is "c" + phone + phone.substring(6). */
    private Object codeImage(Req r) {
        String uid = r.p("uid");
        int n = (uid.length() + 5) / 2;
        if (uid.length() < 7) return Routes.flat(104, "请输入正确的手机号码");
        return new Routes.Raw("image/png", CodeImage.png(state.newImageCode(uid.substring(1, 1 + n))));
    }

    /** VerificationImageBean: returnCode "0" right (SMS may be sent again), "204" wrong (the app loads a new image). */
    private Object checkImageCode(Req r) {
        String phone = r.p("phone");
        String expected = state.lastImageCode(phone);
        Map<String, Object> m;
        if (expected != null && expected.equals(r.p("code").trim())) {
            state.clearImageCode(phone);
            state.resetWrongCodes(phone);
            m = Routes.flat(0, "验证成功");
            m.put("returnCode", "0");
        } else {
            m = Routes.flat(204, "图片验证码错误，请重新输入");
            m.put("returnCode", "204");
        }
        if (r.path.startsWith("/gw-")) m.put("code", 0);
        return m;
    }

    /**
     * UserBean (flat): returnCode 0 logged in; 105 wrong code, 108 no or expired code, 104 bad phone.
     * With targetPhone (assistant and boss switching) the caller's token authorises logging in as targetPhone.
     */
    private Object login(Req r) {
        String target = r.p("targetPhone");
        if (!target.isEmpty()) {
            User me = r.user();
            if (me == null) return Routes.noLogin(r);
            User u = state.userOrCreate(target);
            if (u.cityId.isEmpty()) u.cityId = me.cityId;
            state.newToken(u);
            return userJson(u, "切换成功");
        }
        String phone = r.p("username").replace(" ", "");
        if (!PHONE.matcher(phone).matches()) return Routes.flat(104, "请输入正确的手机号码");
        String sent = state.lastSmsCode(phone);
        if (sent == null) return Routes.flat(108, "验证码已过期，请重新获取");
        if (!sent.equals(r.p("code").trim())) {
            if (state.wrongCode(phone) >= WRONG_CODES_FOR_IMAGE) state.clearSmsCode(phone);
            return Routes.flat(105, "请输入正确的验证码");
        }
        state.clearSmsCode(phone);
        state.resetWrongCodes(phone);
        User u = state.userOrCreate(phone);
        u.cityId = r.p("cityId", u.cityId);
        state.newToken(u);
        return userJson(u, "登录成功");
    }

    /** Token check at start: the user again (returnCode 0), or -100 when the token is no longer valid. */
    private Object relogin(Req r) {
        User u = r.user();
        if (u == null || !u.phone.equals(r.p("username", u.phone))) return Routes.flat(-100, "登录已失效，请重新登录");
        return userJson(u, "成功");
    }

    private Object logout(Req r) {
        state.dropToken(r.token());
        return Routes.flat(0, "退出成功");
    }

    private Map<String, Object> userJson(User u, String msg) {
        Map<String, Object> m = Routes.flat(0, msg);
        String company = u.isCompany() ? "1" : "0";
        m.putAll(Routes.map("token", u.token, "customerId", u.customerId, "userName", u.phone, "name", u.name,
                "sex", u.sex, "birthday", u.birthday, "idNumber", u.idNumber, "userType", u.userType,
                "isBizAuth", company, "isBussUsable", company, "doorman", 0, "pushStatus", 1,
                "socketHosts", new ArrayList<>(state.socketHosts)));
        Map<String, Object> used = carUsed(u);
        m.put("carCount", used.get("carCount"));
        m.put("carMileage", used.get("mils"));
        return m;
    }

    // ---- user info ----

    /** ModifyIdNumBean: returnCode, userName, idNumber, birthday; 181 bad ID number. The app URL-encodes username once more. */
    private Object saveUserInfo(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String name = Req.decode(r.p("username")).trim();
        String idNumber = r.p("idNumber").trim();
        if (name.isEmpty()) return Routes.flat(106, "请输入姓名");
        if (!idNumber.isEmpty() && !ID_NUMBER.matcher(idNumber).matches()) return Routes.flat(181, "身份证号码有误");
        u.name = name;
        u.sex = r.p("gender", u.sex);
        u.idNumber = idNumber;
        u.birthday = r.p("birthday", u.birthday);
        Map<String, Object> m = Routes.flat(0, "保存成功");
        m.putAll(Routes.map("userName", u.name, "idNumber", u.idNumber, "birthday", u.birthday));
        return m;
    }

    /** Name and gender from the personal-info page; code 1 on success. */
    private Object updateNameAndGender(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String name = r.p("name").trim();
        if (name.isEmpty()) return Routes.fail(r, "请输入姓名");
        u.name = name;
        u.sex = r.p("gender", u.sex);
        return Routes.ok(r, null);
    }

    /** UserLevel (flat): className, classTime, integral, images and the level, growth and rule pages on the H5 host. */
    private Object userLevel(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        String h5 = "http://" + r.headers.getFirst("Host") + "/h5/member/";
        Map<String, Object> m = Routes.flat(0, "成功");
        m.putAll(Routes.map("className", "普通会员", "classTime", "长期有效", "integral", "0", "classBigImage", "",
                "classSmallImage", "", "classDetailUrl", h5 + "growth.html?customerId=" + u.customerId,
                "classRuleUrl", h5 + "rule.html", "customerClassUrl", h5 + "level.html?customerId=" + u.customerId));
        return m;
    }

    /** Read by StringCallback: carCount (finished orders) and mils (their "mileage" summed). */
    private Object carUsed(Req r) {
        User u = r.user();
        return u == null ? Routes.noLogin(r) : carUsed(u);
    }

    private Map<String, Object> carUsed(User u) {
        int count = 0;
        double mileage = 0;
        for (BackendState.Order o : state.orders(u.customerId)) {
            if (o.status() < 40 || o.status() == 60) continue;
            count++;
            Object m = o.data.get("mileage");
            if (m != null) try {
                mileage += Double.parseDouble(m.toString());
            } catch (NumberFormatException ignored) {
            }
        }
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("carCount", String.valueOf(count));
        m.put("mils", String.format("%.1f", mileage));
        return m;
    }

    /** BaseResp<OurBean>: userName, phone, companyName, department, goldenUrl, hasAssiatant. */
    private Object personalInfo(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        return Routes.ok(r, Routes.map("userName", u.name, "phone", u.phone, "companyName", company(u),
                "department", department(u), "goldenUrl", "", "hasAssiatant", 0));
    }

    /** BaseResp<HqPersonalInfoBean>: the drawer's user block and menu (customerCenturyList of centuryId/centuryName/url). */
    private Object personalCentre(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        boolean business = r.path.startsWith("/v1/");
        List<Object> menu = new ArrayList<>();
        String[] names = {"我的行程", "我的钱包", "申请审批", "助理", "安全中心", "服务中心", "设置"};
        for (int i = 0; i < names.length; i++) {
            if (business || (i != 2 && i != 3)) menu.add(Routes.map("centuryId", i + 1, "centuryName", names[i], "url", ""));
        }
        boolean male = !"0".equals(u.sex);
        return Routes.ok(r, Routes.map("userName", u.name, "ownName", u.name, "companyName", business ? company(u) : "",
                "department", business ? department(u) : "", "sex", male ? "男" : "女", "gender", male ? 1 : 0,
                "emergencyShow", state.contacts(u.customerId).isEmpty() ? 1 : 0, "score", "", "companyImage", "", "companyUrl", "", "customerCenturyList", menu));
    }

    private static String company(User u) {
        return !u.companyName.isEmpty() ? u.companyName : u.isCompany() ? "星河出行科技有限公司" : "";
    }

    private static String department(User u) {
        return !u.department.isEmpty() ? u.department : u.isCompany() ? "行政部" : "";
    }

    // ---- trips, socket, privacy, version ----

    /** OrderStatusTipResponse: returnCode, count of the user's current orders. */
    private Object currentTripCount(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        int count = 0;
        for (BackendState.Order o : state.orders(u.customerId)) if (o.isCurrent()) count++;
        Map<String, Object> m = Routes.flat(0, "成功");
        m.put("count", count);
        return m;
    }

    /** The app's HTTP receipt for every socket message but the heartbeat (acceptTime, data = the message). */
    private Object socketAck(Req r) {
        state.socketAcks.add(state.record("via", "http", "acceptTime", r.p("acceptTime"), "data", r.p("data")));
        return Routes.ok(r, null);
    }

    /** BaseResp<CheckStateBean>: state true while the user has not agreed to the privacy terms, agreemenId. */
    private Object privacyState(Req r) {
        User u = r.user();
        return Routes.ok(r, Routes.map("state", u == null || !u.privacyAgreed, "agreemenId", "privacy-1"));
    }

    private Object agreePrivacy(Req r) {
        User u = r.user();
        if (u == null) return Routes.noLogin(r);
        u.privacyAgreed = true;
        return Routes.ok(r, Routes.map("state", false, "agreemenId", r.p("agreemenId")));
    }

    /**
     * VersionResponse for the app's version code: the latest published build when it is newer (forcedUpdate 0 or 1),
     * else forcedUpdate -1 (neither 0 nor 1), i.e. no newer version.
     */
    private Object version(Req r) {
        Map<String, Object> latest = state.latestVersion;
        if (latest != null && Long.parseLong(String.valueOf(latest.get("versionNo"))) > Long.parseLong(r.p("version", "0"))) {
            Map<String, Object> m = Routes.flat(0, "有新版本");
            m.putAll(latest);
            return m;
        }
        Map<String, Object> m = Routes.flat(0, "已是最新版本");
        m.putAll(Routes.map("versionNo", r.p("version"), "downloadUrl", "", "forcedUpdate", -1, "memo", ""));
        return m;
    }
}
