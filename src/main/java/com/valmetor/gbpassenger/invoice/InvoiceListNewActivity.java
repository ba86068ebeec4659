/*
 * Shows the history invoice list through a presenter. This activity owns the views and implements
 * the contract's view callbacks, while InvoiceListPresenter fetches the pages and calls back into
 * adapterData, stopLoading, failLoading and noMoreData. The first load, the failed-state reload
 * button and a pull-to-refresh ask for page 1, and a load-more asks for the next page. Tapping a
 * row opens its invoice detail as a web page whose URL carries the invoice id and the login token.
 * The presenter must exist before initData starts the first load.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.invoice.adapter.InvoiceListAdapter;
import com.valmetor.gbpassenger.invoice.controller.InvoiceListContract;
import com.valmetor.gbpassenger.invoice.data.HqHistoryInvoicesBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class InvoiceListNewActivity extends BaseActivityWithUIStuff implements InvoiceListContract.View, View.OnClickListener{
    private InvoiceListPresenter mPresenter;
    private InvoiceListAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    private TopBarView mTopBarView;

    public static void start(Context context){
        Class<InvoiceListNewActivity> activityClass = InvoiceListNewActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, activityClass, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_invoice_list_new;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbarview);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mLoadingLayout = findViewById(R.id.loading_frame);
        // The failed state's reload button is routed to onClick.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initObjects() {
        mPresenter = new InvoiceListPresenter(this);
        initRecyclerView();
    }

    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Starts with no data; the presenter's first successful page fills it through adapterData.
        mAdapter = new InvoiceListAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_invoice, null);
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this,17));
        mLoadingLayout.startLoading();
        loadData(true);
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Finishes any running refresh first, so the refresh header is not left open while
                // the next page loads.
                smartRefreshLayout.finishRefresh();
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Closes the footer and clears the no-more-data mark set by noMoreData, so
                // load-more works again once the list is reloaded from page 1.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                loadData(true);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's invoiceId selects the detail page; the two false flags are
                // passed to the web view screen unchanged.
                WebViewActivity.start(InvoiceListNewActivity.this,false,getInvoiceUrl(mAdapter.getItem(position).invoiceId),false);
            }
        });
    }

    /**
     * Appends the query to the detail endpoint: an invoiceId of 42 gives
     * ?from=12&invoiceId=42&token= followed by the current token. The values are joined as they
     * are, without URL encoding.
     */
    private String getInvoiceUrl(String invoiceId){
        return RequestUrl.getHistoryInvoicesDetail()+"?from=12&invoiceId="+invoiceId+"&token="+ Login.getToken();
    }

    @Override
    public void onClick(View v) {
        // Only the reload button is handled; it shows the loading overlay again and asks for page
        // 1.
        switch (v.getId()){
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                loadData(true);
                break;
        }
    }

    @Override
    public void adapterData(List<HqHistoryInvoicesBean.HqHistoryInvoiceListBean> data, boolean reLoad) {
        // reLoad replaces all rows with the page; otherwise the page is appended after the current
        // rows.
        if(reLoad){
            mAdapter.setNewData(data);
        }else {
            mAdapter.addData(data);
        }
    }

    private void loadData(final boolean reLoad){
        mPresenter.getQueryInvoiceList(reLoad);
    }

    @Override
    public void failLoading() {
        // Shows the failed state and finishes the load-more footer and the refresh header.
        mLoadingLayout.failedLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Clears the overlay and closes both the footer and the header; the presenter calls this on
     * every parsed response before it looks at the data.
     */
    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Shows the end footer and keeps load-more off until onRefresh clears the flag; the presenter
     * calls this on a short page or on a body with no list.
     */
    @Override
    public void noMoreData() {
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.setNoMoreData(true);
    }
}
