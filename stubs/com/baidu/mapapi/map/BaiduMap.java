// Stand-in for the Baidu map controller: map status and overlays live in memory; callbacks go out on the main looper.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.amap.mapcore.StandIn;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_NONE = 3;
    private static final float MIN_ZOOM = 4, MAX_ZOOM = 21;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target;
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded, traffic;
    private InfoWindow infoWindow;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(View view) {
        this.view = view;
        double[] p = StandIn.position();
        target = new LatLng(p[0], p[1]);
    }

    void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (loadedCallback != null) {
                    loadedCallback.onMapLoaded();
                }
            }
        });
    }

    void touch(MotionEvent e) {
        if (touchListener != null) {
            touchListener.onTouch(e);
        }
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : StandIn.DEFAULT_W;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : StandIn.DEFAULT_H;
    }

    MapStatus status(LatLng t, float z) {
        return new MapStatus(0, t, 0, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)), new Point(width() / 2, height() / 2));
    }

    MapStatus fit(LatLngBounds b, int w, int h) {
        double[] f = StandIn.fit(b.southwest.latitude, b.southwest.longitude, b.northeast.latitude,
                b.northeast.longitude, Math.max(w, 1), Math.max(h, 1), MIN_ZOOM, MAX_ZOOM);
        return status(new LatLng(f[0], f[1]), (float) f[2]);
    }

    public MapStatus getMapStatus() {
        return status(target, zoom);
    }


    public void animateMapStatus(MapStatusUpdate u) {
        animateMapStatus(u, 300);
    }

    /** Applies the change at once and reports start, change and finish on the main looper. */
    public void animateMapStatus(MapStatusUpdate u, int durationMs) {
        // Ignores the duration: target and zoom jump at once, so getMapStatus gives the end state
        // immediately. Baidu instead moves the camera over the duration and reports the in-between
        // statuses through onMapStatusChange.
        final MapStatus s = u.op.apply(this, getMapStatus());
        target = s.target;
        zoom = s.zoom;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(s);
                    statusListener.onMapStatusChangeStart(s, 3);
                    statusListener.onMapStatusChange(s);
                    statusListener.onMapStatusChangeFinish(s);
                }
            }
        });
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        o.owner = overlays;
        overlays.add(o);
        return o;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    /**
     * Only kept in this stub and nothing is drawn, whereas Baidu shows the window on the map.
     */
    public void showInfoWindow(InfoWindow w) {
        infoWindow = w;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    /**
     * Map type and traffic are only stored here, whereas Baidu redraws the map with the chosen
     * layer.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean b) {
        traffic = b;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        loadedCallback = c;
        if (loaded && c != null) {
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedCallback != null) {
                        loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }
}
