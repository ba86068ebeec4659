/*
 * Parses a JSON response into the type given as this callback's type argument, on top of
 * CommonCallback's request setup. It also posts a ForceOffline event when the parsed result is a
 * BaseResp carrying code 10001.
 */
package com.valmetor.gbpassenger.httpcallback;

import android.content.Context;

import cn.xuhao.android.lib.utils.JsonUtils;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * desc ：返回的json数据
 */

public abstract class JsonCallback<T> extends CommonCallback<T> {

    public JsonCallback(Context context) {
        super(context);
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        T t = null;
        try {
            // The type comes from the generic superclass, so the callback must be a subclass with
            // a concrete argument: new JsonCallback<BaseResp<ExaminAppDetailsBean>>(ctx){...}
            // yields BaseResp<ExaminAppDetailsBean> as the target type.
            Type genType = getClass().getGenericSuperclass();
            if (genType == null && !(genType instanceof ParameterizedType)) {
                return null;
            }
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            t = Convert.fromJson(response.body().charStream(), type);
            response.close();
        } catch (Exception e) {
            new Exception(JsonUtils.jsonErrorHandle(response.body().string(), e)).printStackTrace();
            response.close();
        }
        // A failed parse leaves t null, so null is returned and no event is posted.
        if (t != null) {
            if (t instanceof BaseResp) {
                BaseResp baseResp = (BaseResp) t;
                //10001 表示被强制下线
                if (baseResp.code == 10001) {
                    EventBus.getDefault().post(new ForceOffline());
                }
            }
        }
        return t;
    }
}
