/*
 * Shows the user's applications as a paged, pull-to-refresh list whose rows can open a detail
 * screen or be revoked. Pages come from ApplyListPresenter, which is given the timestamp cursor
 * and answers through updatetList, revokeData and the loading callbacks. The timestamp field is
 * the shared state: an empty value asks for the first page and replaces the rows, while a
 * non-empty value, taken from the last row of a full page, asks for the next page to append.
 * findViews must run before setListener, because the listeners are attached to the adapter that
 * findViews builds.
 */
package com.valmetor.gbpassenger.apply.fragment;

import android.content.Intent;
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
import com.valmetor.gbpassenger.apply.ApplyListPresenter;
import com.valmetor.gbpassenger.apply.AppyListContract;
import com.valmetor.gbpassenger.apply.adapter.ApplyListNewAdapter;
import com.valmetor.gbpassenger.apply.data.ApplyListBean;
import com.valmetor.gbpassenger.apply.details.ApplyDetailsActivity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ApplyListFragment extends BaseFragmentWithUIStuff implements AppyListContract.ApplyListView {

    private LoadingLayout mLoadingLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Backing list owned by the fragment and handed to the adapter once; it is edited in place and
     * followed by notifyDataSetChanged, so the adapter keeps reading this same instance.
     */
    private List<ApplyListBean> mListCurrent = new ArrayList<>();
    private ApplyListNewAdapter mAdpater;
    private ApplyListPresenter mApplyPresenter;
    /**
     * Paging cursor sent with every request; refresh, revoke and returning from the detail screen
     * reset it to empty.
     */
    private String timestamp = "";
    public static ApplyListFragment getInstance() {

        ApplyListFragment mFragmenr = new ApplyListFragment();

        // The arguments Bundle carries no keys, and parseBundle reads nothing from it.
        Bundle bundle = new Bundle();

        mFragmenr.setArguments(bundle);

        return mFragmenr;
    }

    @Override
    protected int getLayoutRes() {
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
        mAdpater = new ApplyListNewAdapter(mListCurrent, getActivity());
        // The adapter shows this view while mListCurrent is empty; INVISIBLE hides the second text
        // but keeps its space in the layout.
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
        mApplyPresenter = new ApplyListPresenter(this);
    }

    @Override
    protected void initData() {
        // The loading state stays up until the presenter calls stopLoading or failLoading.
        startLoading();
        loadData();
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each gesture ends the other's animation so only one runs while the request is
                // out; the cursor is kept, so the next page is appended.
                refreshLayout.finishRefresh();
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // Clearing the cursor makes updatetList replace the rows, and setNoMoreData(false)
                // turns load-more back on after an earlier short page marked the end.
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
                        case R.id.rr_applylist_go:
                            // Request code EXMINAPP_REVOKE must match the case in onActivityResult,
                            // which reloads the list when this screen returns.
                            ApplyDetailsActivity.start(getActivity(), info.applyId + "", info.approvalStatus,
                                    RequestCodeForResult.EXMINAPP_REVOKE);
                            break;
                        case R.id.revoke:
                            // The list is not changed here; the presenter answers through
                            // revokeData, which reloads from the first page.
                            mApplyPresenter.revoke(info.applyId + "");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked; resultCode and data are ignored, so any return with this
        // code reloads.
        switch (requestCode) {
            case RequestCodeForResult.EXMINAPP_REVOKE:
                // back from the detail screen: reload the list from the start
                refreshLayout.finishLoadMore();
                timestamp = "";
                refreshLayout.setNoMoreData(false);
                loadData();
                break;
        }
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
        // An empty cursor means this response is a first page, so old rows are dropped before it
        // is added; later pages arrive with a non-empty cursor and are appended.
        if (TextUtils.isEmpty(timestamp) && mListCurrent.size() != 0) {
            mListCurrent.clear();
        }
        stopLoading();
        // A page of 20 or more rows counts as full, and its last row's timestamp becomes the next
        // cursor; for example 20 rows then 7 rows leaves 27 rows and marks the end. A null or
        // shorter page ends paging and leaves the cursor unchanged.
        if (currentList != null && currentList.size() >= 20) {
            timestamp = currentList.get(currentList.size() - 1).timestamp;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (currentList != null && currentList.size() != 0) {
            mListCurrent.addAll(currentList);
        }
        mAdpater.notifyDataSetChanged();
    }

    @Override
    public void revokeData(int code) {
        timestamp = "";
        // autoRefresh starts the refresh gesture, whose onRefresh handler clears the cursor again
        // and calls loadData.
        refreshLayout.autoRefresh();
    }
}
