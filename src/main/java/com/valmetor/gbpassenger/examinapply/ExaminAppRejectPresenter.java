/*
 * Sends the server requests for the approval detail and reject screen on behalf of an
 * ExaminRejectContract.View. getDataDetails fetches a detail record and hands it to adapterData.
 * rejectExappmin posts the rejection and reports back through rejectView, stopLoading or
 * failLoading. Both requests run asynchronously through PaxOk, and every outcome reaches the
 * screen through mView.
 */
package com.valmetor.gbpassenger.examinapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.ApprovalListBean;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class ExaminAppRejectPresenter extends AbsPresenter<ExaminRejectContract.View>
        implements ExaminRejectContract.Presenter {
    public ExaminAppRejectPresenter(@NonNull ExaminRejectContract.View view) {
        super(view);
    }


    @Override
    public void rejectExappmin(String approvalId, String reason) {
        // The progress dialog opened here is closed on both the success and the error path.
        showPDialog();
        HttpParams params = new HttpParams();
        params.put("approvalId", approvalId);
        // This method always sends approvalStepStatus fixed at 2 to the submit endpoint, together
        // with the reason text.
        params.put("approvalStepStatus", 2);
        params.put("rejectReason", reason);
        PostRequest request = PaxOk.post(RequestUrl.examinappSubmit()).params(params);
        request.execute(new JsonCallback<BaseResp<ApprovalListBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<ApprovalListBean> approvalListBeanBaseResp, Call call, Response response) {
                // Closing the dialog first means every branch below runs with it already
                // dismissed.
                closePDialog();
                if(approvalListBeanBaseResp == null) {
                    mView.failLoading();
                } else if (approvalListBeanBaseResp.code != 1) {
                    if(!TextUtils.isEmpty(approvalListBeanBaseResp.msg)) {
                        showToast(approvalListBeanBaseResp.msg);
                    } else {
                        showToast(ErrorCodeTranslation.getErrorMsg(approvalListBeanBaseResp.code));
                    }
                    mView.stopLoading();
                } else {
                    mView.rejectView();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                closePDialog();
                mView.failLoading();
            }
        });
    }

    @Override
    public void getDataDetails(String approvalId) {

        HttpParams params = new HttpParams();
        // A null or empty approvalId is left out of the body rather than sent as an empty value.
        if(!TextUtils.isEmpty(approvalId)) {
            params.put("approvalId", approvalId);
        }
        PostRequest request = PaxOk.post(RequestUrl.getExminAppDetails()).params(params);
        request.execute(new JsonCallback<BaseResp<ExaminAppDetailsBean>>(getContext()) {
            @Override
            public void onSuccess(final BaseResp<ExaminAppDetailsBean> mBean, Call call, Response response) {
                super.onSuccess(mBean, call, response);
                if (mBean != null) {
                    // Code 1 passes data to the view. Code 0 also ends loading and prefers the
                    // server's msg. Any other code only shows the translated text and leaves the
                    // view as it is, and a null reply does nothing.
                    switch (mBean.code){
                        case 0:
                            mView.stopLoading();
                            if(!TextUtils.isEmpty(mBean.msg)) {
                                showToast(mBean.msg);
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                            }
                            break;
                        case 1:
                            mView.adapterData(mBean.data);
                            break;
                        default:
                            showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                            break;
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });

    }
}
