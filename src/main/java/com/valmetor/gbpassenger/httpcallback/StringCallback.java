/*
 * Turns a response into HttpJSONData that keeps the parsed JSON object along with its returnCode,
 * code and msg fields, on top of CommonCallback's request setup. A code of 10001 in the body posts
 * a ForceOffline event.
 */
package com.valmetor.gbpassenger.httpcallback;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.SafeJsonObject;

import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.galvalin.network.request.BaseRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * desc ：返回的json数据
 */
@SuppressWarnings("unchecked")
public abstract class StringCallback extends CommonCallback<HttpJSONData> {
    public StringCallback(Context context) {
        super(context);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    @Override
    public HttpJSONData convertSuccess(Response response) throws Exception {
        HttpJSONData resultData = new HttpJSONData();
        // The HTTP status is stored first, so a failed call or a read or parse error still returns
        // an object carrying it, with no code or msg set.
        resultData.setStatus(response.code());
        if (!response.isSuccessful()) {
            response.close();
        } else {
            try {
                String json = response.body().string();
                if (TextUtils.isEmpty(json)) {
                    // An empty body yields null rather than an object.
                    resultData = null;
                } else {
                    SafeJsonObject jsonObject = new SafeJsonObject(json);
                    // returnCode replaces the HTTP status and defaults to 1 when absent, code
                    // defaults to -1 and msg to empty, so a body of {"code":0} gives status 1,
                    // code 0 and an empty msg.
                    int status = jsonObject.optInt("returnCode", 1);
                    int code = jsonObject.optInt("code", -1);
                    String msg = jsonObject.optString("msg", "");
                    //业务处理
                    resultData.setStatus(status);
                    resultData.setCode(code);
                    resultData.setMsg(msg);
                    resultData.setResult(jsonObject);
                    response.close();
                    //10001 表示被强制下线
                    if (code == 10001) {
                        EventBus.getDefault().post(new ForceOffline());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                response.close();
            } catch (JSONException e) {
                e.printStackTrace();
                response.close();
            }
        }
        return resultData;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }


}
