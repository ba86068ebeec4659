/*
 * Backs the chartered-car form with three POST requests through the network client, and each
 * request reports back to the bound view. getData loads form details for a fixed template value
 * and an optional scene, getResetData loads a form for an existing application id, and submit
 * sends the filled form. Both loads branch on the response code to end or fail the view's loading.
 * submit wraps its request in a progress dialog and reports success or failure.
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

public class CharteredCarPresenter extends AbsPresenter<CharteredCarContract.View> implements CharteredCarContract.Presenter {
    public CharteredCarPresenter(@NonNull CharteredCarContract.View view) {
        super(view);
    }
    @Override
    public void getData(String sceneId) {

        HttpParams param = new HttpParams();
        // The template value 5 is sent on every load, and sceneId is added only when it is
        // non-empty.
        param.put("templateId", 5);
        if (!TextUtils.isEmpty(sceneId)) {
            param.put("sceneId", sceneId);
        }
        PaxOk.post(RequestUrl.getUseCarApplyDetails())
                .params(param)
                .execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<UserSubmitShowBean> mResponse, Call call, Response response) {
                        // Code 1 passes data to the view. Code 0 fails loading and shows the
                        // server msg or a translated one. Code 10008 fails and reports a scene
                        // error. Any other code shows a toast and fails loading.
                        switch (mResponse.code){//{"code":1,"data":{}}
                            case 0:
                                mView.failLoading();
                                if (!TextUtils.isEmpty(mResponse.msg)) {
                                    showToast(mResponse.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                }
                                break;
                            case 10008:
                                mView.failLoading();
                                // This is the only branch that passes msg to the view instead of
                                // showing it as a toast.
                                mView.noSceneError(mResponse.msg);
                                break;
                            case 1:
                                mView.stopLoading();
                                mView.adapterData(mResponse.data);
                                break;
                            default:
                                mView.failLoading();
                                showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Runs the base callback's error handling, then fails the view's loading
                        // so the view does not stay in the loading state.
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }


    @Override
    public void getResetData(String id) {
        HttpParams param = new HttpParams();
        param.put("applyId", id);
        PaxOk.post(RequestUrl.getApplyReset())
                .params(param)
                .execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<UserSubmitShowBean> mResponse, Call call, Response response) {
                        switch (mResponse.code){//{"code":1,"data":{}}
                            case 0:
                                mView.failLoading();
                                if (!TextUtils.isEmpty(mResponse.msg)) {
                                    showToast(mResponse.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                }
                                break;
                            case 10008:
                                mView.failLoading();
                                mView.noSceneError(mResponse.msg);
                                break;
                            case 1:
                                mView.stopLoading();
                                mView.adapterResetData(mResponse.data);
                                break;
                            default:
                                mView.failLoading();
                                showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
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
    public void submit(SubmitDataBean data) {
        // The progress dialog opened here is closed in onSuccess or onError after any outcome.
        showPDialog();
        // Most fields are copied from the bean with no check, so a null or empty field is passed
        // to the params as it is.
        HttpParams param = new HttpParams();
        param.put("sceneId",data.sceneId);
        param.put("startDate",data.startDate);
        param.put("startWeek",data.startWeek);

        param.put("endDate",data.endDate);
        param.put("endWeek",data.endWeek);

        param.put("startTime",data.startTime);
        param.put("endTime",data.endTime);


        param.put("startAddr",data.startAddr);
        param.put("startPoint",data.startPoint);
        param.put("endAddr",data.endAddr);
        param.put("endPoint",data.endPoint);




        param.put("startCityId",data.startCityId);
        param.put("endCityId",data.endCityId);

        // targetCityIds and roundTrip are always sent as empty strings from this form.
        param.put("targetCityIds","");//包车不传
        param.put("applyReason",data.applyReason);



        param.put("templateId",data.templateId);

        // projectNo, riderName, riderPhone and oldApplyId are added only when non-empty, so empty
        // values are left out of the request.
        if ( !TextUtils.isEmpty(data.projectNo)){
            param.put("projectNo",data.projectNo);
        }
        param.put("roundTrip", "");

        if ( !TextUtils.isEmpty(data.riderName)) {
            param.put("riderName", data.riderName);
        }if ( !TextUtils.isEmpty(data.riderPhone)) {
            param.put("riderPhone", data.riderPhone);
        }


        param.put("viaList",data.viaList);
        param.put("peerList",data.peerList);

        //serviceTypeId: 服务类型
        param.put("serviceTypeId" , data.serviceTypeId);

        //estimatedAmount: 预计金额
        param.put("estimatedAmount" , data.estimatedAmount);


        if (!TextUtils.isEmpty(data.oldApplyId)){
            param.put("oldApplyId", data.oldApplyId);
        }
        PaxOk.post(RequestUrl.submitUseCarApply())
                .params(param)
                .execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<UserSubmitShowBean> approvalListBeanBaseResp, Call call, Response response) {
                        // Only code 1 counts as success. Any other code passes the server msg,
                        // which may be empty, to submitFailed.
                        if(approvalListBeanBaseResp.code == 1){
                            mView.submitSuccess();
                        }else{
                            mView.submitFailed(approvalListBeanBaseResp.msg);
                        }
                        closePDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        closePDialog();
                        // A null exception reports a null message to the view.
                        mView.submitFailed(e != null ? e.getMessage() : null);
                    }
                });
    }
}
