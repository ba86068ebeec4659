/*
 * Defines the view and presenter contract for the airport send carpool order screen, where the
 * passenger picks a pick-up point and a use-car time rather than a landing time. The presenter
 * also implements OnSelectedListener for AirportsEntity and OnTitleCenterBtnClickListener, so
 * airport choices and title button clicks reach it as listener callbacks as well as through the
 * methods declared here. The view shares the base, exposed and order-submit interfaces with the
 * pick-up contract. Time is handled as Date values, and the presenter exposes the order date, the
 * begin time and a limit computed from them.
 */
package com.valmetor.gbpassenger.home.subairportcarpool.carpool.send;

import android.content.Context;
import android.text.SpannableString;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.home.airport.listener.OnTitleCenterBtnClickListener;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;

import java.util.Date;

public interface SubAirPortCarpoolSendContract {

    /**
     * Same four parent interfaces as the pick-up view, so one order-submit flow can drive either
     * screen.
     */
    interface ISubSendView extends IBaseView, ExposedView, OrderSubmitContract.View,
            OrderSubmitContract.CarPoolToNormalOrderView {
        String getCouponId();
        void initGetOnAddr();
        PoiInfoBean getStartAddressPoiInfo();

        //刷新订单详情布局
        void updateOrderDetailLayoutUI(Date date,int orderCarPoolType,PoiInfoBean startPoi);
        //更新上车点
        void updateGetOnAddrScreenCenter(PoiInfoBean startPoi);
        /**
         * Two overloads: the SpannableString form takes an address that is already styled, plus
         * tips; the String form takes a plain address plus a separate format argument.
         */
        void updateGetOnAddrUI(SpannableString address, String tips);
        void updateGetOnAddrUI(String address, String format);
        void updateFlighNumAndFlightTipsUI(String flightNumber, String flightAddress);
        void showLuggageAlert(String luggage);
        /**
         * Takes the current date, which the time picker dialog opens with.
         */
        void showUseCarChoiceTimeDialog(Date currentDate);
        boolean isThirdParty();

        //显示第三方订单不允许拼车的弹窗提示
        void showChooseOtherDriverDialog();
    }

    /**
     * Airport selections and title centre button clicks reach this presenter through the two
     * listener interfaces it extends, not through methods declared here.
     */
    interface ISubSendPresenter extends OnSelectedListener<AirportsEntity>, OnTitleCenterBtnClickListener {

        void handGetOnAddr(PoiInfoBean poiInfo);

        /**
         * Takes the use-car time as a Date, whereas getOrderLimitedTime below takes the date and
         * the begin time as strings.
         */
        void handUseCarTime(Date useCarTime);

        void handCommitOrderSucessResult(OrderResult result);

        void refreshPayFlag();

        void moveMapToCenter(int reson);

        void onCityChange(CityInfo cityInfo);

        void setLimitedStartAddress(PoiInfoBean bean);

        void setLimitedEndAddress(PoiInfoBean bean);

        void updateCompanyQuotaLimitData();

        PoiInfoBean getStartAddressPoiInfo();

        CarTypeResponse.CarType getCurrCarType();

        void updateOrderLimitedDetailLayoutUI();

        void startDispatchOrderActivity(OrderResult orderResult);

        void notifyPageStatueChange(boolean isResume, int orderCarPoolType);

        void clickBackBtn();

        void updateOwnerCircleMap();

        void changePayType();

        void notifyLuggageChoose(String luggage);

        void clickCommitOrder();

        void clickChoiceFlight(Context context);

        /**
         * This screen picks the get-on address by click, while the pick-up contract picks the
         * get-out address and a way point instead.
         */
        void clickChoiceGetOnAddr(Context context);

        void clearFlightNum();

        void notifyEditProjectIdChanged(String selectedCost);

        /**
         * 选择乘车人的结果回调
         *
         * @param bean 选人的结果集
         */
        void onSelectContactResult(SelectContact bean);

        void clickChooseOtherDriverDialogSureBtn();

        Date getOrderBeginTime();

        Date getOrderDate();
        /**
         * 获得用车时间限制
         *
         * @param orderDate      预计用车日期
         * @param orderBeginTime 开始时间
         * @param isStartActive  是否是点击选择开始时间
         */
        Date getOrderLimitedTime(String orderDate, String orderBeginTime, boolean isStartActive);

        void initAirportsEntity();


        //使用云单修改成常规单的接口
        void changeCarPoolToNormalSubmitOrder(OrderBaseBean orderBaseBean);
    }
}
