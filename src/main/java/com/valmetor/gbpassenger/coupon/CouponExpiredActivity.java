/*
 * Lists expired coupons with pull-to-refresh and paging. It uses the same CouponDataListAdapter
 * and CouponPresenter as the main coupon page, with the presenter built with "3". initData shows
 * the loader and requests the first page. The presenter then replaces the list through
 * showListData or extends it through showLoadMoreData, and ends loading through stopLoading or
 * failLoading. There is no exchange panel, so the exchange and keyboard callbacks of the shared
 * view contract do nothing here.
 */
package com.valmetor.gbpassenger.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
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
 * Explain : 优惠券过期页面
 */
public class CouponExpiredActivity extends BaseTitleBarActivityWithUIStuff implements CouponContract.View,
        PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mCouPonList;
    private LoadingLayout mLoadingLayout;

    /**
     * Initial item list handed to the adapter.
     */
    private List<CouponBean.ListBean> mList = new ArrayList<>();

    private CouponDataListAdapter mCouponExpiredDataListAdapter;

    /*优惠券列表 刷新 */
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Created in initObjects with "3", the status argument for this list.
     */
    private CouponPresenter mCouponPresenter;

    public static void start(Context context) {
        IntentUtil.redirect(context, CouponExpiredActivity.class, false, new Bundle());
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_coupon_expired_list;
    }

    @Override
    protected void findViews() {
        mCouPonList = findViewById(R.id.coupon_list);

        // The page heading comes from this view, while the top bar title is set to a blank in
        // initData.
        TextView title = findViewById(R.id.tv_common_title);
        ViewCompat.setElevation(title,
                getResources().getDimension(R.dimen.elevation));
        title.setText(getString(R.string.coupon_expired));

        mLoadingLayout = findViewById(R.id.loading_frame);
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.coupon_refresh);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void initObjects() {
        mCouponPresenter = new CouponPresenter(this, "3");
    }

    @Override
    protected void initData() {
        setTitle(" ");
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        initRecyclerView();
        mLoadingLayout.startLoading();
        // true requests the first page, the same request a pull-to-refresh makes.
        mCouponPresenter.queryCoupons(true);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouPonList.setLayoutManager(linearLayoutManager);
        mCouPonList.setHasFixedSize(true);

        // Must be bound to the RecyclerView before setEmptyView attaches its empty layout.
        mCouponExpiredDataListAdapter = new CouponDataListAdapter(mList);
        mCouponExpiredDataListAdapter.bindToRecyclerView(mCouPonList);
        mCouponExpiredDataListAdapter.setEmptyView(R.layout.empty_view_coupon_expired);
    }

    @Override
    protected void setListener() {
        // setListener needs the adapter from initRecyclerView, so it must run after initData.
        mPtrClassicFrameLayout.setPtrHandler(this);
        mCouponExpiredDataListAdapter.setOnLoadMoreListener(this, mCouPonList);
    }

    /**
     * Required by the shared contract; this page has no code input to reset.
     */
    @Override
    public void showEtCoupon(String msg) {
    }

    @Override
    public void closeSoftInput() {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh reloads from the first page.
        mCouponPresenter.queryCoupons(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // false asks for the next page, which comes back in showLoadMoreData.
        mCouponPresenter.queryCoupons(false);
    }

    @Override
    public void showListData(List<CouponBean.ListBean> couponList) {
        // Replaces rather than appends, then disables load-more when the new items do not fill the
        // screen.
        mCouponExpiredDataListAdapter.getData().clear();
        mCouponExpiredDataListAdapter.addData(couponList);
        mCouponExpiredDataListAdapter.notifyDataSetChanged();
        mCouponExpiredDataListAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void showLoadMoreData(boolean hasNextPage, List<CouponBean.ListBean> couponList) {
        // Appends the page. Load-more either completes for another page or ends, with no footer to
        // update here.
        mCouponExpiredDataListAdapter.addData(couponList);

        if (hasNextPage) {
            mCouponExpiredDataListAdapter.loadMoreComplete();
        }
        else {
            mCouponExpiredDataListAdapter.loadMoreEnd(false);
        }
    }

    @Override
    public void startLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.startLoading();
        }
    }

    @Override
    public void stopLoading() {
        // Null check guards a callback arriving before findViews has set the view.
        if (mLoadingLayout != null) {
            mLoadingLayout.stopLoading();
        }

        // The refresh header closes 500 ms after loading stops.
        mPtrClassicFrameLayout.postDelayed(() -> mPtrClassicFrameLayout.refreshComplete(), 500);
    }

    @Override
    public void failLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.failedLoading();
        }

        // On failure the refresh header is closed at once, so a failed pull does not leave it
        // open.
        mPtrClassicFrameLayout.refreshComplete();
    }
}
