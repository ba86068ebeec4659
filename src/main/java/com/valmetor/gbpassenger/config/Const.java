/*
 * Gathers the app's shared constants in one interface: menu and navigation ids, trip-screen button
 * codes, coupon and car-use type codes, broadcast action strings, storage and extra keys, timeouts
 * and runtime permission groups. Every field is implicitly public static final, and the int, long
 * and String fields are compile-time constants that get inlined into callers, so changing one
 * needs its users recompiled. The nested annotations use SOURCE retention, so they exist only for
 * lint checks on int parameters and are dropped from the compiled classes.
 */
package com.valmetor.gbpassenger.config;

import android.Manifest;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Const {

    String APP_CODE = "android_passenger";
    int MENU_TRIPS_ID = 1;
    int MENU_WALLET_ID = 2;
    int MENU_APPROVAL_ID = 3;
    int MENU_ASSISTANT_ID = 4;
    int MENU_SECURITY_ID = 5;
    int MENU_SERVICE_ID = 6;
    int MENU_SETTING_ID = 7;
    /**
     * Menu ids run 1 to 7 and then jump to 9; no menu constant here uses 8.
     */
    int MENU_ACTIVITY_ID = 9;

    /**
     * The first string is the Chinese character for city; the next two are the simplified and
     * traditional spellings of the same region suffix, so matching on city names needs both forms.
     */
    String CHINESE_CITY = "市";
    String CHINESE_CITY_DISTRICT_SIMPLE = "特别行政区";
    String CHINESE_CITY_DISTRICT_COMPLEX = "特別行政區";

    String CONSUMER_HOTLINE = "400-000-0000";

    /**
     * These service codes share their number space with the trip-button codes below; for example
     * HQ_ORDER and HQ_TRIP_CANCEL are both 1, so only context tells which meaning an int carries.
     */
    int HQ_ORDER = 1;
    int HQ_AIRPORT_RECEPTION = 2;
    int HQ_AIRPORT_SEND = 3;
    int HQ_TRAIN_SEND = 4;
    int HQ_TRAIN_PICK = 5;
    int HQ_CARPOOL_AIRPORT_SEND = 65;
    int HQ_CARPOOL_AIRPORT_RECEPTION = 63;
    int HQ_SPECIAL_BUS_TYPE = 14;
    /**
     * The trip-button codes are not declared in value order, but across this block each value from
     * 1 to 14 is used exactly once.
     */
    int HQ_TRIP_CANCEL = 1;
    int HQ_TRIP_IM_INSTANT = 2;
    int HQ_TRIP_CALL_CONTACT = 3;
    int HQ_TRIP_SERVICE_CONTACT = 4;
    int HQ_TRIP_SHARE_FUNCTION = 5;
    int HQ_TRIP_MORE_FUNCTION = 6;
    int HQ_TRIP_END_ADDR_CHANGE = 7;
    int HQ_TRIP_CAR_FAVORITE = 10;
    int HQ_TRIP_CAR_ENCODE_CALL = 11;
    int HQ_TRIP_SHOW_TOAST_TIPS = 12;
    int HQ_TRIP_VIA_LIST_ADDR = 9;
    int HQ_TRIP_CAR_EDITE_ENCODE_CALL = 13;
    int HQ_TRIP_CHOOSE_ROUTE = 14;
    int HQ_TRIP_CAR_DECORATION = 8;
    int TEXT_NORMAL = 0;
    int TEXT_CONFIRM = 1;

    int HQ_NORMAL = 0;

    String ACTION_WHOLE_CHANGED_CITY = "action_whole_changed_city";
    String ACTION_CUSTOMER_CANCEL_ORDER = "action_customer_cancel_order";
    /**
     * The constant names differ from the keys they hold: OFFSET yields "page" and LIMIT yields
     * "pageSize".
     */
    String OFFSET = "page";
    String LIMIT = "pageSize";
    /**
     * Computed as (5 * 60) * 1000l, giving 300000 milliseconds, which is five minutes; the long
     * literal makes the multiplication happen in long.
     */
    long BACKGROUND_MILLS = 5 * 60 * 1000l;

    String REQUEST_CODE = "REQUEST_CODE";
    String UPDATE_FREQADDR = "com.valmetor.gbpassenger.action.updateFreqaddr";
    String CLOSE_CHOOSE_CLOOSE_PAGE = "com.jiuzhong.paxapp.activity.closepage";

    long TO_INTERVAL_REFRESH_TIME = 2000;

    int NAVIGATIONTYPE_HONGQI = 1;
    int NAVIGATIONTYPE_ORDER = 2;
    int NAVIGATIONTYPE_DAILY = 3;

    /**
     * By value the sides run left 0, top 1, right 2, bottom 3, which is not the order they are
     * declared in; ServiceType below accepts exactly these four.
     */
    int HQ_RIGHT_SIDE = 2;
    int HQ_LEFT_SIDE = 0;
    int HQ_TOP_SIDE = 1;
    int HQ_BOTTOM_SIDE = 3;

    int ORDER_DATE_MINUTE_GAIN = 35;
    int DEFAULT_ZOOM_LEVEL = 16;
    /**
     * String flag for an enabled switch, to be compared with equals;
     * TAXI_TRANSFER_SPECIAL_CAR_CLOSE_STATE holds the matching "0" for the closed state.
     */
    String SWITCH_OPEN = "1";
    int MAP_CENTER_OFFSET = 88;
    int NAVIGATION_RENT_CAR_ID = 10;
    int NAVIGATION_NORMAL_CAR_ID = 1;

    String LIST = "list";
    String COUNT = "count";
    /**
     * The explicit public static final is redundant here; every other field in the interface gets
     * the same modifiers implicitly.
     */
    public static final String COORDINATE = "GD";
    String SHARE_DEFAULT = "https://images.passenger-app.example/dev/tmp/shareicon.png";
    /**
     * 优惠券类型
     */
    int COUPON_EMPTY_CITY_S = 5;
    /**
     * Coupon type codes run consecutively from 5 to 16.
     */
    int COUPON_EMPTY_S = 6;
    int COUPON_PICK_UP = 7;
    int COUPON_SEND_TO = 8;
    int COUPON_TRAVEL_CITY_LIMITED = 9;
    int COUPON_TRAVEL_CITY_UN_LIMITED = 10;
    int COUPON_APPROVAL_UNLIMITED_LINE = 11;//审批授权券（不限级数）
    int COUPON_APPROVAL_LIMITED_LINE = 12;//审批授权券（限级）
    int COUPON_CHANGCHUN_PICK_UP = 13;//    长春接机券
    int COUPON_CHANGCHUN_SEND_TO = 14;//        长春送机券
    int COUPON_HALF_DAILY_CAR = 15;    //半日租赁券
    int COUPON_DAILY_CAR = 16;  //日租赁券
    int SEARCH_FAIL = 0;
    int SEARCH_SUCESS = 1;
    int TYPE_FUZZY = 1;//模糊地址
    int TYPE_EXACT = 2;//精确地址
    /**
     * Car-use templates are numbered 1 to 5, with 99 and 100 set apart; the
     * USE_CAR_FAST_CONSTANT_* sub-types below use their own numbering from 0 to 6.
     */
    int USE_CAR_FAST_CONSTANT = 1;
    int USE_CAR_APPROVAL_CONSTANT = 2;
    int USE_CAR_TRAVEL_CONSTANT = 3;
    int USE_CAR_PERSONAL_CONSTANT = 4;
    int USE_CAR_DIALY_CONSTANT = 5;
    int USE_CAR_APPROVAL_MERGE_CONSTANT = 99;

    int USE_CAR_APPROVAL_PERMIT = 100;

    /* 即时*/
    int USE_CAR_FAST_CONSTANT_OVERTIME = 0;

    /* 日常通勤*/
    int USE_CAR_FAST_CONSTANT_COMMUTE_WORK = 1;

    /* 接送机*/
    int USE_CAR_FAST_CONSTANT_PICK_SEND = 2;

    /* 商务接待*/
    int USE_CAR_FAST_CONSTANT_BUSINESS_WORK = 3;

    /* 高管用车*/
    int USE_CAR_FAST_CONSTANT_EXECUTIVE_USE_CAR = 4;

    /* 商务租车*/
    int USE_CAR_FAST_CONSTANT_BUSINESS_CHARATED_CAR = 5;

    /*个人券*/
    int USE_CAR_FAST_CONSTANT_PERSONAL_COUPON = 6;

    /**
     * These continue the 1 to 5 template numbering with 6 and 7; USE_CAR_FAST_DAILY_CONSTANT
     * shares the value 6 with USE_CAR_FAST_CONSTANT_PERSONAL_COUPON, which belongs to the other
     * numbering.
     */
    int USE_CAR_FAST_DAILY_CONSTANT = 6;
    int USE_CAR_PERSONAL_DAILY_CONSTANT = 7;

    int CLICK_THROTTLE_DURATION = 1;

    int SEVERAL_DAYS = 10;
    String SCENE_DETAILS_DATA = "scene_details_data";
    String SCENE_LIST_DATA = "scene_list_data";
    /**
     * Push types are numbered 0 to 4 and are listed in the same order by HqPushType.
     */
    int HQ_PUSH_HOME = 0;
    int HQ_PUSH_WEB_LINK = 1;
    int HQ_PUSH_CONFIRM = 2;
    int HQ_PUSH_SUBMIT = 3;
    int HQ_PUSH_IMCHAT = 4;

    /**
     * SEARCH_COLLECT has the same value as SEARCH_UP (1), and the collect, home and company codes
     * skip 2.
     */
    int SEARCH_UP = 1;
    int SEARCH_DOWN = 2;
    int SEARCH_COLLECT = 1;
    int SEARCH_HOME = 3;
    int SEARCH_CONPANY = 4;

    /**
     * 行程页底部可能出现的按钮类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HQ_NORMAL, HQ_ORDER, HQ_AIRPORT_RECEPTION, HQ_AIRPORT_SEND, HQ_CARPOOL_AIRPORT_SEND,
            HQ_CARPOOL_AIRPORT_RECEPTION, HQ_SPECIAL_BUS_TYPE, HQ_TRIP_IM_INSTANT,
            HQ_TRIP_MORE_FUNCTION, HQ_TRIP_END_ADDR_CHANGE, HQ_TRIP_CALL_CONTACT, HQ_TRIP_VIA_LIST_ADDR,
            HQ_TRIP_CAR_DECORATION, HQ_TRIP_CAR_FAVORITE, HQ_TRIP_CANCEL,
            HQ_TRIP_SERVICE_CONTACT, HQ_TRIP_CHOOSE_ROUTE, HQ_TRIP_CAR_EDITE_ENCODE_CALL, HQ_TRIP_CAR_ENCODE_CALL})

    @interface TripBottomItemType {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface HqServiceType {

    }

    /**
     * These use a different numbering from the HQ_AIRPORT_* codes: AIRPORT_RECEPTION is 3, which
     * is the value of HQ_AIRPORT_SEND. The carpool values, however, equal HQ_CARPOOL_*.
     */
    int AIRPORT_SEND = 5;
    int AIRPORT_RECEPTION = 3;
    int AIRPORT_CARPOOL_SEND = 65;
    int AIRPORT_CARPOOL_RECEPTION = 63;

    /**
     * Accepts every template value from 1 to 7 and rejects 99 and 100 in lint.
     */
    @IntDef({USE_CAR_APPROVAL_CONSTANT, USE_CAR_TRAVEL_CONSTANT, USE_CAR_PERSONAL_CONSTANT, USE_CAR_DIALY_CONSTANT, USE_CAR_FAST_CONSTANT, USE_CAR_FAST_DAILY_CONSTANT, USE_CAR_PERSONAL_DAILY_CONSTANT})
    @Retention(RetentionPolicy.SOURCE)
    @interface HqUseCarTemplateType {

    }


    /**
     * Narrows the template set to the two personal variants, 4 and 5.
     */
    @IntDef({USE_CAR_PERSONAL_CONSTANT, USE_CAR_DIALY_CONSTANT})
    @Retention(RetentionPolicy.SOURCE)
    @interface PersonalMenuItemType {

    }

    /**
     * With NORMAL (1), these give HqTemplateType its accepted set: 1, 2, 6, 7 and 8.
     */
    int ORDER = 2;
    int DAILY = 6;
    int HALF_DAILY = 7;
    int HOME_DAILY = 8;

    @interface HqItemDecorationSide {

    }

    @IntDef({NORMAL, ORDER, DAILY, HALF_DAILY, HOME_DAILY})
    @Retention(RetentionPolicy.SOURCE)
    @interface HqTemplateType {

    }

    /**
     * Fast templates accept only the subset 1, 2 and 6.
     */
    @IntDef({NORMAL, ORDER, DAILY})
    @Retention(RetentionPolicy.SOURCE)
    @interface HqTemplateFastType {

    }

    /**
     * Declared after the annotations that use it; that is legal because annotation element values
     * are not field initializers and so are not subject to forward-reference rules.
     */
    int NORMAL = 1;

    /**
     * Covers only the trip-button codes that appear as centre text, a subset of
     * TripBottomItemType.
     */
    @IntDef({HQ_TRIP_SHARE_FUNCTION, HQ_TRIP_MORE_FUNCTION, HQ_TRIP_END_ADDR_CHANGE, HQ_TRIP_CAR_EDITE_ENCODE_CALL, HQ_TRIP_CHOOSE_ROUTE, HQ_TRIP_CAR_DECORATION, HQ_TRIP_CAR_ENCODE_CALL, HQ_TRIP_VIA_LIST_ADDR})
    @Retention(RetentionPolicy.SOURCE)
    @interface CenterTextType {

    }

    @IntDef({HQ_LEFT_SIDE, HQ_TOP_SIDE, HQ_RIGHT_SIDE, HQ_BOTTOM_SIDE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ServiceType {

    }

    @IntDef({HQ_PUSH_HOME, HQ_PUSH_WEB_LINK, HQ_PUSH_CONFIRM, HQ_PUSH_SUBMIT, HQ_PUSH_IMCHAT})
    @Retention(RetentionPolicy.SOURCE)
    @interface HqPushType {

    }

    String IM_SWITCH = "im_switch";
    /**
     * Groups five permissions: fine and coarse location, phone state, and external storage read
     * and write. Only the array reference is final, so its elements can still be reassigned.
     */
    String[] MAIN_RUNTIME_PERMITION_ARRAYS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 相机运行时权限
     */
    String[] CAMERA_RUNTIME_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 银行卡列表地址
     */
    String BANK_LIST_URL = "http://m.passenger-app.example/touch/apphd/bank";
    /**
     * 网络请求的超时时间为 20*1000
     */
    long HTTP_TIMEOUT = 20 * 1000L;

    String IM_UN_READ_COUNT = "im_un_read_count";
    String IM_SWITCH_STATE = "im_switch_state";
    /**
     * The string "0" marks the closed state, the counterpart of SWITCH_OPEN.
     */
    String TAXI_TRANSFER_SPECIAL_CAR_CLOSE_STATE = "0";
    int TYPE_AROUND = 0;

}
