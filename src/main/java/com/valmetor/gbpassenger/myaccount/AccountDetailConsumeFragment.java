/*
 * A list page for account consumption records that asks the presenter for pages and shows them in
 * a RecyclerView inside a pull-to-refresh layout. Refresh and the loading frame's reload button
 * request page one and replace the list, while load-more requests the next page and appends it.
 * The presenter answers through the contract callbacks, which end the refresh and load-more
 * animations and move the loading frame between its loading, loaded and failed states.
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
import com.valmetor.gbpassenger.myaccount.adapter.AccountDetailConsumeAdapter;
import com.valmetor.gbpassenger.myaccount.controller.AccountDetailConsumeContract;
import com.valmetor.gbpassenger.myaccount.data.HqAccountDetailConsumeBean;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class AccountDetailConsumeFragment extends BaseFragmentWithUIStuff implements AccountDetailConsumeContract.View, View.OnClickListener {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView mRecyclerView;
    LoadingLayout mLoadingLayout;
    AccountDetailConsumeAdapter mAdapter;
    AccountDetailConsumePresenter mPresenter;


    /**
     * Builds a new instance on each call with an empty argument bundle.
     */
    public static AccountDetailConsumeFragment getInstance() {
        AccountDetailConsumeFragment mFragmenr = new AccountDetailConsumeFragment();
        Bundle bundle = new Bundle();
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_account_detail_consume;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mRecyclerView = findViewById(R.id.recyclerview);
        smartRefreshLayout = findViewById(R.id.refresh);
        mLoadingLayout = findViewById(R.id.loading_frame);
        // Reload clicks arrive in onClick, which starts a first-page load again.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
        initRecyclerView();

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Starts with no data; the empty view, with its start-trip button hidden and a
        // no-consumption message, is set as the adapter's empty view.
        mAdapter = new AccountDetailConsumeAdapter(null);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.mytrip_start_new_trip)).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.mytrip_no_trip_text)).setText(getResources().getString(R.string.account_no_consume_data_show));
        mAdapter.setEmptyView(emptyView);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initObjects() {
        mPresenter = new AccountDetailConsumePresenter(this);
    }

    @Override
    protected void initData() {
        // First load: the frame shows its loading state and page one is requested.
        mLoadingLayout.startLoading();
        loadData(true);
    }


    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each direction first ends the other's animation so the two don't show together;
                // refresh also clears the no-more-data flag that noMoreData set, so load-more
                // works again after a reload.
                smartRefreshLayout.finishRefresh();
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                // 重置数据可用状态
                smartRefreshLayout.setNoMoreData(false);
                loadData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                loadData(true);
                break;
        }
    }


    @Override
    public void adapterData(List<HqAccountDetailConsumeBean.ConsumeListBean> list, boolean reLoad) {
        // True replaces the list with page one; false appends a later page.
        if (reLoad) {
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
        // Switches the frame to the failed state with its reload button and ends load-more and refresh.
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
        // Called for a short page or a reply with no list; load-more stays off until onRefresh
        // resets the flag.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();

        smartRefreshLayout.setNoMoreData(true);
    }
}
