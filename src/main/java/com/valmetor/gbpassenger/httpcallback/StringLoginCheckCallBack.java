/*
 * Turns an OkHttp response into an HttpJSONData carrying a status and the parsed JSON body, for
 * subclasses that handle the outcome. The status starts as the HTTP code and is replaced by the
 * body's returnCode once the body parses.
 */
package com.valmetor.gbpassenger.httpcallback;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.SafeJsonObject;

import com.valmetor.gbpassenger.data.HttpJSONData;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringLoginCheckCallBack extends CommonCallback<HttpJSONData> {

    public StringLoginCheckCallBack(Context context) {
        super(context);
    }

    @Override
    public HttpJSONData convertSuccess(Response response) throws Exception {
        HttpJSONData httpResult = new HttpJSONData();
        httpResult.setStatus(response.code());
        // On a non-successful HTTP reply the result keeps only the HTTP code and has no JSON.
        if (!response.isSuccessful()) {
            response.close();
        } else {
            try {
                String respStr = response.body().string();
                if (TextUtils.isEmpty(respStr)) {
                    // An empty body yields null instead of a result object.
                    httpResult = null;
                } else {
                    JSONObject json = new SafeJsonObject(respStr);
                    // A body without returnCode defaults to 1, so it is stored with status 1.
                    int returnCode = json.optInt("returnCode", 1);
                    switch (returnCode) {
                        case 0:
                            httpResult.setResult(json);
                            break;
                        case -100:
                            break;
                        default:
                            httpResult.setResult(json);
                            break;
                    }
                    // Example: HTTP 200 with {"returnCode":-100} ends with status -100 and that
                    // JSON as the result.
                    httpResult.setStatus(returnCode);
                    httpResult.setResult(json);
                    response.close();
                }
            } catch (IOException e) {
                // If reading or parsing fails, the result keeps only the HTTP status.
                e.printStackTrace();
                response.close();
            } catch (JSONException e) {
                e.printStackTrace();
                response.close();
            }
        }
        return httpResult;
    }
}
