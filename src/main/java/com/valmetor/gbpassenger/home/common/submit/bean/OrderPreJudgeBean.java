/*
 * Holds a service type, its description, a carpool flag, a booking date, a latest pool-entry time
 * and an optional nested flight record, all in public fields. Both the outer bean and the nested
 * flight class implement Parcelable by hand. Each writeToParcel sends its fields in a fixed order,
 * and each Parcel constructor reads them back in exactly that order, so adding or moving a field
 * means editing both methods. The outer bean carries the flight record as a nested Parcelable.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderPreJudgeBean implements Parcelable {
    // 服务类型
    public String serviceTypeId;
    public String serviceJudgeDesc;
    public int isCarpool;       // [0 不可拼 1 可拼]
    public String bookingDate;
    public String latestEnterPoolTime; // 最大可拼时间
    public OrderPreJudgeFlightInfo flightInfo;

    public OrderPreJudgeBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceTypeId);
        dest.writeString(this.serviceJudgeDesc);
        dest.writeInt(this.isCarpool);
        dest.writeString(this.bookingDate);
        dest.writeString(this.latestEnterPoolTime);
        // writeParcelable records the class name and accepts null, so a bean without flight info
        // round-trips with flightInfo still null.
        dest.writeParcelable(this.flightInfo, flags);
    }

    protected OrderPreJudgeBean(Parcel in) {
        this.serviceTypeId = in.readString();
        this.serviceJudgeDesc = in.readString();
        this.isCarpool = in.readInt();
        this.bookingDate = in.readString();
        this.latestEnterPoolTime = in.readString();
        // Passing the nested class's loader lets the platform find the flight-info class when it
        // unpacks the nested value.
        this.flightInfo = in.readParcelable(OrderPreJudgeFlightInfo.class.getClassLoader());
    }

    public static final Creator<OrderPreJudgeBean> CREATOR = new Creator<OrderPreJudgeBean>() {
        @Override
        public OrderPreJudgeBean createFromParcel(Parcel source) {
            return new OrderPreJudgeBean(source);
        }

        @Override
        public OrderPreJudgeBean[] newArray(int size) {
            return new OrderPreJudgeBean[size];
        }
    };

    /**
     * Flight details are kept as strings only, including the date fields and laterMinute, so no
     * parsing or range checking happens here.
     */
    public static class OrderPreJudgeFlightInfo implements Parcelable {
        public String serviceTypeId;
        public String flightNo;
        public String state;
        public String depDate;
        public String arrDate;
        public String depCode;
        public String arrCode;
        public String laterMinute;

        public OrderPreJudgeFlightInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eight strings in a fixed order. writeString accepts null, so unset fields
            // come back as null.
            dest.writeString(this.serviceTypeId);
            dest.writeString(this.flightNo);
            dest.writeString(this.state);
            dest.writeString(this.depDate);
            dest.writeString(this.arrDate);
            dest.writeString(this.depCode);
            dest.writeString(this.arrCode);
            dest.writeString(this.laterMinute);
        }

        protected OrderPreJudgeFlightInfo(Parcel in) {
            this.serviceTypeId = in.readString();
            this.flightNo = in.readString();
            this.state = in.readString();
            this.depDate = in.readString();
            this.arrDate = in.readString();
            this.depCode = in.readString();
            this.arrCode = in.readString();
            this.laterMinute = in.readString();
        }

        public static final Creator<OrderPreJudgeFlightInfo> CREATOR = new Creator<OrderPreJudgeFlightInfo>() {
            @Override
            public OrderPreJudgeFlightInfo createFromParcel(Parcel source) {
                return new OrderPreJudgeFlightInfo(source);
            }

            @Override
            public OrderPreJudgeFlightInfo[] newArray(int size) {
                return new OrderPreJudgeFlightInfo[size];
            }
        };
    }
}
