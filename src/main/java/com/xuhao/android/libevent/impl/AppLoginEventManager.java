/*
 * Sends the login report. The single shared instance adds login status, start type, usage time,
 * device brand and model to the common parameters, then posts them to the appDataLogin path.
 */
package com.xuhao.android.libevent.impl;

import android.content.Context;

import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.xuhao.android.libevent.bean.AppLoginEventBean;
import com.xuhao.android.libevent.common.EventUtils;
import com.galvalin.network.model.HttpParams;

public class AppLoginEventManager extends AbstractSpecialEventManager<AppLoginEventBean> {

    private static AppLoginEventManager mAppLoginEventManager;
    private AppLoginEventManager(){}

    /**
     * The instance is created on the first call. The second null check inside the class lock stops
     * two threads that both saw null from each building an instance.
     */
    public static AppLoginEventManager getInstance(){
        if (mAppLoginEventManager == null) {
            synchronized (AppLoginEventManager.class){
                if (mAppLoginEventManager == null) {
                    mAppLoginEventManager = new AppLoginEventManager();
                }
            }
        }
        return mAppLoginEventManager;
    }

    @Override
    public HttpParams createParams(Context c, AppLoginEventBean bean) {
        HttpParams httpParams = super.createParams(c, bean);
        httpParams.put("status", bean.status);
        httpParams.put("start_type", bean.start_type);
        // EventUtils.getUseTime derives the usage time from the context and the bean's status, so
        // status must be set on the bean before sending.
        httpParams.put("usetime", EventUtils.getUseTime(c, bean.status));
        httpParams.put("brand", PhoneInfoUtil.getBrand());
        httpParams.put("model", PhoneInfoUtil.getModel());
        httpParams.put("ref", "1001");
        return httpParams;
    }

    @Override
    public String getChildUrl() {
        return "/gw-track-passenger/appDataLogin";
    }
}
