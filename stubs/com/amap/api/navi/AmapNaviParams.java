// Stand-in for the AMap navigation page parameters: start, way points, end and page options.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.AMapCarInfo;

import java.util.List;

public class AmapNaviParams {
    final Poi start, end;
    final List<Poi> ways;
    boolean needCalculate = true, trafficEnabled, innerVoice, strategyView, exitDialog, backUpOverlay, multipleRoute,
            destroyOnExit = true;
    int strategy = -1;
    AMapCarInfo carInfo;

    /**
     * naviType and pageType are dropped here, unlike in AMap, whose page follows them.
     */
    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
    }

    public void setCarInfo(AMapCarInfo c) {
        carInfo = c;
    }

    public void setShowRouteStrategyPreferenceView(boolean b) {
        strategyView = b;
    }

    public void setNeedCalculateRouteWhenPresent(boolean b) {
        needCalculate = b;
    }

    public void setTrafficEnabled(boolean b) {
        trafficEnabled = b;
    }

    public void setUseInnerVoice(boolean b) {
        innerVoice = b;
    }

    public void setShowExitNaviDialog(boolean b) {
        exitDialog = b;
    }

    public void setDrawBackUpOverlay(boolean b) {
        backUpOverlay = b;
    }

    public void setMultipleRouteNaviMode(boolean b) {
        multipleRoute = b;
    }

    public void setNeedDestroyDriveManagerInstanceWhenNaviExit(boolean b) {
        destroyOnExit = b;
    }

    public void setRouteStrategy(int s) {
        strategy = s;
    }
}
