/*
 * Presenter for the fare objection screen: it loads the list of common fee questions and submits
 * an objection. It reports everything through mView. Each method checks network connectivity first
 * and makes no request when the device is offline. The view's loading layout is driven from the
 * request callbacks, and the result code of a submission is passed straight to the view.
 */
package com.valmetor.gbpassenger.billquestion;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.billquestion.data.BillObjectionBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpBaseData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class BillObjectionPresenter extends AbsPresenter<BillObjectionContract.View> implements BillObjectionContract.Presenter {
    public BillObjectionPresenter(@NonNull BillObjectionContract.View mView) {
        super(mView);
    }

    // 请求常见问题数据
    public void getBillQuestions() {
        // Offline: the view's loading layout is marked failed, and no request is sent.
        if (!NetUtil.isNetworkConnected(getContext())) {
            mView.failLoadingLayout();
        } else {
            GetRequest mGetRequest = PaxOk.get(RequestUrl.getFeeQuestion());
            // The question category is fixed at oneLevelId "1".
            mGetRequest.params("oneLevelId", "1");
            mGetRequest.execute(new JsonCallback<BillObjectionBean>(getContext()) {
                @Override
                public void onSuccess(BillObjectionBean mBillObjectionBean, Call call, Response response) {
                    // A null body is ignored; the only change to the view is that onAfter stops
                    // loading.
                    if (mBillObjectionBean != null) {
                        mView.setBillQuestions(mBillObjectionBean);
                    }
                }

                @Override
                public void onAfter(BillObjectionBean billQuestionBean, Exception e) {
                    super.onAfter(billQuestionBean, e);
                    // Stopping in onAfter ends the loading state no matter what onSuccess did.
                    mView.stopLoadingLayout();
                }
            });
        }
    }

    //提交异议投诉
    public void postBillQuestions(String orderId, String content, String questionId) {
        // Offline submission only stops loading; no failure result reaches the view.
        if (!NetUtil.isNetworkConnected(getContext())) {
            mView.stopLoadingLayout();
        } else {
            PostRequest feePostRequest = PaxOk.post(RequestUrl.getPostFeeQuestion());
            feePostRequest.params("orderNo", orderId);
            feePostRequest.params("phone", Login.getPhone());
            // A null or empty reason is sent as an empty string.
            feePostRequest.params("reason", TextUtils.isEmpty(content) ? "" : content);
            feePostRequest.params("reasonId", questionId);
            // The reason type "1" and source "2" are fixed values for every submission.
            feePostRequest.params("reasonTypeId", "1");
            feePostRequest.params("source", "2");
            feePostRequest.params("version", PaxAppUtils.getAppVersion(mView.getContext()));
            feePostRequest.params("token", Login.getToken());
            feePostRequest.execute(new JsonCallback<HttpBaseData>(getContext()) {
                @Override
                public void onBefore(BaseRequest request) {
                    // The loading layout appears as the request begins, before any response
                    // arrives.
                    mView.startLoadingLayout();
                }

                @Override
                public void onSuccess(HttpBaseData mHttpBaseData, Call call, Response response) {
                    mView.stopLoadingLayout();
                    if (mHttpBaseData != null) {
                        int code = mHttpBaseData.code;
                        // The raw server code is handed to the view, which decides what counts as
                        // success.
                        mView.dealBillQuestion(code);
                    }
                }

                @Override
                public void onAfter(HttpBaseData billObjectionBean, Exception e) {
                    super.onAfter(billObjectionBean, e);
                    mView.stopLoadingLayout();
                }
            });
        }
    }
}
