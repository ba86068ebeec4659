/*
 * Holds the full detail of one car-use application. It covers the applicant and rider, project,
 * approval template, trip cities, dates and addresses, car groups, flight, via points, quota
 * settings, the approval step history and the address change log. There are no methods, so all
 * fields are filled and read directly. Several status, count and amount values are Strings here,
 * such as approvalStatus, useCarCount and estimatedAmount. ExaminAppUndealBean types
 * approvalStatus and useCarCount as int, so moving values between the two needs a conversion.
 * ExaminAppDetailsResponse carries this bean as data.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.CarpoolEstimatedDetailBean;
import com.valmetor.gbpassenger.submitapply.data.PeerListBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;

import java.util.List;

/**
 * 审批详情数据;
 */

public class ExaminAppDetailsBean implements NoProguard {

    /**
     * 申请编号
     */
    public String applyNo;
    /**
     * 用车人
     */
    public String riderName;
    /**
     * 用车人电话
     */
    public String riderPhone;
    /**
     * 申请人名字
     */
    public String applyUserName;
    /**
     * 申请人电话
     */
    public String applyUserPhone;
    /**
     * 申请日期
     */
    public long applySubmitTime;
    /**
     * 审批状态
     */
    public String approvalStatus;
    /**
     * 申请人id
     */
    public int applyUserId;
    /**
     * 项目名称
     */
    public String sceneName;
    /**
     * 项目编号
     */
    public String projectNo;
    /**
     * 项目id
     */
    public int sceneId;

    /**
     * 审批模版
     */
    public String templateName;
    /**
     * 审批模版id
     */
    public String templateId;

    /**
     * 是否往返
     */
    public String roundTrip;

    /**
     * 出发城市
     */
    public String startCityName;

    /**
     * 目的城市
     */
    public String targetCityNames;

    /**
     * 返程城市
     */
    public String backCityName;

    /**
     * 出发时间，往返第一程和单边都是出发时间、开始时间
     */
    public String startTime;

    /**
     * 返程时间、最后一天时间 结束时间
     */
    public String endTime;

    /**
     * 往返第一程日期
     */
    public String startDate;

    /**
     * 往返第去程日期
     */
    public String endDate;

    /**
     * 开始日期在周几
     */
    public int startWeek;

    /**
     * 结束日期在周几
     */
    public int endWeek;

    /**
     * 预估费用范围
     */
    public String estimatedAmount;

    /**
     * 用车申请原因
     */
    public String applyReasons;

    /**
     * 起始地址
     */
    public String startAddress;
    /**
     * 结束地址
     */
    public String endAddress;

    /**
     * 用车数量
     */
    public String useCarCount;

    /**
     * 同乘人信息
     */
    public List<PeerListBean> peerList;

    /**
     * 用车申请工号
     */
    public String fawNo;

    /**
     * 专车用车用户组信息
     */
    public List<CarGroupBean> carGroup;

    /**
     * 接送机所选航班信息
     */
    public FlightInfoBean flightInfo;

    /**
     * 途经点信息
     */
    public List<ViaListBean> viaList;

    /**
     * 特殊需求
     */
    public String specialRequire;

    /**
     * 拼车费用+实际商务用车费用
     */
    public List<CarpoolEstimatedDetailBean> carpoolEstimatedDetail;

    /**
     * 拒绝理由
     */
    public String rejectReason;

    /**
     * 审批操作信息
     */
    public List<ApprovalOperationInfo> approvalOperation;

    /**
     * 城市用车区分
     */
    public int cityUseSameCity;

    /**
     * 次数用车分组
     */
    public List<CityUseQuotaBean> cityUseQuota;

    /**
     * 是否使用个人配额
     */
    public int usePersonalQuota;

    /**
     * 用车申请分组列表
     */
    public List<TransferCarGroupBean> cityUseCarGroup;

    /**
     * 用车数量明细
     */
    public List<transferCityCountBean> transferCountDesc;

    /**
     * 具体商务用车配额分配
     */
    public String sceneQuota;

    /**
     * 用车分组，在公司配置个人配额的时候/分配次数配额的时候要实际用车分组
     */
    public List<TransferCarGroupBean> transferCarGroup;

    /**
     * 用车分组
     */
    public int transferSameCity;

    /**
     * 商务用车服务类型
     */
    public String serviceType;

    /**
     * 地址修改日志
     */
    public List<AddressChangeLog> addressChangeLog;

    /**
     * A non-static inner class, so Java code can only create one through an existing outer
     * instance, as details.new FlightInfoBean(); the same holds for CityUseQuotaBean.
     */
    public class FlightInfoBean {
        public String flightNo;//	航班号
        public String bookingDate;//	预订日期
        /**
         * Kept as a String like bookingDate; no date parsing happens in this class.
         */
        public String flightDate;
    }

    /**
     * Each entry pairs a city name with its quota; both are Strings, so a numeric quota needs
     * parsing before any arithmetic.
     */
    public class CityUseQuotaBean {
        public String cityName; //城市名称
        public String quota;//城市配额
    }

}
