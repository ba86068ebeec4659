/*
 * Runs the chat connection for bound clients. onCreate installs the socket receiver, the
 * connectivity receiver and the server-address callback, so onBind can store the conversation from
 * the intent and, when no IP is known, start an HTTP lookup whose "host:port" reply leads to a
 * socket connect. A connect sends a login, login success starts the pulse, and each pulse ack
 * starts the feed. Incoming frames are dispatched by command id to the chat observer, the location
 * observer, local storage through OkIM, notifications and the chat listeners. onDestroy
 * unregisters the connectivity receiver and disconnects.
 */
package com.xuhao.android.imm.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.http.ResultCallback;
import com.xuhao.android.im.sdk.OkIM;
import com.xuhao.android.im.sdk.bean.ReceiveOrg;
import com.xuhao.android.im.sdk.bean.SendOrg;
import com.xuhao.android.im.sdk.bean.login.LoginMsgData;
import com.xuhao.android.im.sdk.bean.talking.TalkingConfirmData;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.sdk.bean.talking.TalkingReadData;
import com.xuhao.android.im.sdk.interfaces.OkIMReceiver;
import com.xuhao.android.im.socket.Header;
import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.im.type.MessageStatus;
import com.xuhao.android.im.type.Reader;
import com.xuhao.android.im.utils.GsonUtils;
import com.xuhao.android.im.utils.LocaleUtils;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.http.ServerBean;
import com.xuhao.android.imm.manager.NotifyManager;
import com.xuhao.android.imm.manager.PopupManager;
import com.xuhao.android.imm.provider.ContextProvider;
import com.xuhao.android.imm.receiver.InetListener;
import com.xuhao.android.imm.receiver.NetworkReceiver;
import com.xuhao.android.imm.sdk.ChatListener;
import com.xuhao.android.imm.sdk.ChatObserver;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.DriverChatActivity;
import com.xuhao.android.imm.sdk.PassengerChatActivity;
import com.xuhao.android.imm.sdk.ShareLocationObserver;
import com.xuhao.android.imm.utils.ActivityUtils;
import com.xuhao.android.imm.utils.CommonUtils;
import com.xuhao.android.imm.utils.FileUtils;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.FileCallback;
import com.galvalin.network.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 聊天service  服务端的
 * 这里就是聊天的主服务
 * binder bindService
 *
 */
public class ChatService extends Service implements InetListener {
    private static final String TAG = "ChatService";
    /**
     * Ten thousand milliseconds added to a read receipt's timestamp: a receipt stamped T marks
     * unread messages up to T + 10000 as read.
     */
    private static final long SECONDS = 10 * 1000L;
    /**
     * The single chat observer set through ChatBinder; null when none is registered, and every use
     * checks for that.
     */
    private ChatObserver mObserver;
    /**
     * The single location observer set through ChatBinder; null when none is registered, and every
     * use checks for that.
     */
    private ShareLocationObserver mShareLocationObserver;
    /**
     * Conversation taken from the bind intent; showNotification overwrites its fields with each
     * incoming message's sender and scene before passing it to the notifier or popup.
     */
    private Conversation mConversation;
    private NetworkReceiver mNetworkRecevicer;
    /**
     * Built by initCallback during onCreate; requestServerAddress passes it to the request, so the
     * lookup depends on onCreate having run first.
     */
    private ResultCallback<ServerBean> mRequestServerCallback;

    /**
     * Host from the last successful address lookup; while it is empty, onBind requests an address
     * and onNetworkChange does not reconnect.
     */
    private String mIp;
    private int mPort;
    /**
     * Listeners told about messages that arrive while no chat screen is on top; created with the
     * service and not reassigned in this class.
     */
    private List<ChatListener> mChatListeners = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        setListener();
    }

    private void setListener() {
        OkIM.setReceiver(initReceiver());
        registerNetReceiver();
        initCallback();
    }

    /**
     * Reads the parcelable stored under the "conversation" key, starts an address lookup only when
     * no IP is known yet, and returns a new ChatBinder wired to this service on each bind.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        //从intent中取出会话
        mConversation = intent.getExtras().getParcelable("conversation");
        fetchData();
        return new ChatBinder(this);
    }

    @Override
    public void onDestroy() {
        IMLog.i(TAG,"onDestroy()");
        unregisterNetReceiver();
        OkIM.disconnect();
        super.onDestroy();
    }

    private void fetchData() {
        // Failures while starting the lookup are logged with the address-failure text and not
        // rethrown.
        try {
            if (TextUtils.isEmpty(mIp)) {
                requestServerAddress();
            }

        } catch (Exception e) {
            IMLog.e(TAG, getString(R.string.im_get_server_address_failed), e);
        }
    }

    private void requestServerAddress() {
        // GET to the IM address URL with the user's phone as userTel; the reply arrives in
        // mRequestServerCallback. Called from fetchData and again after every socket connection
        // failure.
        GetRequest request = PaxOk.get(Constants.getMcImUrl());
        request.params("userTel", IMConst.getUserTel(), new boolean[0])
        .execute(mRequestServerCallback);
    }

    private void registerNetReceiver() {
        // Adds this service as the receiver's net listener and registers it for connectivity
        // changes, the path by which onNetworkChange is reached.
        mNetworkRecevicer = new NetworkReceiver();
        mNetworkRecevicer.addNetListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkRecevicer, filter);
    }

    private void unregisterNetReceiver() {
        if (mNetworkRecevicer != null) {
            mNetworkRecevicer.removeNetListener(this);
            unregisterReceiver(mNetworkRecevicer);
        }
    }

    private void initCallback() {
        // Only code 0 with non-null data leads to a connect; any other code, missing data, a null
        // bean or an error is logged, and the service stays unconnected until another lookup.
        mRequestServerCallback = new ResultCallback<ServerBean>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                IMLog.e(TAG, getString(R.string.im_get_server_address_failed), e);
            }

            @Override
            public void onSuccess(ServerBean bean, Call call, Response response) {
                if (bean != null) {
                    switch (bean.code) {
                        case 0:
                            if (bean.data != null) {
                                parseServerAddress(bean.data.server);
                            } else {
                                IMLog.e(TAG, "data is null");
                            }
                            break;
                        default:
                            IMLog.e(TAG, "response code:" + bean.code);
                            break;
                    }
                } else {
                    IMLog.e(TAG, "response is null or empty");
                }
            }
        };
    }

    //解析服务器返回的ip  port
    private void parseServerAddress(String server) {
        try {
            // Expects "host:port": a value such as host:9000 gives mIp "host" and mPort 9000, then
            // connects. A missing colon or non-numeric port throws and is logged, and by then mIp
            // has already been overwritten.
            String[] address = server.split(":");
            mIp = address[0];
            mPort = Integer.parseInt(address[1]);
            OkIM.connect(mIp, mPort);
        } catch (Exception e) {
            IMLog.e(TAG, getString(R.string.im_parse_server_address_failed), e);
        }
    }

    //初始化Receiver
    private OkIMReceiver initReceiver() {
        return new OkIMReceiver() {
            @Override
            public void onTalkingMsgReceive(@NonNull List<ReceiveOrg> dataList) {

            }

            @Override
            public void onTalkingMsgReceive(@NonNull final ReceiveOrg data) {
                // A null frame or null header is only logged; otherwise the header's command id
                // selects the handler for the body.
                if (data != null) {
                    Header header = data.getHeader();
                    if (header != null) {
                        int cmd = header.getCmdId();
                        processSocketResponse(cmd, data.getBody());//接下来解析
                    } else {
                        IMLog.e(TAG, "socket header is null");
                    }
                } else {
                    IMLog.e(TAG, "socket data is null");
                }
            }

            @Override
            public void onConnected(ConnectionInfo info, String action) {
                IMLog.i(TAG, "socket connection succeeded");
                // A login is sent on every successful connect, so each reconnect logs in again.
                sendLoginMsg();//连接登录
            }

            @Override
            public void onDisconnected(ConnectionInfo info, String action, Exception e) {
                // Only logged here; a reconnect comes from onNetworkChange or from the failure
                // path below.
                IMLog.e(TAG, "socket disconnected");
            }

            //socket连接失败时，重新获取iP端口
            @Override
            public void onConnectionFailed(ConnectionInfo info, String action, Exception e) {
                IMLog.e(TAG, "socket connection failed");
                // Fetches a fresh address instead of retrying the old one; a successful lookup
                // connects again, so repeated failures repeat lookup then connect.
                requestServerAddress();
            }
        };
    }

    //输入自己的信息  登录  然后发送登录消息
    private void sendLoginMsg() {
        // Builds the login from the user fields in IMConst plus the current language and sends it
        // as the JSON body of a LOGIN command. Also resent whenever the server answers LOGIN_FAIL.
        LoginMsgData msgData = new LoginMsgData.Builder()
                .setUserTel(IMConst.getUserTel())
                .setUserID(IMConst.getUserID())
                .setUserName(IMConst.getUserName())
                .setIdentity(IMConst.getIdentity())
                .setUserType(IMConst.getUserType())
                .setLanguageType(LocaleUtils.getLang())
                .build();
        SendOrg org = new SendOrg(getApplicationContext());
        org.setCmdCode(Command.LOGIN);
        org.setBody(GsonUtils.toJsonString(msgData));
        OkIM.sendMsg(org);
    }
    //登录成功之后  开始pulse
    private void doLoginSuccess() {
        // Reached only from LOGIN_SUCCESS, so the pulse starts after the server accepts the login.
        OkIM.startPulse();
    }

    //解析socket命令
    private void processSocketResponse(int cmdId, String body) {
        // Handshake order is connect, LOGIN, LOGIN_SUCCESS starting the pulse, then PULSE_ACK
        // starting the feed. Command ids not listed here fall out of the switch with no action.
        switch (cmdId) {
            case Command.PULSE_ACK:
                OkIM.startFeed();//定时喂狗消息
                break;
            case Command.LOGIN_SUCCESS:
                IMLog.i(TAG, getString(R.string.im_login_successful));
                doLoginSuccess();//登陆之后开始脉冲
                break;
            case Command.LOGOUT_SUCCESS:
                IMLog.i(TAG, getString(R.string.im_exit_successful));
                break;
            case Command.LOGIN_FAIL:
                IMLog.e(TAG, getString(R.string.im_login_failed));
                // Retries the login at once; this method sets no limit on retries.
                sendLoginMsg();
                break;
            case Command.LOGOUT_FAIL:
                IMLog.e(TAG, getString(R.string.im_exit_failed));
                break;
            case Command.MSG_N:
                //接收消息的回调
                processReceiveMsg(body, cmdId);//返回的携带数据
                break;
            case Command.MSG_N_READ:
                processReceiveReadMsg(body);
                break;
            case Command.MSG_R_SUCCESS:
                // The command alone selects the status written to the stored message: DEFAULT for
                // success here, FAILURE below.
                processSendAck(body, MessageStatus.DEFAULT);//返回发送成功的回调
                break;
            case Command.MSG_R_FAIL:
                processSendAck(body, MessageStatus.FAILURE);//返回发送失败的回调
                break;
            case Command.NOTIFICATION:
            case Command.AD:
                processNotification(cmdId, body);
                break;
            case Command.SHARE_LOCATION_START://用户加入
                processStartShareLocation(cmdId, body);//开始分享位置
                break;
            case Command.SHARE_LOCATION_STOP://用户离开
                processStopShareLocation(cmdId, body);//停止分享位置
                break;
            case Command.SHARE_LOCATION_INFO:
                processShareLocationInfo(cmdId, body);//分享消息
                break;
            case Command.SHARE_LOCATION_SUCCESS:
                // Share-location success and failure go only to the chat observer, not the
                // location observer.
                if (null != mObserver) {
                    mObserver.onShareLocationSuccess();//观察者把数据更新出去
                }
                break;
            case Command.SHARE_LOCATION_FAILED:
                if (null != mObserver) {
                    mObserver.onShareLocationFailed();
                }
                break;
        }
    }
    //处理收到已读消息回调
    private void processReceiveReadMsg(String body) {
        // Marks each unread message in the receipt's scene up to the cutoff as READ, saves them
        // together and pushes them to the observer; an empty result changes nothing.
        TalkingReadData read = GsonUtils.parseJsonWithGson(body, TalkingReadData.class);
        // 查询截至已读时间戳之后10s内的未读消息
        List<TalkingMsgData> readMsgs = OkIM.queryAllUnreadMsg(read.getSceneId(), read.getTimeStamp() + SECONDS);
        
        if (!CommonUtils.isNullOrEmpty(readMsgs)) {
            for (TalkingMsgData msg : readMsgs) {
                msg.setMsgRead(Reader.READ);
            }
            OkIM.saveMsgs(readMsgs);
            if (null != mObserver) {
                //显示已读消息
                mObserver.updateMessage(readMsgs);
            }
        }
    }

    //位置定位
    private void processShareLocationInfo(int cmdId,String body) {
        // Position updates go only to the location observer; they are neither stored nor shown as
        // notifications.
        TalkingMsgData msg = GsonUtils.parseJsonWithGson(body, TalkingMsgData.class);
        msg.setCmdId(cmdId);
        msg.setMsgStatus(MessageStatus.DEFAULT);
        if (null != mShareLocationObserver) {
            mShareLocationObserver.onOtherLocationChanged(msg);
        }
    }

    //停止分享进出
    private void processStopShareLocation(int cmdId,String body) {
        // Another user's exit is sent to both observers without storing it or showing a
        // notification.
        TalkingMsgData msg = GsonUtils.parseJsonWithGson(body, TalkingMsgData.class);
        msg.setCmdId(cmdId);
        msg.setMsgStatus(MessageStatus.DEFAULT);
        if (null != mObserver) {
            mObserver.onOtherExitLocation(msg);
        }

        if (null != mShareLocationObserver) {
            mShareLocationObserver.onOtherExit(msg);
        }
    }

    //开始分享位置
    private void processStartShareLocation(int cmdId, String body) {
        // Unlike the stop and info cases, a join also runs showNotification, which rewrites
        // mConversation with the sender's details.
        TalkingMsgData msg = GsonUtils.parseJsonWithGson(body, TalkingMsgData.class);
        msg.setCmdId(cmdId);
        msg.setMsgStatus(MessageStatus.DEFAULT);
        showNotification(msg);
        if (null != mObserver) {
            mObserver.onOtherEnterLocation(msg);
        }

        if (null != mShareLocationObserver) {
            mShareLocationObserver.onOtherJoin(msg);
        }
    }
    //处理接受消息的回调
    private void processReceiveMsg(String body, int cmdId) {
        // Acknowledges the message to the server before any local work. If a copy already exists
        // locally, that stored copy is reused and only the translation is taken from the new
        // frame, so a repeat delivery updates rather than duplicates.
        TalkingMsgData msg = GsonUtils.parseJsonWithGson(body, TalkingMsgData.class);
        if (msg != null) {

            // 向服务器回执确认收到
            receiveSuccessAck(msg.getMsgId());

            //先查本地是否已有该消息
            TalkingMsgData localMsg = OkIM.queryMsg(msg.getMsgId());
            if(localMsg == null) {
                localMsg = msg;
            }

            localMsg.setCmdId(cmdId);
            localMsg.setMsgStatus(MessageStatus.DEFAULT);
            localMsg.setTranslateMsg(msg.getTranslateMsg());//设置翻译
            receiveCallback(localMsg, true);

            //语音消息：下载音频文件并保存本地路径
            if (localMsg.getMsgType() == Message.VOICE) {
                final TalkingMsgData voiceMsg = localMsg;
                String destFileDir = FileUtils.getVoicePath(this, localMsg.getSceneId());
                String destFileName = FileUtils.getVoiceName();
                PaxOk.get(localMsg.getContent())//  下载文件
                .tag(destFileName)
                .execute(new FileCallback(destFileDir, destFileName) {//这里执行下载任务
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        IMLog.e(TAG, e.getMessage(), e);
                    }
                    //下载成功
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // A null file is ignored; an exception while saving or updating is logged.
                        if (file != null) {
                            try {
                                voiceMsg.setLocalPath(file.getAbsolutePath());//设置本地地址
                                OkIM.saveMsg(voiceMsg);
                                if (null != mObserver) {
                                    mObserver.updateMessage(voiceMsg);//会话校正
                                }
                            } catch (Exception e) {
                                IMLog.e(TAG, e);
                            }
                        }
                    }
                });
            }
        }

    }

    //接受消息的回调
    private void receiveCallback(TalkingMsgData msg, boolean isShowNotification) {
        // Inserts into the observer, saves, and notifies. When no chat screen is on top it also
        // bumps the scene's unread count: a stored count of 2 becomes 3, and no stored count
        // starts a new one at 0 that becomes 1. With an empty scene id countData stays null and
        // listeners receive null.
        if (null != mObserver) {
            mObserver.insertMessage(msg, isShowNotification);//通知观察者插入这条消息
        }

        OkIM.saveMsg(msg);//保存消息
        showNotification(msg);//显示通知
        //不在会话界面时，累计未读数并通知监听器

        if (!isShowChat()) {
            TalkingCountData countData = null;
            if (!TextUtils.isEmpty(msg.getSceneId())) {
                countData = OkIM.queryCount(msg.getSceneId());
                if (countData == null) {
                    countData = new TalkingCountData(msg.getSceneId(), 0);
                }
                countData.setUnread(countData.getUnread() + 1);
                OkIM.saveCount(countData);
            }

            if (!mChatListeners.isEmpty()) {
                for (ChatListener listener : mChatListeners) {
                    listener.onReceive(msg, countData);
                }
            }
        }
    }

    //显示通知
    private void showNotification(TalkingMsgData msg) {
        // Copies sender and scene details into the shared mConversation, so it reflects the latest
        // such message. Nothing is shown while a chat screen is on top; with the app in the
        // background a system notification is used, otherwise a popup.
        String sceneType = msg.getSceneType();
        mConversation.setSceneType(sceneType);//设置会话的数据到conversation中
        mConversation.setSceneId(msg.getSceneId());
        mConversation.setDisable(false);
        mConversation.setToTel(msg.getFromTel());
        mConversation.setToVirtualPhone(msg.getVirtualPhone());
        mConversation.setDriverName(msg.getDriverName());
        mConversation.setToUID(msg.getFromUID());
        mConversation.setServeType(msg.getServeType());
        if (!isShowChat()) {//会话不在显示的时候   才进行弹框
            if (ActivityUtils.isApplicationBroughtToBackground(ContextProvider.getInstance().getContext())) { //App在后台
                NotifyManager.getInstance().showNotification(getApplicationContext(), mConversation, msg);//app在后台的时候进行通知
            } else {  //app在前台，进行弹框显示
                PopupManager.showPopupView(ContextProvider.getInstance().getContext(), mConversation, msg);// 弹窗
            }
        }
    }

    //判断聊天界面是否在展示
    private boolean isShowChat() {
        // True when either the driver or the passenger chat activity is the top activity.
        return ActivityUtils.isTopActivity(getApplicationContext(), DriverChatActivity.class)
                || ActivityUtils.isTopActivity(getApplicationContext(), PassengerChatActivity.class);
    }

    //接受消息成功之后回调
    private void receiveSuccessAck(String msgId) {
        // Confirms receipt with the message id and the current time under MSG_N_SUCCESS.
        TalkingConfirmData ackData = new TalkingConfirmData(msgId, System.currentTimeMillis());
        SendOrg org = new SendOrg(getApplicationContext());
        org.setCmdCode(Command.MSG_N_SUCCESS);
        org.setBody(GsonUtils.toJsonString(ackData));
        OkIM.sendMsg(org);
    }

    //处理通知
    private void processNotification(int cmdId, String body) {
        // Notifications and ads pass false, which only reaches the observer's insertMessage;
        // receiveCallback still calls showNotification and updates unread counts for them.
        TalkingMsgData msg = GsonUtils.parseJsonWithGson(body, TalkingMsgData.class);// 消息体
        if (msg != null) {
            msg.setCmdId(cmdId);
            msg.setMsgStatus(MessageStatus.DEFAULT);
            receiveCallback(msg, false);//通知
        }
    }

    //服务器发送消息结束回调
    private void processSendAck(String body, int status) {
        // Works on a clone of the stored message, so the observer and updateMsg get a separate
        // object from the one queryMsg returned. The server's timestamp replaces the local one; an
        // unknown or empty id is ignored.
        TalkingConfirmData ack = GsonUtils.parseJsonWithGson(body, TalkingConfirmData.class);
        if (ack != null && !TextUtils.isEmpty(ack.getMsgId())) {

            TalkingMsgData msg = OkIM.queryMsg(ack.getMsgId());//找到当前的msg
            if (msg != null) {
                msg = msg.clone();
            }
            if (msg != null) {
                msg.setMsgStatus(status);
                msg.setTimeStamp(ack.getTimeStamp());
                if (null != mObserver) {
                    mObserver.updateMessage(msg);//告诉观察者
                }
                OkIM.updateMsg(msg);
            }
        }
    }

    //设置聊天消息观察者
    protected void setObserver(ChatObserver observer) {
        // Replaces any previous observer; passing null stops chat callbacks.
        mObserver = observer;//设置聊天消息的回调
    }

    //设置view更改位置的观察者
    protected void setLocationObserver(ShareLocationObserver observer) {
        // Replaces any previous location observer; passing null stops location callbacks.
        mShareLocationObserver = observer;//设置用户位置回调
    }

    /**
     *  添加监听器
     * @param listener
     */
    public void addChatListener(ChatListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice per message.
        if (null != mChatListeners) {
            mChatListeners.add(listener);
        }
    }

    /**
     * 移除监听器
     * @param listener
     */
    public void removeListener(ChatListener listener) {
        // ArrayList.remove drops only the first matching entry.
        if (null != mChatListeners) {
            mChatListeners.remove(listener);
        }
    }

    /**
     * 清除监听器
     */
    public void clearListener() {
        if (null != mChatListeners) {
            mChatListeners.clear();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ChatListener> getChatListeners() {
        return mChatListeners;
    }


    @Override
    public void onNetworkChange(boolean isNetworkAvailable) {
        // Reconnects only once a lookup has set the address, reusing the port from that same
        // lookup.
        if (isNetworkAvailable && !TextUtils.isEmpty(mIp)) {//网络可用且ip不为空的时候进行连接
            OkIM.connect(mIp, mPort);
        }
    }
}
