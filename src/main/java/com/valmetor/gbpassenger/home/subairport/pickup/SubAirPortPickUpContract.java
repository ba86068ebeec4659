/*
 * Declares the paired view and presenter interfaces for an airport pick-up ordering screen, nested
 * inside one contract interface. The view side mostly takes update and show calls with ready-made
 * strings, lists and POI beans. The presenter side receives clicks, selection results and order
 * results. Neither interface declares how one gets a reference to the other.
 */
package com.valmetor.gbpassenger.home.subairport.pickup;

import android.content.Context;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;

import java.util.List;

public interface SubAirPortPickUpContract {
    /**
     * Inherits the members of IBaseView, ExposedView and OrderSubmitContract.View, so any
     * implementation must also satisfy those three contracts as well as the methods listed here.
     */
    interface IPickUpView extends IBaseView, ExposedView, OrderSubmitContract.View {

        PoiInfoBean getStartAddressPoiInfo();

        boolean isThirdParty();

        void updateGetOutAddrUI(String address);

        void updateGetOnAddrScreenCenter(PoiInfoBean poiInfoBean);

        void updateReceptionChoiceTimeUI(String fallGroundTime);

        /**
         * Passes the selected entry together with the full list of options, so an implementation
         * gets the current pick and the available choices in one call.
         */
        void updateReceptionChoiceTimeData(String selectedTime, List<String> choiceTimes);

        void updateFlighNumAndFlightTipsUI(String flightNum, String tipsMsg);

        void isFirstSetFlightInfo(boolean isFirst);

        void resetWayPointStatus(boolean isAnimation);

        void showReceptionChoiceTimeDialog(String currFallTime);

        void updateOrderDetailLayoutUI(int orderStatus, PoiInfoBean poiInfoBean);

        void showWayPointLocationText(String waypoint);

        void showWayLocationHintText(String addressHintText);

        void setFallTimeViewDisplay(boolean isShow);

        void showChooseOtherDriverDialog();

        String getCouponId();
    }

    /**
     * Extends no other interface, unlike the view side; the methods that take a Context expect the
     * caller to supply it.
     */
    interface IPickUpPresenter {

        void clickBackBtn();

        /**
         * Has the same signature as the view's getStartAddressPoiInfo, so both sides can report
         * the start address as a PoiInfoBean.
         */
        PoiInfoBean getStartAddressPoiInfo();

        void notifyPageStatueChange(boolean isFullScreenSlide,int statueType);

        void moveMapToCenter(int markerType);

        void updateOwnerCircleMap();

        void clickChoiceGetOutAddr(Context context);

        void clickFallGroundAfterTime();

        void clickChoiceWayPointAddr(Context context);

        void clearFlightNum();

        void clickChoiceFlight(Context context);

        void notifyEditProjectIdChanged(String projectId);

        CarTypeResponse.CarType getCurrCarType();

        void handCommitOrderSucessResult(OrderResult bean);

        void startDispatchOrderActivity(OrderResult bean);

        /**
         * The isInit flag lets callers mark the first assignment of a time apart from later
         * changes.
         */
        void setSelectedTime(String selectedTime,boolean isInit);

        void updateCompanyQuotaLimitData();

        void clickChooseOtherDriverDialogSureBtn();

        void changePayType();

        void refreshPayFlag();

        void onSelectContactResult(SelectContact selectContact);

        void clickCommitOrder();

        void onCityChange(CityInfo currentCityInfo);
    }

}
