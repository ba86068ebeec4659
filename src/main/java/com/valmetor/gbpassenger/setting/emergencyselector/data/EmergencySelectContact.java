/*
 * A single picked contact, with a name and a phone, that can be passed between Android components
 * through a Parcel.
 */
package com.valmetor.gbpassenger.setting.emergencyselector.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class EmergencySelectContact implements Parcelable, NoProguard {

    public String name;
    public String phone;

    public EmergencySelectContact(){
    }

    /**
     * The arguments come phone first, then name, which is the reverse of the field and parcel
     * order, so swapping them at a call site silently stores each value in the other field.
     */
    public EmergencySelectContact(String phone, String name){
        this.phone = phone;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before phone, and the Parcel constructor reads them back in that same
        // order.
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    protected EmergencySelectContact(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
    }

    /**
     * Android uses this creator to rebuild contacts from a Parcel.
     */
    public static final Parcelable.Creator<EmergencySelectContact> CREATOR = new Parcelable.Creator<EmergencySelectContact>() {
        public EmergencySelectContact createFromParcel(Parcel source) {
            return new EmergencySelectContact(source);
        }

        public EmergencySelectContact[] newArray(int size) {
            return new EmergencySelectContact[size];
        }
    };

}
