/*
 * Pairs the map view interface with its presenter interface. The view side exposes the map and the
 * bubble layout, and it draws car markers, start and end markers, circles and camera moves. The
 * presenter side holds the user's location, the current pin and the service type. It also runs
 * geocoding, bubble data fetches, recommended pickup point requests and the pin animation. Both
 * sides declare requestLocation, drawMapCircle and removeCircle. The presenter's drawMapCircle
 * also takes a start-address flag and a POI. Only signatures are declared here.
 */
package com.valmetor.gbpassenger.widget.map;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopLayout;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;

import java.util.List;

public class HqPublicMapContract {
    /**
     * Each view method takes ready data and changes only what the map shows.
     */
    public interface IPublicMapContentView extends IBaseView {
        //显示我的位置
        void showMyLocation(OkLocationInfo mMyLocation);
        /**
         * 获取地图对象
         */
        OkMapView getMapView();
        MapPopLayout getMapPopLayout();
        /**
         * 显示想显示的推荐上车点
         * @param markerList
         */
        void showRecommendPort(List<SportBean> markerList);

        /**
         * 显示仍在附近的车辆
         * @param hereCars
         */
        void showSomeStillHereCars(List<CarInfo> hereCars, long timeDelay);

        /**
         * 地图刚一展示过来的时候，显示附近可用出租车，
         * @param newCars 新车车辆数据。
         */
        void showSomeNewCars(List<CarInfo> newCars, long timeDelay);
        /**
         * 移除已消失的车辆
         * @param noNewCars 消失的车辆数据。
         */
        void showSomeCarsAreGone(List<CarInfo> noNewCars);

        /**
         * 请求定位
         */
        void requestLocation();

        /**
         * 展示两个MARKER
         */

        void drawStartAndEndMark(PoiInfoBean mBeginPoiInfo, PoiInfoBean mEndPoiInfo, int bottomHeight);

        /**
         * 清除起点和终点的MARKER
         */

        void clearStartAndEndMark(LngLat endLngLat);

        /***
         * 显示自定义的Marker，此处可用作推荐上车点的Marker创建
         */
        void addMarkerText(SportBean setBeginSportBeanOrNull, SportBean setEndSportBeanOrNull);


        /**
         * 地图移动到新的指定位置
         * @param lngLat
         */
        void showLocationInScreenCenter(LngLat lngLat, float zoom, int offset);


        /**
         * Draws a circle centred on lngLat. mDrawDistance is passed through unchanged.
         */
        void drawMapCircle(LngLat lngLat, int mDrawDistance);

        void removeCircle();

        /**
         * Takes an int named i together with a list of points for an animated camera move.
         */
        void showMapToCenterWithAnimate(int i, List<LngLat> lngLatList);



        void setCarOrderStatus(int Status);




    }

    /**
     * 地图相关的Presenter
     */
    public interface IPublicMapContentPresenter {
        /**
         * Receives a lifecycle observable from the host.
         */
        void attach(ILifecycleObservable observable);
        /**
         * 获取当前我的位置
         */
        OkLocationInfo getMyLocation();

        /**
         * 更新请求位置
         * @param info
         */
        void updateLocation(OkLocationInfo info);

        /**
         * Replaces the start address held for the current service with the given POI.
         */
        void resetCurrentServiceStartAddress(PoiInfoBean info);

        /**
         * Returns the POI that the presenter currently holds for the pin.
         */
        PoiInfoBean getCurrentPinInfo();

        /**
         * 更新服务状态，保证地图相关控制正常访问
         * @param serviceType 使用的服务类型
         */
        void updateServiceType(int serviceType);

        /**
         * 判断上车地址是否在限定距离内
         * @param LngLat
         */
        boolean judgeLimitedDistanceIsValide(LngLat LngLat);

        /**
         * 请求定位
         */
        void requestLocation();

        /**
         * 判断上车地址是不是机场
         */
        boolean isPickUpAirPortExistFlight();

        /***
         * 延时进行GEO编码
         */
        void sendGeoDelayHandler(OkCameraStatus lastMapStatus);

        /**
         * 请求服务器获取C业务气泡信息,仅具备C业务信息请求能力，
         * 数据刷新请在页面内进行刷新
         * @param serviceType
         */
        void fetchPopData(int serviceType, LngLat locatedLatLng, String locationCityId, String addr);

        /**
         * 上车点气泡内容过滤
         *
         * @param MapPopMsg
         */
        void sendMapPopMsg(String MapPopMsg, LngLat lngLat);



        /**
         * Sets a can-show flag, separate from the showPop and hidePop calls below.
         */
        void setCanShow(boolean canShow);

        /**
         * 显示Pop
         */
        void showPop();

        /**
         * 隐藏泡泡布局
         */
        void hidePop();

        /**
         * 开始跳动
         */
        void startPinViewHappyJumping();

        /**
         * 停止跳动
         */
        void stopPinViewJumping();

        /**
         * 移动到推荐上车点
         * @param marker
         */
        void moveToRecommendSport(RecommendSportMarker marker);

        /**
         * 地图中心点是否有移动
         *
         * @return 是否移动
         */
        boolean isLocationChange();

        /**
         * 获取当前推荐上车点的经纬度(如果当前有地址的情况下，获取地址经纬度否则获取我的位置)
         */
        LngLat getCurrentPinLngLat();

        /**
         * 请求推荐代驾点
         */
        void fetchRecommendAddrPoint(LngLat LngLat, String sid);

        /**
         * 获取当前位置城市id
         */
        String getMyLocationCityId();

        /**
         * Unlike the view's drawMapCircle, this one also gets the start-address flag and the POI.
         * These match the fields that sendHqMapDrawCircleEventBus puts into its event.
         */
        void drawMapCircle(boolean isStartAddress, PoiInfoBean poiInfoBean, LngLat latLng, int mDrawDistance);

        void removeCircle();

        /**
         * Starts a geo lookup for a single coordinate. sendGeoDelayHandler is the delayed path
         * that starts from a camera status instead.
         */
        void requestGeoInfoSearch(LngLat latLng);

        /**
         * Read counterpart of updateServiceType.
         */
        int getCurrentServiceType();




    }
}
