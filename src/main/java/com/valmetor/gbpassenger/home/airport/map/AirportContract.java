/*
 * Defines the presenter and view sides of the airport map screen. The presenter starts location,
 * sets the pickup and drop-off addresses, moves the map, requests a geo search for the pin point,
 * and shows or hides car markers and the map pop. The view reports the selected car type and
 * service type back, and draws addresses, locations and cars.
 */
package com.valmetor.gbpassenger.home.airport.map;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.airport.activies.FloatTipsContract;
import com.valmetor.gbpassenger.home.common.gaode.IRecommendBoardingPointContract;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.vehicle.VehicleContract;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;

import java.util.List;

public interface AirportContract {

    interface IAirportPresenter {

        void startLocation();

        void setGetOutAddrInfo(PoiInfoBean busnessAddrInfo);

        void initGetOnAddr();

        void updateGetOnAddrScreenCenter(PoiInfoBean addr);

        void showStartAndEndPointScreenCenter();

        OkLocationInfo.LngLat getPinLocation();

        void requestGeoInfoSearch(OkLocationInfo.LngLat lngLat);

        void isFirstSetFlightInfo(boolean isFirst);

        void notifyRecommendSportAttr(boolean isRecommend);

        /**
         * 重置点位为地图中心点
         */
        boolean resetFlightInfoToMapCenter(OkCameraStatus okCameraStatus);

        void moveToRecommendSport(RecommendSportMarker marker);

        //显示所有车在地图上
        void showAllCarMarker();

        //隐藏所有车在地图上
        void hideAllCarMarker();

        //显示mappop
        void showMapPop();

        /**
         * 隐藏 mappop
         */
        void hideMapPop();

    }

    /**
     * Besides its own methods, every view must also satisfy the recommended-boarding-point,
     * float-tips and vehicle view contracts it extends.
     */
    interface IAirportView extends IRecommendBoardingPointContract.IRecommendBoardingPointView, FloatTipsContract.IFloatTipsView, VehicleContract.IVehicleView {

        CarTypeResponse.CarType getCurrCarType();

        int getCurrServiceType();

        void setGetOnAddr(PoiInfoBean poiInfo);

        void updateMapUI(PoiInfoBean startPoi, PoiInfoBean endPoi);

        /**
         * Takes only coordinates, while updateMapUI takes full POI beans for both ends.
         */
        void updateMapToScreenCenterUI(OkLocationInfo.LngLat startLatLng, OkLocationInfo.LngLat endLatLng);

        void showLocationInScreenCenter(OkLocationInfo.LngLat lngLat);

        void showLocationInScreenCenterWithoutZoom(OkLocationInfo.LngLat lngLat);

        void showMyLocation(OkLocationInfo.LngLat myLocation);

        /**
         * New and remaining cars arrive with the socket pulse interval in milliseconds as duration.
         * Gone cars need no duration.
         */
        void showSomeNewCars(List<CarInfo> carInfoList, long duration);

        /**
         * Follows the same duration rule as new cars: the socket pulse interval in milliseconds.
         */
        void showSomeStillHereCars(List<CarInfo> carInfoList, long duration);

        void showSomeCarsAreGone(List<CarInfo> carInfoList);

    }


}
