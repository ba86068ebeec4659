package com.valmetor.gbpassenger.config;

/**
 * 启动界面所用到 的 状态码
 *
 */
public interface RequestCodeForResult {

    /**
     * Request codes are matched against the requestCode handed back to onActivityResult, so every
     * int value here must stay unique across the interface.
     */
    int REQUEST_SETTING_NOTIFICATION = 99;//设置分享电话本 与 访问 相关通知

    //城市选择
    int SELECT_CITY = 100;
    //个人资料 名字修改
    int MODIFY_NAME = 101;
    //机场选择
    int PICK_AIRLINE = 102;
    //设置家庭地址
    int SET_HOME_ADD = 103;
    //设置公司地址
    int SET_COMPANY_ADD = 104;
    //选择起点地址
    int SELECT_STATRT_ADDRESS = 105;
    //选择终点地址
    int SELECT_END_ADDRESS = 106;
    //选择乘车人
    int SELECT_PAX = 107;
    //选择附加项司机
    int SELECT_DRIVER = 108;
    //选择 公司 家 地址
    int LOC_HOME_COMPANY = 109;
    //发票项目选择
    int INVOICE_CONTENT = 110;
    //发票 抬头 公司 地址选择
    int COLLECT_RESULT = 111;
    //选择天数
    int SELECT_DAYS_RESULT = 112;
    //选择 日期
    int SELECT_DAILY_RESULT = 113;
    //订单评价
    int ORDER_EVALUATION = 114;
    //余额充值
    int CREDIT_CARD_RESULT = 115;
    //发票更多
    int INTENT_INVOICE_MORE_RESULT = 116;
    //取消原因
    int CANCEL_REASON = 117;
    //选择优惠券
    int CHOOSE_COUPON = 118;
    //后付费
    int POST_PAY = 119;
    //派单
    int DISPATCH_ORDER = 120;
    //国际 航班选择
    int INTERNATIONAL_PLANE_NUM = 121;
    //国际机场界面选择终点 , 航班号返回
    int INTER_SELECT_END_ADDRESS = 122;
    //国际机场界面选择起点终点
    int INTER_SELECT_ARR_AIRPORT = 123;
    //国际 机场 返回起点
    int INTER_SELECT_START_ADDRESS = 124;
    //主界面选择城市
    int MAIN_SELECT_CITY = 125;
    //形成顺路用车功能
    int CONTAINER_SELECT_CITY = 126;
    //我的账户
    int MYACCOUNT_FOR_RESULT = 127;
    //关闭我的账户逻辑
    int BACK_FORM_ACCOUNT = 128;
    //编辑城市集合
    int ADD_COLLECTION_ADDR = 129;

    /**
     * 130 and 131 carry no description; keep their values fixed, since any caller matching on them
     * would stop matching if they changed.
     */
    int INTER_SELECT_EN_NUMBER = 130;

    int INTER_SELECT_CN_NUMBER = 131;
    //出租车 取消订单返回
    int TAXI_CANCLE_BACK = 132;

    int SPLASH_SELECT_CITY = 133;
    //支付方式返回
    int SELECT_PAY_TYPE = 134;

    int REAL_NAME = 135;


    /**
     * These are string keys, not request codes, so they do not take part in the uniqueness rule
     * for the int values.
     */
    String LAT_LNG = "lat_lng";
    String IS_START = "isStart";
    String IS_LIMITED = "isLimited";
    String COMPANY_CENTER_ADDRESS = "company_center_address";


    //主界面返回
    int MAIN_NEW_SELECTPOINT=140;
    //选择 独家专线功能
    int SELECT_UNIQUE_LINE = 139;
    //选择紧急联系人
    int SELECT_EMERGENCY_PAX=141;
    //申请商务差旅起点城市
    int APPLY_TRAVLEBUSI_STARTCITY =142;
    //商务差旅终点城市
    int APPLY_TRAVLEBUSI_ENDCITY=143;
    //途经城市
    int APPLY_TRAVLEBUSI_POINTCITY=144;
    //批复拒绝后的回调
    int EXMINAPP_REJECT = 145;

    //选择差旅的乘车人
    int SELECT_MAIN_PAX = 146;

    //选择多用车乘车人
    int SELECT_AVENUE_PAX = 147;

    //选择 同车同事
    int SELECT_COLLEAGUE_PAX = 148;

    //撤销原因返回回调
    int EXMINAPP_REVOKE =149;
    //途经点选择信息 返回
    int SELECT_WAYPOINT_INFO =150;
    //途经点 拾送类型 选择
    int SELECT_WAYPOINT_ADDRESS =151;

    //发票行程开票
    int INVOICE_ITINERARY =152;
    //编辑工号
    int EDIT_PROJECT_ID =153;
    //选择包车车型
    int CHOOSE_CAR_GROUP =154;

    //私人定制返回
    int TO_PRIVATE_PAY =155;

    // 对特约客重新申请
    int RECHEEK_APPLY =156;

    //重新审批原因返回
    int RECHEEK_EXMINE_APPLY_REJECT =157;

    //  机场拼车 进入机场选择
    int CARPOOL_PICK_AIRLINE =158;

    //  选择任务
    int SELECT_LUGGAGE_ACTION =159;
  // 选择选择行李
    int CHOOSE_LUGGAGE =160;
}
