/*
 * Persists passenger settings and session values through the PfUtil key-value store, opened under
 * CONFIG_FILENAME by the constructor. Nearly every method is a getter or setter for one string
 * key, and each getter supplies a default for when the key has never been written. confirmPager is
 * the exception: it is a static in-memory list that is never written to PfUtil, is shared by all
 * instances and is emptied when the process ends. Two getters fall back to the login name, and
 * setMsgSwitch also updates the push library.
 */
package com.valmetor.gbpassenger.config;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.PfUtil;

import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.libpush.sdk.OkPush;

import java.util.ArrayList;
import java.util.ListIterator;

public class PfConfig {
    /**
     * The string values are the names stored on disk; changing a value orphans anything already
     * saved under the old name. The public keys can be passed to removeByKey from outside.
     */
    private static final String VERSION_NAME = "version_name";
    public static final String IS_REAL_NAME = "is_real_name";
    public static final String LAST_VERSION_CODE = "version_code";
    private static final String BACKGROUND_MILLS = "background_mills";
    public static final String FIRST_SHOW_PAY_HINT = "FIRST_SHOW_PAY_HINT";
    private static final String IS_FIRST_TIME_LAUNCH = "is_first_time_launch";
    private static final String PAY_TYPE_DESCRIBE = "pay_type_describe";
    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";
    private static final String DISCOUNT_MESSAGE = "discount_message";
    private static final String DISCOUNT_RATE = "discount_rate";
    private static final String DISCOUNT_SWITCH = "discount_switch";
    private static final String UN_ORDER_NO = "un_order_no";
    private static final String JD_ORDER_NO = "jd_order_no";
    private static final String IMEI = "imei";
    private static final String IMSI = "imsi";
    private static final String AD_TITLE = "ad_title";
    private static final String AD_HOME = "ad_home";
    private static final String AD_URl = "ad_url";
    private static final String TIPS_NO_SHOW = "ActivityTipsRole";
    public static final String TIPS_NO_URL = "ActivityTipsURL";
    private static final String TIPS_NO_SHOW_CHECKED = "ActivityTipsIsChecked";
    public static final String LOG_OUT = "logout";
    private static final String ASSISTANT_PHONE_NUM = "assistant_phone_num";
    /**
     * Raw static list of service type ints. getConfirmPagerList and removeServiceType share it,
     * and it is never persisted.
     */
    private static ArrayList confirmPager = new ArrayList<Integer>();
    public static final String E_REPLACE_DRIVER_TOKEN = "e_replace_driver_token";
    private static final String E_DIALOG_TIME = "E_dialog_time";
    private static final String E_AMYMORE_SHOW_DIALOG = "e_amymore_show_dialog";
    /**
     * Name handed to PfUtil.init, so it selects which store every accessor reads and writes.
     */
    public static final String CONFIG_FILENAME = "passenger_config";
    private static final String RENT_CAR_SWITCH = "rent_car_switch";
    private static final String RENT_CAR_HOME_PAGE = "rent_car_home_page";
    private static final String RENT_CAR_TRIP_PAGE = "rent_car_trip_page";
    private static final String CITY_LIST_VERSION = "city_list_version";
    private static final String CUSTOM_MAP_CONFIG_PATH = "custom_map_config_path";
    private static final String MACAO_LA = "macao_la";
    private static final String MACAO_LO = "macao_lo";
    private static final String HONGKONG_LA = "hongkong_la";
    private static final String HONGKONG_LO = "hongkong_lo";
    private static final String UNSUPPORTE_TYPE = "unsupported_type";
    private static final String BOSS_NAME_STRING = "boss_name_string";
    private static final String IS_BOSS_LOGIN = "is_boss_login";
    private static final String IS_NOTIFICATION_TIP = "is_notification_tip";
    private static final String SWITCH_OF_NOTIFICATION_MSG = "switch_of_notification_msg";
    private static final String HQ_USER_NAME_STRING = "hq_user_name_string";
    private static final String HQ_EMERGENCY_CONTACTS_TAG = "hq_emergency_contacts_tag";
    private static final String HQ_USER_OWN_NAME_STRING = "hq_user_own_name_string";

    private Context mContext;

    /**
     * Initialises the shared PfUtil store with the application context, not the given context,
     * before any accessor of this instance is used.
     */
    public PfConfig(@NonNull Context context) {
        mContext = context;
        PfUtil.getInstance().init(context.getApplicationContext(), CONFIG_FILENAME);
    }


    public void setVersionCode(int versionCode) {
        PfUtil.getInstance().putInt(LAST_VERSION_CODE, versionCode);
    }

    /**
     * Returns 0 while no version code has been stored.
     */
    public int getVersionCode() {
        return PfUtil.getInstance().getInt(LAST_VERSION_CODE, 0);
    }

    public void setBackgroundMills(long backgroundMills) {
        PfUtil.getInstance().putLong(BACKGROUND_MILLS, backgroundMills);
    }

    /**
     * Returns 0 while nothing has been stored.
     */
    public long getBackgroundMills() {
        return PfUtil.getInstance().getLong(BACKGROUND_MILLS, 0);
    }

    public void setIsRealName(boolean isRealName) {
        PfUtil.getInstance().putBoolean(IS_REAL_NAME, isRealName);
    }

    /**
     * Returns a boxed Boolean that is autoboxed from the primitive read, so it is never null.
     */
    public Boolean getIsRealName() {
        return PfUtil.getInstance().getBoolean(IS_REAL_NAME, false);
    }

    /**
     * Defaults to true, so a fresh install counts as a first launch until setIsFirstLaunch(false)
     * is stored.
     */
    public boolean isFirstLaunch() {
        return PfUtil.getInstance().getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        PfUtil.getInstance().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstLaunch);
    }

    /**
     * Likewise defaults to true until it is set to false.
     */
    public boolean isFirstShowPayHInt() {
        return PfUtil.getInstance().getBoolean(FIRST_SHOW_PAY_HINT, true);
    }

    public void setIsFirstShowPayHInt(boolean isFirstShowPayHInt) {
        PfUtil.getInstance().putBoolean(FIRST_SHOW_PAY_HINT, isFirstShowPayHInt);
    }


    public String getPayTypeDescribe() {
        return PfUtil.getInstance().getString(PAY_TYPE_DESCRIBE, "");
    }

    public void setPayTypeDescribe(String payTypeDescribe) {
        PfUtil.getInstance().putString(PAY_TYPE_DESCRIBE, payTypeDescribe);
    }

    public void setVersionName(String version) {
        PfUtil.getInstance().putString(VERSION_NAME, version);
    }

    public String getVersionName() {
        return PfUtil.getInstance().getString(VERSION_NAME, "");
    }

    /**
     * The parameter is named userId, but the value is stored as the city id under CITY_ID.
     */
    public void setCityId(String userId) {
        PfUtil.getInstance().putString(CITY_ID, userId);
    }

    public String getCityId() {
        // Returns "0", not "", when no city has been stored.
        return PfUtil.getInstance().getString(CITY_ID, "0");
    }

    public void setCityName(String cityName) {
        PfUtil.getInstance().putString(CITY_NAME, cityName);
    }

    public String getCityName() {
        return PfUtil.getInstance().getString(CITY_NAME, "");
    }

    public void setDiscountMessage(String message) {
        PfUtil.getInstance().putString(DISCOUNT_MESSAGE, message);
    }

    public String getDiscountMessage() {
        return PfUtil.getInstance().getString(DISCOUNT_MESSAGE, "");
    }

    /**
     * Deletes the key outright, so getDiscountMessage falls back to "" afterwards.
     */
    public void removeDiscountMessage() {
        PfUtil.getInstance().remove(DISCOUNT_MESSAGE);
    }

    public void setDiscountRate(String rate) {
        PfUtil.getInstance().putString(DISCOUNT_RATE, rate);
    }

    public String getDiscountRate() {
        return PfUtil.getInstance().getString(DISCOUNT_RATE, "");
    }

    public void setDiscountSwitch(int discountSwitch) {
        // Only 1 maps to true; any other int, such as 0 or 2, stores false.
        PfUtil.getInstance().putBoolean(DISCOUNT_SWITCH, discountSwitch == 1);
    }

    public boolean getDiscountSwitch() {
        return PfUtil.getInstance().getBoolean(DISCOUNT_SWITCH, false);
    }

    public void setUnOrderNo(String unOrderNo) {
        PfUtil.getInstance().putString(UN_ORDER_NO, unOrderNo);
    }

    public String getUnOrderNo() {
        return PfUtil.getInstance().getString(UN_ORDER_NO, "");
    }

    public void setJDOrderNo(String JDOrderNo) {
        PfUtil.getInstance().putString(JD_ORDER_NO, JDOrderNo);
    }

    public String getJDOrderNo() {
        return PfUtil.getInstance().getString(JD_ORDER_NO, "");
    }

    public void setImei(String imei) {
        PfUtil.getInstance().putString(IMEI, imei);
    }

    public String getImei() {
        return PfUtil.getInstance().getString(IMEI, "");
    }

    public void setImsi(String imsi) {
        PfUtil.getInstance().putString(IMSI, imsi);
    }

    public String getImsi() {
        return PfUtil.getInstance().getString(IMSI, "");
    }


    //---------ad
    public String getAdTitle() {
        return PfUtil.getInstance().getString(AD_TITLE, "");
    }

    public void setAdTitle(String title) {
        PfUtil.getInstance().putString(AD_TITLE, title);
    }

    public String getAdHome() {
        return PfUtil.getInstance().getString(AD_HOME, "");
    }

    public void setAdHome(String adHome) {
        PfUtil.getInstance().putString(AD_HOME, adHome);
    }

    public String getAD_URl() {
        return PfUtil.getInstance().getString(AD_URl, "");
    }

    public void setAD_URl(String url) {
        PfUtil.getInstance().putString(AD_URl, url);
    }


    /**
     * Removes any key in the store, including the public ones such as LOG_OUT or TIPS_NO_URL; the
     * getter for that key then returns its default.
     */
    public void removeByKey(String key) {
        PfUtil.getInstance().remove(key);
    }

    //--------invitation
    public void setInvitation(String url) {
        // The invitation URL is stored under TIPS_NO_URL, whose value is "ActivityTipsURL".
        PfUtil.getInstance().putString(TIPS_NO_URL, url);
    }

    public String getInvitation() {
        return PfUtil.getInstance().getString(TIPS_NO_URL, "");
    }

    public void setInvitationRole(String url) {
        // The role is stored under TIPS_NO_SHOW ("ActivityTipsRole"), even though the parameter is
        // named url.
        PfUtil.getInstance().putString(TIPS_NO_SHOW, url);
    }

    public String getInvitationRole() {
        return PfUtil.getInstance().getString(TIPS_NO_SHOW, "");
    }

    public void setInvitationIsChecked(Boolean isChecked) {
        PfUtil.getInstance().putBoolean(TIPS_NO_SHOW_CHECKED, isChecked);
    }

    public boolean getInvitationIsChecked() {
        return PfUtil.getInstance().getBoolean(TIPS_NO_SHOW_CHECKED, false);
    }

    // 1 是是否 接机租车 0.否
    public String getRentCarSwitch() {
        // Returns a string that is best compared with Const.SWITCH_OPEN; it reads "0" until a
        // value is stored.
        return PfUtil.getInstance().getString(RENT_CAR_SWITCH, "0");
    }

    public void setRentCarSwitch(String value) {
        PfUtil.getInstance().putString(RENT_CAR_SWITCH, value);
    }

    public String getRentCarHomePage() {
        return PfUtil.getInstance().getString(RENT_CAR_HOME_PAGE, "");
    }

    public void setRentCarHomePage(String value) {
        PfUtil.getInstance().putString(RENT_CAR_HOME_PAGE, value);
    }

    public String getRentCarTripPage() {
        return PfUtil.getInstance().getString(RENT_CAR_TRIP_PAGE, "");
    }

    public void setRentCarTripPage(String value) {
        PfUtil.getInstance().putString(RENT_CAR_TRIP_PAGE, value);
    }

    public String getCityListVersion() {
        // Returns "0" until a city list version has been stored.
        return PfUtil.getInstance().getString(CITY_LIST_VERSION, "0");
    }

    public void setCityListVersion(String version) {
        PfUtil.getInstance().putString(CITY_LIST_VERSION, version);
    }

    public String getCustomMapConfigPath() {
        return PfUtil.getInstance().getString(CUSTOM_MAP_CONFIG_PATH, "");
    }

    public void setCustomMapConfigPath(String path) {
        PfUtil.getInstance().putString(CUSTOM_MAP_CONFIG_PATH, path);
    }

    public String getMacaoLa() {
        // Coordinates are kept as strings and default to "", so callers must parse them and handle
        // the empty case themselves.
        return PfUtil.getInstance().getString(MACAO_LA, "");
    }

    public void setMacaoLa(String la) {
        PfUtil.getInstance().putString(MACAO_LA, la);
    }

    public String getMacaoLo() {
        return PfUtil.getInstance().getString(MACAO_LO, "");
    }

    public void setMacaoLo(String lo) {
        PfUtil.getInstance().putString(MACAO_LO, lo);
    }

    public String getHongkongLa() {
        return PfUtil.getInstance().getString(HONGKONG_LA, "");
    }

    public void setHongkongLa(String la) {
        PfUtil.getInstance().putString(HONGKONG_LA, la);
    }

    public String getHongkongLo() {
        return PfUtil.getInstance().getString(HONGKONG_LO, "");
    }

    public void setHongkongLo(String lo) {
        PfUtil.getInstance().putString(HONGKONG_LO, lo);
    }

    public void setUnSupportedType(String unSupportedType) {
        PfUtil.getInstance().putString(UNSUPPORTE_TYPE, unSupportedType);
    }

    public String getUnSupportedType() {
        return PfUtil.getInstance().getString(UNSUPPORTE_TYPE, "");
    }

    public Boolean getLogout() {
        // Defaults to true, so a store with no value reports the user as logged out.
        return PfUtil.getInstance().getBoolean(LOG_OUT, true);
    }

    public void setLogout(boolean logout) {
        PfUtil.getInstance().putBoolean(LOG_OUT, logout);
    }

    public Boolean getEmergency() {
        return PfUtil.getInstance().getBoolean(HQ_EMERGENCY_CONTACTS_TAG, false);
    }

    public void setEmergency(boolean isSet) {
        PfUtil.getInstance().putBoolean(HQ_EMERGENCY_CONTACTS_TAG, isSet);
    }

    public Boolean getSelectAnymoreHint() {
        return PfUtil.getInstance().getBoolean(E_AMYMORE_SHOW_DIALOG, false);
    }

    public void setSelectAnymoreHint(boolean isSelect) {
        PfUtil.getInstance().putBoolean(E_AMYMORE_SHOW_DIALOG, isSelect);
    }

    public String getHintTime() {
        return PfUtil.getInstance().getString(E_DIALOG_TIME, "");
    }

    public void setHintTime(String time) {
        PfUtil.getInstance().putString(E_DIALOG_TIME, time);
    }

    public String getReplaceDriverToken() {
        // Returns "" when no token has been stored.
        String token = PfUtil.getInstance().getString(E_REPLACE_DRIVER_TOKEN, "");
        return token;
    }

    public void setReplaceDriverToken(String token) {
        PfUtil.getInstance().putString(E_REPLACE_DRIVER_TOKEN, token);
    }


    /**
     * Returns the live static list rather than a copy, so a caller's additions or removals are
     * seen by every PfConfig instance and by removeServiceType.
     */
    public ArrayList getConfirmPagerList() {
        if (confirmPager == null) {
            confirmPager = new ArrayList<Integer>();
        }
        return confirmPager;
    }

    /**
     * Removes every occurrence through the iterator, which avoids ConcurrentModificationException;
     * for example [2, 5, 2] with serviceType 2 leaves [5].
     */
    public void removeServiceType(int serviceType) {
        if (confirmPager == null) {
            confirmPager = new ArrayList<Integer>();
        }
        for(ListIterator<Integer> confirmPagerIterator = confirmPager.listIterator();confirmPagerIterator.hasNext();){
            // Unboxes each element, so a null in the list throws NullPointerException here.
            int confirmPagerServiceType = confirmPagerIterator.next();
            if (confirmPagerServiceType == serviceType) {
                confirmPagerIterator.remove();
            }
        }
    }

    public String getAssistantPhone() {
        return PfUtil.getInstance().getString(ASSISTANT_PHONE_NUM, "");
    }

    public void setAssistantPhone(String phone) {
        PfUtil.getInstance().putString(ASSISTANT_PHONE_NUM, phone);
    }

    public String getBossName() {
        return PfUtil.getInstance().getString(BOSS_NAME_STRING, "");
    }

    public void setBossName(String bossName) {
        PfUtil.getInstance().putString(BOSS_NAME_STRING, bossName);
    }

    public boolean isBossLogIn() {
        return PfUtil.getInstance().getBoolean(IS_BOSS_LOGIN, false);
    }

    public void setIsBossLogIn(boolean isBoss) {
        PfUtil.getInstance().putBoolean(IS_BOSS_LOGIN, isBoss);
    }

    public boolean isNotifTip() {
        return PfUtil.getInstance().getBoolean(IS_NOTIFICATION_TIP, false);
    }

    public void setNotifTip(boolean isTip) {
        PfUtil.getInstance().putBoolean(IS_NOTIFICATION_TIP, isTip);
    }

    public boolean isMsgSwitch() {
        // Defaults to true, so notifications count as on until they are switched off.
        return PfUtil.getInstance().getBoolean(SWITCH_OF_NOTIFICATION_MSG, true);
    }

    public void setMsgSwitch(boolean onOff) {
        // The push library is updated before the flag is persisted; if that call throws, the
        // stored value is left unchanged.
        OkPush.setSwitchOfNotification(onOff);
        PfUtil.getInstance().putBoolean(SWITCH_OF_NOTIFICATION_MSG, onOff);
    }

    public String getLoginHqUserName() {
        // Login.getName() is evaluated on every call, but it is returned only when no name has
        // been stored under this key.
        return PfUtil.getInstance().getString(HQ_USER_NAME_STRING, Login.getName());
    }

    public void setLoginHqUserName(String userName) {
        PfUtil.getInstance().putString(HQ_USER_NAME_STRING, userName);
    }

    public String getLoginHqOwnUserName() {
        // Same fallback as getLoginHqUserName, but read from its own key, so the two names can
        // differ.
        return PfUtil.getInstance().getString(HQ_USER_OWN_NAME_STRING, Login.getName());
    }

    public void setLoginHqOwnUserName(String userName) {
        PfUtil.getInstance().putString(HQ_USER_OWN_NAME_STRING, userName);
    }
}
