/*
 * The response to a cancel request: a code and message, plus nested data with a state value and a
 * returned message.
 */
package com.valmetor.gbpassenger.cancelorder.data;

import cn.xuhao.android.lib.NoProguard;

public class CancelBean implements NoProguard{

    public int code;
    public String msg;
    public CancelData data;

    public class CancelData {

        public int state;
        public String returnMsg;
    }
}
