/*
 * Static helpers that gather device and app context for event reporting: a network label, a random
 * digit string, manifest metadata values, an MD5 device identifier and ids built from it, and a
 * session timer. getInstallId and getUseTime share the private "event" SharedPreferences file
 * under the keys "install_id" and "open_time". getUseTime returns a real duration only after a
 * call with OPEN_APP has stored a start time.
 */
package com.xuhao.android.libevent.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.MD5Tool;
import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

public class EventUtils {
    public static String getNetTypeString(Context context){
        String network = "none";
        // Any code other than 1 to 4 leaves the label as "none".
        int status = PhoneInfoUtil.getNetWorkClass(context);
        // 1: wifi, 2: 2g, 3: 3g, 4: 4g
        switch (status) {
            case 1:
                network = "wifi";
                break;
            case 2:
                network = "2g";
                break;
            case 3:
                network = "3g";
                break;
            case 4:
                network = "4g";
                break;
            default:
                break;
        }

        return network;
    }


    public static String getRandom() {
        //随机数位数
        int randomNum = 12;

        StringBuffer sb = new StringBuffer();

        // Math.random() is in [0,1), so each pass appends exactly one digit 0 to 9, and the result
        // is always 12 characters, leading zeros included.
        for (int i = 0; i < randomNum; i++) {
            sb.append((int) (Math.random() * 10));
        }

        return sb.toString();
    }


    /**
     * 获取打包的app code
     */
    public static String getAPPCode(Context context) {
        Object code = ManifestMetaDataUtil.getString(context, "APP_CODE");
        // Concatenating with "" turns a null value into the text "null" instead of throwing; trim
        // then strips surrounding whitespace.
        return (code + "").trim();
    }

    /**
     * 获取当前app版本
     */
    public static String getAppVersion(Context context) {
        Object version = ManifestMetaDataUtil.getVersionName(context);
        // Same null-to-"null" conversion as getAPPCode, but without trimming.
        return (version + "");
    }

    /**
     * 获取渠道id
     */
    public static String getChannelId(Context context) {
        String channelId = ManifestMetaDataUtil.getString(context, "CHANNEL_ID");
        return channelId;
    }

    /**
     * 获取匿名标识
     */
    public static String getAUID(Context context) {
        // Joins five device attributes with underscores before hashing, so the same attribute
        // values always give the same identifier.
        return MD5Tool.toMd5(PhoneInfoUtil.getMacAddress() + "_" + PhoneInfoUtil.getIMEI(context) + "_" + PhoneInfoUtil.getDeviceSerialNumber() + "_" + PhoneInfoUtil.getBrand() + "_" + PhoneInfoUtil.getModel());
    }

    /**
     * 获取本次app启动id
     */
    public static String getAppRunId(Context context) {
        // The current millis make every call return a new value, so a caller that needs one id per
        // launch must keep the first result.
        return getAUID(context) + "_" + System.currentTimeMillis();
    }

    /**
     * 获取本次app安装id
     */
    public static String getInstallId(Context context) {
        String id = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("event", Context.MODE_PRIVATE);
            // The first call stores AUID_millis, and later calls return that stored string, so the
            // id stays fixed until the preferences are cleared; any exception yields an empty
            // string.
            id = sp.getString("install_id", "");
            if (TextUtils.isEmpty(id)) {
                id = getAUID(context) + "_" + System.currentTimeMillis();
                sp.edit().putString("install_id", id).apply();
            }
        } catch (Exception e) {
            id = "";
        }

        return id;
    }

    /**
     * 打开时记录打开时间，退出时返回本次使用时长（秒）
     */
    public static String getUseTime(Context context, int status) {
        String time = "0";
        SharedPreferences sp = context.getSharedPreferences("event", Context.MODE_PRIVATE);
        switch (status) {
            case EventConst.OPEN_APP:
                // Records the start time and still returns "0".
                sp.edit().putLong("open_time", System.currentTimeMillis()).apply();
                break;
            case EventConst.EXIT_APP:
                // Example: open_time 1,000,000 and now 1,095,500 give 95,500 / 1000 = 95 seconds,
                // truncated by integer division. open_time is not cleared, so a second EXIT_APP
                // measures from the same start, and with no stored start the result stays "0".
                long openTime = sp.getLong("open_time", 0);
                if (openTime > 0) {
                    time = String.valueOf((System.currentTimeMillis() - openTime) / 1000);
                }
                break;
            default:
                // Any other status, such as LOGIN_SUCESS, returns "-1" and leaves the preferences
                // untouched.
                time = "-1";
                break;
        }

        return time;
    }

    public static String filterEmptyValue(String v) {
        // Maps null to "" so later concatenation never produces the text "null"; empty input also
        // yields "".
        return TextUtils.isEmpty(v) ? "" : v;
    }


}
