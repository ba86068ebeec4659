/*
 * Holds five text fields: two messages, an order number, a chat user id and a title.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

public class CIP implements NoProguard {
    public String msg;
    public String markMsg;
    public String orderNo;
    public String chatUserId;
    public String title;

}
