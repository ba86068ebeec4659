/*
 * Declares the map controller contract. It covers UI controls, gesture switches and logo
 * placement, and zoom and camera queries. It registers listeners and creates overlays. Circles,
 * markers and polylines are built in two steps: a get...Options method hands out an options
 * object, and the caller configures it and passes it to the matching add method to get a live
 * overlay handle. Camera moves go through the animateMapStatus overloads.
 */
package com.xuhao.android.locationmap.map.sdk.interfaces;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;

public interface IOkCtrl {
    void setPointToCenter(int x, int y);
    void setScaleControlsEnabled(boolean enabled);
    void setZoomControlsEnabled(boolean enabled);
    void setLogoPosition(int position);
    void setLogoLeftMargin(int left);
    void setLogoBottomMargin(int bottomMargin);
    void setRotateGesturesEnabled(boolean enabled);
    void setOverlookingGesturesEnabled(boolean enabled);

    void setAllGestureEnable(boolean enable);
    void setGestureScaleByMapCenter(boolean enable);
    void setOnMapTouchListener(OnMapTouchListener listener);
    void setMapLanguage(String lang);
    void setMapType(int type);

    void zoomTo (float delta, int sDuration);

    float getMinZoomLevel();
    float getMaxZoomLevel();
    float getScalePerPixel();
    void setOnMapLoadedListener(IOkOnMapLoadedListener listener);
    void setOnMapCameraChangeListener(OnMapCameraChangeListener listener);
    void setInfoWindowClick(IOKInfoWindowClick click);
    void setInfoWindowAdapter(IOkInfoWindowAdapter adapter);

    /**
     * Builds with addCircle in two steps: configure the object returned here, then pass it to
     * addCircle to get an IOkCircle. Markers and polylines follow the same pattern.
     */
    IOkCircleOptions getCircleOptions();

    <T> IOkCircle addCircle(IOkOverlayOptions<T> options);

    IOkMarkerOptions getMarkerOptions();

    <T> IOkMarker addMarker(IOkOverlayOptions<T> options);

    IOkPolylineOptions getPolylineOptions();

    <T> IOkPolyline addPolyline(IOkOverlayOptions<T> options);

    void setMapCustomEnable(boolean isEnabled);

    void setCustomMapStylePath(String path);

    void clear();

    void setOnMarkerClickListener(OnMarkerClickListener listener);

    IOkRouteOverlayOptions getRouteOverlayOptions();
    void setTrafficEnabled(boolean enabled);



    IOkProjection getProjection();
    OkCameraStatus getCameraPosition();
    /**
     * The animateMapStatus overloads differ in target. This one takes a duration, delta and repeat
     * count. The others fit a bounds box, or move to a centre point with or without a new zoom
     * level.
     */
    void animateMapStatus(int sDuration, int delta, int times);
    void animateMapStatus(OkLngLatBounds bounds);
    void animateMapStatus(OkLocationInfo.LngLat center, float zoom, int sDuration);
    void animateMapStatus(OkLocationInfo.LngLat center, int sDuration);
}
