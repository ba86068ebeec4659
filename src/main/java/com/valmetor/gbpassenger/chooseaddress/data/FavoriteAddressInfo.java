/*
 * Describes one saved address with its name, text, coordinate strings, city, type codes and
 * optional child entries, and lets it travel between Android components as a Parcelable. equals
 * and hashCode rest on addrName and address alone, so two entries with different addrId or poiId
 * but the same name and text are treated as the same. writeToParcel and the Parcel constructor
 * must handle fields in exactly the same order, so a new field has to go in at the same position
 * in both.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 常用地址类
 */
public class FavoriteAddressInfo implements NoProguard,Parcelable {
    public static final String ADD_COMMON_ADDRESS_TYPE = "1";
    public static final String FAVORETE_ADDRESS_TYPE = "3";
    public static final String HOME_ADDRESS_TYPE = "4";
    public static final String COMPANY_ADDRESS_TYPE = "5";

    public boolean isCollect;
    public int addrId;
    public String addrName = "";
    public String address = "";
    public String common_addressPointLo = "";
    public String common_addressPointLa = "";
    public String customerId = "";
    public String poiId = "";
    public String cityId = "";
    public String addDistrict = "";
    public String type = "";
    public String cityName = "";
    public int addressType;
    public int typeNum;
    /**
     * Both flags default to true, while isCollect defaults to false.
     */
    public boolean isShowDelete = true;
    public boolean isShowCollect = true;
    /**
     * Left null by the no-arg constructor, but always a fresh ArrayList after unparceling.
     */
    public List<LBSChildBean> children ;

    public FavoriteAddressInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance is never equal to a FavoriteAddressInfo,
        // even when its fields match.
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteAddressInfo info = (FavoriteAddressInfo) o;

        if (!addrName.equals(info.addrName)) return false;
        return address.equals(info.address);

    }

    /**
     * Combines addrName and address with the multiplier 31, matching equals; addrName and address must be
     * non-null.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // For addrName "a" and address "b": 0 becomes 97, then 31 * 97 + 98 = 3105.
        result = 31 * result + addrName.hashCode();
        result = 31 * result + address.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.addrId);
        dest.writeString(this.addrName);
        dest.writeString(this.address);
        dest.writeString(this.common_addressPointLo);
        dest.writeString(this.common_addressPointLa);
        dest.writeString(this.customerId);
        dest.writeString(this.poiId);
        dest.writeString(this.cityId);
        dest.writeString(this.addDistrict);
        dest.writeString(this.type);
        dest.writeString(this.cityName);
        // Each boolean goes out as one byte, 1 or 0, and the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.isShowDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowCollect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.addressType);
        dest.writeInt(this.typeNum);
        // children goes last through writeList, which writes each LBSChildBean through its own
        // Parcelable support.
        dest.writeList(this.children);
    }

    protected FavoriteAddressInfo(Parcel in) {
        this.addrId = in.readInt();
        this.addrName = in.readString();
        this.address = in.readString();
        this.common_addressPointLo = in.readString();
        this.common_addressPointLa = in.readString();
        this.customerId = in.readString();
        this.poiId = in.readString();
        this.cityId = in.readString();
        this.addDistrict = in.readString();
        this.type = in.readString();
        this.cityName = in.readString();
        this.isShowDelete = in.readByte() != 0;
        this.isShowCollect = in.readByte() != 0;
        this.isCollect = in.readByte() != 0;
        this.addressType = in.readInt();
        this.typeNum = in.readInt();
        // The list is created before readList because readList only appends into an existing list;
        // LBSChildBean's class loader lets its CREATOR be found.
        this.children = new ArrayList<LBSChildBean>();
        in.readList(this.children, LBSChildBean.class.getClassLoader());
    }

    /**
     * The Android framework uses this to rebuild single instances and arrays from a Parcel; it
     * must be public, static and named CREATOR.
     */
    public static final Creator<FavoriteAddressInfo> CREATOR = new Creator<FavoriteAddressInfo>() {
        @Override
        public FavoriteAddressInfo createFromParcel(Parcel source) {
            return new FavoriteAddressInfo(source);
        }

        @Override
        public FavoriteAddressInfo[] newArray(int size) {
            return new FavoriteAddressInfo[size];
        }
    };
}
