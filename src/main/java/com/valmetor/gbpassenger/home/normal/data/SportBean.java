/*
 * Landmark value holding a name, coordinates, distance and city. The chained setters return this
 * so a bean can be built in one expression; setCityName is the only one that does not.
 */
package com.valmetor.gbpassenger.home.normal.data;

import cn.xuhao.android.lib.NoProguard;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

/**
 * These bean class are used to describe "sport" (Landmark in taxi)
 */
public class SportBean implements NoProguard {
    private String mName;
    private OkLocationInfo.LngLat mLocation;
    private int mDistance;
    private String cityName;

    public String getName() {
        return mName;
    }

    public SportBean setName(String name) {
        mName = name;
        return this;
    }

    /**
     * Equality uses only the location, so two landmarks at the same point are equal whatever their
     * name, distance or city, and two beans without a location are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SportBean)) return false;

        SportBean SportBean = (SportBean) obj;
        if (mLocation != null) {
            return mLocation.equals(SportBean.mLocation);
        }

        if (SportBean.mLocation != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        if (mLocation != null) {
            return mLocation.hashCode();
        }
        return 0;
    }

    public OkLocationInfo.LngLat getLocation() {
        return mLocation;
    }

    public SportBean setLocation(OkLocationInfo.LngLat location) {
        mLocation = location;
        return this;
    }

    /**
     * Read by RecommendSportMarker.compareTo to sort markers by nearness.
     */
    public int getDistance() {
        return mDistance;
    }

    public SportBean setDistance(int distance) {
        mDistance = distance;
        return this;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
