package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：hq分享
 *
 */

public class HqShareContentResponse implements NoProguard {
    /**
     * desc : test data
     * title : test data
     * flag : 0
     * showShare : 0
     * url : test data
     * icon : test data
     * image : test data
     * entranceImage : test data
     */
    public String desc;
    public String title;
    public int flag;
    public int showShare;
    public String url;
    public String icon;
    public String imageUrl;
    public String entranceImage;
    public String content;
}
