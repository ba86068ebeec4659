/*
 * Gaode route-overlay options builder that forwards each setting straight into a wrapped AMap
 * RouteOverlayOptions. That object is created empty in the constructor and is returned by
 * getOriginOverlayOptions. Drawable resource ids are turned into bitmap descriptors at the moment
 * each setter runs. The info-window setter bridges the library's IOkInfoWindowAdapter to AMap's
 * ImageInfoWindowAdapter by wrapping each AMap Marker in a GaodeMarker. Every setter returns this,
 * so calls can be chained and the wrapped object read once configuration is done.
 */
package com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.sctx.RouteOverlayOptions;
import com.xuhao.android.locationmap.map.impl.marker.GaodeMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteOverlayOptions;

public class GaodeRouteOverlayOptions extends AbsRouteOverlayOptions<RouteOverlayOptions> {

    public GaodeRouteOverlayOptions() {
        super(new RouteOverlayOptions());
    }

    @Override
    public IOkRouteOverlayOptions setStartPointIcon(@DrawableRes int resId) {
        // The drawable id is converted to an AMap BitmapDescriptor here, because
        // RouteOverlayOptions takes descriptors rather than resource ids.
        mRouteOverlayOptions.startPointIcon(BitmapDescriptorFactory.fromResource(resId));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setEndPointIcon(@DrawableRes int resId) {
        mRouteOverlayOptions.endPointIcon(BitmapDescriptorFactory.fromResource(resId));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setStartWayPointDescriptor(int descriptor) {
        // Despite the parameter name, the int is read as a drawable resource id and converted the
        // same way as in the icon setters.
        mRouteOverlayOptions.setStartWayPointDescriptor(BitmapDescriptorFactory.fromResource(descriptor));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setEndWayPointDescriptor(int descriptor) {
        mRouteOverlayOptions.setEndWayPointDescriptor(BitmapDescriptorFactory.fromResource(descriptor));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions setCarIcon(@DrawableRes int resId) {
        mRouteOverlayOptions.carIcon(BitmapDescriptorFactory.fromResource(resId));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions defaultRouteRes(@DrawableRes int res) {
        mRouteOverlayOptions.defaultRouteRes(BitmapDescriptorFactory.fromResource(res));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions walkRouteRes(@DrawableRes int res) {
        mRouteOverlayOptions.walkRouteRes(BitmapDescriptorFactory.fromResource(res));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions smoothTrafficRes(@DrawableRes int res) {
        mRouteOverlayOptions.smoothTrafficRes(BitmapDescriptorFactory.fromResource(res));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions slowTrafficRes(@DrawableRes int res) {
        mRouteOverlayOptions.slowTrafficRes(BitmapDescriptorFactory.fromResource(res));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions jamTrafficRes(@DrawableRes int res) {
        mRouteOverlayOptions.jamTrafficRes(BitmapDescriptorFactory.fromResource(res));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions veryJamTrafficRes(@DrawableRes int res) {
        mRouteOverlayOptions.veryJamTrafficRes(BitmapDescriptorFactory.fromResource(res));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions unknownTrafficRes(@DrawableRes int res) {
        mRouteOverlayOptions.unknownTrafficRes(BitmapDescriptorFactory.fromResource(res));
        return this;
    }

    @Override
    public IOkRouteOverlayOptions infoWindowAdapter(IOkInfoWindowAdapter adapter) {
        // A null adapter is skipped, so any adapter set by an earlier call stays on the wrapped
        // options.
        if(adapter!=null){
            mRouteOverlayOptions.infoWindowAdapter(new AMap.ImageInfoWindowAdapter() {
                @Override
                public long getInfoWindowUpdateTime() {
                    return 0;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    // A new GaodeMarker wrapper is made for each request, so the adapter only ever
                    // sees the library's IOkMarker type.
                    IOkMarker okMarker = new GaodeMarker(marker);
                    return adapter.getInfoWindow(okMarker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // No content view is built here; the adapter's view is supplied only through
                    // getInfoWindow.
                    return null;
                }
            });
        }
        return this;
    }

    @Override
    public IOkRouteOverlayOptions routeLineWidth(float width) {
        mRouteOverlayOptions.routeLineWidth(width);
        return this;
    }

    @Override
    public IOkRouteOverlayOptions intervalForRefreshDriverPosition(int interval) {
        mRouteOverlayOptions.intervalForRefreshDriverPosition(interval);
        return this;
    }

    @Override
    public IOkRouteOverlayOptions intervalForRefreshTrifficStatus(int interval) {
        // The interface method spelled intervalForRefreshTrifficStatus forwards to AMap's
        // intervalForRefreshTrafficStatus with the interval unchanged.
        mRouteOverlayOptions.intervalForRefreshTrafficStatus(interval);
        return this;
    }

    @Override
    public IOkRouteOverlayOptions margin(int left, int right, int top, int bottom) {
        // The arguments are passed in the same left, right, top, bottom order that the interface
        // uses.
        mRouteOverlayOptions.margin(left, right, top, bottom);
        return this;
    }
}
