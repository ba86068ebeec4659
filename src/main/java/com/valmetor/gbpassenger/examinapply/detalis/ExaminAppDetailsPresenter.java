/*
 * Requests the details of one approval and routes the reply to the ExaminDetailsContract view.
 * getListData builds the form parameters and posts them to the approval details URL. In the JSON
 * callback it picks a reaction from the response code: only code 1 hands the data to the view's
 * adapterData, and the other codes end in a toast. The presenter keeps no state of its own beyond
 * the view passed to its constructor.
 */
package com.valmetor.gbpassenger.examinapply.detalis;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class ExaminAppDetailsPresenter extends AbsPresenter<ExaminDetailsContract.View> implements ExaminDetailsContract.Presenter {

    public ExaminAppDetailsPresenter(@NonNull ExaminDetailsContract.View view) {
        super(view);
    }

    @Override
    public void getListData(String approvalId) {
        HttpParams params = new HttpParams();
        // approvalId is sent only when it is non-empty, so a null or empty id produces a request
        // with no parameters.
        if (!TextUtils.isEmpty(approvalId)) {
            params.put("approvalId", approvalId);
        }
        PaxOk.<BaseResp<ExaminAppDetailsBean>>post(RequestUrl.getExminAppDetails())
                .params(params)
                .execute(new JsonCallback<BaseResp<ExaminAppDetailsBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ExaminAppDetailsBean> mBean, Call call, Response response) {
                        super.onSuccess(mBean, call, response);
                        if (mBean != null) {
                            // Code 1 is the only case that reaches the view with data. Code 0 ends
                            // the loading state and shows the server's msg, or the translated code
                            // text when msg is empty. Any other code shows only the translated
                            // text.
                            switch (mBean.code) {
                                case 0:
                                    mView.stopLoading();
                                    if (!TextUtils.isEmpty(mBean.msg)) {
                                        showToast(mBean.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    }
                                    break;
                                case 1:
                                    mView.adapterData(mBean.data);
                                    break;
                                default:
                                    showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
}
