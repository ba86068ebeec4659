/*
 * Holds one driver entry with its group, plate, model and icon details, and passes it between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds a bean through the Parcel constructor, which reads them back in that same
 * order. Two beans count as equal when their driverId strings match.
 */
package com.valmetor.gbpassenger.driver.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class DriverBean implements NoProguard, Parcelable {
    public boolean driverTag=false;//是否是多车受控用户，收藏是车队


    public boolean isSearch = false;//是否是搜索状态
    //车队车系信息
    public String driverGroupId;//车系id
    public String driverId;
    public String driverName;
    public String driverGroupName;//车系名称
    public String driverLicense;//车牌
    public String modelDetail;//车系描述
    public String photoSrct;//车系图标地址

    public DriverBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, driverTag first and
     * isSearch last; swapping either side shifts each later value into the wrong field.
     */
    protected DriverBean(Parcel in) {
        // A boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        driverTag = in.readByte() != 0;
        driverGroupId = in.readString();
        driverId = in.readString();
        driverName = in.readString();
        driverGroupName = in.readString();
        driverLicense = in.readString();
        modelDetail = in.readString();
        photoSrct = in.readString();
        isSearch = in.readByte() != 0;
    }

    /**
     * Equality rests on driverId alone, so two beans with the same id but different names or
     * plates compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DriverBean driverBean = (DriverBean) o;

        return driverId.equals(driverBean.driverId);

    }

    /**
     * Hashes only driverId, matching equals, so equal beans land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return driverId.hashCode();
    }

    public static final Creator<DriverBean> CREATOR = new Creator<DriverBean>() {
        @Override
        public DriverBean createFromParcel(Parcel in) {
            return new DriverBean(in);
        }

        @Override
        public DriverBean[] newArray(int size) {
            return new DriverBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (driverTag ? 1 : 0));
        dest.writeString(driverGroupId);
        dest.writeString(driverId);
        dest.writeString(driverName);
        dest.writeString(driverGroupName);
        dest.writeString(driverLicense);
        dest.writeString(modelDetail);
        dest.writeString(photoSrct);
        dest.writeByte((byte) (isSearch ? 1 : 0));
    }
}
