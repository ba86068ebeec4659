/*
 * Connects a live location-sharing screen to the chat service and passes other participants' join,
 * exit and movement messages on to the view. Resuming starts the service for the view's
 * conversation. Once the binder arrives, this presenter registers itself as the location observer,
 * and onDestroy undoes both steps in reverse order. closeShareLocation sends a stop command that
 * carries the user's last position.
 */
package com.xuhao.android.imm.presenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.L;

import com.xuhao.android.im.sdk.OkIM;
import com.xuhao.android.im.sdk.bean.SendOrg;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.utils.GsonUtils;
import com.xuhao.android.imm.bean.ShareLocationBean;
import com.xuhao.android.imm.builder.LocationMsgBuilder;
import com.xuhao.android.imm.manager.ChatManager;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.IMSdk;
import com.xuhao.android.imm.sdk.ShareLocationObserver;
import com.xuhao.android.imm.service.IChatBinder;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.view.IShareLocationView;

public class ShareLocationPresenter extends AbsPresenter<IShareLocationView> implements ShareLocationObserver {
    private static final String TAG = "ShareLocationPresenter";
    /**
     * Null until onServiceConnected runs, and null again after onDestroy.
     */
    private IChatBinder mChatBinder;
    private ServiceConnection mLocationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            L.i(TAG, "onServiceConnected");
            mChatBinder = (IChatBinder) iBinder;
            // Registering here means observer callbacks start only after binding succeeds.
            mChatBinder.registerLocationObserver(ShareLocationPresenter.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public ShareLocationPresenter(@NonNull IShareLocationView view) {
        super(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and passes the same connection object each time.
        IMSdk.startService(mView.getConversation(),mLocationConnection);
    }

    @Override
    public void onDestroy() {
        // the binder is only set once the service has connected
        if (mChatBinder != null) {
            mChatBinder.unregisterLocationObserver();
        }
        mChatBinder = null;
        IMSdk.stopService(mLocationConnection);
        super.onDestroy();
    }

    public void closeShareLocation(Conversation conversation, ShareLocationBean bean) {
        if (null != conversation) {
            IMConst.getIdentity();
            // The exit message carries the coordinates from bean. A null conversation makes the
            // whole method do nothing, including the view callback.
            TalkingMsgData msgData = new LocationMsgBuilder.Exit(conversation)
                    .setLon(bean.getLng()).setLat(bean.getLat()).build();
            SendOrg sendOrg = new SendOrg(getContext().getApplicationContext());
            sendOrg.setCmdCode(Command.SHARE_LOCATION_STOP);
            // The built message is serialized to JSON as the command body, so the stop command
            // carries the exit data with its coordinates.
            sendOrg.setBody(GsonUtils.toJsonString(msgData));
            OkIM.sendMsg(sendOrg);
            // The entry keyed by IMConst.getUserTel() is removed from ChatManager before the view
            // is told that sharing closed.
            ChatManager.getInstance().removeUser(IMConst.getUserTel());
            mView.onCloseShareLocationSuccess();
        }
    }

    @Override
    public void onOtherJoin(TalkingMsgData message) {
        // Each observer callback ignores null messages and otherwise passes the message unchanged
        // to the matching view method.
        if (null != message) {
            mView.validateOtherJoin(message);
        }
    }

    @Override
    public void onOtherExit(TalkingMsgData message) {
        if (null != message) {
            mView.validateOtherExit(message);
        }
    }

    @Override
    public void onOtherLocationChanged(TalkingMsgData message) {
        if (null != message) {
            mView.validateLocationChanged(message);
        }
    }
}
