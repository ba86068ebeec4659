// Stand-in for the AMap core location options.
package com.autonavi.amap.mapcore;

public class Inner_3dMap_locationOption {
    public enum Inner_3dMap_Enum_LocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private long interval = 2000;
    private boolean onceLocation;
    private Inner_3dMap_Enum_LocationMode mode = Inner_3dMap_Enum_LocationMode.Hight_Accuracy;

    public Inner_3dMap_locationOption setInterval(long ms) {
        interval = Math.max(1000, ms);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public Inner_3dMap_locationOption setOnceLocation(boolean b) {
        onceLocation = b;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public Inner_3dMap_locationOption setLocationMode(Inner_3dMap_Enum_LocationMode m) {
        mode = m;
        return this;
    }
}
