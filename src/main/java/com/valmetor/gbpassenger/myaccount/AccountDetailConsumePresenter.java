/*
 * Fetches account consumption records page by page and passes them to the view. The page number
 * goes back to 1 on reload, moves up on load-more, and is stepped back when a load-more fails. A
 * reply with code 1 is handed on, and a page shorter than the page size ends the data.
 */
package com.valmetor.gbpassenger.myaccount;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.myaccount.controller.AccountDetailConsumeContract;
import com.valmetor.gbpassenger.myaccount.data.HqAccountDetailConsumeBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class AccountDetailConsumePresenter extends AbsPresenter<AccountDetailConsumeContract.View> implements AccountDetailConsumeContract.Presenter {
    private int mPage = 1;
    protected int mLimit = 20;


    public AccountDetailConsumePresenter(@NonNull AccountDetailConsumeContract.View view) {
        super(view);
    }

    @Override
    public void getListData(final boolean reLoad) {
        // Example: after page 1, load-more asks for 2; if that fails, mPage returns to 1 and the
        // next load-more asks for 2 again.
        mPage = reLoad ? 1 : ++mPage;


        HttpParams params = new HttpParams();
        params.put("pageNo", mPage);
        params.put("pageSize", mLimit);

        PaxOk.post(RequestUrl.getAccountDetailConsume())
                .params(params)
                .execute(new JsonCallback<BaseResp<HqAccountDetailConsumeBean>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<HqAccountDetailConsumeBean> mResponse, Call call, Response response) {
                        // Runs first on every successful reply, so the animations end even when
                        // the code is an error.
                        mView.stopLoading();

                        if (mResponse == null || mResponse.data == null || mResponse.data.consumeList == null) {
                            mView.noMoreData();
                            return;
                        }

                        switch (mResponse.code) {
                            case 1:
                                mView.adapterData(mResponse.data.consumeList, reLoad);
                                // Example: with mLimit 20, a page of 12 records is the last one,
                                // so load-more is turned off.
                                if(mResponse.data.consumeList.size() < mLimit) {
                                    mView.noMoreData();
                                }
                                break;
                            default:
                                // On error, shows the reply's message, or a text looked up from
                                // the code.
                                if (!reLoad) mPage--;
                                if (!TextUtils.isEmpty(mResponse.msg)) {
                                    showToast(mResponse.msg);
                                } else {
                                    showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                                }
                                break;
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a load-more rolls back, since a reload already uses page 1.
                        if (!reLoad) mPage--;
                        mView.failLoading();
                    }

                });
    }
}
