/*
 * Suggested destination holding a name, address, city and coordinates.
 */
package com.valmetor.gbpassenger.home.normal.data;

import android.text.TextUtils;

import cn.xuhao.android.lib.NoProguard;

public class GuessWhereResp implements NoProguard {

    public String name;
    public String address;
    public String prefix;
    public String city;
    public Location location;


    /**
     * True when name, address or city is null or empty, or location is missing; prefix is not
     * checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || TextUtils.isEmpty(city) || location == null;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
