/*
 * Carries the full rule set of one user travel scene as public mutable fields: quotas, same-city
 * or cross-city mode, start and end cities, addresses and radii, allowed dates, weekdays and time
 * windows, car groups, service types, rider details, via points and coupon data. The object moves
 * between Android components through a Parcel. writeToParcel writes each field in one fixed order,
 * the protected Parcel constructor reads them back in that same order, and CREATOR calls that
 * constructor. Nested lists and objects are written and rebuilt through their own Parcelable
 * CREATORs, such as UserSceneServiceTypeBean and UserSceneTransferCarGroupBean.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart.HqSectionTimePartListBean;

import java.util.List;

/**
 * Callers read and write the fields directly, with no getters, setters or validation, so an unset
 * String, list or object field stays null and an unset int stays 0 unless it has an initializer
 * below.
 */
public class UserSceneDetailsResponseData implements Parcelable, NoProguard {
    public String backCityName;    //目的地城市名
    public String cityUseQuota;    //城市叫车(￥)
    public int cityUseSameCity;    //城市叫车(同城/异地) 1:同城 2:异地
    public String dailyUnifiedQuota;    //日常叫车(￥)
    public int lineLimit;    //线路限制 0:关 1:开
    public int sameCity;    //0:异地场景 1:同城场景
    public String sceneId;    //场景id
    public String userSceneId; //RecyclerView行唯一标识id前缀=sceneId
    public int reserveTime;    //时段限制 0:关 1:开
    public String targetCityNames;    //目的地城市多个用","分隔
    public int templateId;
    public String usePersonalQuota;    //包车(￥/天)
    public String startCityName;    //出发地城市名
    public String startDate;    //开始日期 yyyy-MM-dd
    public String startExpTime;    //开始时段结束时间 HH:mm:ss
    public String startTime;    //开始时段开始时间 HH:mm:ss
    public String startWeek;    //允许下单周日期 1、2、3、4、5、6、7
    public String startAddress;
    public String startCityId;
    public String startAddressPoint;
    public int startAddressRadius;    //出发地半径 单位:米
    public String endCityName;    //目的地城市名
    public String endDate;    //结束日期 yyyy-MM-dd
    public String endExpTime;    //结束时段结束时间 HH:mm:ss
    public String endTime;
    public String endWeek;    //允许会程周日期 1、2、3、4、5、6、7
    public String endAddress;    //语言地址
    public String endCityId;
    public String endAddressPoint;
    public int endAddressRadius;    //目的地半径 单位:米
    public String sceneQuota;    // "通用配额(￥)",
    public String quotaShow;    //当前场景用户是否是按照实时配额下单  0=否 1=是
    public String quotaPercent;    //当前场景用户的使用配额强提醒的百分比数, 如70代表70%
    public List<UserSceneAddressBean> startAddressList;    //语言地址
    public List<UserSceneAddressBean> endAddressList;
    public List<UserSceneCarGroupBean> carGroup;    //车型
    public List<UserSceneCityUseCarGroupBean> cityUseCarGroup;    //城市叫车车型
    public List<UserSceneServiceTypeBean> serviceType;    //服务类型
    public List<UserSceneTransferCarGroupBean> transferCarGroup;    //接驳车型
    public List<HqSectionTimePartListBean> quickTime;    //快捷时间列表，首页样式新加字段
    public String travelCityId;    //当前行程城市ID
    public String applyId;    //当前员工的申请单Id
    public String riderName;    //替乘人姓名
    public String riderPhone;    //替乘人手机号
    public SelectContact selectContact;    //替乘人
    public boolean hasRiderPassenger;    //是否可选代替乘。true表示可选，false表示不可选
    /**
     * The value 1 holds only for objects made with the no-arg constructor; the Parcel constructor
     * also runs this initializer but then overwrites it with the value read at its turn in the
     * stream.
     */
    public int isRiderPassenger = 1;    //是否开启代用功能 1:开启 0:不开启
    public List<TravelLimitCityBean> limitCity;    //限制城市列表
    public List<ViaListBean> viaList;    //默认途经点 非必填
    /**
     * Like isRiderPassenger, this starts as 1 on a new object; projectNoDict and navigationType
     * start at 0, which is the value an int gets anyway.
     */
    public int showThirdCar = 1;    //是否允许三方叫车 0:否 1:是
    public int projectNoDict = 0;    //项目列表 0: 否 1: 是
    public int navigationType = 0;    //两端导航 0: 归属地导航 1: 当前地导航
    public int isCarpool;    //是否拼车 1: 拼车 0: 不拼车
    public UserSceneAddressBean fastUseCarNearestStartAddress;    //极速用车当前位置使用的地址枚举
    public UserSceneAddressBean fastUseCarNearestEndAddress;    //极速用车最近的目的地
    public String couponId;
    public int couponType;
    public PoiInfoBean travelCityCenterAddress;    //该城市的中心经纬度
    public long startTimeStamp;    //开始时间的时间戳
    public long endTimeStamp;    //结束时间的时间戳

    public UserSceneDetailsResponseData() {
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no special object types, such as file descriptors, for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor reads the values back in
        // exactly this sequence, with no names or tags, so a field added, removed or moved here
        // must be changed at the same position there, or every later field is read from the wrong
        // bytes.
        dest.writeString(this.backCityName);
        dest.writeString(this.cityUseQuota);
        dest.writeInt(this.cityUseSameCity);
        dest.writeString(this.dailyUnifiedQuota);
        dest.writeInt(this.lineLimit);
        dest.writeInt(this.sameCity);
        dest.writeString(this.sceneId);
        dest.writeString(this.userSceneId);
        dest.writeInt(this.reserveTime);
        dest.writeString(this.targetCityNames);
        dest.writeInt(this.templateId);
        dest.writeString(this.usePersonalQuota);
        dest.writeString(this.startCityName);
        dest.writeString(this.startDate);
        dest.writeString(this.startExpTime);
        dest.writeString(this.startTime);
        dest.writeString(this.startWeek);
        dest.writeString(this.startAddress);
        dest.writeString(this.startCityId);
        dest.writeString(this.startAddressPoint);
        dest.writeInt(this.startAddressRadius);
        dest.writeString(this.endCityName);
        dest.writeString(this.endDate);
        dest.writeString(this.endExpTime);
        dest.writeString(this.endTime);
        dest.writeString(this.endWeek);
        dest.writeString(this.endAddress);
        dest.writeString(this.endCityId);
        dest.writeString(this.endAddressPoint);
        dest.writeInt(this.endAddressRadius);
        dest.writeString(this.sceneQuota);
        dest.writeString(this.quotaShow);
        dest.writeString(this.quotaPercent);
        // writeTypedList stores the element count and then each element through its own
        // writeToParcel; a null list is stored as count -1 and comes back as null, not as an empty
        // list.
        dest.writeTypedList(this.startAddressList);
        dest.writeTypedList(this.endAddressList);
        dest.writeTypedList(this.carGroup);
        dest.writeTypedList(this.cityUseCarGroup);
        dest.writeTypedList(this.serviceType);
        dest.writeTypedList(this.transferCarGroup);
        dest.writeTypedList(this.quickTime);
        dest.writeString(this.travelCityId);
        dest.writeString(this.applyId);
        dest.writeString(this.riderName);
        dest.writeString(this.riderPhone);
        // writeParcelable records the object's class name before its contents so the reader can
        // find the matching CREATOR; a null reference is written as a marker and read back as
        // null.
        dest.writeParcelable(this.selectContact, flags);
        // The boolean is stored as a byte, true as 1 and false as 0; the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.hasRiderPassenger ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isRiderPassenger);
        dest.writeTypedList(this.limitCity);
        dest.writeTypedList(this.viaList);
        dest.writeInt(this.showThirdCar);
        dest.writeInt(this.projectNoDict);
        dest.writeInt(this.navigationType);
        dest.writeInt(this.isCarpool);
        dest.writeParcelable(this.fastUseCarNearestStartAddress, flags);
        dest.writeParcelable(this.fastUseCarNearestEndAddress, flags);
        dest.writeString(this.couponId);
        dest.writeInt(this.couponType);
        dest.writeParcelable(this.travelCityCenterAddress, flags);
        // The timestamps are written as 64-bit longs, so they must be read with readLong; readInt
        // would take only half of each value.
        dest.writeLong(this.startTimeStamp);
        dest.writeLong(this.endTimeStamp);
    }

    /**
     * Rebuilds an object from a Parcel made by writeToParcel. Each read takes the next value, so
     * this sequence has to mirror the writes one for one; for example, the third read is readInt
     * because cityUseSameCity is the third value written.
     */
    protected UserSceneDetailsResponseData(Parcel in) {
        this.backCityName = in.readString();
        this.cityUseQuota = in.readString();
        this.cityUseSameCity = in.readInt();
        this.dailyUnifiedQuota = in.readString();
        this.lineLimit = in.readInt();
        this.sameCity = in.readInt();
        this.sceneId = in.readString();
        this.userSceneId = in.readString();
        this.reserveTime = in.readInt();
        this.targetCityNames = in.readString();
        this.templateId = in.readInt();
        this.usePersonalQuota = in.readString();
        this.startCityName = in.readString();
        this.startDate = in.readString();
        this.startExpTime = in.readString();
        this.startTime = in.readString();
        this.startWeek = in.readString();
        this.startAddress = in.readString();
        this.startCityId = in.readString();
        this.startAddressPoint = in.readString();
        this.startAddressRadius = in.readInt();
        this.endCityName = in.readString();
        this.endDate = in.readString();
        this.endExpTime = in.readString();
        this.endTime = in.readString();
        this.endWeek = in.readString();
        this.endAddress = in.readString();
        this.endCityId = in.readString();
        this.endAddressPoint = in.readString();
        this.endAddressRadius = in.readInt();
        this.sceneQuota = in.readString();
        this.quotaShow = in.readString();
        this.quotaPercent = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and returns null for -1.
        // Otherwise it rebuilds each element with the given CREATOR, which must belong to the same
        // element type that was written.
        this.startAddressList = in.createTypedArrayList(UserSceneAddressBean.CREATOR);
        this.endAddressList = in.createTypedArrayList(UserSceneAddressBean.CREATOR);
        this.carGroup = in.createTypedArrayList(UserSceneCarGroupBean.CREATOR);
        this.cityUseCarGroup = in.createTypedArrayList(UserSceneCityUseCarGroupBean.CREATOR);
        this.serviceType = in.createTypedArrayList(UserSceneServiceTypeBean.CREATOR);
        this.transferCarGroup = in.createTypedArrayList(UserSceneTransferCarGroupBean.CREATOR);
        this.quickTime = in.createTypedArrayList(HqSectionTimePartListBean.CREATOR);
        this.travelCityId = in.readString();
        this.applyId = in.readString();
        this.riderName = in.readString();
        this.riderPhone = in.readString();
        // The class loader of the expected type lets readParcelable resolve the class name written
        // by writeParcelable and find its CREATOR.
        this.selectContact = in.readParcelable(SelectContact.class.getClassLoader());
        this.hasRiderPassenger = in.readByte() != 0;
        // This replaces the initializer value 1 with whatever was written, including 0.
        this.isRiderPassenger = in.readInt();
        this.limitCity = in.createTypedArrayList(TravelLimitCityBean.CREATOR);
        this.viaList = in.createTypedArrayList(ViaListBean.CREATOR);
        this.showThirdCar = in.readInt();
        this.projectNoDict = in.readInt();
        this.navigationType = in.readInt();
        this.isCarpool = in.readInt();
        this.fastUseCarNearestStartAddress = in.readParcelable(UserSceneAddressBean.class.getClassLoader());
        this.fastUseCarNearestEndAddress = in.readParcelable(UserSceneAddressBean.class.getClassLoader());
        this.couponId = in.readString();
        this.couponType = in.readInt();
        this.travelCityCenterAddress = in.readParcelable(PoiInfoBean.class.getClassLoader());
        this.startTimeStamp = in.readLong();
        this.endTimeStamp = in.readLong();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an array of nulls for typed array reads.
     */
    public static final Creator<UserSceneDetailsResponseData> CREATOR = new Creator<UserSceneDetailsResponseData>() {
        @Override
        public UserSceneDetailsResponseData createFromParcel(Parcel source) {
            return new UserSceneDetailsResponseData(source);
        }

        @Override
        public UserSceneDetailsResponseData[] newArray(int size) {
            return new UserSceneDetailsResponseData[size];
        }
    };
}
