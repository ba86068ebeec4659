/*
 * Integer command codes for the messaging protocol, grouped by purpose, with a source-only
 * annotation that limits int parameters and fields to these codes. The replies follow a pattern in
 * the numbers: the request code plus 100 is the success reply and plus 200 is the failure reply.
 * For example, LOGIN 1001 gives 1101 and 1201, and MSG_R 2001 gives 2101 and 2201. The heartbeat
 * PULSE 0 is acknowledged by 100.
 */
package com.xuhao.android.im.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Command {

    private Command() {
    }

    public static final int UNKNOWN = -1;
    //心跳包
    public static final int PULSE = 0;
    public static final int PULSE_ACK = 100;

    //登录
    public static final int LOGIN = 1001;
    public static final int LOGIN_SUCCESS = 1101;
    public static final int LOGIN_FAIL = 1201;

    //登出
    public static final int LOGOUT = 1002;
    public static final int LOGOUT_SUCCESS = 1102;
    public static final int LOGOUT_FAIL = 1202;

    //上行通知
    public static final int MSG_R = 2001;
    public static final int MSG_R_SUCCESS = 2101;
    public static final int MSG_R_FAIL = 2201;

    //下行通知
    public static final int MSG_N = 2003;
    public static final int MSG_N_SUCCESS = 2103;
    public static final int MSG_N_FAIL = 2203;

    //已读上报
    public static final int MSG_N_READ = 2004;

    //页面广告
    public static final int AD = 3002;

    //公告
    public static final int NOTIFICATION = 3001;

    //共享行程
    public static final int SHARE_LOCATION_START = 4001;
    public static final int SHARE_LOCATION_STOP = 4002;
    public static final int SHARE_LOCATION_INFO = 4003;
    public static final int SHARE_LOCATION_SUCCESS = 4101;
    public static final int SHARE_LOCATION_FAILED = 4201;

    /**
     * Lint checks values against this set only at build time. With SOURCE retention, nothing is
     * kept at runtime, so values from the network are not checked when they arrive.
     */
    @IntDef({UNKNOWN, LOGIN, LOGOUT, MSG_R, MSG_N, PULSE, LOGIN_SUCCESS, LOGIN_FAIL,
            LOGOUT_SUCCESS, LOGOUT_FAIL, MSG_R_SUCCESS, MSG_R_FAIL, MSG_N, MSG_N_SUCCESS,
            MSG_N_FAIL, NOTIFICATION, PULSE_ACK, MSG_N_READ, AD, SHARE_LOCATION_START,
            SHARE_LOCATION_STOP, SHARE_LOCATION_INFO, SHARE_LOCATION_SUCCESS,
            SHARE_LOCATION_FAILED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
