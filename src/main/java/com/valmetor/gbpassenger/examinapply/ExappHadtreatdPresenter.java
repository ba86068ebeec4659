/*
 * Loads one page of approval-list entries with approval status "1" and passes the outcome to the
 * contract view. getListData posts a page size of 10 and an optional timestamp cursor to the list
 * URL. The callback turns each response code into one view call and usually a toast.
 * accessExappmin has an empty body, so this presenter only reads.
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

public class ExappHadtreatdPresenter extends AbsPresenter<ExaminAppContract.View> implements ExaminAppContract.Presenter {
    public ExappHadtreatdPresenter(@NonNull ExaminAppContract.View iView) {
        super(iView);
    }

    @Override
    public void getListData(long cursor) {
        HttpParams params = new HttpParams();
        // A cursor of 0 leaves out the timestamp, which asks for the first page. Any other value
        // is sent as the timestamp to page onward from it.
        if (cursor != 0)
            params.put("timestamp", cursor);
        params.put("pageSize", 10);
        params.put("approvalStatus", "1");
        PaxOk.post(RequestUrl.getExminAppList())
                .params(params)
                .execute(new JsonCallback<BaseResp<ApprovalListBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ApprovalListBean> mResponse, Call call, Response response) {
                        if (mResponse != null) {
                            // Only code 1 delivers data. Code 0 stops loading and toasts the
                            // server message, or the translated code when the message is empty.
                            // Any other code marks the load failed and toasts the translated code.
                            // A null body skips all of these.
                            switch (mResponse.code) {
                                case 0:
                                    mView.stopLoading();
                                    if (!TextUtils.isEmpty(mResponse.msg)) {
                                        showToast(mResponse.msg);
                                    } else {
                                        showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                    }
                                    break;
                                case 1:
                                    mView.adapterData(mResponse.data);
                                    break;
                                default:
                                    mView.failLoading();
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base callback's error handling runs first. After it, the view is
                        // told the load failed so it can leave its loading state.
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }

    @Override
    public void accessExappmin(String approvalId) {

    }
}
