/*
 * Holds what a chartered daily ride request carries between screens: cities, point strings, days
 * and times, addresses, rider details, service types, allowed car groups, travel-limit cities,
 * coupon data, privilege addresses and the allowed contact. Every declared field is parceled;
 * writeToParcel and the protected Parcel constructor handle all 31 in one fixed order that differs
 * from the declaration order. CREATOR rebuilds the bean through that constructor. Nested lists and
 * objects depend on their own types' CREATORs and class loaders, so those types must keep their
 * own write and read order matched too.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;

import java.util.List;

public class HqCharteredDailyUseCarBean implements Parcelable, NoProguard {

    /**
     * charteredStartCityId : 0
     * charteredStartCityName : 北京
     * charteredEndPoint : 116.420718,39.913031
     * charteredSameCity : 1
     * charteredTemplateId : 1
     * charteredReserveTime : 60
     * charteredEndTime :
     * charteredEndCityName : 北京
     * charteredStartAddress : 北京市东城区东华门大街
     * charteredServiceList : [{"remarkContent":[],"charteredServiceTypeId":0,"charteredServiceTypeName":"接机","remarkName":""},{"remarkContent":[],"charteredServiceTypeId":0,"charteredServiceTypeName":"送机","remarkName":""}]
     * charteredStartTime :
     * charteredStartPoint : 116.397499,39.905005
     * charteredEndAddress : 北京市东城区东长安街
     * charteredEndCityId : 0
     * charteredStartDay :
     * charteredRiderPhone :
     * charteredRiderName :
     * charteredEndDay :
     */

    public String charteredStartCityId;
    public String charteredStartCityName;
    public String charteredStartPoint;
    public String charteredEndPoint;

    public int charteredSameCity;
    public int charteredTemplateId;
    public int charteredReserveTime;

    public String charteredEndCityName;
    public String charteredEndCityId;

    public String charteredEndTime;
    public String charteredStartTime;

    public String charteredStartDay;
    public String charteredEndDay;

    public String charteredStartAddress;
    public String charteredEndAddress;

    public String charteredRiderName;
    public String charteredRiderPhone;
    public List<CharteredServiceTypeBean> charteredServiceList;
    /**
     * The default of 1 means a bean made with the no-arg constructor treats the rider as the
     * logged-in user until the field is set. The Parcel constructor replaces it with whatever
     * value was written.
     */
    public int charteredIsRiderPassenger = 1;//是否乘车人为登录用户（0，否，1是
    /**
     * projectNoDict : 0
     */

    public int projectNoDict = 0;    //投递标准
    public String charteredSceneId;
    public String charteredUserSceneId;
    //行程预估
    public String charteredApplyId;
    public List<UserSceneCarGroupBean> charteredCarGroup;//允许用车车型
    public List<TravelLimitCityBean> charteredLimitCity;//差旅限制的城市

    //优惠券
    public String couponId;
    public int couponType;//优惠券类型

    //特权优惠券
    public PoiInfoBean charterUseCarStartAddress;
    public PoiInfoBean charterUseCarEndAddress;
    //是否需要选择选择的人
    public boolean hasRiderPassenger;

    //被允许选中的联系人
    public SelectContact selectContact;
    //-----------------------------------


    @Override
    public int describeContents() {
        // 0 reports that no parceled content needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, because a Parcel has no field names. The
        // constructor must read exactly the same types in exactly this order. Swapping two strings
        // silently swaps their values, and a type mismatch shifts every later read.
        dest.writeString(this.charteredStartDay);
        dest.writeString(this.charteredEndDay);
        dest.writeString(this.charteredStartTime);
        dest.writeString(this.charteredEndTime);
        // writeTypedList writes a count, then each element through that element's own
        // writeToParcel. It is read back with createTypedArrayList and the element CREATOR, and a
        // null list stays null.
        dest.writeTypedList(this.charteredServiceList);
        dest.writeString(this.charteredStartAddress);
        dest.writeString(this.charteredEndAddress);
        dest.writeString(this.charteredRiderName);
        dest.writeString(this.charteredRiderPhone);
        dest.writeInt(this.charteredIsRiderPassenger);
        dest.writeString(this.charteredStartCityId);
        dest.writeString(this.charteredStartCityName);
        dest.writeString(this.charteredEndCityId);
        dest.writeString(this.charteredEndCityName);
        dest.writeString(this.charteredStartPoint);
        dest.writeString(this.charteredEndPoint);
        dest.writeInt(this.projectNoDict);
        dest.writeInt(this.charteredSameCity);
        dest.writeString(this.charteredSceneId);
        dest.writeString(this.charteredUserSceneId);
        dest.writeString(this.charteredApplyId);
        dest.writeInt(this.charteredTemplateId);
        dest.writeTypedList(this.charteredCarGroup);
        dest.writeTypedList(this.charteredLimitCity);
        dest.writeInt(this.charteredReserveTime);
        // writeParcelable records the class name first, so the reader needs a class loader that
        // can find PoiInfoBean. A null address is written as a null marker.
        dest.writeParcelable(this.charterUseCarStartAddress, flags);
        dest.writeParcelable(this.charterUseCarEndAddress, flags);
        dest.writeParcelable(this.selectContact, flags);
        // The boolean travels as one byte, 1 or 0.
        dest.writeByte(this.hasRiderPassenger ? (byte) 1 : (byte) 0);
        dest.writeString(this.couponId);
        dest.writeInt(this.couponType);
    }



    /**
     * Leaves every field at its default except charteredIsRiderPassenger, which starts at 1.
     * Parsers and callers then fill the fields directly.
     */
    public HqCharteredDailyUseCarBean() {
    }

    /**
     * Field initializers run before this body, so the parceled value replaces the default of 1 in
     * charteredIsRiderPassenger. Each read below must match the type written at the same position.
     */
    protected HqCharteredDailyUseCarBean(Parcel in) {
        this.charteredStartDay = in.readString();
        this.charteredEndDay = in.readString();
        this.charteredStartTime = in.readString();
        this.charteredEndTime = in.readString();
        // Passing the element CREATOR rebuilds each entry through CharteredServiceTypeBean's
        // Parcel constructor.
        this.charteredServiceList = in.createTypedArrayList(CharteredServiceTypeBean.CREATOR);
        this.charteredStartAddress = in.readString();
        this.charteredEndAddress = in.readString();
        this.charteredRiderName = in.readString();
        this.charteredRiderPhone = in.readString();
        this.charteredIsRiderPassenger = in.readInt();
        this.charteredStartCityId = in.readString();
        this.charteredStartCityName = in.readString();
        this.charteredEndCityId = in.readString();
        this.charteredEndCityName = in.readString();
        this.charteredStartPoint = in.readString();
        this.charteredEndPoint = in.readString();
        this.projectNoDict = in.readInt();
        this.charteredSameCity = in.readInt();
        this.charteredSceneId = in.readString();
        this.charteredUserSceneId = in.readString();
        this.charteredApplyId = in.readString();
        this.charteredTemplateId = in.readInt();
        this.charteredCarGroup = in.createTypedArrayList(UserSceneCarGroupBean.CREATOR);
        this.charteredLimitCity = in.createTypedArrayList(TravelLimitCityBean.CREATOR);
        this.charteredReserveTime = in.readInt();
        // Each nested Parcelable is read with its own class's loader, matching the three
        // writeParcelable calls in the same order: start address, end address, contact.
        this.charterUseCarStartAddress = in.readParcelable(PoiInfoBean.class.getClassLoader());
        this.charterUseCarEndAddress = in.readParcelable(PoiInfoBean.class.getClassLoader());
        this.selectContact = in.readParcelable(SelectContact.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1 or 0 written for hasRiderPassenger.
        this.hasRiderPassenger = in.readByte() != 0;
        this.couponId = in.readString();
        this.couponType = in.readInt();
    }

    /**
     * HqCharteredDailyResponseData's readParcelable finds this field through the class loader when
     * it rebuilds its nested charteredData.
     */
    public static final Parcelable.Creator<HqCharteredDailyUseCarBean> CREATOR = new Parcelable.Creator<HqCharteredDailyUseCarBean>() {
        @Override
        public HqCharteredDailyUseCarBean createFromParcel(Parcel source) {
            return new HqCharteredDailyUseCarBean(source);
        }

        @Override
        public HqCharteredDailyUseCarBean[] newArray(int size) {
            // newArray only allocates the array; its elements start as null.
            return new HqCharteredDailyUseCarBean[size];
        }
    };
}
