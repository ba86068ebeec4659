package com.valmetor.gbpassenger.home.normal;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.normal.data.BoardServiceResp;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkStep;
import com.xuhao.android.locationmap.map.sdk.data.route.RoutePlanOption;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;

import java.util.Date;
import java.util.List;

/**
 * Groups the View and Presenter contracts for this screen; the presenter drives the screen only
 * through the View methods.
 */
public interface NormalContract {

    /**
     * An implementation must meet both the order submit view contract and the base view contract,
     * not just the methods declared here.
     */
    interface View extends OrderSubmitContract.View, IBaseView {

        /**
         * Takes the city and the map point it goes with as separate arguments.
         */
        void sendMapPopMsg(String city, OkLocationInfo.LngLat lngLat);

        /**
         * 展示定位结果
         *
         * @param gp 将要展示定位点
         */
        void showMyLocation(OkLocationInfo.LngLat gp);

        /**
         * locationChange tells whether the pin is away from the device location, as
         * Presenter.isLocationChange reports it; the view picks the location button icon from it.
         */
        void locationChanged(boolean locationChange);

        /**
         * 设置出发地文本
         *
         * @param text
         */
        void showBeginLocationText(String text);

        /**
         * 设置出发地提示文本
         *
         * @param text
         */
        void showBeginLocationHintText(String text);

        /**
         * 最终确认按钮文本
         *
         * @param text
         */
        void setBtnText(String text);

        /**
         * 显示出发时间
         * @param date
         */
        void showOrderDateString(String date);

        /**
         * 定位是否出现在地图中心
         * @param gp
         */
        void showLocationInScreenCenter(OkLocationInfo.LngLat gp);

        void showLocationInScreenCenterWithoutZoom(PoiInfoBean poiInfoBean);
        /**
         * 显示已离开的车辆
         * @param carInfoList
         */
        void showSomeCarsAreGone(List<CarInfo> carInfoList);
        /**
         * Like showSomeCarsAreGone, but for cars that newly appear; it also takes the socket pulse
         * interval in milliseconds as duration, which the gone-cars call does not.
         */
        void showSomeNewCars(List<CarInfo> carInfoList,long duration);
        /**
         * Takes the same car list and duration form as showSomeNewCars, for cars that remain
         * present.
         */
        void showSomeStillHereCars(List<CarInfo> carInfoList,long duration);
        /**
         * 判断当前城市是否暂时不可预约
         * @param is
         */
        void showCityIsNotInService(boolean is);

        /**
         * 预约日期时间选择的dialog
         */
        void showDatePickDialog();

        /**
         * 展示最终确认view
         * @param beginTime
         * 订单时间
         * @param minuteGain
         * minutes from now to the earliest order time
         */
        void gotoConfirmView(Date beginTime, int minuteGain, PoiInfoBean beginAddress, PoiInfoBean endAddress);

        /**
         * 地图上点需要展示的图
         * @param beginSport
         * @param endSport
         */
        void addMarkerText(SportBean beginSport, SportBean endSport);

        /**
         * 展示推荐上车点view
         * @param spots
         */
        void showRecommendPort(List<SportBean> spots);

        /**
         * 设置优惠券或者类似预留功能布局的view状态
         * @param isConfirmView
         */
        void confirmViewState(boolean isConfirmView);

        /**
         * 获取用户选中名称
         */
        void getExtendData();

        /**
         * 获取选中卡片的id
         * @return
         */
        int getCouponId();

        /**
         * 点击选择是否是专车
         * @return
         */
        boolean isThirdParty();

        /**
         * 点击选择是否是电车
         * @return
         */
        boolean isEnergy();

        /**
         * 猜你想去
         */
        void showGuessWhere(GuessWhereResp resp);

        /**
         * 终点地址选取后的反馈界面
         * @param geoAddress
         */
        void onEndAddSelect(PoiInfoBean geoAddress);

        /**
         * 反地理编码回调
         * @param poiInfoBean
         */
        void onGeoCompleted(PoiInfoBean poiInfoBean);

        /**
         * 上车服务传入当前城市名称
         * @param title
         * @param list
         */
        void showBoardServices(String title,List<BoardServiceResp.ServiceBean> list);
    }

    interface Presenter {
        boolean isLocationChange();

        void walkRouteStartLocationChange();

        /**
         * 绘制出发地和目的地图标
         */
        void drawStartAndEndMark(@NonNull IOkCtrl map, int mapPaddingBottom);

        /**
         * 处理步行路线规划结果
         */
        void walkRouteProcess(@NonNull IOkCtrl map, @NonNull OkWalkRouteResult result, int mapPaddingBottom);

        /**
         * 移动地图到中心位置
         */
        void moveToCenter(@NonNull IOkCtrl map, int mapPaddingBottom);

        /**
         * 移除出发地和目的地图标
         */
        void clearStartAndEndMark(@NonNull IOkCtrl map);

        /**
         * 将步行路线移动到地图中心
         *
         * @param steps
         * @param mapPaddingBottom
         */
        void moveWalkPathToCenter(IOkCtrl map, List<OkWalkStep> steps, int mapPaddingBottom);

        /**
         * 推荐上车点
         */
        void fetchRecommendAddrPoint(OkLocationInfo.LngLat point, String city);

        /**
         * 获取订单开始时间
         *
         * @return
         */
        Date getOrderBeginTime();

        /**
         * 提交订单
         */
        void commitOrder(boolean walk);

        /**
         * 接受view传递的地址信息，设置到订单信息中
         *
         * @param bean
         */
        void notifyBeginAddressChanged(PoiInfoBean bean);

        /**
         * End-address counterpart of notifyBeginAddressChanged.
         */
        void notifyEndAddressChanged(PoiInfoBean bean);

        /**
         * isConfirm tells whether the confirm view is now open.
         */
        void notifyPagerStatueChange(boolean isConfirm);

        /**
         * 向地图上放置车辆的marker
         *
         * @param point
         */
        void registerNearCars(OkLocationInfo.LngLat point);

        /**
         * 监听拖拽移动
         */
        void registerNearCarsNearPinLocation();

        /**
         * 地图拖动后的要走一个逆地址解析
         *
         * @param geoPoint
         */
        void requestGeoInfoSearch(OkLocationInfo.LngLat geoPoint);

        /**
         * 判断起点或者重点是否改变
         */
        boolean judgeStartOrEndLocation(OkLocationInfo.LngLat position);

        /**
         * 进行路线规划
         *
         * @return
         */
        RoutePlanOption changeWalkStartStationOptions(OkLocationInfo.LngLat startGp);

        /**
         * Unlike changeWalkStartStationOptions, it takes no start point, so the options come from
         * state the presenter already holds.
         */
        RoutePlanOption fetchWalkRouteOptions();

        /**
         * The requestCode is handed to the picker launch so the caller can match the returned
         * result to this request.
         */
        void beginPositionToLocationPickerActivity(int requestCode);

        /**
         * End-address counterpart of beginPositionToLocationPickerActivity, with the same
         * requestCode rule.
         */
        void endPositionToLocationPickerActivity(int requestCode);

        int getServiceType();

        /**
         * 通知预约时间的eventBean变化，重置页面
         *
         * @param minDate      earliest selectable time, only checked for null
         * @param selectedDate the chosen order time
         */
        void notifyOrderTimeChanged(Date minDate, Date selectedDate);

        /**
         * Stores the number of carpool passengers.
         */
        void fetchCarpoolPersonNum(int personNum);

        /**
         * 别的页面返回到当前页面的状态处理
         */
        void onResumeToFront();

        /**
         * 刷新支付类型
         */
        void notifyPayTypeChanged();

        /**
         * 订单提交与发单
         *
         * @return
         */
        OrderSubmitContract.Presenter getOrderSubmitPresenter();

        /**
         * 展示猜你想去
         */
        void fetchGuessWhere(String cityId);

        /**
         * 修改当前城市id
         */
        void changeBeginCity(String cityName);

        /**
         * 获取当前定位点等的城市id
         * @return
         */
        String getCityId();

        /**
         * 请求代驾当前城市的上车服务
         * @param cityId
         */
        void fetchBoardService(String cityId);

        /**
         * 移动到推荐上车地点位置
         * @param marker
         */
        void moveToRecommendSport(RecommendSportMarker marker);

        /**
         * 通知推荐上车地点的地图消失
         * @param isRecommend
         */
        void notifyRecommendSportAttr(boolean isRecommend);

        /**
         * 请求定位信息
         */
        void requestLocation();

        /**
         * 切换代驾、专车、拼车
         * @param serviceType
         */
        void notifyServiceModeChanged(int serviceType, OrderDetailSettingPresenter detailSettingPresenter);
    }
}
