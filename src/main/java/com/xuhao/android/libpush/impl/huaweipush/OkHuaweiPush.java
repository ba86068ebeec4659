/*
 * Implements IOkPushProcess by passing each lifecycle step straight to HMSAgent. Results are only
 * logged. Token deletion depends on LibHuaweiPushReceiver having stored a token first.
 */
package com.xuhao.android.libpush.impl.huaweipush;

import android.app.Activity;
import android.app.Application;

import cn.xuhao.android.lib.utils.L;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.TokenResult;
import com.xuhao.android.libpush.impl.IOkPushProcess;

public class OkHuaweiPush implements IOkPushProcess
{
    @Override
    public void pushInit(Application application)
    {
        HMSAgent.init(application);
    }

    @Override
    public void pushConnect(Activity activity)
    {
        // The connect result code is only logged. No retry and no error path follow from it.
        HMSAgent.connect(activity,new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                L.e("IOkPushProcess","HMS connect end:" + rst);
            }
        });
    }

    @Override
    public void pushDestroy(Application application)
    {
        HMSAgent.destroy();
    }

    @Override
    public void getPushToken(Activity activity)
    {
        L.e("IOkPushProcess","get token: begin");
        // The token returned here is only logged and is not stored. The value used later for
        // deletion comes from LibHuaweiPushReceiver.huaweiToken.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode, TokenResult tokenRes) {
                L.e("IOkPushProcess","get token: end, rtnCode=" + rtnCode);
                if(tokenRes != null && tokenRes.getTokenRes() != null) {
                    L.e("IOkPushProcess","token:"+ tokenRes.getTokenRes().getToken());
                }
            }
        });
    }

    @Override
    public void delPushToken(Activity activity)
    {

        L.e("IOkPushProcess","delete token");
        // If onToken has not yet run, this passes the initial empty string.
        HMSAgent.Push.deleteToken(LibHuaweiPushReceiver.huaweiToken);

    }

    @Override
    public void getPushStatus()
    {
        // The returned state is not used by this void method.
        HMSAgent.Push.getPushState();
    }

    //设置接收push普通消息
    public void setReceiveNormalMsg(boolean isEnable) {
        HMSAgent.Push.enableReceiveNormalMsg(isEnable);
    }

    //设置接收push通知栏消息
    public void setReceiveNotifyMsg(boolean isEnable) {
        HMSAgent.Push.enableReceiveNotifyMsg(isEnable);
    }

    public void showAgreement() {
        // Asks HMS for the push agreement; nothing here handles the result.
        HMSAgent.Push.queryAgreement();
    }
}
