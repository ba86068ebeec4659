/*
 * Runs the two network calls behind the reject screen and turns each reply into view updates or
 * toasts. getDataDetails posts the ids to the recheck detail endpoint and drives the view's
 * loading layout. rejectExappmin posts the rejection to the submit endpoint behind a progress
 * dialog and tells the view when it succeeds. Both calls treat a reply code of 1 as success. Any
 * other code shows the server's msg, or the ErrorCodeTranslation text for the code when msg is
 * empty.
 */
package com.valmetor.gbpassenger.examinapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RecheckExamineApplyRejectPresenter extends AbsPresenter<RecheckExamineRejectContract.View> implements RecheckExamineRejectContract.Presenter {

    public RecheckExamineApplyRejectPresenter(@NonNull RecheckExamineRejectContract.View abstractView) {
        super(abstractView);
    }

    @Override
    public void rejectExappmin(String approvalId, String rejectReason) {
        HttpParams params = new HttpParams();
        params.put("approvalId",approvalId);
        // 2 marks the approval step as rejected
        params.put("approvalStepStatus", 2);
        params.put("rejectReason", rejectReason);
        PaxOk.<BaseResp<String>>post(RequestUrl.recheckExaminappSubmit())
                .params(params)
                .execute(new JsonCallback<BaseResp<String>>(getContext()) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        // Shows the progress dialog just before the request goes out, so the
                        // callbacks below must close it.
                        super.onBefore(request);showPDialog();
                    }

                    @Override
                    public void onSuccess(BaseResp<String> approvalListBeanBaseResp, Call call, Response response) {
                        // Closes the dialog first so that it is gone on every branch, including a
                        // null reply.
                        closePDialog();
                        if (approvalListBeanBaseResp == null) {
                            showToast(R.string.network_connect_exception);
                        } else if (approvalListBeanBaseResp.code != 1) {
                            if (!TextUtils.isEmpty(approvalListBeanBaseResp.msg)) {
                                showToast(approvalListBeanBaseResp.msg);
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(approvalListBeanBaseResp.code));
                            }
                        }
                        else {
                            // Only a code of 1 reaches the view, which then toasts and finishes
                            // the screen.
                            mView.rejectView();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Runs the base callback's own handling, then closes the dialog and shows
                        // the generic network toast.
                        super.onError(call, response, e);
                        closePDialog();
                        showToast(R.string.network_connect_exception);
                    }
                });
    }

    @Override
    public void getDataDetails(String applyId, String approvalId) {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(applyId)) {
            params.put("applyId",applyId);
        }
        if (!TextUtils.isEmpty(approvalId)) {
            params.put("approvalId",approvalId);
        }
        PaxOk.<BaseResp<RecheckExamineAppDetailsBean>>post(RequestUrl.getRecheckDetail())
                .params(params)
                .execute(new JsonCallback<BaseResp<RecheckExamineAppDetailsBean>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The view switches to its loading state before the reply arrives, and one
                        // of the callbacks below ends that state.
                        mView.startLoading();
                    }

                    @Override
                    public void onSuccess(BaseResp<RecheckExamineAppDetailsBean> recheckExamineAppDetailsBeanBaseResp, Call call, Response response) {
                        if (recheckExamineAppDetailsBeanBaseResp == null) {
                            mView.failLoading();
                            return;
                        }
                        // A code of 1 with a null data body is handled as a failure, so
                        // adapterData never receives null.
                        if (recheckExamineAppDetailsBeanBaseResp.code ==1 && recheckExamineAppDetailsBeanBaseResp.data !=null) {
                            mView.stopLoading();
                            mView.adapterData(recheckExamineAppDetailsBeanBaseResp.data);
                        }else {
                            // Switches the view to its failed state, then gives the reason using
                            // the server msg or the translated code.
                            mView.failLoading();
                            if (!TextUtils.isEmpty(recheckExamineAppDetailsBeanBaseResp.msg)) {
                                showToast(recheckExamineAppDetailsBeanBaseResp.msg);
                            }else {
                                showToast(ErrorCodeTranslation.getErrorMsg(recheckExamineAppDetailsBeanBaseResp.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport error only switches the view to its failed state; no toast
                        // is shown here beyond what the base callback does.
                        mView.failLoading();
                    }
                });
    }
}
