package com.valmetor.gbpassenger.homenew.data;

import cn.xuhao.android.lib.NoProguard;

public class HomeUseCarBannerBean implements NoProguard {

	/**
	 * picUrl : string //图片地址 type : 1 //1:金刚位W,2:金刚位H,3:顶部Banner,4:中部Banner title :
	 * string //图片标题 jumpUrl : string //图片跳转的地址
	 */

	public String picUrl;
	/**
	 * One bean per picture slot; type picks the slot.
	 */
	public int type;
	public String title;
	public String jumpUrl;
}
