/*
 * Shows the user's recharge records as a paged list inside a pull-to-refresh layout, with a
 * loading frame whose reload button retries the first page. The fragment builds its presenter in
 * initObjects, and initData starts the first request. The presenter calls back into adapterData,
 * stopLoading, failLoading and noMoreData. initData and setListener use mLoadingLayout, mPresenter
 * and smartRefreshLayout, so findViews and initObjects must have run before them. Pulling down
 * reloads from the first page and replaces the rows. Pulling up requests the next page and appends
 * it.
 */
package com.valmetor.gbpassenger.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.myaccount.adapter.AccountDetailRechargeAdapter;
import com.valmetor.gbpassenger.myaccount.controller.AccountDetailRechargeContract;
import com.valmetor.gbpassenger.myaccount.data.HqAccountDetailRechargeBean;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class AccountDetailRechargeFragment extends BaseFragmentWithUIStuff implements AccountDetailRechargeContract.View, View.OnClickListener {

    RecyclerView mRecyclerView;
    AccountDetailRechargeAdapter mAdapter;
    SmartRefreshLayout smartRefreshLayout;
    LoadingLayout mLoadingLayout;
    AccountDetailRechargePresenter mPresenter;

    /**
     * The bundle is always empty, and parseBundle reads nothing, so every instance starts in the
     * same state.
     */
    public static AccountDetailRechargeFragment getInstance() {
        AccountDetailRechargeFragment mFragmenr = new AccountDetailRechargeFragment();
        Bundle bundle = new Bundle();
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account_detail_recharge;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh);
        mLoadingLayout = (LoadingLayout)findViewById(R.id.loading_frame);
        mLoadingLayout.getReloadButton().setOnClickListener(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no data, so the empty view shows until adapterData supplies
        // rows.
        mAdapter = new AccountDetailRechargeAdapter(null);

        // Reuses the trip empty layout: the start-trip text is hidden and the message is replaced
        // with the no-recharge text.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        ((TextView)emptyView.findViewById(R.id.mytrip_start_new_trip)).setVisibility(View.GONE);
        ((TextView)emptyView.findViewById(R.id.mytrip_no_trip_text)).setText(getResources().getString(R.string.account_no_recharge_data_show));
        mAdapter.setEmptyView(emptyView);

        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initObjects() {
        mPresenter = new AccountDetailRechargePresenter(this);
    }

    @Override
    protected void initData() {
        mLoadingLayout.startLoading();
        loadData(true);
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stops any running refresh animation so only the load-more footer stays active
                // while the next page is requested.
                smartRefreshLayout.finishRefresh();
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends any pending load-more and clears the no-more-data state set by noMoreData,
                // so the footer can load again after the list is reset to page one.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                loadData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_reload:
                // The reload button shows the loading state again and restarts from the first
                // page, the same as initData.
                mLoadingLayout.startLoading();
                loadData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void adapterData(List<HqAccountDetailRechargeBean.RechargeListBean> list, boolean reLoad) {
        // A reload replaces the whole list. A load-more appends the page to the rows already
        // shown.
        if(reLoad) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
    }

    private void loadData(boolean reLoad) {
        mPresenter.getListData(reLoad);
    }

    @Override
    public void failLoading() {
        // Ends both the pull-down and the pull-up gestures, because the failed request may have
        // come from either one.
        mLoadingLayout.failedLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void stopLoading() {
        // Called for every reply that reaches the presenter's success path, before its contents
        // are checked, so both gestures are ended here as well.
        mLoadingLayout.stopLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void noMoreData() {
        // Shows the end-of-list footer and blocks further load-more until onRefresh clears the
        // flag.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.setNoMoreData(true);
    }
}
