package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

/**
 * Serializable, so every field added must be serializable too. The current fields are all
 * primitives or String.
 */
public class ExaminAppUndealBean implements NoProguard,Serializable{
    public String sceneName;//	申请名称
    public String riderName;//	用车人姓名
    public String peerPeople;//	同行人
    public int approvalId;	//审批Id
    public String startAddress;	//起点地址
    public String endAddress;	//终点地址
    public int approvalStatus;	//审批状态
    public int delSign;//	标识
    public int applyId;	//申请ID
    public String endDate;	//预约时间
    public int updateTime;	//更新时间
    public String viaAddress;	//途经地址
    public int isRound;  //是否往返
    public int createTime;	//创建时间
    public int applyUserId;	//申请人ID
    public String startDate;	//预约时间
    public String backCityName;	//返程城市名称
    public String applyReasons;	//申请原因
    public String waitTime;//		等待时间
    public String startTime;	//开始时间
    public String endTime;	//结束时间
    public String startCityName;//	起点城市
    public String targetCityNames;//	终点城市
    public int useCarCount;//	用车数量
    public String applyUserPhone;//	申请人电话
    public String applyUserName;//	申请人姓名
    public int state;//	状态
    public String estimatedAmount;//	预估费用
    public String templateName;//	审批类型
    public int startWeek;//	开始时间在周几
    /**
     * endWeek is a String while startWeek is an int, so convert one of them before comparing.
     */
    public String endWeek;//	结束时间在周几
    public int templateId;//	审批类型id
    public long timestamp;


}
