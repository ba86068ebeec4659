package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：拼车——获取行程结束的红包逻辑
 */

public class RedPackageResponse implements NoProguard {

    /**
     * returnCode : 0
     * orderNo : test data
     * redUrl : test data
     * returnMsg : test data
     * giftKey : test data
     * shareUrl : test data
     * openUrl : test data
     * shareKey : test data
     * pictureUrl : test data
     * title : test data
     * openTitle : test data
     * redHeight : test data
     * subTitle : test data
     * openSubTitle : test data
     * redWidth : test data
     */

    public int returnCode;
    /**
     * returnCode defaults to 0 when absent, the same value the sample shows.
     */
    public String orderNo;
    public String redUrl;
    public String returnMsg;
    public String giftKey;
    public String shareUrl;
    public String openUrl;
    public String shareKey;
    public String pictureUrl;
    public String title;
    public String openTitle;
    /**
     * Height and width arrive as text, so parse them before layout and expect null when absent.
     */
    public String redHeight;
    public String subTitle;
    public String openSubTitle;
    public String redWidth;

}
