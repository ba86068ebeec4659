/*
 * Presenter for the pending approvals list. getListData requests one page of ten approvals with
 * approvalStatus "0" and hands the result to the view. accessExappmin approves a single item
 * through the same submit endpoint that the reject screen uses. Both calls treat a reply code of 1
 * as success and otherwise toast the server msg or the ErrorCodeTranslation text. A null reply
 * produces no view callback in either call.
 */
package com.valmetor.gbpassenger.examinapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.RecheckApprovalListBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class RecheckExamineUntreatdPresenter extends AbsPresenter<RecheckExamineAppContract.View> implements RecheckExamineAppContract.Presenter {

    public RecheckExamineUntreatdPresenter(@NonNull RecheckExamineAppContract.View abstractView) {
        super(abstractView);
    }

    @Override
    public void getListData(long lastCreateTime) {
        HttpParams params = new HttpParams();
        if (lastCreateTime != 0){
            params.put("timestamp",lastCreateTime);
        }
        params.put("pageSize",10);
        // The status is sent as the string "0"; RecheckExappHadtreatdPresenter sends "1" to the
        // same endpoint.
        params.put("approvalStatus", "0");
        PaxOk.<BaseResp<RecheckApprovalListBean>>post(RequestUrl.getRecheckExmineAppList())
                .params(params)
                .execute(new JsonCallback<BaseResp<RecheckApprovalListBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<RecheckApprovalListBean> approvalListBeanBaseResp, Call call, Response response) {
                        if (approvalListBeanBaseResp != null) {
                            switch (approvalListBeanBaseResp.code) {
                                // On code 1 the data goes to adapterData as received. stopLoading
                                // is called only on the other branch.
                                case 1:
                                    //加载列表数据
                                    mView.adapterData(approvalListBeanBaseResp.data);
                                    break;
                                default:
                                    // Ends the loading indicator before toasting the error.
                                    mView.stopLoading();
                                    if (!TextUtils.isEmpty(approvalListBeanBaseResp.msg)) {
                                        showToast(approvalListBeanBaseResp.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(approvalListBeanBaseResp.code));
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport failure switches the view to its failed state instead of
                        // only stopping the loading indicator.
                        mView.failLoading();
                    }
                });
    }

    @Override
    public void accessExappmin(String approvalId) {
        // The progress dialog opens before the request is built, so it is closed only by the
        // closePDialog calls in the callbacks below.
        showPDialog();
        HttpParams params = new HttpParams();
        params.put("approvalId",approvalId);
        // 1 marks the approval step as passed
        params.put("approvalStepStatus", 1);
        PaxOk.<BaseResp<String>>post(RequestUrl.recheckExaminappSubmit())
                .params(params)
                .execute(new JsonCallback<BaseResp<String>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<String> approvalListBeanBaseResp, Call call, Response response) {
                        if (approvalListBeanBaseResp != null) {
                            switch (approvalListBeanBaseResp.code) {
                                // Code 1 reports success to the view. Every other code reports
                                // failure and then toasts the reason.
                                case 1:
                                   mView.submitAccessSuccess();
                                    break;
                                default:
                                    mView.submitAccessfailed();
                                    if (!TextUtils.isEmpty(approvalListBeanBaseResp.msg)) {
                                        showToast(approvalListBeanBaseResp.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(approvalListBeanBaseResp.code));
                                    }
                                    break;
                            }
                        }
                        // Runs after the switch, so the dialog closes after success, after failure
                        // and after a null reply.
                        closePDialog();
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A transport failure only closes the dialog; submitAccessfailed is not
                        // called here.
                        super.onError(call, response, e);
                        closePDialog();
                    }
                });
    }
}
