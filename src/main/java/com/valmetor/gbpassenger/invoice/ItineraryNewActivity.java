/*
 * Shows the trips that can still be invoiced, lets the user tick trips, and opens the invoice web
 * page for the ticked ones. The views are wired in findViews and the presenter and adapter are
 * built in initObjects. Each onResume then asks the presenter for the invoiceable amount and the
 * first page. The activity is the contract's view: the presenter keeps paging and selection state
 * and calls back into adapterData, refreshBottomUI, notifyDataChange, stopLoading, failLoading and
 * noMoreData. Selection flags live on the list beans the adapter shows, so the presenter changes
 * them directly and then asks for a redraw.
 */
package com.valmetor.gbpassenger.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.invoice.adapter.ItineraryNewAdapter;
import com.valmetor.gbpassenger.invoice.controller.ItineraryNewContract;
import com.valmetor.gbpassenger.invoice.data.HqInvoiceOrderListBean;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.refreshlayout.util.PtrLocalDisplay;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as its own click listener for the select-all image and text, the submit button and the
 * loading layout's reload button, and dispatches on the view id in onClick.
 */
public class ItineraryNewActivity extends BaseActivityWithUIStuff implements ItineraryNewContract.ItineraryNewView,View.OnClickListener{
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView mRecyclerView;
    TopBarView mTopBarView;
    private TextView mTvItineraryMoney;
    private Button mBtnSubmit;
    private LoadingLayout mLoadingLayout;
    private LinearLayout mLayoutItineraryBottom;
    private ItineraryNewPresenter mPresenter;
    private ImageView mIvAllSelectImage;
    private TextView mTvAllSelectText, mTvAllItinararyAndMoney;
    private ItineraryNewAdapter mAdapter; // 数据显示

    /**
     * Passes an empty bundle because parseBundle reads nothing.
     */
    public static void start(Context source) {
        IntentUtil.redirect(source, ItineraryNewActivity.class, false, new Bundle());
    }


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_itinerary_new;
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbarview);
        mTvItineraryMoney = (TextView) findViewById(R.id.tv_itinerary_money);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mBtnSubmit = (Button) findViewById(R.id.btn_itenarary_commit);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTvAllItinararyAndMoney = (TextView) findViewById(R.id.tv_all_itinerary_and_money);
        mLayoutItineraryBottom = (LinearLayout) findViewById(R.id.layout_itinerary_bottom);
        mIvAllSelectImage = (ImageView) findViewById(R.id.iv_all_select_image);
        mTvAllSelectText = (TextView) findViewById(R.id.tv_all_select_text);

        // Covers the list until the first response ends in stopLoading or failLoading.
        mLoadingLayout.startLoading();

        // The image and the text both lead to the same select-all case in onClick.
        mIvAllSelectImage.setOnClickListener(this);
        mTvAllSelectText.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mLoadingLayout.getReloadButton().setOnClickListener(this);
    }




    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 16));
        // The presenter must exist before setListener, onResume and onClick use it, and mAdapter
        // must exist before setListener registers its item listener.
        mPresenter = new ItineraryNewPresenter(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Puts a 12dp gap, converted to pixels, between trip cards.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(PtrLocalDisplay.dp2px(12)));
        // Starts with no data; rows arrive later through adapterData.
        mAdapter = new ItineraryNewAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        // The adapter shows this view whenever its data list is empty. It reuses the trip-list
        // empty layout, hides that layout's start-new-trip control and swaps in the invoice
        // no-data text.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.mytrip_empty_view, null);

        //隐藏发起新行程的控件
        TextView text = (TextView) emptyView.findViewById(R.id.mytrip_start_new_trip);
        text.setVisibility(View.GONE);
        //无行程显示的控件
        TextView textNoShow = (TextView) emptyView.findViewById(R.id.mytrip_no_trip_text);
        textNoShow.setText(getResources().getString(R.string.itinerary_no_data_show));
        mAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void initData() {
        mLoadingLayout.startLoading();
        // Resets the footer to "0 trips, 0.00" until a selection is made.
        setAllItinararyAndMoneyText(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from the web page without a
        // successful result reloads page 1. The reload also clears the presenter's selection.
        mPresenter.getInvoiceAmount();
        loadData(true);
    }


    @Override
    protected void setListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ends any refresh indicator so that only one of the two animations is active.
                smartRefreshLayout.finishRefresh();
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                // Clears the no-more-data state left by an earlier last page, so paging works
                // again after a pull-to-refresh.
                smartRefreshLayout.setNoMoreData(false);
                loadData(true);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mPresenter.onTripItemClick(adapter, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_itenarary_commit:
                mPresenter.startWebViewActivity(this);
                break;
            case R.id.iv_all_select_image:
            case R.id.tv_all_select_text:
                // The image's current selected state becomes isCancelSeleted. If every row is
                // ticked, the image is selected and the click unticks all rows; otherwise the
                // click ticks all rows.
                mPresenter.notifyCheckAll(mAdapter, mIvAllSelectImage.isSelected());
                break;
            case R.id.loading_reload:
                // After a failed load, this repeats the first-load sequence: it shows the loading
                // state, resets the footer and reloads page 1.
                initData();
                loadData(true);
                break;
        }
    }

    @Override
    public void refreshBottomUI(boolean submitBtnEnabled, boolean allSelectImgSelected, int total, double allAmount) {
        // The presenter enables submit only when at least one trip is ticked and the total is
        // within the invoiceable amount.
        mBtnSubmit.setEnabled(submitBtnEnabled);
        mIvAllSelectImage.setSelected(allSelectImgSelected);
        setAllItinararyAndMoneyText(total, allAmount);
    }

    @Override
    public void notifyDataChange() {
        mAdapter.notifyDataSetChanged();
    }

    private void setAllItinararyAndMoneyText(int total, double allAmount) {
        // The count and the total fill the resource template. For example, 3 and 45.5 give "3" and
        // "45.50", and Html.fromHtml lets the template carry markup.
        String worlds = String.format(getResources().getString(R.string.itinerary_all_itinarary_money),
                total, new DecimalFormat("0.00").format(allAmount));
        mTvAllItinararyAndMoney.setText(Html.fromHtml(worlds));
    }

    @Override
    public void adapterData(List<HqInvoiceOrderListBean.HqTripListBean> list, boolean isReLoad) {
        // A reload replaces the rows and a load-more appends them, so the adapter and the
        // presenter's paging stay in step.
        if (isReLoad) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
    }

    private void loadData(boolean isReLoad) {
        // The presenter picks the page number and clears its selection on a reload.
        mPresenter.getInvoiceOrderListData(isReLoad);
    }

    @Override
    public void failLoading() {
        // Ends both refresh animations as well, so a failed pull or load-more does not spin
        // forever.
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
        // Marks the footer as finished so further pulls up do not fire onLoadMore.
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.setNoMoreData(true);
    }

    @Override
    public void hideSelectedLL() {
        mLayoutItineraryBottom.setVisibility(View.GONE);
    }

    @Override
    public void showSelectedLL() {
        mLayoutItineraryBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvoiceAmount(String amount) {
        // The server amount string is shown with the currency suffix appended as is.
        mTvItineraryMoney.setText(amount + getString(R.string.home_estimate_price_yuan));
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        // The returned flag tells the base class whether this screen handled the result.
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        boolean superSuccess = false;
        // INVOICE_ITINERARY is the request code the presenter passes when it opens the invoice web
        // page. A successful result closes this screen, and only that case returns true.
        if (requestCode == RequestCodeForResult.INVOICE_ITINERARY && resultCode == RESULT_OK) {
            superSuccess = true;
            finish();
        }
        return superSuccess;
    }

}
