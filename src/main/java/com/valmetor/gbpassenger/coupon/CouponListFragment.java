/*
 * Shows one paged list of coupons for the status code passed in through the fragment arguments,
 * using the base class's lifecycle hooks. parseBundle must run before findViews, because the list
 * setup reads the status to decide which footer and links to show, and initObjects must run before
 * initData, because the first load calls the presenter. Pull-to-refresh, load-more and the reload
 * button all go through loadData to CouponListPresenter, which reports back through adapterData,
 * stopLoading, failLoading and noMoreData. The list footer and the empty-view link both open the
 * expired-coupon screen.
 */
package com.valmetor.gbpassenger.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.coupon.adapter.CouponListAdapter;
import com.valmetor.gbpassenger.coupon.controller.CouponListContract;
import com.valmetor.gbpassenger.coupon.data.CouponDataBean;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class CouponListFragment extends BaseFragmentWithUIStuff implements CouponListContract.View, View.OnClickListener {

    SmartRefreshLayout smartRefreshLayout;

    RecyclerView mRecyclerView;

    CouponListAdapter mAdapter;

    LoadingLayout mLoadingLayout;

    CouponListPresenter mPresenter;

    /**
     * Status code read from the arguments. It controls which footer and links are visible and is
     * sent to the server on every page request; 1, 3 and 4 are the handled values.
     */
    private int status;
    private TextView mTvCouponDesc;

    //未使用
    public static final int STATUS_UNUSED = 1;
    //已使用
    public static final int STATUS_USED = 3;
    //已过期
    public static final int STATUS_EXPIRED = 4;
    public static final String STATUS = "status";

    /**
     * Stores the status in the arguments rather than a field, so Android can restore it when it
     * re-creates the fragment.
     */
    public static CouponListFragment getInstance(int status) {
        CouponListFragment mFragmenr = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS, status);
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_coupon_unused;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        // getInt returns 0 when the key is absent. Status 0 matches no case in initRecyclerView,
        // so no footer is added, and 0 is sent as the status.
        status = bundle.getInt(STATUS);
    }

    @Override
    protected void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTvCouponDesc = (TextView) findViewById(R.id.tv_coupon_desc);
        // The reload button shares onClick with the other links, which tells them apart by view
        // id.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        LineItemDecoration lld = new LineItemDecoration(getContext(), R.dimen.dimen5, R.color.white);
        mRecyclerView.addItemDecoration(lld);
        // The adapter starts with no data; rows arrive later through adapterData, and until then
        // the empty view is shown.
        mAdapter = new CouponListAdapter(null);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_empty_view, null);
        TextView mTvEmptyCouponExpired = emptyView.findViewById(R.id.tv_empty_coupon_expired);
        mTvEmptyCouponExpired.setOnClickListener(this);
        TextView textView = emptyView.findViewById(R.id.mytrip_no_trip_text);
        textView.setText(getResources().getString(R.string.coupon_no_data_show));
        mAdapter.setEmptyView(emptyView);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Unused and used lists get a footer that opens the expired list. The expired list gets no
        // footer, and its empty-view link is hidden.
        switch (status) {
            case STATUS_UNUSED:
                mTvCouponDesc.setVisibility(View.VISIBLE);
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_list_footer, null);
                footerView.findViewById(R.id.tv_footer).setOnClickListener(this);
                mAdapter.addFooterView(footerView);
                break;
            case STATUS_USED:
                mTvCouponDesc.setVisibility(View.GONE);
                View footerView2 = LayoutInflater.from(getContext()).inflate(R.layout.coupon_list_footer, null);
                footerView2.findViewById(R.id.tv_footer).setOnClickListener(this);
                mAdapter.addFooterView(footerView2);
                break;
            case STATUS_EXPIRED:
                mTvCouponDesc.setVisibility(View.VISIBLE);
                mTvEmptyCouponExpired.setVisibility(View.GONE);
                break;
        }
        // This second switch re-shows the empty-view link for the unused and used lists. Any other
        // status keeps the layout's default visibility.
        switch (status) {
            case STATUS_UNUSED:
            case STATUS_USED:
                mTvEmptyCouponExpired.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initObjects() {
        mPresenter = new CouponListPresenter(this);
    }

    @Override
    protected void initData() {
        // The full-screen loading state covers the first page. stopLoading or failLoading ends it
        // when the presenter answers.
        mLoadingLayout.startLoading();
        loadData(true);
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Any open refresh indicator is closed first, so a pull-to-refresh can't stay
                // spinning while the next page loads.
                smartRefreshLayout.finishRefresh();
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                // Clears the end-of-list flag that noMoreData set, so load-more works again after
                // a refresh restarts from page 1.
                smartRefreshLayout.setNoMoreData(false);
                loadData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_reload: //缺省页重新加载
                mLoadingLayout.startLoading();
                loadData(true);
                break;
            case R.id.tv_empty_coupon_expired:
            // The empty-view link and the list footer lead to the same screen.
            case R.id.tv_footer: //跳转到过期兑换码页
                CouponExpiredListActivity.start(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterData(List<CouponDataBean.CouponListBean> list, boolean reLoad) {
        // A reload replaces all rows with page 1. Otherwise the new page is appended after the
        // rows already shown.
        if (reLoad) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
    }

    private void loadData(boolean reLoad) {
        mPresenter.getListData(status, reLoad);
    }


    @Override
    public void failLoading() {
        // Both refresh indicators are finished here, because a failure can come from either a
        // refresh or a load-more.
        mLoadingLayout.failedLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void noMoreData() {
        // Marks the list as exhausted, so the footer stops offering to load more until onRefresh
        // clears the flag.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.setNoMoreData(true);
    }
}
