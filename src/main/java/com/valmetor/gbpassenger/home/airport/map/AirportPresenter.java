/*
 * Runs the airport pickup map screen. It keeps the pickup pin point in mPinPoiInfoBean, which is
 * filled from the device location, the current city, recommended spots or reverse geocoding of the
 * map centre. It uses that point to place the camera, update the view and request nearby cars and
 * popup data. Nearby cars come over a socket opened when a sticky SocketConnectEvent arrives. Each
 * push is compared with the previous car list so the view can move, remove or add markers.
 * onCreate must run before the socket and EventBus callbacks, and onDestroy undoes the EventBus
 * registration, the socket receiver and the location request.
 */
package com.valmetor.gbpassenger.home.airport.map;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.home.common.gaode.IRecommendBoardingPointContract;
import com.valmetor.gbpassenger.home.common.gaode.RecommendBoardingPointPresenter;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopContract;
import com.valmetor.gbpassenger.home.widget.mappoplayout.MapPopPresenter;
import com.valmetor.gbpassenger.push.socket.request.impl.NearCarRegisterRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.push.socket.response.ResponseStruct;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.xuhao.android.locationmap.map.sdk.data.OkCameraStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the screen presenter, as the GEO search callback and as the receiver of one-shot
 * location results.
 */
public class AirportPresenter extends AbsPresenter<AirportContract.IAirportView> implements AirportContract.IAirportPresenter,
        GEOContract.View, IOkLocationManager.OnLocationDoneListener,
        IOkLocationManager.OnLocationCancelListener,
        IOkLocationManager.OnLocationFieldListener {

    /**
     * Stays null until onSocketConnect opens a connection, and is set back to null on disconnect
     * or destroy. Every send checks it first, so car requests are silently skipped while offline.
     */
    private IConnectionManager mConnectionManager;
    private OkLocationInfo.LngLat myLocationLL;
    /**
     * Holds the current pickup point that most methods read. Several paths replace the whole
     * object instead of editing it, so callers should not keep a reference expecting later
     * updates.
     */
    private PoiInfoBean mPinPoiInfoBean;
    private GEOPresenter mGeoPresenter;
    private IRecommendBoardingPointContract.IRecommendBoardingPointPresenter mPointPresenter;
    private String mPinCityName;
    private MapPopContract.IMapPopContPresenter mMapPopPresenter;
    /**
     * Keeps only the drop-off coordinate, not the full POI, for framing start and end points
     * together.
     */
    private OkLocationInfo.LngLat mGetOutAddrInfo;
    private boolean isRecommend;
    /**
     * While true, registerNearCars sends nothing, so a hidden screen receives no car pushes.
     */
    private boolean isHidden;
    /**
     * Tells resetFlightInfoToMapCenter to skip the toast and recentre once.
     */
    private boolean isFirst;
    /**
     * The car list from the last push. Each new push is diffed against it and then replaces it.
     */
    private List<CarInfo> mCurrentCarInfoList = new ArrayList<>();

    public AirportPresenter(@NonNull AirportContract.IAirportView view, MapPopContract.IMapPopContView mapPopView) {
        super(view);
        // Passing this as the GEO view routes geocoding results back to onGeoCompleted and
        // onGeoError.
        mGeoPresenter = new GEOPresenter(this);
        mPointPresenter = new RecommendBoardingPointPresenter(view);
        mMapPopPresenter = new MapPopPresenter(mapPopView);
        // Shares this screen's view with the popup presenter as well as its own popup view.
        mMapPopPresenter.attach(view);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLocation();
        // Registers after initLocation so the pin may already be set when the sticky connect event
        // is delivered. onSocketConnect can then register cars at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        // Hiding tells the server to stop pushing cars, and showing registers again at the current
        // pin.
        if (isHidden) {
            unRegisterNearCars();
        } else {
            if (mPinPoiInfoBean != null) {
                registerNearCars(mPinPoiInfoBean.location);
            }
        }
    }

    @Override
    public void initGetOnAddr() {
        setGetOnAddr();
        // The address is pushed even when null, but the camera only moves when a coordinate
        // exists.
        if (mPinPoiInfoBean != null && mPinPoiInfoBean.location != null) {
            mView.showLocationInScreenCenter(mPinPoiInfoBean.location);
        }
    }

    @Override
    public void notifyRecommendSportAttr(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    @Override
    public void startLocation() {
        // Requests a fresh fix whose result arrives in OnLocationDone, OnLocationCancel or
        // OnLocationField.
        OkLocation.with(this)
                .onDone(this)
                .onCancel(this)
                .onField(this)
                .request();
    }

    @Override
    public void showStartAndEndPointScreenCenter() {
        // Framing needs both ends, so nothing happens until a drop-off coordinate has been set.
        if (mPinPoiInfoBean != null && mGetOutAddrInfo != null)
            mView.updateMapToScreenCenterUI(mPinPoiInfoBean.location, mGetOutAddrInfo);
    }

    @Override
    public void onGeoError(int code) {

    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        mMapPopPresenter.stopPinViewJumping();
        mPinPoiInfoBean = poiInfoBean;
        String newCity = poiInfoBean.city;
        // Has three outcomes: an unserved city clears the current city, a served but different
        // city only records the new city, and the same city does the full pin refresh.
        if (CityHelper.checkCitySvr(newCity)) {
            String oldCity = CityManager.getInstance().getCityName();
            if (!TextUtils.equals(oldCity, newCity)) {
                // On a city change this path does not register cars, show the popup or request
                // recommended points.
                CityManager.getInstance().setCityName(newCity);
            } else {
                if (mPinPoiInfoBean != null) {
                    registerNearCars(mPinPoiInfoBean.location);
                }
                registerMapPop();
                mView.setGetOnAddr(poiInfoBean);
                requestDataByPinLocation(poiInfoBean);
            }
        } else {
            CityManager.getInstance().setCityName("");
        }
    }

    /**
     * Being sticky, it also fires right after register() if a connection already exists. It opens
     * the connection and then re-registers cars and the popup at the current pin.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent socketConnectEvent) {
        mConnectionManager = OkSocket.open(socketConnectEvent.getConnectionInfo(), socketConnectEvent.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
        if (mPinPoiInfoBean != null) {
            registerNearCars(mPinPoiInfoBean.location);
        }
        registerMapPop();
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent socketConnectEvent) {
        if (mConnectionManager != null) {
            // Only detaches the receiver and drops the manager. No unregister request is sent
            // because the link is already down.
            resetConnectionManager();
        }
    }

    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // The command number in the header picks how the body is read. Only the nearby-driver
            // push (5001) is handled, and any other command is ignored.
            ResponseStruct response = AbsResponse.parseOriginalDataToStruct(data);
            int cmd = response.getCmd();

            switch (cmd) {
                case 5001: {
                    //附近司机消息
                    JsonObject body = AbsResponse.parseStructToBodyGson(data).getAsJsonObject();
                    JsonElement driverElement = body.get("driverList");
                    // A missing or non-array driverList becomes null, which nearbyCarsChanged
                    // treats as an empty list, so every shown car is reported gone.
                    JsonArray driverList = (driverElement != null && driverElement.isJsonArray()) ? driverElement.getAsJsonArray() : null;
                    // The heartbeat interval is passed as the animation period, so markers move
                    // over roughly one push cycle.
                    long cycleTime = mConnectionManager.getOption().getPulseFrequency();
                    nearbyCarsChanged(driverList, cycleTime);
                }
                break;
            }
        }
    };


    /**
     * Sends only when a connection exists and the screen is visible. The current car type, when
     * the view has one, filters the drivers the server returns.
     */
    public void registerNearCars(OkLocationInfo.LngLat location) {
        if (mConnectionManager != null && !isHidden) {
            NearCarRegisterRq rq = new NearCarRegisterRq(getContext(), true);
            rq.setLocation(location);
            CarTypeResponse.CarType currCarType = mView.getCurrCarType();
            if (currCarType != null) {
                rq.setCarType(currCarType);
            }
            mConnectionManager.send(rq);
            // Triggering a heartbeat right after the request makes the server answer soon instead
            // of waiting a full cycle.
            if (mConnectionManager.getPulseManager() != null)
                mConnectionManager.getPulseManager().trigger();
        }
    }

    public void unRegisterNearCars() {
        if (mConnectionManager != null) {
            // The false flag marks an unregister request, and it carries no location.
            NearCarRegisterRq rq = new NearCarRegisterRq(getContext(), false);
            mConnectionManager.send(rq);
        }
    }

    private void resetConnectionManager() {
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }

    private void registerMapPop() {
        // The popup needs a coordinate, a non-empty city and a selected car type. If any is
        // missing it is neither shown nor fetched.
        if (mPinPoiInfoBean != null && mPinPoiInfoBean.location != null && !TextUtils.isEmpty(mPinPoiInfoBean.city)) {
            if (mView.getCurrCarType() != null) {
                showMapPop();
                mMapPopPresenter.fetchPopData(mView.getCurrServiceType(), mPinPoiInfoBean.location, mPinPoiInfoBean.city, mView.getCurrCarType().groupId);
            }
        }
    }


    @Override
    public void hideMapPop() {
        mMapPopPresenter.setCanShow(false);
        mMapPopPresenter.hidePop();
    }

    @Override
    public void showMapPop() {
        mMapPopPresenter.setCanShow(true);
        mMapPopPresenter.showPop();
    }

    //初始化定位上车地
    private void initLocation() {
        // Uses the last cached fix without waiting for a new one. A known city centre takes
        // priority over the device position for the initial pin.
        OkLocationInfo currentLocation = OkLocation.getCurrentLocation();
        if (currentLocation != null) {
            myLocationLL = new OkLocationInfo.LngLat(currentLocation.getLongitude(), currentLocation.getLatitude());
            mView.showMyLocation(myLocationLL);
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo != null) {
                mPinPoiInfoBean = new PoiInfoBean();
                mPinPoiInfoBean.location = cityInfo.getLngLat();
                mPinPoiInfoBean.city = cityInfo.getCityName();
                mView.showLocationInScreenCenter(cityInfo.getLngLat());
            } else {
                mView.showLocationInScreenCenter(myLocationLL);
            }
        } else {
            // With no cached fix, this reuses the failure branch, which centres on the stored city
            // if there is one.
            OnLocationDone(null);
        }

    }

    private void requestDataByPinLocation(PoiInfoBean poiInfoBean) {
        // Recommended boarding points are only requested with both a coordinate and a non-empty
        // city.
        if (poiInfoBean != null && !TextUtils.isEmpty(poiInfoBean.city)
                && poiInfoBean.location != null)
            mPointPresenter.fetchRecommendAddrPoint(poiInfoBean.location,
                    poiInfoBean.city);
    }


    //定位完成
    @Override
    public void OnLocationDone(OkLocationInfo okLocationInfo) {
        if (okLocationInfo != null) {
            myLocationLL = okLocationInfo.getLngLat();
            // Reuses an existing pin object so fields such as the city set in initLocation stay,
            // while only the location is replaced by the fix.
            if (mPinPoiInfoBean == null) {
                mPinPoiInfoBean = new PoiInfoBean();
            }
            mPinPoiInfoBean.location = myLocationLL;
            setGetOnAddr();
            registerNearCars(myLocationLL);
            mView.showMyLocation(myLocationLL);
            mView.showLocationInScreenCenter(myLocationLL);
        } else {
            // A null result centres on the stored city, or leaves the camera unchanged when none
            // is known.
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo != null) {
                mView.showLocationInScreenCenter(cityInfo.getLngLat());
            }
        }

    }

    private void setGetOnAddr() {
        mView.setGetOnAddr(mPinPoiInfoBean);
    }

    @Override
    public void OnLocationCancel() {

    }

    @Override
    public void OnLocationField(int i) {

    }

    @Override
    public void requestGeoInfoSearch(OkLocationInfo.LngLat latLng) {
        // The pin animation starts here and is stopped in onGeoCompleted. onGeoError does nothing,
        // so a failed search leaves it running.
        mMapPopPresenter.startPinViewHappyJumping();
        mGeoPresenter.requestGeoSearch(latLng);
    }


    /**
     * 重置地图状态到推荐运动处
     *
     * @param driverType 推荐点标记
     */
    @Override
    public void moveToRecommendSport(RecommendSportMarker driverType) {
        // Builds a pin from the recommended spot, using the spot's name as both address and name
        // and its location as the enter location.
        OkLocationInfo.LngLat location = driverType.getSportBean().getLocation();
        //创建poi搜索实体类
        PoiInfoBean infoBean = new PoiInfoBean();
        infoBean.location = location;
        infoBean.enterLocation = location;
        infoBean.address = driverType.getSportBean().getName();
        infoBean.city = driverType.getSportBean().getCityName();
        infoBean.name = driverType.getSportBean().getName();
        mPinPoiInfoBean = infoBean;
        // Unlike onGeoCompleted, this does not check the city service or compare cities.
        registerNearCars(mPinPoiInfoBean.location);
        registerMapPop();
        mView.setGetOnAddr(infoBean);
        //使地图不缩放就显示位置
        mView.showLocationInScreenCenterWithoutZoom(infoBean.location);
    }


    @Override
    public void setGetOutAddrInfo(PoiInfoBean getOutAddr) {
        // A null drop-off clears the stored coordinate, but the view is still refreshed with null
        // when a pin exists.
        if (getOutAddr == null) {
            mGetOutAddrInfo = null;
        } else {
            mGetOutAddrInfo = getOutAddr.location;
        }

        if (mPinPoiInfoBean != null) {
            mView.updateMapUI(mPinPoiInfoBean, getOutAddr);
        }
    }

    @Override
    public void updateGetOnAddrScreenCenter(PoiInfoBean enterPoi) {
        // Falls back to the device location, which stays null if no fix has arrived. The pin then
        // has a null location and centring gets null.
        if (enterPoi != null && enterPoi.location != null) {
            mPinPoiInfoBean = enterPoi;
        } else {
            PoiInfoBean poiInfoBean = new PoiInfoBean();
            poiInfoBean.location = myLocationLL;
            mPinPoiInfoBean = poiInfoBean;
        }
        mView.showLocationInScreenCenter(mPinPoiInfoBean.location);
    }

    @Override
    public void isFirstSetFlightInfo(boolean isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public boolean resetFlightInfoToMapCenter(OkCameraStatus cameraStatus) {
        // The try block registers cars and the popup, and shows a toast unless isFirst. The
        // finally block then runs: when isFirst it clears the flag and returns true, otherwise it
        // recentres without zoom. So the first call after isFirstSetFlightInfo(true) only
        // registers, and later calls also toast and recentre. Every normal return is true.
        try {
            registerNearCars(mPinPoiInfoBean.location);
            registerMapPop();
            if (isFirst) {
                return true;
            } else {
                showToast(R.string.airport_reception_reset_location);
                return true;
            }
        } finally {
            if (isFirst) {
                isFirstSetFlightInfo(false);
                return true;
            } else {
                mView.showLocationInScreenCenterWithoutZoom(mPinPoiInfoBean.location);
            }

        }
    }

    private void nearbyCarsChanged(JsonArray driverList, long cycleTime) {

        List<CarInfo> mStillHereCarList;//一直在的车,这些车不能被remove,只能更新位置
        List<CarInfo> mGoneCarList;//消失的车
        List<CarInfo> mAddCarList;//新增的车
        List<CarInfo> newBieList = new ArrayList<>();
        // Empty, JSON null or missing lists all lead to the "all gone" branch.
        if (driverList == null || driverList.isJsonNull() || driverList.size() <= 0) {
            newBieList = new ArrayList<>();
        } else {
            try {
                // If parsing throws, newBieList keeps the empty list created above, so a malformed
                // push also clears all cars.
                newBieList = new Gson().fromJson(driverList, new TypeToken<List<CarInfo>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (newBieList == null) {
                newBieList = new ArrayList<>();
            }
        }
        if (!newBieList.isEmpty()) {
            //原有的和新增的
            List<CarInfo> oldListCopy = new ArrayList<>();
            oldListCopy.addAll(mCurrentCarInfoList);
            mStillHereCarList = new ArrayList<>();
            // Membership uses CarInfo's equals. For example, old [A, B] and new [B, C] give
            // still-here [B], gone [A] and added [C].
            oldListCopy.retainAll(newBieList);
            mStillHereCarList.addAll(oldListCopy);

            //原有的和消失的
            oldListCopy.clear();
            oldListCopy.addAll(mCurrentCarInfoList);
            mGoneCarList = new ArrayList<>();
            oldListCopy.removeAll(mStillHereCarList);
            mGoneCarList.addAll(oldListCopy);

            oldListCopy.clear();
            oldListCopy.addAll(mCurrentCarInfoList);
            mAddCarList = new ArrayList<>();
            mAddCarList.addAll(newBieList);
            // Added cars are the new list minus everything previously shown.
            mAddCarList.removeAll(oldListCopy);

            if (!mStillHereCarList.isEmpty()) {
                mView.showSomeStillHereCars(mStillHereCarList, cycleTime);
            }
            if (!mGoneCarList.isEmpty()) {
                mView.showSomeCarsAreGone(mGoneCarList);
            }
            if (!mAddCarList.isEmpty()) {
                mView.showSomeNewCars(mAddCarList, cycleTime);
            }
        } else {
            // An empty push reports every previously shown car as gone.
            mGoneCarList = new ArrayList<>();
            mGoneCarList.addAll(mCurrentCarInfoList);
            if (!mGoneCarList.isEmpty()) {
                mView.showSomeCarsAreGone(mGoneCarList);
            }
        }

        // Replaced after the view calls, so the next push is diffed against this one.
        mCurrentCarInfoList = newBieList;
    }

    @Override
    public OkLocationInfo.LngLat getPinLocation() {
        // Returns null until a pin exists, and also when the pin has no location.
        return mPinPoiInfoBean == null ? null : mPinPoiInfoBean.location;
    }

    @Override
    public void hideAllCarMarker() {
        unRegisterNearCars();
        // Markers are removed but the list is kept, so showAllCarMarker can redraw it.
        mView.showSomeCarsAreGone(mCurrentCarInfoList);
    }

    @Override
    public void showAllCarMarker() {
        registerNearCars(mPinPoiInfoBean.location);
        // Uses 5000 as the default animation period when there is no connection or no options.
        long cycle = 5000;
        if (mConnectionManager != null && mConnectionManager.getOption() != null)
            cycle = mConnectionManager.getOption().getPulseFrequency();
        mView.showSomeNewCars(mCurrentCarInfoList, cycle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        resetConnectionManager();
        // Aborts any pending location request made through the application context.
        OkLocation.with(getContext().getApplicationContext()).abort();
    }

}
