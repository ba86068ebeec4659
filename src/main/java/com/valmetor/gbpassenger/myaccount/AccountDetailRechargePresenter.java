/*
 * Fetches recharge records one page at a time through a POST with pageNo and pageSize, and reports
 * each outcome to the view. The page counter persists across calls. A reload resets it to 1, and a
 * load-more advances it before the request is sent. When a load-more gets an error code or a
 * network error, the counter is stepped back so the next attempt asks for the same page again. A
 * reply with no list, or with fewer than mLimit rows, tells the view there is nothing more to
 * load.
 */
package com.valmetor.gbpassenger.myaccount;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.myaccount.controller.AccountDetailRechargeContract;
import com.valmetor.gbpassenger.myaccount.data.HqAccountDetailRechargeBean;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class AccountDetailRechargePresenter extends AbsPresenter<AccountDetailRechargeContract.View> implements AccountDetailRechargeContract.Presenter {

    /**
     * One-based number of the page most recently requested. The asynchronous callbacks also read
     * and adjust it.
     */
    private int mPage = 1;
    protected int mLimit = 20;

    public AccountDetailRechargePresenter(@NonNull AccountDetailRechargeContract.View view) {
        super(view);
    }

    @Override
    public void getListData(final boolean reLoad) {
        // For example, after pages 1 and 2 have loaded, a load-more requests 3, while a reload
        // always requests 1.
        mPage = reLoad ? 1 : ++mPage;
        HttpParams params = new HttpParams();
        params.put("pageNo", mPage);
        params.put("pageSize", mLimit);
        PaxOk.post(RequestUrl.getAccountDetailRecharge())
                            .params(params)
                            .execute(new JsonCallback<BaseResp<HqAccountDetailRechargeBean>>(getContext()) {
                                @Override
                                public void onSuccess(BaseResp<HqAccountDetailRechargeBean> mResponse, Call call, Response response) {
                                    mView.stopLoading();
                                    // A missing body, missing data or missing list is treated as
                                    // the end of the list rather than as an error.
                                    if(mResponse == null || mResponse.data == null || mResponse.data.rechargeList == null) {
                                        mView.noMoreData();
                                        return;
                                    }
                                    switch (mResponse.code) {
                                        case 1:
                                            mView.adapterData(mResponse.data.rechargeList, reLoad);
                                            // A short page ends paging. For example, 7 rows with
                                            // mLimit 20 means no page 2 is asked for, and an empty
                                            // list also ends paging.
                                            if(mResponse.data.rechargeList.size() < mLimit) {
                                                mView.noMoreData();
                                            }
                                            break;
                                        default:
                                            // Undoes the advance made for this load-more. A failed
                                            // page 3 sets the counter back to 2, so the next
                                            // pull-up asks for 3 again.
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
                                    // Keeps JsonCallback's own error handling, then clears the
                                    // loading states and rolls back the page in the same way as an
                                    // error code.
                                    super.onError(call, response, e);
                                    mView.failLoading();
                                    if (!reLoad) mPage--;
                                }
                            });
    }
}
