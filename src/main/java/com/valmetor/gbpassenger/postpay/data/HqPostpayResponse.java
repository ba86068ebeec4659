/*
 * Wraps a reply's time, code, message and list of pay-type beans, and makes the whole reply
 * parcelable.
 */
package com.valmetor.gbpassenger.postpay.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HqPostpayResponse implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is time, code, msg, data, and the protected constructor reads in the
        // same order. A field added on one side must go in at the same position on the other.
        dest.writeLong(this.time);
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeTypedList(this.data);
    }

    public HqPostpayResponse() {
    }

    protected HqPostpayResponse(Parcel in) {
        this.time = in.readLong();
        this.code = in.readInt();
        this.msg = in.readString();
        // A null data list round-trips as null.
        this.data = in.createTypedArrayList(HqPostPayBean.CREATOR);
    }

    public static final Creator<HqPostpayResponse> CREATOR = new Creator<HqPostpayResponse>() {
        @Override
        public HqPostpayResponse createFromParcel(Parcel source) {
            return new HqPostpayResponse(source);
        }

        @Override
        public HqPostpayResponse[] newArray(int size) {
            return new HqPostpayResponse[size];
        }
    };

    public long time;
    public int code;
    public String msg;
    public List<HqPostPayBean> data;
}
