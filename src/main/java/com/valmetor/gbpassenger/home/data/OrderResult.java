/*
 * Carries the fields of one order result as plain public values with no logic, and makes them
 * Parcelable so an instance can be passed between Android components. writeToParcel writes every
 * field in a fixed order, and the Parcel constructor reads them back in exactly that order.
 * CREATOR calls that constructor when a parcel is unpacked. Any field added, removed or reordered
 * must be changed in both methods at the same position, or each later value is read into the wrong
 * field.
 */
package com.valmetor.gbpassenger.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class OrderResult implements NoProguard, Parcelable {

    /**
     * 返回码
     */
    public int returnCode;

    /**
     * 订单号
     */
    public String orderNo;

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 预约单ID
     */
    public String bookingId;

    /**
     * 预授权额度
     */
    public String authorizeQuota;

    /**
     * 预约类型
     */
    public String bookingType;

    public int serviceType;

    public int orderServiceType;

    public String doormanAmount;

    public String restrictedHours;

    public String cancelCount;

    public String message;

    public String msg;

    public OkLocationInfo.LngLat beginLocation;

    public OkLocationInfo.LngLat endLocation;

    /**
     * 是否是公付单
     */
    public boolean bussnissPay;

    public String groupIds;

    public boolean otherDrivers;

    public OrderNormalBean orderBaseBean;

    /**
     * 页面超时时间
     */
    public int maxReleaseTime;

    /**
     * 是否派单成功
     */
    public boolean isDispatchSucess;

    /**
     * 是否指定司机
     */
    public int isDesignateDriver;




    public OrderResult() {
    }


    @Override
    public int describeContents() {
        // Zero says none of the written values carry file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.returnCode);
        dest.writeString(this.orderNo);
        dest.writeString(this.orderId);
        dest.writeString(this.bookingId);
        dest.writeString(this.authorizeQuota);
        dest.writeString(this.bookingType);
        dest.writeInt(this.serviceType);
        dest.writeInt(this.orderServiceType);
        dest.writeString(this.doormanAmount);
        dest.writeString(this.restrictedHours);
        dest.writeString(this.cancelCount);
        dest.writeString(this.message);
        dest.writeString(this.msg);
        // LngLat must itself be Parcelable; a null location is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.beginLocation, flags);
        dest.writeParcelable(this.endLocation, flags);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.bussnissPay ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupIds);
        dest.writeByte(this.otherDrivers ? (byte) 1 : (byte) 0);
        // The nested bean is written with the same flags passed to this call.
        dest.writeParcelable(this.orderBaseBean, flags);
        dest.writeInt(this.maxReleaseTime);
        dest.writeByte(this.isDispatchSucess ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isDesignateDriver);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, because Parcel values carry no
     * names.
     */
    protected OrderResult(Parcel in) {
        this.returnCode = in.readInt();
        this.orderNo = in.readString();
        this.orderId = in.readString();
        this.bookingId = in.readString();
        this.authorizeQuota = in.readString();
        this.bookingType = in.readString();
        this.serviceType = in.readInt();
        this.orderServiceType = in.readInt();
        this.doormanAmount = in.readString();
        this.restrictedHours = in.readString();
        this.cancelCount = in.readString();
        this.message = in.readString();
        this.msg = in.readString();
        // The LngLat class loader lets the parcel find and build the nested location type when it
        // is unpacked.
        this.beginLocation = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.endLocation = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        // Any nonzero byte reads as true, so the 1 or 0 written above round-trips exactly.
        this.bussnissPay = in.readByte() != 0;
        this.groupIds = in.readString();
        this.otherDrivers = in.readByte() != 0;
        this.orderBaseBean = in.readParcelable(OrderNormalBean.class.getClassLoader());
        this.maxReleaseTime = in.readInt();
        this.isDispatchSucess = in.readByte() != 0;
        this.isDesignateDriver = in.readInt();
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances and arrays.
     */
    public static final Creator<OrderResult> CREATOR = new Creator<OrderResult>() {
        @Override
        public OrderResult createFromParcel(Parcel source) {
            return new OrderResult(source);
        }

        @Override
        public OrderResult[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new OrderResult[size];
        }
    };
}
