// Stand-in for the AMap location SDK fix: a Location with the address of the nearest known place.
package com.amap.api.location;

import android.location.Location;

import com.autonavi.amap.mapcore.StandIn;

public class AMapLocation extends Location {
    private int errorCode;
    private String address, city, cityCode, province, district, street, description;
    private int satellites;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** A fix at the set position, its address taken from the nearest place. */
    static AMapLocation current() {
        double[] p = StandIn.position();
        StandIn.Place near = StandIn.nearest(p[0], p[1]);
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(p[0]);
        l.setLongitude(p[1]);
        // Accuracy is fixed at 30 m, unlike the AMap SDK, which reports the accuracy of the actual
        // fix.
        l.setAccuracy(30);
        l.setTime(System.currentTimeMillis());
        l.address = near.province.equals(near.city) ? near.city + near.address : near.province + near.city + near.address;
        l.city = near.city;
        l.cityCode = near.cityCode;
        l.province = near.province;
        l.district = near.district;
        l.street = near.address.replace(near.district, "");
        l.description = "在" + near.name + "附近";
        // The satellite count is always 8 here, whereas the SDK reports the count seen for the
        // fix.
        l.satellites = 8;
        return l;
    }

    /**
     * This is always 0 (success in the SDK) because nothing sets errorCode, unlike the SDK, which
     * returns nonzero codes for failed fixes.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getDescription() {
        return description;
    }

    public int getSatellites() {
        return satellites;
    }
}
