/*
 * Drives a map picker whose chosen point must stay within a radius of a center taken from
 * poiInfoBean. Construction centers the camera on that center and starts a location request; the
 * location callbacks and updateLimitedLngLat then reverse-geocode through GEOPresenter, and
 * onGeoCompleted copies city and radius from poiInfoBean into the result, hands it to the view and
 * schedules the popup. Camera moves go through MapHandler, which debounces geocoding by 600 ms and
 * the popup by 300 ms, each new send removing the pending message of its kind. onCreate and
 * onDestroy must pair, as they register and unregister with EventBus and clear pending messages.
 */
package com.valmetor.gbpassenger.chooseaddress.limitedstartaddres;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.L;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.data.MapPopData;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopLayout;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopPresenter;
import com.valmetor.gbpassenger.util.ResHelper;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationLimitedPickerAddressPresenter extends AbsPresenter<LocationLimitedPickerAddressContract.LocationLimitedIView> implements
        LocationLimitedPickerAddressContract.LocationLimitedIPresenter, IOkLocationManager.OnLocationDoneListener,
        IOkLocationManager.OnLocationCancelListener,
        IOkLocationManager.OnLocationFieldListener,
        GEOContract.View {
    /**
     * Zoom used for every camera move this presenter requests.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 16;
    private static final int MSG_GEO = 0;
    private static final int MSG_MAP_POP = 1;
    private static final int MSG_MAP_POP_DELAY = 600;
    private GEOPresenter mGEOPresenter;
    private String mCityId;
    private OkLocationInfo mMyLocation;
    /**
     * Device position; null after a failed fix, and compared with the pin by isLocationChange.
     */
    private OkLocationInfo.LngLat mMyLocationLL;
    private MapHandler mGeoMapHandler;
    /**
     * Set by every geocode request and by moveToRecommendSport; judgeDistanceIsValide moves the
     * camera back here when a center is rejected.
     */
    private OkLocationInfo.LngLat mPinLocationLL;//图标位置
    /**
     * Taken from poiInfoBean.location on init and location callbacks, or set directly by
     * updateLimitedLngLat; while null, judgeDistanceIsValide always returns false.
     */
    private OkLocationInfo.LngLat mCompanyLocationLL;//限制使用区域的中心点
    private MapPopPresenter mMapPopPresenter;//弹窗的P
    private MapPopData mMapPopData;//中心点展示信息内容
    /**
     * The same object the caller passed in, so the writes made by updateLimitedLngLat and
     * onGeoCompleted are visible to the caller.
     */
    private PoiInfoBean poiInfoBean;
    /**
     * Each instance holds its own value. The constructor and updateLimitedLngLat overwrite it
     * from poiInfoBean.radius, so 500 holds only until construction.
     */
    private int DEFAULT_RADIUS_CONSTANT = 500;

    public LocationLimitedPickerAddressPresenter(@NonNull LocationLimitedPickerAddressContract.LocationLimitedIView view,
                                                 MapPopLayout mapPopLayout, PoiInfoBean poiInfoBean, boolean isStartAddress) {
        // Order matters: poiInfoBean must be non-null and stored before initLocation reads its
        // location and city, and the pop presenter must be attached before requestLocation starts
        // the pin jump through it.
        super(view);
        // Popup text is fixed here, pickup wording when isStartAddress is true and drop-off
        // wording otherwise.
        this.mMapPopData = new MapPopData(ResHelper.getString(isStartAddress ?
                R.string.limited_location_picker_address_waite_car_txt :
                R.string.limited_location_picker_address_getoff_car_txt));
        this.poiInfoBean = poiInfoBean;
        this.DEFAULT_RADIUS_CONSTANT = poiInfoBean.radius;
        this.mCityId = poiInfoBean.cityId;
        mGEOPresenter = new GEOPresenter(this);
        mGeoMapHandler = new MapHandler(this);
        mMapPopPresenter = new MapPopPresenter(mapPopLayout);
        mMapPopPresenter.attach(this);
        initLocation(mCityId);
        requestLocation();
    }

    /**
     * With a cached device fix, shows it and centers on the limited center without geocoding;
     * without one, falls back to OnLocationDone(null), which geocodes the center only if
     * CityManager has city info.
     */
    private void initLocation(String city) {
        final OkLocationInfo location = OkLocation.getCurrentLocation();
        if (location != null) {
            mMyLocation = location;
            mMyLocationLL = new OkLocationInfo.LngLat(location.getLongitude(),
                    location.getLatitude());
            mCompanyLocationLL = poiInfoBean.location;
            mView.showMyLocation(mMyLocation);
            mPinLocationLL = mCompanyLocationLL;
            mView.showLocationInScreenCenter(mPinLocationLL, DEFAULT_ZOOM_LEVEL, 200);
            fetchRecommendAddrPoint(mPinLocationLL, poiInfoBean.city);
            mView.showTittleAndDefaultCompanyName(null);
        } else {
            OnLocationDone(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void updateLocation(OkLocationInfo okLocationInfo) {
        if (okLocationInfo != null) {
            mMyLocation = okLocationInfo;
            if (mMyLocation != null) {
                mMyLocationLL = mMyLocation.getLngLat();
                mView.showMyLocation(mMyLocation);
            }
        }
    }

    /**
     * Delivered on the main thread, and only between onCreate and onDestroy while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        if (event != null) {
            updateLocation(event.getOkLocationInfo());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending geocode and popup messages so neither fires after destroy; the weak
        // reference alone would not stop them while the presenter is still reachable.
        mGeoMapHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateLimitedLngLat(HqCompanySelectedAddressBean mHqCompanySelectedAddressBean, OkLocationInfo.LngLat centerLatLng) {
        mCompanyLocationLL = centerLatLng;
        poiInfoBean.cityId = mHqCompanySelectedAddressBean.cityId;
        poiInfoBean.city = mHqCompanySelectedAddressBean.cityName;
        poiInfoBean.radius = mHqCompanySelectedAddressBean.radius;
        DEFAULT_RADIUS_CONSTANT = poiInfoBean.radius;
        poiInfoBean.name = poiInfoBean.address = mHqCompanySelectedAddressBean.address;
        poiInfoBean.location = centerLatLng;
        mView.showLocationInScreenCenter(centerLatLng, DEFAULT_ZOOM_LEVEL, 200);
        requestGeoInfoSearch(centerLatLng);
    }

    @Override
    public void updateCityId(String cityId) {
        mCityId = cityId;
        initLocation(mCityId);
    }

    @Override
    public void fetchData(String sceneId) {

    }

    @Override
    public void requestLocation() {
        //重新定位任务暂停
        mGeoMapHandler.removeMessages(MSG_GEO);
        //地图中心点智能跳动
        startPinViewHappyJumping();
        OkLocation.with(getContext())
                .onDone(this)
                .onCancel(this)
                .onField(this)
                .request();
    }

    @Override
    public void setCanShow(boolean b) {
        mMapPopPresenter.setCanShow(b);
    }

    @Override
    public void hidePop() {
        mMapPopPresenter.hidePop();
    }

    @Override
    public void showPop() {
        // Sets canShow to true first, whatever setCanShow last received, then fills the popup with
        // the fixed text.
        mMapPopPresenter.setCanShow(true);
        mMapPopPresenter.showPop();
        mMapPopPresenter.setPopData(mMapPopData);
    }

    @Override
    public void startPinViewHappyJumping() {
        mMapPopPresenter.startPinViewHappyJumping();
    }

    @Override
    public void stopPinViewJumping() {
        mMapPopPresenter.stopPinViewJumping();
    }

    @Override
    public void requestGeoInfoSearch(OkLocationInfo.LngLat lngLatBean) {
        // The pin moves before the result arrives; the result comes back through onGeoCompleted or
        // onGeoError.
        this.mPinLocationLL = lngLatBean;
        mGEOPresenter.requestGeoSearch(lngLatBean);
    }

    @Override
    public void moveToRecommendSport(RecommendSportMarker marker) {
        OkLocationInfo.LngLat lngLat = marker.getSportBean().getLocation();
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = bean.enterLocation = lngLat;
        bean.address = marker.getSportBean().getName();
        bean.name = marker.getSportBean().getName();
        bean.cityId = poiInfoBean.cityId;
        bean.city = poiInfoBean.city;
        bean.radius = poiInfoBean.radius;
        mView.showLocationInScreenCenter(bean.location, DEFAULT_ZOOM_LEVEL, 200);
        //回显操作
        mPinLocationLL = lngLat;
        mView.updateSelectStartAddress(bean, true);
    }

    @Override
    public void sendGeoDelayHandler(OkCameraStatus target) {
        //重新定位任务暂停
        mGeoMapHandler.removeMessages(MSG_GEO);
        //地图中心点智能跳动
        startPinViewHappyJumping();
        //重新定位任务延迟
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // This key must match the one read in MapHandler.handleMessage.
        bundle.putParcelable("OkCameraStatus", target);
        msg.what = MSG_GEO;
        msg.setData(bundle);
        mGeoMapHandler.sendMessageDelayed(msg, 600);
    }

    @Override
    public void fetchRecommendAddrPoint(OkLocationInfo.LngLat lngLat, String city) {
    }

    @Override
    public void onGeoError(int errorCode) {
        stopPinViewJumping();
    }

    @Override
    public void sendMapPopMsg(String city, OkLocationInfo.LngLat centerLatLng) {
        // Replaces any pending popup message, so rapid results show the popup once, 300 ms after
        // the last.
        mGeoMapHandler.removeMessages(MSG_MAP_POP);
        //弹窗延迟展示
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lngLat", centerLatLng);
        bundle.putString("city", city);
        msg.what = MSG_MAP_POP;
        msg.setData(bundle);
        mGeoMapHandler.sendMessageDelayed(msg, 300);
    }

    @Override
    public boolean judgeDistanceIsValide(OkLocationInfo.LngLat centerLatLng) {
        boolean mRealDistance = false;
        if (mCompanyLocationLL != null && centerLatLng != null) {
            LatLng startTmp = new LatLng(mCompanyLocationLL.mLatitude, mCompanyLocationLL.mLongitude);
            LatLng endTmp = new LatLng(centerLatLng.mLatitude, centerLatLng.mLongitude);
            float distance = AMapUtils.calculateLineDistance(startTmp, endTmp);
            // The bound is inclusive: exactly 500 m with radius 500 is still valid.
            mRealDistance = distance <= DEFAULT_RADIUS_CONSTANT;
        }
        if (!mRealDistance) {
            //展示无效
            stopPinViewJumping();
            showPop();
            mView.showLocationInScreenCenter(mPinLocationLL, DEFAULT_ZOOM_LEVEL, 100);
        }
        return mRealDistance;
    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        if (poiInfoBean == null) {
            stopPinViewJumping();
        } else {
            fetchRecommendAddrPoint(poiInfoBean.location, poiInfoBean.city);
            sendMapPopMsg(poiInfoBean.city, poiInfoBean.location);
            stopPinViewJumping();
            //成功
            //重新覆盖掉cityid，和city，不然被污染了
            if (TextUtils.isEmpty(this.poiInfoBean.cityId) && !TextUtils.isEmpty(poiInfoBean.city)) {
                this.poiInfoBean.cityId = CityHelper.getCityId(poiInfoBean.city);
            }
            // From here the result's cityId equals the stored one, so the name lookup below uses
            // the stored cityId.
            poiInfoBean.cityId = this.poiInfoBean.cityId;
            if (TextUtils.isEmpty(this.poiInfoBean.city)) {
                this.poiInfoBean.city = CityHelper.getCityName(poiInfoBean.cityId);
            }
            poiInfoBean.city = this.poiInfoBean.city;
            poiInfoBean.radius = this.poiInfoBean.radius;
            mView.updateSelectStartAddress(poiInfoBean, false);
            //更新限制范围的圆圈
            mView.updateDisplayCircle(mCompanyLocationLL, DEFAULT_RADIUS_CONSTANT);
        }
    }

    @Override
    public void OnLocationDone(OkLocationInfo okLocationInfo) {
        if (okLocationInfo != null) {
            mMyLocation = okLocationInfo;
            mMyLocationLL = okLocationInfo.getLngLat();
            mCompanyLocationLL = poiInfoBean.location;
            mView.showMyLocation(mMyLocation);
            mPinLocationLL = mCompanyLocationLL;
            mView.showLocationInScreenCenter(mCompanyLocationLL, DEFAULT_ZOOM_LEVEL, 200);
            requestGeoInfoSearch(mCompanyLocationLL);
        } else if (okLocationInfo == null) {
            // Clearing the device position makes isLocationChange return true; without city info
            // nothing is recentered or geocoded.
            mMyLocation = null;
            mMyLocationLL = null;
            final CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo != null) {
                mCompanyLocationLL = poiInfoBean.location;
                mPinLocationLL = mCompanyLocationLL;
                mView.showLocationInScreenCenter(mPinLocationLL, DEFAULT_ZOOM_LEVEL, 200);
                requestGeoInfoSearch(mPinLocationLL);
            }
        }
    }

    @Override
    public void OnLocationCancel() {

    }

    @Override
    public void OnLocationField(int errorCode) {
        ToastUtils.showCenterToast(getContext(), ResHelper.getString(R.string.home_location_field));
        OnLocationDone(null);
    }

    /**
     * Returns true when either point is unknown; otherwise compares the device and pin positions
     * with LngLat.equals.
     */
    public boolean isLocationChange() {
        if (mMyLocationLL == null || mPinLocationLL == null) {
            return true;
        }
        return !mMyLocationLL.equals(mPinLocationLL);
    }

    /**
     * Static with a weak reference, so queued messages do not keep the presenter alive; it runs on
     * the looper of the thread that built the presenter.
     */
    private static class MapHandler extends Handler {
        private WeakReference<LocationLimitedPickerAddressPresenter> mWeakReference;

        public MapHandler(LocationLimitedPickerAddressPresenter presenter) {
            mWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            LocationLimitedPickerAddressPresenter presenter = mWeakReference.get();
            // Drops messages once the presenter is collected or when they carry no bundle.
            if (presenter == null || msg == null || msg.getData() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GEO:
                    final OkCameraStatus okCameraStatus = (OkCameraStatus) msg.getData().getParcelable("OkCameraStatus");
                    if (okCameraStatus != null && presenter != null) {
                        L.e("GeoDelay", "geoing " + okCameraStatus.target);//发起逆地理查询
                        // Geocodes the camera target, moving the pin, and leads on to
                        // onGeoCompleted or onGeoError.
                        presenter.requestGeoInfoSearch(okCameraStatus.target);
                    }
                    break;
                case MSG_MAP_POP:
                    if (presenter != null) {
                        // Shows the popup with the fixed text from mMapPopData.
                        presenter.showPop();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
