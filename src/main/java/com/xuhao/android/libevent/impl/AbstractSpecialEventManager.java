/*
 * Builds and posts one-off tracking reports for special events. A subclass fixes the bean type and
 * the endpoint path. createParams gathers bean fields plus app and device details into form
 * parameters, and requestAppDataLogin sends them by POST to the gateway chosen by Debug.isDebug.
 * Both shown subclasses override createParams by calling this version first and then adding their
 * own keys, so the common fields appear in every report they send. Nothing is stored or retried.
 */
package com.xuhao.android.libevent.impl;

import android.content.Context;

import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;
import cn.xuhao.android.lib.utils.URLCoderTool;

import com.google.gson.Gson;
import com.xuhao.android.libevent.bean.SpecialEventBean;
import com.xuhao.android.libevent.common.EventUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.model.HttpParams;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 特殊事件上报
 */
public abstract class AbstractSpecialEventManager<T extends SpecialEventBean>{

    /**
     * Reached through requestAppDataLogin, so a subclass override runs in its place. ctime and
     * stime each read the clock separately and can differ by a few milliseconds.
     */
    public HttpParams createParams(Context c,T bean){
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", bean.phone);
        httpParams.put("uid", bean.uid);
        httpParams.put("property", getProperty(bean.property));
        httpParams.put("city", bean.city);
        httpParams.put("deviceid", bean.deviceId);
        httpParams.put("lat", bean.lat);
        httpParams.put("lot", bean.lot);
        httpParams.put("app_version", EventUtils.getAppVersion(c));
        httpParams.put("apprunid", EventUtils.getAppRunId(c));
        httpParams.put("ctime", ""+System.currentTimeMillis());
        httpParams.put("nt", ""+ EventUtils.getNetTypeString(c));
        httpParams.put("os","Android");
        httpParams.put("os_version",""+ PhoneInfoUtil.getSysVer());
        httpParams.put("platform",0);
        httpParams.put("r",EventUtils.getRandom());
        httpParams.put("android_id",""+PhoneInfoUtil.getAndroidId(c));
        httpParams.put("auid",EventUtils.getAUID(c));
        httpParams.put("idfa","");
        httpParams.put("imei",""+PhoneInfoUtil.getIMEI(c));
        httpParams.put("imsi",""+PhoneInfoUtil.getIMSI(c));
        httpParams.put("install_id",EventUtils.getInstallId(c));
        httpParams.put("wmac",""+PhoneInfoUtil.getMacAddress());
        httpParams.put("pcode",bean.pcode);
        httpParams.put("serialno",PhoneInfoUtil.getDeviceSerialNumber());
        httpParams.put("stime",""+System.currentTimeMillis());
        httpParams.put("app_code",EventUtils.getAPPCode(c));
        return httpParams;
    }

    /**
     * A null map becomes the literal "{}". Otherwise Gson serialises it; a map holding key "from"
     * with value "home" gives {"from":"home"}. Either way the text is URL-encoded before it goes
     * into the form.
     */
    private String getProperty(HashMap<String,String> hashMap){
        String property = "{}";
        if (hashMap != null) {
            property = new Gson().toJson(hashMap);
        }
        return URLCoderTool.enCoder(property);
    }

    public abstract String getChildUrl();

    public void requestAppDataLogin(Context c,T bean){
        HttpParams params = createParams(c,bean);
        // The generic type is Object and convertSuccess returns null, so no response body is
        // parsed and onSuccess has nothing to act on.
        PaxOk.<Object>post(getUrl())
                .params(params)
                .execute(new AbsCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj, Call call, Response response) {
                        return;
                    }

                    @Override
                    public Object convertSuccess(Response response) throws Exception {
                        return null;
                    }
                });
    }

    private String getUrl(){
        String url = "";
        if (Debug.isDebug) {
            url = "http://test-gateway.example:18113";
        }else {
            url = "https://gateway.example";
        }
        // The child path is appended as is, so it must start with a slash, as both subclasses'
        // paths do.
        return url+getChildUrl();
    }
}
