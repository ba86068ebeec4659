/*
 * Defines the presenter and view contracts for a car-order screen that lets the user pick airports
 * and terminals. Airport entities, addresses, car types, contacts, dates and order results pass
 * between the two. The presenter takes user clicks and result callbacks. The view draws addresses,
 * times, terminal pickers and dialogs, and also returns values it holds, such as the start
 * address, third-party flag and coupon id.
 */
package com.valmetor.gbpassenger.home.customer.airport.send;

import android.content.Context;
import android.text.SpannableString;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.home.airport.listener.OnTitleCenterBtnClickListener;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;

import java.util.Date;
import java.util.List;

public interface CustomerAirPortSendContract {

    /**
     * Besides its own methods, an implementation must also handle the airport selection callback
     * and the title center button callback from the two extended listeners.
     */
    interface ICustomerSendPresenter extends OnSelectedListener<AirportsEntity>, OnTitleCenterBtnClickListener{
        void moveMapToCenter(int bottomHeight);

        void refreshPayFlag();

        CarTypeResponse.CarType getCurrCarType();

        void onSelectContactResult(SelectContact selectContact);

        void onCityChange(CityInfo cityInfo);

        void handGetOnAddr(PoiInfoBean startAddressPoiInfo);

        void clickChoiceGetOutAddr(List<AirportsEntity> airportsEntities);

        void initAirportsEntity();

        void clickChoiceUseCarTime();

        /**
         * The view declares a method with the same signature, so both sides can supply the start
         * address.
         */
        PoiInfoBean getStartAddressPoiInfo();

        Date getOrderBeginTime();

        Date getOrderLimitedTime(String minDate, String dateHourMinute, boolean isCheckStartDate);

        void handUseCarTime(Date date);

        void changePayType();

        void clickCommitOrder();

        /**
         * This method and startDispatchOrderActivity both take an OrderResult, so a committed
         * order's result can be handed from one to the other.
         */
        void handCommitOrderSucessResult(OrderResult orderResult);

        void startDispatchOrderActivity(OrderResult orderResult);

        void clickChoiceWayPointAddr(Context context);

        void clickBackBtn();

        void updateOwnerCircleMap();

        void updateCompanyQuotaLimitData();

        void clickChoiceGetOnAddr(Context context);

        void notifyEditProjectIdChanged(String projectId);

        void clickChooseOtherDriverDialogSureBtn();

        void notifyPageStatueChange(boolean isShowPrice, int showHeight);
    }

    /**
     * An implementation must also satisfy IBaseView, ExposedView and the shared order-submit view,
     * not just the methods listed here.
     */
    interface ICustomerSendView extends IBaseView, ExposedView, OrderSubmitContract.View{

        void showWayPointLocationText(String wayPoint);

        void initGetOnAddr();

        void updateGetOnAddrScreenCenter(PoiInfoBean addr);

        void updateGetOutAddrUI(String terminalName);

        void updateUseCarTimeUI(String title);

        void updateOrderDetailLayoutUI(Date date, int thirdCar, PoiInfoBean poiInfoBean);
        void showAirportTerminalDialog(AirportsEntity airportsEntities);

        void updateAirportTerminalDialogTitleUI(String addrStr);

        void updateAirportTerminalDialogPickerUI(List<AirportsEntity> airportsEntities);

        void dissAirportTerminalDialog();

        void showUseCarChoiceTimeDialog(Date mToServiceTime);
        /**
         * This overload takes styled text, and the next takes a plain String; both pass the same
         * extra threeNumStr.
         */
        void updateGetOnAddrUI(SpannableString wordContent, String threeNumStr);
        void updateGetOnAddrUI(String addrStr, String threeNumStr);

        /**
         * This getter and the ones that follow let the presenter read state held by the view.
         */
        boolean isThirdParty();

        void showChooseOtherDriverDialog();

        PoiInfoBean getStartAddressPoiInfo();

        int getNavigationType();

        int getShowThirdCar();

        void resetWayPointStatus(boolean isShow);

        void showWayLocationHintText(String s);

        String getCouponId();
    }
}
