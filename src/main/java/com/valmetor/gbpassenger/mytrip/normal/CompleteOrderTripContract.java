/*
 * Declares the view and presenter sides of the completed-trip screen. The presenter fetches trip
 * detail, post-pay, dissent and share data and draws the route on the map. The view receives the
 * results, the loading states and the driver-ban outcomes. Both interfaces are package-private, so
 * only classes in this package can implement them. drawLine takes the trip record and point data
 * straight from TripDetailInfoResponse.
 */
package com.valmetor.gbpassenger.mytrip.normal;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.home.airport.activies.FloatTipsContract;
import com.valmetor.gbpassenger.mytrip.data.HqShareContentResponse;
import com.valmetor.gbpassenger.mytrip.data.PopWindowData;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

import java.util.List;

public class CompleteOrderTripContract {

    interface CompleteOrderTripView extends FloatTipsContract.IFloatTipsView {


        // 显示行程信息
        void showTripInfo(@NonNull TripDetailInfoResponse tripInfo, boolean hasArgis);

        void showLoading();

        void closeLoading();

        void failLoading();


        void showTravelTimeAndMileage(SpannableStringBuilder sb1, SpannableStringBuilder sb2);

        void share(HqShareContentResponse shareData);// 首次点击分享按钮

        void shareTrip(String title, String content, String url, String imageUrl);

        void updateShareTripData(HqShareContentResponse shareData);

        void showDissentConfirm(@NonNull TripDetailInfoResponse tripInfo, int tag, boolean isShare);

        void showShareContentIcon(String path, int viewWidth, int viewHeight);

        /**
         * isShowDialog is carried through from fetchPostPayData, so the view knows whether that
         * fetch asked for a dialog.
         */
        void setPostPayData(HqPostpayResponse hqPostPayData, boolean isShowDialog);

        void setCallPhoneEnable(boolean isEnable);

        /**
         * Ban and unban each report failure with an error text, and success with the id of the
         * driver acted on.
         */
        void failBanDriver(String error);

        void failCancelBanDriver(String error);

        void successBanDriver(String driverId);

        void successCancelBanDriver(String driverId);
    }

    interface ICompleteOrderPresenter {

        void fetchTripInfo(boolean isdraw);

        void fetchData(boolean refresh);

        /**
         * The map view, its controller and the trip record are marked non-null, but pointData
         * carries no such mark, so an implementation must handle a null route.
         */
        void drawLine(@NonNull OkMapView okMapView, @NonNull IOkCtrl okMapCtrl, @NonNull TripDetailInfoResponse.TripInfoEntity tripInfo, TripDetailInfoResponse.PointData pointData);

        List<PopWindowData> initPopwindowData(boolean isShowBlockDriverComment);//处理弹窗数据

        void clickFloatView();

        void calcCallPhoneTime(String driverId);

        void confirmOrderBalance();

        void share();// presenter 首次分享

        void sendShareMsg(String channelType, TripDetailInfoResponse.TripInfoEntity tripInfo);

        void shareSuccess(String driverId);

        void fetchDissentConfirm(TripDetailInfoResponse tripInfo, boolean isComplete, boolean refresh);

        void pullBlackList(String channelType);//拉黑

        void getTravelTimeAndMileage(String timeString, String miles);

        void fetchPostPayData(boolean isShowDialog);
    }

}
