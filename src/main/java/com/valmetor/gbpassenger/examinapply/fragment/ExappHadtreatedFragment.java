/*
 * Shows the already-handled approval requests in a list that pages by timestamp and supports
 * pull-to-refresh and load-more. Every fetch goes through loadData, which passes the current
 * timestamp cursor to the presenter. The presenter answers through adapterData, failLoading or
 * stopLoading. The cursor starts at 0 and becomes the last item's timestamp after each page of 10
 * or more items. Refresh and becoming visible again reset it to 0, which makes the next
 * adapterData replace the list instead of appending to it.
 */
package com.valmetor.gbpassenger.examinapply.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.examinapply.ExaminAppContract;
import com.valmetor.gbpassenger.examinapply.ExappHadtreatdPresenter;
import com.valmetor.gbpassenger.examinapply.adapter.ExaminApphadDealAdapter;
import com.valmetor.gbpassenger.examinapply.data.ApprovalListBean;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppUndealBean;
import com.valmetor.gbpassenger.examinapply.detalis.ExaminAppDetailsActivity;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ExappHadtreatedFragment extends BaseFragmentWithUIStuff implements ExaminAppContract.View {

    RecyclerView mRecyclerView;
    SmartRefreshLayout smartRefreshLayout;
    LoadingLayout mLoadingLayout;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, and any other value is the
     * timestamp of the last item already shown.
     */
    long timestamp = 0;
    ExaminApphadDealAdapter mAdapter;
    /**
     * List passed to the adapter when it is built; adapterData changes it and then calls
     * notifyDataSetChanged so the rows follow.
     */
    List<ExaminAppUndealBean> adapterList = new ArrayList<>();
    ExappHadtreatdPresenter mPresenter;

    public static ExappHadtreatedFragment getInstance() {
        ExappHadtreatedFragment mFragmenr = new ExappHadtreatedFragment();
        Bundle bundle = new Bundle();
        mFragmenr.setArguments(bundle);

        return mFragmenr;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view restarts paging: clearing the no-more-data flag re-enables
        // load-more, and timestamp 0 makes adapterData drop the old rows before adding the first
        // page.
        if (!hidden) {
            smartRefreshLayout.setNoMoreData(false);
            timestamp = 0;
            loadData();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_exminapp_hadtreated;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);

        // mAdapter is created here, so setListener, which attaches an item click listener to it,
        // needs findViews to have run first.
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new LineItemDecoration(getContext()));
        mAdapter = new ExaminApphadDealAdapter(adapterList);
        //为RV添加无数据时的View
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        // The inflated mytrip_empty_view is reused as the adapter's empty view: its start-trip
        // button is hidden and its message is replaced with no_data_show.
        TextView textview = (TextView) emptyView.findViewById(R.id.mytrip_start_new_trip);
        textview.setVisibility(View.GONE);
        TextView mytrip_no_trip_text = ((TextView) emptyView.findViewById(R.id.mytrip_no_trip_text));
        mytrip_no_trip_text.setText(getResources().getString(R.string.no_data_show));
        mAdapter.setEmptyView(emptyView);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void initObjects() {
        mPresenter = new ExappHadtreatdPresenter(this);
    }

    @Override
    protected void initData() {
        // The loading frame covers the list until the first reply, when stopLoading or failLoading
        // replaces it.
        mLoadingLayout.startLoading();
        loadData();
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ends any refresh animation so only the load-more indicator runs; timestamp is
                // kept, so the request asks for the page after the last item shown.
                smartRefreshLayout.finishRefresh();
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends any load-more, re-enables load-more after an earlier end-of-list, and
                // resets the cursor so the reply replaces the list.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                timestamp = 0;
                loadData();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ExaminAppUndealBean info = (ExaminAppUndealBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_intogo:
                        // The empty-string prefix turns approvalId into a String for the details
                        // screen, which also receives the item's approvalStatus.
                        ExaminAppDetailsActivity.start(getActivity(), "" + info.approvalId, info.approvalStatus);
                        break;
                }
            }
        });
    }

    @Override
    public void adapterData(ApprovalListBean mBean) {
        // Hides the loading frame and ends both pull indicators before the list is touched.
        stopLoading();
        // If timestamp is still 0, this reply is a first page, so the old rows are dropped;
        // replies to later pages are appended.
        if (timestamp == 0 && adapterList.size() != 0) {
            adapterList.clear();
        }
        if (mBean == null) {
            // A null reply leaves the list as it is, which is empty after a first-page request,
            // and just redraws it.
            mAdapter.notifyDataSetChanged();
        } else {
            // A page of 10 or more counts as full. For example, 10 items whose last timestamp is T
            // set timestamp to T, and the next load-more asks for items after T. A page of 4 items
            // leaves the cursor unchanged and marks the end of the list.
            if (mBean.approvalList != null && mBean.approvalList.size() >= 10) {
                timestamp = mBean.approvalList.get(mBean.approvalList.size() - 1).timestamp;
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (mBean.approvalList != null && mBean.approvalList.size() != 0) {
                adapterList.addAll(mBean.approvalList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    private void loadData() {
        mPresenter.getListData(timestamp);
    }

    @Override
    public void failLoading() {
        // Shows the loading frame's failure state and ends both pull indicators; the list and the
        // cursor stay as they were.
        mLoadingLayout.failedLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void submitAccessSuccess() {

    }

    @Override
    public void submitAccessfailed() {

    }
}
