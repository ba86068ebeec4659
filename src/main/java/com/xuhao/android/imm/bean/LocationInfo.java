/*
 * Carries a chosen place between screens as a Parcelable. It is filled field by field or from a
 * map search result through setPoiItem, and the snapshot path is set separately. The Parcel
 * constructor and writeToParcel walk the five fields in one order: latitude, longitude, address,
 * sAddress, path.
 */
package com.xuhao.android.imm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/** A place picked on the map: position, short name (sAddress), full address and the map snapshot file. */
public class LocationInfo implements Parcelable {
    private double latitude;
    private double longitude;
    private String address;
    private String sAddress;
    /**
     * File path of the map snapshot; setPoiItem never changes it.
     */
    private String path;

    public LocationInfo() {
    }

    /**
     * Must read in the order writeToParcel writes; latitude and longitude are both doubles, so
     * swapping them would go unnoticed and exchange the coordinates.
     */
    protected LocationInfo(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        sAddress = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(sAddress);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The required static CREATOR that rebuilds a LocationInfo through the Parcel constructor.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    /** Takes position, name (title) and address (snippet) from a POI; a null POI changes nothing. */
    public void setPoiItem(PoiItem item) {
        if (item == null) {
            return;
        }
        LatLonPoint p = item.getLatLonPoint();
        // Without a point the earlier coordinates stay, while the name and address below are still
        // replaced, even by null.
        if (p != null) {
            latitude = p.getLatitude();
            longitude = p.getLongitude();
        }
        sAddress = item.getTitle();
        address = item.getSnippet();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
