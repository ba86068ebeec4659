/*
 * Loads and cancels a day-charter order over HTTP and keeps the detail view in step with local
 * broadcasts. fetchOrderInfo posts the token and main order id. If the order's status is over 45,
 * it broadcasts "daily_order_change" and closes the view; otherwise it registers a receiver and
 * passes the data to the view. The receiver turns child-order broadcasts into view calls, and
 * these come back into updateChildOrder or updateChildEvaluation to edit the shared rows. The
 * check methods then broadcast when all rows are finished or evaluated. The receiver is
 * unregistered in onDestroy.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DailyDetailPresenter extends AbsPresenter<DailyDetailContract.DailyDetaillView>implements DailyDetailContract.IDailyDetailPresenter {
    /**
     * Created on the first registration and reused by every later registration and by
     * unregistering.
     */
    private DailyOrderChangeBroadcast mDailyOrderChangeBroadcast;
    private String mOrderNo,mOrderId;
    private List<DailyOrderInfoResponse.CharteredCarListEntity> mCarListEntities;
    private int mServiceType;

    public DailyDetailPresenter(@NonNull DailyDetailContract.DailyDetaillView view,String  mOrderNo,String  mOrderId,int mServiceType) {
        super(view);
        this.mOrderId = mOrderId;
        this.mOrderNo = mOrderNo;
        this.mServiceType = mServiceType;
    }

    @Override
    public void fetchOrderInfo() {

        HttpParams params = new HttpParams();
        params.put("token", Login.getToken(),new boolean[0]);
        params.put("mainOrderId", mOrderId,new boolean[0]);

        PaxOk.post(RequestUrl.getDailyOrderList()).params(params).execute(new JsonCallback<DailyOrderInfoResponse>(mView.getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onAfter(DailyOrderInfoResponse orderInfoResponse, Exception e) {
                super.onAfter(orderInfoResponse, e);
                if(orderInfoResponse==null||orderInfoResponse.returnCode!=0||orderInfoResponse.charteredOrder==null){
                    mView.failLoading();
                }else {
                    mView.closeLoading();
                }
            }

            @Override
            public void onSuccess(DailyOrderInfoResponse dailyOrderInfoResponse, Call call, Response response) {
                // Invalid responses get no handling here; onAfter turns them into the failed
                // layout.
                if(dailyOrderInfoResponse==null||dailyOrderInfoResponse.returnCode!=0||dailyOrderInfoResponse.charteredOrder==null){

                }else {
                    // The receiver is registered only on the unfinished branch, so a finished
                    // order never listens for child changes.
                    if(dailyOrderInfoResponse.charteredOrder.status>45){//发现订单已经完成 去通知包天列表刷新
                        notifyOrdeChange();
                        mView.close();
                    }else {
                        registerOrderChange();//订单没完成的时候才注册状态监听
                        mView.showData(dailyOrderInfoResponse);
                    }
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterOrderChange();
    }


    @Override
    public void cancelOrder() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken(),new boolean[0]);
        params.put("charteredNo", mOrderNo,new boolean[0]);// 指订单id 但是是 包天订单的订单号

        PaxOk.post(RequestUrl.getCancelDailyOrder()).params(params).execute(new JsonCallback<DailyCancelOrderResponse>(mView.getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // A progress dialog covers the request, and onAfter closes it.
                showPDialog();
            }

            @Override
            public void onAfter(DailyCancelOrderResponse dailyCancelOrderResponse, Exception e) {
                super.onAfter(dailyCancelOrderResponse, e);
                closePDialog();
            }

            @Override
            public void onSuccess(DailyCancelOrderResponse dailyCancelOrderResponse, Call call, Response response) {
                // A null answer shows the message mapped for code 1. Any other answer goes to the
                // view whatever its returnCode, because dealCancelType branches on that code.
                if(dailyCancelOrderResponse==null){
                    showToast(ErrorCodeTranslation.getErrorMsg(1));
                }else {
                    mView.doCancelReason(dailyCancelOrderResponse);
                }
            }
        });

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DailyOrderInfoResponse.CharteredCarListEntity book = (DailyOrderInfoResponse.CharteredCarListEntity) adapter.getItem(position);
        if(book!=null){
            switch (view.getId()){
                case R.id.adapter_daily_driver_item:
                    if(book.status>=45){
                        CompleteOrderDetailNewActivity.start(getContext(),book.orderId,book.orderNo,book.status);
                    }else if(book.status>=40) {
                        if(book.orderNo.contains("B")){
                            CurrentTripActivty.start(getContext(),mServiceType,book.orderId,book.orderNo,false);
                        }
                    }else {
                        L.i("CurrentTrip", "DailyDetailPresenter");
                        CurrentTripActivty.start(getContext(),mServiceType,book.orderId,book.orderNo,false);
                    }
                    break;
            }
        }
    }

    @Override
    public void notifyCancelOrder() {
        // Sent once the cancel-reason screen returns OK, just before the activity finishes.
        Intent intent = new Intent("normal_order_cancle");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    /**
     * Both child actions share one filter, so a single receiver handles them and onReceive tells
     * them apart by action.
     */
    private void registerOrderChange(){
        if(mDailyOrderChangeBroadcast==null){
            mDailyOrderChangeBroadcast = new DailyOrderChangeBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("daily_child_order_change");
        intentFilter.addAction("daily_child_order_evaluation");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDailyOrderChangeBroadcast,intentFilter);
    }

    private void unregisterOrderChange(){
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDailyOrderChangeBroadcast);
    }

    class DailyOrderChangeBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.e("action","AbsTripPresenter==="+action);
            Bundle extras = intent.getExtras();
            if(extras!=null){
                String orderNo = extras.getString("orderNo");
                switch (intent.getAction()) {
                    case "daily_child_order_change"://子订单状态改变
                        int orderStatus = extras.getInt("orderStatus");
                        mView.updateOrderChange(orderNo, orderStatus);
                        break;
                    case "daily_child_order_evaluation"://某个子订单评价
                        boolean evaluation = extras.getBoolean("evaluation");
                        mView.updataEvaluation(orderNo, evaluation);

                }
            }

        }
    }


    @Override
    public int updateChildOrder(List<DailyOrderInfoResponse.CharteredCarListEntity> mList, String orderNo, int orderStatus) {
        for (int i = 0; i < mList.size(); i++) {
            DailyOrderInfoResponse.CharteredCarListEntity charteredCarListEntity = mList.get(i);
            if(charteredCarListEntity.orderNo.equals(orderNo)){
                charteredCarListEntity.status = orderStatus;
                return i;
            }
        }
        return -1;
    }

    @Override
    public int updateChildEvaluation(List<DailyOrderInfoResponse.CharteredCarListEntity> mList, String orderNo, boolean evaluation) {
        for (int i = 0; i < mList.size(); i++) {
            DailyOrderInfoResponse.CharteredCarListEntity charteredCarListEntity = mList.get(i);
            if(charteredCarListEntity.orderNo.equals(orderNo)){
                // Stored as 1 or 0, because checkEvaluationIfNotify counts rows whose value is
                // exactly 1.
                charteredCarListEntity.isAppraisal = evaluation?1:0;
                return i;
            }
        }
        return -1;
    }

    @Override
    public void checkEvaluationIfNotify(List<DailyOrderInfoResponse.CharteredCarListEntity> mList) {
        int size = 0;
        for (DailyOrderInfoResponse.CharteredCarListEntity book : mList){
            if(book.isAppraisal==1){
                size++;
            }
        }
        if(size==mList.size()){
            Intent intent = new Intent();
            intent.putExtra("orderNo",mOrderNo);
            intent.putExtra("evaluation",true);//true证明包天主订单已完成已评价
            intent.setAction("daily_order_evaluation");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void checkStatusIfNotify(List<DailyOrderInfoResponse.CharteredCarListEntity> mList) {
        int completeSize = 0,cancleSize = 0;
        for (DailyOrderInfoResponse.CharteredCarListEntity book : mList){
            // Status 45 and up, other than 60, counts as complete, and exactly 60 counts as
            // cancelled, so each row is counted at most once. For example, statuses 45, 60 and 30
            // give complete 1 and cancelled 1. The sum of 2 is below the size of 3, so no broadcast is sent.
            if(book.status>=45&&book.status!=60){
                completeSize++;
            }
            if(book.status==60){
                cancleSize++;
            }
        }
        if(completeSize==mList.size()||completeSize+cancleSize>=mList.size()){
            notifyOrdeChange();
        }
    }

    /**
     * Tells listeners of "daily_order_change" that the main order, identified by its order number,
     * has changed. It is used both when a loaded order is already finished and when all child rows
     * are finished.
     */
    public void notifyOrdeChange(){
        Intent intent = new Intent();
        intent.putExtra("orderNo",mOrderNo);
        intent.setAction("daily_order_change");
        LocalBroadcastManager.getInstance(mView.getContext()).sendBroadcast(intent);
    }
}
