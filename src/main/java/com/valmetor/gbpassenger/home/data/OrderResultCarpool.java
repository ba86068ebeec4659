/*
 * Wraps a result status code, a message and a CarpoolData payload. Only the nested CarpoolData is
 * Parcelable, so the payload can be handed between components without its wrapper. CarpoolData
 * writes and reads its fields in the same fixed order. Its booleans are stored as single bytes.
 */
package com.valmetor.gbpassenger.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.home.common.submit.bean.OrderCarpoolBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class OrderResultCarpool implements NoProguard {


    public int code;

    public String msg;

    public CarpoolData data;

    public static class CarpoolData implements NoProguard, Parcelable {

        public int orderId;

        public String orderNo;

        public OkLocationInfo.LngLat beginLocation;

        public OkLocationInfo.LngLat endLocation;

        /**
         * Set to -1 only when built with the no-argument constructor; the Parcel constructor
         * overwrites it with the stored value.
         */
        public int serviceType = -1;

        public OrderCarpoolBean orderBaseBean;

        /**
         * 是否是公付单
         */
        public  boolean bussnissPay;

        public  String groupIds;

        /**
         * 页面超时时间
         */
        public int maxReleaseTime;

        public CarpoolData() {
        }

        /**
         * The read order must match writeToParcel below field by field, since parcel values are
         * positional.
         */
        protected CarpoolData(Parcel in) {
            orderId = in.readInt();
            orderNo = in.readString();
            beginLocation = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
            endLocation = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
            serviceType = in.readInt();
            // The OrderCarpoolBean class loader is needed to build the nested bean from the
            // parcel.
            orderBaseBean = in.readParcelable(OrderCarpoolBean.class.getClassLoader());
            // Any nonzero byte becomes true, matching the 1 or 0 written for bussnissPay.
            bussnissPay = in.readByte() != 0;
            groupIds = in.readString();
            maxReleaseTime = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(orderId);
            dest.writeString(orderNo);
            dest.writeParcelable(beginLocation, flags);
            dest.writeParcelable(endLocation, flags);
            dest.writeInt(serviceType);
            dest.writeParcelable(orderBaseBean, flags);
            // Writes 1 for true and 0 for false, which the constructor reads back with a nonzero
            // check.
            dest.writeByte((byte) (bussnissPay ? 1 : 0));
            dest.writeString(groupIds);
            dest.writeInt(maxReleaseTime);
        }

        /**
         * Android looks up this field by name to recreate CarpoolData objects and arrays from a
         * parcel.
         */
        public static final Creator<CarpoolData> CREATOR = new Creator<CarpoolData>() {
            @Override
            public CarpoolData createFromParcel(Parcel in) {
                return new CarpoolData(in);
            }

            @Override
            public CarpoolData[] newArray(int size) {
                return new CarpoolData[size];
            }
        };
    }

}
