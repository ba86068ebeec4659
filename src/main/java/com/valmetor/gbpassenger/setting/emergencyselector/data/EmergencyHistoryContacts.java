/*
 * Holds a list of emergency contact entries, each with an id, a name and a phone. Only the nested
 * entry type can be written to and rebuilt from an Android Parcel; the outer holder cannot.
 */
package com.valmetor.gbpassenger.setting.emergencyselector.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class EmergencyHistoryContacts implements NoProguard {

    public List<EmergencyHistoryContactsInfo> list;

    public EmergencyHistoryContacts(){
        // The list starts empty rather than null, so callers can add to it or loop over it at
        // once, though the public field can still be reassigned.
        list = new ArrayList<>();
    }

    public static class EmergencyHistoryContactsInfo implements Parcelable, NoProguard {

        public String emergencyId;
        public String name;
        public String phone;

        public EmergencyHistoryContactsInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order emergencyId, name, phone; the Parcel constructor
            // must read them in the same order, or the values land in the wrong fields.
            dest.writeString(this.emergencyId);
            dest.writeString(this.name);
            dest.writeString(this.phone);
        }

        protected EmergencyHistoryContactsInfo(Parcel in) {
            this.emergencyId = in.readString();
            this.name = in.readString();
            this.phone = in.readString();
        }

        /**
         * Android calls this creator to rebuild entries, singly or as arrays, from a Parcel.
         */
        public static final Parcelable.Creator<EmergencyHistoryContactsInfo> CREATOR = new Parcelable.Creator<EmergencyHistoryContactsInfo>() {
            public EmergencyHistoryContactsInfo createFromParcel(Parcel source) {
                return new EmergencyHistoryContactsInfo(source);
            }

            public EmergencyHistoryContactsInfo[] newArray(int size) {
                return new EmergencyHistoryContactsInfo[size];
            }
        };
    }
}
