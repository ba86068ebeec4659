/*
 * Generic response envelope with a numeric code, a message and a payload of type T.
 */
package com.talvirio.hqzx.pay.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 支付基类
 */
public class SyPayBaseBean<T> implements NoProguard {
    public int code;
    public String msg;
    public T data;
}
