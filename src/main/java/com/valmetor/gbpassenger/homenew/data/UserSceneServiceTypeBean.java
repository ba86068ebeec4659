/*
 * Holds one service type of a user scene, a numeric id and a display name, and moves it through an
 * Android Parcel. writeToParcel writes the id and then the name, and CREATOR rebuilds the object
 * through the protected constructor, which reads them in that same order.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class UserSceneServiceTypeBean implements Parcelable, NoProguard {

    public int serviceTypeId;
    public String serviceTypeName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serviceTypeId);
        dest.writeString(this.serviceTypeName);
    }

    public UserSceneServiceTypeBean() {
    }

    /**
     * Reads the int before the String to match the write order; swapping either side would misread
     * both values.
     */
    protected UserSceneServiceTypeBean(Parcel in) {
        this.serviceTypeId = in.readInt();
        this.serviceTypeName = in.readString();
    }

    public static final Creator<UserSceneServiceTypeBean> CREATOR = new Creator<UserSceneServiceTypeBean>() {
        @Override
        public UserSceneServiceTypeBean createFromParcel(Parcel source) {
            return new UserSceneServiceTypeBean(source);
        }

        @Override
        public UserSceneServiceTypeBean[] newArray(int size) {
            return new UserSceneServiceTypeBean[size];
        }
    };
}
