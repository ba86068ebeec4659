/*
 * Generic envelope of private fields: a code, a list of T items, a message and a time.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class BaseResponse<T> implements NoProguard {
    private int code;
    private List<T> data;
    private String msg;
    private long time;
}
