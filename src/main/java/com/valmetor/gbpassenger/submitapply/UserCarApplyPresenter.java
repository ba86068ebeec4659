/*
 * Drives the car-use application screen by loading form data for a scene or an earlier application
 * and submitting a filled SubmitDataBean, then reporting each reply to the view. The two load
 * methods share one reply-code table and end every callback path in stopLoading or failLoading.
 * submit shows a progress dialog and maps the bean onto request keys, some of them renamed and
 * many sent only when non-empty. It closes the dialog in either callback. Requests and reply
 * parsing go through PaxOk and JsonCallback into BaseResp<UserSubmitShowBean>.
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

public class UserCarApplyPresenter extends AbsPresenter<UseCarApplyContract.View> implements UseCarApplyContract.Presenter {
    public UserCarApplyPresenter(@NonNull UseCarApplyContract.View view) {
        super(view);
    }

    @Override
    public void getData(String sceneId) {
        HttpParams params = new HttpParams();
        params.put("templateId", 2);//用车申请
        // Without a non-empty sceneId the request carries only templateId.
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
                        // When the server sends no message, the toast uses the translated text for
                        // code 0 instead.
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
                // The superclass handler runs first, then failLoading closes the view's loading
                // state.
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
        // Base route fields are put unconditionally, and each optional string below is checked
        // with TextUtils.isEmpty, so null and "" both leave its key out.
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
        // targetCityIds is always sent as an empty string here, whatever the bean holds, and no
        // targetCityNames key is sent.
        params.put("targetCityIds", "");
        params.put("applyReason", submitBean.applyReason);
        params.put("templateId", submitBean.templateId);
        if (!TextUtils.isEmpty(submitBean.projectNo))
            params.put("projectNo", submitBean.projectNo);

        params.put("roundTrip",submitBean.roundTrip);

        if (!TextUtils.isEmpty(submitBean.riderName))
            params.put("riderName", submitBean.riderName);
        if (!TextUtils.isEmpty(submitBean.riderPhone))
            params.put("riderPhone", submitBean.riderPhone);
        // Via points, peers, estimated amount, meeting-plane flag, car group and
        // acceptAutoDispatcher are passed straight from the bean with no emptiness check.
        params.put("viaList", submitBean.viaList);
        params.put("peerList", submitBean.peerList);

        params.put("estimatedAmount", submitBean.estimatedAmount);
        params.put("meetingPlaneService",submitBean.meetingPlaneService);
        params.put("carGroup",submitBean.carGroup);

        // Flight details are each optional: for example, flightNo "" with flightDate set sends
        // flightDate only.
        if (!TextUtils.isEmpty(submitBean.laterMinute))
            params.put("laterMinute",submitBean.laterMinute);
        if (!TextUtils.isEmpty(submitBean.flightDate))
            params.put("flightDate",submitBean.flightDate);
        if (!TextUtils.isEmpty(submitBean.flightNo))
            params.put("flightNo",submitBean.flightNo);


        params.put("acceptAutoDispatcher",submitBean.acceptAutoDispatcher);

        if (!TextUtils.isEmpty(submitBean.oldApplyId))
            params.put("oldApplyId",submitBean.oldApplyId);

        // Four bean fields go out under flight-prefixed names: state as flightStatus, arrDate as
        // flightArrDate, depCode as flightDepCode and arrCode as flightArrCode.
        if (!TextUtils.isEmpty(submitBean.state  ))
            params.put("flightStatus",submitBean.state );
        if (!TextUtils.isEmpty(submitBean.arrDate))
            params.put("flightArrDate",submitBean.arrDate);
        if (!TextUtils.isEmpty(submitBean.depCode))
            params.put("flightDepCode",submitBean.depCode);
        if (!TextUtils.isEmpty(submitBean.arrCode))
            params.put("flightArrCode",submitBean.arrCode);


        // luggageCount needs both conditions: meetingPlaneService exactly "1" and a non-empty
        // count. TextUtils.equals accepts null, so a null flag simply skips it, and flag "0" with
        // count "2" sends no luggageCount.
        if (TextUtils.equals(submitBean.meetingPlaneService,"1")){
            if (!TextUtils.isEmpty(submitBean.luggageCount))
                params.put("luggageCount",submitBean.luggageCount);
        }

        // carpoolEstimatedDetail is added only when present, after all other keys.
        if (!TextUtils.isEmpty(submitBean.carpoolEstimatedDetail))
            params.put("carpoolEstimatedDetail",submitBean.carpoolEstimatedDetail);


        PaxOk.post(RequestUrl.submitUseCarApply()).params(params).execute(new JsonCallback<BaseResp<UserSubmitShowBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<UserSubmitShowBean> approvalListBeanBaseResp, Call call, Response response) {
                // Only code 1 is success, and every other code reaches submitFailed with the raw
                // server message, untranslated.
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
        HttpParams params = new HttpParams();
        // applyID is put as given, even when empty, unlike the sceneId check in getData.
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
