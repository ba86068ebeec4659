// Stand-in for the AMap SDK map controller: camera, markers, polylines and circles live in memory; callbacks go out on the main looper.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.StandIn;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_NIGHT = 3, MAP_TYPE_NAVI = 4,
            MAP_TYPE_BUS = 5;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface ImageInfoWindowAdapter extends InfoWindowAdapter {
        long getInfoWindowUpdateTime();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera;
    private Point pointToCenter;
    private boolean loaded, trafficEnabled, myLocationEnabled, customEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private String language = "zh_cn", customStylePath;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationChangeListener myLocationListener;

    AMap(View view) {
        this.view = view;
        double[] p = StandIn.position();
        camera = new CameraPosition(new LatLng(p[0], p[1]), 10, 0, 0);
    }

    /** Called once by the map view: the map counts as loaded from then on. */
    void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (loadedListener != null) {
                    loadedListener.onMapLoaded();
                }
            }
        });
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : StandIn.DEFAULT_W;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : StandIn.DEFAULT_H;
    }

    /** Screen point where the camera target is drawn. */
    Point centerPoint() {
        return pointToCenter != null ? pointToCenter : new Point(width() / 2, height() / 2);
    }

    float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    CameraPosition fit(LatLngBounds b, int w, int h, CameraPosition c) {
        double[] f = StandIn.fit(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude,
                b.northeast.longitude, Math.max(w, 1), Math.max(h, 1), MIN_ZOOM, MAX_ZOOM);
        return new CameraPosition(new LatLng(f[0], f[1]), (float) f[2], c.tilt, c.bearing);
    }

    void touch(MotionEvent e) {
        if (touchListener != null) {
            touchListener.onTouch(e);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        final CameraPosition before = camera;
        camera = update.op.apply(this, camera);
        final CameraPosition now = camera;
        // A camera that did not move reports no change, as the SDK does.
        final boolean moved = before == null || !before.toString().equals(now.toString());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null && moved) {
                    cameraListener.onCameraChange(now);
                    cameraListener.onCameraChangeFinish(now);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }


    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Metres per screen pixel at the camera. */
    public float getScalePerPixel() {
        return (float) StandIn.metersPerPixel(camera.zoom, camera.target.latitude);
    }



    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, markers, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(polylines, options);
        polylines.add(p);
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(circles, options);
        circles.add(c);
        return c;
    }


    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public void setMapType(int type) {
        mapType = type;
    }


    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }


    public void setMapLanguage(String lang) {
        language = lang;
    }

    public void setCustomMapStylePath(String path) {
        customStylePath = path;
    }

    public void setMapCustomEnable(boolean enabled) {
        customEnabled = enabled;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        loadedListener = l;
        if (loaded && l != null) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedListener != null) {
                        loadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter a) {
        infoWindowAdapter = a;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationListener = l;
    }

    /** Turning it on reports the set position to the my-location listener. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!myLocationEnabled) {
                    return;
                }
                double[] p = StandIn.position();
                Location l = new Location("lbs");
                l.setLatitude(p[0]);
                l.setLongitude(p[1]);
                l.setAccuracy(30);
                l.setTime(System.currentTimeMillis());
                Bundle extras = new Bundle();
                extras.putString("citycode", StandIn.nearest(p[0], p[1]).cityCode);
                l.setExtras(extras);
                myLocation = l;
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(l);
                }
            }
        });
    }


    /** Null until my-location is on and has reported. */
    public Location getMyLocation() {
        return myLocation;
    }

    /** Hands a blank bitmap of the map's size to the listener. */
    public void getMapScreenShot(final OnMapScreenShotListener l) {
        final Bitmap b = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onMapScreenShot(b);
                l.onMapScreenShot(b, 1);
            }
        });
    }
}
