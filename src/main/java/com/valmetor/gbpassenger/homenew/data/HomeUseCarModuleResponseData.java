package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;

public class HomeUseCarModuleResponseData implements NoProguard{


	/**
	 * currDate : 12月21日
	 * weatherName : 小雨
	 * userName :
	 * week : 星期五
	 * weatherType : 1
	 * ownName :
	 * weather : 4°~6°
	 * name : 你好
	 * cityName : 无锡
	 */

	public String currDate;
	public String weatherName;
	public String userName;
	public String week;
	public int weatherType;
	public String ownName;
	public String weather;
	public String name;
	public String cityName;
	/**
	 * The same pair of links HomeMainAdBean carries; a missing link stays null.
	 */
	public String goldenUrl;
	public String ruleUrl;

	public ArrayList<HomeUseCarBannerBean> bannerList;
	public ArrayList<HomeUseCarApprovalModuleBean> senceList;

}
