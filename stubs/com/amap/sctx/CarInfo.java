// Stand-in for the AMap trip-sharing car info.
package com.amap.sctx;

public class CarInfo {
    private String plateNumber, city, vehicleId;
    /** Vehicle type (1: no navigation car info) and power type (1: electric). */
    private int vehicleType, powerType;

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public int getPowerType() {
        return powerType;
    }

    public String getCity() {
        return city;
    }

    public String getVehicleID() {
        return vehicleId;
    }
}
