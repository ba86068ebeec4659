// Stand-in for the AMap search SDK place result.
package com.amap.api.services.core;

import com.autonavi.amap.mapcore.StandIn;

public class PoiItem {
    private final String poiId, title, snippet;
    private final LatLonPoint point;
    private String adCode, adName, cityCode, cityName, businessArea = "", direction = "";
    private int distance = -1;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.poiId = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    /** The search result for one place of the stand-in data. */
    public static PoiItem of(StandIn.Place p) {
        PoiItem i = new PoiItem(p.id, new LatLonPoint(p.lat, p.lng), p.name, p.address);
        i.adCode = p.adCode;
        i.adName = p.district;
        i.cityCode = p.cityCode;
        i.cityName = p.city;
        i.distance = p.distance;
        return i;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public String getDirection() {
        return direction;
    }

    /** Metres from the search centre, or -1. */
    public int getDistance() {
        return distance;
    }

    /** No separate entrance is known, so null (callers fall back to the point). */
    public LatLonPoint getEnter() {
        return null;
    }

    public LatLonPoint getExit() {
        return null;
    }

    @Override
    public String toString() {
        return title;
    }
}
