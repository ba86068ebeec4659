/*
 * Holds key names and builds server URLs by appending fixed paths to hosts taken from IMConst.
 * Each getter concatenates at call time, so a host changed in IMConst shows up in the next URL it
 * builds.
 */
package com.xuhao.android.imm.constant;

import com.xuhao.android.imm.utils.IMConst;

public class Constants {

    public static final String KEY_DEVICE_UUID = "DeviceUUID";
    public static final String SHARE_ROLE = "share_role";
    public static final String DEFAULT_SHAREDPREFERENCES_NAME = "galvalin_im_config";

    /**
     * The paths are appended with no separator, so the host from IMConst must end with a slash for
     * these URLs to be well formed.
     */
    public static String getHost() {
        return IMConst.getIMHost();
    }

    public static String getFileUpLoadUrl() {
        return IMConst.getFileUploadHost();
    }

    public static String getMcImUrl() {
        return getHost() + "im/mc-im/server.json";
    }

    // 获取快捷语列表
    public static String MC_IM_QUICK_LIST = "get.json";
    // 新增快捷语
    public static String MC_IM_QUICK_ADD = "add.json";
    // 删除快捷语
    public static String MC_IM_QUICK_DELETE = "del.json";

    // 乘客快捷语列表
    public static String getMcImQuickPasser() {
        return getHost() + "im/mc-im/quick/phrase/";
    }

    // 司机快捷语列表
    public static String getMcImQuickDriver() {
        // Returns exactly the same prefix as the passenger getter.
        return getHost() + "im/mc-im/quick/phrase/";
    }

    // 获取消息历史
    public static String getMcImHistory() {
        return getHost() + "im/mc-im/message/offline/get.json";
    }

    // 获取未读消息数
    public static String getMcImUnreadCount() {
        return getHost() + "im/mc-im/message/offline/getUnReadCount.json";
    }

    public static final String CONVERSATION = "conversation";

    // 乘客方获取虚拟号码
    public static String getMcImVirtualPhonePassenger() {
        return getHost() + "galvalin-passengerController/order/virtualPhone/virtualTrumpet/createVirtualTrumpetPhone";
    }

    // 司机获取虚拟号码
    public static String getMcImVirtualPhoneDriver() {
        return getHost() + "galvalin-driver/order/virtualPhone/virtualTrumpet/createVirtualTrumpetPhone";
    }

    /**
     * Uses the file upload host rather than the IM host, so uploads can go to a separate server.
     */
    public static String getMcFileUploadUrl() {
        return getFileUpLoadUrl() + "mc-file/im/upload.json";
    }

    public static final String TALKING_MSG_DATA = "talking_msg_data";

    public static String getImIdentity() {
        return getHost() + "im/mc-im/chat/page/identity.json";
    }

    public static String MAP_LOCATION = "map_location";
}
