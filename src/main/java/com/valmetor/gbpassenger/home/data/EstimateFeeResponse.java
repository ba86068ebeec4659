/*
 * Holds a fare estimate: return code, mileage, time, distance, deposit text and a list of
 * per-group estimates. It passes between components as a Parcelable by writing each field and
 * reading it back in the same order.
 */
package com.valmetor.gbpassenger.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class EstimateFeeResponse implements NoProguard, Parcelable {

    public int returnCode;
    public String mileage;
    public String costTime;
    public String duration;
    public String distance;
    public String advanceDepositOrderPriceMsg;
    public String advanceDeposit;
    public List<EstimatedInfoResponse> estimated = new ArrayList<>();

    public String estimatePriceState;
    public String lineId;//线路id

    public EstimateFeeResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * distance is written before duration, unlike the declaration order. The Parcel constructor
     * reads them in that same order, and the two must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.returnCode);
        dest.writeString(this.mileage);
        dest.writeString(this.costTime);
        dest.writeString(this.distance);
        dest.writeString(this.duration);
        dest.writeString(this.advanceDepositOrderPriceMsg);
        dest.writeString(this.advanceDeposit);
        // writeList stores each element as a generic value, so the EstimatedInfoResponse entries
        // go in as Serializable objects.
        dest.writeList(this.estimated);
        dest.writeString(this.estimatePriceState);
        dest.writeString(this.lineId);
    }

    protected EstimateFeeResponse(Parcel in) {
        this.returnCode = in.readInt();
        this.mileage = in.readString();
        this.costTime = in.readString();
        this.distance = in.readString();
        this.duration = in.readString();
        this.advanceDepositOrderPriceMsg = in.readString();
        this.advanceDeposit = in.readString();
        // readList adds into the list it is given, so a fresh list is made first. The class loader
        // lets the entries be deserialized.
        this.estimated = new ArrayList<>();
        in.readList(this.estimated, EstimatedInfoResponse.class.getClassLoader());
        this.estimatePriceState = in.readString();
        this.lineId = in.readString();
    }

    public static final Parcelable.Creator<EstimateFeeResponse> CREATOR = new Parcelable.Creator<EstimateFeeResponse>() {
        @Override
        public EstimateFeeResponse createFromParcel(Parcel source) {
            return new EstimateFeeResponse(source);
        }

        @Override
        public EstimateFeeResponse[] newArray(int size) {
            return new EstimateFeeResponse[size];
        }
    };
}
