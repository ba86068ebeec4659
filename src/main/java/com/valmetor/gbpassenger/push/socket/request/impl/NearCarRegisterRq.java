/*
 * Registers or unregisters the NEARBY_CAR module for a map point and, optionally, a car type.
 * setLocation returns this so calls can be chained, and getParams reads both fields only when the
 * parameters are built, so later setter calls still take effect.
 */
package com.valmetor.gbpassenger.push.socket.request.impl;

import android.content.Context;

import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.push.socket.CmdConst;
import com.valmetor.gbpassenger.push.socket.request.AbsRegisterRq;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationOptions;

public class NearCarRegisterRq extends AbsRegisterRq {

    private OkLocationInfo.LngLat mLocation;
    private CarTypeResponse.CarType mCarType;

    public NearCarRegisterRq(Context context, boolean isRegister) {
        super(context, isRegister);
    }

    @Override
    public int getModule() {
        return CmdConst.NEARBY_CAR;
    }

    public NearCarRegisterRq setLocation(OkLocationInfo.LngLat location) {
        mLocation = location;
        return this;
    }

    public void setCarType(CarTypeResponse.CarType carType) {
        mCarType = carType;
    }

    @Override
    public JsonObject getParams() {
        JsonObject jsonObject = null;
        // Without a location the method returns null and the car type is ignored, even if one was
        // set.
        if (mLocation != null) {
            jsonObject = new JsonObject();
            // Same naming as MapPopRq: BAIDU gives baidu_lon/baidu_lat, and any other policy gives
            // lon/lat.
            if (OkLocationOptions.LocationPolicy.BAIDU == OkLocation.getCurrentLocationPolicy()) {
                jsonObject.addProperty("baidu_lon", mLocation.mLongitude);
                jsonObject.addProperty("baidu_lat", mLocation.mLatitude);
            } else {
                jsonObject.addProperty("lon", mLocation.mLongitude);
                jsonObject.addProperty("lat", mLocation.mLatitude);
            }
            if (mCarType != null) {
                // groupId is concatenated with an empty string, so a value of 3 goes out as "3";
                // with no car type the field is simply left out.
                jsonObject.addProperty("groupId", mCarType.groupId + "");
            }
        }
        return jsonObject;
    }
}
