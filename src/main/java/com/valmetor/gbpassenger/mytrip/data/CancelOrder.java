package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 取消订单
 */

public class CancelOrder implements NoProguard {

    /**
     * bookingDate : 2018-06-15 20:18:21
     * orderId : 45291
     * bookingEndAddr : 尚东国际A区-尚东国际A座-停车场-103层-开发区（南区）-新北区锦绣路麦当劳(锦江乐园东158米)
     * bookingStartAddr : Shangdong Guoji A District-Shangdong Guoji A Building-Car park-103-开发区（南区）-Jiangsu Sheng Changzhou Shi Xinbei Qu Jinbaobo Fachuangxing Guangchang B Zuo Jinbao BuildingA, Nanda JiePancheng Jie
     * userType : 5
     */

    public String bookingDate;
    /**
     * orderId is text here, although the sample shows a number.
     */
    public String orderId;
    public String bookingEndAddr;
    public String bookingStartAddr;
    public String userId;

    /**
     * userType is a String although the sample shows 5, so compare it as "5", not 5.
     */
    public String userType;
}
