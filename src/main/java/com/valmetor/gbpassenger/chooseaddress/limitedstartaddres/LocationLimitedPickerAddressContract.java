/*
 * Declares the view and presenter halves of a map picker whose chosen point must lie within a
 * radius of a fixed center. In the presenter shown, camera and location events lead to reverse
 * geocoding, and the result comes back to the view through updateSelectStartAddress and
 * updateDisplayCircle.
 */
package com.valmetor.gbpassenger.chooseaddress.limitedstartaddres;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;

import java.util.List;

public class LocationLimitedPickerAddressContract {

    public interface LocationLimitedIView extends IBaseView {

        void showMyLocation(OkLocationInfo okLocationInfo);

        void showLocationInScreenCenter(OkLocationInfo.LngLat target, float zoom, int duration);

        void showLoading();

        void stopLoading();

        void failLoading();

        void showRecommendPort(List<SportBean> sportBeans);

        float getScalePerPixel();

        void showTittleAndDefaultCompanyName(String mHintLocationLimited);

        /**
         * The presenter shown passes false for a reverse-geocoded result and true for a chosen
         * recommended spot.
         */
        void updateSelectStartAddress(PoiInfoBean poiInfoBean, boolean isCancel);

        /**
         * The radius uses the same unit as the meter distance that judgeDistanceIsValide compares
         * against it.
         */
        void updateDisplayCircle(OkLocationInfo.LngLat mCompanyLocationLL, float radius);
    }

    public interface LocationLimitedIPresenter {

        void fetchData(String sceneId);

        void requestLocation();

        void setCanShow(boolean b);

        void hidePop();

        void showPop();

        void startPinViewHappyJumping();

        void stopPinViewJumping();

        void requestGeoInfoSearch(OkLocationInfo.LngLat lngLatBean);

        void moveToRecommendSport(RecommendSportMarker sportBean);

        void sendGeoDelayHandler(OkCameraStatus target);

        void fetchRecommendAddrPoint(OkLocationInfo.LngLat lngLat, String city);

        void updateLimitedLngLat(HqCompanySelectedAddressBean mHqCompanySelectedAddressBean, OkLocationInfo.LngLat centerLatLng);

        void sendMapPopMsg(String city, OkLocationInfo.LngLat centerLatLng);

        /**
         * Returns false when either point is missing or the straight-line distance exceeds the
         * radius; in that case the presenter shown also moves the camera back to the last pin.
         */
        boolean judgeDistanceIsValide(OkLocationInfo.LngLat centerLatLng);

        void updateCityId(String cityId);

        void updateLocation(OkLocationInfo okLocationInfo);
    }
}
