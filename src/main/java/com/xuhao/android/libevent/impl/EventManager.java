/*
 * Records analytics events in a local database and uploads them in one batch according to a sync
 * policy. onEvent stamps each event with the user fields set through the setters and stores it.
 * Under MAX_EVENT it then calls syncEventData, which starts an upload once the stored count
 * reaches mMaxEvent. Under LAUNCH, callers invoke syncEventData themselves, and every call
 * uploads. syncData posts device details plus all stored rows to a host read from shared
 * preferences, and deletes the sent rows after a successful response. The isSyncing flag lets only
 * one upload run at a time.
 */
package com.xuhao.android.libevent.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;
import cn.xuhao.android.lib.utils.URLCoderTool;

import com.google.gson.Gson;
import com.xuhao.android.libevent.bean.EventBean;
import com.xuhao.android.libevent.common.EventUtils;
import com.xuhao.android.libevent.db.DaoManager;
import com.xuhao.android.libevent.db.dao.EventBeanDao;
import com.xuhao.android.libevent.sdk.OkEventSyncPolicy;
import com.xuhao.android.libevent.sdk.OkEventType;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 事件触发管理类
 * 记录触发的事件
 * 并按上传策略上传
 */
public class EventManager {

    private Context mContext;
    //上传策略
    private OkEventSyncPolicy mSyncPolicy;
    /**
     * Upload threshold for the MAX_EVENT policy, compared against the total stored row count.
     */
    private long mMaxEvent;

    private DaoManager mDaoManager;
    private EventBeanDao mEventBeanDao;

    //用户手机号、用户渠道、用户指纹
    private String mPhone = "";
    private String mChannel = "";
    private String mFingerprint = "";
    private String mUserId = "";

    private OkHttpClient mClient;
    /**
     * Set under the instance lock in syncData and cleared on every exit path. Some of those paths
     * are the asynchronous callbacks on OkHttp's thread, hence volatile.
     */
    private volatile boolean isSyncing = false;

    public EventManager(Context context, OkEventSyncPolicy syncPolicy, long maxEvent){
        mContext = context;
        mSyncPolicy = syncPolicy;
        mMaxEvent = maxEvent;

        mDaoManager = DaoManager.getInstance(mContext);
        mEventBeanDao = mDaoManager.getSession().getEventBeanDao();

        // One client is reused for every upload, with connect, read and write each limited to 30
        // seconds.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .writeTimeout(30,TimeUnit.SECONDS)
                .build();
    }

    /**
     * Phone and user ID are copied into each event when it is created, so stored events keep the
     * values they were stamped with.
     */
    public void setPhone(String phone){
        L.i("EventManager","设置事件触发用户手机为:"+phone);
        mPhone = phone;
    }

    /**
     * Channel and fingerprint are read only when syncData builds the request. A change therefore
     * applies to every event in the next upload, older ones included.
     */
    public void setChannel(String channel){
        L.i("EventManager","设置事件触发渠道为:"+channel);
        mChannel = channel;
    }

    public void setFingerprint(String fingerprint){
        L.i("EventManager","设置事件触发指纹为:"+fingerprint);
        mFingerprint = fingerprint;
    }

    public void setUserId(String userId){
        L.i("EventManager","设置事件触发用户ID为:"+userId);
        mUserId = userId;
    }

    public void onEvent(@NonNull String eventTag,
                        @NonNull OkEventType eventType,
                        long durMills,
                        double longitude,
                        double latitude,
                        @Nullable String cityName,
                        @Nullable String coordinate,
                        @Nullable String jsonData){
        // Defaults the language to "zh".
        onEvent(eventTag, eventType, durMills, longitude, latitude, cityName, coordinate, jsonData, "zh");
    }

    public void onEvent(@NonNull String eventTag,
                        @NonNull OkEventType eventType,
                        long durMills,
                        double longitude,
                        double latitude,
                        @Nullable String cityName,
                        @Nullable String coordinate,
                        @Nullable String jsonData,
                        String lang){
        // Null city and coordinate are stored as empty strings, and an empty or null language also
        // falls back to "zh".
        if (cityName == null) {
            cityName = "";
        }
        if (coordinate == null) {
            coordinate = "";
        }
        if (TextUtils.isEmpty(lang)) {
            lang = "zh";
        }

        EventBean eventBean = new EventBean();
        eventBean.setEventTag(eventTag);
        eventBean.setEventType(eventType.name());
        eventBean.setEventCreateMills(System.currentTimeMillis());
        eventBean.setEventDurMills(durMills);
        eventBean.setEventJsonData(URLCoderTool.enCoder(jsonData));
        eventBean.setTriggerManPhone(mPhone);
        eventBean.setUserId(mUserId);
        eventBean.setLongitude(longitude);
        eventBean.setLatitude(latitude);
        eventBean.setCoordinate(coordinate);
        eventBean.setCityName(cityName);
        eventBean.setPageFunnel(ActivityStack.logStack());
        eventBean.setLang(lang);
        // The row is written before any upload is considered, so it survives if the upload fails
        // or never starts.
        mEventBeanDao.insertOrReplace(eventBean);
        L.i("EventManager","事件触发:"+eventBean.toString());
        // With MAX_EVENT each new event re-checks the count; with mMaxEvent 20, storing the
        // twentieth event triggers the upload. LAUNCH never uploads from here.
        if (mSyncPolicy == OkEventSyncPolicy.MAX_EVENT) {
            syncEventData();
        }
    }

    /**
     * 按上传策略判断是否上传：
     * 启动策略直接上传，最大条目数策略在条目数量满足条件时上传
     */
    public void syncEventData(){
        if (mSyncPolicy == OkEventSyncPolicy.LAUNCH) {
            //应用启动上传
            L.i("EventManager","应用启动上传统计信息策略");
            syncData();
        }else if(mSyncPolicy == OkEventSyncPolicy.MAX_EVENT){
            //应用最大条目数上传
            L.i("EventManager","应用最大条目数上传统计信息策略");
            List<EventBean> list = mEventBeanDao.queryBuilder().list();
            // An empty table under MAX_EVENT sends nothing, and any other policy value sends
            // nothing at all. With mMaxEvent at 0 or below, any non-empty table uploads.
            if (list != null && !list.isEmpty()) {
                if (list.size() >= mMaxEvent) {
                    syncData();
                }else {
                    //无需上传
                }
            }else {
                //无需上传
            }
        }else {
            //其他策略，不处理
        }
    }

    private void syncData(){
        // The check and the set happen together under the lock. A caller arriving while an upload
        // runs returns without sending, and its events stay stored for the next batch.
        synchronized (this) {
            if (isSyncing) {
                return;
            }
            isSyncing = true;
        }
        L.i("EventManager","开始上传统计信息");
        final FormBody.Builder builder = new FormBody.Builder();
        builder.add("app_version", EventUtils.getAppVersion(mContext));
        builder.add("app_code", EventUtils.getAPPCode(mContext));
        builder.add("install_id", EventUtils.getInstallId(mContext));
        builder.add("apprunid", EventUtils.getAppRunId(mContext));
        builder.add("serialno", PhoneInfoUtil.getDeviceSerialNumber());
        builder.add("c_time", "" + System.currentTimeMillis());
        builder.add("net_type", "" + EventUtils.getNetTypeString(mContext));
        builder.add("android_id", "" + PhoneInfoUtil.getAndroidId(mContext));
        builder.add("auid", "" + EventUtils.getAUID(mContext));
        builder.add("imei", "" + PhoneInfoUtil.getIMEI(mContext));
        builder.add("imsi", "" + PhoneInfoUtil.getIMSI(mContext));
        builder.add("wmac", "" + PhoneInfoUtil.getMacAddress());
        builder.add("channel",EventUtils.filterEmptyValue(mChannel));
        builder.add("deviceid",EventUtils.filterEmptyValue(mFingerprint));
        builder.add("os","Android");
        builder.add("os_version", "" + PhoneInfoUtil.getSysVer());
        builder.add("brand", "" + PhoneInfoUtil.getBrand());
        builder.add("xh", "" + PhoneInfoUtil.getModel());

        // Sends all stored events as one JSON array, or "[]" when there are none. Only the rows in
        // this same list are deleted on success.
        final List<EventBean> list = mEventBeanDao.queryBuilder().list();
        builder.add("event_list",getEventListString(list));

        // The upload URL comes from the "host" entry of the private "event" preferences file, not
        // from a constant.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("event",Context.MODE_PRIVATE);

        String host = sharedPreferences.getString("host","");
        if (TextUtils.isEmpty(host)) {
            L.e("EventManager","数据上报接口域名错误");
            // Clearing the flag here lets a later call try again once a host is stored; without it
            // every later sync would return early.
            isSyncing = false;
            return;
        }

        Request request = new Request.Builder()
                .url(host)
                .post(builder.build())
                .build();

        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e("EventManager","数据上报接口错误,失败条数:"+list.size()+" 原因:"+e.getMessage());
                isSyncing = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed or non-success response keeps the rows, so they go out again with the
                // next batch.
                if (response == null || !response.isSuccessful()) {
                    //上报失败，不做处理，等下次上报

                }else {
                    L.i("EventManager","数据上报成功,共:"+list.size()+"条");
                    //上报成功，删除数据
                    mEventBeanDao.deleteInTx(list);
                }
                // The body is never read, so it is closed in both branches to release the
                // connection.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
                isSyncing = false;
            }
        });
    }

    /**
     * A null or empty list yields "[]". Otherwise Gson writes each EventBean as an object in a
     * JSON array.
     */
    private String getEventListString(List<EventBean> eventBeanList){
        String result = "[]";
        if (eventBeanList != null && !eventBeanList.isEmpty()) {
            result = new Gson().toJson(eventBeanList);
        }
        return result;
    }

}
