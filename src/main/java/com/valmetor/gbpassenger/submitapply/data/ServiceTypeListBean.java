/*
 * Holds a service type name and text id and can be passed through an Android Parcel via CREATOR.
 */
package com.valmetor.gbpassenger.submitapply.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceTypeListBean implements Parcelable {
    public String serviceTypeName;
    public String serviceTypeId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name before id; the Parcel constructor reads in that same order, so both must
        // change together.
        dest.writeString(this.serviceTypeName);
        dest.writeString(this.serviceTypeId);
    }

    /**
     * Leaves both fields null for callers that set them afterwards.
     */
    public ServiceTypeListBean() {
    }

    protected ServiceTypeListBean(Parcel in) {
        this.serviceTypeName = in.readString();
        this.serviceTypeId = in.readString();
    }

    public static final Parcelable.Creator<ServiceTypeListBean> CREATOR = new Parcelable.Creator<ServiceTypeListBean>() {
        @Override
        public ServiceTypeListBean createFromParcel(Parcel source) {
            return new ServiceTypeListBean(source);
        }

        @Override
        public ServiceTypeListBean[] newArray(int size) {
            return new ServiceTypeListBean[size];
        }
    };
}
