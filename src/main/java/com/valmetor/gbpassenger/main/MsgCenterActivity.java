/*
 * Message center screen that lists AdvertListBean items with pull-to-refresh and load-more. Every
 * load goes through MsgCenterPresenter.fetchAdvertHomeData, and the presenter answers through the
 * MsgCenterView callbacks. adapterData replaces the list on a first load and appends otherwise,
 * while failLoading, stopLoading and noMoreData settle the loading layout and the refresh
 * indicators. Tapping an item that has a detail link opens it in a web view.
 */
package com.valmetor.gbpassenger.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.main.data.AdvertHomeBean;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 消息中心
 */

public class MsgCenterActivity extends BaseActivityWithUIStuff implements MsgCenterContract.MsgCenterView, View.OnClickListener {

    TopBarView mTopBarView;
    RecyclerView mRecyclerView;
    LoadingLayout mLoadingLayout;
    SmartRefreshLayout smartRefreshLayout;

    private MsgCenterPresenter mPresenter;
    private MsgCenterListAdapter mAdapter;

    /**
     * Starts the screen with an empty bundle, which parseBundle ignores.
     */
    public static void start(Context context) {
        IntentUtil.redirect(context, MsgCenterActivity.class, false, new Bundle());
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        mRecyclerView = findViewById(R.id.recyclerview);
        smartRefreshLayout = findViewById(R.id.refresh);
        mLoadingLayout = findViewById(R.id.loading_frame);
        // The reload button is routed to this activity's onClick.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with no data, so the empty view set below shows until adapterData
        // supplies items.
        mAdapter = new MsgCenterListAdapter(null);
        // Reuses the trip empty layout, hiding its start-trip button and replacing its text with
        // the generic no-data message.
        View emptyView = LayoutInflater.from(MsgCenterActivity.this.getContext())
                .inflate(R.layout.mytrip_empty_view, null);
        TextView noTripBt = emptyView.findViewById(R.id.mytrip_start_new_trip);
        noTripBt.setVisibility(View.GONE);
        TextView emptyText = emptyView.findViewById(R.id.mytrip_no_trip_text);
        emptyText.setText(getResources().getString(R.string.no_data_show));
        mAdapter.setEmptyView(emptyView);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        mPresenter = new MsgCenterPresenter(this);
    }

    @Override
    protected void initData() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 1000));
        mLoadingLayout.startLoading();
        loadData(true);
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ends any running refresh before requesting the next page, which is appended to
                // the list.
                smartRefreshLayout.finishRefresh();
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A full reload ends any pending load-more and clears the no-more-data mark, so
                // paging can resume once the list is replaced.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                loadData(true);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap on a position with no item. Only items with a detail link
                // open, and their share link, title and description are passed along.
                if (mAdapter == null) return;
                if (mAdapter.getItem(position) == null) return;
                AdvertHomeBean.AdvertListBean bean = mAdapter.getItem(position);
                if (!TextUtils.isEmpty(bean.detailHref)) {
                    WebViewActivity.start(MsgCenterActivity.this, bean.detailHref, bean.advertisingShareLink, 1, bean.advertTitle
                            , bean.advertDesc);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_reload:
                // Reload restarts the spinner and fetches from the first page again.
                mLoadingLayout.startLoading();
                loadData(true);
                break;
        }
    }

    /**
     * 网络请求消息获取, 重新加载时为 true
     */
    private void loadData(boolean first) {
        mPresenter.fetchAdvertHomeData(first);
    }

    @Override
    public void adapterData(List<AdvertHomeBean.AdvertListBean> data, boolean first) {
        // first is true for the initial load, a refresh and a reload, which replace the list;
        // false appends a page.
        if (first) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    @Override
    public void failLoading() {
        // Both the refresh and the load-more indicators are finished, so neither keeps spinning
        // after an error.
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
        // Marks the footer as exhausted; onRefresh resets this mark with setNoMoreData(false).
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.setNoMoreData(true);
    }
}
