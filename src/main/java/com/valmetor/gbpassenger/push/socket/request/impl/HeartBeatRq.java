/*
 * Heartbeat request that the socket library can send as a pulse through IPulseSendable. getCmd
 * marks it HEART_BEAT, and getDataBody attaches the latest known position each time the body is
 * built.
 */
package com.valmetor.gbpassenger.push.socket.request.impl;

import android.content.Context;

import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.push.socket.CmdConst;
import com.valmetor.gbpassenger.push.socket.request.AbsRequest;
import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationOptions;

/**
 * 心跳请求
 */
public class HeartBeatRq extends AbsRequest implements IPulseSendable {

    public HeartBeatRq(Context context) {
        super(context);
    }

    @Override
    protected int getCmd() {
        return CmdConst.HEART_BEAT;
    }

    /**
     * 心跳包携带数据
     *
     * @return 当前定位的经纬度，按定位策略区分字段
     */
    @Override
    protected JsonObject getDataBody() {
        JsonObject jsonObject = new JsonObject();
        // The position is read on every build, so each beat reports the position current at that
        // moment; if none is known the body is an empty object.
        OkLocationInfo location = OkLocation.getCurrentLocation();
        if (location != null) {
            // Field names follow the active location provider: GAODE yields lat/lon and BAIDU
            // yields baidu_lat/baidu_lon. Any other policy leaves the object empty even when a
            // position exists.
            if (OkLocation.getCurrentLocationPolicy() == OkLocationOptions.LocationPolicy.GAODE) {
                jsonObject.addProperty("lat", location.getLatitude());
                jsonObject.addProperty("lon", location.getLongitude());
            } else if (OkLocation.getCurrentLocationPolicy() == OkLocationOptions.LocationPolicy.BAIDU) {
                jsonObject.addProperty("baidu_lat", location.getLatitude());
                jsonObject.addProperty("baidu_lon", location.getLongitude());
            }
        }
        return jsonObject;
    }
}
