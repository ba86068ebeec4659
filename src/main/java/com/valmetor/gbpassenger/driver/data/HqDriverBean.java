/*
 * Holds one designated-driver entry with contact, rating, photo, plate, group, model and city
 * details, and passes it between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and CREATOR rebuilds a bean through the Parcel constructor, which reads
 * them back in the same order. That order differs from the field declaration order, so the two
 * methods must be changed together. Two beans count as equal when their driverId strings match.
 */
package com.valmetor.gbpassenger.driver.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqDriverBean implements NoProguard, Parcelable {
    public boolean driverTag=false;//是否是多车受控用户，收藏是车队
    /**
     * Defaults to true, so a bean made by the no-arg constructor starts as designated until a
     * caller clears it.
     */
    public boolean isDriverDesignate = true;
    //车系信息
    public String driverId ;
    public String modelId;
    public String name;
    public String phone;
    public String groupId;//车系id
    public String groupName;//车系名称
    public String licensePlates;//车牌
    public String modelName;//车系名称
    public String serviceCityId;//城市id
    public String driverScore;
    public String driverPhoto;

    public HqDriverBean() {
    }

    /**
     * Both booleans come first as single bytes, then the strings from modelName onward in write
     * order rather than declaration order; for example, serviceCityId is read before groupId.
     */
    protected HqDriverBean(Parcel in) {
        driverTag = in.readByte() != 0;
        isDriverDesignate = in.readByte() != 0;
        driverId = in.readString();
        modelId = in.readString();
        name = in.readString();
        phone = in.readString();
        modelName = in.readString();
        serviceCityId = in.readString();
        groupId = in.readString();
        licensePlates = in.readString();
        groupName = in.readString();
        driverScore = in.readString();
        driverPhoto = in.readString();
    }

    /**
     * Equality rests on driverId alone, so two beans with the same id but different phones or
     * scores compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HqDriverBean driverBean = (HqDriverBean) o;

        return driverId.equals(driverBean.driverId);

    }

    /**
     * Hashes only driverId, matching equals.
     */
    @Override
    public int hashCode() {
        return driverId.hashCode();
    }

    public static final Creator<HqDriverBean> CREATOR = new Creator<HqDriverBean>() {
        @Override
        public HqDriverBean createFromParcel(Parcel in) {
            return new HqDriverBean(in);
        }

        @Override
        public HqDriverBean[] newArray(int size) {
            return new HqDriverBean[size];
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
        dest.writeByte((byte) (isDriverDesignate ? 1 : 0));
        dest.writeString(driverId);
        dest.writeString(modelId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(modelName);
        dest.writeString(serviceCityId);
        dest.writeString(groupId);
        dest.writeString(licensePlates);
        dest.writeString(groupName);
        dest.writeString(driverScore);
        dest.writeString(driverPhoto);
    }
}
