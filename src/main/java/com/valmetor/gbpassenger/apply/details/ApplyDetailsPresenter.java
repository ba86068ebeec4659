/*
 * Issues three independent POST requests through PaxOk and turns each BaseResp reply into a view
 * call or a toast. getTripData sends applyId to the details endpoint and passes the data to
 * showTripData when the code is 1. revoke sends applyId to the cancel endpoint and reports code 1
 * through revokeData. getSceneList fetches the scene list behind a progress dialog, and opens
 * ApplyActivity with the given applyNumber and templateId only when at least one scene is
 * permitted.
 */
package com.valmetor.gbpassenger.apply.details;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.homenew.data.ApplySceneListBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.submitapply.ApplyActivity;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyDetailsPresenter extends AbsPresenter<ApplyDetailsContract.ApplyDetailsView> implements ApplyDetailsContract.Presenter {
    public ApplyDetailsPresenter(@NonNull ApplyDetailsContract.ApplyDetailsView view) {
        super(view);
    }

    @Override
    public void getTripData(String applyId) {
        HttpParams httpParams = new HttpParams();
        // An empty applyId leaves the parameter out entirely, but the request is still sent.
        if (!TextUtils.isEmpty(applyId)) {
            httpParams.put("applyId", applyId);
        }
        PaxOk.post(RequestUrl.getExminAppDetails())
                .params(httpParams)
                .execute(new JsonCallback<BaseResp<ExaminAppDetailsBean>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<ExaminAppDetailsBean> mBean, Call call, Response response) {
                        // Code 1 is success. Code 0 also calls failLoading and prefers the server
                        // message, while any other code shows only the translated error and makes
                        // no view call.
                        switch (mBean.code) {
                            case 0:
                                mView.failLoading();
                                if (!TextUtils.isEmpty(mBean.msg)) {
                                    showToast(mBean.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                }
                                break;
                            case 1:
                                // The data is passed on as received and may be null.
                                mView.showTripData(mBean.data);
                                break;
                            default:
                                showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });


    }

    @Override
    public void revoke(String id) {
        HttpParams httpParams = new HttpParams();
        // As in getTripData, an empty id sends the request with no applyId.
        if (!TextUtils.isEmpty(id)) {
            httpParams.put("applyId", id);
        }
        PaxOk.post(RequestUrl.submitCancelApply())
                .params(httpParams)
                .execute(new JsonCallback<BaseResp<ExaminAppDetailsBean>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<ExaminAppDetailsBean> mBean, Call call, Response response) {
                        switch (mBean.code) {
                            case 1:
                                // Only code 1 counts as success, so revokeData always receives 1.
                                mView.revokeData(mBean.code);
                                break;
                            default:
                                //未知错误
                                if (!TextUtils.isEmpty(mBean.msg)) {
                                    showToast(mBean.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                                }
                                break;

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });


    }

    //修改申请单
    @Override
    public void getSceneList(String applyNumber, String templateId) {
        // No parameters are sent; applyNumber and templateId are only forwarded to ApplyActivity
        // when editing starts.
        HttpParams httpParams = new HttpParams();
        PaxOk.post(RequestUrl.getApplySceneList())
                .params(httpParams)
                .execute(new JsonCallback<BaseResp<ApplySceneListBean>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog opened here is closed in onAfter.
                        showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<ApplySceneListBean> dataBaseResp, Call call, Response response) {
                        // A null reply or any code other than 1 shows the server message, or
                        // error_data when the message is empty or the reply is null.
                        if (dataBaseResp != null && dataBaseResp.code == 1) {
                            // Even on success, a null payload or a list with no permitted scene
                            // shows has_no_permit or the server message instead of opening the
                            // form.
                            if (dataBaseResp.data != null && hasPermit(dataBaseResp.data.sceneList)) {
                                //进入申请单
                                ApplyActivity.start(getContext(), dataBaseResp.data.sceneList, applyNumber, templateId);
                            } else {
                                if (TextUtils.isEmpty(dataBaseResp.msg)) {
                                    showToast(R.string.has_no_permit);
                                } else {
                                    showToast(dataBaseResp.msg);
                                }
                            }
                        } else {
                            if (dataBaseResp == null || TextUtils.isEmpty(dataBaseResp.msg)) {
                                showToast(R.string.error_data);
                            } else {
                                showToast(dataBaseResp.msg);
                            }
                        }

                    }

                    @Override
                    public void onAfter(BaseResp<ApplySceneListBean> applySceneListBeanBaseResp, Exception e) {
                        super.onAfter(applySceneListBeanBaseResp, e);
                        closePDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Returns true when at least one scene has templetIsPermit equal to "1": flags "0", "1", "0"
     * give true, and a null or empty list gives false. The loop does not stop early, so every
     * entry is scanned.
     */
    private boolean hasPermit(List<ApplySceneListBean.SceneListBean> sceneList) {
        boolean hasPermit = false;
        if (sceneList != null && sceneList.size() > 0) {
            for (ApplySceneListBean.SceneListBean bean : sceneList) {/** 0无权限 1有权限*/
                if (TextUtils.equals(bean.templetIsPermit, "1")) {//只要有一个有权限
                    hasPermit = true;
                }
            }
        }
        return hasPermit;

    }


}
