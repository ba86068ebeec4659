// Stand-in for the Baidu location fix: the set position with the address of the nearest known place.
package com.baidu.location;

import com.autonavi.amap.mapcore.StandIn;

public class BDLocation {
    /** Network fix. */
    public static final int TypeNetWorkLocation = 161;
    private int locType;
    private double latitude, longitude;
    private float radius, direction;
    private String addrStr, country, city, cityCode, province, district, street, describe;

    static BDLocation current() {
        double[] p = StandIn.position();
        StandIn.Place near = StandIn.nearest(p[0], p[1]);
        BDLocation l = new BDLocation();
        // Every fix here is a network fix (161) with a fixed 30 m radius. Baidu also reports GPS
        // fixes and error codes here, plus a per-fix accuracy.
        l.locType = TypeNetWorkLocation;
        l.latitude = p[0];
        l.longitude = p[1];
        l.radius = 30;
        l.country = "中国";
        l.province = near.province;
        l.city = near.city;
        l.cityCode = near.cityCode;
        l.district = near.district;
        l.street = near.address.replace(near.district, "");
        l.addrStr = "中国" + (near.province.equals(near.city) ? near.city : near.province + near.city) + near.address;
        l.describe = "在" + near.name + "附近";
        return l;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return describe;
    }
}
