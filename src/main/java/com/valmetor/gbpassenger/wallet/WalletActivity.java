/*
 * Wallet home screen showing the account balance and four entries: card exchange, coupons, invoice
 * and account detail. Each entry's clicks are throttled and passed as a view id to
 * WalletPresenter.click, which starts the matching activity. The balance is fetched again on every
 * onResume, so it updates after returning from an exchange. The static mIsShowDialog flag makes
 * only the first resume after start() show a loading dialog.
 */
package com.valmetor.gbpassenger.wallet;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.wallet.controller.WalletContract;
import com.valmetor.gbpassenger.widget.MoreItemView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivityWithUIStuff implements WalletContract.WalletView {
    TopBarView mTopBarView;
    private TextView mTvAmountNum;
    /**
     * Entry rows; clicks are observed on each row's root layout, not on the MoreItemView itself.
     */
    private MoreItemView mMivWalletCardExchange, mMivWalletCoupons, mMivWalletInvoice, mMivWalletAccountDetail;
    private WalletPresenter mWalletPresenter;
    /**
     * Static, so it is shared by all instances: start() sets it to true and the first onResume
     * clears it. It begins as true, so the first resume in a process shows the dialog even when
     * the screen was not opened through start().
     */
    private static Boolean mIsShowDialog = true;

    public static void start(Context context, boolean isFinish) {
        // Reset before the launch, so the resume that follows shows the loading dialog.
        mIsShowDialog = true;
        Bundle bundle = new Bundle();
        // isFinish is passed to IntentUtil.redirect as it is; the bundle carries no extras.
        IntentUtil.redirect(context, WalletActivity.class, isFinish, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_wallet_new;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        mTvAmountNum = (TextView) findViewById(R.id.tv_wallet_amount_num);
        mMivWalletCardExchange = (MoreItemView) findViewById(R.id.miv_wallet_storecard_exchange);
        mMivWalletCoupons = (MoreItemView) findViewById(R.id.miv_wallet_coupons);
        mMivWalletInvoice = (MoreItemView) findViewById(R.id.miv_wallet_invoice);
        mMivWalletAccountDetail = (MoreItemView) findViewById(R.id.miv_wallet_account_detail);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {

    }


    @Override
    protected void initObjects() {
        BottomLabNewAdapter topAdapter = new BottomLabNewAdapter(WalletActivity.this, 12);
        mTopBarView.setAdapter(topAdapter);
        // The presenter needs this view to deliver the balance through showMyAccount.
        mWalletPresenter = new WalletPresenter(this);

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        // Each of the four rows gets its own one-second throttleFirst, so a double tap opens only
        // one screen. Taps on two different rows are not throttled against each other.
        Subscription subExchange = RxView.clicks(mMivWalletCardExchange.getRootLayout()).throttleFirst(1l, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The id sent here must match a case in WalletPresenter.click, otherwise
                        // the tap does nothing.
                        mWalletPresenter.click(R.id.miv_wallet_storecard_exchange);
                    }
                });
        addSubscribe(subExchange);
        Subscription subCoupon = RxView.clicks(mMivWalletCoupons.getRootLayout()).throttleFirst(1l, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mWalletPresenter.click(R.id.miv_wallet_coupons);
                    }
                });
        addSubscribe(subCoupon);
        Subscription subInvoice = RxView.clicks(mMivWalletInvoice.getRootLayout()).throttleFirst(1l, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mWalletPresenter.click(R.id.miv_wallet_invoice);
                    }
                });
        addSubscribe(subInvoice);
        Subscription subAccountDetail = RxView.clicks(mMivWalletAccountDetail.getRootLayout()).throttleFirst(1l, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mWalletPresenter.click(R.id.miv_wallet_account_detail);
                    }
                });
        addSubscribe(subAccountDetail);

    }

    @Override
    public void showMyAccount(String balance) {
        // Shows the server's balance string exactly as it arrives; this class does no formatting.
        mTvAmountNum.setText(balance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch is done here rather than in the empty initData, so coming back from exchange
        // or account screens refreshes the balance. Example: open through start() and get a
        // dialog; return from exchange and get a silent refresh.
        if (mIsShowDialog) {
            mWalletPresenter.getAccountInfo(true);
            mIsShowDialog = false;
        } else {
            mWalletPresenter.getAccountInfo(false);
        }
    }
}
