/*
 * Defines the two sides of a request-car screen. The View gets display updates: location state,
 * address and hint texts, map markers, recommended points, guess-where results, the order date and
 * the button text. It also answers three queries. The Presenter receives user changes (addresses,
 * order time, pay type, service mode, city) and drives fetches, address pickers and order commit.
 * View extends OrderSubmitContract.View, and the Presenter exposes a matching
 * OrderSubmitContract.Presenter, so order submission runs through the same pair.
 */
package com.valmetor.gbpassenger.home.airport.requestcar;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.Date;
import java.util.List;

public interface RequestCarPresentContract {
    /**
     * Because this extends OrderSubmitContract.View, any implementation must also handle the
     * submission callbacks, such as commit success, commit error and the loading dialog.
     */
    interface View extends OrderSubmitContract.View,IBaseView {

        void locationChanged(boolean locationChange);

        void confirmViewState(boolean state);

        /**
         * Passes the confirm step everything it needs at once: the order time, the minutes from
         * now to the earliest order time and both endpoints.
         */
        void gotoConfirmView(Date orderDate, int minuteGain, PoiInfoBean startPoi
                , PoiInfoBean endPoi);

        void onGeoCompleted(PoiInfoBean startPoi);

        void showDatePickDialog();

        void showCityIsNotInService(boolean isHidden);

        void showBeginLocationText(String text);

        void sendMapPopMsg(String cityId, OkLocationInfo.LngLat position);

        void showGuessWhere(GuessWhereResp guessWhere);

        void addMarkerText(SportBean start, SportBean end);

        void showRecommendPort(List<SportBean> recommendPorts);

        void showBeginLocationHintText(String text);

        void onEndAddSelect(PoiInfoBean poiInfoBean);

        void setBtnText(String text);

        void showOrderDateString(String date);

        /**
         * The last three methods are queries the view answers, rather than updates pushed to it.
         */
        boolean isEnergy();

        boolean isThirdParty();

        int getCouponId();
    }

    interface Presenter {

        void notifyPayTypeChanged();

        /**
         * The caller passes the settings presenter in together with the new mode, so the presenter
         * does not have to hold its own reference for this call.
         */
        void notifyServiceModeChanged(int serviceMode,OrderDetailSettingPresenter orderDetailSettingPresenter);

        void changeBeginCity(String cityName);

        void onResumeToFront();

        void requestGeoInfoSearch(OkLocationInfo.LngLat position);

        void notifyBeginAddressChanged(PoiInfoBean begin);

        void notifyEndAddressChanged(PoiInfoBean end);

        boolean isLocationChange();

        Date getOrderBeginTime();

        /**
         * Takes a begin date, only checked for null, together with the chosen order time; if
         * either is null the order time is cleared.
         */
        void notifyOrderTimeChanged(Date beginDate, Date selectDate);

        /**
         * Gives access to the submission presenter that pairs with the OrderSubmitContract.View
         * side of View.
         */
        OrderSubmitContract.Presenter getOrderSubmitPresenter();

        void commitOrder();

        String getCityId();

        int getServiceType();

        void fetchGuessWhere(String cityId);

        void fetchRecommendAddrPoint(OkLocationInfo.LngLat start, String cityName);

        /**
         * Both picker methods take their request code from the caller. The fragment passes
         * SELECT_STATRT_ADDRESS for the start and SELECT_END_ADDRESS for the end.
         */
        void beginPositionToLocationPickerActivity(int requestCode);

        void endPositionToLocationPickerActivity(int requestCode);

        void notifyRecommendSportAttr(boolean isRecommend);

    }
}
