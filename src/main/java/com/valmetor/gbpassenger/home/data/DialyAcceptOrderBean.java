/*
 * Carries a sub-order id and number as a Parcelable, writing both strings and reading them back in
 * the same order.
 */
package com.valmetor.gbpassenger.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class DialyAcceptOrderBean implements NoProguard, Parcelable {
    public String subOrderId;
    public String subOrderNo;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * subOrderId is written before subOrderNo. The Parcel constructor must read them in this
     * order, or the two values swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subOrderId);
        dest.writeString(this.subOrderNo);
    }

    public DialyAcceptOrderBean() {
    }

    protected DialyAcceptOrderBean(Parcel in) {
        this.subOrderId = in.readString();
        this.subOrderNo = in.readString();
    }

    /**
     * Used by the framework to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<DialyAcceptOrderBean> CREATOR = new Parcelable.Creator<DialyAcceptOrderBean>() {
        @Override
        public DialyAcceptOrderBean createFromParcel(Parcel source) {
            return new DialyAcceptOrderBean(source);
        }

        @Override
        public DialyAcceptOrderBean[] newArray(int size) {
            return new DialyAcceptOrderBean[size];
        }
    };
}
