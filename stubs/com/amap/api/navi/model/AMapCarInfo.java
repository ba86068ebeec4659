// Stand-in for the AMap navigation car info: plate and car type.
package com.amap.api.navi.model;

public class AMapCarInfo {
    private String carNumber, carType;

    public void setCarNumber(String n) {
        carNumber = n;
    }

    public void setCarType(String t) {
        carType = t;
    }
}
