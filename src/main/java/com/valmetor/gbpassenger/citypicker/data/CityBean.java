package com.valmetor.gbpassenger.citypicker.data;

import java.util.List;

import cn.xuhao.android.lib.NoProguard;

/**
 * Answer of the all-cities request: returnCode, isNew (1 when the list changed), newCityVersion and the cities.
 */
public class CityBean implements NoProguard {
    public int returnCode;
    public String msg;
    public int isNew;
    public int newCityVersion;
    public List<CityEntity> list;
}
