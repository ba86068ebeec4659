/*
 * Integer codes for how the app was opened (1 to 4, with OPEN_APP as 0) and for session status;
 * EventUtils.getUseTime switches on OPEN_APP and EXIT_APP. The two groups overlap, so 1 means both
 * CLICK_APP_ICON_OPEN and EXIT_APP.
 */
package com.xuhao.android.libevent.common;

public class EventConst {
    /**
     * 点击图标
     */
    public static final int CLICK_APP_ICON_OPEN = 1;
    /**
     * 点击push
     */
    public static final int CLICK_PUSH_OPEN = 2;
    /**
     * 从后台唤醒
     */
    public static final int BACKGROUND_OPEN = 3;
    /**
     * 其它原因
     */
    public static final int OTHER_OPEN = 4;
    /**
     * 直接打开，没有过程
     */
    public static final int OPEN_APP = 0;


    /**
     * 从前台退出
     */
    public static final int EXIT_APP = 1;
    /**
     * 登录成功
     */
    public static final int LOGIN_SUCESS = 2;
    /**
     * 从未登录
     */
    public static final int UN_LOGIN = 3;
}
