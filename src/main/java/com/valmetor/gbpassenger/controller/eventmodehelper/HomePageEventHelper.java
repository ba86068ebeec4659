/*
 * Holds the tracking event codes for home-page actions as constants and builds tab codes from a
 * tab position. Codes are dash-joined segments, and child actions append a suffix to their
 * parent's code, either written out or by concatenating the parent constant.
 */
package com.valmetor.gbpassenger.controller.eventmodehelper;

/**
 * 首页埋点事件码
 */
public class HomePageEventHelper {

    public static final String HOMEPAGE_WAIT_PAY_TRIPE = "12-42";//订单待支付
    public static final String HOMEPAGE_WAIT_PAY_TRIPE_PAY = "12-42-220";//待支付立即支付
    public static final String HOMEPAGE_WAIT_PAY_TRIPE_CANCEL = "12-42-159";//待支付取消订单


    public static final String HOMEPAGE_PERSONAL = "12-01";//点击个人中心头像


    public static final String HOMEPAGE_SHARE_TRIPE = "12-30";//分享行程浮层
    /**
     * Resolves to "12-30-190".
     */
    public static final String HOMEPAGE_SHARE_TRIPE_CLOSE = HOMEPAGE_SHARE_TRIPE + "-190";//关闭分享行程浮层


    public static final String HOMEPAGE_ADVERT = "12-39";//轮播条


    public static final String HOMEPAGE_SWITCH_CITY = "12-35";//切换城市


    public static final String HOMEPAGE_NOW_UPGRADE = "12-44";//立即升级
    public static final String HOMEPAGE_NOW_UPGRADE_CLOSE = "12-45";//关闭升级弹窗


    public static final String HOMEPAGE_SRVICE_TRIPE = "12-36";//服务推荐类

    //余额不足提示框

    public final static String BALANCE_NOT_ENOUGH_ALERT_OPEN = "14-81";//展示余额不足提示框

    /**
     * Resolves to "14-81-255"; the next constant likewise resolves to "14-81-256".
     */
    public final static String BALANCE_NOT_ENOUGH_ALERT_CLICK_RECHARGE = BALANCE_NOT_ENOUGH_ALERT_OPEN + "-255";//点击前往充值

    public final static String BALANCE_NOT_ENOUGH_ALERT_CLICK_WAIT = BALANCE_NOT_ENOUGH_ALERT_OPEN + "-256";//点击稍后再说
/**
 * 14-82
 */
    public final static String BALANCE_NOT_ENOUGH_FLOAT_WINDOW = "14-82";//余额不足提醒 派单界面浮层

    /**
     *首页广告位跳转
     */
    public final static String HOMEPAGE_AD_ACTION_MORE = "12-57";

    /**
     *关闭广告页面
     */
    public final static String HOMEPAGE_CLOSE_AD_PAGE = "12-58";

    public static String getAdPagerEventCode() {
        // Returns "12-46".
        return "12" + "-" + 46;
    }

    public static String getHomePageTabEventCode(int position) {
        // Gives the form with the plain "12" prefix.
        return getHomePageTabEventCode(position, false);
    }

    public static String getShowAllServiceEventCode() {
        return "12-31";
    }

    /**
     * Maps a tab position to a suffix and prefixes it with either "12" or the show-all code
     * "12-31". For example, position 3 gives "12-06", or "12-31-06" when isShowAllServices is
     * true. Position 6, anything below 1 and anything above 13 match no case, so the suffix stays
     * empty and only the prefix is returned.
     */
    public static String getHomePageTabEventCode(int position, boolean isShowAllServices) {
        String result = "";
        switch (position) {
            case 1:
                result = "-02";
                break;
            case 2:
                result = "-03";
                break;
            case 3:
                result = "-06";
                break;
            case 4:
                result = "-07";
                break;
            case 5:
                result = "-08";
                break;
            case 7:
                result = "-05";
                break;
            case 8:
                result = "-04";
                break;
            case 9:
                result = "-09";
                break;
            case 10:
                result = "-59";
                break;
            case 11:
                result = "-80";
                break;
            case 12:
                result = "-19";
                break;
            case 13:
                result = "-20";
                break;

        }
        if (isShowAllServices)
            return getShowAllServiceEventCode() + result;
        else return "12" + result;
    }

}
