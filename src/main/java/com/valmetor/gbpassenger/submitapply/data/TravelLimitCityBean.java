/*
 * Carries a city's id and name, writes them to a Parcel and reads them back through CREATOR.
 */
package com.valmetor.gbpassenger.submitapply.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A city a travel scene limits the trip to (id and name), passed between screens as a Parcelable (and Serializable inside UserSubmitShowBean). */
public class TravelLimitCityBean implements Parcelable, Serializable {
    public String cityId;
    public String cityName;

    public TravelLimitCityBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other swaps id and name.
     */
    protected TravelLimitCityBean(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(cityName);
    }

    /**
     * Android rebuilds the bean from a Parcel through CREATOR; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<TravelLimitCityBean> CREATOR = new Creator<TravelLimitCityBean>() {
        @Override
        public TravelLimitCityBean createFromParcel(Parcel in) {
            return new TravelLimitCityBean(in);
        }

        @Override
        public TravelLimitCityBean[] newArray(int size) {
            return new TravelLimitCityBean[size];
        }
    };
}
