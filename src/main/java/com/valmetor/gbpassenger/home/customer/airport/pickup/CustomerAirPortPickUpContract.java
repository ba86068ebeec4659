/*
 * Declares the paired view and presenter interfaces for the customer airport pick-up booking
 * screen. The view interface also extends IBaseView, ExposedView and OrderSubmitContract.View, so
 * one implementation must meet all four contracts. The presenter takes the user's clicks and
 * selections (drop-off, waypoints, flight, time, city, contact, payment) and answers through the
 * view's update and show methods. Both interfaces declare getStartAddressPoiInfo, so the start
 * address can be read from either side.
 */
package com.valmetor.gbpassenger.home.customer.airport.pickup;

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

public interface CustomerAirPortPickUpContract {
    /**
     * Implementers must also supply every method inherited from the three parent interfaces,
     * including the order-submission view callbacks.
     */
    interface IPickUpView extends IBaseView, ExposedView, OrderSubmitContract.View {

        //更新上客地点
        void updateGetOnAddrScreenCenter(PoiInfoBean poiInfoBean);

        //更新下车地点
        void updateGetOutAddrUI(String getOutAddr);

        //更新航程信息
        void updateFlighNumAndFlightTipsUI(String flighNum, String flightTips);

        /**
         * Takes a flag telling the view whether this is the first time flight information is being
         * set.
         */
        void isFirstSetFlightInfo(boolean isFirst);

        //接机时间相关
        void showReceptionChoiceTimeDialog(String date);

        //更新接机时间
        void updateReceptionChoiceTimeUI(String text);

        //更新接机时间
        void updateReceptionChoiceTimeData(String currentSelectedTime, List<String> daysData);

        void setFallTimeViewDisplay(boolean isVisable);


        /**
         * The view owns the coupon id, and the presenter reads it through this call instead of
         * keeping its own copy.
         */
        String getCouponId();

        //显示途经点提示文字
        void showWayLocationHintText(String text);

        //设置中间途经点当前位置
        void showWayPointLocationText(String text);

        //刷新重置按钮状态
        void resetWayPointStatus(boolean enableAddWayPoint);

        //显示选择其他司机的对话框
        void showChooseOtherDriverDialog();

        //更新订单详情布局
        void updateOrderDetailLayoutUI(int visibility, PoiInfoBean poiInfo);

        int getNavigationType();

        PoiInfoBean getStartAddressPoiInfo();

        /**
         * Works with getShowThirdCar below as a value the view supplies to the presenter.
         */
        boolean isThirdParty();

        int getShowThirdCar();

    }

    /**
     * Holds no view reference in this contract, so how the presenter reaches the IPickUpView is
     * left to the implementation.
     */
    interface IPickUpPresenter {
        //选择下车点
        void clickChoiceGetOutAddr(Context context);

        //选择途经点
        void clickChoiceWayPointAddr(Context context);

        //是否按时准点降落
        void clickFallGroundAfterTime();

        //设置航班号
        void clickChoiceFlight(Context context);

        /**
         * Takes no argument, unlike clickChoiceFlight, so it can run without a Context.
         */
        void clearFlightNum();

        void onSelectContactResult(SelectContact selectContact);

        /**
         * The bottomHeight argument comes from the caller.
         */
        void moveMapToCenter(int bottomHeight);

        //改变使用支付方式
        void changePayType();

        //设置选择的时间
        void setSelectedTime(String selectedTime, boolean isInit);

        //切换城市回调
        void onCityChange(CityInfo cityInfo);

        //点击提交订单
        void clickCommitOrder();

        /**
         * Receives the new project id as a String.
         */
        void notifyEditProjectIdChanged(String id);

        //返回按钮
        void clickBackBtn();

        //更新支付标志位
        void refreshPayFlag();

        //获取当前车型
        CarTypeResponse.CarType getCurrCarType();

        //提交订单成功的额外业务处理
        void handCommitOrderSucessResult(OrderResult orderResult);

        //跳转派单页面
        void startDispatchOrderActivity(OrderResult mOrderResult);

        //更新企业额度限制数据
        void updateCompanyQuotaLimitData();

        //通知页面状态发生改变
        void notifyPageStatueChange(boolean isConfirm, int bottomMargin);

        //选择其他司机对话框的确认按钮
        void clickChooseOtherDriverDialogSureBtn();

        /**
         * Declares the same signature as the view's getStartAddressPoiInfo.
         */
        PoiInfoBean getStartAddressPoiInfo();

    }
}
