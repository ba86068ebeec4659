// Stand-in for the Baidu geocoder: answers from the stand-in places data on the main looper.
package com.baidu.mapapi.search.geocode;

import com.autonavi.amap.mapcore.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    /** First place the address names in the city; RESULT_NOT_FOUND when none. */
    public boolean geocode(final GeoCodeOption o) {
        // Answers from the local places data through StandIn.post, not from Baidu's online
        // geocoding service.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                GeoCodeResult r = new GeoCodeResult();
                List<StandIn.Place> found = StandIn.geocode(o.mAddress, o.mCity);
                if (found.isEmpty()) {
                    r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    StandIn.Place p = found.get(0);
                    r.location = new LatLng(p.lat, p.lng);
                    r.address = p.address;
                }
                if (listener != null) {
                    listener.onGetGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    /** Address of the nearest place; the places within 1 km (at least the nearest) as its POIs. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption o) {
        // Builds the whole result from the local places data, not from Baidu's online
        // reverse-geocoding service.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ReverseGeoCodeResult r = new ReverseGeoCodeResult();
                List<StandIn.Place> around = StandIn.around(o.location.latitude, o.location.longitude);
                StandIn.Place near = around.get(0);
                r.location = o.location;
                r.address = near.province.equals(near.city) ? near.city + near.address : near.province + near.city + near.address;
                r.businessCircle = near.name;
                r.cityCode = Integer.parseInt(near.cityCode);
                r.detail.province = near.province;
                r.detail.city = near.city;
                r.detail.district = near.district;
                r.detail.street = near.address.replace(near.district, "");
                r.detail.adcode = Integer.parseInt(near.adCode);
                for (StandIn.Place p : around) {
                    if (p.distance <= 1000 || r.pois.isEmpty()) {
                        r.pois.add(PoiInfo.of(p));
                    }
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
