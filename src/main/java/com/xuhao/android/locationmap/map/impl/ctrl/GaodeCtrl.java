/*
 * Adapts the AMap map engine to the app's map-control interfaces by wrapping the AMap instance
 * taken from a GaodeMapView. Overlay options, markers, circles, polylines and projections are
 * converted to and from Gaode wrapper types. Listener setters wrap callers' callbacks in AMap
 * listeners, and passing null clears the AMap listener. Every camera animation goes through one
 * private entry point, which runs one animation at a time. Requests that arrive while an animation
 * runs or while the view is paused wait in a FIFO queue. The AMap callback and onResume drain that
 * queue.
 */
package com.xuhao.android.locationmap.map.impl.ctrl;

import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.circle.GaodeCircle;
import com.xuhao.android.locationmap.map.impl.circleoptions.GaodeCircleOptions;
import com.xuhao.android.locationmap.map.impl.maps.GaodeMapView;
import com.xuhao.android.locationmap.map.impl.marker.GaodeMarker;
import com.xuhao.android.locationmap.map.impl.markeroptions.GaodeMarkerOptions;
import com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions.GaodeRouteOverlayOptions;
import com.xuhao.android.locationmap.map.impl.polyline.GaodePolyline;
import com.xuhao.android.locationmap.map.impl.polylineoptions.GaodePolylineOptions;
import com.xuhao.android.locationmap.map.impl.projection.GaodeProjection;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 地图桥梁类具体实现
 */
public class GaodeCtrl extends AbsCtrl<GaodeMapView> {

    /**
     * True from the moment an animation starts until the queue is found empty; while set, new
     * camera requests are queued instead of started.
     */
    private boolean                isMapAnimating  = false;
    /**
     * FIFO of camera updates waiting to run; entries are taken from index 0, so requests play in
     * the order they arrived.
     */
    private List<CameraUpdateInfo> mQueueCameraList = new ArrayList<>();

    /**
     * Shared callback passed to every animateCamera call, so each finished animation starts the
     * next queued one.
     */
    private AMap.CancelableCallback mCallback = new AMap.CancelableCallback() {
        @Override
        public void onFinish() {
            executePaddingAnimation();
        }

        // A cancelled animation is treated like a finished one, so the queue keeps draining after
        // an interruption.
        @Override
        public void onCancel() {
            onFinish();
        }
    };

    private AMap mMapCtrl = null;

    /**
     * The AMap instance is read once here and reused by every method.
     */
    public GaodeCtrl(GaodeMapView mapView) {
        super(mapView);
        mMapCtrl = mMapView.getMapCtrlOrigin();

        // Registers with the map view's lifecycle, so onResume below can restart animations queued
        // while the view was paused.
        mMapView.addLifecycleObserver(this);
    }

    /**
     * Starts the next queued animation, or clears isMapAnimating when the queue is empty. Unlike
     * animateCamera, it does not check whether the view is paused. For example, with two queued
     * updates, each finish callback pops one, and the third call finds the list empty and resets
     * the flag.
     */
    private void executePaddingAnimation() {
        // The flag is set before the check so a request arriving now is queued rather than started
        // alongside the one being popped.
        isMapAnimating = true;
        if (!mQueueCameraList.isEmpty()) {
            CameraUpdateInfo update = mQueueCameraList.remove(0);
            mMapCtrl.animateCamera(update.mCameraUpdate, update.mTime, mCallback);
        } else {
            isMapAnimating = false;
        }
    }

    @Override
    public void setOnMapLoadedListener(final IOkOnMapLoadedListener listener) {
        if (null != listener) {
            mMapCtrl.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    listener.onMapLoaded();
                }
            });
        } else {
            mMapCtrl.setOnMapLoadedListener(null);
        }
    }

    /**
     * Reads the live camera position, passing 0 in the tilt slot and null for the screen point.
     * Note that LngLat takes longitude first.
     */
    @Override
    public OkCameraStatus getCameraPosition() {
        float       zoom      = mMapCtrl.getCameraPosition().zoom;
        float       rotate    = mMapCtrl.getCameraPosition().bearing;
        OkLocationInfo.LngLat center = new OkLocationInfo.LngLat(mMapCtrl.getCameraPosition().target.longitude,
                                             mMapCtrl.getCameraPosition().target.latitude);
        return new OkCameraStatus(rotate, center, 0, zoom, null);
    }

    @Override
    public float getMaxZoomLevel() {
        return 0;
    }

    @Override
    public float getMinZoomLevel() {
        return 0;
    }

    @Override
    public void setZoomControlsEnabled(boolean isEnable) {
        mMapCtrl.getUiSettings().setZoomControlsEnabled(isEnable);
    }

    @Override
    public void setScaleControlsEnabled(boolean isEnable) {
        mMapCtrl.getUiSettings().setScaleControlsEnabled(isEnable);
    }

    @Override
    public void setRotateGesturesEnabled(boolean isEnable) {
        mMapCtrl.getUiSettings().setRotateGesturesEnabled(isEnable);
    }

    @Override
    public void setOverlookingGesturesEnabled(boolean isEnable) {
        mMapCtrl.getUiSettings().setTiltGesturesEnabled(isEnable);
    }

    /**
     * Sets both AMap options from one flag, so pinch gestures and zoom-in gestures both scale
     * around the screen centre.
     */
    @Override
    public void setGestureScaleByMapCenter(boolean isEnable) {
        mMapCtrl.getUiSettings().setGestureScaleByMapCenter(isEnable);
        mMapCtrl.getUiSettings().setZoomInByScreenCenter(isEnable);
    }

    @Override
    public void setAllGestureEnable(boolean isEnable) {
        mMapCtrl.getUiSettings().setAllGesturesEnabled(isEnable);
    }
    
    /**
     * Maps this interface's type codes onto AMap's: 0 becomes 1, 1 becomes 2, and 3, 4 and 5 pass
     * through unchanged. Any other value, 2 included, leaves the current map type as it is.
     */
    @Override
    public void setMapType(int mapType) {
        switch (mapType) {
            case 0: {
                mMapCtrl.setMapType(1);
                break;
            }
            case 1: {
                mMapCtrl.setMapType(2);
                break;
            }
            case 3: {
                mMapCtrl.setMapType(3);
                break;
            }
            case 4: {
                mMapCtrl.setMapType(4);
                break;
            }
            case 5: {
                mMapCtrl.setMapType(5);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setCustomMapStylePath(String path) {
        mMapCtrl.setCustomMapStylePath(path);
    }

    @Override
    public void setMapCustomEnable(boolean customEnable) {
        mMapCtrl.setMapCustomEnable(customEnable);
    }

    /**
     * Scrolls the camera by a pixel offset through the shared animation queue.
     */
    @Override
    public void animateMapStatus(int x, int y, int time) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.scrollBy(x, y);
        animateCamera(time, cameraUpdate);

    }

    @Override
    public void animateMapStatus(OkLocationInfo.LngLat loc, int time) {
        // AMap's LatLng takes latitude first, while LngLat stores longitude first, so the fields
        // are swapped here.
        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(loc.mLatitude, loc.mLongitude));
        animateCamera(time, update);
    }

    /**
     * Fits the camera to every non-null point in the bounds, always animating over 250 ms.
     */
    @Override
    public void animateMapStatus(OkLngLatBounds bounds) {
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        // Null points are skipped. If none remain, the empty builder is still built and passed on.
        for (OkLocationInfo.LngLat lngLat : bounds.getLngLatList()) {
            if (lngLat != null) {
                latLngBounds.include(new LatLng(lngLat.mLatitude, lngLat.mLongitude));
            }
        }
        // When either size is 0, the map's own size is used. A uniform padding of 0 selects the
        // per-side padding values instead, so bounds with padding 0 and left 40 pad only the left
        // edge.
        if (bounds.getWidth() == 0 || bounds.getHeight() == 0) {
            if (bounds.getPadding() == 0) {
                animateCamera(250, CameraUpdateFactory.newLatLngBoundsRect(latLngBounds.build(),
                        bounds.getPaddingLeft(), bounds.getPaddingRight(), bounds.getPaddingTop(),
                        bounds.getPaddingBottom()));
            } else {
                animateCamera(250, CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), bounds.getPadding()));
            }
        } else {
            // Width and height both non-zero select AMap's sized variant, which fits the bounds
            // into that area with uniform padding.
            animateCamera(250, CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), bounds.getWidth(),
                    bounds.getHeight(), bounds.getPadding()));
        }
    }

    @Override
    public void animateMapStatus(OkLocationInfo.LngLat position, float zoom, int animateTime) {
        animateCamera(animateTime, CameraUpdateFactory.newLatLngZoom(new LatLng(position.mLatitude, position
                .mLongitude), zoom));
    }

    /**
     * 缩放到指定级别
     */
    @Override
    public void zoomTo(float level, int animateTime) {
        animateCamera(animateTime, CameraUpdateFactory.zoomTo(level));
    }

    /**
     * The wrapper's options must hold AMap MarkerOptions; any other type fails the cast with
     * ClassCastException. The same rule applies to circles and polylines below.
     */
    @Override
    public <T> IOkMarker addMarker(IOkOverlayOptions<T> markerOptions) {
        T overlayOptions = markerOptions.getOriginOverlayOptions();
        Marker marker = mMapCtrl.addMarker((MarkerOptions)overlayOptions);
        return new GaodeMarker(marker);
    }

    @Override
    public <T> IOkCircle addCircle(IOkOverlayOptions<T> circleOptions) {
        T overlayOptions = circleOptions.getOriginOverlayOptions();
        Circle circle = mMapCtrl.addCircle((CircleOptions) overlayOptions);
        return new GaodeCircle(circle);
    }

    @Override
    public <T> IOkPolyline addPolyline(IOkOverlayOptions<T> polylineOptions) {
        T overlayOptions = polylineOptions.getOriginOverlayOptions();
        Polyline polyline = mMapCtrl.addPolyline((PolylineOptions) overlayOptions);
        return new GaodePolyline(polyline);
    }

    /**
     * The single gate for camera animations: a request starts immediately only when nothing is
     * animating and the view is not paused, and otherwise it is queued. For example, three zoomTo
     * calls in a row start the first and queue the other two, which then run one after another
     * through mCallback.
     */
    private void animateCamera(int time, CameraUpdate update) {
        if (!isMapAnimating && !mMapView.isPause()) {
            isMapAnimating = true;
            mMapCtrl.animateCamera(update, time, mCallback);
        } else {
            mQueueCameraList.add(new CameraUpdateInfo(update, time));
        }
    }

    /**
     * Each call returns a new empty options object. Filled in and passed to addMarker, it yields
     * the AMap options the cast there expects.
     */
    @Override
    public IOkMarkerOptions getMarkerOptions() {
        return new GaodeMarkerOptions();
    }

    @Override
    public IOkCircleOptions getCircleOptions() {
        return new GaodeCircleOptions();
    }

    @Override
    public IOkPolylineOptions getPolylineOptions() {
        return new GaodePolylineOptions();
    }

    @Override
    public IOkRouteOverlayOptions getRouteOverlayOptions() {
        return new GaodeRouteOverlayOptions();
    }


    /**
     * Turns AMap's two callbacks into three events: start, change and finish.
     */
    @Override
    public void setOnMapCameraChangeListener(final OnMapCameraChangeListener onMapCameraChangeListener) {
        if (null != onMapCameraChangeListener) {
            mMapCtrl.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                // Kept per wrapper instance. It marks whether a start has been reported for the
                // current movement.
                boolean isStart = false;

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // The screen point is the camera target projected with the current projection.
                    OkCameraStatus position = new OkCameraStatus(cameraPosition.bearing,
                            new OkLocationInfo.LngLat(cameraPosition.target.longitude, cameraPosition.target.latitude), cameraPosition
                            .tilt, cameraPosition.zoom, mMapCtrl.getProjection().toScreenLocation(cameraPosition.target));
                    // The first change after a finish is reported as a start, and later changes as
                    // ordinary changes.
                    if (!isStart) {
                        isStart = true;
                        onMapCameraChangeListener.onMapCameraChangeStart(position);
                    } else {
                        onMapCameraChangeListener.onMapCameraChange(position);
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Resetting here makes the next movement report a start again.
                    isStart = false;
                    OkCameraStatus position = new OkCameraStatus(cameraPosition.bearing,
                            new OkLocationInfo.LngLat(cameraPosition.target.longitude, cameraPosition.target.latitude), cameraPosition
                            .tilt, cameraPosition.zoom, mMapCtrl.getProjection().toScreenLocation
                            (cameraPosition.target));
                    onMapCameraChangeListener.onMapCameraFinish(position);
                }
            });
        } else {
            mMapCtrl.setOnCameraChangeListener(null);
        }
    }

    @Override
    public void setOnMapTouchListener(final OnMapTouchListener onMapTouchListener) {
        if (null != onMapTouchListener) {
            mMapCtrl.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    onMapTouchListener.onTouch(motionEvent);
                }
            });
        } else {
            mMapCtrl.setOnMapTouchListener(null);
        }
    }

    /**
     * A new GaodeMarker wraps the AMap marker on every click, so wrappers from separate calls are
     * distinct objects. The caller's boolean is returned to AMap as is.
     */
    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener onMarkerClickListener) {
        if (null != onMarkerClickListener) {
            mMapCtrl.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    IOkMarker okMarker = new GaodeMarker(marker);
                    return onMarkerClickListener.onMarkerClick(okMarker);
                }
            });
        } else {
            mMapCtrl.setOnMarkerClickListener(null);
        }
    }

    /**
     * A null adapter changes nothing here, so any adapter set before stays in place.
     */
    @Override
    public void setInfoWindowAdapter(final IOkInfoWindowAdapter infoWindowAdapter) {
        if (null != infoWindowAdapter) {
            mMapCtrl.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    IOkMarker okMarker = new GaodeMarker(marker);
                    return infoWindowAdapter.getInfoWindow(okMarker);
                }

                // Returning null leaves the content view unset, so only the view from
                // getInfoWindow is used for the window.
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    /**
     * As with the other listeners, null clears AMap's info-window click listener.
     */
    @Override
    public void setInfoWindowClick(final IOKInfoWindowClick infoWindowClick) {
        if(null != infoWindowClick){
            mMapCtrl.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    IOkMarker okMarker = new GaodeMarker(marker);
                    infoWindowClick.onInfoWindowClick(okMarker);
                }
            });
        }else {
            mMapCtrl.setOnInfoWindowClickListener(null);
        }
    }

    @Override
    public void setPointToCenter(int x, int y) {
        mMapCtrl.setPointToCenter(x, y);
    }

    /**
     * Returns a new projection wrapper over the same AMap instance on each call.
     */
    @Override
    public IOkProjection getProjection() {
        return new GaodeProjection(mMapCtrl);
    }

    @Override
    public float getScalePerPixel() {
        return mMapCtrl.getScalePerPixel();
    }

    @Override
    public void setLogoPosition(int position) {
        mMapCtrl.getUiSettings().setLogoPosition(position);
    }

    @Override
    public void setLogoLeftMargin(int pixel) {
        mMapCtrl.getUiSettings().setLogoLeftMargin(pixel);
    }

    @Override
    public void setLogoBottomMargin(int pixel) {
        mMapCtrl.getUiSettings().setLogoBottomMargin(pixel);
    }

    @Override
    public void setTrafficEnabled(boolean isOpen) {
        if (mMapCtrl != null) {
            mMapCtrl.setTrafficEnabled(isOpen);
        }
    }

    @Override
    public void clear() {
        if (mMapCtrl != null) {
            mMapCtrl.clear();
        }
    }

    @Override
    public void setMapLanguage(String language) {
        if (mMapCtrl != null) {
            mMapCtrl.setMapLanguage(language);
        }
    }

    /**
     * Restarts draining of animations queued while paused. If the queue is empty, it just clears
     * isMapAnimating.
     */
    @Override
    public void onResume() {
        executePaddingAnimation();
    }

    /**
     * Pairs a pending camera update with its duration in milliseconds until
     * executePaddingAnimation replays it.
     */
    private static class CameraUpdateInfo {
        public CameraUpdate mCameraUpdate;
        public long         mTime;

        public CameraUpdateInfo(CameraUpdate cameraUpdate, long time) {
            mCameraUpdate = cameraUpdate;
            mTime = time;
        }
    }
}
