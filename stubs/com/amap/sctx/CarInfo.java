// Stand-in for the AMap trip-sharing car info.
package com.amap.sctx;

public class CarInfo {
    private String plateNumber, vehicleType, powerType, city, vehicleId;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getPowerType() {
        return powerType;
    }

    public String getCity() {
        return city;
    }

    public String getVehicleID() {
        return vehicleId;
    }
}
