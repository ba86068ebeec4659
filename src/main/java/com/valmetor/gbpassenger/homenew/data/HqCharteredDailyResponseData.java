/*
 * Wraps a single chartered daily ride bean in a Parcelable envelope. writeToParcel stores the
 * nested bean with writeParcelable, which records its class name before its data. The Parcel
 * constructor reads it back using the nested class's loader, and CREATOR builds instances through
 * that constructor.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqCharteredDailyResponseData implements Parcelable, NoProguard {

    public HqCharteredDailyUseCarBean charteredData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.charteredData, flags);
    }

    public HqCharteredDailyResponseData() {
    }

    protected HqCharteredDailyResponseData(Parcel in) {
        // The nested bean's class loader lets the Parcel find that class by the recorded name. A
        // null charteredData is written as a null marker and comes back as null.
        this.charteredData = in.readParcelable(HqCharteredDailyUseCarBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<HqCharteredDailyResponseData> CREATOR = new Parcelable.Creator<HqCharteredDailyResponseData>() {
        @Override
        public HqCharteredDailyResponseData createFromParcel(Parcel source) {
            return new HqCharteredDailyResponseData(source);
        }

        @Override
        public HqCharteredDailyResponseData[] newArray(int size) {
            return new HqCharteredDailyResponseData[size];
        }
    };
}
