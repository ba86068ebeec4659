package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：点到点返回的距离时间bean
 *
 */

public class DistanceAndTimeResponse implements NoProguard {
    /**
     * data : {"duration":"test data","tolls":"test data","distance":"test data","coordType":"test data"}
     * msg : test data
     * code : 0
     */
    public DistanceAndTimeEntity data;
    public String msg;
    public int code;

    public static class DistanceAndTimeEntity implements NoProguard {
        /**
         * duration : test data
         * tolls : test data
         * distance : test data
         * coordType : test data
         */
        public String duration;
        public String tolls;
        public String distance;
        public String coordType;
    }
}
