/*
 * Dispatch record for one order, with a nested OrderBean, passed between Android components as a
 * Parcelable. writeToParcel writes the top-level fields and then the nested bean through
 * writeParcelable, and the Parcel constructor reads them back in that same order; each class's
 * CREATOR lets the platform rebuild it. Both levels carry their own status and serviceTypeId, and
 * nothing in this class keeps the two copies in step.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

/**
 * <pre>
 *     desc: 根据订单id获取的派单信息接口
 * </pre>
 */

public class DispatchOrder implements NoProguard, Parcelable {


    /**
     * status : 1  派单中   2 派单失败  3 没人接单  4 有人接单  7 已开始
     */

    public int groupId;
    public String orderId;
    public String orderNo;
    public int serviceTypeId;
    public int status;
    /**
     * May be null: writeParcelable records a null marker and readParcelable returns null for it,
     * so the nested bean need not be set before parcelling.
     */
    public OrderBean order;


    /**
     * Order details nested in DispatchOrder and parcelled field by field. It declares only the
     * protected Parcel constructor, so there is no no-argument constructor for plain new calls
     * outside this package or subclasses.
     */
    public static class OrderBean implements NoProguard, Parcelable {

        public String cityId;  //服务城市的id
        public int status; //订单状态
        public int serviceTypeId; //服务类型
        public String orderId; //根据orderid的来去获取派单showid的信息
        public String orderNo;
        public String arrCode;
        public String bookingDate;
        public String color;
        public String connectingFlightArrDate;
        public String connectingFlightBookingDate;
        public String connectingFlightBookingEndAddr;
        public String connectingFlightBookingEndGpsPoint;
        public String connectingFlightBookingEndGpsPointBD;
        public String connectingFlightBookingStartAddr;
        public String connectingFlightBookingStartGpsPoint;
        public String connectingFlightBookingStartGpsPointBD;
        public String connectingFlightDepartDate;
        public int connectingFlightFlag;
        public String connectingFlightNo; //航班号
        public String depCode; //出发城市 机场code
        public String endAddr;
        public String flightState; //航班状态
        public int serviceCityId;
        public String startAddr;
        public String licensePlates; //车牌号
        public String driverName; //司机名称
        public String modelDetail; //车型介绍
        public String driverId;
        public String phone; //车辆绑定的电话
        public String riderPhone; //乘客的电话
        public String bookingUserPhone; //下单的人

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here is the wire format: every write must match a read at the same
         * position in OrderBean(Parcel). A field added to one method but not the other, or at a
         * different spot, shifts every later value and misreads ints and strings.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cityId);
            dest.writeInt(this.status);
            dest.writeInt(this.serviceTypeId);
            dest.writeString(this.orderId);
            dest.writeString(this.orderNo);
            dest.writeString(this.arrCode);
            dest.writeString(this.bookingDate);
            dest.writeString(this.color);
            dest.writeString(this.connectingFlightArrDate);
            dest.writeString(this.connectingFlightBookingDate);
            dest.writeString(this.connectingFlightBookingEndAddr);
            dest.writeString(this.connectingFlightBookingEndGpsPoint);
            dest.writeString(this.connectingFlightBookingEndGpsPointBD);
            dest.writeString(this.connectingFlightBookingStartAddr);
            dest.writeString(this.connectingFlightBookingStartGpsPoint);
            dest.writeString(this.connectingFlightBookingStartGpsPointBD);
            dest.writeString(this.connectingFlightDepartDate);
            dest.writeInt(this.connectingFlightFlag);
            dest.writeString(this.connectingFlightNo);
            dest.writeString(this.depCode);
            dest.writeString(this.endAddr);
            dest.writeString(this.flightState);
            dest.writeInt(this.serviceCityId);
            dest.writeString(this.startAddr);
            dest.writeString(this.licensePlates);
            dest.writeString(this.driverName);
            dest.writeString(this.modelDetail);
            dest.writeString(this.driverId);
            dest.writeString(this.phone);
            // bookingUserPhone is written before riderPhone, the reverse of their declaration
            // order; the constructor reads them in this same order, so the values land in the
            // right fields.
            dest.writeString(this.bookingUserPhone);
            dest.writeString(this.riderPhone);
        }

        /**
         * Reads in exactly the order writeToParcel wrote; a string that was written as null comes
         * back as null.
         */
        protected OrderBean(Parcel in) {
            this.cityId = in.readString();
            this.status = in.readInt();
            this.serviceTypeId = in.readInt();
            this.orderId = in.readString();
            this.orderNo = in.readString();
            this.arrCode = in.readString();
            this.bookingDate = in.readString();
            this.color = in.readString();
            this.connectingFlightArrDate = in.readString();
            this.connectingFlightBookingDate = in.readString();
            this.connectingFlightBookingEndAddr = in.readString();
            this.connectingFlightBookingEndGpsPoint = in.readString();
            this.connectingFlightBookingEndGpsPointBD = in.readString();
            this.connectingFlightBookingStartAddr = in.readString();
            this.connectingFlightBookingStartGpsPoint = in.readString();
            this.connectingFlightBookingStartGpsPointBD = in.readString();
            this.connectingFlightDepartDate = in.readString();
            this.connectingFlightFlag = in.readInt();
            this.connectingFlightNo = in.readString();
            this.depCode = in.readString();
            this.endAddr = in.readString();
            this.flightState = in.readString();
            this.serviceCityId = in.readInt();
            this.startAddr = in.readString();
            this.licensePlates = in.readString();
            this.driverName = in.readString();
            this.modelDetail = in.readString();
            this.driverId = in.readString();
            this.phone = in.readString();
            this.bookingUserPhone = in.readString();
            this.riderPhone = in.readString();
        }

        /**
         * Static CREATOR the platform uses to rebuild OrderBean when DispatchOrder's constructor
         * calls readParcelable.
         */
        public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
            @Override
            public OrderBean createFromParcel(Parcel source) {
                return new OrderBean(source);
            }

            @Override
            public OrderBean[] newArray(int size) {
                return new OrderBean[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scalars go first and the nested order last, with flags passed down so the bean is written
     * under the same parcelling flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.orderId);
        dest.writeString(this.orderNo);
        dest.writeInt(this.serviceTypeId);
        dest.writeInt(this.status);
        // writeParcelable also writes the class name, which readParcelable uses to find
        // OrderBean's CREATOR.
        dest.writeParcelable(this.order, flags);
    }

    /**
     * Needed for building an instance field by field, because declaring the Parcel constructor
     * removes the default one.
     */
    public DispatchOrder() {
    }

    protected DispatchOrder(Parcel in) {
        this.groupId = in.readInt();
        this.orderId = in.readString();
        this.orderNo = in.readString();
        this.serviceTypeId = in.readInt();
        this.status = in.readInt();
        // OrderBean's class loader is passed so the class named in the Parcel can be resolved when
        // it is unpacked in another component.
        this.order = in.readParcelable(OrderBean.class.getClassLoader());
    }

    /**
     * Lets the platform rebuild DispatchOrder, for example from an Intent extra or a Bundle.
     */
    public static final Creator<DispatchOrder> CREATOR = new Creator<DispatchOrder>() {
        @Override
        public DispatchOrder createFromParcel(Parcel source) {
            return new DispatchOrder(source);
        }

        @Override
        public DispatchOrder[] newArray(int size) {
            return new DispatchOrder[size];
        }
    };
}
