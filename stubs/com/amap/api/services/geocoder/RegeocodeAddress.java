// Stand-in for the AMap reverse-geocode address, built from the nearest place.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final StandIn.Place near;
    private final List<PoiItem> pois = new ArrayList<>();
    private final List<RegeocodeRoad> roads = new ArrayList<>();
    private final List<BusinessArea> areas = new ArrayList<>();

    RegeocodeAddress(double lat, double lng, float radius) {
        List<StandIn.Place> around = StandIn.around(lat, lng);
        near = around.get(0);
        for (StandIn.Place p : around) {
            if (p.distance <= radius || pois.isEmpty()) {
                pois.add(PoiItem.of(p));
            }
        }
        // One road name is cut from the nearest place's address and one business area is named
        // after that place; AMap returns the nearby roads and areas themselves.
        roads.add(new RegeocodeRoad(near.address.replace(near.district, "").replaceAll("[0-9甲号]+$", "")));
        areas.add(new BusinessArea(near.name, new LatLonPoint(near.lat, near.lng)));
    }

    public String getFormatAddress() {
        String head = near.province.equals(near.city) ? near.city : near.province + near.city;
        return head + near.address + near.name;
    }

    public String getProvince() {
        return near.province;
    }

    public String getCity() {
        return near.city;
    }

    public String getCityCode() {
        return near.cityCode;
    }

    public String getDistrict() {
        return near.district;
    }

    public String getAdCode() {
        return near.adCode;
    }

    /**
     * These are always empty here, unlike in AMap's reverse geocoder.
     */
    public String getTownship() {
        return "";
    }

    public String getTowncode() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }

    public String getBuilding() {
        return near.name;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public List<BusinessArea> getBusinessAreas() {
        return areas;
    }

    /** Places within the query radius, nearest first; at least the nearest place. */
    public List<PoiItem> getPois() {
        return pois;
    }
}
