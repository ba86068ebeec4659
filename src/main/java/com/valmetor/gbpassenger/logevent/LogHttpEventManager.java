/*
 * Stores logged HTTP events in a database table and uploads them in batches to a report URL. The
 * single shared instance is created either by initLogReportManager, which also starts an upload at
 * once, or lazily by getInstance with the MAX_EVENT policy. Each setLogHttpData call stamps the
 * current phone and customer id on the bean and saves it. Under MAX_EVENT it then checks whether
 * the stored count has reached the limit. syncData posts all stored rows, deletes them only when
 * the server answers code 1, and uses isSyncing to keep one upload in flight.
 */
package com.valmetor.gbpassenger.logevent;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.L;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.LogEventBeanDao;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LogHttpEventManager {

    public static int DEFAULT_LOG_MAX_COUNT = 20;
    /**
     * Set inside a synchronized block in syncData and cleared in both upload callbacks. While it
     * is true, further sync requests return at once.
     */
    private volatile boolean isSyncing = false;
    private Context mContext;
    private String mPhone = "";
    private String mCustomerId = "";
    private LogHttpEventSyncPolicy mSyncPolicy;
    /**
     * Compared with >=, so with a limit of 20 the twentieth stored row triggers an upload.
     */
    private long mMaxEvent; //最大存储事件数
    private LogEventBeanDao mLogEventBeanDao;
    private static LogHttpEventManager instance;

    private LogHttpEventManager(Context context, LogHttpEventSyncPolicy policy, long maxEvent) {
        mContext = context;
        mSyncPolicy = policy;
        mMaxEvent = maxEvent;
        mLogEventBeanDao = GreenDaoManager.getInstance().getSession().getLogEventBeanDao();
    }

    /**
     * Only the first call takes effect. If getInstance ran earlier, the policy and limit given
     * here are ignored.
     */
    public static void initLogReportManager(Context context, LogHttpEventSyncPolicy policy, long maxEvent) {
        if (instance == null) {
            instance = new LogHttpEventManager(context, policy, maxEvent);
            instance.syncData();
        }

    }

    /**
     * Falls back to MAX_EVENT with a limit of DEFAULT_LOG_MAX_COUNT (20) when initLogReportManager
     * has not run.
     */
    public static LogHttpEventManager getInstance() {
        if (instance == null) {
            instance = new LogHttpEventManager(PaxApplication.APP, LogHttpEventSyncPolicy.MAX_EVENT, DEFAULT_LOG_MAX_COUNT);
        }
        return instance;
    }

    /**
     * Applies only to events saved after this call; stored rows keep the values they were saved
     * with.
     */
    public void setPhone(String mPhone) {
        this.mPhone = mPhone == null ? "" : mPhone;
    }

    public void setCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId == null ? "" : mCustomerId;
    }

    /**
     * 记录一条http事件并按策略检查是否上报
     */
    public void setLogHttpData(@NonNull String requestUrl, @NonNull String requestHead,
                               String requestTime, String requestBody, String responseData) {
        LogEventBean logEventBean = new LogEventBean();
        logEventBean.setRequestUrl(requestUrl);
        logEventBean.setType(1);
        logEventBean.setRequestHead(requestHead);
        logEventBean.setRequestBody(requestBody);
        logEventBean.setResponseData(responseData);
        logEventBean.setRequestTime(requestTime);
        logEventBean.setResponseTime(System.currentTimeMillis() + "");
        logEventBean.setUserId(mCustomerId);
        logEventBean.setUserPhone(mPhone);
        mLogEventBeanDao.insertOrReplace(logEventBean);
        L.i("LogHttpEventManager", "事件触发:" + logEventBean.toString());
        if (mSyncPolicy == LogHttpEventSyncPolicy.MAX_EVENT) {
            syncEventData();
        }

    }

    /**
     * Overwrites any userId, userPhone and type already on the bean. Under LAUNCH no upload starts
     * here: stored rows wait for an explicit syncEventData or initLogReportManager call.
     */
    public void setLogHttpData(@NonNull LogEventBean logEventBean) {
        if (logEventBean != null) {
            logEventBean.setUserId(mCustomerId);
            logEventBean.setUserPhone(mPhone);
            logEventBean.setType(1);
            mLogEventBeanDao.insertOrReplace(logEventBean);
            L.i("LogHttpEventManager", "事件触发:" + logEventBean.toString());
            if (mSyncPolicy == LogHttpEventSyncPolicy.MAX_EVENT) {
                syncEventData();
            }

        }

    }

    /**
     * Under LAUNCH, uploads whatever is stored regardless of count. Under MAX_EVENT with a limit
     * of 20, 19 rows do nothing, while 20 or more start syncData.
     */
    public void syncEventData() {
        if (mSyncPolicy == LogHttpEventSyncPolicy.LAUNCH) {
            L.i("LogHttpEventManager", "应用启动上传统计信息策略");
            syncData();
        } else if (mSyncPolicy == LogHttpEventSyncPolicy.MAX_EVENT) {
            L.i("LogHttpEventManager", "应用最大条目数上传统计信息策略");
            List<LogEventBean> eventBeanList = mLogEventBeanDao.queryBuilder().list();
            if (eventBeanList != null && !eventBeanList.isEmpty()) {
                if (eventBeanList.size() >= mMaxEvent) {
                    syncData();
                }
            }
        }

    }

    /**
     * Returns "[]" for a null or empty list; otherwise returns the Gson JSON array of the beans.
     */
    private String getEventListString(List<LogEventBean> eventList) {
        String result = "[]";
        if (eventList != null && !eventList.isEmpty()) {
            result = new Gson().toJson(eventList);
        }
        return result;
    }

    /**
     * The row list is read once, here. The success callback deletes exactly these beans, so events
     * inserted during the upload stay for the next batch.
     */
    private void syncData() {
        synchronized (this) {
            if (isSyncing) return;
            isSyncing = true;
        }
        List<LogEventBean> eventBeanList = mLogEventBeanDao.queryBuilder().list();
        PostRequest request = PaxOk.post(RequestUrl.getLogReportHttpUrl())
                .params("token", Login.getToken())
                .params("reportList", getEventListString(eventBeanList));
        request.execute(new StringCallback(mContext) {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                L.e("EventManager", "数据上报错误,失败条数:" + eventBeanList.size() + " 原因:" + e.getMessage());
                // The rows stay in the database after an error, so the next sync sends them again.
                eventBeanList.clear();
                isSyncing = false;
            }

            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                if (httpJSONData != null) {
                    int code = httpJSONData.getCode();
                    // Any code other than 1 keeps the rows for a later upload but still releases
                    // the flag.
                    switch (code) {
                        case 1:
                            mLogEventBeanDao.deleteInTx(eventBeanList);
                            break;

                    }
                }
                isSyncing = false;
            }
        });
    }

}
