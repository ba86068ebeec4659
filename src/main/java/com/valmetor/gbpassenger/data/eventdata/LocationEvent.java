/*
 * Event wrapping one location result. Because the setter replaces it in place, every receiver
 * holding this instance sees the newest value.
 */
package com.valmetor.gbpassenger.data.eventdata;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

public class LocationEvent {

    private OkLocationInfo mOkLocationInfo;

    public LocationEvent(OkLocationInfo okLocationInfo) {
        mOkLocationInfo = okLocationInfo;
    }

    public OkLocationInfo getOkLocationInfo() {
        return mOkLocationInfo;
    }

    public void setOkLocationInfo(OkLocationInfo okLocationInfo) {
        mOkLocationInfo = okLocationInfo;
    }
}
