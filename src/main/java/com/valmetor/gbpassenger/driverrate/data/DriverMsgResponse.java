/*
 * Holds a driver-information reply: a returnCode string plus a nested InfoEntity with the driver's
 * id, phone, plate, name, score, color, isBan flag and vehicle fields. Both classes are
 * Serializable, so they can travel in a Bundle.
 */
package com.valmetor.gbpassenger.driverrate.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

public class DriverMsgResponse implements Serializable, NoProguard {

    public InfoEntity info;
    public String returnCode;

    public static class InfoEntity implements Serializable, NoProguard {

        public int driverId;
        public String driverPhone;
        public String licensePlates;
        public String driverName;
        public String driverScore;
        public String color;
        public int isBan;
        public String photoSrct;
        public String modelDetail;
    }
}
