/*
 * Carries one car-use application's form values from screen to screen as a Parcelable; all but two
 * of the values are strings. Values are usually gathered in the nested Builder, whose setters fill
 * public fields, and build() copies them into a new bean. Either class can also be filled by
 * assigning its public fields directly. Each class writes its 45 values in one fixed order in
 * writeToParcel and reads them back in that same order in its Parcel constructor, which its
 * CREATOR calls. The two formats match value for value, but each class's CREATOR reads only into
 * its own type.
 */
package com.valmetor.gbpassenger.submitapply.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valmetor.gbpassenger.home.common.submit.bean.IValidateable;

/**
 * Every field is public and mutable, so code holding a bean can change it after build(); a parcel
 * captures whatever the fields hold when writeToParcel runs.
 */
public class SubmitDataBean implements Parcelable,IValidateable {
    //场景id
    public String      sceneId;
    //开始(结束)日期
    public String      startDate;
    public String      startWeek;
    public String      endDate;

    public String      endWeek;
    //开始(结束)时间
    public String      startTime;
    public String      endTime;
    //开始地点名称
    public String      startAddr;

    //开始地点坐标
    public String      startPoint;
    //结束地点名称
    public String      endAddr;

    //结束地点坐标
    public String      endPoint;
    //开始城市code
    public String      startCityId;
    /**
     * Builder.setStartCityName stores "" in place of null, so a bean built through that setter
     * never gets null here.
     */
    public String      startCityName;
    //结束城市code
    public String      endCityId;
    /**
     * Builder.setEndCityName turns null into "" in the same way before build() copies it here.
     */
    public String      endCityName;
    //沿途城市Code
    public String   targetCityIds;
    public String   targetCityNames;
    //出行事由
    public String   applyReason;
    //场景id
    public String   templateId;
    //项目编号
    public String   projectNo;
    //用车人姓名
    public String   riderName;
    //用车人手机号
    public String   riderPhone;
    //是否往返
    public int      roundTrip;
    //上车点是否为途径点
    public int      isPass;
    //途经点列表
    public String   viaList;
    //同行人列表
    public String   peerList;
    //服务类型
    public String   serviceTypeId;
    /**
     * Builder.setServiceTypeName maps null to "", so through the setter this arrives as an empty
     * string.
     */
    public String   serviceTypeName;
    //预估费用
    public String   estimatedAmount;
    //是否接送机
    public String   meetingPlaneService;
    //航班号
    public String   flightNo;
    //航班起飞日期
    public String   flightDate;
    //航班延误分钟数
    public String   laterMinute;
    //用车分组
    public String   carGroup;
    //特殊要求
    public String   specialRequire;
    //接单话术
    public String   acceptAutoDispatcher;
    //被拒绝订单的日志ID
    public String   oldApplyId;

    //用车状态
    public String   state;
    //机场三字码
    public String   arrCode;
    /**
     * Parcelled right after arrCode; state, arrCode, depCode and arrDate sit as values 38 to 41 in
     * both parcel formats.
     */
    public String   depCode;
    //指定到达日期
    public String   arrDate;

    /**
     * These four carpool values are the last in the parcel, values 42 to 45. A new field appended
     * after carpoolEstimatedDetail must be added at the same spot in all four parcel methods.
     */
    public String carpoolDesc;// 拼车文案
    public String isCarpool;  // 是否支持拼车
    /**
     * Kept as a String, so it is parcelled with writeString like the rest, and no numeric check is
     * made here.
     */
    public String luggageCount;// 行李箱支持数量
    public String carpoolEstimatedDetail;

    /**
     * 数据校验
     * @throws IllegalArgumentException
     */
    @Override
    public void validate() throws IllegalArgumentException {
        if(TextUtils.isEmpty(sceneId)){
        }
    }



    /**
     * Leaves every String null and roundTrip and isPass at 0; build() starts from this and then
     * sets all 45 fields.
     */
    public SubmitDataBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which matches what is written: only
        // strings and ints.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format that SubmitDataBean(Parcel) reads back. One value out of
        // place shifts every value after it.
        dest.writeString(this.sceneId);
        dest.writeString(this.startDate);
        dest.writeString(this.startWeek);
        dest.writeString(this.endDate);
        dest.writeString(this.endWeek);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.startAddr);
        dest.writeString(this.startPoint);
        dest.writeString(this.endAddr);
        dest.writeString(this.endPoint);
        dest.writeString(this.startCityId);
        dest.writeString(this.startCityName);
        dest.writeString(this.endCityId);
        dest.writeString(this.endCityName);
        dest.writeString(this.targetCityIds);
        dest.writeString(this.targetCityNames);
        dest.writeString(this.applyReason);
        dest.writeString(this.templateId);
        dest.writeString(this.projectNo);
        dest.writeString(this.riderName);
        dest.writeString(this.riderPhone);
        // roundTrip and isPass are the only ints, the 23rd and 24th values. The constructor must
        // read them with readInt at the same spots; reading a string there would misread every
        // value that follows.
        dest.writeInt(this.roundTrip);
        dest.writeInt(this.isPass);
        dest.writeString(this.viaList);
        dest.writeString(this.peerList);
        dest.writeString(this.serviceTypeId);
        dest.writeString(this.serviceTypeName);
        dest.writeString(this.estimatedAmount);
        dest.writeString(this.meetingPlaneService);
        dest.writeString(this.flightNo);
        dest.writeString(this.flightDate);
        dest.writeString(this.laterMinute);
        dest.writeString(this.carGroup);
        dest.writeString(this.specialRequire);
        dest.writeString(this.acceptAutoDispatcher);
        dest.writeString(this.oldApplyId);
        // Values 38 to 41 follow oldApplyId, in the same order the Builder uses.
        dest.writeString(this.state);
        dest.writeString(this.arrCode);
        dest.writeString(this.depCode);
        dest.writeString(this.arrDate);
        dest.writeString(this.carpoolDesc);
        dest.writeString(this.isCarpool);
        dest.writeString(this.luggageCount);
        dest.writeString(this.carpoolEstimatedDetail);
    }

    /**
     * Rebuilds a bean by reading the 45 values in writeToParcel's order. A null String that was
     * written comes back as null, so nothing here turns it into an empty string. Being protected,
     * it is reached from outside through CREATOR.
     */
    protected SubmitDataBean(Parcel in) {
        this.sceneId = in.readString();
        this.startDate = in.readString();
        this.startWeek = in.readString();
        this.endDate = in.readString();
        this.endWeek = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.startAddr = in.readString();
        this.startPoint = in.readString();
        this.endAddr = in.readString();
        this.endPoint = in.readString();
        this.startCityId = in.readString();
        this.startCityName = in.readString();
        this.endCityId = in.readString();
        this.endCityName = in.readString();
        this.targetCityIds = in.readString();
        this.targetCityNames = in.readString();
        this.applyReason = in.readString();
        this.templateId = in.readString();
        this.projectNo = in.readString();
        this.riderName = in.readString();
        this.riderPhone = in.readString();
        this.roundTrip = in.readInt();
        this.isPass = in.readInt();
        this.viaList = in.readString();
        this.peerList = in.readString();
        this.serviceTypeId = in.readString();
        this.serviceTypeName = in.readString();
        this.estimatedAmount = in.readString();
        this.meetingPlaneService = in.readString();
        this.flightNo = in.readString();
        this.flightDate = in.readString();
        this.laterMinute = in.readString();
        this.carGroup = in.readString();
        this.specialRequire = in.readString();
        this.acceptAutoDispatcher = in.readString();
        this.oldApplyId = in.readString();
        this.state = in.readString();
        this.arrCode = in.readString();
        this.depCode = in.readString();
        this.arrDate = in.readString();
        // These four assignments omit "this." but set the same fields, as values 42 to 45.
        carpoolDesc = in.readString();
        isCarpool = in.readString();
        luggageCount = in.readString();
        carpoolEstimatedDetail = in.readString();
    }

    /**
     * Android looks up this public static final field named CREATOR by reflection when it
     * unparcels a SubmitDataBean, for example from an Intent extra or a Bundle.
     */
    public static final Creator<SubmitDataBean> CREATOR = new Creator<SubmitDataBean>() {
        @Override
        public SubmitDataBean createFromParcel(Parcel source) {
            return new SubmitDataBean(source);
        }

        @Override
        public SubmitDataBean[] newArray(int size) {
            return new SubmitDataBean[size];
        }
    };


    /**
     * Mutable holder for the same fields. It is Parcelable itself, so a half-filled form can be
     * parcelled before build(). It writes the same 45 values in the same order as the bean.
     */
    public static class Builder implements Parcelable {
        //场景id
        public String   sceneId;
        //开始(结束)日期
        public String   startDate;
        public String   startWeek;
        public String   endDate;

        public String   endWeek;
        //开始(结束)时间
        public String   startTime;
        public String   endTime;
        //开始地点名称
        public String   startAddr;

        //开始地点坐标
        public String   startPoint;
        //结束地点名称
        public String   endAddr;

        //结束地点坐标
        public String   endPoint;
        //开始城市code
        public String   startCityId;
        /**
         * setStartCityName turns null into "", but a direct assignment to this public field skips
         * that mapping.
         */
        public String   startCityName;
        //结束城市code
        public String   endCityId;
        public String   endCityName;
        //沿途城市Code
        public String   targetCityIds;
        public String   targetCityNames;
        //出行事由
        public String   applyReason;
        //场景id
        public String   templateId;
        //项目编号
        public String   projectNo;
        //用车人姓名
        public String   riderName;
        //用车人手机号
        public String   riderPhone;
        //是否往返
        public int      roundTrip;
        //上车点是否为途径点
        public int      isPass;
        //途经点列表
        public String   viaList;
        //同行人列表
        public String   peerList;
        //服务类型
        public String   serviceTypeId;
        public String   serviceTypeName;

        //预估费用
        public String   estimatedAmount;

        //是否接送机
        public String   meetingPlaneService;
        //航班号
        public String   flightNo;
        //航班起飞日期
        public String   flightDate;
        //航班延误分钟数
        public String   laterMinute;
        //用车分组
        public String   carGroup;
        //特殊要求
        public String   specialRequire;
        //接单话术
        public String   acceptAutoDispatcher;
        //被拒绝订单的日志ID
        public String   oldApplyId;

        //用车状态
        public String   state;
        //机场三字码
        public String   arrCode ;
        public String   depCode ;
        //指定到达日期
        public String   arrDate;

        /**
         * Same four trailing values as the bean; their setters below return void and store null as
         * given.
         */
        public String carpoolDesc;// 拼车文案
        public String isCarpool;  // 是否支持拼车
        public String luggageCount;// 行李箱支持数量
        public String   carpoolEstimatedDetail;

        /**
         * Copies each of the 45 fields by reference into a fresh bean with no checks, so unset
         * values stay null, or 0 for the two ints. The Builder keeps its values after build():
         * calling build() again gives a second, separate bean with the same contents, and later
         * setter calls affect only beans built afterwards.
         */
        public SubmitDataBean build() {
            SubmitDataBean mBean = new SubmitDataBean();
            mBean.sceneId = this.sceneId;
            mBean.startDate = startDate;
            mBean.startWeek = startWeek;
            mBean.endDate = endDate;
            mBean.endWeek = endWeek;
            mBean.startTime = startTime;
            mBean.endTime = endTime;
            mBean.startAddr = startAddr;
            mBean.startPoint = startPoint;
            mBean.endAddr = endAddr;
            mBean.endPoint = endPoint;
            mBean.startCityId = startCityId;
            mBean.startCityName = startCityName;
            mBean.endCityId = endCityId;
            mBean.endCityName = endCityName;
            mBean.targetCityIds = targetCityIds;
            mBean.targetCityNames = targetCityNames;
            mBean.applyReason = applyReason;
            mBean.templateId = templateId;
            mBean.projectNo = projectNo;
            mBean.riderName = riderName;
            mBean.riderPhone = riderPhone;
            mBean.roundTrip = roundTrip;
            mBean.isPass = isPass;
            mBean.viaList = viaList;
            mBean.peerList = peerList;
            mBean.serviceTypeId = serviceTypeId;
            mBean.serviceTypeName = serviceTypeName;
            mBean.estimatedAmount = estimatedAmount;
            mBean.meetingPlaneService = meetingPlaneService;
            mBean.flightNo = flightNo;
            mBean.flightDate = flightDate;
            mBean.laterMinute = laterMinute;
            mBean.carGroup = carGroup;
            mBean.specialRequire = specialRequire;
            mBean.acceptAutoDispatcher = acceptAutoDispatcher;
            mBean.oldApplyId = oldApplyId;
            mBean.state = state;
            mBean.arrCode = arrCode;
            mBean.depCode = depCode;
            mBean.arrDate = arrDate;
            mBean.carpoolDesc = carpoolDesc;
            mBean.isCarpool = isCarpool;
            mBean.luggageCount = luggageCount;
            mBean.carpoolEstimatedDetail = carpoolEstimatedDetail;
            return mBean;
        }


        /**
         * Returns this so calls can be chained, e.g. new
         * Builder().setState(s).setArrCode(a).build() sets both fields before copying.
         */
        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setArrCode(String arrCode) {
            this.arrCode = arrCode;
            return this;
        }

        public Builder setDepCode(String depCode) {
            this.depCode = depCode;
            return this;
        }

        public Builder setArrDate(String arrDate) {
            this.arrDate = arrDate;
            return this;
        }

        /**
         * Starts with every String null and both ints 0, the same as a new bean.
         */
        public Builder() {
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setEstimatedAmount(String estimatedAmount) {
            this.estimatedAmount = estimatedAmount;
            return this;
        }

        public Builder setMeetingPlaneService(String meetingPlaneService) {
            // Stores "" in place of null, so setMeetingPlaneService(null) followed by build()
            // gives the bean "" rather than null. The setters for flightNo, flightDate,
            // laterMinute, carGroup, specialRequire, acceptAutoDispatcher, oldApplyId,
            // startCityName, endCityName and serviceTypeName do the same; the other setters store
            // null as given.
            this.meetingPlaneService = meetingPlaneService  == null ? "" : meetingPlaneService;
            return this;
        }

        public Builder setFlightNo(String flightNo) {
            this.flightNo = flightNo == null ? "" : flightNo;
            return this;
        }

        public Builder setFlightDate(String flightDate) {
            this.flightDate = flightDate == null ? "" : flightDate;
            return this;
        }

        public Builder setLaterMinute(String laterMinute) {
            this.laterMinute = laterMinute == null ? "" : laterMinute;
            return this;
        }

        public Builder setCarGroup(String carGroup) {
            this.carGroup = carGroup == null ? "" : carGroup;
            return this;
        }

        public Builder setSpecialRequire(String specialRequire) {
            this.specialRequire = specialRequire == null ? "" : specialRequire;
            return this;
        }

        public Builder setAcceptAutoDispatcher(String acceptAutoDispatcher) {
            this.acceptAutoDispatcher = acceptAutoDispatcher == null ? "" : acceptAutoDispatcher;
            return this;
        }

        /**
         * Returns void, so a setter chain has to end before this call; null still becomes "".
         */
        public void setOldApplyId(String oldApplyId) {
            this.oldApplyId = oldApplyId == null ? "" : oldApplyId;
        }

        public Builder setStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setStartWeek(String startWeek) {
            this.startWeek = startWeek;
            return this;
        }

        public Builder setEndDate(String endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setEndWeek(String endWeek) {
            this.endWeek = endWeek;
            return this;
        }

        public Builder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setStartAddr(String startAddr) {
            this.startAddr = startAddr;
            return this;
        }

        public Builder setStartPoint(String startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder setEndAddr(String endAddr) {
            this.endAddr = endAddr;
            return this;
        }

        public Builder setEndPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder setStartCityId(String startCityId) {
            this.startCityId = startCityId;
            return this;
        }

        /**
         * Returns void, so it cannot be chained; null becomes "".
         */
        public void setStartCityName(String startCityName) {
            this.startCityName = startCityName == null ? "" : startCityName;
        }

        /**
         * Returns void like setStartCityName; null becomes "".
         */
        public void setEndCityName(String endCityName) {
            this.endCityName = endCityName == null ? "" : endCityName;
        }

        public Builder setEndCityId(String endCityId) {
            this.endCityId = endCityId;
            return this;
        }

        public Builder setTargetCityIds(String targetCityIds) {
            this.targetCityIds = targetCityIds;
            return this;
        }

        public Builder setTargetCityNames(String targetCityNames) {
            this.targetCityNames = targetCityNames;
            return this;
        }

        public Builder setApplyReason(String applyReason) {
            this.applyReason = applyReason;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setProjectNo(String projectNo) {
            this.projectNo = projectNo;
            return this;
        }

        public Builder setRiderName(String riderName) {
            this.riderName = riderName;
            return this;
        }

        public Builder setRiderPhone(String riderPhone) {
            this.riderPhone = riderPhone;
            return this;
        }

        public Builder setRoundTrip(int roundTrip) {
            this.roundTrip = roundTrip;
            return this;
        }

        public Builder setIsPass(int isPass) {
            this.isPass = isPass;
            return this;
        }

        public Builder setViaList(String viaList) {
            this.viaList = viaList;
            return this;
        }

        public Builder setPeerList(String peerList) {
            this.peerList = peerList;
            return this;
        }

        public Builder setServiceTypeId(String serviceTypeId) {
            this.serviceTypeId = serviceTypeId;
            return this;
        }

        /**
         * Returns void; null becomes "" before build() copies it into the bean.
         */
        public void setServiceTypeName(String serviceTypeName) {
            this.serviceTypeName = serviceTypeName == null ? "" : serviceTypeName;
        }

        /**
         * Returns void and stores the value as given, null included; the three carpool setters
         * below behave the same way.
         */
        public void setLuggageCount(String luggageCount) {
            this.luggageCount = luggageCount;
        }

        public void setCarpoolEstimatedDetail(String carpoolEstimatedDetail) {
            this.carpoolEstimatedDetail = carpoolEstimatedDetail;
        }

        public void setIsCarpool(String isCarpool) {
            this.isCarpool = isCarpool;
        }

        public void setCarpoolDesc(String carpoolDesc) {
            this.carpoolDesc = carpoolDesc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Builder parcel order, read back by Builder(Parcel). Like the bean's format, it
            // carries state, arrCode, depCode and arrDate right after oldApplyId.
            dest.writeString(this.sceneId);
            dest.writeString(this.startDate);
            dest.writeString(this.startWeek);
            dest.writeString(this.endDate);
            dest.writeString(this.endWeek);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.startAddr);
            dest.writeString(this.startPoint);
            dest.writeString(this.endAddr);
            dest.writeString(this.endPoint);
            dest.writeString(this.startCityId);
            dest.writeString(this.startCityName);
            dest.writeString(this.endCityId);
            dest.writeString(this.endCityName);
            dest.writeString(this.targetCityIds);
            dest.writeString(this.targetCityNames);
            dest.writeString(this.applyReason);
            dest.writeString(this.templateId);
            dest.writeString(this.projectNo);
            dest.writeString(this.riderName);
            dest.writeString(this.riderPhone);
            // Values 23 and 24 are the two ints, read back with readInt at the same positions in
            // Builder(Parcel).
            dest.writeInt(this.roundTrip);
            dest.writeInt(this.isPass);
            dest.writeString(this.viaList);
            dest.writeString(this.peerList);
            dest.writeString(this.serviceTypeId);
            dest.writeString(this.serviceTypeName);
            dest.writeString(this.estimatedAmount);
            dest.writeString(this.meetingPlaneService);
            dest.writeString(this.flightNo);
            dest.writeString(this.flightDate);
            dest.writeString(this.laterMinute);
            dest.writeString(this.carGroup);
            dest.writeString(this.specialRequire);
            dest.writeString(this.acceptAutoDispatcher);
            dest.writeString(this.oldApplyId);
            dest.writeString(this.state);
            dest.writeString(this.arrCode);
            dest.writeString(this.depCode);
            dest.writeString(this.arrDate);
            dest.writeString(this.carpoolDesc);
            dest.writeString(this.isCarpool);
            dest.writeString(this.luggageCount);
            dest.writeString(this.carpoolEstimatedDetail);
        }

        /**
         * Restores a Builder in writeToParcel's order by assigning fields directly rather than
         * through the setters, so a null written for flightNo or any other field comes back null,
         * not "".
         */
        protected Builder(Parcel in) {
            this.sceneId = in.readString();
            this.startDate = in.readString();
            this.startWeek = in.readString();
            this.endDate = in.readString();
            this.endWeek = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.startAddr = in.readString();
            this.startPoint = in.readString();
            this.endAddr = in.readString();
            this.endPoint = in.readString();
            this.startCityId = in.readString();
            this.startCityName = in.readString();
            this.endCityId = in.readString();
            this.endCityName = in.readString();
            this.targetCityIds = in.readString();
            this.targetCityNames = in.readString();
            this.applyReason = in.readString();
            this.templateId = in.readString();
            this.projectNo = in.readString();
            this.riderName = in.readString();
            this.riderPhone = in.readString();
            this.roundTrip = in.readInt();
            this.isPass = in.readInt();
            this.viaList = in.readString();
            this.peerList = in.readString();
            this.serviceTypeId = in.readString();
            this.serviceTypeName = in.readString();
            this.estimatedAmount = in.readString();
            this.meetingPlaneService = in.readString();
            this.flightNo = in.readString();
            this.flightDate = in.readString();
            this.laterMinute = in.readString();
            this.carGroup = in.readString();
            this.specialRequire = in.readString();
            this.acceptAutoDispatcher = in.readString();
            this.oldApplyId = in.readString();
            this.state = in.readString();
            this.arrCode = in.readString();
            this.depCode = in.readString();
            this.arrDate = in.readString();
            this.carpoolDesc = in.readString();
            this.isCarpool = in.readString();
            this.luggageCount = in.readString();
            this.carpoolEstimatedDetail = in.readString();
        }

        /**
         * Lets Android recreate a Builder, such as a half-filled form, from a parcel. It is
         * separate from the bean's CREATOR, so a Builder parcel is read back as a Builder.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                // Returns an array of the given size with every slot null, for reading typed
                // Builder arrays.
                return new Builder[size];
            }
        };
    }
}
