/*
 * Holds the tracking event codes for the personal centre, wallet, trips and settings screens, and
 * picks a code from an order number, a charge mode or a list position. Codes are dash-joined
 * segments: a two-part code marks a screen and a third part marks an action on it. For example,
 * the wallet codes share the prefix "01-01" and the settings codes share "01-03".
 */
package com.valmetor.gbpassenger.controller.eventmodehelper;

public class PersonalEventHelper {
    /**
     * Entry codes have two segments, such as user info "01-06", level "01-07" and trips "01-02".
     */
    public static final String USER_INFO = "01-06";//用户信息点击
    /**
     * Carries the same comment as USER_INFO but is a separate action code under "01-06".
     */
    public static final String USER_PHOTO = "01-06-058";//用户信息点击
    public static final String USER_LEVEL = "01-07";//严选等级
    public static final String MY_TRIP = "01-02";//我的行程
    //意见反馈

    public static final String FEED_BACK = "01-05";//意见反馈
    /**
     * Third-segment action under FEED_BACK's "01-05".
     */
    public static final String FEEDBACK_COMMIT = "01-05-055";//意见反馈

    /**
     * Coupon codes sit under the wallet prefix "01-01".
     */
    public static final String COUNPON_CHANGE = "01-01-013";//优惠券兑换
    public static final String COUNPON_EXPIRED = "01-01-025";//已过期

    /**
     * The bank-card codes share "01-01", but their third segments 027, 022 and 009 are not in
     * sequence.
     */
    public static final String CREDITCARD_BANKS = "01-01-027";//绑定银行卡立即添加
    public static final String CREDITCARD_ADD = "01-01-022";//绑定银行
    public static final String CREDITCARD_ADD_NEXT = "01-01-009";//下一步添加银行卡


    public static final String INVOICE_LIST = "01-01-016";//发票列表
    public static final String INVOICE_MAKE = "01-01-023";//发票立即申请

    public static final String WALLET_RECHARGE_REAL_GUIDE = "01-01-318";//主动充值弹框展示
    public static final String WALLET_RECHARGE_REAL = "01-01-319";//主动充值领取红包
    public static final String WALLET_RECHARGE_REAL_CANCEL = "01-01-320";//主动充值取消领取红包


    /**
     * 新增我的钱包点击事件
     */
    public static final String MY_WALLET = "01-01";//我的钱包点击事件
    public static final String MY_WALLET_TO_RECHARGE = "01-01-236";//钱包去充值
    public static final String MY_WALLET_BANNER = "01-01-235";//banner点击
    public static final String MY_WALLET_ACCOUNT_DETIAL = "01-01-237";//账户点击进入详情
    public static final String MY_WALLET_WALLET_RECHARGE = "01-01-238";//点击充值按钮调去充值余额界面
    public static final String MY_WALLET_SET_MEAL_CLICK = "01-01-239";//点击充值卡直接购买充值卡
    public static final String MY_WALLET_PREPAID_CARD_EXCHANGE = "01-01-240";//点击卡号卡密兑换
    public static final String MY_WALLET_PREPAID_CARD_EXCHANGE_RECHARGE = "01-01-241";//点击充值卡兑换页面的微信充值
    public static final String MY_WALLET_MOER_PAY_STYLE = "01-01-242";//更多充值方式
    /**
     * 充值结果展示
     */
    public static final String RECHARGE_SUCESS_ALERT = "01-01-243";//派对包、小包结果展示
    public static final String RECHARGE_SUCESS_CLICK_IMG = "01-01-245";//点击分享红包图片
    public static final String RECHARGE_FAIL_ALERT = "01-01-244";//充值失败
    public static final String RECHARGE_FAIL_CLICK_BUTTON = "01-01-246";//点击重新充值按钮
    public static final String RECHARGE_CANCEL_ALERT = "01-01-247";//取消充值结果展示
    public static final String RECHARGE_CANCEL_CLICK_BUTTON = "01-01-248";//点击返回登陆页面
    public static final String RECHARGE_FLOOR_ALERT = "01-01-249";//行程分享浮层展示
    public static final String RECHARGE_FLOOR_CLICK_BUTTON = "01-01-250";//行程分享浮层展示

    /**
     * end
     */

    /**
     * 支付宝充值方式点击
     */
    public static final String ONLINE_CHARGE1 = "01-01-229";//在线充值1
    public static final String ONLINE_CHARGE2 = "01-01-230";//在线充值2
    public static final String ONLINE_CHARGE3 = "01-01-231";//在线充值3
    public static final String ONLINE_CHARGE4 = "01-01-232";//在线充值4
    public static final String ONLINE_CHARGE5 = "01-01-233";//在线充值5
    public static final String ONLINE_CHARGE6 = "01-01-234";//在线充值6

    /**
     * Trip codes sit under MY_TRIP's "01-02".
     */
    public static final String CAR_BUSINESS = "01-02-015";//行程
    /**
     * getWaitEvelType returns this for order numbers that contain "B".
     */
    public static final String BUSINESS_PERSONAL_EVALUATION_WAIT = "01-02-004";//公务行程

    public static final String TAXI_TRIP = "01-02-032";//出租车行程
    public static final String CAR_PERSONAL = "01-02-014";//私家车
    public static final String CAR_PERSONAL_PAY = "01-02-010";//私家车
    /**
     * getWaitEvelType returns this for every other order number.
     */
    public static final String CAR_PERSONAL_EVALUATION_WAIT = "01-02-003";//私家车

    /**
     * Settings-page codes use SETTING's "01-03" prefix.
     */
    public static final String BLACK_CANCLE = "01-03-018";//黑名单
    public static final String SET_BLACK = "01-03-035";//设置黑名单
    public static final String COMMENADD_SET = "01-03-021";//常用地址弹框
    public static final String SET_COMMENADD = "01-03-030";//常用地址
    public static final String QUITE_CANCLE = "01-03-017";//安静模式弹框
    public static final String QUITE_SURE = "01-03-020";
    
    public static final String SET_HOBBIES = "01-03-031";
    public static final String SET_HOBBIES_SURE = "01-03-019";

    public static final String CAR_TRIP = "01-02-064";
    public static final String RENT_TRIP = "01-02-054";

    public static final String MYWALLET_COUPON = "01-01-062";
    public static final String MYACOUNT_ONLINE = "01-01-024";
    public static final String MYWALLET_INVOICE = "01-01-033";

    public static final String MYWALLET_MYACCOUNT = "01-01-059";

    public static final String MYWALLET_CREDITCARD = "01-01-060";

    public static final String MYACOUNT_SAVE = "01-01-012";
    public static final String MYCOUNT_ONLINE_CANCLE = "01-01-001";
    public static final String MYWALLET_REALNAME = "01-01-053";
    public static final String ACCOUNT_DETAIL = "01-01-026";
    /**
     * getChargeType returns this for mode 0 and MYCOUNT_SAVE_CHARGE for any other value.
     */
    public static final String MYCOUNT_ONLINE_CHARGE = "01-01-007";
    public static final String MYCOUNT_SAVE_CHARGE = "01-01-006";

    public static final String CREDITCARD_NEXT_ADD = "01-01-002";

    public static final String SET_ELEVTE = "";
    public static final String MYWALLET_SAFE = "01-01-028";

    public static final String MYWALLET_INTEGRATION = "01-01-036";

    /**
     * ACTIVITY_CENTER, INVATE_FRIENDS, BUSINESS_SERVICE and SERVICE_CENTER are two-segment entry
     * codes like MY_TRIP.
     */
    public static final String ACTIVITY_CENTER = "01-08";

    public static final String INVOICE_MAKE_PAPER = "01-01-011";
    public static final String INVOICE_MAKE_POINT = "01-01-008";
    public static final String INVOICE_MAKE_ELEC = "01-01-005";

    public static final String INVATE_FRIENDS = "01-11";


    public static final String BUSINESS_SERVICE = "01-09";

    public static final String SETTING = "01-03";//设置按钮
    public static final String SET_QUITE = "01-03-057";//安静模式
    public static final String SET_PUSH = "01-03-056";//推送开关
    public static final String SET_CONTACTUS = "01-03-037";//联系我们
    public static final String SET_USER_RULE = "01-03-061";


    public static final String SERVICE_CENTER = "01-04";//服务中心


    /**
     * 设置常用地址添加点击
     */
    public static final String SETTING_COMMON_ADDRESS_ADD = "01-03-276"; //常用地址添加
    /**
     * Home, company and delete follow the add code with the suffixes 277 to 279.
     */
    public static final String SETTING_COMMON_ADDRESS_HOME = "01-03-277"; //家
    public static final String SETTING_COMMON_ADDRESS_COMPANY = "01-03-278"; //公司
    public static final String SETTING_COMMON_ADDRESS_DELETE = "01-03-279"; //删除
    /**
     * end
     */

    // 订单号含 "B" 的为公务行程
    public static String getWaitEvelType(String orderNo) {
        String evel_type;

        // The match is case-sensitive and can occur anywhere, so "AB12" counts while a lowercase
        // "b" falls to the private code; a null orderNo throws NullPointerException.
        if (orderNo.contains("B")) {
            evel_type = BUSINESS_PERSONAL_EVALUATION_WAIT;
        } else {
            evel_type = CAR_PERSONAL_EVALUATION_WAIT;
        }

        return evel_type;
    }

    public static String getChargeType(int in) {
        String charge;
        // Any nonzero value, negatives included, selects the save code.
        if (in == 0)
            charge = MYCOUNT_ONLINE_CHARGE;
        else
            charge = MYCOUNT_SAVE_CHARGE;

        return charge;
    }

    public static String getChargeItem(int postion) {
        String eventCode = "";
        // Example: position 2 gives "01-01-231"; positions outside 0 to 5 match no case and return
        // an empty string.
        switch (postion) {
            case 0:
                eventCode = ONLINE_CHARGE1;
                break;
            case 1:
                eventCode = ONLINE_CHARGE2;
                break;
            case 2:
                eventCode = ONLINE_CHARGE3;
                break;
            case 3:
                eventCode = ONLINE_CHARGE4;
                break;
            case 4:
                eventCode = ONLINE_CHARGE5;
                break;
            case 5:
                eventCode = ONLINE_CHARGE6;
                break;
        }

        return eventCode;
    }


}
