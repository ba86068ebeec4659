/*
 * Holds a response with a return code and a list of blacklisted drivers. Each entry carries the
 * driver's id, name, image, current score and car colour, type and plate, all as strings.
 */
package com.valmetor.gbpassenger.setting.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class DriverBlackListBean implements NoProguard {

    public String returnCode;
    public List<BlackDriverListBean> blackDriverList;

    public static class BlackDriverListBean implements NoProguard{
        public String driverId; //司机id
        public String driverName;   //司机姓名
        public String driverImage;    //司机头像
        public String score;    //司机当前评分
        public String color;  //车辆颜色
        public String carType;  //车辆品牌
        public String licensePlates;    //车牌号码
    }

}
