// Stand-in for the Baidu reverse-geocode result, built from the nearest place.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province, city, district, street;
        public int adcode;
    }

    String address, businessCircle;
    int cityCode;
    LatLng location;
    AddressComponent detail = new AddressComponent();
    List<PoiInfo> pois = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public int getCityCode() {
        return cityCode;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return pois;
    }
}
