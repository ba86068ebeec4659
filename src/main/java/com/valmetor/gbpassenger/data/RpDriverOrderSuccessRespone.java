/*
 * Holds a response with a message, a code that is -1 until filled in, and a data block of booking
 * and order identifiers plus a timeout.
 */
package com.valmetor.gbpassenger.data;

import cn.xuhao.android.lib.NoProguard;

public class RpDriverOrderSuccessRespone implements NoProguard {

    public String message;
    public int code = -1;
    public DataBean data;

    public static class DataBean implements NoProguard{
        public String bookingId;
        public String bookingType;
        public String orderTime;
        public int timeout;
        public String orderId;
    }
}
