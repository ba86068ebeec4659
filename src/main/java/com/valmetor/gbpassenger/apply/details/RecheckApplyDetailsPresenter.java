/*
 * Fetches recheck application details by posting the id to the recheck detail URL, and turns the
 * reply into view calls. `onBefore` puts the view into its loading state. A reply with code 1 and
 * non-null data stops loading and is handed to `showTripData`. Any other reply marks the load
 * failed and shows a toast, and transport errors also mark it failed, so the view always leaves
 * its loading state.
 */
package com.valmetor.gbpassenger.apply.details;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RecheckApplyDetailsPresenter extends AbsPresenter<RecheckApplyDetailsContract.DetailsView> implements RecheckApplyDetailsContract.Presenter {

    public RecheckApplyDetailsPresenter(@NonNull RecheckApplyDetailsContract.DetailsView view) {
        super(view);
    }

    @Override
    public void getTripData(String id) {
        HttpParams params = new HttpParams();
        // A null or empty id sends the request with no "applyId" parameter.
        if (!TextUtils.isEmpty(id)) {
            params.put("applyId", id);
        }
        PaxOk.post(RequestUrl.getRecheckDetail())
                .params(params)
                .execute(new JsonCallback<BaseResp<RecheckExamineAppDetailsBean>>(getContext()) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.startLoading();
                    }

                    @Override
                    public void onSuccess(BaseResp<RecheckExamineAppDetailsBean> mBean, Call call, Response response) {
                        // Both conditions are needed: code 1 with null data still counts as a
                        // failure.
                        if (mBean.code == 1 && mBean.data != null) {
                            mView.stopLoading();
                            mView.showTripData(mBean.data);
                        } else {
                            mView.failLoading();
                            // The toast prefers the server message. When that is empty, the code
                            // is translated instead; code 0 with no msg, for example, shows
                            // `ErrorCodeTranslation.getErrorMsg(0)`.
                            if (!TextUtils.isEmpty(mBean.msg)) {
                                showToast(mBean.msg);
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling runs first, then the view is moved
                        // out of its loading state.
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }

}
