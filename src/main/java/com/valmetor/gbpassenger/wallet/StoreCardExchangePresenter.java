/*
 * Posts the card password to the exchange endpoint and reports the result with toasts. Code 1
 * shows a success toast, then calls exchangeSuccess, which closes the exchange screen. Other codes
 * show the server's message when there is one. A request error shows a failure toast. No loading
 * dialog is shown, because onBefore and onAfter only defer to the base callback.
 */
package com.valmetor.gbpassenger.wallet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.wallet.controller.StoreCardExchangeContract;
import com.valmetor.gbpassenger.wallet.data.HqAccountBalanceBean;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class StoreCardExchangePresenter extends AbsPresenter<StoreCardExchangeContract.StoreCardExchangeView> implements StoreCardExchangeContract.Presenter {
    public StoreCardExchangePresenter(@NonNull StoreCardExchangeContract.StoreCardExchangeView mView) {
        super(mView);
    }

    @Override
    public void getStoreCardExchange(String cardPassword) {
        String url = RequestUrl.getStoreCardExchange();
        // The password arrives already trimmed and non-empty, because the activity checks it
        // before calling.
        PostRequest request = PaxOk.post(url)
                .params("cardPassword", cardPassword);
        request.execute(new JsonCallback<BaseResp<HqAccountBalanceBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<HqAccountBalanceBean> baseData, Call call, Response response) {
                // A null reply shows nothing, and the screen stays open.
                if (baseData != null) {
                    int code = baseData.code;
                    switch (code) {
                        case 1:
                            showToast(getString(R.string.storecard_exchange_success));
                            mView.exchangeSuccess();
                            break;
                        // Any code other than 1 keeps the screen open so the user can edit the
                        // password; if the message is empty, no toast is shown.
                        default:
                            if (!TextUtils.isEmpty(baseData.msg)) {
                                showToast(baseData.msg);
                            }
                            break;
                    }
                }
            }

            // Only defers to the base callback; unlike WalletPresenter, no progress dialog is
            // opened.
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(BaseResp<HqAccountBalanceBean> myWalletResponse, Exception e) {
                super.onAfter(myWalletResponse, e);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A transport or parse failure always shows the generic failed text, whatever the
                // exception.
                showToast(getString(R.string.storecard_exchange_failed));
            }
        });
    }
}
