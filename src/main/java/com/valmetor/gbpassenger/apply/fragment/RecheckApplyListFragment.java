/*
 * Shows a paged, pull-to-refresh list of applications whose rows only open
 * RecheckApplyDetailsActivity, with no revoke action. RecheckApplyListPresenter is given the
 * timestamp cursor and answers through updatetList and the loading callbacks. An empty cursor asks
 * for the first page and makes updatetList replace the rows; after a full page, updatetList stores
 * that page's last timestamp so the next load-more call appends. The adapter is built in findViews
 * and used in setListener, so findViews must run first.
 */
package com.valmetor.gbpassenger.apply.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.apply.RecheckApplyListPresenter;
import com.valmetor.gbpassenger.apply.RecheckAppyListContract;
import com.valmetor.gbpassenger.apply.adapter.ApplyListNewAdapter;
import com.valmetor.gbpassenger.apply.data.ApplyListBean;
import com.valmetor.gbpassenger.apply.details.RecheckApplyDetailsActivity;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RecheckApplyListFragment extends BaseFragmentWithUIStuff implements RecheckAppyListContract.View {

    private LoadingLayout mLoadingLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared by reference with the adapter; it is edited in place and then the
     * adapter is notified.
     */
    private List<ApplyListBean> mListCurrent = new ArrayList<>();
    private ApplyListNewAdapter mAdpater;
    private RecheckApplyListPresenter mApplyPresenter;
    /**
     * Paging cursor sent with each request; refresh and the reload button reset it to empty.
     */
    private String timestamp = "";
    public static RecheckApplyListFragment getInstance() {

        RecheckApplyListFragment mFragmenr = new RecheckApplyListFragment();

        Bundle bundle = new Bundle();

        mFragmenr.setArguments(bundle);

        return mFragmenr;
    }

    @Override
    protected int getLayoutRes() {
        // Uses the same layout resource and view ids as the other application list.
        return R.layout.fragment_apply_list;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter holds mListCurrent itself, so updatetList only edits that list and calls
        // notifyDataSetChanged.
        mAdpater = new ApplyListNewAdapter(mListCurrent, getActivity(), false);
        // The adapter shows this view while the list is empty; INVISIBLE hides the second text but
        // keeps its space.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.mytrip_no_trip_text)).setText("暂无申请记录");
        ((TextView) emptyView.findViewById(R.id.mytrip_start_new_trip)).setVisibility(View.INVISIBLE);
        mAdpater.setEmptyView(emptyView);
        mAdpater.bindToRecyclerView(mRecyclerView);
    }

    private void loadData() {
        mApplyPresenter.getListData(timestamp);
    }

    @Override
    protected void initObjects() {
        mApplyPresenter = new RecheckApplyListPresenter(this);
    }

    @Override
    protected void initData() {
        // The loading state stays up until stopLoading or failLoading is called.
        startLoading();
        loadData();
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each gesture ends the other's animation; the cursor is kept here, so the next
                // page is appended.
                refreshLayout.finishRefresh();
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Clearing the cursor makes the next response replace the rows, and
                // setNoMoreData(false) re-enables load-more after an earlier end of data.
                timestamp = "";
                refreshLayout.setNoMoreData(false);
                loadData();
            }
        });
        mAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ApplyListBean info = (ApplyListBean) adapter.getItem(position);
                if (info != null) {
                    switch (view.getId()) {
                        // Only the row's go control is handled; other child clicks fall through
                        // the switch.
                        case R.id.rr_applylist_go:
                            RecheckApplyDetailsActivity.start(getActivity(), info.applyId + "");
                            break;
                    }
                }
            }
        });
        // The reload button on the failed-loading view restarts from the first page by clearing
        // the cursor; it does not call startLoading first.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timestamp = "";
                loadData();
            }
        });
    }

    @Override
    public void startLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
        refreshLayout.finishRefresh();
    }

    @Override
    public void updatetList(List<ApplyListBean> currentList) {
        // An empty cursor means this response is a first page, so old rows are dropped before
        // adding it.
        if (TextUtils.isEmpty(timestamp) && mListCurrent.size() != 0) {
            mListCurrent.clear();
        }
        // 20 or more rows count as a full page, and the last row's timestamp becomes the next
        // cursor; for example 20 rows then 12 rows leaves 32 rows and stops load-more. A null or
        // shorter page ends paging with the cursor unchanged.
        if (currentList != null && currentList.size() >= 20) {
            timestamp = currentList.get(currentList.size() - 1).timestamp;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (currentList != null && currentList.size() != 0) {
            mListCurrent.addAll(currentList);
        }
        // A full redraw also lets the adapter switch to the empty view when the list ends up
        // empty.
        mAdpater.notifyDataSetChanged();
    }

}
