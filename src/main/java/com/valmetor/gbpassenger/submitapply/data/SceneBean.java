/*
 * Holds one car-use scene's settings as public fields with no logic: id and name, start and end
 * address, date, time and week, city and transfer switches, quotas and limits. It also carries
 * lists of quick times, car groups, service types, and transfer and same-city car groups.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.examinapply.data.TransferCarGroupBean;

import java.util.List;

/**
 * Functions: 用车信息
 */

public class SceneBean implements NoProguard {

    public String sceneId;
    public String sceneName;
    public String startAddress;
    public String startDate;
    public String startTime;
    public String startWeek;
    public String endDate;
    public String endTime;
    public String endWeek;
    public String endAddress;
    /**
     * openCityUse and openTransferUse are text, while the same-city flags below are ints, so
     * checks on them compare strings.
     */
    public String openCityUse;
    public String targetCityNames;

    public String openTransferUse;
    public int lineLimit;                   //当前用户线上预算单据数
    public int sameCity;                    //是否是同城 0=异地，1=同城
    /**
     * An int here, while ApplyDetailBean keeps templateId as text, so copying between them needs a
     * conversion.
     */
    public int templateId;
    /**
     * Quotas are kept as text and must be parsed before any arithmetic or comparison.
     */
    public String sceneQuota;                //场景约车日限额
    public int usePersonalQuota;             //是否使用个人额度 1.使用；0.不使用

    public int transferSameCity;                 //中转是否支持同城
    public List<TransferCarGroupBean> transferCarGroup;  //中转车型


    //同城用车
    public int cityUseSameCity;             //同城用车
    public String cityUseQuota;              //同城用车额度
    public List<TransferCarGroupBean> cityUseCarGroup;  //同城车型

    public String dailyUnifiedQuota;        //当日综合额度

    public List<QuickTimeBean> quickTime;
    public List<CarGroupBean> carGroup;

    public List<ServiceTypeBean> serviceType;  //叫车类型

    public String startCityName;       //  出发城市
    public String backCityName;

    public String useCarCount;          // 用车人数 是否使用

    public String startExpTime;
    public String endExpTime;
}
