/*
 * Fetches one scene's details over HTTP and reports the outcome to the view. getData posts the id
 * to the scene-details URL, and the JsonCallback result goes either to adapterData followed by
 * stopLoading, or to failLoading.
 */
package com.valmetor.gbpassenger.submitapply.scene;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.submitapply.data.SceneBean;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class ScenePresenter extends AbsPresenter<SceneContract.View> implements SceneContract.Presenter {
    public ScenePresenter(@NonNull SceneContract.View view) {
        super(view);
    }

    @Override
    public void getData(String sceneId) {
        HttpParams params = new HttpParams();
        params.put("sceneId", sceneId);
        PaxOk.post(RequestUrl.getSceneDetails()).params(params).execute(new JsonCallback<BaseResp<SceneBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<SceneBean> baseResp, Call call, Response response) {
                // Only code 1 with a non-null data body counts as success; a null response, any
                // other code or missing data all lead to failLoading.
                if (baseResp != null && baseResp.code == 1) {
                    if (baseResp.data == null) {
                        mView.failLoading();
                    } else {
                        mView.adapterData(baseResp.data);
                        mView.stopLoading();
                    }
                } else {
                    mView.failLoading();
                }
            }

            // Runs JsonCallback's own error handling first, then switches the screen to its failed
            // state so the reload button appears.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.failLoading();
            }
        });

    }
}
