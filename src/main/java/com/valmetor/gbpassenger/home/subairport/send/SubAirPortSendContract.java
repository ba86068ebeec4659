package com.valmetor.gbpassenger.home.subairport.send;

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

/**
 * 用于定义机场叫车 - 送机 和 送接机两种下单模式的 View 层和 Presenter 层的方法接口
 */

public interface SubAirPortSendContract {
    /**
     * UI 视图操作接口
     * 所有和 Send 子模式相关的 UI 操作都应定义在此处
     */
    interface ISubSendView extends IBaseView, ExposedView, OrderSubmitContract.View {

        /**
         * 获取优惠码
         */
        String getCouponId();

        /**
         * 获取起点位置的 POI 信息
         */
        PoiInfoBean getStartAddressPoiInfo();

        /**
         * 城市切换之后，更新用来定位当前位置的图标，使其始终位于对应 Map View 的中心位置
         */
        void updateGetOnAddrScreenCenter(PoiInfoBean poiInfo);

        /**
         * 更新上车点相关的 UI
         */
        void updateGetOnAddrUI(SpannableString getOnAddr, String hintText);

        /**
         * Overload of the SpannableString and hint variant, taking the pick-up address and hint as
         * plain strings. Because SpannableString and String are unrelated types, a call with two
         * bare null literals matches both overloads and will not compile, so a null argument needs
         * a cast to pick one.
         */
        void updateGetOnAddrUI(String getOnAddr, String hintText);


        /**
         * 获取当前是否为第三方用车类型
         */
        boolean isThirdParty();

        /**
         * 更新下车地址相关的 UI
         */
        void updateGetOutAddrUI(String address);

        /**
         * 更新航站楼选择的控件 UI ,并展开
         */
        void showAirportTerminalDialog(AirportsEntity airportsEntity);

        /**
         * 更新机场列表
         */
        void updateAirportTerminalDialogPickerUI(List<AirportsEntity> dataList);

        /**
         * 更新机场的 dialog title
         */
        void updateAirportTerminalDialogTitleUI(String title);

        /**
         * 消失机场的 dialog
         */
        void dissAirportTerminalDialog();

        /**
         * 弹出选择其他接机人的 Dialog
         */
        void showChooseOtherDriverDialog();

        /**
         * 显示用车时间选择弹窗
         */
        void showUseCarChoiceTimeDialog(Date selectedDate);

        /**
         * 更新用车时间文案
         */
        void updateUseCarTimeUI(String timeStr);



        /**
         * 初始化上车地址
         */
        void initGetOnAddr();

        /**
         * 更新结单相关文案
         *
         * @param orderDate   the use-car time
         * @param orderStatus 1 shows the address panel, 2 the confirm layout
         */
        void updateOrderDetailLayoutUI(Date orderDate, int orderStatus, PoiInfoBean poiInfoBean);


        // 更新文本
        void showWayPointLocationText(String address);

        // 显示提示文本
        void showWayLocationHintText(String hint);

        // 重置状态
        void resetWayPointStatus(boolean isReset);

    }


    /**
     * 该接口用于处理机场叫车两种模式的公共业务需求
     */
    interface ISubSendPresenter extends OnSelectedListener<AirportsEntity>, OnTitleCenterBtnClickListener{

        /**
         * Contact picks arrive here as their own callback, while airport picks come through the
         * inherited OnSelectedListener of AirportsEntity. A new picker type therefore needs its
         * own entry point rather than reusing the airport listener.
         */
        void onSelectContactResult(SelectContact selectContact);

        /**
         * 更新城市选择直接更新 Presenter 侧的城市信息
         */
        void onCityChange(CityInfo cityInfo);

        /**
         * 点击切换支付方式的时候
         */
        void changePayType();

        /**
         * 发单成功后，启动调度
         */
        void startDispatchOrderActivity(OrderResult mOrderResult);

        /**
         * 处理点击发单事件
         */
        void clickCommitOrder();


        /**
         * 发单成功时回调
         */
        void handCommitOrderSucessResult(OrderResult mOrderResult);


        /**
         * 点击选择上车地点的逻辑
         */
        void clickChoiceGetOnAddr(Context context);



        /**
         * 更新地图的中心位置（大图标）
         */
        void moveMapToCenter(int mapType);

        /**
         * 发单成功页返回
         */
        void notifyPageStatueChange(boolean enable, int transportType);



        /**
         * 更新地图类型，判断当前地图是随心转还是自由行
         */
        void updateOwnerCircleMap();

        /**
         * 用车时间
         */
        void clickChoiceUseCarTime();


        /***
         * 选择机场
         *
         * @param itemValue
         */
        void clickChoiceGetOutAddr(List<AirportsEntity> itemValue);

        /**
         * 初始化机场数据，就是设置默认配置
         */
        void initAirportsEntity();




        /**
         * 送机中心位置选择结果回调
         *
         * @param mPoiInfoBean 地理位置相关信息
         */
        void handGetOnAddr(PoiInfoBean mPoiInfoBean);



        // 从 SendPage 传递过来的更新定位信息到 Presenter 侧
        PoiInfoBean getStartAddressPoiInfo();

        /**
         * 从 SendPage 传递过来的更新用车时间到 Presenter 侧
         */
        Date getOrderBeginTime();

        /**
         * 从选择用车时间的 Activity 传递过来的更新用车时间到 Presenter 侧
         */
        void handUseCarTime(Date mActualDepartureDate);

        /**
         * 通过传入时间字符串计算出限制的时间范围
         * @param dateStr selected day, formatted as yyyy-MM-dd
         * @param hourMinute selected time, formatted as HH:mm
         * @param isBeginTime whether the begin limit is requested
         */
        Date getOrderLimitedTime(String dateStr, String hourMinute, boolean isBeginTime);

        /**
         * 获取当前选择的车型
         */
        CarTypeResponse.CarType getCurrCarType();

        /**
         * 刷新支付标签文案展示
         */
        void refreshPayFlag();

        /**
         * 刷新按钮状态文案展示
         */
        void notifyEditProjectIdChanged(String approveId);

        /**
         * Takes no parameters, so an implementation has to take the inputs for the company quota
         * limit from state it already holds.
         */
        void updateCompanyQuotaLimitData();

        /**
         * Handles the confirm button of the dialog opened by the view's
         * showChooseOtherDriverDialog. It takes no arguments, so whatever was chosen in that
         * dialog is not passed in and has to be read from state the presenter or view already
         * holds.
         */
        void clickChooseOtherDriverDialogSureBtn();

        /**
         * 处理返回按钮点击
         */
        void clickBackBtn();

        /**
         * 点击选择途径点的逻辑
         */
        void clickChoiceWayPointAddr(Context context);

    }
}
