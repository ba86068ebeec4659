/*
 * Plain field holder for one city entry, covering names, pinyin, coordinates, service flags,
 * status strings and a nested airport list. It has no behavior of its own.
 */
package com.valmetor.gbpassenger.citypicker.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class CityListData implements NoProguard {

    /**
     * NORMAL and INTER match the two values the source field comment lists, domestic 1 and
     * international 2.
     */
    public final static int NORMAL = 1;
    public final static int INTER = 2;
    public String id;
    public String name;
    public String cityName;
    public String pinYin;
    public String letter;
    public String citySpell;
    public String code;
    public int sort;
    public String common_centreLa;
    public String common_centreLo;
    public int source;          //数据源（1：国内数据源，2：国际数据源）
    public int airportService;
    public int singleDayService;
    public int severalDaysService;
    public String serviceStatus;
    public String isPostPaid;
    /**
     * May be null when the source carries no airports.
     */
    public List<AirportsEntity> airports;
    public String testStatus;   //城市测试状态,0-正常状态，1-测试状态：1表示可以下单但不能进行司机分配
    public String cityId;    //城市ID
    public String status;    //城市状态：1,停运；2,运营中；3,即将开通；4,测试中
    public String multiStatus;    //多次呼车开关状态，1表示开0表示关
    public String startAddr;

    public String group;
}
