/*
 * Mirrors the nested reply of an LBS search: a time, code and msg at the top, and under data a
 * coordServerType plus a list of results. Each result has a name, address, city, uid, type, a
 * lng/lat location and a list of LBSChildBean children. The inner LocationBean is a plain holder
 * and, unlike LBSChildBean.LocationBeanX, is not Parcelable.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * @description : LBS 检索的返回类
 */

public class LBSSearchResponse implements NoProguard {

    /**
     * time : 1485936632403
     * code : 0
     * msg : 成功
     */

    public long time;
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements NoProguard {
        /**
         * coordServerType : 1
         */

        public String coordServerType;
        public List<SearchResultBean> searchResult;

        public static class SearchResultBean implements NoProguard {
            /**
             * location : {"lng":116.42504,"lat":40.016095}
             * city : 北京市
             */

            public LocationBean location;
            public String address;
            public String city;
            public String name;
            public String uid;
            public int type;
            public List<LBSChildBean> children;

            public static class LocationBean implements NoProguard {
                /**
                 * lng : 116.42504
                 * lat : 40.016095
                 */

                public double lng;
                public double lat;
            }
        }
    }
}
