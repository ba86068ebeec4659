/*
 * Fetches recheck approval details and reports back to the view. getData adds each non-empty id to
 * the form parameters and posts them to the recheck detail URL. The callback calls showData only
 * for code 1 with non-null data; otherwise it puts the view in its failed state and shows a toast.
 */
package com.valmetor.gbpassenger.examinapply.detalis;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class RecheckExamineDetailsPresenter extends AbsPresenter<RecheckExamineDetailsContract.View> implements RecheckExamineDetailsContract.Presenter {
    public RecheckExamineDetailsPresenter(@NonNull RecheckExamineDetailsContract.View view) {
        super(view);
    }

    @Override
    public void getData(String applyId, String approvalId) {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(applyId)) {
            params.put("applyId", applyId);
        }
        if (!TextUtils.isEmpty(approvalId)) {
            params.put("approvalId", approvalId);
        }
        PaxOk.<BaseResp<RecheckExamineAppDetailsBean>>post(RequestUrl.getRecheckDetail())
                .params(params)
                .execute(new JsonCallback<BaseResp<RecheckExamineAppDetailsBean>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<RecheckExamineAppDetailsBean> mBean, Call call, Response response) {
                        // A code 1 reply without data is treated like an error: the view gets
                        // failLoading and a toast with the server's msg, or the translated code
                        // text when msg is empty.
                        if (mBean.code == 1 && mBean.data != null) {
                            mView.showData(mBean.data);
                        } else {
                            mView.failLoading();
                            if (!TextUtils.isEmpty(mBean.msg)) {
                                showToast(mBean.msg);
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(mBean.code));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // After the base error handling, the view is moved to its failed state so
                        // the user can reload.
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }
}
