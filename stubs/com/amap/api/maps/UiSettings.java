// Stand-in for the AMap SDK UI settings: the flags are only kept.
package com.amap.api.maps;

/**
 * The setters only store flags in package fields, with none of the is...Enabled getters that the
 * AMap SDK's UiSettings provides.
 */
public final class UiSettings {
    boolean zoomControls = true, scaleControls, compass, myLocationButton, rotate = true, tilt = true,
            scroll = true, zoom = true, scaleByCenter, zoomInByCenter;
    int logoPosition, logoLeftMargin, logoBottomMargin;

    public void setZoomControlsEnabled(boolean b) {
        zoomControls = b;
    }

    public void setScaleControlsEnabled(boolean b) {
        scaleControls = b;
    }

    public void setCompassEnabled(boolean b) {
        compass = b;
    }

    public void setMyLocationButtonEnabled(boolean b) {
        myLocationButton = b;
    }

    public void setRotateGesturesEnabled(boolean b) {
        rotate = b;
    }

    public void setTiltGesturesEnabled(boolean b) {
        tilt = b;
    }

    public void setAllGesturesEnabled(boolean b) {
        rotate = tilt = scroll = zoom = b;
    }

    public void setGestureScaleByMapCenter(boolean b) {
        scaleByCenter = b;
    }

    public void setZoomInByScreenCenter(boolean b) {
        zoomInByCenter = b;
    }

    public void setLogoPosition(int p) {
        logoPosition = p;
    }

    public void setLogoLeftMargin(int px) {
        logoLeftMargin = px;
    }

    public void setLogoBottomMargin(int px) {
        logoBottomMargin = px;
    }
}
