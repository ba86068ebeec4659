/*
 * Route-overlay options for the Baidu side that keep no settings. The wrapped object is a bare
 * Object, and every setter ignores its arguments and returns this. Callers can chain the same
 * builder calls they use with the Gaode version, but no value set here ever reaches
 * getOriginOverlayOptions.
 */
package com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions;

import androidx.annotation.DrawableRes;

import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteOverlayOptions;

public class BaiduRouteOverlayOptions extends AbsRouteOverlayOptions {

    public BaiduRouteOverlayOptions() {
        // getOriginOverlayOptions will return this bare Object, so code that casts the result to a
        // concrete SDK options type will fail.
        super(new Object());
    }

    @Override
    public IOkRouteOverlayOptions setStartPointIcon(@DrawableRes int resId) {
        // Returning this keeps chained calls on the same instance, while the resource id is
        // dropped.
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setEndPointIcon(@DrawableRes int resId) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setStartWayPointDescriptor(int descriptor) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setEndWayPointDescriptor(int descriptor) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setCarIcon(@DrawableRes int resId) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions defaultRouteRes(@DrawableRes int res) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions walkRouteRes(@DrawableRes int res) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions smoothTrafficRes(@DrawableRes int res) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions slowTrafficRes(@DrawableRes int res) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions jamTrafficRes(@DrawableRes int res) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions veryJamTrafficRes(@DrawableRes int res) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions unknownTrafficRes(@DrawableRes int res) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions infoWindowAdapter(IOkInfoWindowAdapter adapter) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions routeLineWidth(float width) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions intervalForRefreshDriverPosition(int interval) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions intervalForRefreshTrifficStatus(int interval) {
        return this;
    }

    @Override
    public IOkRouteOverlayOptions margin(int left, int right, int top, int bottom) {
        // All four margin values are discarded, and nothing is stored for later reads.
        return this;
    }
}
