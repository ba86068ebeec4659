/*
 * Shows a pull-to-refresh, load-more list of invoices fetched page by page from the invoice-list
 * endpoint, and opens an invoice's detail screen when a row is tapped. The first load and a
 * pull-down refresh both call loadData(true), which resets to page 1 and replaces the adapter
 * rows. The adapter's load-more callback calls loadData(false), which asks for the next page and
 * appends it. mPage is the paging state these paths share, and onAfter rolls it back when a
 * load-more fails. The views must be found before initRecyclerView builds the adapter, and the
 * adapter must exist before setListener registers its callbacks on it.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.invoice.adapter.MyDataListAdapter;
import com.valmetor.gbpassenger.invoice.data.InvoiceListEntity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrClassicFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrDefaultHandler;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrFrameLayout;
import com.valmetor.gbpassenger.widget.refreshlayout.PtrHandler;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class InvoiceListActivity extends BaseTitleBarActivityWithUIStuff implements PtrHandler, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Handed to the adapter as its backing list when the adapter is built in initRecyclerView.
     */
    private List<InvoiceListEntity.InvoiceEntity> mList = new ArrayList<>();
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private LoadingLayout mLoadingLayout;
    private LinearLayout mLayoutItenararyTitle;
    private RecyclerView mRecyclerView;
    private MyDataListAdapter mAdpater;
    /**
     * loadData sets this before each request, so while a request is running it already holds the
     * page being asked for.
     */
    private int mPage = 1;
    /**
     * Page size sent with every request.
     */
    private int mLimit = 20;

    public static void start(Context context){
        Class<InvoiceListActivity> activityClass = InvoiceListActivity.class;
        Bundle bundle = new Bundle();
        // Opens the screen with an empty bundle, since parseBundle reads nothing.
        IntentUtil.redirect(context, activityClass, false, bundle);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_invoice_list;
    }

    @Override
    protected void findViews() {
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh);
        mLayoutItenararyTitle = (LinearLayout) findViewById(R.id.layout_itenarary_title_ll);
        // Raises the title bar above the list by the elevation dimension, so scrolled rows pass
        // beneath it.
        ViewCompat.setElevation(mLayoutItenararyTitle, getResources().getDimension(R.dimen.elevation));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initObjects() {
        initRecyclerView();
    }

    /**
     * Needs mRecyclerView from findViews; it binds the adapter to the list and gives it the
     * invoice empty view to show when there are no rows.
     */
    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdpater = new MyDataListAdapter(mList);
        mAdpater.bindToRecyclerView(mRecyclerView);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view_invoice, null);
        mAdpater.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        // A single space keeps the title bar text blank.
        setTitle(" ");
        TopBarLeftBackAdapter topbarAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);
        // The full-screen loading overlay stays up until onAfter of this first request either
        // stops it or switches it to the failed state.
        mLoadingLayout.startLoading();
        loadData(true);
    }

    @Override
    protected void setListener() {
        mPtrClassicFrameLayout.setPtrHandler(this);
        mAdpater.setOnLoadMoreListener(this, mRecyclerView);
        // Each row's item is cast to an invoice entity and passed to the detail screen.
        mAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InvoiceListEntity.InvoiceEntity invoice = (InvoiceListEntity.InvoiceEntity) adapter.getItem(position);
                InvoiceDetailActivity.start(InvoiceListActivity.this, invoice);
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh may start only when the default check says the content can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadData(true);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    /**
     * Completes the pull-to-refresh header 300 ms later by posting to the layout's queue; onAfter
     * calls it after load-more requests too, so a header opened by a pull is closed whichever
     * request ends.
     */
    private void stopWidgetRefresh() {
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.refreshComplete();
            }
        }, 300);
    }

    private void loadData(final boolean reLoad) {
        // A load-more advances the page before sending: with mPage at 3, it asks for page 4, and
        // if that fails, onAfter puts mPage back to 3. A failed reload leaves mPage at 1.
        mPage = reLoad ? 1 : (mPage + 1);
        HttpParams params = new HttpParams();
        params.put("page", mPage);
        params.put("limit", mLimit);
        // Each request sends page, limit, a fixed client type of "0" and the current login token.
        params.put("clientType", "0");
        params.put("token", Login.getToken());
        PaxOk.<InvoiceListEntity>post(RequestUrl.getQueryInvoiceList())
                .params(params)
                .execute(new JsonCallback<InvoiceListEntity>(getContext()) {
                    @Override
                    public void onSuccess(InvoiceListEntity invoiceListEntity, Call call, Response response) {
                        // A response is usable only if it parsed, has return code 0 and carries a
                        // list; onAfter repeats the same three checks to compute loaded.
                        if ((null != invoiceListEntity) && (0 == invoiceListEntity.returnCode) && (null != invoiceListEntity.list)) {
                            if (reLoad) {
                                showHistoryDriver(invoiceListEntity.list);
                            } else {
                                // A non-empty page finishes the load-more normally, while an empty
                                // page tells the adapter the data has ended.
                                if (invoiceListEntity.list.size() > 0) {
                                    showLoadMoreDriver(true, invoiceListEntity.list);
                                } else {
                                    showLoadMoreDriver(false, invoiceListEntity.list);
                                }
                            }
                        } else {
                            // An unusable reload shows the failed overlay, while an unusable
                            // load-more only shows a toast and leaves it to onAfter to mark the
                            // load-more as failed.
                            if (reLoad) {
                                mLoadingLayout.failedLoading();
                            } else {
                                showToast(R.string.mytrip_load_fail);
                            }
                        }
                    }

                    @Override
                    public void onAfter(InvoiceListEntity invoiceListEntity, Exception e) {
                        super.onAfter(invoiceListEntity, e);
                        boolean loaded = (null != invoiceListEntity) && (0 == invoiceListEntity.returnCode) && (null != invoiceListEntity.list);
                        // Load-more always clears the loading overlay. A reload that got no usable
                        // page shows the failed state instead.
                        if (loaded || !reLoad) {
                            mLoadingLayout.stopLoading();
                        } else {
                            mLoadingLayout.failedLoading();
                        }
                        if (!loaded && !reLoad) {
                            // The failed page is requested again on the next load-more.
                            mPage--;
                            mAdpater.loadMoreFail();
                        }
                        stopWidgetRefresh();
                    }
                });

    }

    /**
     * Clears the adapter's rows, adds the first page and redraws the whole list before the
     * adapter's not-full-page check on load-more.
     */
    private void showHistoryDriver(List<InvoiceListEntity.InvoiceEntity> driverList) {
        mAdpater.getData().clear();
        mAdpater.addData(driverList);
        mAdpater.notifyDataSetChanged();
        mAdpater.disableLoadMoreIfNotFullPage();
    }

    /**
     * Appends the page; hasData chooses loadMoreComplete when more may follow, or
     * loadMoreEnd(false) once an empty page comes back.
     */
    private void showLoadMoreDriver(boolean hasData, List<InvoiceListEntity.InvoiceEntity> driverList) {
        mAdpater.addData(driverList);
        if (hasData) {
            mAdpater.loadMoreComplete();
        } else {
            mAdpater.loadMoreEnd(false);
        }
    }
}
