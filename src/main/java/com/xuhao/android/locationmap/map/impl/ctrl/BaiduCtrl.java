/*
 * Adapts the Baidu map SDK to the library's generic map-control interface. The controller takes
 * the native BaiduMap from the wrapped BaiduMapView once, at construction, and sends camera moves,
 * gesture settings and overlays to that object. Some view-level settings go to the native view
 * itself instead. Listener setters wrap each generic listener in a Baidu callback and turn native
 * MapStatus values into OkCameraStatus. Overlays are added from the native OverlayOptions that the
 * options objects created here carry, and each result is cast and wrapped. The info window adapter
 * is only stored here and is read back through getInfoWindowAdapter.
 */
package com.xuhao.android.locationmap.map.impl.ctrl;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.circle.BaiduCircle;
import com.xuhao.android.locationmap.map.impl.circleoptions.BaiduCircleOptions;
import com.xuhao.android.locationmap.map.impl.maps.BaiduMapView;
import com.xuhao.android.locationmap.map.impl.marker.BaiduMarker;
import com.xuhao.android.locationmap.map.impl.markeroptions.BaiduMarkerOptions;
import com.xuhao.android.locationmap.map.impl.polyline.BadiduPolyline;
import com.xuhao.android.locationmap.map.impl.polylineoptions.BaiduPolylineOptions;
import com.xuhao.android.locationmap.map.impl.projection.BaiduProjection;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOKInfoWindowClick;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircle;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCircleOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarkerOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOnMapLoadedListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkOverlayOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolyline;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolylineOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkProjection;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkRouteOverlayOptions;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapCameraChangeListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMapTouchListener;
import com.xuhao.android.locationmap.map.sdk.interfaces.OnMarkerClickListener;

/**
 * Typed on BaiduMapView, so the inherited mMapView gives access to the native view through
 * getMapViewOrigin, while the map controller is kept separately in mBaiduMap.
 */
public class BaiduCtrl extends AbsCtrl<BaiduMapView> {

    /**
     * Native map controller fetched from the view in the constructor; almost every map operation
     * below goes through it.
     */
    private BaiduMap mBaiduMap;
    /**
     * Only stored and handed back by getInfoWindowAdapter; setting it does not change anything on
     * the native map.
     */
    private IOkInfoWindowAdapter mInfoWindowAdapter;

    public BaiduCtrl(BaiduMapView okMapView) {
        super(okMapView);
        mBaiduMap = okMapView.getMapCtrlOrigin();
    }


    /**
     * A non-null listener is wrapped in a native load callback; null removes any callback that was
     * registered before.
     */
    @Override
    public void setOnMapLoadedListener(final IOkOnMapLoadedListener listener) {
        if (listener != null) {
            mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    listener.onMapLoaded();
                }
            });
        } else {
            mBaiduMap.setOnMapLoadedCallback(null);
        }
    }

    /**
     * Builds a snapshot from the live native MapStatus. OkCameraStatus takes rotate, target,
     * overlook, zoom and screen point in that order, and the target LngLat is built longitude
     * first, the reverse of Baidu's LatLng.
     */
    @Override
    public OkCameraStatus getCameraPosition() {
        float zoom = mBaiduMap.getMapStatus().zoom;
        float rotate = mBaiduMap.getMapStatus().rotate;
        OkLocationInfo.LngLat target = new OkLocationInfo.LngLat(mBaiduMap.getMapStatus().target.longitude,
                mBaiduMap.getMapStatus().target.latitude);
        float overlook = mBaiduMap.getMapStatus().overlook;
        Point targetScreen = mBaiduMap.getMapStatus().targetScreen;
        return new OkCameraStatus(rotate, target, overlook, zoom, targetScreen);
    }

    @Override
    public float getMaxZoomLevel() {
        return mBaiduMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return mBaiduMap.getMinZoomLevel();
    }

    /**
     * Zoom and scale controls are toggled on the native view, while gesture settings below go
     * through the map's UiSettings.
     */
    @Override
    public void setZoomControlsEnabled(boolean isEnable) {
        mMapView.getMapViewOrigin().showZoomControls(isEnable);
    }

    @Override
    public void setScaleControlsEnabled(boolean isEnable) {
        mMapView.getMapViewOrigin().showScaleControl(isEnable);
    }


    @Override
    public void setRotateGesturesEnabled(boolean isEnable) {
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(isEnable);
    }

    @Override
    public void setOverlookingGesturesEnabled(boolean isEnable) {
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(isEnable);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean isEnable) {
    }

    @Override
    public void setAllGestureEnable(boolean isEnable) {
        mBaiduMap.getUiSettings().setAllGesturesEnabled(isEnable);
    }

    /**
     * Generic codes map to native types: 0 is normal, 1 is satellite, 2 is none; any other value
     * leaves the current map type unchanged.
     */
    @Override
    public void setMapType(int mapType) {
        switch (mapType){
            case 0:
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case 1:
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            case 2:
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NONE);
                break;
        }
    }

    /**
     * The style path is set through a static TextureMapView method, so it goes to the class rather
     * than to this view instance.
     */
    @Override
    public void setCustomMapStylePath(String customMapStylePath) {
        mMapView.getMapViewOrigin();
        TextureMapView.setCustomMapStylePath(customMapStylePath);
    }

    /**
     * Like the style path, this is a static TextureMapView call rather than a call on this view.
     */
    @Override
    public void setMapCustomEnable(boolean mapCustomEnable) {
        mMapView.getMapViewOrigin();
        TextureMapView.setMapCustomEnable(mapCustomEnable);
    }


    /**
     * Scrolls the camera by the given pixel offsets over the given duration, without changing
     * zoom.
     */
    @Override
    public void animateMapStatus(int xPixel, int yPixel, int duration) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.scrollBy(xPixel, yPixel), duration);
    }

    /**
     * Baidu's LatLng takes latitude first, so the generic pair is swapped when it is converted.
     */
    @Override
    public void animateMapStatus(OkLocationInfo.LngLat lngLat, int duration) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng(lngLat.mLatitude,lngLat.mLongitude)), duration);
    }

    /**
     * Fits the camera to every point in the bounds. With no explicit size and no uniform padding,
     * the SDK default fit is used. A uniform padding is taken off both sides of each axis.
     * Otherwise the four per-side paddings are subtracted.
     */
    @Override
    public void animateMapStatus(OkLngLatBounds okLngLatBounds) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (OkLocationInfo.LngLat lngLat : okLngLatBounds.getLngLatList()) {
            builder.include(new LatLng(lngLat.mLatitude,lngLat.mLongitude));
        }

        int originWidth = okLngLatBounds.getWidth();
        int originHeight = okLngLatBounds.getHeight();
        // A zero width or height counts as no size given, but a uniform padding still sends the
        // call to the sized branch.
        if ((originWidth == 0 || originHeight == 0) && okLngLatBounds.getPadding() == 0) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        } else if (okLngLatBounds.getPadding() != 0) {
            // fall back to the map view size when no explicit size is given
            if (originWidth == 0 || originHeight == 0) {
                originWidth = mMapView.getMapViewOrigin().getWidth();
                originHeight = mMapView.getMapViewOrigin().getHeight();
            }
            // Example: a 1080 by 1920 view with padding 40 gives a fit area of 1000 by 1840.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                    originWidth - 2 * okLngLatBounds.getPadding(),
                    originHeight - 2 * okLngLatBounds.getPadding()));
        } else {
            // Reached when the uniform padding is 0. A missing size again falls back to the view's
            // current pixel size.
            if (originWidth == 0 || originHeight == 0) {
                originWidth = mMapView.getMapViewOrigin().getWidth();
                originHeight = mMapView.getMapViewOrigin().getHeight();
            }
            // Example: width 1080 with left 20 and right 30 gives 1030; height 1920 with top 100
            // and bottom 60 gives 1760.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                    originWidth - okLngLatBounds.getPaddingLeft() - okLngLatBounds.getPaddingRight(),
                    originHeight - okLngLatBounds.getPaddingTop() - okLngLatBounds.getPaddingBottom()));
        }
    }

    /**
     * Moves to the point and sets the zoom in a single animated update.
     */
    @Override
    public void animateMapStatus(OkLocationInfo.LngLat lngLat, float zoomLevel, int duration) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(lngLat.mLatitude,lngLat.mLongitude), zoomLevel), duration);
    }

    /**
     * Changes only the zoom level and keeps the current center.
     */
    @Override
    public void zoomTo(float zoomLevel, int duration) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel), duration);
    }

    /**
     * The options must wrap native Baidu OverlayOptions, as those from getCircleOptions do. The
     * added overlay is cast to Circle, so options for any other overlay type throw
     * ClassCastException here.
     */
    @Override
    public <T> IOkCircle addCircle(IOkOverlayOptions<T> options) {
        Overlay addOverlay = mBaiduMap.addOverlay((OverlayOptions) options.getOriginOverlayOptions());
        return new BaiduCircle((Circle) addOverlay);
    }

    /**
     * Same cast pattern as addCircle, but for Marker. The wrapper also receives this controller.
     */
    @Override
    public IOkMarker addMarker(IOkOverlayOptions options) {
        Overlay addOverlay = mBaiduMap.addOverlay((OverlayOptions) options.getOriginOverlayOptions());
        return new BaiduMarker((Marker) addOverlay, this);
    }

    /**
     * Casts the added overlay to Polyline, so the options must describe a polyline.
     */
    @Override
    public <T> IOkPolyline addPolyline(IOkOverlayOptions<T> options) {
        Overlay addOverlay = mBaiduMap.addOverlay((OverlayOptions) options.getOriginOverlayOptions());
        return new BadiduPolyline((Polyline) addOverlay);
    }

    /**
     * Each call returns a new, empty options object, so settings are not shared between overlays.
     */
    @Override
    public IOkMarkerOptions getMarkerOptions() {
        return new BaiduMarkerOptions();
    }

    @Override
    public IOkCircleOptions getCircleOptions() {
        return new BaiduCircleOptions();
    }

    @Override
    public IOkPolylineOptions getPolylineOptions() {
        return new BaiduPolylineOptions();
    }

    @Override
    public IOkRouteOverlayOptions getRouteOverlayOptions() {
        return null;
    }

    /**
     * A non-null listener gets one native status listener that turns the start, change and finish
     * callbacks into OkCameraStatus values with the same field order as getCameraPosition. Null
     * removes the native listener.
     */
    @Override
    public void setOnMapCameraChangeListener(final OnMapCameraChangeListener listener) {
        if (listener != null) {
            mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {
                    OkCameraStatus okCameraStatus = new OkCameraStatus(
                            mapStatus.rotate,
                            new OkLocationInfo.LngLat(mapStatus.target.longitude, mapStatus.target.latitude),
                            mapStatus.overlook,
                            mapStatus.zoom,
                            mapStatus.targetScreen);
                    listener.onMapCameraChangeStart(okCameraStatus);
                }

                // This overload, which also receives an int, forwards nothing; the generic start
                // event comes only from the single-argument callback.
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    OkCameraStatus okCameraStatus = new OkCameraStatus(
                            mapStatus.rotate,
                            new OkLocationInfo.LngLat(mapStatus.target.longitude, mapStatus.target.latitude),
                            mapStatus.overlook,
                            mapStatus.zoom,
                            mapStatus.targetScreen);
                    listener.onMapCameraChange(okCameraStatus);
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    OkCameraStatus okCameraStatus = new OkCameraStatus(
                            mapStatus.rotate,
                            new OkLocationInfo.LngLat(mapStatus.target.longitude, mapStatus.target.latitude),
                            mapStatus.overlook,
                            mapStatus.zoom,
                            mapStatus.targetScreen);
                    listener.onMapCameraFinish(okCameraStatus);
                }
            });
        } else {
            mBaiduMap.setOnMapStatusChangeListener(null);
        }
    }

    /**
     * Passes each raw MotionEvent through unchanged; null removes the native touch listener.
     */
    @Override
    public void setOnMapTouchListener(final OnMapTouchListener listener) {
        if (listener != null) {
            mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    listener.onTouch(motionEvent);
                }
            });
        } else {
            mBaiduMap.setOnMapTouchListener(null);
        }
    }

    /**
     * Each click builds a new BaiduMarker around the native marker, so the listener gets a
     * different wrapper object from the one addMarker returned. The listener's boolean goes back
     * to the SDK as the click result.
     */
    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        if (listener != null) {
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    IOkMarker okMarker = new BaiduMarker(marker, BaiduCtrl.this);
                    return listener.onMarkerClick(okMarker);
                }
            });
        } else {
            mBaiduMap.setOnMarkerClickListener(null);
        }
    }

    @Override
    public void setInfoWindowAdapter(IOkInfoWindowAdapter adapter) {
        this.mInfoWindowAdapter = adapter;
    }

    @Override
    public void setInfoWindowClick(IOKInfoWindowClick infoWindowClick) {
    }

    @Override
    public void setPointToCenter(int xPixel, int yPixel) {

    }

    /**
     * Builds a new projection wrapper around the native map on every call.
     */
    @Override
    public IOkProjection getProjection() {
        return new BaiduProjection(mBaiduMap);
    }

    @Override
    public float getScalePerPixel() {
        return 0;
    }

    /**
     * Guarded against a null native map, as is clear below.
     */
    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (mBaiduMap != null) {
            mBaiduMap.setTrafficEnabled(enabled);
        }
    }

    /**
     * Delegates to the native clear on the whole map.
     */
    @Override
    public void clear() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    @Override
    public void setMapLanguage(String language) {

    }

    /**
     * Codes map to bottom positions: 0 is left, 1 is center, 2 is right; other values leave the
     * logo where it is.
     */
    @Override
    public void setLogoPosition(int positionType) {
        if (positionType == 1) {
            mMapView.getMapViewOrigin().setLogoPosition(LogoPosition.logoPostionCenterBottom);
        } else if (positionType == 0) {
            mMapView.getMapViewOrigin().setLogoPosition(LogoPosition.logoPostionleftBottom);
        } else if (positionType == 2) {
            mMapView.getMapViewOrigin().setLogoPosition(LogoPosition.logoPostionRightBottom);
        }

    }

    @Override
    public void setLogoLeftMargin(int pixel) {

    }

    @Override
    public void setLogoBottomMargin(int pixel) {

    }


    /**
     * Public accessor outside the generic interface that returns whatever adapter
     * setInfoWindowAdapter last stored, or null if none was set.
     */
    public IOkInfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    /**
     * Shows a native InfoWindow that the caller has already built; this controller does not keep
     * any reference to it.
     */
    public void showInfoWindow(InfoWindow window) {
       mBaiduMap.showInfoWindow(window);
    }

    /**
     * Asks the native map to hide its info window; this controller keeps no info window state of
     * its own.
     */
    public void hideInfoWindow(){
        mBaiduMap.hideInfoWindow();
    }
}
