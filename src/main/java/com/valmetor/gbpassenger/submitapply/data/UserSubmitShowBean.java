/*
 * Holds the setup data the apply screen shows: scenes, service types, car groups, usable days,
 * quotas, approvers, and role and route limits. All fields are public. Serializable lets the whole
 * object pass as one value, and the Gson SerializedName on one field shows that JSON fills it.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The int flags such as sameCity, lineLimit, projectNoDict, peerDict and viaDict are 0 until set.
 * sceneUseCarStand starts as "" and is read from the JSON key carUseReminder, not from a key of
 * its own name.
 */
public class UserSubmitShowBean implements NoProguard, Serializable {


    public String carpoolDesc;
    /**
     * 乘车人掉电手机号、出行事由、用车时间、乘车人
     */
    public ApplyDetailBean applyDetail;

    /**
     *  场景信息
     */
    public ArrayList<SceneListBean> sceneList;

    /**
     * 场景id
     */
    public String sceneId;

    /**
     * 服务类型
     */
    public ArrayList<ServiceTypeListBean> serviceType;

    /**
     * 用车分组部门
     */
    public List<CarGroupBean> carGroup;

    /**
     * 用车日期
     */
    public List<String> useDayList;
    /**
     * 个人配额
     */
    public int usePersonalQuota;
    /**
     * 场景配额
     */
    public String sceneQuota;
    /**
     * 每日统一配额
     */
    public String dailyUnifiedQuota;
    /**
     * 超出配额审核人
     */
    public List<ApprovalUserBean> approvalUser;
    /**
     * 预定提前时间
     */
    public String reserveTime;

    /**
     * 角色类型
     */
    public int roleType;
    /**
     * 是否限制本市
     */
    public int sameCity;
    /**
     * 线路限制
     */
    public int lineLimit;

    /**
     * 项目编号
     */
    public int projectNoDict;

    /**
     * 同行人
     */
    public int peerDict;

    /**
     * 途经点
     */
    public int viaDict;

    /**
     * 角色名
     */
    public String roleName;
    /**
     * 跨城市允许选择的城市
     */
    public ArrayList<TravelLimitCityBean> limitCity;
    /**
     * 场景用车提醒
     */
    @SerializedName("carUseReminder")
    public String sceneUseCarStand = "";


    /**
     * This is a non-static inner class, so creating one with new needs an enclosing
     * UserSubmitShowBean instance; each entry pairs one scene's name with its id.
     */
    public class SceneListBean implements Serializable {
        /** 场景名称 */
        public String sceneName;
        /** 场景id */
        public String sceneId;
    }

}
