/*
 * Defines the two sides of a view–presenter pair for an airport screen. The view interface
 * combines the base view, the exposed settings view and the order-submission view. It takes UI
 * updates from the presenter and gives back the values the presenter reads: the third-party flag,
 * coupon id and pin location. The presenter interface takes the view's click events, the selected
 * time, city changes and order-submission results, then drives the view through the update
 * methods.
 */
package com.valmetor.gbpassenger.home.airport.reception;

import android.content.Context;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public interface ReceptionContract2 {

    /**
     * Because this also extends OrderSubmitContract.View, any implementer must handle the
     * estimate, loading and submission callbacks as well as the screen-specific ones below.
     */
    interface IReceptionView extends IBaseView, ExposedView, OrderSubmitContract.View {

        boolean isThirdParty();

        int getCouponId();

        /**
         * The fragment implementation returns null when it is not hosted inside an
         * AirPortFragment, so callers must allow a null location.
         */
        OkLocationInfo.LngLat getPinLocation();

        void showReceptionChoiceTimeDialog(String url);

        void showChooseOtherDriverDialog();

        void updateFlighNumAndFlightTipsUI(String flightNum, String flightArrTips);

        void updateGetOnAddrScreenCenter(PoiInfoBean poiInfoBean);

        void updateGetOutAddrUI(String getOutAddr);

        void updateReceptionChoiceTimeUI(String selectedTime);

        /**
         * In the fragment, mode 1 shows only the flight panel and mode 2 shows the order details
         * and the commit button; the mode is also forwarded to the parent.
         */
        void updateOrderDetailLayoutUI(int mode, PoiInfoBean poiInfoBean);

        void updateReceptionChoiceTimeData(String defaultTime, List<String> lst);

        void isFirstSetFlightInfo(boolean isFirst);
    }

    interface IReceptionPresenter {
        void clickBackBtn();

        void clickChooseOtherDriverDialogSureBtn();

        void clickChoiceFlight(Context context);

        void clearFlightNum();

        void clickChoiceGetOutAddr(Context context);

        void clickFallGroundAfterTime();

        void clickCommitOrder();

        /**
         * The fragment passes isForce as true when it sets a default or a replacement list, and
         * false when the user picks a value in the dialog.
         */
        void setSelectedTime(String selectedTime, boolean isForce);

        void handCommitOrderSucessResult(OrderResult orderResult);

        void startDispatchOrderActivity(OrderResult orderResult);

        void onCityChange(CityInfo cityInfo);

        CarTypeResponse.CarType getCurrCarType();

        void refreshPayFlag();

        void changePayType();
    }
}
