/*
 * Registers or unregisters, per the constructor flag handed to AbsRegisterRq, the DRIVER_LOCATION
 * module for one driver; getParams turns the id given to setDriverId into the parameter object.
 */
package com.valmetor.gbpassenger.push.socket.request.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.push.socket.CmdConst;
import com.valmetor.gbpassenger.push.socket.request.AbsRegisterRq;

public class DriverLocationRq extends AbsRegisterRq {

    private String mDriverId;

    public DriverLocationRq(Context context, boolean isRegister) {
        super(context, isRegister);
    }

    @Override
    public int getModule() {
        return CmdConst.DRIVER_LOCATION;
    }

    @Override
    public JsonObject getParams() {
        // getParams returns null rather than an empty object when the driver id is null or empty,
        // so no driverId parameter is built then.
        JsonObject jsonObject = null;
        if (!TextUtils.isEmpty(mDriverId)) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("driverId", mDriverId);
        }
        return jsonObject;
    }

    public void setDriverId(String driverId) {
        this.mDriverId = driverId;
    }
}
