// Stand-in for the AMap SDK point overlay base of Marker.
package com.amap.api.maps.model;

public abstract class BasePointOverlay {
    public abstract LatLng getPosition();

    public abstract void setPosition(LatLng latLng);

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();

    public abstract void remove();
}
