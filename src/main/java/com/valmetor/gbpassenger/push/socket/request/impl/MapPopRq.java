/*
 * Registers or unregisters the MAP_POP module. getParams builds the parameters from the group id
 * and the point given to setGroupId and setLngLat, naming the coordinate fields after the current
 * location provider.
 */
package com.valmetor.gbpassenger.push.socket.request.impl;

import android.content.Context;

import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.push.socket.CmdConst;
import com.valmetor.gbpassenger.push.socket.request.AbsRegisterRq;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationOptions;

public class MapPopRq extends AbsRegisterRq {

    private OkLocationInfo.LngLat mLngLat;
    private String mGroupId;

    public MapPopRq(Context context, boolean isRegister) {
        super(context, isRegister);
    }

    @Override
    public int getModule() {
        return CmdConst.MAP_POP;
    }

    @Override
    public JsonObject getParams() {
        JsonObject params = new JsonObject();
        double latitude;
        double longitude;
        // Without a point both coordinates are sent as 0, so this method always returns an object,
        // unlike NearCarRegisterRq, which returns null without a location.
        if (mLngLat != null) {
            latitude = mLngLat.mLatitude;
            longitude = mLngLat.mLongitude;
        } else {
            latitude = 0;
            longitude = 0;
        }
        // A null group id is stored as a JSON null rather than skipped.
        params.addProperty("groupId", mGroupId);


        // Only BAIDU gets the baidu_ prefix; every other policy uses plain lon/lat. For example,
        // the point lat 31.2, lon 121.5 under BAIDU gives baidu_lon 121.5 and baidu_lat 31.2.
        if (OkLocationOptions.LocationPolicy.BAIDU == OkLocation.getCurrentLocationPolicy()) {
            params.addProperty("baidu_lon", longitude);
            params.addProperty("baidu_lat", latitude);
        } else {
            params.addProperty("lon", longitude);
            params.addProperty("lat", latitude);
        }
        return params;
    }

    public void setLngLat(OkLocationInfo.LngLat lngLat) {
        mLngLat = lngLat;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }
}
