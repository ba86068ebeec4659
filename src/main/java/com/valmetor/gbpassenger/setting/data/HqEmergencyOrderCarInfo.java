/*
 * Carries an order's number together with its car and driver details between Android components as
 * a Parcelable. All six fields are strings. writeToParcel writes them in declaration order, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.valmetor.gbpassenger.setting.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class HqEmergencyOrderCarInfo implements Parcelable, NoProguard {
    public String orderNo; // 订单号
    public String carType;  // 车型信息
    public String licensePlates; // 车牌
    public String driverId; // 司机 id
    public String driverName;   // 司机名
    public String color; // 车的颜色
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: orderNo first, color last.
        dest.writeString(this.orderNo);
        dest.writeString(this.carType);
        dest.writeString(this.licensePlates);
        dest.writeString(this.driverId);
        dest.writeString(this.driverName);
        dest.writeString(this.color);
    }

    public HqEmergencyOrderCarInfo() {
    }

    /**
     * Mirrors writeToParcel exactly. Because every field is a string, a mismatched order would not
     * fail; it would silently swap values, such as a plate read into the driver id.
     */
    protected HqEmergencyOrderCarInfo(Parcel in) {
        this.orderNo = in.readString();
        this.carType = in.readString();
        this.licensePlates = in.readString();
        this.driverId = in.readString();
        this.driverName = in.readString();
        this.color = in.readString();
    }

    public static final Parcelable.Creator<HqEmergencyOrderCarInfo> CREATOR = new Parcelable.Creator<HqEmergencyOrderCarInfo>() {
        @Override
        public HqEmergencyOrderCarInfo createFromParcel(Parcel source) {
            return new HqEmergencyOrderCarInfo(source);
        }

        @Override
        public HqEmergencyOrderCarInfo[] newArray(int size) {
            return new HqEmergencyOrderCarInfo[size];
        }
    };
}
