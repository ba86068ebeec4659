/*
 * Shows the detail screen of a day-charter order and acts as the view half of DailyDetailContract.
 * The ids read in parseBundle are given to the presenter, whose fetch calls back showData;
 * showData fills the header views and appends the child car rows to mlist, the same list the
 * adapter was built on. The presenter drives the loading layout, closing and cancellation through
 * view callbacks. Child-order broadcasts return through updateOrderChange and updataEvaluation,
 * which let the presenter edit mlist in place before a single row is refreshed. The title bar's
 * right text starts cancellation, and an OK result from the reason screen ends this screen.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.cancelorder.CancelReasonActivity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.mytrip.adapter.DailyDetailAdapter;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:包天订单详情
 */

public class DailyDetailActivity extends BaseTitleBarActivityWithUIStuff implements DailyDetailContract.DailyDetaillView {
    private TextView mDailyDetailAmount;
    private TextView mDailyDetailContacts;
    private TextView mDailyDetailPayType;
    private TextView mDailyDetailStartAddr;
    private RecyclerView mDailyDetailRecyclerview;
    private TextView mDailyDetailStartTime;
    private DailyDetailAdapter mAdapter;
    private String mOrderNo;
    private String mOrderId;
    /**
     * Forwarded to the presenter, which passes it on when it opens the current-trip screen for a
     * row.
     */
    private int mServiceType;
    private DailyDetailPresenter mPresenter;
    private LoadingLayout mLoadingLayout;
    /**
     * Backing list shared by reference: the adapter renders it, and the presenter mutates its
     * entries in place before the matching notify call.
     */
    private List<DailyOrderInfoResponse.CharteredCarListEntity> mlist = new ArrayList<>();
    /**
     * Kept so gotoCancelReason can read charteredOrder.orderType. Until the first showData it
     * stays null, and gotoCancelReason then does nothing.
     */
    private DailyOrderInfoResponse mDailyOrderInfoResponse;

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_daily_detail;
    }

    /**
     * The keys "orderId", "orderNo" and "serviceType" must match the ones parseBundle reads back.
     * isStartOrder is passed through to IntentUtil.redirect unchanged.
     */
    public static void start(Context context, String mOrderId, String mOrderNo, int serviceType, boolean isStartOrder) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mOrderId);
        bundle.putString("orderNo", mOrderNo);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirect(context, DailyDetailActivity.class, isStartOrder, bundle);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With no bundle, both ids stay null and the service type stays 0, so initData goes
        // straight to the failed layout.
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo");
            mOrderId = bundle.getString("orderId");
            mServiceType = bundle.getInt("serviceType");
        }
    }

    @Override
    protected void findViews() {
        mDailyDetailAmount = (TextView) findViewById(R.id.daily_detail_amount);
        mDailyDetailContacts = (TextView) findViewById(R.id.daily_detail_contacts);
        mDailyDetailPayType = (TextView) findViewById(R.id.daily_detail_pay_type);
        mDailyDetailStartAddr = (TextView) findViewById(R.id.daily_detail_start_addr);
        mDailyDetailRecyclerview = (RecyclerView) findViewById(R.id.daily_detail_recyclerview);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mDailyDetailStartTime = (TextView) findViewById(R.id.daily_detail_time);
    }

    @Override
    protected void initObjects() {
        TopBarLeftBackAndRightTextAdapter topBarLeftBackAndRightTextAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        topBarLeftBackAndRightTextAdapter.setRightTextStr(getString(R.string.mytrip_cancel_order));
        mTopbarView.setAdapter(topBarLeftBackAndRightTextAdapter);
        setTitle(R.string.mytrip_order_detail);
        initRecyclerview();
        // The presenter's constructor takes the fields set in parseBundle, so they must be parsed
        // before this runs. The null check keeps a single presenter if this method is entered
        // again.
        if (mPresenter == null) {
            mPresenter = new DailyDetailPresenter(this, mOrderNo, mOrderId, mServiceType);
        }
    }

    private void initRecyclerview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDailyDetailRecyclerview.setLayoutManager(linearLayoutManager);
        mDailyDetailRecyclerview.setHasFixedSize(true);
        // The adapter holds the mlist instance itself, so appends and in-place edits show up after
        // a notify call without handing over a new list.
        mAdapter = new DailyDetailAdapter(mlist);
        mAdapter.bindToRecyclerView(mDailyDetailRecyclerview);
    }

    @Override
    protected void initData() {
        // With no order id, no request is made and the failed layout is shown; its reload button
        // calls this method again.
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mOrderId)) {
            mPresenter.fetchOrderInfo();
        } else {
            mLoadingLayout.failedLoading();
        }
    }

    @Override
    public void showData(@NonNull DailyOrderInfoResponse data) {
        mDailyOrderInfoResponse = data;
        DailyOrderInfoResponse.CharteredOrderEntity charteredOrder = data.charteredOrder;
        mDailyDetailAmount.setText(charteredOrder.depositTotal);
        mDailyDetailContacts.setText(SpannableStringUtils.getBuilder(data.charteredOrder.riderName)
                .append("(").append(data.charteredOrder.riderPhone).append(")").create());
        mDailyDetailStartAddr.setText(charteredOrder.bookingStartAddr);
        mDailyDetailPayType.setText(getString(data.charteredOrder.type==1?R.string.mytrip_pay_by_self:R.string.mytrip_pay_by_company));
        mDailyDetailStartTime.setText(charteredOrder.bookingTime);
        // Rows are appended to the existing list, and the whole list is redrawn once.
        mlist.addAll(data.charteredCarList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // The presenter looks up the clicked row itself through adapter.getItem(position).
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mPresenter.onItemChildClick(adapter, view, position);
            }
        });
        // Retry runs the full fetch again through initData.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        // This right text is the cancel-order label set in initObjects. Tapping it posts the
        // cancel request, and the answer comes back through doCancelReason.
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.cancelOrder();
            }
        });
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFromFragmentRedirect) {
        super.onActivityResult(requestCode, resultCode, data, isFromFragmentRedirect);
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeForResult.CANCEL_REASON) {
            mPresenter.notifyCancelOrder();
            finish();
            return true;
        }
        return false;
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
    public void close() {
        finish();
    }

    @Override
    public void doCancelReason(final DailyCancelOrderResponse dailyCancelOrder) {
        if (!TextUtils.isEmpty(dailyCancelOrder.returnMessage)) {
            String OKText,cancleText;

            if(dailyCancelOrder.serviceType==1){
                cancleText = getString(R.string.mytrip_continue_waiting);
            }else {
                cancleText = getString(R.string.mytrip_temporarily_canceled);
            }

            if(dailyCancelOrder.cancelBlackCount==0){
                OKText = getString(R.string.mytrip_cancel_trip);
            }else {
                OKText = getString(R.string.mytrip_still_canceled);
            }
            SYDialogUtil.showMsgDialog(this,getString(R.string.mytrip_tip),3,dailyCancelOrder.returnMessage, OKText,
                    cancleText, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int type) {
                            dealCancelType(dailyCancelOrder.returnCode,dailyCancelOrder.cause);
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int type) {
                            dialog.dismiss();
                        }
                    });
        } else {
            dealCancelType(dailyCancelOrder.returnCode,dailyCancelOrder.cause);
        }
    }

    /**
     * The branch follows the server's return code. 0 opens the reason screen with state "28". 153
     * shows the server's cause in a second dialog, whose confirm opens the reason screen with
     * state "29". Every other code shows the toast text that ErrorCodeTranslation maps for it.
     */
    private void dealCancelType(int returnCode,String cause){
        switch (returnCode) {
            case 0://正常取消
                gotoCancelReason("28", mOrderId, mOrderNo);
                break;
            case 153:
                SYDialogUtil.showMsgDialog(this,getString(R.string.mytrip_tip),3, cause, getString(R.string.mytrip_ok),getString(R.string.mytrip_cancel), new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int type) {
                        gotoCancelReason("29", mOrderId, mOrderNo);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int type) {
                        dialog.dismiss();
                    }
                });
                break;
            case 113:
                showToast(ErrorCodeTranslation.getErrorMsg(returnCode));
                break;
            default:
                showToast(ErrorCodeTranslation.getErrorMsg(returnCode));
                break;
        }
    }

    @Override
    public void gotoCancelReason(String state, String mOrderId, String mOrderNo) {
        if(mDailyOrderInfoResponse!=null&&mDailyOrderInfoResponse.charteredOrder!=null){
            CancelReasonActivity.start(this,mOrderNo,mOrderId,state,mDailyOrderInfoResponse.charteredOrder.orderType,RequestCodeForResult.CANCEL_REASON);
        }
    }

    @Override
    public void updateOrderChange(String orderNo, int orderStatus) {
        int position = mPresenter.updateChildOrder(mlist,orderNo,orderStatus);
        if(position!=-1){
            mAdapter.notifyItemChanged(position);

        }
        mPresenter.checkStatusIfNotify(mlist);
    }

    @Override
    public void updataEvaluation(String orderNo, boolean evaluation) {
        int position = mPresenter.updateChildEvaluation(mlist, orderNo, evaluation);
        if(position!=-1){
            mAdapter.notifyItemChanged(position);
        }
        mPresenter.checkEvaluationIfNotify(mlist);
    }

}
