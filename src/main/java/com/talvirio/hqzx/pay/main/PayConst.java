package com.talvirio.hqzx.pay.main;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PayConst {

    /**
     * 数据请求接口 host
     */
    //测试环境
    String HOST_TEST = "https://test-gw-passenger.pay.example";
    //预发布环境
    String HOST_PRE = "https://pre-gw-passenger.pay.example";
    //生产环境
    String HOST = "https://gw-passenger.pay.example";

    String HOST_SUB = "/gw-passenger/galvalin-passengerController";

    /**
     * 支付状态
     */
    String SUCCESS = "1";  //支付成功
    /**
     * Statuses are Strings, so compare them with equals(), not ==.
     */
    String FAILED = "0";  //支付失败
    String UNKNOWN = "2"; //未知
    String CANCEL = "3"; //支付取消


    /**
     * 相关源
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RECHARGE, PAYMENT, REFUND})
    @interface PaySources {}
    //充值
    int RECHARGE = 1;
    //消费
    int PAYMENT = 0;
    //退款
    int REFUND = 2;

    /**
     * 展示 UI 类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STYLE_TITLE, STYLE_AMOUNT})
    @interface StyleType {}
    //以 title 名称为主
    String STYLE_TITLE = "title";
    //以 amount 数量为主
    String STYLE_AMOUNT = "amount";


    /**
     * 支付结果码
     */
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_9001 = 9001;
    int CODE_9002 = 9002;
    int CODE_9003 = 9003;
    int CODE_9004 = 9004;
    int CODE_9005 = 9005;
    int CODE_9006 = 9006;


    /**
     * 三方支付 mode 取值必须和如下一致
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({BALANCE, CREDIT, COMPANY, ALL, WX, ZFB, UNIONPAY, JD})
    @interface PayMode {}
    /**
     * These Strings must stay exactly as written. ALL is "-1", and "5" is not used, so a mode
     * cannot be worked out by counting.
     */
    String BALANCE = "1"; //余额支付
    String CREDIT = "0"; //信用额度支付
    String COMPANY = "2"; //企业支付
    String ALL = "-1"; //全部
    String WX = "4"; //微信支付
    String ZFB = "3"; //支付宝支付
    String UNIONPAY = "7"; //银联支付
    String JD = "6"; //京东支付



    /**
     * SY支付行为
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({APP})
    @interface PayAction {}
    int APP = 1; //APP支付
    int ACCOUNT = 2; //账期支付
    int H5 = 3; //H5支付
    int WEB = 4; //网页支付


    /**
     * 接口路径
     */
    //支付
    String URL_PAY = "/sdk/pay";

    //查询
    String URL_PAY_CHECK = "/sdk/orderquery";

    //支付方式列表查询
    String URL_PAY_MODE_LIST = "/sdk/getPayTypeList";


    /**
     * 支付信息异常码
     */
    int INFO_EXCEPTION = -1;



}
