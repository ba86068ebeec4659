/*
 * Drives the business-travel application screen by posting form requests and turning each reply
 * into calls on the view. getData and getResetData both fetch a UserSubmitShowBean, one by scene
 * template and one by an earlier application id. Each of their callback paths ends in stopLoading
 * or failLoading, so the view's loading state is closed whatever the outcome. submit flattens a
 * SubmitDataBean into request parameters while a progress dialog is shown. All three parse replies
 * as BaseResp through JsonCallback, and in each onError the superclass handler runs before the
 * view is updated.
 */
package com.valmetor.gbpassenger.submitapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class TravelBusinessApplyPresenter extends AbsPresenter<TravelBusinessApplyContract.View> implements TravelBusinessApplyContract.Presenter {
    public TravelBusinessApplyPresenter(@NonNull TravelBusinessApplyContract.View view) {
        super(view);
    }

    @Override
    public void getData(String sceneId) {
        HttpParams params = new HttpParams();
        params.put("templateId", 3);//差旅出差
        // A null or empty sceneId leaves the key out, so the request carries only templateId.
        if (!TextUtils.isEmpty(sceneId))
            params.put("sceneId", sceneId);
        PaxOk.post(RequestUrl.getUseCarApplyDetails()).params(params).execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<UserSubmitShowBean> mResponse, Call call, Response response) {
                // Code 1 is success, 0 is a failure with a server message and 10008 is a missing
                // scene. Any other code fails loading with a translated toast.
                switch (mResponse.code){
                    case 0:{
                        mView.failLoading();
                        // When the server sends no message, the toast falls back to the translated
                        // text for code 0.
                        if (!TextUtils.isEmpty(mResponse.msg))showToast(mResponse.msg);
                        else showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                    }break;
                    case 1:{
                        mView.stopLoading();
                        mView.adapterData(mResponse.data);
                    }break;
                    case 10008: {
                        mView.failLoading();
                        mView.noSceneError(mResponse.msg);
                    }break;
                    default:{
                        mView.failLoading();
                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                    }break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The superclass handler runs first, then the view is told loading failed so it
                // does not stay in its loading state.
                super.onError(call, response, e);
                mView.failLoading();
            }
        });
    }

    @Override
    public void submit(SubmitDataBean submitBean) {
        // The progress dialog opened here is closed in onSuccess, after the view has been told the
        // outcome, or in onError.
        showPDialog();
        // Dates, times, addresses, points, city ids and the reason are put unconditionally, while
        // projectNo, rider name, rider phone and oldApplyId are added only when non-empty.
        HttpParams params = new HttpParams();
        params.put("sceneId", submitBean.sceneId);
        params.put("startDate", submitBean.startDate);

        params.put("startWeek", submitBean.startWeek);
        params.put("endDate", submitBean.endDate);


        params.put("endWeek", submitBean.endWeek);
        params.put("startTime", submitBean.startTime);

        params.put("endTime", submitBean.endTime);
        params.put("startAddr", submitBean.startAddr);
        params.put("startPoint", submitBean.startPoint);
        params.put("endAddr", submitBean.endAddr);
        params.put("endPoint", submitBean.endPoint);
        params.put("startCityId", submitBean.startCityId);
        params.put("endCityId", submitBean.endCityId);
        // Both target-city fields are sent as the bean holds them, whereas the car-use presenter
        // always sends an empty targetCityIds and no names.
        params.put("targetCityIds", submitBean.targetCityIds);
        params.put("targetCityNames", submitBean.targetCityNames);

        params.put("applyReason", submitBean.applyReason);
        params.put("templateId", submitBean.templateId);
        if (!TextUtils.isEmpty(submitBean.projectNo))
            params.put("projectNo", submitBean.projectNo);
        params.put("roundTrip",submitBean.roundTrip);

        // TextUtils.isEmpty treats null and "" alike: for example, riderName "" omits the
        // riderName key entirely rather than sending an empty value.
        if (!TextUtils.isEmpty(submitBean.riderName))
            params.put("riderName", submitBean.riderName);
        if (!TextUtils.isEmpty(submitBean.riderPhone))
            params.put("riderPhone", submitBean.riderPhone);
        if (!TextUtils.isEmpty(submitBean.oldApplyId))
            params.put("oldApplyId", submitBean.oldApplyId);
        PaxOk.post(RequestUrl.submitUseCarApply()).params(params).execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<UserSubmitShowBean> approvalListBeanBaseResp, Call call, Response response) {
                // Only code 1 counts as success, and any other code, including 0 and 10008, goes
                // to submitFailed with the server message passed untranslated.
                if (approvalListBeanBaseResp.code == 1)mView.submitSuccess();
                else mView.submitFailed(approvalListBeanBaseResp.msg);
                closePDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After an onError the view hears neither submitSuccess nor submitFailed, and only
                // the dialog is closed.
                super.onError(call, response, e);
                closePDialog();
            }
        });
    }

    @Override
    public void getResetData(String applyID) {
        // applyID is put as given, even when empty, unlike the sceneId check in getData.
        HttpParams params = new HttpParams();
        params.put("applyId", applyID);
        PaxOk.post(RequestUrl.getApplyReset()).params(params).execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<UserSubmitShowBean> mResponse, Call call, Response response) {
                // This is the same code table as getData, but a code 1 reply goes to
                // adapterResetData instead of adapterData.
                switch (mResponse.code){
                    case 0:{
                        mView.failLoading();
                        if (!TextUtils.isEmpty(mResponse.msg))showToast(mResponse.msg);
                        else showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                    }break;
                    case 1:{
                        mView.stopLoading();
                        mView.adapterResetData(mResponse.data);
                    }break;
                    case 10008: {
                        mView.failLoading();
                        mView.noSceneError(mResponse.msg);
                    }break;
                    default:{
                        mView.failLoading();
                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                    }break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // As in getData, a failed request still closes the view's loading state.
                mView.failLoading();
            }
        });
    }
}
