/*
 * Holds an airport order's city, service type, start and end addresses and POIs, flight number,
 * arrival and departure dates, airport codes, flight state and booking date. It lets Android pass
 * the order as a Parcel. writeToParcel and the Parcel constructor, used by CREATOR, must list the
 * fields in the same order.
 */
package com.valmetor.gbpassenger.home.airport.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class AirportOrderPushData implements Parcelable, NoProguard {

    public String pushCity;
    public int serviceType;
    public String startAdr;
    public String startPoi;
    public String endAdr;
    public String endPoi;
    public String flightNum;
    public String flightArrDate;
    public String flightDepartDate;
    public String depCode;
    public String arrCode;
    public String flightState;
    public String bookingDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string, then the int serviceType, then eleven strings; the Parcel constructor
        // reads the same sequence.
        dest.writeString(this.pushCity);
        dest.writeInt(this.serviceType);
        dest.writeString(this.startAdr);
        dest.writeString(this.startPoi);
        dest.writeString(this.endAdr);
        dest.writeString(this.endPoi);
        dest.writeString(this.flightNum);
        dest.writeString(this.flightArrDate);
        dest.writeString(this.flightDepartDate);
        dest.writeString(this.depCode);
        dest.writeString(this.arrCode);
        dest.writeString(this.flightState);
        dest.writeString(this.bookingDate);
    }

    /**
     * Leaves every field at its Java default, null or 0, for callers that fill the public fields
     * directly.
     */
    public AirportOrderPushData() {
    }

    /**
     * Reading serviceType anywhere but second would consume bytes meant for a string and misplace
     * every field after it.
     */
    protected AirportOrderPushData(Parcel in) {
        this.pushCity = in.readString();
        this.serviceType = in.readInt();
        this.startAdr = in.readString();
        this.startPoi = in.readString();
        this.endAdr = in.readString();
        this.endPoi = in.readString();
        this.flightNum = in.readString();
        this.flightArrDate = in.readString();
        this.flightDepartDate = in.readString();
        this.depCode = in.readString();
        this.arrCode = in.readString();
        this.flightState = in.readString();
        this.bookingDate = in.readString();
    }

    public static final Creator<AirportOrderPushData> CREATOR = new Creator<AirportOrderPushData>() {
        @Override
        public AirportOrderPushData createFromParcel(Parcel source) {
            return new AirportOrderPushData(source);
        }

        @Override
        public AirportOrderPushData[] newArray(int size) {
            return new AirportOrderPushData[size];
        }
    };
}
