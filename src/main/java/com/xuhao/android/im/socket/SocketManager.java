/*
 * Keeps one OkSocket connection for the app as a singleton. init() must run first: it stores the
 * application context, creates the shared action listener and builds options with a 12-byte header
 * protocol and heartbeat settings; connectToServer() then opens and connects, send() writes
 * frames, and startPulse()/startFeed() hand the pulse manager a PulseBean. The listener clears the
 * isConnecting flag on each connection outcome, forwards events to the OkIMReceiver, decodes every
 * incoming frame into a ReceiveOrg, and reconnects when the IO thread shuts down. A connect
 * attempt that throws is retried after five seconds through a Handler.
 */
package com.xuhao.android.im.socket;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.NetUtil;

import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.sdk.bean.PulseBean;
import com.xuhao.android.im.sdk.bean.ReceiveOrg;
import com.xuhao.android.im.sdk.interfaces.OkIMReceiver;
import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.IHeaderProtocol;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.interfacies.ISocketActionListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class SocketManager {
    private static final String TAG = "SocketManager";

    private IConnectionManager mConnectionManager;
    private ConnectionInfo mConnectionInfo;
    private ISocketActionListener mActionListener;
    private OkSocketOptions mSocketOptions;
    private Context mContext;

    /**
     * Guards connectToServer against overlapping attempts; set there and cleared by stopConnect
     * and disConnectFromServer.
     */
    private boolean isConnecting;

    private OkIMReceiver mReceiver;

    private static final int CONNECT_FAILED = 0x42;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance(),
     * since the holder creates this object then; that thread needs a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_FAILED:
                    // obj and arg1 carry the ip and port of the failed attempt; removeMessages
                    // drops any other queued retry so only this one runs.
                    String ip = String.valueOf(msg.obj);
                    int port = msg.arg1;
                    removeMessages(CONNECT_FAILED);
                    if (!TextUtils.isEmpty(ip)) {
                        connectToServer(ip, port);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private SocketManager() {
    }

    /**
     * @return 获得一个单例的SocketManager
     */
    public static final SocketManager getInstance() {
        return SocketManagerHolder.INSTANCE;
    }

    /**
     * Must precede connectToServer, otherwise mSocketOptions and mActionListener are still null
     * when it opens and registers. With initSocket false, OkSocket.initialize is left to the
     * caller.
     */
    public void init(Application application, boolean isDebug, boolean initSocket) {
        mContext = application.getApplicationContext();
        mActionListener = getActionListener();
        initOptions();
        if (initSocket) {
            OkSocket.initialize(application, isDebug);
        }
    }

    /**
     * 初始化SocketOption
     */
    private void initOptions() {
        // Starts from the library defaults and overrides only keep-alive, heartbeat, header
        // protocol and read-limit settings, using the constants at the end of the class.
        OkSocketOptions.Builder optionBuilder = new OkSocketOptions.Builder(OkSocketOptions.getDefault());
        optionBuilder.setBackgroundLiveMinute(BACKGROUND_LIVE_MINUTE);//关闭后台保活
        optionBuilder.setConnectionHolde(true);//保持心跳
        optionBuilder.setHeaderProtocol(getHeaderProtocol());
        optionBuilder.setMaxReadDataMB(MAX_READ_SIZE);//最大接受的数据量
        optionBuilder.setPulseFeedLoseTimes(PULSE_LOSE_TIME);//心跳包反馈数
        optionBuilder.setPulseFrequency(PULSE_FREQUENCY);//心跳包发送频率
        mSocketOptions = optionBuilder.build();
    }

    /**
     * @return 获得一个指定包头规范的Protocol
     */
    private IHeaderProtocol getHeaderProtocol() {
        return new IHeaderProtocol() {
            @Override
            public int getHeaderLength() {
                // 12 bytes: 2-byte header length, 2-byte client version, 4-byte command id, 4-byte
                // body length, as SendOrg and PulseBean write them.
                return 12;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                // Reads the int at offset 8 from a wrapped buffer, which reads big-endian whatever
                // byteOrder is passed. Example: a header ending 00 00 00 05 gives 5. A null or
                // empty header gives 0, and one too short to read throws inside the try, is
                // logged, and also gives 0.
                int bodyLength = 0;
                if (header == null || header.length == 0) {
                    return bodyLength;
                }
                try {
                    final ByteBuffer buffer = ByteBuffer.wrap(header);
                    bodyLength = buffer.getInt(8);
                } catch (Exception e) {
                    IMLog.e("get body length has something wrong :" + e.getMessage());
                }
                return bodyLength;
            }
        };
    }

    /**
     * @return 获得一个指定消息规范的Callback
     */
    private ISocketActionListener getActionListener() {
        return new SocketActionAdapter() {
            @Override
            public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
                // Each connection outcome clears isConnecting first so a later connectToServer is
                // not blocked by its guard.
                super.onSocketDisconnection(context, info, action, e);
                stopConnect();
                if (mReceiver != null) {
                    mReceiver.onDisconnected(info, action, e);
                }
            }

            @Override
            public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
                super.onSocketConnectionSuccess(context, info, action);
                stopConnect();
                if (mReceiver != null) {
                    mReceiver.onConnected(info, action);
                }
            }

            @Override
            public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
                super.onSocketConnectionFailed(context, info, action, e);
                stopConnect();
                if (mReceiver != null) {
                    mReceiver.onConnectionFailed(info, action, e);
                }
            }

            @Override
            public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
                super.onSocketReadResponse(context, info, action, data);
                try {
                    // put leaves the position at the end, so it is moved to 2 to skip the
                    // header-length short; version, command id and body length are then read in
                    // the order the senders write them.
                    ByteBuffer headBuf = ByteBuffer.allocate(data.getHeadBytes().length);
                    headBuf.put(data.getHeadBytes());
                    Header header = new Header();
                    ((Buffer) headBuf).position(2);
                    header.setClientVersion(headBuf.getShort());
                    header.setCmdId(headBuf.getInt());
                    header.setBodylength(headBuf.getInt());
                    ReceiveOrg receive = new ReceiveOrg();
                    receive.setHeader(header);
                    // Decoded with the platform default charset, as SendOrg encodes. Any
                    // exception, such as a header shorter than 12 bytes, is caught below and
                    // logged, and the frame never reaches the receiver.
                    receive.setBody(new String(data.getBodyBytes(), Charset.defaultCharset()));
                    IMLog.e("socket", "head:" + receive.getHeader().toString());
                    IMLog.e("socket", "body:" + receive.getBody().toString());
                    if (mReceiver != null) {
                        mReceiver.onTalkingMsgReceive(receive);
                    }
                } catch (Exception e) {
                    IMLog.e(e.toString());
                }
            }

            @Override
            public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable pulseSendAbility) {
                super.onPulseSend(context, info, pulseSendAbility);
            }

            @Override
            public void onSocketIOThreadShutdown(Context context, String action, Exception e) {
                super.onSocketIOThreadShutdown(context, action, e);
                startConnect(context);
            }

            @Override
            public void onSocketIOThreadStart(Context context, String action) {
                super.onSocketIOThreadStart(context, action);
            }

            @Override
            public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
                super.onSocketWriteResponse(context, info, action, data);
            }
        };
    }

    /**
     * Reconnects to the last address only while mConnectionInfo is still set, that is
     * disConnectFromServer has not cleared it, and the network is reported connected.
     */
    private void startConnect(Context context) {
        if (mConnectionInfo != null) {
            if (NetUtil.isNetworkConnected(context)) {
                connectToServer(mConnectionInfo.getIp(), mConnectionInfo.getPort());
            } else {
                IMLog.e("Network unconnected!");
            }
        }
    }

    private void stopConnect() {
        isConnecting = false;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Returns at once if an attempt is in flight or a connection is up. Otherwise it replaces any
     * previous manager with a fresh one built from the init() options and registers the shared
     * listener before connect(), so callbacks from this attempt reach it. If any step throws, the
     * same ip and port are posted to mHandler for a retry after DELAY_MILLS.
     */
    public void connectToServer(String ip, int port) {
        try {
            if (isConnecting() || isConnectToServer()) return;
            isConnecting = true;
            disConnectFromServer();
            mConnectionInfo = new ConnectionInfo(ip, port);
            mConnectionManager = OkSocket.open(mConnectionInfo, mSocketOptions);
            mConnectionManager.registerReceiver(mActionListener);
            mConnectionManager.connect();
        } catch (Exception e) {
            IMLog.e(TAG, e);
            Message message = Message.obtain();
            message.what = CONNECT_FAILED;
            message.arg1 = port;
            message.obj = ip;
            mHandler.sendMessageDelayed(message, DELAY_MILLS);
        }
    }

    /**
     * Clears mConnectionInfo only when a manager exists; once it is null, an IO-thread shutdown no
     * longer triggers a reconnect. The manager field is kept until the next connectToServer
     * replaces it.
     */
    public void disConnectFromServer() {
        isConnecting = false;
        if (mConnectionManager != null) {
            mConnectionManager.disConnect();
            mConnectionManager.unRegisterReceiver(mActionListener);
            mConnectionInfo = null;
        }
    }

    public boolean isConnectToServer() {
        if (mConnectionManager == null) {
            return false;
        } else {
            return mConnectionManager.isConnect();
        }
    }

    /**
     * Frames sent before the first connectToServer are dropped, since no manager exists yet.
     */
    public void send(ISendable sendable) {
        if (mConnectionManager != null) {
            mConnectionManager.send(sendable);
        }
    }

    /**
     * 开始发送心跳包
     */
    public void startPulse() {
        // Gives the pulse manager a fresh PulseBean, then calls pulse(); does nothing until a
        // connection manager exists.
        if (mConnectionManager != null && mConnectionManager.getPulseManager() != null) {
            mConnectionManager.getPulseManager()
                    .setPulseSendable(new PulseBean(mContext))
                    .pulse();
        }
    }

    /**
     * 发送心跳包成功的反馈
     */
    public void startFeed() {
        if (mConnectionManager != null && mConnectionManager.getPulseManager() != null) {
            mConnectionManager.getPulseManager()
                    .setPulseSendable(new PulseBean(mContext))
                    .feed();
        }
    }

    /**
     * One receiver at a time; a later call replaces the earlier, and null stops forwarding because
     * every callback checks it.
     */
    public void setReceiver(OkIMReceiver receiver) {
        mReceiver = receiver;
    }

    /**
     * 后台存活时间，-1为关闭后台保活
     */
    private static final int BACKGROUND_LIVE_MINUTE = -1;

    /**
     * 允许读的最大长度(兆)
     */
    private static final int MAX_READ_SIZE = 5;

    /**
     * 允许丢失pulse心跳数据的最大限度次数
     */
    private static final int PULSE_LOSE_TIME = 5;

    /**
     * 设定心跳间隔
     */
    private static final long PULSE_FREQUENCY = 1000 * 60;

    /**
     * Wait before retrying a connect attempt that threw: 5000 ms.
     */
    private static final long DELAY_MILLS = 5 * 1000;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely when getInstance() first
     * touches this class.
     */
    private static class SocketManagerHolder {
        private static final SocketManager INSTANCE = new SocketManager();
    }
}
