/*
 * Static entry point of the IM SDK. init wires up the socket layer, the local message database
 * and, for the driver app, the PaxOk HTTP client; most other methods forward to SocketManager or
 * DatabaseManager. State is class-wide: isInit gates most calls, which only log "need initialize
 * first" or return null until init has run. Text messages are stored locally and then sent over
 * the socket as JSON while connected. File messages are stored and then uploaded as a multipart
 * POST through PaxOk. setReceiver, isConnected and the upload itself skip the isInit gate.
 */
package com.xuhao.android.im.sdk;

import android.app.Application;
import android.content.Context;

import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.xuhao.android.im.db.DatabaseManager;
import com.xuhao.android.im.debug.IMDebug;
import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.http.IMHostNameVerifier;
import com.xuhao.android.im.sdk.bean.SendOrg;
import com.xuhao.android.im.sdk.bean.talking.TalkingCountData;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.sdk.interfaces.OkIMReceiver;
import com.xuhao.android.im.socket.SocketManager;
import com.xuhao.android.im.utils.GsonUtils;
import com.xuhao.android.im.utils.LocaleUtils;
import com.xuhao.android.im.utils.StringUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.https.HttpsUtils;
import com.galvalin.network.interceptor.HttpLoggingInterceptor;
import com.galvalin.network.model.HttpHeaders;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class OkIM {

    /**
     * Sent to the server as the "car-pf" header value.
     */
    private static final String PLATFORM = "ANDROID";
    /**
     * Only ever set to true, inside init, so once initialised the SDK stays initialised for the
     * life of the process.
     */
    private static boolean isInit = false;
    /**
     * Kept for initPaxOk's manifest lookups and for the version code that sendFileMessage adds to
     * each upload.
     */
    private static Application application;

    /**
     * Only the first call has any effect; later calls with other flags or host names are silently
     * ignored.
     */
    public static void init(Application application, boolean isDebug, boolean isDriverApp, String... hostnames) {
        if (!isInit) {
            // Flagged before the heavy setup so that a second call returns at the check above.
            isInit = true;
            IMLog.i("IM initializing isDebug:" + isDebug);
            IMDebug.isDebug = isDebug;
            // Must be stored before initPaxOk runs, because the header values it builds read from
            // this field.
            OkIM.application = application;
            SocketManager.getInstance().init(application, isDebug, isDriverApp);
            DatabaseManager.getInstance().init(application);
            // The PaxOk client is configured here only for the driver app, and sendFileMessage
            // posts through PaxOk.
            if (isDriverApp) {
                initPaxOk(isDebug, hostnames);
            }
        }
    }

    private static void initPaxOk(boolean isDebug, String... hostnames) {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        // Connect and read timeouts are 20000 ms, that is 20 seconds each. The verifier is built
        // from the host names passed to init, and the SSL factory and trust manager come from
        // HttpsUtils.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new IMHostNameVerifier(hostnames))
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        // In debug mode, full request and response bodies are logged under the "PaxOK" tag, and
        // Stetho is added as a network interceptor.
        if (isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("PaxOK");
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        // Registered as PaxOk common headers: default charset, platform, the CHANNEL_ID manifest
        // meta-data, OS language, app version name, device brand, system version and app language.
        HttpHeaders headers = new HttpHeaders();
        headers.put("Charset", Charset.defaultCharset().toString());
        headers.put("car-pf", PLATFORM);
        headers.put("car-ps", ManifestMetaDataUtil.getString(application, "CHANNEL_ID"));
        headers.put("osLang", PhoneInfoUtil.getLanguage());
        headers.put("car-vs", ManifestMetaDataUtil.getVersionName(application));
        headers.put("car-mv", PhoneInfoUtil.getBrand());
        headers.put("car-sv", PhoneInfoUtil.getSysVer());
        headers.put("lang", LocaleUtils.getLang());

        // No common parameters are added; the object is empty.
        HttpParams params = new HttpParams();

        PaxOk.getInstance().init(application)
                .setOkHttpClient(builder.build())
                .addCommonHeaders(headers)
                .addCommonParams(params);

    }

    /**
     * Starts the socket connection only after init; otherwise it just logs an error.
     */
    public static void connect(String host, int port) {
        if (isInit) {
            SocketManager.getInstance().connectToServer(host, port);
        } else {
            IMLog.e("need initialize first");
        }
    }

    /**
     * Unlike the other gated methods, this one does nothing and logs nothing when init has not
     * run.
     */
    public static void disconnect() {
        if (isInit) {
            SocketManager.getInstance().disConnectFromServer();
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    /**
     * The null check comes before the init check, so a null org is reported the same way whether
     * or not the SDK is initialised.
     */
    public static void sendMsg(SendOrg org) {
        if (org == null) {
            IMLog.e("send msg: null");
            return;
        }
        if (isInit) {
            IMLog.i("send msg:" + org.toString());
            SocketManager.getInstance().send(org);
        } else {
            IMLog.e("need initialize first");
        }
    }

    public static void startPulse() {
        if (isInit) {
            SocketManager.getInstance().startPulse();
        } else {
            IMLog.e("need initialize first");
        }
    }

    public static void startFeed() {
        if (isInit) {
            SocketManager.getInstance().startFeed();
        } else {
            IMLog.e("need initialize first");
        }
    }

    /**
     * Makes the same insertOrUpdateMessage call as updateMsg, so saving an existing message
     * overwrites it.
     */
    public static void saveMsg(TalkingMsgData talkingMsgData) {
        if (isInit) {
            DatabaseManager.getInstance().insertOrUpdateMessage(talkingMsgData);
        } else {
            IMLog.e("need initialize first");
        }
    }

    public static void saveMsgs(List<TalkingMsgData> msgDatas) {
        if (isInit) {
            DatabaseManager.getInstance().insertOrUpdateMessages(msgDatas);
        } else {
            IMLog.e("need initialize first");
        }
    }

    public static void updateMsg(TalkingMsgData talkingMsgData) {
        if (isInit) {
            DatabaseManager.getInstance().insertOrUpdateMessage(talkingMsgData);
        } else {
            IMLog.e("need initialize first");
        }
    }

    public static void deleteMsg(TalkingMsgData talkingMsgData) {
        if (isInit) {
            DatabaseManager.getInstance().deleteMessage(talkingMsgData);
        } else {
            IMLog.e("need initialize first");
        }
    }

    public static void deleteAllMsg() {
        if (isInit) {
            DatabaseManager.getInstance().deleteAllMessage();
        } else {
            IMLog.e("need initialize first");
        }
    }

    /**
     * Returns null when init has not run, as do the other query methods below.
     */
    public static TalkingMsgData queryMsg(String clientMsgId) {
        TalkingMsgData msgData = null;
        if (isInit) {
            msgData = DatabaseManager.getInstance().queryMessage(clientMsgId);
        } else {
            IMLog.e("need initialize first");
        }
        return msgData;
    }

    public static List<TalkingMsgData> queryAllMsg(String sceneId) {
        List<TalkingMsgData> msgDatas = null;
        if (isInit) {
            msgDatas = DatabaseManager.getInstance().queryAllMsg(sceneId);
        } else {
            IMLog.e("need initialize first");
        }
        return msgDatas;
    }

    /**
     * begin and limit go straight to DatabaseManager; this layer neither checks nor clamps them.
     */
    public static List<TalkingMsgData> queryAllMsg(String sceneId, long begin, int limit) {
        List<TalkingMsgData> msgDatas = null;
        if (isInit) {
            msgDatas = DatabaseManager.getInstance().queryAllMsg(sceneId, begin, limit);
        } else {
            IMLog.e("need initialize first");
        }
        return msgDatas;
    }

    public static List<TalkingMsgData> queryLastMsgByUserId(String sceneId, String userId) {
        List<TalkingMsgData> msgDatas = null;
        if (isInit) {
            msgDatas = DatabaseManager.getInstance().queryLastMsgByUserId(sceneId, userId);
        } else {
            IMLog.e("need initialize first");
        }
        return msgDatas;
    }

    public static List<TalkingMsgData> queryAllUnreadMsg(String sceneId, long begin) {
        List<TalkingMsgData> msgDatas = null;
        if (isInit) {
            msgDatas = DatabaseManager.getInstance().queryAllUnreadMsg(sceneId, begin);
        } else {
            IMLog.e("need initialize first");
        }
        return msgDatas;
    }

    public static void saveCount(TalkingCountData countData) {
        if (isInit) {
            DatabaseManager.getInstance().insertOrUpdateCount(countData);
        } else {
            IMLog.e("need initialize first");
        }
    }

    /**
     * Looks up the unread-count record for the given user id, or returns null before init.
     */
    public static TalkingCountData queryCount(String whereUseId) {
        TalkingCountData countData = null;
        if (isInit) {
            countData = DatabaseManager.getInstance().queryUnreadCount(whereUseId);
        } else {
            IMLog.e("need initialize first");
        }
        return countData;
    }

    /**
     * Not gated by isInit, so a receiver can be registered before init runs.
     */
    public static void setReceiver(OkIMReceiver okIMReceiver) {
        SocketManager.getInstance().setReceiver(okIMReceiver);
    }

    /**
     * Reports SocketManager's connection state directly, without checking isInit.
     */
    public static boolean isConnected() {
        return SocketManager.getInstance().isConnectToServer();
    }

    /**
     * With a null msgData nothing happens. Otherwise the message is saved first, and then the file
     * at its local path is posted with its metadata. The callback is given only to the request, so
     * on a failure before the post it is never called.
     */
    public static void sendFileMessage(String url, TalkingMsgData msgData, AbsCallback callback) {

        if (msgData != null) {
            saveMsg(msgData);

            try {
                File file = new File(msgData.getLocalPath());
                // A missing file is raised so that the catch below logs it; the message saved
                // above stays in the database.
                if (!file.exists()) throw new FileNotFoundException(file.getAbsolutePath());
                Map<String, String> map = new HashMap<>();
                // String fields pass through StringUtils.getNonNullValue, while numeric fields are
                // converted with String.valueOf.
                map.put("fromTel", StringUtils.getNonNullValue(msgData.getFromTel()));
                map.put("toTel", StringUtils.getNonNullValue(msgData.getToTel()));
                map.put("fromUID", StringUtils.getNonNullValue(msgData.getFromUID()));
                map.put("toUID", StringUtils.getNonNullValue(msgData.getToUID()));
                map.put("msgRead", String.valueOf(msgData.getMsgRead()));
                map.put("identity", String.valueOf(msgData.getIdentity()));
                map.put("virtualPhone", String.valueOf(msgData.getVirtualPhone()));
                map.put("msgId", StringUtils.getNonNullValue(msgData.getMsgId()));
                map.put("sceneId", StringUtils.getNonNullValue(msgData.getSceneId()));
                map.put("sceneType", StringUtils.getNonNullValue(msgData.getSceneType()));
                map.put("lon", String.valueOf(msgData.getLon()));
                map.put("lat", String.valueOf(msgData.getLat()));
                map.put("sAddress", StringUtils.getNonNullValue(msgData.getsAddress()));
                map.put("address", StringUtils.getNonNullValue(msgData.getAddress()));
                map.put("duration", StringUtils.getNonNullValue(msgData.getDuration()));
                map.put("msgType", String.valueOf(msgData.getMsgType()));
                map.put("serveType", String.valueOf(msgData.getServeType()));
                // The app's version code from the manifest is sent with every upload, which needs
                // application to be set by init.
                map.put("clientVersion", String.valueOf(ManifestMetaDataUtil.getVersionCode(application)));

                // The file name is used as both the multipart form key and the request tag.
                String fileKey = file.getName();
                PaxOk.post(url).isMultipart(true).params(map).params(fileKey, file)
                        .tag(fileKey).execute(callback);
            } catch (Exception e) {
                IMLog.e(e.getMessage(), e);
            }
        }
    }

    /**
     * The message is saved before sending, so it is stored locally even when the socket is not
     * connected.
     */
    public static void sendTextMessage(Context context, TalkingMsgData msgData) {
        saveMsg(msgData);
        sendTalkingMessage(context, msgData);
    }

    /**
     * Sends only while connected; otherwise it logs and the message is not queued. The command
     * code is taken from msgData, and the whole object is serialized to JSON as the body. sendMsg
     * then applies its own init check.
     */
    public static void sendTalkingMessage(Context context, TalkingMsgData msgData) {
        if (OkIM.isConnected()) {
            SendOrg sendOrg = new SendOrg(context);
            sendOrg.setCmdCode(msgData.getCmdId());
            sendOrg.setBody(GsonUtils.toJsonString(msgData));
            OkIM.sendMsg(sendOrg);
        } else {
            IMLog.e("Unconnected to the server");
        }
    }
}
