/*
 * Lists approval entries with approval status "0" and submits an approval for one entry.
 * getListData builds the same request as the status-"1" presenter, with the same zero-cursor rule
 * and a page size of 10. accessExappmin shows a progress dialog and posts the approval id with
 * step status 1 to the submit URL. It then reports success or failure to the view. Both callbacks
 * close the dialog, so the show and close calls stay paired whether the request succeeds or fails
 * at the network level.
 */
package com.valmetor.gbpassenger.examinapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.ApprovalListBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class ExappUntreatdPresenter extends AbsPresenter<ExaminAppContract.View> implements ExaminAppContract.Presenter {

    public ExappUntreatdPresenter(@NonNull ExaminAppContract.View iView) {
        super(iView);
    }

    @Override
    public void getListData(long cursor) {
        HttpParams params = new HttpParams();
        // A cursor of 0 omits the timestamp and requests the first page. A nonzero cursor is sent
        // as the timestamp.
        if (cursor != 0)
            params.put("timestamp", cursor);
        params.put("pageSize", 10);
        params.put("approvalStatus", "0");
        PaxOk.post(RequestUrl.getExminAppList())
                .params(params)
                .execute(new JsonCallback<BaseResp<ApprovalListBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ApprovalListBean> mResponse, Call call, Response response) {
                        if (mResponse != null) {
                            // Only code 1 hands data to the view. Code 0 falls through to default,
                            // so every other code stops loading and toasts the server message, or
                            // the translated code if the message is empty. This presenter never
                            // calls failLoading for a server code.
                            switch (mResponse.code) {
                                case 1:
                                    mView.adapterData(mResponse.data);
                                    break;
                                case 0:
                                default:
                                    mView.stopLoading();
                                    if (!TextUtils.isEmpty(mResponse.msg)) {
                                        showToast(mResponse.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                    }
                                    break;
                            }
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
    public void accessExappmin(String approvalId) {
        // The dialog opened here is closed in onSuccess after the switch and in onError. A new
        // exit path must also close it, or the dialog stays on screen.
        showPDialog();
        HttpParams params = new HttpParams();
        params.put("approvalId", approvalId);
        // Step status is always sent as the integer 1 from this method.
        params.put("approvalStepStatus", 1);
        PaxOk.post(RequestUrl.examinappSubmit())
                .params(params)
                .execute(new JsonCallback<BaseResp<ApprovalListBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ApprovalListBean> mResponse, Call call, Response response) {
                        if (mResponse != null) {
                            // Code 1 reports success. Every other code, including 0, reports
                            // failure and toasts the server message, or the translated code when
                            // the message is blank.
                            switch (mResponse.code) {
                                case 1:
                                    mView.submitAccessSuccess();
                                    break;
                                case 0:

                                default:
                                    mView.submitAccessfailed();
                                    if (!TextUtils.isEmpty(mResponse.msg)) {
                                        showToast(mResponse.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                    }
                                    break;
                            }
                        }
                        // This sits outside the null check, so the dialog closes even when the
                        // parsed body is null.
                        closePDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On a network error only the base handling and the dialog close run. The
                        // view receives neither submitAccessSuccess nor submitAccessfailed.
                        closePDialog();
                    }
                });
    }
}
