/*
 * Holds one car group's name, id, base price, image url and count, all as text, and can be passed
 * through an Android Parcel via CREATOR.
 */
package com.valmetor.gbpassenger.submitapply.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class CarGroupBean implements NoProguard, Parcelable {

    public String carGroupName;
    public String carGroupId;
    public String basePrice;
    public String carGroupUrl;
    public String carGroupCount;

    /**
     * Leaves all five fields null.
     */
    protected CarGroupBean() {

    }


    protected CarGroupBean(Parcel in) {
        carGroupId = in.readString();
        carGroupName = in.readString();
        carGroupUrl = in.readString();
        basePrice = in.readString();
        carGroupCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name, url, price, count, an order unlike the field declarations; the Parcel
        // constructor reads the same order, so changing one without the other swaps values.
        dest.writeString(carGroupId);
        dest.writeString(carGroupName);
        dest.writeString(carGroupUrl);
        dest.writeString(basePrice);
        dest.writeString(carGroupCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarGroupBean> CREATOR = new Creator<CarGroupBean>() {
        @Override
        public CarGroupBean createFromParcel(Parcel in) {
            return new CarGroupBean(in);
        }

        @Override
        public CarGroupBean[] newArray(int size) {
            return new CarGroupBean[size];
        }
    };
}
