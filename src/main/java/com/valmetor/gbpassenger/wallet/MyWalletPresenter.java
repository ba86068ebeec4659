/*
 * Loads the wallet screen's data and turns its clicks into navigation. fetchData sends two
 * independent POST requests, one for the ad list and one for account info, and each callback
 * pushes its result into the view. The last successful account response is kept in
 * mWalletResponse, and click reads its URLs and amounts from it, so taps that need it do nothing
 * before the first success. ifReloadFile switches after that first success: network errors then
 * show a toast instead of the reload dialog.
 */
package com.valmetor.gbpassenger.wallet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.coupon.CouponActivity;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.JsonLoginCheckCallback;
import com.valmetor.gbpassenger.invoice.TicketServiceActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.data.MyWalletResponse;
import com.valmetor.gbpassenger.myaccount.data.ExternalAdsBean;
import com.valmetor.gbpassenger.wallet.controller.MyWalletContract;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyWalletPresenter extends AbsPresenter<MyWalletContract.WalletView> implements MyWalletContract.Presenter {
    /**
     * This is null until the first account response with code 0 and returnCode "0", and after that
     * it is replaced on each later success.
     */
    private MyWalletResponse mWalletResponse;
    /**
     * Stays true until account info has loaded once. onError uses it to choose between the reload
     * dialog and a toast.
     */
    private boolean ifReloadFile = true;
    /**
     * Set on each successful load to true unless creditStatus equals the
     * main_my_wallet_idcard_unable string.
     */
    private boolean isBoundCreditCard = false;

    public MyWalletPresenter(@NonNull MyWalletContract.WalletView baseView) {
        super(baseView);
    }

    @Override
    public void fetchData(boolean show) {
        getAdsPicture();
        getAccountInfo(show);
    }

    private void getAdsPicture() {
        // These fixed width and height values are sent with the ad request as they stand, together
        // with the fixed clientType and adCode values below.
        String resolutionWidth = "1066";
        String resolutionHeight = "234";

        PostRequest adsRequest = PaxOk.post(RequestUrl.getExternalAd())
                .params("token", Login.getToken())
                .params("cityId", PaxApplication.PF.getCityId())
                .params("car-vs", PaxApplication.PF.getVersionName())
                .params("clientType", "0")
                .params("resolutionWidth", resolutionWidth)
                .params("resolutionHeight", resolutionHeight)
                .params("adCode", "10016");

        adsRequest.execute(new JsonLoginCheckCallback<ExternalAdsBean>(getContext()) {
            @Override
            public void onSuccess(ExternalAdsBean externalAds, Call call, Response response) {
                // A null bean is ignored. Its data list may still be null, and initAdsAndData
                // skips null or empty lists.
                if (externalAds != null) {
                    List<ExternalAdsBean.DataBean> list = externalAds.data;
                    mView.initAdsAndData(list);

                }
            }

            @Override
            public void onAfter(ExternalAdsBean externalAdsBean, Exception e) {
                super.onAfter(externalAdsBean, e);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }
        });
    }

    @Override
    public void getAccountInfo(final boolean show) {
        PostRequest myWallet = PaxOk.post(RequestUrl.getMyWallet())
                .params("token", Login.getToken())
                .params("version", PaxApplication.PF.getVersionName())
                .params("cityId", PaxApplication.PF.getCityId())
                .params("car-pf", "ANDROID");
        myWallet.execute(new JsonCallback<MyWalletResponse>(getContext()) {
            @Override
            public void onSuccess(MyWalletResponse myWalletResponse, Call call, Response response) {
                if (myWalletResponse != null) {
                    // Success needs both code 0 and returnCode "0". data must be non-null, because
                    // it is read here before any check. Any other codes lead to the reload dialog,
                    // while a null response shows nothing at all.
                    if (myWalletResponse.code == 0 && "0".equals(myWalletResponse.data.returnCode)) {
                        ifReloadFile = false;
                        mWalletResponse = myWalletResponse;
                        String TendNum = myWalletResponse.data.integral;
                        mView.showVirtualCoin(myWalletResponse.data.couponName, TendNum, myWalletResponse.data.integralUrl);

                        // The coupon count is inserted into the main_wallet_piece_format_num
                        // format string before the view receives it.
                        String couponNum = getString(R.string.main_wallet_piece_format_num, myWalletResponse.data.allCount);
                        mView.showCoupon(myWalletResponse.data.couponName, couponNum, myWalletResponse.data.couponUrl);

                        mView.showGiftCard(myWalletResponse.data.carGiftName, myWalletResponse.data.carGiftUrl, myWalletResponse.data.carGiftMoneyUrl);

                        mView.showRealName(myWalletResponse.data.realStatus, myWalletResponse.data.switchStatus == 1 ? true : false);

                        // The pattern always gives two decimal places, for example 3 becomes
                        // "3.00" and 0.5 becomes "0.50".
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        mView.showMyAccount(decimalFormat.format(myWalletResponse.data.amount), myWalletResponse.data.balanceName);

                        // creditStatus is compared with a localized string resource, so the match
                        // depends on the server returning exactly that text in the current locale.
                        boolean isCreditUnable = getString(R.string.main_my_wallet_idcard_unable).equals(myWalletResponse.data.creditStatus);
                        isBoundCreditCard = isCreditUnable ? false : true;
                        mView.showCreditCard(myWalletResponse.data.creditName, isCreditUnable, myWalletResponse.data.creditUrl);

                        mView.showSafe(myWalletResponse);
                    } else {
                        mView.showReloadDialog();
                    }
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (show) {
                    showPDialog();
                }
            }

            @Override
            public void onAfter(MyWalletResponse myWalletResponse, Exception e) {
                super.onAfter(myWalletResponse, e);
                if (show) {
                    closePDialog();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (ifReloadFile) {
                    closePDialog();
                    mView.showReloadDialog();
                } else {
                    showToast(getString(R.string.network_connect_exception));
                }
            }
        });
    }

    @Override
    public void click(int id) {

        switch (id) {
            case R.id.miv_wallet_virtual_coin:
                if (mWalletResponse != null) {
                    WebViewActivity.start(getContext(), mWalletResponse.data.integralUrl, false);
                }
                break;
            case R.id.wallet_ll_my_coupon:
                CouponActivity.start(getContext());
                break;
            case R.id.wallet_ll_my_gift_card:
                if (mWalletResponse != null && !TextUtils.isEmpty(mWalletResponse.data.carGiftUrl)) {
                    WebViewActivity.start(getContext(), false, mWalletResponse.data.carGiftUrl, mWalletResponse.data.carGiftMoneyUrl, getString(R.string.my_account_gift_card));
                }
                break;
            case R.id.wallet_ll_my_safe:
                if (mWalletResponse != null && !TextUtils.isEmpty(mWalletResponse.data.insureUrl)) {
                    WebViewActivity.start(getContext(), mWalletResponse.data.insureUrl, false);
                }
                break;
            case R.id.wallet_ll_real_name:
                if (mWalletResponse != null && !TextUtils.isEmpty(mWalletResponse.data.realNameUrl)) {
                    WebViewActivity.start(getContext(), mWalletResponse.data.realNameUrl, false);
                }
                break;
            case R.id.wallet_ll_my_invoice:
                TicketServiceActivity.start(getContext());
                break;
            case R.id.my_account_watch:
                // The dialog opens only when superviseAmount is non-empty. Null or empty tips
                // become an empty string, so the dialog always gets a non-null message.
                if (mWalletResponse != null) {
                    String kindlyTips = mWalletResponse.data.kindlyTips;
                    String superviseAmount = mWalletResponse.data.superviseAmount;
                    if (!TextUtils.isEmpty(superviseAmount)) {
                        if (TextUtils.isEmpty(kindlyTips)) {
                            kindlyTips = "";
                        }
                        mView.showWatchDialog(kindlyTips, superviseAmount);
                    }
                }
                break;
            case R.id.wallet_accout_detail:
                UserAccountDetailActivity.start(getContext(), false);
                break;
            default:
                break;
        }
    }
}
