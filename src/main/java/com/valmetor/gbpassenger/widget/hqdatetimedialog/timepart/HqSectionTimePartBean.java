/*
 * Holds one time range as a start string and an end string, and can be written to and rebuilt from
 * a Parcel.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqSectionTimePartBean implements Parcelable, NoProguard {

    public String start;
    public String end;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, start then end, must match the read order in the Parcel constructor, or
        // the two values swap.
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    public HqSectionTimePartBean() {
    }

    protected HqSectionTimePartBean(Parcel in) {
        this.start = in.readString();
        this.end = in.readString();
    }

    /**
     * The Creator lets Android rebuild the bean from a Parcel and create typed arrays of it.
     */
    public static final Parcelable.Creator<HqSectionTimePartBean> CREATOR = new Parcelable.Creator<HqSectionTimePartBean>() {
        @Override
        public HqSectionTimePartBean createFromParcel(Parcel source) {
            return new HqSectionTimePartBean(source);
        }

        @Override
        public HqSectionTimePartBean[] newArray(int size) {
            return new HqSectionTimePartBean[size];
        }
    };
}
