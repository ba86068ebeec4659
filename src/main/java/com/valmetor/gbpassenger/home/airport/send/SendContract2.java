/*
 * Defines the view and presenter sides of an airport send-off screen. The view shows the use-car
 * time, the boarding and drop-off addresses, a floating label, an airport terminal picker dialog,
 * a use-time dialog and a choose-other-driver dialog. The presenter reacts to the matching clicks,
 * city changes, chosen times, addresses and order commit. Because it extends
 * OnSelectedListener<AirportsEntity> and OnTitleCenterBtnClickListener, the presenter itself can
 * receive airport selections and title-button taps.
 */
package com.valmetor.gbpassenger.home.airport.send;

import android.content.Context;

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

import java.util.Date;
import java.util.List;

public interface SendContract2 {
    /**
     * Merges three roles, so one screen object can serve this presenter, ExposedView and order
     * submission.
     */
    interface ISendView extends IBaseView, ExposedView, OrderSubmitContract.View {

        void updateFloatViewUI(String text, int visible);

        void updateUseCarTimeUI(String time);

        void updateOrderDetailLayoutUI(int serviceMode, PoiInfoBean startPoi);

        void initGetOnAddr();

        void updateGetOnAddrUI(String addressStr, String hintText);

        void updateGetOnAddrScreenCenter(PoiInfoBean poi);

        void updateGetOutAddrUI(String addressStr);

        /**
         * The terminal dialog is opened for one airport, retitled and refilled through the two
         * update methods, and closed with dissAirportTerminalDialog.
         */
        void showAirportTerminalDialog(AirportsEntity airportsEntity);

        void dissAirportTerminalDialog();

        void updateAirportTerminalDialogTitleUI(String title);

        void updateAirportTerminalDialogPickerUI(List<AirportsEntity> airportsEntityList);

        /**
         * The dialog is seeded with an estimated order time. On the presenter side, handUseCarTime
         * takes the date that was finally chosen.
         */
        void showUseCarChoiceTimeDialog(Date estimateOrderTime);

        void showChooseOtherDriverDialog();

        int getCouponId();

        boolean isThirdParty();

    }

    /**
     * Registering the presenter directly as both listeners removes the need for separate adapter
     * objects for airport picks and the title button.
     */
    interface ISendPresenter extends OnSelectedListener<AirportsEntity>,OnTitleCenterBtnClickListener {

        void onCityChange(CityInfo cityInfo);

        void clickBackBtn();

        /**
         * Unlike the other click handlers, this one needs a Context from the caller.
         */
        void clickChoiceGetOnAddr(Context mContext);

        void clickChoiceUseCarTime();

        void initAirportsEntity();

        CarTypeResponse.CarType getCurrCarType();

        Date getOrderBeginTime();

        void handUseCarTime(Date selectDate);

        void handCommitOrderSucessResult(OrderResult result);

        void clickCommitOrder();

        void startDispatchOrderActivity(OrderResult result);

        /**
         * Takes the same AirportsEntity list type that the view's terminal picker displays.
         */
        void clickChoiceGetOutAddr(List<AirportsEntity> airportsEntityList);

        void handGetOnAddr(PoiInfoBean tempPoi);

        void clickChooseOtherDriverDialogSureBtn();

        void changePayType();

        void refreshPayFlag();
    }
}
