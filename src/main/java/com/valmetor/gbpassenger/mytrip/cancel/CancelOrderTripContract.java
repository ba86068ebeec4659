/*
 * Pairs the cancelled-order detail screen with its presenter. The view interface covers the
 * loading states and filling in trip and fee details. The presenter interface covers fetching, the
 * fee check and map drawing. Both interfaces are package-private, so only classes in this package
 * can implement or call them.
 */
package com.valmetor.gbpassenger.mytrip.cancel;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.mytrip.data.DailyTripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

public class CancelOrderTripContract {
    interface CancelOrderTripView extends IBaseView {

        void showLoading();

        void closeLoading();

        void failLoading();

        /**
         * One display method exists for each response shape: normal trips here, and daily trips
         * below.
         */
        void showTripInfo(@NonNull TripDetailInfoResponse.TripInfoEntity entity);

        void showDailyTripInfo(@NonNull DailyTripDetailInfoResponse.DailyTripDetailInfoEntity entity);

        /**
         * show decides the row's visibility, while fee is the text to display.
         */
        void showDriverFee(boolean show, String fee);
    }

    interface ICancelOrderPresenter {

        void fetchTripInfo(int serviceType, String orderId);

        void calcDriverFee(String designatedDriverFee);

        void drawLine(@NonNull OkMapView mapView, @NonNull IOkCtrl mapCtrl ,String factStart,String factEnd,String bookingStart,String bookingEnd);
    }
}
