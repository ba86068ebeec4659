/*
 * Abstract base that declares only public mutable string fields and a string-to-string property
 * map for subclasses; it has no methods and does no checking.
 */
package com.xuhao.android.libevent.bean;

import java.util.HashMap;

public abstract class SpecialEventBean {
    public String phone;
    public String uid;
    public String pcode;
    public String city;
    public String deviceId;
    public String lat;
    public String lot;
    public HashMap<String, String> property;
}
