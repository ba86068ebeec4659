/*
 * Defines the view and presenter contract for the airport pick-up carpool order screen. The
 * presenter pushes time, address, flight, luggage and layout changes to IPickUpView, and the view
 * passes taps, dialog results and page lifecycle to IPickUpPresenter. IPickUpView also extends the
 * base view, the exposed order-detail view and both order-submit views, so one screen
 * implementation also serves the shared submit flow. Both sides declare getStartAddressPoiInfo, so
 * either one can be asked for the pick-up start point.
 */
package com.valmetor.gbpassenger.home.subairportcarpool.carpool.pickup;

import android.content.Context;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;

import java.util.List;

public interface SubAirPortCarpoolPickUpContract {
    /**
     * view对外暴露的方法接口
     */
    interface IPickUpView extends IBaseView, ExposedView, OrderSubmitContract.View,
            OrderSubmitContract.CarPoolToNormalOrderView {
        //显示接机用车时间选择弹窗
        void showReceptionChoiceTimeDialog(String date);

        //修改用车时间的UI
        void updateReceptionChoiceTimeUI(String date);

        //切换UI
        void setFallTimeViewDisplay(boolean needFallTime);

        /**
         * Rebuilds the order detail area for the given carpool type, using the start point passed
         * in rather than one read back from the view.
         */
        void updateOrderDetailLayoutUI(int orderCarPoolType, PoiInfoBean startPoi);

        //刷新上车点
        void updateGetOnAddrScreenCenter(PoiInfoBean poi);

        //下车点
        void updateGetOutAddrUI(String address);

        String getCouponId();

        //显示第三方订单不允许拼车的弹窗提示
        void showChooseOtherDriverDialog();

        void showLuggageAlert(String luggage);

        //修改落地时间点击状态
        void setFallTimeFlag(boolean needFlag);

        void updateFlighNumAndFlightTipsUI(String flightNumber, String flightAddress);

        /**
         * Takes the chosen time together with the whole list of times, so the view gets both in
         * one call.
         */
        void updateReceptionChoiceTimeData(String selectTime, List<String> timeList);

        void showWayLocationHintText(String hint);

        void showWayPointLocationText(String tips);

        void resetWayPointStatus(boolean isArise);

        void isFirstSetFlightInfo(boolean isFirstSet);


        /**
         * Lets the presenter read the start point held by the view; the presenter interface below
         * declares a method of the same name.
         */
        PoiInfoBean getStartAddressPoiInfo();

        boolean isThirdParty();
    }

    /**
     * presenter对单个presenter的设置回调
     */
    interface IPickUpPresenter {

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

        void clickCommitOrder();

        void changePayType();

        void notifyLuggageChoose(String luggage);

        void setSelectedTime(String selectedTime, boolean isInit);

        //点击落地后用车的操作
        void clickFallGroundAfterTime();

        void clickChooseOtherDriverDialogSureBtn();

        //使用云单修改成常规单的接口
        void changeCarPoolToNormalSubmitOrder(OrderBaseBean orderBaseBean);

        void notifyEditProjectIdChanged(String projectId);

        /**
         * 选择乘车人的结果回调
         *
         * @param bean 选人的结果集
         */
        void onSelectContactResult(SelectContact bean);

        //清除航班号以及航班号相关的所有操作
        void clearFlightNum();

        /**
         * These click handlers take the caller's Context as a parameter instead of getting it from
         * the view.
         */
        void clickChoiceFlight(Context context);

        void clickChoiceWayPointAddr(Context context);

        //点击选择下车点
        void clickChoiceGetOutAddr(Context context);

    }
}
