/*
 * Builds the string codes that tag user-interaction tracking events on the ride-booking screens.
 * Fixed page and action codes are held as string constants. getServiceType maps a numeric service
 * type to a prefix and appends an optional page code after a dash. The other helpers pick one
 * constant or suffix from their arguments and route it through getServiceType. All methods are
 * static and keep no state, and unmatched input falls back to an empty string instead of an error,
 * so callers get a shorter code rather than an exception.
 */
package com.valmetor.gbpassenger.controller.eventmodehelper;

import android.text.TextUtils;

/**
 * des:  埋点帮助类
 */

public class ServiceTypeEventHelp {

    public static final String CONFIRM_PAGER = "16";    ////[埋点]-服务-H5模块-确认上车点 气泡点击进入

    public static final String AIR_PORT_USE_CAR_TIME = "112";     //用车时间
    public static final String AIR_PORT_INFO = "120";             //航班号

    /**
     * Unlike most constants here, this one already holds a dash-joined pair, in the same shape as
     * the prefixes getServiceType returns.
     */
    public static final String DRAG_STATR_ADDR = "02-14";     //拖拽


    /**
     * These codes are text, not numbers: they are appended after a service prefix, so leading
     * zeros as in "065" stay part of the code.
     */
    public static final String SUBMIT_ORDER_WAIT = "065";                    //调度-等待页;
    public static final String SUBMIT_ORDER_LEAVE = "066";                   //调度-进入调度等待页时，弹窗点击离开;
    public static final String PAY_FROM_BOOK_PERSIONAL = "067";            //调度-进入调度等待页时，弹窗点击-预约人支付;
    public static final String CHOSE_END_ADDR = "068";                    //[埋点]-服务-全局-选择终点名称[startAddr]-执行车型[carName]
    public static final String CLICK_SPECIFY_CHOOSE_DRIVER = "069";     //[埋点]-服务-全局-指定司机选车型页-指定司机派单
    public static final String CHOSE_STATR_ADDR = "070";                  //[埋点]-服务-全局-选择上车点名称[startAddr]-执行车型[carName]
    public static final String CHOSE_HISTORY_END_ADDR = "071";                    //历史地点
    public static final String CHOSE_HISTORY_STATR_ADDR = "072";
    public static final String CHOSE_NRARBY_END_ADDR = "073";                      //全局-选择终点名称[startAddr]-地址来源-附近[demandID]-执行车型[carName]
    public static final String CHOSE_NRARBY_STATR_ADDR = "074";                    //全局-选择上车点名称[startAddr]-地址来源-附近[demandID]-执行车型[carName]
    public static final String SUBMIT_ORDER_RECOM_START_ADDR = "075";             //全局-选择推荐上车点-[上车点名称]-[startAddr]-[上车点id]-[fromId]-推荐服务-执行车型[carName]
    public static final String CLICK_RIDER_LIST = "076";
    public static final String CLICK_SPECIFY_DRIVER_SEARCH = "077";           //全局-输入[关键词]-搜索[popular]-关键字
    public static final String CLICK_END_ADDR_INPUT = "078";                  //全局-手动输入-终点地址-地址来源-用户输入
    public static final String CLICK_STATR_ADDR_INPUT = "079";
    public static final String CLICK_END_ADDR_COLLECT = "080";
    public static final String CLICK_STATR_ADDR_COLLECT = "081";
    public static final String CLICK_SPECIFY_DRIVER_CONFIRM = "082";          //-指定司机-发起指定司机-确认电话[cityName]
    public static final String CLICK_RIDER_CONFIRM = "083";                  //-指定乘车人-确定
    public static final String CLICK_END_ADDR_CANCEL_COLLECT = "084";        //终点百度地图收藏点-我去过的地方收藏取消收藏
    public static final String CLICK_STATR_ADDR_CANCEL_COLLECT = "085";       //起点百度地图收藏点 - 我去过的地方收藏取消收藏
    public static final String SUBMIT_ORDER_CANCEL = "086";                   //订单-等待页取消叫不到车-city
    public static final String CLICK_RIDER_HISTORY = "087";                  //指定乘车人页面点击历史乘车人记录
    public static final String FARE_ESTIMATE_PRICE_INFO = "088";              //预估花费弹窗里«行程费用°

    public static final String CLICK_END_ADDR_FAMILY = "089";                 //百度地图面页-点击终点地址“家" 地址
    public static final String CLICK_STATR_ADDR_FAMILY = "090";               //百度地图面页-点击起点地址“家" 地址
    public static final String CLICK_END_ADDR_ADD_COLLECT = "091";            //终点百度地图收藏点-我去过的地方收藏点击加
    public static final String CLICK_STATR_ADDR_ADD_COLLECT = "092";          //起点百度地图收藏点-我去过的地方收藏新增
    public static final String PAY_FROM_ORG = "093";                         //预估弹窗点击-机构支付
    public static final String CLICK_END_ADDR_COMPANY = "094";
    public static final String CLICK_STATR_ADDR_COMPANY = "095";
    public static final String FARE_ESTIMATE_MODIFY_COUPON = "096";           //预估费用弹窗点击"修改优惠券。
    public static final String PAY_FROM_PERSION = "097";                     //预估费用弹窗点击-个人支付。
    public static final String CLICK_END_ADDR_SERVICE_CITY = "098";
    public static final String CLICK_STATR_ADDR_SERVICE_CITY = "099";
    public static final String PAY_FROM_RIDERS = "100";                      //预估费用弹窗点击-乘车人支付。

    public static final String CLICK_SPECIFY_DRIVER = "101";                  //预约专车弹出错点击指定司机
    public static final String CLICK_USE_CAR_TIME = "102";                    //点击用车时间页面
    public static final String CLIICK_PAY_WAY = "103";
    public static final String CLICK_CAR_TYPE = "104";                      //点击车类型
    public static final String CLICK_END_ADDR = "105";                    //点击终点地址
    public static final String SUBMIT_ORDER = "106";                         //立即预约调度
    public static final String CLICK_STATR_ADDR = "107";                      //点击起点地址
    public static final String CLICK_RIDER = "108";                         //指定乘车人点击
    public static final String FARE_ESTIMATE = "109";                        //预估弹窗展示预估费用，特惠限时费用。
    public static final String SUBMIT_ORDER_ORDER_CONNECTING_FLIGHT_SEND = "110";     //预约专车弹窗查看预计到达时间  送机时间
    public static final String SUBMIT_ORDER_ORDER_CONNECTING_FLIGHT_RECEPTION = "111"; //预约专车弹窗查看预计到达时间  航班时间
    public static final String CLICK_FLIGHT_ARRIVE_INFO = "112";             //预约专车弹窗查看航班信息


    public static final String CLICK_TERMINAL_BUILDING = "118";              //机场航站楼切换终点
    public static final String CLICK_STATR_ADDR_TERMINAL_BUILDING = "119";   //机场航站楼切换终点
    public static final String CLICK_NO_MY_FLIGHT = "188";                   //板块-机场航站楼选择航站楼-看不到我的航班号
    /**
     * The minus sign is part of the string value, not an arithmetic sign; these codes are only
     * compared and concatenated as text.
     */
    public static final String CLOSE_GUESS_WHERE_YOU_GO = "-190";//关闭猜你要去的弹窗



    public static final String CLICK_CONFIRM_FIGHT = "130";                  //预约专车页面-确认航班
    public static final String CLICK_START_TIME = "133";                     //预约专车界面点击上车时间


    public static final String PRE_PAY_MONEY_TIPS = "132";                     //定制接送机提交订单 提示


    public static final String CLICK_TERMINAL_BUILDING_CHOSE_CITY = "116";          //选择城市页面-定制接送机-点击推荐
    public static final String CLICK_STA_TERMINAL_BUILDING_CHOSE_CITY = "117";       //选择城市页面-定制接送机-点击推荐


    public static final String ORDER_POOL_ORDER_SUCESS_ALERT = "251";                        //拼车订单提交成功
    public static final String ORDER_POOL_CANCEL_ORDER_ALERT = "252";                        //拼车订单提交成功--取消订单弹窗
    public static final String ORDER_POOL_CANCEL_ORDER_ALERT_CLICK_CANCEL = "253";            //拼车订单提交成功-取消订单弹窗取消
    public static final String ORDER_POOL_CANCEL_ORDER_ALERT_CLICK_SURE = "254";              //拼车订单提交成功-取消订单弹窗确认



    public static final String SHOW_GUESS_WHERE_YOU_GO = "4001";                            //猜你去哪显示
    public static final String CLICK_GUESS_WHERE_YOU_GO = "-297";                            //-297 猜你去哪点击
    public static final String SHOW_SWITCH_TAXI = "4002";                                    //当前时段可派出租 展示
    public static final String CLICK_SWITCH_TAXI_WAIT = "-298";                              //等待专车返回
    public static final String CLICK_SWITCH_TAXI_CALL_TAXI = "-299";                          //呼叫出租
    public static final String CLICK_CALL_SPECIAL_CAR = "-301";                              //呼叫专车
    public static final String SHOW_SWITCH_SPECIAL_CAR = "4003";                             //当前时间段没有专车


    /**
     * Maps a navigation mode to its line code: 1 gives "05-18" and 2 gives "05-19". Any other
     * value, including 0 or a negative, returns the empty string it started with.
     */
    public static String getUniqueLineEventCode(int navigationModeId) {
        String uniquePageCode = "";
        switch (navigationModeId) {
            case 1:
                uniquePageCode = "05-18";
                break;
            case 2:
                uniquePageCode = "05-19";
                break;
        }
        return uniquePageCode;
    }


    //服务类别埋点
    public static String getServiceType(int serviceType, String pageCode) {
        // Starts empty, so an unlisted service type such as 4 contributes no prefix; with pageCode
        // "070" the result is then just "-070".
        String serviceTypeCode = "";
        // The dash is added only when a page code is present, so an empty page code yields the
        // bare prefix: type 5 gives "03-15", not "03-15-".
        if (!TextUtils.isEmpty(pageCode)) pageCode = "-" + pageCode;
        // Worked example: serviceType 1 with pageCode "070" becomes "02-12" + "-070" =
        // "02-12-070".
        switch (serviceType) {
            case 1:
                serviceTypeCode = "02-12";
                break;
            case 2:
                serviceTypeCode = "02-13";
                break;
            case 3:
                serviceTypeCode = "03-16";
                break;
            case 5:
                serviceTypeCode = "03-15";
                break;
            // Types 6 and 7 share the prefix "07", so codes built for them come out identical.
            case 6:
                serviceTypeCode = "07";
                break;
            case 7:
                serviceTypeCode = "07";
                break;
        }
        return serviceTypeCode + pageCode;
    }

    /**
     * 服务类型
     *
     * @param serviceType
     * @return
     */
    public static String getSeverTypeEventCode(int serviceType) {
        // Passes an empty page code, so the result is the prefix alone: 2 gives "02-13", and an
        // unlisted type gives "".
        String severEventCode = getServiceType(serviceType, "");
        return severEventCode;
    }


    /**
     * addressFromType picks a start/end pair of address-choice codes: 0 picks the history pair, 1
     * the plain chosen-address pair and 2 the nearby pair. isStart then selects within the pair,
     * and getServiceType adds the service prefix. Example: isStart true, serviceType 2,
     * addressFromType 2 picks CHOSE_NRARBY_STATR_ADDR and returns "02-13-074".
     */
    public static String getAddressTypeEventCode(boolean isStart, int serviceType, int addressFromType) {
        String addressEventCode = "";
        if (addressFromType == 0) {
            addressEventCode = ServiceTypeEventHelp.getServiceType(serviceType, isStart ? ServiceTypeEventHelp.CHOSE_HISTORY_STATR_ADDR : ServiceTypeEventHelp.CHOSE_HISTORY_END_ADDR);
        } else if (1 == addressFromType) {
            addressEventCode = ServiceTypeEventHelp.getServiceType(serviceType, isStart ? ServiceTypeEventHelp.CHOSE_STATR_ADDR : ServiceTypeEventHelp.CHOSE_END_ADDR);
        } else if (2 == addressFromType) {
            addressEventCode = ServiceTypeEventHelp.getServiceType(serviceType, isStart ? ServiceTypeEventHelp.CHOSE_NRARBY_STATR_ADDR : ServiceTypeEventHelp.CHOSE_NRARBY_END_ADDR);
        }
        // Any addressFromType outside 0 to 2 leaves the code empty; it does not fall back to the
        // service prefix alone.
        return addressEventCode;
    }


    /**
     * Display names of the payment options. getPayWayEventCode compares against these exactly, so
     * the name passed in must equal one of these strings for an event code to be found.
     */
    public static final String CLIICK_PAY_FROM_PERSION = "个人支付";
    public static final String CLIICK_PAY_FROM_ORG = "机构支付";
    public static final String CLIICK_PAY_FROM_BOOK_PERSIONAL = "预约人支付";
    public static final String CLIICK_PAY_FROM_RIDERS = "乘车人支付";

    /**
     * Translates a payment option name into its action code by exact text comparison, so "机构支付"
     * gives "093". The result carries no service prefix, and a null or unmatched name returns "".
     */
    public static String getPayWayEventCode(String payWayName) {
        String payWayEventCode = "";
        if (TextUtils.equals(payWayName, CLIICK_PAY_FROM_PERSION)) {
            payWayEventCode = PAY_FROM_PERSION;
        } else if (TextUtils.equals(payWayName, CLIICK_PAY_FROM_ORG)) {
            payWayEventCode = PAY_FROM_ORG;
        } else if (TextUtils.equals(payWayName, CLIICK_PAY_FROM_BOOK_PERSIONAL)) {
            payWayEventCode = PAY_FROM_BOOK_PERSIONAL;
        } else if (TextUtils.equals(payWayName, CLIICK_PAY_FROM_RIDERS)) {
            payWayEventCode = PAY_FROM_RIDERS;
        }

        return payWayEventCode;
    }

    /**
     * 服务类埋点码-{confirmTabCode}-板块代码
     */

    public static String getHomeConfirmPagerTabEventCode(int serviceType, int eventId, String confirmTabCode) {
        // Only the service prefix is taken here, with no page code; the tab code and the suffix
        // are joined at the end.
        String inc = getServiceType(serviceType, "");
        String confirm = "";
        // eventId picks a two-digit suffix that carries its own leading dash. Id 6, ids above 13
        // and any other unlisted value leave it empty, so the code then ends at the tab code.
        switch (eventId) {
            case 1:
                confirm = "-02";
                break;
            case 2:
                confirm = "-03";
                break;
            case 3:
                confirm = "-06";
                break;
            case 4:
                confirm = "-07";
                break;
            case 5:
                confirm = "-08";
                break;
            case 7:
                confirm = "-05";
                break;
            case 8:
                confirm = "-04";
                break;
            case 9:
                confirm = "-09";
                break;
            case 10:
                confirm = "-13";
                break;
            case 11:
                confirm = "-17";
                break;
            case 12:
                confirm = "-19";
                break;
            case 13:
                confirm = "-20";
                break;
        }
        // Joins prefix, dash, tab code and suffix. Example: serviceType 3, eventId 2 and
        // confirmTabCode "16" give "03-16" + "-" + "16" + "-03" = "03-16-16-03". An unlisted
        // serviceType makes the result start with a dash.
        return inc + "-" + confirmTabCode + confirm;
    }


}
