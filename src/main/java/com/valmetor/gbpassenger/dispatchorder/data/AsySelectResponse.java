/*
 * Plain public-field response holding a result code, a message, an int time setting and one
 * boolean display flag, with no logic.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

public class AsySelectResponse implements NoProguard {

    /**
     * 返回码
     */
    public int code;

    /**
     * 返回的消息
     */
    public String message;

    /**
     * 多久没来电唤醒司机
     */
    public int time;

    /**
     * true:展示斜拉模块
     */
    public boolean isSlope;
}
