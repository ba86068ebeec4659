/*
 * Fetches one page of exchange history by POSTing pageNo and pageSize, then passes the result to
 * the list view. mPage holds the last page asked for. A refresh resets it to 1, and a load-more
 * raises it by one before sending. A failed load-more lowers it again, so the next try asks for
 * the same page. A page with fewer rows than mLimit tells the view that the list has ended.
 */
package com.valmetor.gbpassenger.wallet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.wallet.controller.StoreCardExchangeListContract;
import com.valmetor.gbpassenger.wallet.data.HqStoreCardExchangeListBean;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class StoreCardExchangeListPresenter extends AbsPresenter<StoreCardExchangeListContract.StoreCardExchangeListView> implements StoreCardExchangeListContract.Presenter {

    private int mPage = 1;
    /**
     * Sent as pageSize, and also the threshold for detecting the last page.
     */
    private int mLimit = 20;

    public StoreCardExchangeListPresenter(@NonNull StoreCardExchangeListContract.StoreCardExchangeListView mView) {
        super(mView);
    }

    @Override
    public void getStoreCardExchangeList(boolean isRefresh) {
        // Example: after page 1, a load-more asks for page 2; if that fails mPage goes back to 1,
        // and the next load-more asks for page 2 again. A refresh always asks for page 1.
        int page = isRefresh ? 1 : ++mPage;
        // Only changes anything on refresh, where it resets mPage to 1; the load-more branch has
        // already raised it.
        mPage = page;
        String url = RequestUrl.getStoreCardExchangeList();
        PostRequest request = PaxOk.post(url)
                .params("pageNo", mPage);
        request.params("pageSize", mLimit);
        request.execute(new JsonCallback<BaseResp<HqStoreCardExchangeListBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<HqStoreCardExchangeListBean> dataBaseResp, Call call, Response response) {
                super.onSuccess(dataBaseResp, call, response);
                // Called before the content is checked, so the overlay and pull indicators end
                // even when the server returns an error code.
                mView.stopLoading();
                // A missing body, or a success reply with no data or list, is treated as the end of the history.
                if (dataBaseResp != null && (dataBaseResp.code != 1 || (dataBaseResp.data != null && dataBaseResp.data.exchangeList != null))){
                    switch (dataBaseResp.code) {
                        case 1:
                            mView.adapterData(dataBaseResp.data.exchangeList, isRefresh);
                            int resultSize = dataBaseResp.data.exchangeList.size();
                            // Example: 20 rows means more may follow; 7 rows ends the list. If the
                            // last page is exactly full, the next load-more returns an empty list,
                            // and 0 < 20 ends it then.
                            if (resultSize < mLimit) {
                                mView.noMoreData();
                            }
                            break;
                        default:
                            if (!isRefresh) { mPage--; }
                            if (!TextUtils.isEmpty(dataBaseResp.msg)) {
                                showToast(dataBaseResp.msg);
                            } else {
                                // Without a server message, the error code is turned into text by
                                // ErrorCodeTranslation.
                                showToast(ErrorCodeTranslation.getErrorMsg(dataBaseResp.code));
                            }
                            break;
                    }
                } else {
                    mView.noMoreData();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // stopLoading is not called on this path; failLoading ends the indicators and
                // shows the failed state instead.
                if (!isRefresh) { mPage--; }
                mView.failLoading();
            }
        });
    }
}
