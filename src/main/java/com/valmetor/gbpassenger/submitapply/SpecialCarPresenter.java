/*
 * Sends the car-application screen's four requests and turns each server reply code into calls on
 * the view. getData and getResetData load the form, from a scene or from an earlier application,
 * and handle replies the same way: code 1 stops loading and passes the data on, code 10008 goes to
 * noSceneError, and every other code fails loading with a toast. getBasePrice delivers car groups,
 * or only a toast when there are none. submit copies the SubmitDataBean into request parameters
 * and shows a progress dialog while the request runs. Each request runs asynchronously through
 * JsonCallback, so the view is updated later in its callbacks.
 */
package com.valmetor.gbpassenger.submitapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.submitapply.data.BasePriceBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专车
 *
 */

public class SpecialCarPresenter extends AbsPresenter<SpecialCarContract.View> implements SpecialCarContract.Presenter {

    public SpecialCarPresenter(@NonNull SpecialCarContract.View view) {
        super(view);
    }

    @Override
    public void getData(final String sceneId) {
        HttpParams httpParams = new HttpParams();
        // templateId is always sent as "8", while sceneId is added only when it is non-empty, so a
        // null or empty id is left out of the request.
        httpParams.put("templateId", "8");
        if (!TextUtils.isEmpty(sceneId)) {
            httpParams.put("sceneId", sceneId);
        }

        PostRequest request = PaxOk.post(RequestUrl.getUseCarApplyDetails()).params(httpParams);
        request.execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {

            @Override
            public void onSuccess(BaseResp<UserSubmitShowBean> mResponse, Call call, Response response) {
                // Code 1 means success. Code 0 shows the server message, or the translated code
                // when the message is empty. Code 10008 hands the raw message to noSceneError. Any
                // other code shows a toast and calls failLoading.
                switch (mResponse.code) {
                    case 0:
                        mView.failLoading();
                        if (!TextUtils.isEmpty(mResponse.msg)) {
                            showToast(mResponse.msg);
                        } else {
                            showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code)); //错误码
                        }
                        break;
                    case 1:
                        // 成功
                        mView.stopLoading();
                        // The data object is passed on without a null check, so a code-1 reply
                        // without data reaches the view as null.
                        mView.adapterData(mResponse.data);
                        break;
                    case 10008:
                        mView.failLoading();
                        mView.noSceneError(mResponse.msg);
                        break;
                    default:
                        mView.failLoading();
                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));           //错误码
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // JsonCallback's own error handling runs first; the view is then taken out of its
                // loading state.
                super.onError(call, response, e);
                mView.failLoading();
            }
        });

    }

    @Override
    public void getResetData(String applyId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("applyId", applyId);
        PostRequest request = PaxOk.post(RequestUrl.getApplyReset()).params(httpParams);
        request.execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {

            @Override
            public void onSuccess(BaseResp<UserSubmitShowBean> mResponse, Call call, Response response) {
                switch (mResponse.code) {
                    case 0:
                        mView.failLoading();
                        if (!TextUtils.isEmpty(mResponse.msg)) {
                            showToast(mResponse.msg);
                        } else {
                            showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code)); //错误码
                        }
                        break;
                    case 1:
                        // 成功
                        mView.stopLoading();
                        mView.adapterResetData(mResponse.data);
                        break;
                    case 10008:
                        mView.failLoading();
                        mView.noSceneError(mResponse.msg);
                        break;
                    default:
                        mView.failLoading();
                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));           //错误码
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.failLoading();
            }
        });

    }

    @Override
    public void getBasePrice(String sceneId, String cityId, String serviceTypeId) {
        HttpParams httpParams = new HttpParams();
        // All three ids are sent as given, with no empty check.
        httpParams.put("sceneId", sceneId);
        httpParams.put("cityId", cityId);
        httpParams.put("serviceTypeId", serviceTypeId);
        PostRequest request = PaxOk.post(RequestUrl.getBasePrice()).params(httpParams);
        request.execute(new JsonCallback<BaseResp<BasePriceBean>>(getContext()) {

            @Override
            public void onSuccess(BaseResp<BasePriceBean> mResponse, Call call, Response response) {
                // Here the code-1 empty case and the default case only show a toast and never call
                // failLoading or stopLoading, so the view's loading state is left as it was.
                switch (mResponse.code) {
                    case 0:
                        mView.failLoading();
                        if (!TextUtils.isEmpty(mResponse.msg)) {
                            showToast(mResponse.msg);
                        } else {
                            showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code)); //错误码
                        }
                        break;
                    case 1:
                        // 判断是否为空
                        if (mResponse == null || mResponse.data == null || mResponse.data.carGroup == null || mResponse.data.carGroup.isEmpty()) {
                            showToast(R.string.apply_choose_car_no_baseprice);
                            break;
                        }
                        // 成功
                        mView.stopLoading();
                        mView.adapterBasePriceData(mResponse.data.carGroup);
                        break;
                    default:
                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));           //错误码
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.failLoading();
            }
        });

    }

    @Override
    public void submit(SubmitDataBean submitBean) {
        // The progress dialog opened here is closed in onSuccess or onError.
        showPDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("sceneId", submitBean.sceneId);
        httpParams.put("startDate", submitBean.startDate);
        httpParams.put("startWeek", submitBean.startWeek);
        httpParams.put("endDate", submitBean.endDate);
        httpParams.put("endWeek", submitBean.endWeek);
        httpParams.put("startTime", submitBean.startTime);
        httpParams.put("endTime", submitBean.endTime);
        httpParams.put("startAddr", submitBean.startAddr);
        httpParams.put("startPoint", submitBean.startPoint);
        httpParams.put("endAddr", submitBean.endAddr);
        httpParams.put("endPoint", submitBean.endPoint);
        httpParams.put("startCityId", submitBean.startCityId);
        httpParams.put("endCityId", submitBean.endCityId);
        // targetCityIds and roundTrip are always sent as empty strings, whatever the bean holds.
        httpParams.put("targetCityIds", "");
        httpParams.put("applyReason", submitBean.applyReason);
        httpParams.put("templateId", submitBean.templateId);
        // projectNo, riderName, riderPhone, specialRequire, laterMinute, flightDate, flightNo and
        // oldApplyId follow the same rule: a null or empty value leaves the key out.
        if (submitBean.projectNo != null && !TextUtils.isEmpty(submitBean.projectNo)) {
            httpParams.put("projectNo", submitBean.projectNo);
        }
        httpParams.put("roundTrip", "");
        if (!TextUtils.isEmpty(submitBean.riderName)) {
            httpParams.put("riderName", submitBean.riderName);
        }
        if (!TextUtils.isEmpty(submitBean.riderPhone)) {
            httpParams.put("riderPhone", submitBean.riderPhone);
        }
        httpParams.put("viaList", submitBean.viaList);
        httpParams.put("peerList", submitBean.peerList);
        httpParams.put("serviceTypeId", submitBean.serviceTypeId);
        httpParams.put("estimatedAmount", submitBean.estimatedAmount);
        if (!TextUtils.isEmpty(submitBean.specialRequire)) {
            httpParams.put("specialRequire", submitBean.specialRequire);
        }
        httpParams.put("carGroup", submitBean.carGroup);
        if (!TextUtils.isEmpty(submitBean.laterMinute)) {
            httpParams.put("laterMinute", submitBean.laterMinute);
        }
        if (!TextUtils.isEmpty(submitBean.flightDate)) {
            httpParams.put("flightDate", submitBean.flightDate);
        }
        if (!TextUtils.isEmpty(submitBean.flightNo)) {
            httpParams.put("flightNo", submitBean.flightNo);
        }
        if (!TextUtils.isEmpty(submitBean.oldApplyId)) {
            httpParams.put("oldApplyId", submitBean.oldApplyId);
        }
        PostRequest request = PaxOk.post(RequestUrl.submitUseCarApply()).params(httpParams);
        request.execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
            @Override
            public void onSuccess(final BaseResp<UserSubmitShowBean> approvalListBeanBaseResp, Call call, Response response) {
                // Only code 1 counts as success; any other code passes the server message on, and
                // that message may be null or empty.
                if (1 == approvalListBeanBaseResp.code) {
                    mView.submitSuccess();
                } else {
                    mView.submitFailed(approvalListBeanBaseResp.msg);
                }
                // The dialog is closed after the view callback in both branches, so the progress
                // dialog is still showing while submitSuccess or submitFailed runs.
                closePDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request reports submitFailed with null, so the view has to handle a
                // missing message.
                mView.submitFailed(null);
                closePDialog();
            }
        });
    }
}
