package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.main.data.HqCommonDataBean;

public class HomeUseCarCouponBean implements NoProguard {
	/**
	 * These are not final, so they cannot be used as switch case labels.
	 */
	public static int HOME_LIST_DATA_TEMPLATE_TYPE = 1;// 模板
	public static int HOME_LIST_DATA_COUPON_TYPE = 2;// 优惠券数据
	public static int HOME_LIST_DATA_EMPTY_TYPE = 3;// 无优惠券数据
	public static int HOME_LIST_DATA_TITLE_TYPE = 4;// title数据


	/**
	 * This set reuses the values 1 to 4 with other meanings; compare type against the matching set
	 * only.
	 */
	public static int HOME_COUPON_NORMAL_TYPE = 1;// 普通优惠券
	public static int HOME_COUPON_TRAVEL_TYPE = 2;// 差旅优惠券
	public static int HOME_COUPON_EMPTY_TYPE = 3;// 无优惠券
	public static int HOME_COUPON_TOPVIEW_TYPE = 4;// 头部展示

	/**
	 * 0: 普通优惠劵 1:周期车 2: 自由模式 3:预约周期
	 */
	public int type;
	/**
	 * 0: 不显示配额 1: 显示配额
	 */
	public int isShowQuota;

	/*
	****************优惠券***************
	 */

	/**
	 * quota : 100 //配额 remark : 超出500公里费用自理，超出时长费用自理 //备注信息
	 * shuttleTitle : 班车配额 //班车配额标题 shuttleName : 剩余2次用车，约401.67元 //配额详情 startAddress :
	 * 北京市北京市西城区金融协会 //出发地 startCity : 北京市 //出发地城市 endAddress :
	 * 北京市北京市西城区金融协会 //到达地 endCity : 北京市 //到达地城市 endTime : 17:32 //到达时间 couponId :
	 * 11713263 //优惠券ID startTime : 15:32 //开始时间
	 */
	public String quota;
	public String remark;
	public String shuttleTitle;
	public String shuttleName;
	public String startAddress;
	public String startCity;
	public String endAddress;
	public String endCity;
	public String endTime;
	public String couponId;
	public String startTime;
	public int isShowTime;
	/**
	 * templateId : 22
	 */
	public String templateId;
	//UI
	public int itemType = HOME_LIST_DATA_COUPON_TYPE;
	/*
	****************模板***************
	 */
	//Type UI使用
	public String titleName;
	public String userSceneId;
	public String remainNum;//租赁个数

	public HqCommonDataBean hqCommonDataBean;
}
