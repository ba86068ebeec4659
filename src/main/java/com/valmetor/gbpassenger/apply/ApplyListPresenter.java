/*
 * Fetches one page of the user's apply list and revokes a single apply, sending each as a POST
 * through PaxOk and passing the outcome to an ApplyListView. getListData sends the login token as
 * userId, a page size of 20 and a timestamp only when one is given; depending on the response code
 * it hands the list to updatetList, calls failLoading, or stops loading with a message. revoke
 * sends the applyId and reports success through revokeData and failure only as a toast.
 */
package com.valmetor.gbpassenger.apply;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.apply.data.ApplyListDataBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyListPresenter extends AbsPresenter<AppyListContract.ApplyListView> implements AppyListContract.Presenter {
    protected BaseQuickAdapter<MyTripSection, BaseViewHolder> mAdapter;

    public ApplyListPresenter(@NonNull AppyListContract.ApplyListView view) {
        super(view);
    }

    @Override
    public void getListData(String timestamp) {
        HttpParams params = new HttpParams();
        // The userId field carries the value returned by Login.getToken.
        params.put("userId", Login.getToken());

        // A null or empty timestamp leaves the field out of the request entirely.
        if (!TextUtils.isEmpty(timestamp)) {
            params.put("timestamp", timestamp + "");
        }
        params.put("pageSize", "20");
        PaxOk.post(RequestUrl.getApplylistNew())
                .params(params)
                .execute(new JsonCallback<BaseResp<ApplyListDataBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ApplyListDataBean> approvalListBeanBaseResp, Call call, Response response) {
                        switch (approvalListBeanBaseResp.code) {
                            // Code 0 is handled as a failure: loading stops and the server message
                            // is shown, or a translation of the code when the message is empty.
                            // Code 1 passes the list on, or fails loading when data is missing. Any other code
                            // leaves the view's loading state unchanged.
                            case 0:
                                mView.stopLoading();
                                if (!TextUtils.isEmpty(approvalListBeanBaseResp.msg)) {
                                    showToast(approvalListBeanBaseResp.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(approvalListBeanBaseResp.code));
                                }
                                break;
                            case 1:
                                if (approvalListBeanBaseResp.data == null) {
                                    mView.failLoading();
                                } else {
                                    // This success path calls only updatetList, never stopLoading,
                                    // and it passes applyList even when that list is null or
                                    // empty.
                                    mView.updatetList(approvalListBeanBaseResp.data.applyList);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or parse error closes the progress dialog and marks loading as
                        // failed, after JsonCallback's own error handling.
                        closePDialog();
                        mView.failLoading();
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void revoke(String applyId) {
        HttpParams params = new HttpParams();
        // With a null or empty applyId, the request is still sent, only without that field.
        if (!TextUtils.isEmpty(applyId)) {
            params.put("applyId", applyId);
        }
        PaxOk.post(RequestUrl.submitCancelApply())
                .params(params)
                .execute(new JsonCallback<BaseResp<ExaminAppDetailsBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ExaminAppDetailsBean> mBean, Call call, Response response) {
                        switch (mBean.code) {
                            case 1:
                                // Only code 1 reaches this call, so the view always receives 1
                                // here.
                                mView.revokeData(mBean.code);
                                break;
                            default:
                                // Every other code, including 0, shows the server message, or the
                                // translated code when the message is empty; the view itself is
                                // not called.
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
                        // A revoke that fails at the network level reaches the view only through
                        // whatever JsonCallback's default handling shows.
                        super.onError(call, response, e);
                    }
                });
    }

}
