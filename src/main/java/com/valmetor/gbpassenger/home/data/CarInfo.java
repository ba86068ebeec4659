/*
 * Holds one driver's car state: two coordinate pairs, bearing, image url and service status.
 * Identity is the driver id alone. CarMaker reads lat/lon under the BAIDU location policy and the
 * gaode_ pair under GAODE.
 */
package com.valmetor.gbpassenger.home.data;

import cn.xuhao.android.lib.NoProguard;

public class CarInfo implements NoProguard {

    private double lat;
    private double lon;
    private float bearing;
    private String imageUrl;
    private int driverId;
    private int serviceStatus;
    private double gaode_lat;
    private double gaode_lon;

    /**
     * Leaves out the gaode_ coordinates.
     */
    @Override
    public String toString() {
        return "CarInfo{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", bearing=" + bearing +
                ", imageUrl='" + imageUrl + '\'' +
                ", driverId=" + driverId +
                ", serviceStatus=" + serviceStatus +
                '}';
    }

    /**
     * Two CarInfo objects with the same driverId are equal whatever their positions or status, so
     * in a hash set a newer position for a driver counts as a duplicate of the older one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        else
            return obj instanceof CarInfo ? driverId == ((CarInfo) obj).driverId : false;
    }

    /**
     * Returns driverId so hash codes agree with equals.
     */
    @Override
    public int hashCode() {
        return driverId;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * CarInfo().setLat(a).setLon(b).setBearing(c).
     */
    public CarInfo setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLon() {
        return lon;
    }

    public CarInfo setLon(double lon) {
        this.lon = lon;
        return this;
    }

    public float getBearing() {
        return bearing;
    }

    public CarInfo setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CarInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getDriverId() {
        return driverId;
    }

    public CarInfo setDriverId(int driverId) {
        this.driverId = driverId;
        return this;
    }

    public double getGaode_lat() {
        return gaode_lat;
    }

    public double getGaode_lon() {
        return gaode_lon;
    }

    public CarInfo setGaode_lat(double gaode_lat) {
        this.gaode_lat = gaode_lat;
        return this;
    }

    public CarInfo setGaode_lon(double gaode_lon) {
        this.gaode_lon = gaode_lon;
        return this;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public CarInfo setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
        return this;
    }
}
