/*
 * Fetches the list of HomeUseCarApprovalModuleBean by posting empty params to
 * RequestUrl.getCheckOfficial, and reports to BussineApplyContract.View. Code 1 stops the loading
 * state and then passes the data to adapterData. All other codes call failLoading, and only code 0
 * also shows a toast. Network errors run JsonCallback's own handling and then fail the load.
 */
package com.valmetor.gbpassenger.submitapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BussinApplyPresenter extends AbsPresenter<BussineApplyContract.View> implements BussineApplyContract.Presenter {

    public BussinApplyPresenter(@NonNull BussineApplyContract.View view) {
        super(view);
    }

    @Override
    public void getData() {
        HttpParams params = new HttpParams();
        PaxOk.<BaseResp<List<HomeUseCarApprovalModuleBean>>>post(RequestUrl.getCheckOfficial())
                .params(params)
                .execute(new JsonCallback<BaseResp<List<HomeUseCarApprovalModuleBean>>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<List<HomeUseCarApprovalModuleBean>> mResponse, Call call, Response response) {
                        // Code 1 shows the data; every other code marks the load failed.
                        switch (mResponse.code) {
                            case 1:
                                mView.stopLoading();
                                mView.adapterData(mResponse.data);
                                break;
                            // Code 10008 fails without any toast, unlike code 0.
                            case 10008:
                                mView.failLoading();
                                break;
                            case 0:
                                mView.failLoading();
                                // The server message is preferred, and otherwise the code is
                                // translated into text.
                                if (!TextUtils.isEmpty(mResponse.msg))
                                    showToast(mResponse.msg);
                                else
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                break;
                            // Other codes mark the load failed.
                            default:
                                mView.failLoading();
                                break;
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The superclass's error handling runs before the view is told the load
                        // failed.
                        super.onError(call, response, e);
                        mView.failLoading();
                    }
                });
    }

}
