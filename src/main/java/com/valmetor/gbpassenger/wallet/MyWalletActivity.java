/*
 * Drives the passenger wallet screen, which shows the balance, coupons, gift card, virtual coin,
 * credit card, real-name status, an insurance entry and an ad carousel. The base class hooks bind
 * the views, build the presenter and attach click handlers. Each click is passed to the presenter
 * as the clicked view's id. On every resume the presenter is asked to fetch data, and it calls
 * back the show methods and initAdsAndData to fill the views, or showReloadDialog when loading
 * fails. A static flag set by start makes the first resume after start show a progress dialog,
 * while later resumes refresh without one.
 */
package com.valmetor.gbpassenger.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.main.data.MyWalletResponse;
import com.valmetor.gbpassenger.myaccount.adapter.ExternalAdsPagerAdapter;
import com.valmetor.gbpassenger.myaccount.data.ExternalAdsBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.wallet.controller.MyWalletContract;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.AutoScrollViewPager;
import com.valmetor.gbpassenger.widget.MoreItemView;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.viewpagerindicator.CirclePageIndicator;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the contract's WalletView so the presenter can push data into these views without
 * touching widgets itself.
 */
public class MyWalletActivity extends BaseTitleBarActivityWithUIStuff implements MyWalletContract.WalletView {
    private TextView mTvAmountNum;
    private TextView mTvCouponNum;
    private TextView mTvRealNameStatus;
    private TextView mTvAmountTitle;
    private TextView mTvCouponTitle;
    private AutoScrollViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private TextView mTitle;
    private MoreItemView mMoreItemCoin;
    private ImageView mImgWatch;
    private LinearLayout mAccountDetail;
    private FrameLayout mToCharge;
    private LinearLayout mLlMyCoupon;
    private RelativeLayout mLlMyCredit;
    private LinearLayout mLlRealName;
    private LinearLayout mLLInvoice;
    private LinearLayout mLLGiftCardLayout;
    private TextView mTvGiftCard;
    private View mGiftLine;
    private View mLineMySafe;
    private LinearLayout mLLSafe;
    private View mLineRealName;
    private View mVirtualCoinLine;
    private MyWalletPresenter mWalletPresenter;
    private TextView mTvCreditCardTitle;
    /**
     * Static, so it is shared by every instance of this screen. start sets it to true and onResume
     * sets it back to false, which means only one resume per start call fetches with the progress
     * dialog.
     */
    private static Boolean mIsShowDialog = true;

    /**
     * Resets the dialog flag before launching, so the next onResume shows loading progress. It
     * passes finish and an empty Bundle on to IntentUtil.redirect, and parseBundle reads nothing
     * from that bundle.
     */
    public static void start(Context context, boolean finish) {
        mIsShowDialog = true;
        IntentUtil.redirect(context, MyWalletActivity.class, finish, new Bundle());
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void findViews() {
        mTvAmountTitle = (TextView) findViewById(R.id.wallet_amount_title);
        mTvAmountNum = (TextView) findViewById(R.id.wallet_amount_num);
        mTvCouponTitle = (TextView) findViewById(R.id.wallet_coupon_title);
        mTvCouponNum = (TextView) findViewById(R.id.wallet_coupon_num);
        mTvGiftCard = (TextView) findViewById(R.id.wallet_gift_card_title);
        mLLGiftCardLayout = (LinearLayout) findViewById(R.id.wallet_ll_my_gift_card);
        mGiftLine = findViewById(R.id.gift_card_line);
        mMoreItemCoin = (MoreItemView) findViewById(R.id.miv_wallet_virtual_coin);
        mVirtualCoinLine = findViewById(R.id.virtual_coin_line);
        mTvCreditCardTitle = (TextView) findViewById(R.id.wallet_credit_card_title);
        mTvRealNameStatus = (TextView) findViewById(R.id.wallet_real_name_status);
        mLlMyCoupon = (LinearLayout) findViewById(R.id.wallet_ll_my_coupon);
        mLlMyCredit = (RelativeLayout) findViewById(R.id.wallet_ll_my_credit);
        mLlRealName = (LinearLayout) findViewById(R.id.wallet_ll_real_name);
        mLLInvoice = (LinearLayout) findViewById(R.id.wallet_ll_my_invoice);
        mImgWatch = (ImageView) findViewById(R.id.my_account_watch);
        mLLSafe = (LinearLayout) findViewById(R.id.wallet_ll_my_safe);
        mViewPager = (AutoScrollViewPager) findViewById(R.id.vp_external);
        mIndicator = (CirclePageIndicator) findViewById(R.id.vp_external_circle);
        mAccountDetail = (LinearLayout) findViewById(R.id.wallet_accout_detail);
        mToCharge = (FrameLayout) findViewById(R.id.rl_wallet_charge);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mLineMySafe = findViewById(R.id.line_my_safe);
        mLineRealName = findViewById(R.id.line_real_name);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initObjects() {
        // The default title is blanked so that only the custom tv_common_title view shows the
        // wallet title.
        setTitle("");
        mTitle.setText(getString(R.string.main_wallet_title));
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        // The presenter has to exist before setListener and onResume run, since both call into it.
        mWalletPresenter = new MyWalletPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Every throttled area below keeps only the first click in each one-second window, so a
        // fast double tap cannot start the same screen twice. Events are observed on the main
        // thread because the presenter starts activities from them. Each subscription is handed to
        // addSubscribe on the base class.
        Subscription subToCharge = RxView.clicks(mToCharge).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.rl_wallet_charge);
            }
        });
        addSubscribe(subToCharge);

        // The click stream comes from the MoreItemView's root layout rather than the view itself,
        // but it reports the MoreItemView's own id, and that is the id the presenter's switch
        // expects.
        Subscription subIntegration = RxView.clicks(mMoreItemCoin.getRootLayout()).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.miv_wallet_virtual_coin);
            }
        });
        addSubscribe(subIntegration);

        Subscription subCoupon = RxView.clicks(mLlMyCoupon).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.wallet_ll_my_coupon);
            }
        });
        addSubscribe(subCoupon);

        Subscription subGiftCard = RxView.clicks(mLLGiftCardLayout).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.wallet_ll_my_gift_card);
            }
        });
        addSubscribe(subGiftCard);

        Subscription subCredit = RxView.clicks(mLlMyCredit).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.wallet_ll_my_credit);
            }
        });
        addSubscribe(subCredit);

        Subscription subSafe = RxView.clicks(mLLSafe).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.wallet_ll_my_safe);
            }
        });
        addSubscribe(subSafe);

        Subscription subRealName = RxView.clicks(mLlRealName).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.wallet_ll_real_name);
            }
        });
        addSubscribe(subRealName);

        Subscription subInvoice = RxView.clicks(mLLInvoice).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.wallet_ll_my_invoice);
            }
        });
        addSubscribe(subInvoice);

        // Unlike the other areas, the watch icon uses a plain listener with no throttle, so every
        // tap reaches the presenter and can open another dialog.
        mImgWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWalletPresenter.click(R.id.my_account_watch);
            }
        });

        Subscription subAccountDetail = RxView.clicks(mAccountDetail).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mWalletPresenter.click(R.id.wallet_accout_detail);
            }
        });
        addSubscribe(subAccountDetail);
    }

    @Override
    public void showMyAccount(String amount, String title) {
        mTvAmountNum.setText(amount);
        mTvAmountTitle.setText(title);
        if (!TextUtils.isEmpty(title)) {
            mTvAmountTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVirtualCoin(String text, String TendNum, final String url) {
        if (!TextUtils.isEmpty(url)) {
            mMoreItemCoin.setVisibility(View.VISIBLE);
            mMoreItemCoin.setRightText(TendNum);
            mVirtualCoinLine.setVisibility(View.VISIBLE);
        } else {
            mMoreItemCoin.setVisibility(View.GONE);
            mVirtualCoinLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCoupon(String couponName, String couponNum, final String couponUrl) {
        mTvCouponNum.setText(couponNum);
        mTvCouponTitle.setText(couponName);
        if (!TextUtils.isEmpty(couponUrl)) {
            mTvCouponTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(MyWalletActivity.this, couponUrl, false);
                }
            });
        }

    }

    @Override
    public void showGiftCard(String text, final String carGiftUrl, final String carGiftMoneyUrl) {
        if (!TextUtils.isEmpty(carGiftUrl)) {
            mLLGiftCardLayout.setVisibility(View.VISIBLE);
            mTvGiftCard.setText(text);
            mGiftLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(carGiftUrl)) {
                mTvGiftCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.start(getContext(), false, carGiftUrl, carGiftMoneyUrl, getString(R.string.my_account_gift_card));
                    }
                });
            }
        }

    }

    @Override
    public void showCreditCard(String showText, boolean isBoundCreditCard, final String creditUrl) {
        if (isBoundCreditCard) {
            mTvCreditCardTitle.setText(showText);
        }
        if (!TextUtils.isEmpty(creditUrl)) {
            mTvCreditCardTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.start(MyWalletActivity.this, creditUrl, false);
                }
            });
        }

    }

    @Override
    public void showRealName(int realStatus, boolean isNameAuth) {
        if (isNameAuth) {
            mLlRealName.setVisibility(View.VISIBLE);
            mImgWatch.setVisibility(realStatus == 1 ? View.VISIBLE : View.GONE);
            mLineRealName.setVisibility(View.VISIBLE);
        } else {
            mLlRealName.setVisibility(View.GONE);
            mImgWatch.setVisibility(View.GONE);
            mLineRealName.setVisibility(View.GONE);
        }
        if (realStatus == 0) {
            PaxApplication.PF.setIsRealName(false);
            mTvRealNameStatus.setText(getString(R.string.main_wallet_un_recognize));
        } else {
            PaxApplication.PF.setIsRealName(true);
            mTvRealNameStatus.setText(getString(R.string.main_wallet_already_recognize));
            mTvRealNameStatus.setTextColor(ContextCompat.getColor(this, R.color.vc8161d));
        }

    }

    @Override
    public void showSafe(MyWalletResponse walletResponseShow) {
        if (!TextUtils.isEmpty(walletResponseShow.data.insureUrl)) {
            mLLSafe.setVisibility(View.VISIBLE);
            mLineMySafe.setVisibility(View.VISIBLE);
        } else {
            mLLSafe.setVisibility(View.GONE);
            mLineMySafe.setVisibility(View.GONE);
        }

    }

    @Override
    public void initAdsAndData(List<ExternalAdsBean.DataBean> list) {
        if (list != null && list.size() > 0) {
            ExternalAdsPagerAdapter adsPagerAdapter = new ExternalAdsPagerAdapter(this, list);
            mViewPager.setAdapter(adsPagerAdapter);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setFillColor(ContextCompat.getColor(this, R.color.common_white));
            mIndicator.setVisibility(adsPagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showReloadDialog() {
        SYDialogUtil.showDialog(this, ((SYDialog.MessageDialogBuilder) new SYDialog.MessageDialogBuilder(this).setMessage(getString(R.string.main_wallet_load_failed)).setTitle(getString(R.string.txt_tip))
                .addAction(0, getString(R.string.app_cancel), 0, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        MyWalletActivity.this.finish();
                    }
                }))
                .addAction(0, getString(R.string.main_wallet_reload), 2, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        mWalletPresenter.getAccountInfo(true);
                    }
                }));
    }

    @Override
    public void showWatchDialog(String kindlyTips, String superviseAmount) {
        SYDialogUtil.showDialog(getContext(), new SYDialog.MessageDialogBuilder(getContext())
                .setTitle(ResHelper.getString(R.string.txt_watch_format, superviseAmount))
                .setMessage(kindlyTips)
                .addAction(0, getString(R.string.my_account_know), 0, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }));
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean fragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, fragmentSponsor);
        return resultCode == RESULT_OK && data != null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mIsShowDialog) {
            mWalletPresenter.fetchData(true);
            mIsShowDialog = false;
        } else {
            mWalletPresenter.fetchData(false);
        }
    }
}
