// Stand-in for the AMap trip-sharing driver side: its callbacks and the navigation page options.
package com.amap.sctx;

import java.util.List;

/**
 * Holds only the driver callbacks, the route-choice listener and the navigation options; the real
 * manager's methods that plan routes, run navigation and upload the driver position are absent.
 */
public class DriverRouteManager {
    public interface DriverRouteCallback {
        void onRouteStatusChange(float distanceTravelled, long timeSpent, float distanceRemained, long timeRemained);

        void onError(int code, String message);

        void onCalculateRouteSuccess(int[] routeIds);

        void onCalculateRouteFailure();

        /** True when the app will pick one of the routes itself (through selectRoute). */
        boolean onSelectRoute(List<NaviPathInfo> routes);

        void onArrivePickUpPosition();

        void onArriveDestination();

        void onArriveWayPoint(WayPointInfo wayPoint);
    }

    public interface OnSelectRouteListener {
        void onSelectRouteId(String routeId, int status);
    }

    public static class NaviParams {
        private boolean needCalculateRoute = true, trafficEnable = true, useInnerVoice = true, strategyViewChanged,
                strategyView, exitNaviDialog = true, drawBackUpOverlay;

        public boolean isNeedCalculateRoute() {
            return needCalculateRoute;
        }

        public void setNeedCalculateRoute(boolean b) {
            needCalculateRoute = b;
        }

        public boolean isTrafficEnable() {
            return trafficEnable;
        }

        public void setTrafficEnable(boolean b) {
            trafficEnable = b;
        }

        public boolean isUseInnerVoice() {
            return useInnerVoice;
        }

        public void setUseInnerVoice(boolean b) {
            useInnerVoice = b;
        }

        public boolean isChangedShowRouteStrategyPreferenceViewStatus() {
            return strategyViewChanged;
        }

        public boolean isShowRouteStrategyPreferenceView() {
            return strategyView;
        }

        public void setShowRouteStrategyPreferenceView(boolean b) {
            strategyView = b;
            strategyViewChanged = true;
        }

        public boolean isShowExitNaviDialog() {
            return exitNaviDialog;
        }

        public void setShowExitNaviDialog(boolean b) {
            exitNaviDialog = b;
        }

        public boolean isDrawBackUpOverlay() {
            return drawBackUpOverlay;
        }

        public void setDrawBackUpOverlay(boolean b) {
            drawBackUpOverlay = b;
        }
    }
}
