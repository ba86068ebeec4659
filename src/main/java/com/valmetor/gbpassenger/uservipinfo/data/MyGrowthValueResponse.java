/*
 * Carries a return code and a list of entries, each with a type, an integral amount and a creation
 * date. Every entry value is a string.
 */
package com.valmetor.gbpassenger.uservipinfo.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class MyGrowthValueResponse implements NoProguard {

    public int returnCode;
    /**
     * The list starts empty, so a reader gets no entries rather than null unless null is assigned
     * later.
     */
    public List<MyGrowthValueInfo> list = new ArrayList<>();

    public static class MyGrowthValueInfo implements NoProguard {


        public String type;
        public String integral;
        public String createDate;

        public MyGrowthValueInfo() {
        }


    }
}
