/*
 * A chosen passenger contact (name, phone, whether it is the user, and a service type) that can
 * travel between Android components inside a Parcel.
 */
package com.valmetor.gbpassenger.paxselector.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class SelectContact implements Parcelable,NoProguard {
    public static final Parcelable.Creator<SelectContact> CREATOR = new Parcelable.Creator<SelectContact>() {
        @Override
        public SelectContact createFromParcel(Parcel source) {
            return new SelectContact(source);
        }

        @Override
        public SelectContact[] newArray(int size) {
            return new SelectContact[size];
        }
    };
    public String name;
    public String phone;
    public boolean isMe;
    public int serviceType;
    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public SelectContact(){}
    public SelectContact(boolean isMe,String phone,String name,int mServiceType){
        this.isMe = isMe;
        this.phone = phone;
        this.name =name;
        this.serviceType = mServiceType;
    }
    /**
     * Leaves serviceType at its default of 0.
     */
    public SelectContact(String name, String phone, boolean isMe) {
        this.name = name;
        this.phone = phone;
        this.isMe = isMe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in the order serviceType, name, phone, isMe; the Parcel constructor must
        // read them in exactly this order, or values land in the wrong fields.
        dest.writeInt(this.serviceType);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        // The boolean is stored as one byte, 1 for true and 0 for false; on reading, any non-zero
        // byte counts as true.
        dest.writeByte(this.isMe ? (byte) 1 : (byte) 0);
    }

    protected SelectContact(Parcel in) {
        this.serviceType = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.isMe = in.readByte() != 0;
    }
}
