// Stand-in for the Baidu search place.
package com.baidu.mapapi.search.core;

import com.autonavi.amap.mapcore.StandIn;
import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;

    /** The search result for one place of the stand-in data. */
    public static PoiInfo of(StandIn.Place p) {
        PoiInfo i = new PoiInfo();
        i.name = p.name;
        i.uid = p.id;
        i.address = p.address;
        i.city = p.city;
        i.location = new LatLng(p.lat, p.lng);
        return i;
    }
}
