package com.xuhao.android.locationmap.location.baidu;

/**
 * Each constant carries the coordinate-type string that setCoorType expects in value.
 */
public enum  BDCoordinate {
    /**
     * 国测局经纬度坐标系
     */
    GCJ02("gcj02"),
    /**
     * 百度墨卡托坐标系
     */
    BD09("bd09"),
    /**
     * 百度经纬度坐标系
     */
    BD09LL("bd09ll");

    private BDCoordinate(String value){
        this.value = value;
    }

    public String value = "";
}
