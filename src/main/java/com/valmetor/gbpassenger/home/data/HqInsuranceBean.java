/*
 * Carries two text values, redMsg and message, as a Parcelable.
 */
package com.valmetor.gbpassenger.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqInsuranceBean implements NoProguard, Parcelable {
    public String redMsg;
    public String message;

    public HqInsuranceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * redMsg is written first and message second. The Parcel constructor reads them in the same
     * order, so the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.redMsg);
        dest.writeString(this.message);
    }

    protected HqInsuranceBean(Parcel in) {
        this.redMsg = in.readString();
        this.message = in.readString();
    }

    /**
     * Rebuilds instances and arrays for the framework when the bean is unparceled.
     */
    public static final Creator<HqInsuranceBean> CREATOR = new Creator<HqInsuranceBean>() {
        @Override
        public HqInsuranceBean createFromParcel(Parcel source) {
            return new HqInsuranceBean(source);
        }

        @Override
        public HqInsuranceBean[] newArray(int size) {
            return new HqInsuranceBean[size];
        }
    };
}
