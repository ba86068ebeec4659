/*
 * Holds one via point as an optional id, an address and a coordinate string, and writes them to
 * and reads them from an Android Parcel.
 */
package com.valmetor.gbpassenger.submitapply.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ViaListBean implements Parcelable {
    public String viaId;
    public String viaPoint;
    public String viaAddress;
    
    public ViaListBean() {}
    /**
     * Takes the address first and the point second; viaId stays null.
     */
    public ViaListBean(String mAddress,String mPoint) {
        this.viaAddress = mAddress;
        this.viaPoint = mPoint;
    }
    public ViaListBean(String viaId,String mAddress,String mPoint) {
        this.viaId = viaId;
        this.viaAddress = mAddress;
        this.viaPoint = mPoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, then address, then point, which differs from the field declaration order; the
        // Parcel constructor must read back in this same order.
        dest.writeString(this.viaId);
        dest.writeString(this.viaAddress);
        dest.writeString(this.viaPoint);
    }

    protected ViaListBean(Parcel in) {
        this.viaId = in.readString();
        this.viaAddress = in.readString();
        this.viaPoint = in.readString();
    }

    /**
     * Android finds this CREATOR by reflection to rebuild a ViaListBean from a parcel.
     */
    public static final Creator<ViaListBean> CREATOR = new Creator<ViaListBean>() {
        @Override
        public ViaListBean createFromParcel(Parcel source) {
            return new ViaListBean(source);
        }

        @Override
        public ViaListBean[] newArray(int size) {
            return new ViaListBean[size];
        }
    };
}
