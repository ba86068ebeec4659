/*
 * Starts the IM SDK service for the passenger and turns its callbacks into EventBus events. The
 * class is a lazily created singleton. startImService hands IMSdk the passenger UserBean and an
 * empty Conversation from IMChatConfigUtils, plus a listener. Incoming messages with count data
 * become an ImUnReadMsgBean carrying the scene id and unread count. Location requests are answered
 * from OkLocation's current fix. The service's destroy callback posts ClearIMRedPointEvent so
 * subscribers can clear the unread marker.
 */
package com.valmetor.gbpassenger.common;

import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.data.ImUnReadMsgBean;
import com.valmetor.gbpassenger.data.eventdata.ClearIMRedPointEvent;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.sdk.ChatListener;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * im 即时通讯
 *
 */

public class IMServiceManager {


    /**
     * Set by the first getInstance call and never reset here, so every caller shares one manager.
     */
    private static IMServiceManager imServiceManager;


    public static IMServiceManager getInstance() {
        if (imServiceManager == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating two instances.
            synchronized (IMServiceManager.class) {
                if (imServiceManager == null) {
                    imServiceManager = new IMServiceManager();
                }
            }
        }
        return imServiceManager;
    }

    private IMServiceManager() {
    }


    /**
     * 启动im服务
     */
    public void startImService() {
        L.i("IMHost", "https://gateway.example/gw-passenger/im/");
        // The SDK is started with an empty Conversation; conversation details come later from the
        // per-order configs.
        IMSdk.startService(IMChatConfigUtils.createUser(), IMChatConfigUtils.createChatConfig(), new ChatListener() {

            @Override
            public void onReceive(final TalkingMsgData talkingMsgData, TalkingCountData talkingCount) {
                // Only the count data is forwarded; the message body itself is not used here.
                newMessageComing(talkingCount);
            }

            @Override
            public LocationInfo provideLocation() {
                // With no current location fix, null is returned to the SDK; otherwise only
                // latitude and longitude are copied.
                OkLocationInfo okLocationInfo = OkLocation.getCurrentLocation();
                LocationInfo locationInfo = null;
                if (okLocationInfo != null) {
                    locationInfo = new LocationInfo();
                    locationInfo.setLatitude(okLocationInfo.getLatitude());
                    locationInfo.setLongitude(okLocationInfo.getLongitude());
                }
                return locationInfo;
            }

            @Override
            public void onDestory() {
                //发个事件通知清除聊天红点
                EventBus.getDefault().post(new ClearIMRedPointEvent());
            }
        });
    }


    /**
     * Null count data produces no event, so the UI sees nothing for that callback.
     */
    private void newMessageComing(TalkingCountData talkingCountBean) {
        if (talkingCountBean != null) {
            ImUnReadMsgBean imUnReadMsgBean = createImUnReadMsgBean(talkingCountBean);
            imUnReadMsgBean.setUnReadCount(talkingCountBean.getUnread());
            EventBus.getDefault().post(imUnReadMsgBean);
        }

    }

    /**
     * 创建imbean类
     */
    private ImUnReadMsgBean createImUnReadMsgBean(TalkingCountData result) {


        // Only the scene id goes into the constructor; the caller sets the unread count
        // afterwards.
        return new ImUnReadMsgBean(result.getSceneId());
    }

}
