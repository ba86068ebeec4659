/*
 * Generic reply envelope holding a typed payload, status code, time and message.
 */
package com.valmetor.gbpassenger;

import cn.xuhao.android.lib.NoProguard;

public class BaseBean<T> implements NoProguard {
    public T data;
    public int code;
    public long time;
    public String msg;
}
