// Stand-in for the Baidu location options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode mode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan, timeOut = 12000;
    /**
     * These flags and the coordinate type are only stored. Stub fixes carry an address and
     * description whatever is set, while Baidu fills the address only when asked and converts to
     * the set coordinate type.
     */
    private boolean needAddress, openGps, locationNotify, needDescribe, needPoiList, ignoreKillProcess = true,
            ignoreCacheException, simulateGps, needDeviceDirect;

    public void setLocationMode(LocationMode m) {
        mode = m;
    }

    public void setCoorType(String t) {
        coorType = t;
    }

    /** Milliseconds between fixes; below 1000 means a single fix. */
    public void setScanSpan(int ms) {
        scanSpan = ms;
    }

    int getScanSpan() {
        return scanSpan;
    }

    public void setTimeOut(int ms) {
        timeOut = ms;
    }

    public void setIsNeedAddress(boolean b) {
        needAddress = b;
    }

    public void setOpenGps(boolean b) {
        openGps = b;
    }

    public void setLocationNotify(boolean b) {
        locationNotify = b;
    }

    public void setIsNeedLocationDescribe(boolean b) {
        needDescribe = b;
    }

    public void setIsNeedLocationPoiList(boolean b) {
        needPoiList = b;
    }

    public void setIgnoreKillProcess(boolean b) {
        ignoreKillProcess = b;
    }

    public void SetIgnoreCacheException(boolean b) {
        ignoreCacheException = b;
    }

    public void setEnableSimulateGps(boolean b) {
        simulateGps = b;
    }

    public void setNeedDeviceDirect(boolean b) {
        needDeviceDirect = b;
    }
}
