// Stand-in for the AMap navigation page: no screen; plans the route on the shared navigation engine when asked and starts GPS navigation.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviPoi;

import java.util.ArrayList;
import java.util.List;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    /**
     * Reads only car info, multi-route mode, needCalculate and strategy from the options; traffic,
     * voice and exit-dialog settings change nothing here, unlike on AMap's page.
     */
    public void showRouteActivity(Context context, AmapNaviParams p, INaviInfoCallback callback) {
        AMapNavi navi = AMapNavi.getInstance(context);
        if (p.carInfo != null) {
            navi.setCarInfo(p.carInfo);
        }
        navi.setMultipleRouteNaviMode(p.multipleRoute);
        if (p.needCalculate) {
            List<NaviPoi> ways = new ArrayList<>();
            if (p.ways != null) {
                for (Poi w : p.ways) {
                    ways.add(poi(w));
                }
            }
            if (!navi.calculateDriveRoute(poi(p.start), poi(p.end), ways, Math.max(p.strategy, 10))) {
                if (callback != null) {
                    callback.onCalculateRouteFailure(2);
                }
                return;
            }
        }
        navi.startNavi(1);
    }

    private static NaviPoi poi(Poi p) {
        return p == null ? null : new NaviPoi(p.getName(), p.getCoordinate(), p.getPoiId());
    }
}
