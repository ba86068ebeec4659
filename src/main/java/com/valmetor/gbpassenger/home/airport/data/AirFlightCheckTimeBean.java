/*
 * Carries a carpool flag, departure and arrival coordinates and addresses, and a carpool estimate
 * time, and lets Android pass the bean between components as a Parcel. The Parcel constructor,
 * reached through CREATOR, reads the fields back in exactly the order that writeToParcel writes
 * them, so the two lists must change together.
 */
package com.valmetor.gbpassenger.home.airport.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class AirFlightCheckTimeBean implements NoProguard, Parcelable {

    public int isCarpool;
    //接机
    public String depLocationLo;
    public String depLocationLa;
    public String depAddress;
    //送机
    public String arrLocationlo;
    public String arrLocationLa;
    public String arrAddress;
    public String carPoolEstimateTime;

    public AirFlightCheckTimeBean() {
    }

    /**
     * Reads one int and then seven strings. Reordering or adding a field here without the same
     * change in writeToParcel shifts every later value into the wrong field.
     */
    protected AirFlightCheckTimeBean(Parcel in) {
        isCarpool = in.readInt();
        depLocationLo = in.readString();
        depLocationLa = in.readString();
        depAddress = in.readString();
        arrLocationlo = in.readString();
        arrLocationLa = in.readString();
        arrAddress = in.readString();
        carPoolEstimateTime = in.readString();
    }

    public static final Parcelable.Creator<AirFlightCheckTimeBean> CREATOR = new Parcelable.Creator<AirFlightCheckTimeBean>() {
        @Override
        public AirFlightCheckTimeBean createFromParcel(Parcel in) {
            return new AirFlightCheckTimeBean(in);
        }

        @Override
        public AirFlightCheckTimeBean[] newArray(int size) {
            return new AirFlightCheckTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire layout that the Parcel constructor reads back.
        dest.writeInt(isCarpool);
        dest.writeString(depLocationLo);
        dest.writeString(depLocationLa);
        dest.writeString(depAddress);
        dest.writeString(arrLocationlo);
        dest.writeString(arrLocationLa);
        dest.writeString(arrAddress);
        dest.writeString(carPoolEstimateTime);
    }
}
