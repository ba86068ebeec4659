/*
 * Response with a return code and a list of recommended spots, each with a name, location text and
 * distance.
 */
package com.valmetor.gbpassenger.home.normal.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class RecommendAddrResponse implements NoProguard {

    public List<SpotsInfo> spotList;
    public int returnCode;

    public static class SpotsInfo implements NoProguard{
        public String name;
        public String location;
        public int distance;

    }
}
