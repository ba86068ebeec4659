/*
 * Reacts to an order-status update by posting a RedDotCountChanged event on the default EventBus.
 * The reply's data is not read, so every such message triggers the same event.
 */
package com.valmetor.gbpassenger.push.socket.response.impl;

import android.content.Context;

import com.valmetor.gbpassenger.data.eventdata.RedDotCountChanged;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单状态更新
 * 通知更新消息红点数字
 */

public class OrderStatusUpdateRp extends AbsResponse {


    public OrderStatusUpdateRp(Context context, IConnectionManager iConnectionManager) {
        super(context, iConnectionManager);
    }


    @Override
    public void resolve(ResponseStruct responseStruct) {
        // A plain, non-sticky post reaches only the subscribers registered at this moment.
        EventBus.getDefault().post(new RedDotCountChanged());
    }
}
