/*
 * Socket message dispatcher: resolve reads the command number of each ResponseStruct and either
 * posts ForceOffline on EventBus or passes the struct to a matching handler, then acknowledges the
 * message over HTTP. Each handler is created fresh for each message with the same context and
 * connection manager.
 */
package com.valmetor.gbpassenger.main;

import android.content.Context;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.valmetor.gbpassenger.push.socket.response.impl.HeartBeatRp;
import com.valmetor.gbpassenger.push.socket.response.impl.LoginFailRp;
import com.valmetor.gbpassenger.push.socket.response.impl.LoginSuccessRp;
import com.valmetor.gbpassenger.push.socket.response.impl.MsgConfirmSendRp;
import com.valmetor.gbpassenger.push.socket.response.impl.OrderStatusUpdateRp;
import com.valmetor.gbpassenger.push.socket.response.impl.RedirectRp;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MainSocketResponseProxy extends AbsResponse
{
    public MainSocketResponseProxy(Context context, IConnectionManager manager)
    {
        super(context, manager);
    }

    @Override
    public void resolve(ResponseStruct struct)
    {
        int cmd = struct.getCmd();
        switch (cmd)
        {
            case 5007:
                EventBus.getDefault().post(new ForceOffline());
                break;
            case 54:
                new LoginSuccessRp(mContext, mConnectionManager).resolve(struct);
                break;
            case 13:
                new LoginFailRp(mContext, mConnectionManager).resolve(struct);
                break;
            case 14:
                new HeartBeatRp(mContext, mConnectionManager).resolve(struct);
                break;
            // Each of these commands is passed to the status update handler first and then to the
            // confirm handler.
            case 5003:
            case 5004:
            case 5009:
            case 5010:
            case 5011:
            case 5018:
            case 5023:
            case 5026:
            case 5027:
            case 5030:
            case 5050:
            case 7010:
                new OrderStatusUpdateRp(mContext, mConnectionManager).resolve(struct);
                new MsgConfirmSendRp(mContext, mConnectionManager).resolve(struct);
                break;
            case 57:
                new RedirectRp(mContext, mConnectionManager).resolve(struct);
                break;
            // Unlisted commands are not handled but still reach the acknowledgement below.
            default:
                break;
        }
        // 除心跳外的消息都回执给服务端
        if (cmd != 14) {
            // The acknowledgement also covers command 5007, which is handled only through
            // EventBus, and unknown commands.
            socketPromiseRq(struct.getReceivedData());
        }
    }

    /**
     * Posts the accept time in epoch milliseconds together with the raw received data. The
     * response is ignored and errors go only to the superclass handler, so a failed
     * acknowledgement is not retried here.
     */
    private void socketPromiseRq(String receivedData) {
        HttpParams params = new HttpParams();
        params.put("acceptTime", System.currentTimeMillis());
        params.put("data", receivedData);
        PostRequest<BaseResp<String>> postRequest = PaxOk.<BaseResp<String>>post(RequestUrl.socketPromiseRq()).params(params);
        postRequest.execute(new JsonCallback<BaseResp<String>>(mContext) {
            @Override
            public void onSuccess(BaseResp<String> mBean, Call call, Response response) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }
}
