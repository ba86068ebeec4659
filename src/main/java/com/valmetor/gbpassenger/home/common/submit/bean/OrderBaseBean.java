/*
 * Holds the data for submitting a ride order, which callers fill through the nested Builder and
 * pass between Android components as a Parcelable. A caller sets fields on a Builder and calls
 * build(). build() gets an empty instance from getOrderBean(), which subclasses override to supply
 * their own type, and copies the builder's fields into it. validate() then checks the required
 * fields before the order is used. The bean and the Builder each write and read their own parcel
 * layout, and each Parcel constructor must read fields in exactly the order its writeToParcel
 * writes them. Price, price id and short address have no Builder setters and are set on the built
 * bean.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.Date;
import java.util.List;

/**
 * 功能: 所有用车时间段的Bean的父类
 */
public class OrderBaseBean implements IValidateable, Parcelable {

    public static final int PASSENGER_ORDER= 1;//其他人
    public static final int BUSINESS_ORDER= 2;//公司账户

    protected Date mOrderDate;
    protected String mCityId;
    protected String mPriceId;//预估的价格ID
    protected String mPassagerNum;
    protected String mLuggageNum;
    /**
     * Sentinel meaning unset. validate() rejects -1, so setServiceType must be called before a
     * bean can pass.
     */
    protected int mServiceType = -1;
    /**
     * Sentinel meaning no pay method chosen. validate() rejects -999, and the Builder starts from
     * the same value.
     */
    protected int mPayFlag = -999;
    protected String mPrice;
    protected String couponId;
    protected String endCityId;
    protected String carPoolBookingDate;
    protected String carPoolLatestEnterPoolTime;
    protected CarTypeResponse.CarType mCarType;
    protected EstimateFeeResponse mEstimateFee;
    protected PoiInfoBean mBeginLocation;
    protected PoiInfoBean mEndLocation;
    protected OkLocationInfo mMyLocation;
    protected int mShortAddr;
    protected SelectContact mSelectContact;
    protected boolean mIsAddrSport;
    protected List<HqDriverBean> mSelectDriverList;
    protected int templateId;
    protected String companyApplyInfoId;
    protected String sceneId;
    protected String userSceneId;
    /**
     * The default of 2 holds only for beans created without the Builder.
     */
    protected int type = 2;
    protected String viaList;
    protected String projectId;
    protected int isDesignateDriver;//指定司机
    protected OrderPreJudgeBean.OrderPreJudgeFlightInfo mJudgeFlightInfo;//接送机航班信息

    protected OrderBaseBean(){

    }

    /**
     * Restores a bean from a parcel produced by this class's writeToParcel. A Parcel carries no
     * field names, so each read must sit at the same position as its write. A shifted read would
     * load one field's bytes into another and misalign every read after it.
     */
    protected OrderBaseBean(Parcel in) {
        long tmpMOrderDate = in.readLong();
        // -1 marks a null date, so a null written by writeToParcel comes back as null. A Date
        // whose time is exactly -1 ms also comes back as null. For example, a time of 1000 ms is
        // written as 1000 and restored as new Date(1000).
        mOrderDate = tmpMOrderDate == -1 ? null : new Date(tmpMOrderDate);
        mBeginLocation = in.readParcelable(PoiInfoBean.class.getClassLoader());
        mEndLocation = in.readParcelable(PoiInfoBean.class.getClassLoader());
        mMyLocation = in.readParcelable(OkLocationInfo.class.getClassLoader());
        mSelectContact = in.readParcelable(SelectContact.class.getClassLoader());
        mCityId = in.readString();
        mServiceType = in.readInt();
        mPayFlag = in.readInt();
        mCarType = in.readParcelable(CarTypeResponse.CarType.class.getClassLoader());
        mEstimateFee = in.readParcelable(EstimateFeeResponse.class.getClassLoader());
        // Rebuilds each driver through HqDriverBean.CREATOR from the list written by
        // writeTypedList. A null list written there comes back as null.
        mSelectDriverList = in.createTypedArrayList(HqDriverBean.CREATOR);
        mShortAddr = in.readInt();
        // Booleans are stored as one byte, 1 for true and 0 for false.
        mIsAddrSport = in.readByte() != 0;
        mPrice = in.readString();
        mPriceId = in.readString();
        mPassagerNum = in.readString();
        mLuggageNum = in.readString();
        couponId = in.readString();
        sceneId = in.readString();
        userSceneId = in.readString();
        templateId = in.readInt();
        companyApplyInfoId = in.readString();
        endCityId = in.readString();
        type = in.readInt();
        viaList = in.readString();
        projectId = in.readString();
        isDesignateDriver = in.readInt();
        mJudgeFlightInfo = in.readParcelable(OrderPreJudgeBean.OrderPreJudgeFlightInfo.class.getClassLoader());
        carPoolBookingDate = in.readString();
        carPoolLatestEnterPoolTime = in.readString();
    }


    public void setCarPoolBookingDate(String _carPoolBookingDate) {
        this.carPoolBookingDate = _carPoolBookingDate;
    }

    public void setCarPoolLatestEnterPoolTime(String _carPoolLatestEnterPoolTime) {
        this.carPoolLatestEnterPoolTime = _carPoolLatestEnterPoolTime;
    }

    public String getCarPoolBookingDate() {
        return carPoolBookingDate;
    }

    public String getCarPoolLatestEnterPoolTime() {
        return carPoolLatestEnterPoolTime;
    }

    public OrderPreJudgeBean.OrderPreJudgeFlightInfo getJudgeFlightInfo() {
        return mJudgeFlightInfo;
    }

    public void setJudgeFlightInfo(OrderPreJudgeBean.OrderPreJudgeFlightInfo judgeFlightInfo) {
        mJudgeFlightInfo = judgeFlightInfo;
    }

    public int getIsDesignateDriver() {
        return isDesignateDriver;
    }

    public void setIsDesignateDriver(int isDesignateDriver) {
        this.isDesignateDriver = isDesignateDriver;
    }

    /**
     * The getter and setter both turn null into an empty string. Builder setters assign this field
     * directly, so a null can still be stored through the Builder or a parcel, and only the getter
     * hides it. The same rule applies to viaList, endCityId, companyApplyInfoId, sceneId and
     * userSceneId.
     */
    public String getProjectId() {
        return projectId == null ? "" : projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId == null ? "" : projectId;
    }


    public String getViaList() {
        return viaList == null ? "" : viaList;
    }

    public void setViaList(String viaList) {
        this.viaList = viaList == null ? "" : viaList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndCityId() {
        return endCityId == null ? "" : endCityId;
    }

    public void setEndCityId(String endCityId) {
        this.endCityId = endCityId == null ? "" : endCityId;
    }

    /**
     * The Builder has no short-address field and build() does not touch it, so a built bean holds
     * 0 until this is called.
     */
    public void setShortAddr(int shortAddr) {
        this.mShortAddr = shortAddr;
    }

    public int getShortAddr() {
        return mShortAddr;
    }

    /**
     * Like the short address, price and price id are only set through these setters after build(),
     * because build() copies neither.
     */
    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPriceId(String priceId) {
        mPriceId = priceId;
    }

    public String getPriceId() {
        return mPriceId;
    }

    public String getCompanyApplyInfoId() {
        return companyApplyInfoId == null ? "" : companyApplyInfoId;
    }

    public void setCompanyApplyInfoId(String companyApplyInfoId) {
        this.companyApplyInfoId = companyApplyInfoId == null ? "" : companyApplyInfoId;
    }

    public String getSceneId() {
        return sceneId == null ? "" : sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId == null ? "" : sceneId;
    }

    /**
     * Exposes userSceneId under the name used by the Builder's setUserScene.
     */
    public String getUserScene() {
        return userSceneId == null ? "" : userSceneId;
    }

    public void setUserScene(String userSceneId) {
        this.userSceneId = userSceneId == null ? "" : userSceneId;
    }

    public OkLocationInfo getMyLocation(){
        return mMyLocation ;
    }

    public void setMyLocation(OkLocationInfo _OkLocationInfo){
        mMyLocation = _OkLocationInfo;
    }


    public PoiInfoBean getBeginLocation() {
        return mBeginLocation;
    }

    public PoiInfoBean getEndLocation() {
        return mEndLocation;
    }

    public SelectContact getSelectContact() {
        return mSelectContact;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setServiceType(int _mServiceType) {
        mServiceType = _mServiceType;
    }

    public int getServiceType() {
        return mServiceType;
    }

    public int getPayFlag() {
        return -1;
    }

    public CarTypeResponse.CarType getCarType() {
        return mCarType;
    }

    public EstimateFeeResponse getEstimateFee() {
        return mEstimateFee;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this bean.
     */
    public List<HqDriverBean> getSelectDriverList() {
        return mSelectDriverList;
    }

    public Date getOrderDate() {
        return mOrderDate;
    }

    public void setOrderDate(Date date) {
        mOrderDate = date;
    }

    public boolean isAddrSport(){
        return mIsAddrSport;
    }


    public String getPassagerNum() {
        return mPassagerNum;
    }

    public String getLuggageNum() {
        return mLuggageNum;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }


    @Override
    public void validate() throws IllegalArgumentException {
        if (TextUtils.isEmpty(mCityId)) {
            throw new IllegalArgumentException("城市ID不能为空");
        }

        if (mServiceType == -1) {
            throw new IllegalArgumentException("服务类型不能为默认值");
        }

        if (mPayFlag == -999) {
            throw new IllegalArgumentException("支付方式不能为默认值");
        }

        if (mCarType == null) {
            throw new IllegalArgumentException("选中车型不能为空");
        }

        // The fee object must exist, and its estimated value must be neither null nor empty. All
        // three failures give the same message.
        if (mEstimateFee == null || mEstimateFee.estimated == null || mEstimateFee.estimated.isEmpty()) {
            throw new IllegalArgumentException("预估价格不能为空");
        }

        if (mBeginLocation == null) {
            throw new IllegalArgumentException("上车地点不能为空");
        }

        if (mEndLocation == null) {
            throw new IllegalArgumentException("下车地点不能为空");
        }

        if (mOrderDate == null) {
            throw new IllegalArgumentException("用车时间不能为空");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mOrderDate != null ? mOrderDate.getTime() : -1);
        dest.writeParcelable(mBeginLocation, flags);
        dest.writeParcelable(mEndLocation, flags);
        dest.writeParcelable(mMyLocation, flags);
        dest.writeParcelable(mSelectContact, flags);
        dest.writeString(mCityId);
        dest.writeInt(mServiceType);
        dest.writeInt(mPayFlag);
        dest.writeParcelable(mCarType, flags);
        dest.writeParcelable(mEstimateFee, flags);
        dest.writeTypedList(mSelectDriverList);
        dest.writeInt(mShortAddr);
        dest.writeByte(mIsAddrSport ? (byte) 1 : (byte) 0);
        dest.writeString(mPrice);
        dest.writeString(mPriceId);
        dest.writeString(mPassagerNum);
        dest.writeString(mLuggageNum);
        dest.writeString(couponId);
        dest.writeString(sceneId);
        dest.writeString(userSceneId);
        dest.writeInt(templateId);
        dest.writeString(companyApplyInfoId);
        dest.writeString(endCityId);
        dest.writeInt(type);
        dest.writeString(viaList);
        dest.writeString(projectId);
        dest.writeInt(isDesignateDriver);
        dest.writeParcelable(mJudgeFlightInfo,flags);
        dest.writeString(carPoolBookingDate);
        dest.writeString(carPoolLatestEnterPoolTime);
    }

    /**
     * createFromParcel always builds a plain OrderBaseBean from the layout written by
     * writeToParcel.
     */
    public static final Creator<OrderBaseBean> CREATOR = new Creator<OrderBaseBean>() {
        @Override
        public OrderBaseBean createFromParcel(Parcel source) {
            return new OrderBaseBean(source);
        }

        @Override
        public OrderBaseBean[] newArray(int size) {
            return new OrderBaseBean[size];
        }
    };


    /**
     * Collects order fields before a bean exists, and T is the bean type that build() returns.
     * Most setters return the raw Builder type, so once one of them is called the chain's build()
     * is typed as OrderBaseBean. setOrderDate and setMyLocation keep Builder<T>.
     */
    public static class Builder<T extends OrderBaseBean> implements Parcelable{
        private Date mOrderDate;
        private String mCityId;
        private String mPassagerNum;
        private String mLuggageNum;
        /**
         * These are the same unset sentinels the bean uses, so if service type or pay flag is
         * never set, the built bean fails validate().
         */
        private int mServiceType = -1;
        private int mPayFlag = -999;
        private CarTypeResponse.CarType mCarType;
        private EstimateFeeResponse mEstimateFee;
        private PoiInfoBean mBeginLocation;
        private PoiInfoBean mEndLocation;
        private OkLocationInfo mMyLocation;
        private SelectContact mSelectContact;
        private boolean mIsAddrSport;
        private List<HqDriverBean> mSelectDriverList;
        private String companyApplyInfoId;
        private int templateId;
        private String sceneId;
        private String userSceneId;
        private String couponId;
        private String endCityId;
        /**
         * Has no initializer, so it is 0 unless setType is called. build() copies that 0 over the
         * bean's default of 2.
         */
        private int type;
        private String viaList;
        private String projectId;
        private int isDesignateDriver;
        private OrderPreJudgeBean.OrderPreJudgeFlightInfo mJudgeFlightInfo;
        private String carPoolBookingDate;
        private String carPoolLatestEnterPoolTime;

        public Builder(){

        }



        /**
         * Reads the Builder's own parcel layout, which differs from the bean's layout. It has no
         * short address, price or price id, and templateId comes right after couponId. A bean
         * parcel cannot be read by this constructor, nor a Builder parcel by the bean's.
         */
        protected Builder(Parcel in) {
            long tmpMOrderDate = in.readLong();
            mOrderDate = tmpMOrderDate == -1 ? null : new Date(tmpMOrderDate);
            mBeginLocation = in.readParcelable(PoiInfoBean.class.getClassLoader());
            mEndLocation = in.readParcelable(PoiInfoBean.class.getClassLoader());
            mMyLocation = in.readParcelable(OkLocationInfo.class.getClassLoader());
            mSelectContact = in.readParcelable(SelectContact.class.getClassLoader());
            mCityId = in.readString();
            mServiceType = in.readInt();
            mPayFlag = in.readInt();
            mCarType = in.readParcelable(CarTypeResponse.CarType.class.getClassLoader());
            mEstimateFee = in.readParcelable(EstimateFeeResponse.class.getClassLoader());
            mSelectDriverList = in.createTypedArrayList(HqDriverBean.CREATOR);
            mIsAddrSport = in.readByte() != 0;
            mPassagerNum = in.readString();
            mLuggageNum = in.readString();
            couponId = in.readString();
            templateId = in.readInt();
            sceneId = in.readString();
            userSceneId = in.readString();
            companyApplyInfoId = in.readString();
            endCityId = in.readString();
            type = in.readInt();
            viaList = in.readString();
            projectId = in.readString();
            isDesignateDriver = in.readInt();
            mJudgeFlightInfo = in.readParcelable(OrderPreJudgeBean.OrderPreJudgeFlightInfo.class.getClassLoader());
            carPoolBookingDate = in.readString();
            carPoolLatestEnterPoolTime = in.readString();
        }

        public Builder setCarPoolBookingDate(String _carPoolBookingDate){
            this.carPoolBookingDate =  _carPoolBookingDate;
            return this;
        }

        public Builder setCarPoolLatestEnterPoolTime(String _carPoolLatestEnterPoolTime){
            this.carPoolLatestEnterPoolTime = _carPoolLatestEnterPoolTime;
            return this;
        }


        /**
         * This overload stores the flight info it receives in mJudgeFlightInfo and leaves the
         * designated-driver flag unchanged. The int overload below sets that flag.
         */
        public Builder setIsDesignateDriver(OrderPreJudgeBean.OrderPreJudgeFlightInfo judgeFlightInfo) {
            mJudgeFlightInfo = judgeFlightInfo;
            return this;
        }

        public Builder setIsDesignateDriver(int _isDesignateDriver){
            isDesignateDriver = _isDesignateDriver;
            return this;
        }


        public Builder setType(int mType) {
            this.type = mType;
            return this;
        }

        public Builder setViaList(String mViaList) {
            this.viaList = mViaList;
            return this;
        }

        public Builder setProjectId(String mProjectId) {
            this.projectId = mProjectId;
            return this;
        }

        public Builder setEndCityId(String mEndCityId) {
            this.endCityId = mEndCityId;
            return this;
        }

        public Builder setCouponId(String mCouponId) {
            this.couponId = mCouponId;
            return this;
        }

        public Builder setCompanyApplyInfoId(String mCompanyApplyInfoId) {
            companyApplyInfoId = mCompanyApplyInfoId;
            return this;
        }

        public Builder setTemplateId(int mTemplateId) {
            templateId = mTemplateId;
            return this;
        }

        public Builder setSceneId(String mSceneId) {
            sceneId = mSceneId;
            return this;
        }

        public Builder setUserScene(String mUserSceneId) {
            userSceneId = mUserSceneId;
            return this;
        }


        public Builder setIsAddrSport(boolean isAddrSport) {
            mIsAddrSport = isAddrSport;
            return this;
        }

        public Builder<T> setOrderDate(Date orderDate) {
            this.mOrderDate = orderDate;
            return this;
        }

        public Builder setBeginLocation(PoiInfoBean beginLocation) {
            this.mBeginLocation = beginLocation;
            return this;
        }

        public Builder setEndLocation(PoiInfoBean endLocation) {
            this.mEndLocation = endLocation;
            return this;
        }

        public Builder<T> setMyLocation(OkLocationInfo myLocation){
            this.mMyLocation = myLocation;
            return this;
        }

        public Builder setSelectContact(SelectContact selectContact) {
            this.mSelectContact = selectContact;
            return this;
        }

        public Builder setCityId(String cityId) {
            this.mCityId = cityId;
            return this;
        }


        public Builder setServiceType(int serviceType) {
            this.mServiceType = serviceType;
            return this;
        }

        public Builder setPayFlag(int payFlag) {
            this.mPayFlag = payFlag;
            return this;
        }

        public Builder setCarType(CarTypeResponse.CarType carType) {
            this.mCarType = carType;
            return this;
        }

        public Builder setEstimateFee(EstimateFeeResponse estimateFee) {
            this.mEstimateFee = estimateFee;
            return this;
        }

        public Builder setSelectDriverList(List<HqDriverBean> selectDriverList) {
            this.mSelectDriverList = selectDriverList;
            return this;
        }

        public Builder setPassagerNum(String passagerNum) {
            this.mPassagerNum = passagerNum;
            return this;
        }

        public Builder setLuggageNum(String luggageNum) {
            this.mLuggageNum = luggageNum;
            return this;
        }


        /**
         * Copies every builder field into the fresh instance, nulls included, so any default on
         * the bean is replaced. The fields the Builder lacks (short address, price and price id)
         * keep the bean's own values.
         */
        public T build() {
            T baseBean = getOrderBean();
            baseBean.mOrderDate = this.mOrderDate;
            baseBean.mBeginLocation = this.mBeginLocation;
            baseBean.mEndLocation = this.mEndLocation;
            baseBean.mMyLocation = this.mMyLocation;
            baseBean.mSelectContact = this.mSelectContact;
            baseBean.mCityId = this.mCityId;
            baseBean.mServiceType = this.mServiceType;
            baseBean.mPayFlag = this.mPayFlag;
            baseBean.mCarType = this.mCarType;
            baseBean.mEstimateFee = this.mEstimateFee;
            // The list reference is shared, not copied, so later edits to the caller's list show
            // in the built bean.
            baseBean.mSelectDriverList = this.mSelectDriverList;
            baseBean.mIsAddrSport = this.mIsAddrSport;
            baseBean.mPassagerNum = this.mPassagerNum;
            baseBean.mLuggageNum = this.mLuggageNum;
            baseBean.couponId = this.couponId;
            baseBean.templateId = this.templateId;
            baseBean.sceneId = this.sceneId;
            baseBean.userSceneId = this.userSceneId;
            baseBean.companyApplyInfoId = this.companyApplyInfoId;
            baseBean.endCityId = endCityId;
            baseBean.type = type;
            baseBean.viaList = viaList;
            baseBean.projectId = projectId;
            baseBean.isDesignateDriver = isDesignateDriver;
            baseBean.mJudgeFlightInfo = mJudgeFlightInfo;
            baseBean.carPoolBookingDate = carPoolBookingDate;
            baseBean.carPoolLatestEnterPoolTime = carPoolLatestEnterPoolTime;

            return baseBean;
        }

        /**
         * A subclass Builder whose T is a subclass bean must override this. Otherwise the
         * unchecked cast lets build() hand back a plain OrderBaseBean where T is expected.
         */
        protected T getOrderBean() {
            return (T)new OrderBaseBean();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(mOrderDate != null ? mOrderDate.getTime() : -1);
            dest.writeParcelable(mBeginLocation, flags);
            dest.writeParcelable(mEndLocation, flags);
            dest.writeParcelable(mMyLocation, flags);
            dest.writeParcelable(mSelectContact, flags);
            dest.writeString(mCityId);
            dest.writeInt(mServiceType);
            dest.writeInt(mPayFlag);
            dest.writeParcelable(mCarType, flags);
            dest.writeParcelable(mEstimateFee, flags);
            dest.writeTypedList(mSelectDriverList);
            dest.writeByte(mIsAddrSport ? (byte) 1 : (byte) 0);
            dest.writeString(mPassagerNum);
            dest.writeString(mLuggageNum);
            dest.writeString(couponId);
            dest.writeInt(templateId);
            dest.writeString(sceneId);
            dest.writeString(userSceneId);
            dest.writeString(companyApplyInfoId);
            dest.writeString(endCityId);
            dest.writeInt(type);
            dest.writeString(viaList);
            dest.writeString(projectId);
            dest.writeInt(isDesignateDriver);
            dest.writeParcelable(mJudgeFlightInfo,flags);
            dest.writeString(carPoolBookingDate);
            dest.writeString(carPoolLatestEnterPoolTime);

        }

        /**
         * Recreates a base Builder from its parcel through the protected constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

    }

}
