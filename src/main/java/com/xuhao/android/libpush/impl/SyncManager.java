/*
 * Reports device registration and message delivery status to a push backend over HTTP, through one
 * shared OkHttpClient. getInstance creates the singleton lazily from the first Context it
 * receives. syncHqPushDeviceInfo posts device details. syncPushMessageUpload posts one message
 * with an action the caller chooses, while the no-argument syncPushMessageStatus posts every
 * stored PushInfo row and deletes those the server accepts. Both message paths go through the
 * private syncPushMessageStatus, which builds the form, enqueues the call and hands the Response
 * to a SyncMsgCallback. Every request is asynchronous, and its outcome reaches only the logs and
 * the local database.
 */
package com.xuhao.android.libpush.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xuhao.android.libpush.db.DaoManager;
import com.xuhao.android.libpush.db.dao.PushInfoDao;
import com.xuhao.android.libpush.entity.PushInfo;
import com.galvalin.network.interceptor.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 消息同步</br>
 * 单例模式
 */
public class SyncManager {
    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static SyncManager INSTANCE = null;
    /**
     * Kept for the singleton's lifetime; used for the device id, the version name and database
     * access.
     */
    private Context mContext;
    private OkHttpClient mOkHttpClient = null;


    /**
     * Debug builds add body-level request logging and Stetho network inspection; every build uses
     * 20-second connect, read and write timeouts.
     */
    private SyncManager(Context context) {
        mContext = context;
        //初始化okhttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (Debug.isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor("PaxOK");
            logging.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            logging.setColorLevel(Level.INFO);
            builder.addInterceptor(logging);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        //设置超时时间
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        //构建
        mOkHttpClient = builder.build();
    }

    /**
     * Double-checked locking creates at most one instance. Only the first caller's context is
     * stored, and the context argument of later calls is ignored.
     */
    public static SyncManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (SyncManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SyncManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 同步设备信息
     */
    public void syncHqPushDeviceInfo(String deviceToken, int channel, int loginStatus) {
        L.i("SyncManager","开始同步设备信息");
        // An empty token falls back to the stored one, while a non-empty token is saved for later
        // calls, so a repeated sync can pass null.
        if (TextUtils.isEmpty(deviceToken)) deviceToken = PushConst.getPushToken();
        else PushConst.setPushToken(deviceToken);
        String imei = PhoneInfoUtil.getDeviceId(mContext);
        L.e("syncPushDevice", "deviceToken=" + deviceToken + "--deviceId=" + imei);
        // Without both a token and a device id, nothing is sent and nothing is logged beyond the
        // line above.
        if (!TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(imei)) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("mobile", PushConst.getPhone());
            builder.add("imei", imei);
            builder.add("deviceType", "2");
            // channel and loginStatus are sent as decimal strings, for example channel 3 becomes
            // "3".
            builder.add("pushType", channel + "");
            builder.add("appVersion", ManifestMetaDataUtil.getVersionName(mContext));
            builder.add("phoneSystemVersion", PhoneInfoUtil.getSysVer());
            builder.add("clientId", "" + deviceToken);
            builder.add("phoneModel", PhoneInfoUtil.getBrand() + PhoneInfoUtil.getModel());
            builder.add("uid", PushConst.getUID());
            builder.add("appCode", PushConst.getPushAppCode());
            builder.add("deviceId", imei);
            builder.add("loginStatus", loginStatus + "");
            //构建url
            String host = PushConst.getHost();
            // Joins the host and the path with exactly one slash: "api" and "api/" both become
            // "api/v1/passenger/push/addDeviceInfo".
            if (host.endsWith("/")) host = host + "v1/passenger/push/addDeviceInfo";
            else host = host + "/v1/passenger/push/addDeviceInfo";

            Request request = new Request.Builder()
                    .url(host)
                    .post(builder.build())
                    .build();
            // enqueue returns at once, and the result only reaches the log.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //运行子线程,不需要处理线程切换
                    L.e("SyncManager","设备信息同步失败,网络失败:"+e.getMessage());
                }

            @Override
            public void onResponse (Call call, Response response) throws IOException {
                //运行在子线程
                if (response != null && response.isSuccessful()) {
                    // Reading the body with string() also closes the response, so this branch
                    // needs no explicit close.
                    String stringJSON = response.body().string();
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(stringJSON).getAsJsonObject();
                        // A "code" of 1 means success. A missing "code" or "errorMessage" field
                        // throws and is logged by the catch below.
                        if (jsonObject.get("code").getAsInt() == 1) {
                            L.i("SyncManager","设备信息同步成功");
                        } else {
                            String errorMsg = jsonObject.get("errorMessage").getAsString();
                            L.e("SyncManager","设备信息同步失败:" + errorMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("SyncManager","设备信息同步失败,业务异常:"+e.getMessage());
                    }
                } else if (response != null) {
                    L.e("SyncManager","设备信息同步失败,接口异常,http state code"+response.code());
                    // Failed HTTP responses are closed here because their bodies are never read.
                    response.close();
                } else {
                    L.e("SyncManager","设备信息同步失败,接口异常,response null");
                }
            }
        });
    }

}

/**
 * 不同步设备信息
 */

public void syncPushDeviceInfo(String deviceToken, int channel) {

    }

    /**
     * 同步消息上传结果
     */
    public void syncPushMessageUpload(PushInfo pushInfo, String action) {
        // A null pushInfo sends nothing.
        if (pushInfo != null) {
            L.i("SyncManager", "开始同步消息" + action);
            syncPushMessageStatus(action, new SyncMsgCallback() {
                @Override
                public void onSuccess(Response response) {
                    L.i("SyncManager", "同步消息成功");
                    // The body is not read here, so the response has to be closed to release the
                    // connection.
                    response.close();
                }

                @Override
                public void onError(Response response) {
                    L.e("SyncManager", "同步消息失败");
                    // A null response means the network call itself failed.
                    if (response != null) response.close();
                }

            }, pushInfo);
        }
    }

    /**
     * 同步消息到达结果
     */
    public void syncPushMessageStatus() {
        // Reads every stored PushInfo row; the whole list is sent in one request.
        PushInfoDao dao = DaoManager.getInstance(mContext).getSession().getPushInfoDao();
        final List<PushInfo> list = dao.queryBuilder().list();
        // An empty table sends no request.
        if (list != null && list.isEmpty() == false) {
            L.i("SyncManager", "开始同步消息到达");
            syncPushMessageStatus("2", new SyncMsgCallback() {
                @Override
                public void onSuccess(Response response) {
                    try {
                        // Reading the body closes the response, so this callback has no separate
                        // close.
                        String stringJSON = response.body().string();
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(stringJSON).getAsJsonObject();
                        // Status 1 means every sent message was accepted, so all sent messages
                        // are deleted.
                        if (jsonObject.get("status").getAsInt() == 1) {
                            L.i("SyncManager", "同步消息到达成功");
                            // Deletes exactly the rows read before sending; rows stored after the
                            // query stay for the next sync.
                            dao.deleteInTx(list);
                        } else {
                            String errorMsg = jsonObject.get("errorMessage").getAsString();
                            L.e("SyncManager", "同步消息到达部分失败" + errorMsg);
                            // msgList holds the messages the server rejected. If the status is not
                            // 1 and this list is empty or absent, nothing is deleted.
                            JsonArray asJsonArray = jsonObject.get("msgList").getAsJsonArray();
                            if (asJsonArray != null && asJsonArray.size() > 0) {

                                Gson gson = new Gson();
                                List<PushInfo> failList =
                                        gson.fromJson(asJsonArray,
                                                new TypeToken<List<PushInfo>>() {
                                                }.getType());
                                // 只删除同步成功的消息,失败的保留
                                list.removeAll(failList);
                                // removeAll matches by PushInfo.equals against the deserialized
                                // copies, so which rows survive depends on that equality. Example:
                                // three messages sent and one returned as failed leaves two, and
                                // those two are deleted.
                                dao.deleteInTx(list);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure deletes nothing, so every row is sent again on the next
                        // sync.
                        e.printStackTrace();
                        L.e("SyncManager","同步消息到达失败,业务异常"+e.getMessage());
                    }
                }

                @Override
                public void onError(Response response) {
                    if (response != null) {
                        L.e("SyncManager","同步消息到达失败,接口异常,http state code"+response.code());
                        response.close();
                    } else {
                        L.e("SyncManager","同步消息到达失败,网络失败");
                    }

                }
            }, list.toArray(new PushInfo[]{}));
        }
    }

    /**
     * 同步消息
     */
    private void syncPushMessageStatus(String action, final SyncMsgCallback callback, PushInfo... pushInfos) {
        // No messages means no request and no callback.
        if (pushInfos == null || pushInfos.length == 0) return;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("action", action);
        builder.add("uid", PushConst.getUID());
        builder.add("appCode", PushConst.getPushAppCode());
        // The messages travel as one form field holding a JSON array made by Gson.
        builder.add("msgList", new Gson().toJson(pushInfos));
        String host = PushConst.getHost();
        // Same single-slash join as the device sync, for example "api/" becomes
        // "api/v1/passenger/push/syncMessageStatus".
        host = host + (host.endsWith("/") ? "" : "/") + "v1/passenger/push/syncMessageStatus";
        Request request = new Request.Builder().url(host).post(builder.build()).build();
        // Both callbacks run on an OkHttp worker thread; a failed call reports a null response.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only 2xx codes reach onSuccess; the callback owns the response either way and
                // must read or close it.
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }


        /**
         * onSuccess receives a 2xx response, and onError receives a non-2xx response or null after
         * an I/O failure. Implementations must close any non-null response they get.
         */
        private interface SyncMsgCallback
        {
            void onSuccess(Response httpResponse);

            void onError(Response httpResponse);
        }
}
