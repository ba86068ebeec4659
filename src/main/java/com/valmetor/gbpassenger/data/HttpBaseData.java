/*
 * Base response shape with a numeric code and two message fields.
 */
package com.valmetor.gbpassenger.data;

import cn.xuhao.android.lib.NoProguard;

public class HttpBaseData implements NoProguard{
    public int code;
    public String msg;
    public String message;
}
