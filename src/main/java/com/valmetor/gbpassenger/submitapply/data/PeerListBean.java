/*
 * Holds a peer's name and phone and can be passed through an Android Parcel via CREATOR.
 */
package com.valmetor.gbpassenger.submitapply.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PeerListBean implements Parcelable {

    public String peerName;
    public String peerPhone;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.peerName);
        dest.writeString(this.peerPhone);
    }

    /**
     * Stores mobile in peerPhone; there is no no-arg constructor, so each instance comes from
     * these two values or a Parcel.
     */
    public PeerListBean(String name,String mobile){
        this.peerName= name;
        this.peerPhone= mobile;
    }

    /**
     * Reads name then phone, matching writeToParcel; changing one order without the other swaps
     * the two fields.
     */
    protected PeerListBean(Parcel in) {
        this.peerName = in.readString();
        this.peerPhone = in.readString();
    }

    public static final Creator<PeerListBean> CREATOR = new Creator<PeerListBean>() {
        @Override
        public PeerListBean createFromParcel(Parcel source) {
            return new PeerListBean(source);
        }

        @Override
        public PeerListBean[] newArray(int size) {
            return new PeerListBean[size];
        }
    };
}
