/*
 * Loads the wallet balance and routes wallet entry clicks to their screens. getAccountInfo POSTs
 * with no parameters. A reply with code 1 and a non-empty balance string is passed to
 * showMyAccount; any other result leaves the shown text unchanged. The ifShowLoad flag surrounds
 * the request with a progress dialog through onBefore and onAfter. click maps four view ids to
 * their activities' start methods.
 */
package com.valmetor.gbpassenger.wallet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.coupon.CouponNewActivity;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.TicketServiceActivity;
import com.valmetor.gbpassenger.myaccount.AccountDetailActivity;
import com.valmetor.gbpassenger.wallet.controller.WalletContract;
import com.valmetor.gbpassenger.wallet.data.HqAccountBalanceBean;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class WalletPresenter extends AbsPresenter<WalletContract.WalletView> implements WalletContract.Presenter {
    public WalletPresenter(@NonNull WalletContract.WalletView mView) {
        super(mView);
    }

    @Override
    public void getAccountInfo(boolean ifShowLoad) {
        String url = RequestUrl.getAccountBalance();
        PaxOk.post(url)
                .execute(new JsonCallback<BaseResp<HqAccountBalanceBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<HqAccountBalanceBean> resp, Call call, Response response) {
                        // Each condition must hold before the view is updated. For example, code 1
                        // with balance "" changes nothing, and code 0 with a balance is ignored
                        // too.
                        if (resp != null) {
                            if (resp.code == 1) {
                                if (resp.data != null && !TextUtils.isEmpty(resp.data.balance)) {
                                    mView.showMyAccount(resp.data.balance);
                                }
                            }
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Only the resume right after WalletActivity.start passes true; other
                        // resumes refresh without a dialog.
                        if (ifShowLoad) {
                            showPDialog();
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<HqAccountBalanceBean> myWalletResponse, Exception e) {
                        super.onAfter(myWalletResponse, e);
                        // Checks the same captured flag as onBefore, so a dialog is closed only if
                        // this request opened one.
                        if (ifShowLoad) {
                            closePDialog();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // No message is shown on failure; the previously shown balance stays.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void click(int id) {
        switch (id) {
            case R.id.miv_wallet_storecard_exchange:
                StoreCardExchangeActivity.start(getContext());
                break;
            case R.id.miv_wallet_coupons:
                CouponNewActivity.start(getContext());
                break;
            case R.id.miv_wallet_invoice:
                TicketServiceActivity.start(getContext());
                break;
            case R.id.miv_wallet_account_detail:
                AccountDetailActivity.start(getContext());
                break;
        }
    }
}
