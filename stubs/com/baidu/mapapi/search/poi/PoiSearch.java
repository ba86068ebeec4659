// Stand-in for the Baidu place search: keyword and city filter over the stand-in places data, on the main looper.
package com.baidu.mapapi.search.poi;

import com.autonavi.amap.mapcore.StandIn;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    /** Returns the option's page (0-based); RESULT_NOT_FOUND when nothing matches. */
    public boolean searchInCity(final PoiCitySearchOption o) {
        // Filters the local places data by keyword and city, not through Baidu's online place
        // search service.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                PoiResult r = new PoiResult();
                List<StandIn.Place> found = StandIn.search(o.keyword, o.city);
                if (found.isEmpty()) {
                    r.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    r.pageNum = o.pageNum;
                    r.pageCapacity = o.pageCapacity;
                    int from = Math.max(0, o.pageNum) * o.pageCapacity;
                    for (int i = from; i < Math.min(found.size(), from + o.pageCapacity); i++) {
                        r.pois.add(PoiInfo.of(found.get(i)));
                    }
                }
                if (listener != null) {
                    listener.onGetPoiResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
