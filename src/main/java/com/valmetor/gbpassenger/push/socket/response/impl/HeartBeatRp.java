/*
 * Handles a heartbeat reply from the push socket. It first feeds the pulse manager so the
 * heartbeat counts as answered. It then reads "speed" from the reply data, and if that differs
 * from the current pulse frequency, it rebuilds the socket options with the new frequency and
 * applies them to the connection.
 */
package com.valmetor.gbpassenger.push.socket.response.impl;

import android.content.Context;

import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import org.json.JSONObject;

/**
 * 心跳响应：
 * data 中带有 "speed"
 * 检测下服务器传的时间，如果和本地设置的时间不符合就重新设置
 */

public class HeartBeatRp extends AbsResponse {


    public HeartBeatRp(Context context, IConnectionManager iConnectionManager) {
        super(context,iConnectionManager);
    }


    /**
     * 1. feed，喂心跳
     * 2. 处理频次问题
     */
    @Override
    public void resolve(ResponseStruct responseStruct) {
        mConnectionManager.getPulseManager().feed();

        JSONObject object = parseStructToDataJSONObject(responseStruct);
        // Falls back to 10 * 1000 when the data is missing or has no "speed", so a reply without
        // data resets, for example, a 5000 frequency back to 10000.
        long heartBeatDuration = object == null ? 10 * 1000 : object.optLong("speed", 10 * 1000);

        OkSocketOptions okSocketOptions = mConnectionManager.getOption();
        if (heartBeatDuration != okSocketOptions.getPulseFrequency()) {
            // The builder starts from the current options, so only the pulse frequency changes.
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder(okSocketOptions);
            builder.setPulseFrequency(heartBeatDuration);
            okSocketOptions = builder.build();
            mConnectionManager.option(okSocketOptions);
        }
    }


}
