/*
 * Shows the user's coupon list with pull-to-refresh, paging and an input panel for exchanging a
 * coupon code. initData shows the loader and asks the presenter (built with "1") for the first
 * page, and the presenter answers through showListData, showLoadMoreData and the loading
 * callbacks. The top bar's right text works as the mode flag. While it reads the exchange string
 * the panel is hidden. Otherwise the panel is open and the text reads the OK string. The back key,
 * the left button, a touch on the panel and showEtCoupon all restore the exchange text and hide
 * the panel.
 */
package com.valmetor.gbpassenger.coupon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.coupon.adapter.CouponDataListAdapter;
import com.valmetor.gbpassenger.coupon.controller.CouponContract;
import com.valmetor.gbpassenger.coupon.data.CouponBean;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrClassicFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrDefaultHandler;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrHandler;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Explain :我的优惠券
 */
public class CouponActivity extends BaseTitleBarActivityWithUIStuff implements CouponContract.View,
        PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mCouPonList;
    private LinearLayout mCouponEditLayout;
    private TextView mCouponNum, mCouponLookExpireList;
    private LoadingLayout mLoadingLayout;

    private String mCouponKey = "";
    /**
     * Initial item list handed to the adapter in initRecyclerView.
     */
    private List<CouponBean.ListBean> mList = new ArrayList<>();

    private CouponDataListAdapter mAdpater;

    /*优惠券列表 刷新 */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Created in initObjects; every list request and the exchange call go through it.
     */
    private CouponPresenter mCouponPresenter;

    public static void start(Context context) {
        // Opens this page with an empty bundle; parseBundle reads nothing from it.
        IntentUtil.redirect(context, CouponActivity.class, false, new Bundle());
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void findViews() {
        setTitle(" ");
        LinearLayout couponTitleLL = findViewById(R.id.coupon_title_ll);
        ViewCompat.setElevation(couponTitleLL,
                getResources().getDimension(R.dimen.elevation));

        mCouPonList = findViewById(R.id.coupon_list);
        mCouponEditLayout = findViewById(R.id.coupon_edit_layout);
        // Touches that reach the panel itself are consumed (true) and leave exchange mode.
        // Resetting the right text matters because the right-click, left-click and back-key
        // handlers decide their action by comparing that text.
        mCouponEditLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((TextView)mTopbarView.getRightView()).setText(getString(R.string.coupon_exchange));
                mCouponEditLayout.setVisibility(View.GONE);
                closeSoftInput();
                return true;
            }
        });

        // Edit field inside the panel; the right button sends its text as the exchange code.
        mCouponNum = mCouponEditLayout.findViewById(R.id.edit_common_edittext);
        LinearLayout couponNumLayout = mCouponEditLayout.findViewById(R.id.common_edittext_layout);
        ViewCompat.setElevation(couponNumLayout,
                getResources().getDimension(R.dimen.elevation));

        mLoadingLayout = findViewById(R.id.loading_frame);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.coupon_refresh);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void initObjects() {
        // "1" is the status argument for this list; the expired page builds its presenter with
        // "3".
        mCouponPresenter = new CouponPresenter(this, "1");
    }

    @Override
    protected void initData() {
        mCouPonList.setHasFixedSize(true);
        mCouPonList.setLayoutManager(new LinearLayoutManager(this));

        TopBarLeftBackAndRightTextAdapter topBarBackAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        topBarBackAdapter.setRightTextStr(getString(R.string.coupon_exchange));
        // The right view of this top bar is later cast to TextView, and its text is read and
        // written as the mode flag.
        mTopbarView.setAdapter(topBarBackAdapter);

        initRecyclerView();
        // Loader is shown first; the presenter's stopLoading or failLoading callback replaces it.
        mLoadingLayout.startLoading();
        // true requests the first page, the same call a pull-to-refresh makes.
        mCouponPresenter.queryCoupons(true);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouPonList.setLayoutManager(linearLayoutManager);
        mCouPonList.setHasFixedSize(true);

        // The adapter must be bound to the RecyclerView before setEmptyView and setFooterView,
        // which attach to it.
        mAdpater = new CouponDataListAdapter(mList);
        mAdpater.bindToRecyclerView(mCouPonList);
        mAdpater.setEmptyView(R.layout.empty_view_coupon);
        // With no coupons, the empty view's link opens the expired-coupon page.
        mAdpater.getEmptyView().findViewById(R.id.coupon_look_expire_data)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponExpiredActivity.start(CouponActivity.this);
            }
        }
        );

        // Footer link to the expired list; showLoadMoreData switches its visibility once the last
        // page arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_coupon_footview, null);
        mCouponLookExpireList = view.findViewById(R.id.coupon_look_expire_list);
        mAdpater.setFooterView(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (true). In exchange mode it only closes the panel; otherwise it
        // finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSoftInput();
            if (TextUtils.equals(((TextView) mTopbarView.getRightView()).getText(),
                    getString(R.string.coupon_exchange))) {
                finish();
            } else {
                ((TextView) mTopbarView.getRightView())
                        .setText(getString(R.string.coupon_exchange));
                mCouponEditLayout.setVisibility(View.GONE);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event) ;
        }
    }


    @Override
    protected void setListener() {
        // Two-step button. The first click opens the panel, focuses the field, shows the keyboard
        // and switches the text to OK. A click while it reads OK submits the code.
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(((TextView) mTopbarView.getRightView()).getText(),
                        getString(R.string.coupon_exchange))) {
                    ((TextView) mTopbarView.getRightView()).setText(getString(R.string.app_ok));
                    mCouponEditLayout.setVisibility(View.VISIBLE);
                    mCouponNum.requestFocus();
                    SoftInputUtil.openSoftInput(getContext());
                }
                else {
                    // Concatenating with "" turns the CharSequence into a String, so an empty
                    // field is sent as "".
                    mCouponPresenter.getExchange("" + mCouponNum.getText());
                }
            }
        });
        // Mirrors the back-key logic: close the panel if open, else finish.
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSoftInput();
                if (TextUtils.equals(((TextView) mTopbarView.getRightView()).getText(),
                        getString(R.string.coupon_exchange))) {
                    finish();
                } else {
                    ((TextView) mTopbarView.getRightView())
                            .setText(getString(R.string.coupon_exchange));
                    mCouponEditLayout.setVisibility(View.GONE);
                }
            }
        });

        mCouponLookExpireList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponExpiredActivity.start(CouponActivity.this);
            }
        });
        // setListener uses mAdpater and mCouponLookExpireList, both created in initRecyclerView,
        // so it needs initData to have run first.
        mPtrClassicFrameLayout.setPtrHandler(this);
        mAdpater.setOnLoadMoreListener(this, mCouPonList);
    }

    /**
     * Called after an exchange. It leaves exchange mode and clears the entered code so the next
     * exchange starts empty; msg is not used.
     */
    @Override
    public void showEtCoupon(String msg) {
        ((TextView) mTopbarView.getRightView()).setText(getString(R.string.coupon_exchange));
        mCouponNum.setText("");
        mCouponEditLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeSoftInput() {
        SoftInputUtil.closeSoftInput(getContext());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to the library default, which allows a pull only while the content can be
        // pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh reloads from the first page.
        mCouponPresenter.queryCoupons(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // false asks the presenter for the next page, whose result arrives in showLoadMoreData.
        mCouponPresenter.queryCoupons(false);
    }

    @Override
    public void showListData(List<CouponBean.ListBean> couponList) {
        // Replaces the whole list rather than appending, so a refresh never keeps stale items.
        // Load-more is then disabled if the new items do not fill the screen.
        mAdpater.getData().clear();
        mAdpater.addData(couponList);
        mAdpater.notifyDataSetChanged();
        mAdpater.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void showLoadMoreData(boolean hasNextPage, List<CouponBean.ListBean> couponList) {
        // Appends the page. Only the last page (hasNextPage false) updates the footer link. For
        // example, 12 items in total shows it, while 0 items hides it and leaves the empty view
        // alone.
        mAdpater.addData(couponList);

        if (hasNextPage) {
            mAdpater.loadMoreComplete();
        }
        else {
            // Passes true, where the expired page passes false.
            mAdpater.loadMoreEnd(true);
            if (mAdpater.getData().size() > 0) {
                mCouponLookExpireList.setVisibility(View.VISIBLE);
            }
            else {
                mCouponLookExpireList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startLoading() {
        // Null check guards a callback arriving before findViews has set the view.
        if (mLoadingLayout != null) {
            mLoadingLayout.startLoading();
        }
    }

    @Override
    public void stopLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.stopLoading();
        }

        // The refresh header is closed 500 ms after loading stops instead of at once.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.refreshComplete();
            }
        }, 500);
    }

    @Override
    public void failLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.failedLoading();
        }
    }
}
