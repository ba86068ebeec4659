// Stand-in for the AMap geocode match, one place of the stand-in data.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.autonavi.amap.mapcore.StandIn;

public class GeocodeAddress {
    private final StandIn.Place p;

    GeocodeAddress(StandIn.Place p) {
        this.p = p;
    }

    public String getFormatAddress() {
        String head = p.province.equals(p.city) ? p.city : p.province + p.city;
        return head + p.address + p.name;
    }

    public String getProvince() {
        return p.province;
    }

    public String getCity() {
        return p.city;
    }

    public String getDistrict() {
        return p.district;
    }

    /**
     * Township and neighbourhood are always empty and getLevel is fixed, unlike AMap's geocoder,
     * which sets these for each match.
     */
    public String getTownship() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }

    public String getBuilding() {
        return p.name;
    }

    public String getAdcode() {
        return p.adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(p.lat, p.lng);
    }

    public String getLevel() {
        return "兴趣点";
    }
}
