/*
 * Carries the details of a confirmed cancellation between Android components as a Parcelable:
 * cancel type, service type, order number, picture URL, message, fee and carpool flag.
 * writeToParcel flattens the fields, and CREATOR rebuilds an instance through the Parcel
 * constructor, so both sides must stay in step. The no-argument constructor leaves every field at
 * its Java default for callers that fill the fields directly.
 */
package com.valmetor.gbpassenger.cancelorder.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class ConfirmCancelResp implements NoProguard, Parcelable {

    public String cancelType;//取消类型
    public int serviceType; //产品类型
    public String orderNo;//订单号
    public String cancelPicUrl;//取消图片url
    public String cancelMsg;//取消信息
    public boolean isCarpool;
    public String orderFee;

    /**
     * Reads must follow writeToParcel's order exactly: serviceType, orderNo, cancelType,
     * cancelPicUrl, cancelMsg, orderFee, isCarpool. Reordering either side shifts every later field.
     */
    protected ConfirmCancelResp(Parcel in) {
        serviceType = in.readInt();
        orderNo = in.readString();
        cancelType = in.readString();
        cancelPicUrl = in.readString();
        cancelMsg = in.readString();
        orderFee = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        isCarpool = in.readByte() != 0;
    }

    public ConfirmCancelResp() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents bitmask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceType);
        dest.writeString(orderNo);
        dest.writeString(cancelType);
        dest.writeString(cancelPicUrl);
        dest.writeString(cancelMsg);
        dest.writeString(orderFee);
        dest.writeByte((byte) (isCarpool ? 1 : 0));
    }

    public static final Creator<ConfirmCancelResp> CREATOR = new Creator<ConfirmCancelResp>() {
        @Override
        public ConfirmCancelResp createFromParcel(Parcel in) {
            return new ConfirmCancelResp(in);
        }

        @Override
        public ConfirmCancelResp[] newArray(int size) {
            // Returns an array of nulls that Parcel fills in when it reads an array of these
            // objects.
            return new ConfirmCancelResp[size];
        }
    };
}
