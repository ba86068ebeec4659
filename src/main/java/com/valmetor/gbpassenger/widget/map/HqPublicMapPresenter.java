/*
 * Keeps the map screen's two positions: the device location and the pin that marks the place being
 * chosen. It resolves the pin to an address and shows nearby recommended spots sorted by distance.
 * It also shows a pop over the pin and passes results to other screens as EventBus events. The
 * constructor places the pin by scene template; after that, camera moves and pop refreshes wait
 * 600 ms in MapHandler, and reverse-geocode results come back through onGeoCompleted or
 * onGeoError. attach must register the lifecycle observer so that onCreate and onDestroy register
 * and unregister the EventBus subscribers.
 */
package com.valmetor.gbpassenger.widget.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.presenter.IBaseView;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.customer.customerContainer.CustomerContainerContract;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.normal.data.RecommendAddrResponse;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerContract;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ResHelper;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HqPublicMapPresenter extends AbsPresenter<HqPublicMapContract.IPublicMapContentView> implements HqPublicMapContract.IPublicMapContentPresenter, IOkLocationManager.OnLocationDoneListener,
        IOkLocationManager.OnLocationCancelListener,
        IOkLocationManager.OnLocationFieldListener, GEOContract.View {

    /**
     * Message codes that MapHandler switches on: a delayed reverse geocode of the camera target, a
     * delayed pop fetch, and a delayed limited-circle draw.
     */
    private static final int MSG_GEO = 0;
    private static final int MSG_MAP_POP = 1;
    private static final int MSG_MAP_CIRCLE_DRAW = 2;
    /**
     * Despite the name, this is the delay used by both sendMapPopMsg and sendGeoDelayHandler, so
     * both wait 600 ms.
     */
    private static final int MSG_MAP_POP_DELAY = 600;
    /**
     * Passed as the animation argument to every showLocationInScreenCenter call in this class.
     */
    public static final int MSG_MAP_ANIMAL_TIME = 200;

    private OkLocationInfo mMyLocation;
    /**
     * Device location. isLocationChange compares it with mPinLocationLL, and several methods set
     * it to null when no fix is known.
     */
    private OkLocationInfo.LngLat mMyLocationLL;
    /**
     * Pin position. requestGeoInfoSearch overwrites it before any result arrives, and the
     * limited-circle check re-centres on it when the user drags outside the circle.
     */
    private OkLocationInfo.LngLat mPinLocationLL;
    /**
     * Centre of the limited circle, set together with isLimiteCircleControlMap and read only by
     * judgeLimitedDistanceIsValide.
     */
    private OkLocationInfo.LngLat mLimitedCenterLocationLL;

    private MapPopPresenter mMapPopPresenter;
    private GEOPresenter mGEOPresenter;
    private MapHandler mGeoMapHandler;

    private String mCityName;
    private String mCityId;


    /**
     * When false and the service type is 3 or 63, isPickUpAirPortExistFlight blocks with a toast.
     * Event type 8 sets it and defaults it back to true.
     */
    private boolean isPickUpControlMap= true;
    /**
     * Turns on the distance check in judgeLimitedDistanceIsValide. Template 1 with a start address
     * or event type 9 sets it; event type 9 without a start clears it.
     */
    private boolean isLimiteCircleControlMap=false;
    /**
     * Circle radius, compared with AMapUtils.calculateLineDistance, which returns metres. It
     * defaults to 500 and is replaced only by a positive radius from a PoiInfoBean.
     */
    private int HQ_MAP_CIRCLE_RADIUS=500;

    /**
     * Read only by getCurrCarType, to find the group id for pop requests.
     */
    private IBaseView subView;
    int currentServiceType;

    private PoiInfoBean startAddressInfo;
    private PoiInfoBean endAddressInfo;

    private PoiInfoBean limitedStartAddress;
    private PoiInfoBean limitedEndAddress;

    private UserSceneDetailsResponseData userSceneDetailsData;

    /**
     * Last successful reverse-geocode result, returned by getCurrentPinInfo. It stays null until
     * the first onGeoCompleted.
     */
    private PoiInfoBean mPinLocation;
    private PoiInfoBean travelCityCenterAddress;

    /**
     * Order matters: initCity fills mCityId before template 3 compares against it, and the geo
     * presenter, handler and pop presenter must exist before initHqMapProcess, which can geocode
     * and post pop messages.
     */
    public HqPublicMapPresenter(@NonNull IBaseView subView, @NonNull HqPublicMapContract.IPublicMapContentView view, int hqServiceType, UserSceneDetailsResponseData userSceneDetailsData) {
        super(view);
        this.subView = subView;
        currentServiceType = hqServiceType;
        this.userSceneDetailsData=userSceneDetailsData;
        initCity();
        mGEOPresenter = new GEOPresenter(this);
        mGeoMapHandler = new MapHandler(this);
        mMapPopPresenter = new MapPopPresenter(view.getMapPopLayout());
        mMapPopPresenter.attach(this);
        initHqMapProcess(userSceneDetailsData);
    }

    /**
     * 将基础服务类型，平铺为新的服务类型
     */
    private int mapFlatServiceType(int serviceType) {
        // Any type not listed falls back to 2. For example 3 and 4 both give 5, 5 gives 3, and 7
        // gives the default 2.
        int flatServiceType = 2;
        switch (serviceType) {
            case 0:
                flatServiceType = 1;
                break;
            case 1:
                flatServiceType = 2;
                break;
            case 2:
                flatServiceType = 3;
                break;
            case 3:
                flatServiceType = 5;
                break;
            case 4:
                flatServiceType = 5;
                break;
            case 5:
                flatServiceType = 3; //接机
                break;
            case 63:
                flatServiceType = 63;
                break;
            case 65:
                flatServiceType = 65;
                break;
        }
        return flatServiceType;
    }

    /**
     * Which interface subView implements decides where the car type comes from. Any other view, or
     * a null subView, gives null, which MapHandler turns into an empty group id.
     */
    public CarTypeResponse.CarType getCurrCarType() {
        if (subView != null) {
            if (subView instanceof SubContainerContract.SubView) {
                return ((SubContainerContract.SubView) subView).getCurrCarType();
            } else if (subView instanceof CustomerContainerContract.CustomerView) {
                return ((CustomerContainerContract.CustomerView) subView).getCurrCarType();
            }
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed so the two @Subscribe handlers below receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        if (event != null) {
            updateLocation(event.getOkLocationInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderInfoProcessMap(HqMapReceiverEventBusBean event) {
        if (event != null) {
            if (event.eventType == 3) {//拖动地图状态
                mView.setCarOrderStatus(2);
                mView.drawStartAndEndMark(event.mBeginPoiInfo, event.mEndPoiInfo, event.bottomHeight);
            } else if (event.eventType == 4) {//预估价根据当前定位重置地图位置
                mView.setCarOrderStatus(1);
                mView.clearStartAndEndMark(mPinLocationLL);
            } else if (event.eventType == 6) {//显示起终点中心点
                // The list holds zero, one or two points, depending on which of start and end are
                // present, before the view fits the camera to them.
                List<OkLocationInfo.LngLat> mLngLatList = new ArrayList<>();
                if (event.mBeginPoiInfo!=null) {//起点
                    OkLocationInfo.LngLat sLatLng = event.mBeginPoiInfo.location;
                    mLngLatList.add(sLatLng);
                }
                if (event.mEndPoiInfo!=null) {//终点
                    OkLocationInfo.LngLat eLatLng = event.mEndPoiInfo.location;
                    mLngLatList.add(eLatLng);
                }
                mView.showMapToCenterWithAnimate(event.bottomHeight, mLngLatList);
            } else if (event.eventType == 7) {//当前的起始地点逆地理
                if (event.mBeginPoiInfo!=null) {
                    // The pin is set before updateStartAddressChanged runs, so its
                    // isLocationChange guard compares the new start with the device location.
                    mPinLocationLL = event.mBeginPoiInfo.location;
                    updateStartAddressChanged(event.mBeginPoiInfo);//起点不为空的时候
                }
            } else if (event.eventType == 8) {//接机模板重置当前的位置(切换成接机)
                if (event.mBeginPoiInfo!=null) {
                    mPinLocationLL = event.mBeginPoiInfo.location;
                    // Only types 2 and 63 take the flight flag from the event. A null start always
                    // resets the flag to true.
                    if (event.currentServiceType == 2 || event.currentServiceType == 63) {
                        isPickUpControlMap = event.pickUpFlag;
                    }
                } else {
                    isPickUpControlMap = true; //清空终点需要
                }
            } else if (event.eventType == 9) {//绘制有限定区域，并且自定为当前地址

                if (event.mBeginPoiInfo!=null) {
                    mPinLocationLL = event.mBeginPoiInfo.location;
                    mLimitedCenterLocationLL = mPinLocationLL;
                    isLimiteCircleControlMap=true;
                    // A non-positive radius falls back to 500. For example a radius of 800 is
                    // kept, while 0 gives 500.
                    HQ_MAP_CIRCLE_RADIUS=(event.mBeginPoiInfo.radius>0?event.mBeginPoiInfo.radius:500);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // The bundle holds the centre and radius as they are when the event arrives.
                    // The draw runs after event.delayTime, so later field changes do not alter
                    // this pending draw.
                    bundle.putParcelable("mLimitedCenterLocationLL", mLimitedCenterLocationLL);
                    bundle.putParcelable("PoiInfoBean", event.mBeginPoiInfo);
                    bundle.putBoolean("isStartAddress",event.isStartAddress);
                    bundle.putInt("hq_map_circle_radius",HQ_MAP_CIRCLE_RADIUS);
                    message.what = MSG_MAP_CIRCLE_DRAW;
                    message.setData(bundle);
                    mGeoMapHandler.sendMessageDelayed(message, event.delayTime);
                } else {//不设置限定区域
                    isLimiteCircleControlMap=false;
                    // Clears the drawn circle at once.
                    removeCircle();
                }
            } else if (event.eventType == 11 ) {//重置到当定的位置
                if(event.mBeginPoiInfo!=null&&event.mBeginPoiInfo.location!=null){
                    mPinLocationLL = event.mBeginPoiInfo.location;
                    // The result arrives later through onGeoCompleted or onGeoError.
                    requestGeoInfoSearch(mPinLocationLL);
                }
            }
        }
    }


    public boolean isLimiteCircleControlMap() {
        return isLimiteCircleControlMap;
    }

    //移动到接机中心
    private void movePickUpAirportAddrToScreenCenter() {
        // Re-centres only when the pin differs from the device location, or when either of them is
        // unknown.
        if (isLocationChange()) {
            stopPinViewJumping();
            mView.showLocationInScreenCenter(mPinLocationLL, 16, MSG_MAP_ANIMAL_TIME);
        }
    }

    //更新 起点
    private void updateStartAddressChanged(PoiInfoBean newPoiInfo){
        // The whole update, including the type-2 event, is skipped when the pin equals the device
        // location. Service types 3 and 63 do not fetch recommended spots.
        if (isLocationChange()) {
            stopPinViewJumping();
            sendMapPopMsg(newPoiInfo.city,newPoiInfo.location);
            mView.showLocationInScreenCenter(newPoiInfo.location, 16, MSG_MAP_ANIMAL_TIME);
            if (currentServiceType != 3&&currentServiceType != 63) {
                fetchRecommendAddrPoint(newPoiInfo.location, newPoiInfo.city);
            }
            HqMapEventBusBean mapEventbean = new HqMapEventBusBean();
            mapEventbean.eventType = 2;
            mapEventbean.poiInfoBean = newPoiInfo;
            mapEventbean.currentServiceType = currentServiceType;
            EventBus.getDefault().post(mapEventbean);
        }
    }

    /**
     * Copies the city from CityManager only while the field is still empty. Called once from the
     * constructor, so it keeps the city known at construction time.
     */
    private void initCity() {
        String tempCityId = CityManager.getInstance().getCityId();
        String tempCityName = CityManager.getInstance().getCityName();
        if (!TextUtils.isEmpty(tempCityId) && TextUtils.isEmpty(mCityId)) {
            mCityId = tempCityId;
        }
        if (!TextUtils.isEmpty(tempCityName) && TextUtils.isEmpty(mCityName)) {
            mCityName = tempCityName;
        }
    }

    /**
     * With a fix, the pin goes to CityManager's city centre if one is set, otherwise to the device
     * location. With no fix, OnLocationDone(null) uses the city centre. In both cases the last
     * line geocodes whatever mPinLocationLL then holds.
     */
    private void initRealLocation() {
        OkLocationInfo okLocation = OkLocation.getCurrentLocation();
        if (okLocation != null) {
            mMyLocation = okLocation;
            mMyLocationLL = new OkLocationInfo.LngLat(okLocation.getLongitude(), okLocation.getLatitude());
            mView.showMyLocation(mMyLocation);
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo != null) {
                mPinLocationLL = cityInfo.getLngLat();
                mView.showLocationInScreenCenter(mPinLocationLL, 16, MSG_MAP_ANIMAL_TIME);
                fetchRecommendAddrPoint(mPinLocationLL, cityInfo.getCityName());
            } else {
                mPinLocationLL = mMyLocationLL;
                mView.showLocationInScreenCenter(mMyLocationLL, 16, MSG_MAP_ANIMAL_TIME);
                fetchRecommendAddrPoint(mMyLocationLL, okLocation.getCityName());
            }
        } else {
            OnLocationDone(null);
        }

        requestGeoInfoSearch(mPinLocationLL);
    }

    /**
     * Refreshes only the device marker, and sets it to null when there is no fix, so that
     * isLocationChange returns true. The pin itself comes from the template coordinates passed in.
     */
    private void initTemplateLocationData(OkLocationInfo.LngLat templateLngLat) {
        OkLocationInfo okLocation = OkLocation.getCurrentLocation();
        if (okLocation != null) {
            mMyLocation = okLocation;
            mMyLocationLL = new OkLocationInfo.LngLat(okLocation.getLongitude(), okLocation.getLatitude());
            mView.showMyLocation(mMyLocation);
        } else {
            mMyLocation = null;
            mMyLocationLL = null;
        }

        requestGeoInfoSearch(templateLngLat);
    }

    /**
     * Template 1 prefers the nearest start address, drawing a limited circle around it. If there
     * is none it records the nearest end address and starts from the real location. Template 3
     * jumps to the travel city centre when that city differs from the user's. Templates 2 and 4,
     * and a null scene, use the real location; any other template id does nothing.
     */
    public void initHqMapProcess(UserSceneDetailsResponseData userSceneDetailsData) {
        if (userSceneDetailsData!=null) {
            if (userSceneDetailsData.templateId == 1) {//起点终点自定义模板
                startAddressInfo = null;
                endAddressInfo = null;

                if(userSceneDetailsData.fastUseCarNearestStartAddress!=null){//起点离机场最近 起点终点
                    LatLng mLatLng=userSceneDetailsData.fastUseCarNearestStartAddress.getLngLat();
                    startAddressInfo = new PoiInfoBean();
                    // Name and address both take the scene's address text.
                    startAddressInfo.name = startAddressInfo.address = userSceneDetailsData.fastUseCarNearestStartAddress.address;
                    startAddressInfo.cityId =userSceneDetailsData.fastUseCarNearestStartAddress.cityId;
                    startAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude,mLatLng.latitude);
                    startAddressInfo.radius =userSceneDetailsData.fastUseCarNearestStartAddress.radius;
                    startAddressInfo.sameCity=userSceneDetailsData.sameCity;

                    // The pin and the circle centre start at the same point, so the first distance
                    // check measures from the start address.
                    mPinLocationLL = startAddressInfo.location;
                    mLimitedCenterLocationLL = mPinLocationLL;
                    isLimiteCircleControlMap=true;
                    HQ_MAP_CIRCLE_RADIUS=(startAddressInfo.radius>0?startAddressInfo.radius:500);
                    // The true flag makes drawMapCircle centre the camera and draw the circle
                    // before it posts the type-10 event.
                    drawMapCircle(true, startAddressInfo, mLimitedCenterLocationLL, HQ_MAP_CIRCLE_RADIUS);
                    initTemplateLocationData(mPinLocationLL);
                }else if(userSceneDetailsData.fastUseCarNearestEndAddress!=null){//终点离机场最近 起点终点
                    LatLng mLatLng=userSceneDetailsData.fastUseCarNearestEndAddress.getLngLat();
                    endAddressInfo = new PoiInfoBean();
                    endAddressInfo.name = endAddressInfo.address =userSceneDetailsData.fastUseCarNearestEndAddress.address;
                    endAddressInfo.cityId =userSceneDetailsData.fastUseCarNearestEndAddress.cityId;
                    endAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude,mLatLng.latitude);
                    endAddressInfo.radius = userSceneDetailsData.fastUseCarNearestEndAddress.radius;
                    endAddressInfo.sameCity=userSceneDetailsData.sameCity;

                    // The end address is only stored; the map still opens at the device location
                    // or the city centre.
                    initRealLocation();
                }else{//都没有以当前定位位置初始所在位置
                    initRealLocation();
                }
            } else if (userSceneDetailsData.templateId == 2) {
                initRealLocation();
            } else if (userSceneDetailsData.templateId == 3) {//专车专送
                travelCityCenterAddress=userSceneDetailsData.travelCityCenterAddress;//途经城市
                // Needs a travel city with a non-empty id that differs from mCityId. For example,
                // if mCityId is "A" and the travel city id is "B", the pin moves to B's centre; if
                // both are "A", the real location is used.
                if(travelCityCenterAddress!=null&&!TextUtils.isEmpty(travelCityCenterAddress.cityId)&&!travelCityCenterAddress.cityId.equals(mCityId)){
                    mPinLocationLL = travelCityCenterAddress.location;
                    // When this runs from the constructor, mMyLocationLL is still null, so the
                    // isLocationChange guard inside passes.
                    updateStartAddressChanged(travelCityCenterAddress);
                    initTemplateLocationData(mPinLocationLL);//专车专送 途经地
                }else{
                    initRealLocation();
                }
            } else if (userSceneDetailsData.templateId == 4) {
                initRealLocation();
            }
        }else{
            initRealLocation();
        }
    }


    @Override
    public void fetchPopData(final int serviceType, OkLocationInfo.LngLat location, String city, String groupID) {
        mMapPopPresenter.fetchPopData(serviceType, location, city, groupID);
    }

    @Override
    public void hidePop() {
        mMapPopPresenter.hidePop();
    }

    @Override
    public void showPop() {
        // Re-enables the pop first, because MapHandler disables it for service type 1 and showPop
        // would otherwise do nothing visible.
        mMapPopPresenter.setCanShow(true);
        mMapPopPresenter.showPop();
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
    public void setCanShow(boolean can) {
        mMapPopPresenter.setCanShow(can);
    }

    @Override
    public boolean isLocationChange() {
        // Either position being unknown counts as changed. Otherwise the result depends on
        // LngLat.equals.
        if (mMyLocationLL == null || mPinLocationLL == null) {
            return true;
        }
        return !(mMyLocationLL.equals(mPinLocationLL));
    }

    @Override
    public void requestLocation() {
        // Drops a pending camera geocode so it cannot run after the fresh fix. The pin keeps
        // jumping until a geocode result or error stops it, and the result comes back to
        // OnLocationDone, OnLocationCancel or OnLocationField.
        mGeoMapHandler.removeMessages(MSG_GEO);
        startPinViewHappyJumping();
        OkLocation.with(getContext())
                .onDone(this)
                .onCancel(this)
                .onField(this)
                .request();
    }

    @Override
    public void updateLocation(OkLocationInfo okLocationInfo) {
        // Changes only the device location, never the pin.
        if (okLocationInfo != null) {
            mMyLocation = okLocationInfo;
            if (mMyLocation != null) {
                mMyLocationLL = mMyLocation.getLngLat();
                mView.showMyLocation(mMyLocation);
            }
        }
    }

    @Override
    public void requestGeoInfoSearch(OkLocationInfo.LngLat target) {
        // The pin is updated at once, before the lookup finishes, so getCurrentPinLngLat reflects
        // the request rather than a confirmed address.
        mPinLocationLL = target;
        mGEOPresenter.requestGeoSearch(target);
    }

    @Override
    public void moveToRecommendSport(RecommendSportMarker marker) {
        // Builds a POI from the tapped spot, with the spot position as both location and entrance.
        // The city comes from mCityName.
        OkLocationInfo.LngLat sportLocation = marker.getSportBean().getLocation();
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = sportLocation;
        bean.enterLocation = sportLocation;
        bean.address = marker.getSportBean().getName();
        bean.city = mCityName;
        bean.name = marker.getSportBean().getName();
        sendMapPopMsg(bean.city, bean.location);
        mView.showLocationInScreenCenter(sportLocation, 16, MSG_MAP_ANIMAL_TIME);
        // One bean object is posted twice: first as type 2, then changed to type 1 with
        // isAutoAttract set. mPinLocationLL is not updated here.
        HqMapEventBusBean mapEventbean = new HqMapEventBusBean();
        mapEventbean.eventType = 2;
        mapEventbean.poiInfoBean = bean;
        mapEventbean.currentServiceType = currentServiceType;
        EventBus.getDefault().post(mapEventbean);
        mapEventbean.eventType = 1;
        mapEventbean.isAutoAttract=true;
        EventBus.getDefault().post(mapEventbean);
    }

    @Override
    public void updateServiceType(int serviceType) {
        currentServiceType = serviceType;
    }

    @Override
    public OkLocationInfo.LngLat getCurrentPinLngLat() {
        return mPinLocationLL;
    }

    @Override
    public PoiInfoBean getCurrentPinInfo() {
        return mPinLocation;
    }

    @Override
    public OkLocationInfo getMyLocation() {
        return mMyLocation;
    }

    @Override
    public void sendMapPopMsg(String cityName, OkLocationInfo.LngLat lngLat) {
        mGeoMapHandler.removeMessages(MSG_MAP_POP);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lngLat", lngLat);
        bundle.putString("city", cityName);
        msg.what = MSG_MAP_POP;
        msg.setData(bundle);
        mGeoMapHandler.sendMessageDelayed(msg, MSG_MAP_POP_DELAY);
    }


    @Override
    public void sendGeoDelayHandler(OkCameraStatus status) {
        startPinViewHappyJumping();
        mGeoMapHandler.removeMessages(MSG_GEO);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelable("OkCameraStatus", status);
        msg.what = MSG_GEO;
        msg.setData(bundle);
        mGeoMapHandler.sendMessageDelayed(msg, MSG_MAP_POP_DELAY);
    }

    @Override
    public String getMyLocationCityId() {
        return mCityId;
    }

    @Override
    public boolean isPickUpAirPortExistFlight() {
        boolean isAirPortServiceAndNoFlight = false;
        if ((currentServiceType == 3 || currentServiceType == 63) && !isPickUpControlMap) {
            isAirPortServiceAndNoFlight = true;
            ToastUtils.showCenterToast(getContext(), ResHelper.getString(R.string.airport_reception_reset_location));
            movePickUpAirportAddrToScreenCenter();
        }
        return isAirPortServiceAndNoFlight;
    }

    @Override
    public int getCurrentServiceType() {
        return currentServiceType;
    }

    @Override
    public void fetchRecommendAddrPoint(OkLocationInfo.LngLat centerLocation, final String city) {
        if (centerLocation != null) {
            String url = RequestUrl.getRecommendAddrPoint();
            HttpParams params = new HttpParams();
            params.put("city", city);
            params.put("userId", Login.getCustomerId());
            params.put("mobile", Login.getPhone());
            params.put("platform", 0);
            params.put("lat", centerLocation.mLatitude);
            params.put("lng", centerLocation.mLongitude);
            PostRequest postRequest = PaxOk.post(url);
            postRequest.readTimeOut(1500);
            postRequest.connTimeOut(1500);
            postRequest.writeTimeOut(1500);
            postRequest.params(params).execute(new JsonCallback<RecommendAddrResponse>(getContext()) {
                @Override
                public void onSuccess(RecommendAddrResponse recommendAddrResponse, Call call, Response response) {
                    // A non-zero returnCode or an empty list leaves the markers already on the map
                    // unchanged.
                    if (recommendAddrResponse != null && recommendAddrResponse.returnCode == 0) {
                        if (recommendAddrResponse.spotList != null && !recommendAddrResponse.spotList.isEmpty()) {
                            List<RecommendAddrResponse.SpotsInfo> spotsInfoList = recommendAddrResponse.spotList;
                            List<SportBean> recommendMarkerList = new ArrayList<>();
                            for (RecommendAddrResponse.SpotsInfo spotsInfo : spotsInfoList) {
                                if (spotsInfo.location != null && !spotsInfo.location.isEmpty()) {
                                    SportBean sportBean = new SportBean();
                                    sportBean.setName(spotsInfo.name);
                                    sportBean.setDistance(spotsInfo.distance);
                                    // Expects "first,second", where the first part is passed as
                                    // longitude, matching LngLat(longitude, latitude) used
                                    // elsewhere. For example "121.5,31.2" gives longitude 121.5
                                    // and latitude 31.2. Entries with fewer than two parts are
                                    // skipped.
                                    String[] location = spotsInfo.location.split(",");
                                    if (location.length > 1) {
                                        final OkLocationInfo.LngLat sportMarkerLoc = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(location[0]), ConvertUtils.convert2Double(location[1]));
                                        sportBean.setLocation(sportMarkerLoc);
                                        recommendMarkerList.add(sportBean);
                                    }
                                }
                            }
                            // Nearest spot first, compared by the distance field in the server
                            // response.
                            Collections.sort(recommendMarkerList, new ComparatorSportBeanDistance());
                            mView.showRecommendPort(recommendMarkerList);
                        }
                    }
                }

                class ComparatorSportBeanDistance implements Comparator<SportBean> {

                    @Override
                    public int compare(SportBean recommendMarker1, SportBean recommendMarker2) {
                        return Double.compare(recommendMarker1.getDistance(), recommendMarker2.getDistance());
                    }
                }
            });
        }
    }

    @Override
    public void attach(ILifecycleObservable lifecycleObservable) {
        // Without this the lifecycle callbacks never run, so the EventBus subscriptions are never
        // made.
        lifecycleObservable.addLifecycleObserver(this);
    }

    @Override
    public void resetCurrentServiceStartAddress(PoiInfoBean startAddress) {
        if (startAddress != null) {
            mGeoMapHandler.removeMessages(MSG_GEO);
            startPinViewHappyJumping();

            OkLocationInfo.LngLat okLocation = startAddress.location;
            if (okLocation != null) {
                mPinLocationLL = okLocation;
                mView.showLocationInScreenCenter(mPinLocationLL, 16, MSG_MAP_ANIMAL_TIME);
                fetchRecommendAddrPoint(mPinLocationLL, PaxApplication.PF.getCityName());
            } else {
                // Clearing the device location here makes isLocationChange return true afterwards.
                mMyLocation = null;
                mMyLocationLL = null;
                CityInfo cityInfo = CityManager.getInstance().getCityInfo();
                if (cityInfo != null) {
                    mPinLocationLL = cityInfo.getLngLat();
                    mView.showLocationInScreenCenter(mPinLocationLL, 16, MSG_MAP_ANIMAL_TIME);
                    fetchRecommendAddrPoint(mPinLocationLL, PaxApplication.PF.getCityName());
                }
            }
            sendMapPopMsg(startAddress.city, startAddress.location);
            stopPinViewJumping();
        } else {
            mView.showMyLocation(mMyLocation);
            mPinLocationLL = mMyLocationLL;
            mView.showLocationInScreenCenter(mMyLocationLL, 16, MSG_MAP_ANIMAL_TIME);

            // Airport types 3 and 63 keep the pin without reverse geocoding it.
            if (currentServiceType != 3&&currentServiceType != 63) {//接机不需要逆地理searchDetailAddress
                requestGeoInfoSearch(mMyLocationLL);
            }
        }
    }

    @Override
    public void drawMapCircle(boolean isStartAddress,PoiInfoBean mPoiInfoBean,OkLocationInfo.LngLat centerLocation,int mapCircleRadius){//isStartAddress 是起点
        if(isStartAddress){//是起点
            mView.showLocationInScreenCenter(centerLocation, 16, MSG_MAP_ANIMAL_TIME);
            mView.drawMapCircle(centerLocation, mapCircleRadius);//绘制有限定的区域
        }
        HqMapEventBusBean bean=new HqMapEventBusBean();
        bean.poiInfoBean= mPoiInfoBean;
        bean.eventType=10;
        bean.currentServiceType=currentServiceType;
        bean.isStartAddress=isStartAddress;
        EventBus.getDefault().post(bean);
    }

    @Override
    public void removeCircle(){
        mView.removeCircle();
    }

    @Override
    public boolean judgeLimitedDistanceIsValide(OkLocationInfo.LngLat centerLocation){
        boolean currentIsValide=true;
        // The check applies only while a limited circle is active and the service type is neither
        // 3 nor 63; otherwise it always returns true.
        if(currentServiceType != 3&&currentServiceType != 63&&isLimiteCircleControlMap){
            if(mLimitedCenterLocationLL!=null&&centerLocation!=null){
                LatLng startTmp=new LatLng(mLimitedCenterLocationLL.mLatitude,mLimitedCenterLocationLL.mLongitude);
                LatLng endTmp=new LatLng(centerLocation.mLatitude,centerLocation.mLongitude);
                float currentDistance = AMapUtils.calculateLineDistance(startTmp,endTmp);
                // Distance is in metres. For example, with a radius of 500, a point 450 m from the
                // centre passes, while one 600 m away shows the toast, re-centres on
                // mPinLocationLL and returns false.
                if(currentDistance<=HQ_MAP_CIRCLE_RADIUS){
                    return currentIsValide;
                }
            }
            // 超出限定范围或缺少坐标时，提示并回到当前大头针位置
            showToast(R.string.limited_location_picker_out_of_distance_txt);
            stopPinViewJumping();
            mView.showLocationInScreenCenter(mPinLocationLL, 16, MSG_MAP_ANIMAL_TIME);
            currentIsValide=false;
        }
        return currentIsValide;
    }

    @Override
    public void OnLocationDone(OkLocationInfo locationInfo) {
        L.e("showLocationInScreenCenter","-----OnLocationDone------");
        if (locationInfo != null) {
            mMyLocation = locationInfo;
            mMyLocationLL = locationInfo.getLngLat();
            mView.showMyLocation(mMyLocation);
            mPinLocationLL = mMyLocationLL;
            mView.showLocationInScreenCenter(mMyLocationLL, 16, MSG_MAP_ANIMAL_TIME);
            requestGeoInfoSearch(mMyLocationLL);
        } else {
            mMyLocation = null;
            mMyLocationLL = null;
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo != null) {
                mPinLocationLL = cityInfo.getLngLat();
                mView.showLocationInScreenCenter(mPinLocationLL, 16, MSG_MAP_ANIMAL_TIME);
                requestGeoInfoSearch(mPinLocationLL);
            }
        }

    }

    @Override
    public void OnLocationCancel() {

    }

    @Override
    public void OnLocationField(int errCode) {
        ToastUtils.showCenterToast(getContext(), ResHelper.getString(R.string.home_location_field));
        OnLocationDone(null);
    }

    @Override
    public void onGeoError(int errorCode) {
        stopPinViewJumping();
        //            1、填充城市/网点列表数据 2、当前地址为空，更新酒店接机网点/城市列表
        HqMapEventBusBean mapEventbean = new HqMapEventBusBean();
        mapEventbean.eventType = 0;
        mapEventbean.currentServiceType = currentServiceType;
        EventBus.getDefault().post(mapEventbean);
    }

    @Override
    public void onGeoCompleted(PoiInfoBean info) {
        if (info != null) {
            mPinLocation = info;
            fetchRecommendAddrPoint(info.location, info.city);
            sendMapPopMsg(info.city, info.location);
            stopPinViewJumping();
            mView.showLocationInScreenCenter(info.location, 16, MSG_MAP_ANIMAL_TIME);
            //1、填充目的地/起始地 2、更新页面提示地数据
            HqMapEventBusBean mapEventbean = new HqMapEventBusBean();
            mapEventbean.poiInfoBean = info;
            mapEventbean.eventType = 1;
            mapEventbean.currentServiceType = currentServiceType;
            EventBus.getDefault().post(mapEventbean);
        }
    }

    /**
     * Holds the presenter through a WeakReference so delayed messages do not keep it alive.
     * Messages that arrive after the presenter has been collected are dropped. The no-argument
     * Handler constructor binds it to the looper of the thread that built the presenter.
     */
    private static class MapHandler extends Handler {

        private WeakReference<HqPublicMapPresenter> mWeakReference;

        public MapHandler(HqPublicMapPresenter presenter) {
            mWeakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            HqPublicMapPresenter target = mWeakReference.get();
            if (target != null && msg != null && msg.getData() != null) {
                switch (msg.what) {
                    case MSG_GEO:
                        OkCameraStatus okCameraStatus = msg.getData().getParcelable("OkCameraStatus");
                        if (okCameraStatus != null && target != null) {
                            L.i("GeoDelay", "geoing " + okCameraStatus.target);
                            // requestGeoInfoSearch also moves mPinLocationLL to the camera target.
                            target.requestGeoInfoSearch(okCameraStatus.target);
                        }
                        break;
                    case MSG_MAP_POP:
                        // Service type 1 never fetches pop data. The pop is disabled and hidden
                        // instead; other types allow it again and fetch it.
                        if (target != null && target.currentServiceType == 1) {
                            if (target.mView != null) {
                                target.setCanShow(false);
                                target.hidePop();
                            }
                        } else {
                            // Other service types turn the pop back on and fetch for the queued
                            // position.
                            OkLocationInfo.LngLat lngLat = msg.getData().getParcelable("lngLat");
                            String city = msg.getData().getString("city");
                            //防止 carType为空
                            CarTypeResponse.CarType carType = target.getCurrCarType();
                            // An empty group id is sent when no car type is available.
                            String groupId = "";
                            if (carType != null) {
                                groupId = carType.groupId;
                            }
                            target.setCanShow(true);
                            target.fetchPopData(target.currentServiceType, lngLat, city, groupId);
                        }
                        break;
                    case MSG_MAP_CIRCLE_DRAW:
                        OkLocationInfo.LngLat centerLocation = msg.getData().getParcelable("mLimitedCenterLocationLL");
                        PoiInfoBean mLimitedStartAddress = msg.getData().getParcelable("PoiInfoBean");
                        boolean isStartAddressCircle = msg.getData().getBoolean("isStartAddress",false);
                        // A bundle without the key yields 0 here, which is passed through without
                        // the 500 fallback.
                        int HQ_MAP_CIRCLE_RADIUS=msg.getData().getInt("hq_map_circle_radius");
                        target.drawMapCircle(isStartAddressCircle,mLimitedStartAddress,centerLocation,HQ_MAP_CIRCLE_RADIUS);
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
