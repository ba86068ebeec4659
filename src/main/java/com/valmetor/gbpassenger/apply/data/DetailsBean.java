/*
 * Serializable record for one trip leg of an application: transport, cities, car role, dates and
 * child order number.
 */
package com.valmetor.gbpassenger.apply.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

public class DetailsBean implements Serializable, NoProguard {


    public String trafficTool;
    public String startCityName;
    public String endCityName;
    public String userCarRole;
    public String startDate;
    public String endDate;

    public String childOrderNo;


}
