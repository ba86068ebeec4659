// Stand-in for the AMap geocoder: answers from the stand-in places data on the main looper (code 1000).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    /** Address of the nearest place, with the places inside the query radius. */
    public void getFromLocationAsyn(final RegeocodeQuery q) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress a = new RegeocodeAddress(q.getPoint().getLatitude(), q.getPoint().getLongitude(), q.getRadius());
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(q, a), 1000);
                }
            }
        });
    }

    /** Places that the address text names, in the query's city. */
    public void getFromLocationNameAsyn(final GeocodeQuery q) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> list = new ArrayList<>();
                for (StandIn.Place p : StandIn.geocode(q.getLocationName(), q.getCity())) {
                    list.add(new GeocodeAddress(p));
                }
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(q, list), 1000);
                }
            }
        });
    }
}
