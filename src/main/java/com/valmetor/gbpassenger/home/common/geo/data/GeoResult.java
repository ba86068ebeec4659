/*
 * Plain data holder for a geocoding result: formatted and full address text, a return code and an
 * address breakdown.
 */
package com.valmetor.gbpassenger.home.common.geo.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 地址
 */
public class GeoResult implements NoProguard {

    public String formattedAddress;
    public int returnCode;
    public AddressComponentBean addressComponent;
    public String addressFullName;

    /**
     * Address parts from country down to township, with each code kept as a string.
     */
    public static class AddressComponentBean  implements NoProguard{

        public String adcode;
        public String citycode;
        public String country;
        public String township;
        public String province;
        public String city;
        public String towncode;
        public String district;
    }
}
