/*
 * Sends an order number and an apply reason as a POST to the second-submit endpoint and reports
 * the outcome to the view. A progress dialog is opened before the request and closed in the
 * callback's onAfter. A response code of 1 calls the view's submitSuccess. Any other code, and any
 * request error, only shows a toast.
 */
package com.valmetor.gbpassenger.mytrip.normal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class SecondApplyPresenter extends AbsPresenter<SecondApplyContract.View> implements SecondApplyContract.Presenter {

    public SecondApplyPresenter(@NonNull SecondApplyContract.View view) {
        super(view);
    }


    @Override
    public void submit(String orderNo, String applyReason) {
        // The dialog opened here is closed only in onAfter below, so a new callback that skips
        // super or onAfter handling should still close it.
        showPDialog();
        HttpParams params = new HttpParams();
        params.put("orderNo", orderNo);
        params.put("applyReason", applyReason);
        PostRequest<BaseResp<String>> postRequest = PaxOk.post(RequestUrl.secondSubmit());
        postRequest.params(params).execute(new JsonCallback<BaseResp<String>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<String> stringBaseResp, Call call, Response response) {
                // Only code 1 counts as success; any other code shows the server's msg, or the
                // fallback string when msg is null or empty.
                if (stringBaseResp.code == 1) {
                    mView.submitSuccess();
                } else {
                    if (!TextUtils.isEmpty(stringBaseResp.msg)) {
                        showToast(stringBaseResp.msg);
                    } else {
                        showToast(R.string.intl_pay_no_data);
                    }

                }
            }

            @Override
            public void onAfter(BaseResp<String> stringBaseResp, Exception e) {
                super.onAfter(stringBaseResp, e);
                closePDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A transport error shows the same fallback toast as a failed response with no
                // message, so the user cannot tell the two apart.
                super.onError(call, response, e);
                showToast(R.string.intl_pay_no_data);
            }
        });
    }
}
