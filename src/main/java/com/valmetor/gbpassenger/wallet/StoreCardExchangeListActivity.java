/*
 * Shows the paged history of stored-value card exchanges in a RecyclerView with pull-to-refresh
 * and load-more. loadData hands a refresh flag to StoreCardExchangeListPresenter. The presenter
 * answers through adapterData, stopLoading, failLoading and noMoreData. A refresh replaces the
 * adapter's rows and a load-more appends to them. LoadingLayout covers the first load, and its
 * reload button starts again from the first page.
 */
package com.valmetor.gbpassenger.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.wallet.adapter.StoreCardExchangeListAdapter;
import com.valmetor.gbpassenger.wallet.controller.StoreCardExchangeListContract;
import com.valmetor.gbpassenger.wallet.data.HqStoreCardExchangeListBean;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 储值卡兑换列表
 */
public class StoreCardExchangeListActivity extends BaseActivityWithUIStuff implements StoreCardExchangeListContract.StoreCardExchangeListView, View.OnClickListener {
    TopBarView mTopBarView;
    RecyclerView mRecyclerView;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Full-screen loading, failed and reload states; started in initData and in onClick, and ended
     * by stopLoading or failLoading.
     */
    LoadingLayout mLoadingLayout;
    private StoreCardExchangeListAdapter mAdapter;
    private StoreCardExchangeListPresenter mPresenter;


    public static void start(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, StoreCardExchangeListActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_storecard_exchange_list;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        mRecyclerView = findViewById(R.id.recyclerview);
        smartRefreshLayout = findViewById(R.id.refresh);
        mLoadingLayout = findViewById(R.id.loading_frame);
        // Sends the reload button to onClick, which restarts loading from the first page when the
        // clicked view's id is loading_reload.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
        // Called from findViews because it needs mRecyclerView to be assigned already.
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with null data, so the empty view below shows until the first page
        // arrives.
        mAdapter = new StoreCardExchangeListAdapter(null);
        // Reuses the trip-list empty layout: its start-trip action is hidden and its text is
        // replaced with a no-records message.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        TextView startTrip = (TextView) emptyView.findViewById(R.id.mytrip_start_new_trip);
        startTrip.setVisibility(View.GONE);
        TextView noData = (TextView) emptyView.findViewById(R.id.mytrip_no_trip_text);
        noData.setText(getResources().getString(R.string.account_no_recharge_data_show));
        mAdapter.setEmptyView(emptyView);
        // The empty view is set before the adapter is bound, so it is in place by the time the
        // list is attached.
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {

    }


    @Override
    protected void initObjects() {
        mPresenter = new StoreCardExchangeListPresenter(this);

    }

    @Override
    protected void initData() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 12));
        // Shows the loading overlay first, so the user sees progress while page 1 is fetched.
        mLoadingLayout.startLoading();
        loadData(true);
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ends any refresh still running before loading the next page, so only one
                // indicator is active at a time.
                smartRefreshLayout.finishRefresh();
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                // Clears the end-of-list state that noMoreData sets, so load-more works again once
                // the list is reloaded from page 1.
                smartRefreshLayout.setNoMoreData(false);
                loadData(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the reload button is handled; any other id does nothing.
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                loadData(true);
                break;
        }
    }

    /**
     * 给adapter赋值
     */
    @Override
    public void adapterData(List<HqStoreCardExchangeListBean.ExchangeListBean> exchangeList, boolean isRefresh) {
        // For example, a refresh that returns 20 rows shows those 20, and a later load-more that
        // returns 20 more brings the list to 40.
        if (isRefresh) {
            mAdapter.setNewData(exchangeList);
        } else {
            mAdapter.addData(exchangeList);
        }
    }

    private void loadData(boolean isRefresh) {
        mPresenter.getStoreCardExchangeList(isRefresh);
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void stopLoading() {
        // The presenter calls this on every success reply before it looks at the data, error codes
        // included.
        mLoadingLayout.stopLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void noMoreData() {
        // Marks the footer as finished, so later pulls do not ask for more pages until a refresh
        // clears the flag.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.setNoMoreData(true);
    }
}
