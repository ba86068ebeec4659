/*
 * Parcelable carrier of six string fields. `writeToParcel` writes them in a fixed order, and the
 * `Parcel` constructor reads them back in the same order via `CREATOR`.
 */
package com.xuhao.android.libpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqPushExtraMsgBean implements NoProguard, Parcelable {


    public String url;//海圈跳转url
    public String fromTel;
    public String fromUID;
    public String sceneId;
    public String virtualPhone;
    public String driverName;

    /**
     * Leaves every field null.
     */
    public HqPushExtraMsgBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.url);
        dest.writeString(this.fromTel);
        dest.writeString(this.fromUID);
        dest.writeString(this.sceneId);
        dest.writeString(this.virtualPhone);
        dest.writeString(this.driverName);
    }

    protected HqPushExtraMsgBean(Parcel in) {
        this.url = in.readString();
        this.fromTel = in.readString();
        this.fromUID = in.readString();
        this.sceneId = in.readString();
        this.virtualPhone = in.readString();
        this.driverName = in.readString();
    }

    /**
     * Android looks up this public static field by the name `CREATOR` to rebuild instances from a
     * parcel and to allocate typed arrays.
     */
    public static final Creator<HqPushExtraMsgBean> CREATOR = new Creator<HqPushExtraMsgBean>() {
        @Override
        public HqPushExtraMsgBean createFromParcel(Parcel parcel) {
            return new HqPushExtraMsgBean(parcel);
        }

        @Override
        public HqPushExtraMsgBean[] newArray(int i) {
            return new HqPushExtraMsgBean[i];
        }
    };
}
