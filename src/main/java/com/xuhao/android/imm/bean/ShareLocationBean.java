/*
 * Passes the user's own latitude and longitude to another screen as a Parcelable; the two doubles
 * are written and read in the same order, lat then lng.
 */
package com.xuhao.android.imm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Own position handed to the location sharing screen. */
public class ShareLocationBean implements Parcelable {
    private double lat;
    private double lng;

    public ShareLocationBean() {
    }

    /**
     * Must match the order in writeToParcel; both values are doubles, so a swap would exchange the
     * coordinates without any error.
     */
    protected ShareLocationBean(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareLocationBean> CREATOR = new Creator<ShareLocationBean>() {
        @Override
        public ShareLocationBean createFromParcel(Parcel in) {
            return new ShareLocationBean(in);
        }

        @Override
        public ShareLocationBean[] newArray(int size) {
            return new ShareLocationBean[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
