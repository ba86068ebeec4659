/*
 * Shows the finished state of a chartered daily order: deposit total, contact, pay type, start
 * address and use time at the top, and one row per chartered car (child order) below. The screen
 * reads order number, order id and service type from its launch bundle, builds a
 * DailyCompletePresenter with them, and asks it to fetch the order; the presenter then calls back
 * into showData and the loading methods. The row list mlist is the same list the adapter renders,
 * so the presenter's in-place updates after an evaluation broadcast only need a notify call to
 * appear. Tapping a row or its evaluate button opens CompleteOrderDetailNewActivity for that child
 * order.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DailyCompleteActivity extends
        BaseTitleBarActivityWithUIStuff implements DailyCompleteContract.DailyCompleteView {

    private TextView mDailyCompleteAmount;
    private TextView mDailyCompleteContacts;
    private TextView mDailyCompletePayType;
    private TextView mDailyCompleteStartAddr;
    private RecyclerView mDailyCompleteRecyclerview;
    private DailyCompleteAdapter mAdapter;
    /**
     * Backing list handed directly to DailyCompleteAdapter; showData appends to it and the
     * presenter mutates its entities in place, so it must stay the same instance the adapter was
     * given.
     */
    private List<DailyOrderInfoResponse.CharteredCarListEntity> mlist =
            new ArrayList<DailyOrderInfoResponse.CharteredCarListEntity>();
    private String mOrderNo;
    private String mOrderId;
    private LoadingLayout mLoadingLayout;
    private TextView mDailyCompleteUseTime;
    private DailyOrderInfoResponse mDailyOrderInfoResponse;
    private DailyCompletePresenter mPresenter;
    private int mServiceType;

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_daily_complete;
    }

    /**
     * The three bundle keys written here must match the ones parseBundle reads, otherwise the
     * screen starts without an order id and initData shows the failure state.
     */
    public static void start(Context context, String orderNo, String orderId, int serviceType) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("orderId", orderId);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirect(context, DailyCompleteActivity.class, false, bundle);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With no bundle the order fields stay null and mServiceType stays 0, which sends initData
        // to the failed-loading state.
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo");
            mOrderId = bundle.getString("orderId");
            mServiceType = bundle.getInt("serviceType");
        }
    }

    @Override
    protected void findViews() {
        mDailyCompleteAmount = (TextView) findViewById(R.id.daily_complete_amount);
        mDailyCompleteContacts = (TextView) findViewById(R.id.daily_complete_contacts);
        mDailyCompletePayType = (TextView) findViewById(R.id.daily_complete_pay_type);
        mDailyCompleteStartAddr = (TextView) findViewById(R.id.daily_complete_start_addr);
        mDailyCompleteRecyclerview = (RecyclerView) findViewById(R.id.daily_complete_recyclerview);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mDailyCompleteUseTime = (TextView) findViewById(R.id.daily_complete_detail_time);
    }

    @Override
    protected void initObjects() {
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        setTitle(R.string.mytrip_order_detail);
        // initRecyclerview needs the views looked up in findViews, and setListener relies on the
        // adapter it creates here.
        initRecyclerview();
        // Guarded so the presenter, and the receiver it may register, is created at most once per
        // activity instance.
        if (mPresenter == null) {
            mPresenter = new DailyCompletePresenter(this, mOrderNo, mOrderId, mServiceType);
        }
    }

    private void initRecyclerview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mDailyCompleteRecyclerview.setLayoutManager(linearLayoutManager);
        mDailyCompleteRecyclerview.setHasFixedSize(true);
        mAdapter = new DailyCompleteAdapter(mlist);
        mAdapter.bindToRecyclerView(mDailyCompleteRecyclerview);
    }

    @Override
    protected void initData() {
        // Fetches only when the order id is non-empty; otherwise the loading layout shows its
        // failure state, whose reload button (wired in setListener) calls this method again.
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mOrderId)) {
            mPresenter.fetchOrderInfo();
        } else {
            mLoadingLayout.failedLoading();
        }
    }

    @Override
    public void showData(@NonNull DailyOrderInfoResponse data) {
        mDailyOrderInfoResponse = data;
        DailyOrderInfoResponse.CharteredOrderEntity charteredOrderEntity = data.charteredOrder;
        mDailyCompleteAmount.setText(charteredOrderEntity.depositTotal);
        // The contact line is built as the booking name followed by the phone in parentheses, e.g.
        // "Name(phone)".
        mDailyCompleteContacts.setText(SpannableStringUtils.getBuilder(data.charteredOrder.bookingName).append("(")
                .append(data.charteredOrder.bookingPhone).append(")").create());
        mDailyCompleteStartAddr.setText(charteredOrderEntity.bookingStartAddr);
        mDailyCompleteUseTime.setText(charteredOrderEntity.bookingTime);
        // Type 1 selects the self-paid label; any other value selects the company-paid label.
        mDailyCompletePayType.setText(getString(data.charteredOrder.type == 1 ? R.string.mytrip_pay_by_self :
                R.string.mytrip_pay_by_company));
        // Appends to the shared list without clearing it first; notifyDataSetChanged then redraws
        // every row.
        mlist.addAll(data.charteredCarList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DailyOrderInfoResponse.CharteredCarListEntity item =
                        (DailyOrderInfoResponse.CharteredCarListEntity) adapter.getItem(position);
                if (item != null) {
                    switch (view.getId()) {
                        case R.id.adapter_daily_complete_driver_evaluate:
                            // The evaluate button always opens the detail in state 70, whatever
                            // the child order's status.
                            CompleteOrderDetailNewActivity.start(getContext(), item.orderId, item.orderNo, 70);
                            break;
                        case R.id.adapter_daily_driver_item:
                            // Unrated child orders shown as waiting for evaluation open in the evaluation state (70)
                            if (item.status >= 45 && item.status != 60 && item.isAppraisal == 0) {
                                CompleteOrderDetailNewActivity.start(getContext(), item.orderId, item.orderNo, 70);
                            } else {
                                // Otherwise the child order's own status is forwarded unchanged,
                                // e.g. status 60 or any status below 45.
                                CompleteOrderDetailNewActivity.start(getContext(), item.orderId, item.orderNo, item
                                        .status);
                            }
                            break;
                    }
                }
            }
        });

        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the same order id check and fetch.
                initData();
            }
        });
    }

    @Override
    public void showLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void closeLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void updateOrderChange(String orderNo, boolean evaluation) {
        // Called from the presenter's broadcast receiver after a child order is rated; the
        // presenter flips isAppraisal on the matching row in mlist and returns its index, or -1
        // when no row has that order number. The completion check runs even when no row matched.
        int position = mPresenter.updateChildOrder(mlist, orderNo, evaluation);
        if (position != -1) {
            mAdapter.notifyItemChanged(position);
        }
        mPresenter.checkEvaluationIfNotify(mlist);
    }


    /**
     * Renders one chartered car per row from mlist and registers the two clickable children that
     * the item-child listener in setListener handles.
     */
    private class DailyCompleteAdapter extends BaseQuickAdapter<DailyOrderInfoResponse.CharteredCarListEntity,
            BaseViewHolder> {

        DailyCompleteAdapter(
                @Nullable
                        List<DailyOrderInfoResponse.CharteredCarListEntity> data) {
            super(R.layout.adapter_daily_complete_item, data);
        }

        @Override
        protected void convert(int positon, BaseViewHolder helper, DailyOrderInfoResponse
                .CharteredCarListEntity item) {
            helper.setText(R.id.adapter_daily_complete_driver_name, item.driverName);
            helper.setText(R.id.adapter_daily_complete_driver_type, item.groupName);
            helper.setText(R.id.adapter_daily_complete_driver_plate, item.licensePlates);
            // Base status text comes from TripDataStatus; the next check may overwrite it.
            helper.setText(R.id.adapter_daily_complete_driver_status, TripDataStatus.getStatus(item.status));
            // Same rule as the row click: e.g. status 50 with isAppraisal 0 shows the
            // wait-evaluate label, while status 60 or 40 keeps the mapped text.
            if (item.isAppraisal == 0 && (item.status >= 45 && item.status != 60)) {
                helper.setText(R.id.adapter_daily_complete_driver_status, mContext.getString(R.string
                        .mytrip_wait_evaluate));
            }

            // These statuses are highlighted in red
            if (item.status == 44 || item.status == 55 || item.status == 14 || item.status == 200 ||
                    item.status == 10100) {
                helper.setTextColor(R.id.adapter_daily_complete_driver_status, mContext.getResources().getColor(R
                        .color.ved6253));
                helper.setImageResource(R.id.adapter_daily_complete_driver_arrow, R.drawable
                        .my_trip_red_right_arrow);
            } else {
                helper.setTextColor(R.id.adapter_daily_complete_driver_status, mContext.getResources().getColor(R
                        .color.v555555));
                helper.setImageResource(R.id.adapter_daily_complete_driver_arrow, R.drawable.my_trip_right_arrow);
            }
            // Without these registrations the item-child click listener set in setListener would
            // never fire for these two views.
            helper.addOnClickListener(R.id.adapter_daily_complete_driver_evaluate).addOnClickListener(R.id
                    .adapter_daily_driver_item);
        }
    }


}
