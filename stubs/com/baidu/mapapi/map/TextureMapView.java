// Stand-in for the Baidu texture map view: a plain FrameLayout that keeps its in-memory BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private static String customStylePath;
    private static boolean customEnable;
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControls = true, scaleControl = true;
    private LogoPosition logoPosition = LogoPosition.logoPostionleftBottom;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map.load();
    }

    public static void setCustomMapStylePath(String path) {
        customStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        customEnable = enable;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    /**
     * Empty here, unlike the Baidu map view, whose onResume and onPause resume and pause its map
     * rendering with the host's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void setLogoPosition(LogoPosition p) {
        logoPosition = p;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.touch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
