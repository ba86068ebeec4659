// Stand-in for the AMap POI search: answers from the stand-in places data, on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageNum, pageSize = 20;
        private boolean cityLimit;
        private String language = "zh-CN";

        /**
         * No search here filters by type, cityLimit or language, all of which AMap's search
         * applies.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageNum(int n) {
            pageNum = n;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageSize(int n) {
            pageSize = Math.max(1, n);
        }

        public void setCityLimit(boolean b) {
            cityLimit = b;
        }

        public void setQueryLanguage(String l) {
            language = l;
        }
    }

    /** Circle around a centre; results inside it, sorted by distance when asked. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        /**
         * The search here never reads sortByDistance, while AMap sorts by distance only when it is
         * true.
         */
        final boolean sortByDistance;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.sortByDistance = isDistanceSort;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener l) {
        listener = l;
    }

    public void setBound(SearchBound b) {
        bound = b;
    }

    /** Filters by keyword and city (and bound), returns the query's page (0-based) with code 1000. */
    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                List<StandIn.Place> found = new ArrayList<>();
                if (b != null) {
                    for (StandIn.Place p : StandIn.around(b.center.getLatitude(), b.center.getLongitude())) {
                        if (p.distance <= b.radius && matches(p, q)) {
                            found.add(p);
                        }
                    }
                } else {
                    found = StandIn.search(q.keyword, q.city);
                }
                int from = Math.max(0, q.pageNum) * q.pageSize;
                ArrayList<PoiItem> page = new ArrayList<>();
                for (int i = from; i < Math.min(found.size(), from + q.pageSize); i++) {
                    page.add(PoiItem.of(found.get(i)));
                }
                int pages = (found.size() + q.pageSize - 1) / q.pageSize;
                if (listener != null) {
                    // The code is 1000 every time, even with no matches, while AMap reports other
                    // codes when a request fails.
                    listener.onPoiSearched(new PoiResult(q, page, pages), 1000);
                }
            }
        });
    }

    private static boolean matches(StandIn.Place p, Query q) {
        String k = q.keyword == null ? "" : q.keyword;
        return StandIn.inCity(p, q.city) && (p.name.contains(k) || p.address.contains(k));
    }
}
