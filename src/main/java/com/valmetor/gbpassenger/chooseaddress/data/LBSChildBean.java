/*
 * Describes one child address entry with its id, uid, text, city, names, type and a lng/lat
 * location, and can be sent between components as a Parcelable. The nested LocationBeanX is itself
 * Parcelable, so the parent writes it with writeParcelable and reads it back with that class's
 * loader. FavoriteAddressInfo and LBSSearchResponse both hold lists of these entries. Write and
 * read order must stay identical in both classes.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

/**
 * @description : LBS输入地址与手机联系人地址的子类时的类
 */
public class LBSChildBean implements NoProguard, Parcelable {


    /**
     * addrId : 0
     * city : 北京市
     * location : {"lng":116.42504,"lat":40.016095}
     * type : 3
     */

    public int addrId;
    public String uid;
    public String address;
    public String city;
    public String name;
    public String sname;
    /**
     * May be null; writeParcelable and readParcelable carry a null location through unchanged.
     */
    public LocationBeanX location;
    public int type;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written after location, so the reader must finish the nested LocationBeanX
        // before it reads type.
        dest.writeInt(this.addrId);
        dest.writeString(this.uid);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.name);
        dest.writeString(this.sname);
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.type);
    }

    public LBSChildBean() {
    }

    protected LBSChildBean(Parcel in) {
        this.addrId = in.readInt();
        this.uid = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.name = in.readString();
        this.sname = in.readString();
        this.location = in.readParcelable(LocationBeanX.class.getClassLoader());
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<LBSChildBean> CREATOR = new Parcelable.Creator<LBSChildBean>() {
        @Override
        public LBSChildBean createFromParcel(Parcel source) {
            return new LBSChildBean(source);
        }

        @Override
        public LBSChildBean[] newArray(int size) {
            return new LBSChildBean[size];
        }
    };

    /**
     * A plain lng/lat pair, parceled as two doubles with lng first and lat second; swapping the
     * read order would silently swap the coordinates.
     */
    public static class LocationBeanX implements NoProguard, Parcelable{
        /**
         * lng : 116.42504
         * lat : 40.016095
         */

        public double lng;
        public double lat;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lng);
            dest.writeDouble(this.lat);
        }

        public LocationBeanX() {
        }

        protected LocationBeanX(Parcel in) {
            this.lng = in.readDouble();
            this.lat = in.readDouble();
        }

        public static final Parcelable.Creator<LocationBeanX> CREATOR = new Parcelable.Creator<LocationBeanX>() {
            @Override
            public LocationBeanX createFromParcel(Parcel source) {
                return new LocationBeanX(source);
            }

            @Override
            public LocationBeanX[] newArray(int size) {
                return new LocationBeanX[size];
            }
        };
    }
}
