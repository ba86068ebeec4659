/*
 * Groups the view and presenter interfaces for the bus trip details page.
 * SubBusTripDetailsPresenter implements HqBusPresenter: its fetch methods load trip, order,
 * post-pay and dissent data and push the results into HqBusTripView. The view also receives the
 * loading, failure and order status signals. It offers two cancel-reason navigations and one
 * doCancelReason overload for each cancel response type.
 */
package com.valmetor.gbpassenger.home.subbus;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.mytrip.data.CarpoolCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;

import java.util.ArrayList;

public class SubBusTripDetailsContract {
    public interface HqBusTripView extends IBaseView {
        //行程数据显示
        void showTripInfo(@NonNull TripDetailInfoResponse tripDetailInfoResponse);

        //获取支付信息成功并进入支付界面
        void gotoToPayOrder(String orderNo, String orderId);

        //获取订单信息显示
        void showOrderInfo(MyOrderTripData data);

        // 获取后付款数据
        void setPostPayData(HqPostpayResponse data, boolean showVerifyHead);

        // 前往后付款界面
        void gotoPostPayOrder(String orderNo, String orderID);

        //进行服务中
        void notifyServiceTitle(String title);

        //订单已取消
        void orderCancel();

        //获取服务tel
        void showVirtualCall(String phone);

        //获取服务tel号弹窗并拨打电话
        void showVirtualDialogAndCallPhone(String phone);

        //拨打电话
        void callPhone();

        //关闭页面
        void closePage();

        //取消订单处理
        void doCancelReason(CarpoolCancelOrderResponse carpoolCancelOrderResponse);

        //取消订单处理
        void doCancelReason(DailyCancelOrderResponse dailyCancelOrderResponse);

        //跳转到取消理由页面
        void gotoCancelReason(String cancelType, String orderNo, int serviceType, boolean isCarpool);

        /**
         * Same as the overload above but without the isCarpool flag.
         */
        void gotoCancelReason(String cancelType, String orderNo, int serviceType);

        //展示途经点信息
        void showWayPoint(ArrayList<ViaListBean> viaListBean);

        /**
         * The presenter calls this only after its status filter accepts the change, so each call
         * carries a status that passed that check.
         */
        void updateOrderStatus(int status);

        /**
         * showDissent is 0 when the presenter's dissent request fails or returns an unusable
         * response; otherwise it is the server's value.
         */
        void showDissentConfirm(@NonNull TripDetailInfoResponse tripDetailInfoResponse, int showDissent, boolean showVerifyHead);

        void showCarImg(String url);

        /**
         * The presenter calls showLoading before a request and ends it with either closeLoading or
         * failLoading once the response has been checked.
         */
        void showLoading();

        void closeLoading();

        void failLoading();
    }

    public interface HqBusPresenter {

        //获取行程详情
        void fetchTripInfo(boolean showVarifyHead);

        /**
         * Returns early, without calling the view, when the trip response or its tripInfo is null.
         */
        void fetchDissentConfirm(TripDetailInfoResponse tripDetailInfoResponse, boolean showProgress, boolean showVerifyHead);

        // 后付款数据
        void fetchPostPayData(boolean showVerifyHead);

        //获取当前进行中订单info
        void fetchCurrentTripOrderInfo();

        //获取当前订单信息
        void getCurrentMsg();

        void cancelOrder();

        /**
         * On success the presenter sets isHide = 2 on its cached order; nothing is shown to the
         * user.
         */
        void requestSelectNotifyPic();
    }

}
