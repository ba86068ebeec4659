/*
 * Drives the passenger home screen's map and order form for one service type, keeping pickup,
 * destination, city and order time in fields and pushing changes to the fragment and to an
 * OrderDetailSettingPresenter. Location comes from a cached fix or a fresh OkLocation request, and
 * reverse geocoding through GEOPresenter fills in the pickup and the recommended pickup spots.
 * EventBus events and a socket connection feed it login, order-dispatch and nearby-car updates,
 * and it diffs each car list against the previous one so the view can animate cars. Most address,
 * city and time changes end by asking the detail presenter to refresh car types or the estimated
 * price. onCreate must run before the subscribers and geo callbacks, because it creates the geo
 * presenter and registers on the bus.
 */
package com.valmetor.gbpassenger.home.normal;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.DiscountAmountMsg;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.common.submit.solution.ISelectTimeErrorInterface;
import com.valmetor.gbpassenger.home.common.submit.solution.SelectTimeError;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.BoardServiceResp;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.normal.data.RecommendAddrResponse;
import com.valmetor.gbpassenger.home.normal.data.RecommendSportMarker;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.push.socket.request.impl.NearCarRegisterRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkPath;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkRouteResult;
import com.xuhao.android.locationmap.map.sdk.data.route.OkWalkStep;
import com.xuhao.android.locationmap.map.sdk.data.route.RoutePlanOption;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolyline;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolylineOptions;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as its own location and geo listener, so OkLocation and GEOPresenter call back into this
 * instance, and it subscribes itself to EventBus in onCreate.
 */
public class NormalPresenter extends AbsPresenter<NormalFragment> implements NormalContract.Presenter, IOkLocationManager.OnLocationDoneListener, IOkLocationManager.OnLocationCancelListener, IOkLocationManager.OnLocationFieldListener, GEOContract.View {

    private static final String HONGKONG = "香港";
    private PoiInfoBean mBeginPoiInfo;
    private PoiInfoBean mEndPoiInfo;

    private Date mOrderDate = null;

    /**
     * Minutes added to the current time to get the earliest bookable time in getOrderBeginTime. It
     * starts at 35 and is later replaced by the server's value plus 5, so the default 30 also
     * gives 35.
     */
    private int mOrderDateMinuteGain = 0x23;
    /**
     * Service type 1 is treated as an immediate order with no order time, and -1 blocks opening
     * the location picker; other values use mOrderDate.
     */
    private int mServiceType;
    /**
     * Only filled from CityManager while still empty (initCity); later changes come through
     * changeBeginCity.
     */
    private String mCityId;
    private String mCityName;
    private OrderSubmitPresenter mOrderSubmitPresenter = new OrderSubmitPresenter(mView);

    private OrderDetailSettingPresenter mOrderDetailPresenter;
    private GEOPresenter mGEOPresenter;

    // 此时的位置
    private OkLocationInfo mMyLocation;
    /**
     * Last known device position; null when location failed, which makes isLocationChange report
     * true and disables the walk-route helpers.
     */
    private LngLat mMyLocationLL;
    /**
     * Coordinates of the chosen pickup and destination, passed to every estimate-price and
     * car-type request and used for the start and end markers.
     */
    private LngLat mBeginPosition;
    private LngLat mEndPosition;
    /**
     * isHidden and isResume are both part of the gate in registerNearCars, so nearby-car updates
     * are requested only while the fragment is visible and resumed.
     */
    private boolean isHidden;

    /**
     * Map point the pin currently marks; used as the area for nearby-car registration and
     * recommended spots, and as the camera target when markers are cleared.
     */
    private LngLat mPinLocationLL;

    /**
     * Set only when a SocketConnectEvent arrives and dropped on disconnect or destroy; a null
     * value turns both near-car register and unregister into no-ops.
     */
    private IConnectionManager mConnectionManager;
    /**
     * Car list from the last socket update, kept so the next update can be diffed against it and
     * so the confirm-page switch can hide or re-show the same cars.
     */
    private List<CarInfo> mCurrentCarInfoList = new ArrayList<>();
    private IOkMarker mSMark;
    private IOkMarker mEMark;
    /**
     * Whether the pickup was taken from a recommended spot; sent with the order as setIsAddrSport.
     */
    private boolean mIsRecommendSportAddr;

    private boolean isResume;
    private int mCarpoolPersonNum = 1;
    /**
     * True while the confirm page is shown; it blocks near-car registration so no car updates
     * arrive behind that page.
     */
    private boolean isConfirmView = false;

    //walk route plan
    private LngLat mWalkRouteBeginPosition;

    private SelectTimeError mSelectTimeError;
    /**
     * City id of the destination, -1 until a destination is chosen; converted from the city name
     * through CityHelper and sent with car-type and price requests.
     */
    private int mEndCityId = -1;
    /**
     * Dotted walking polyline currently on the map, kept so removeWalkRouteDot can take it off
     * before another is drawn.
     */
    private IOkPolyline onWalkIOkPolyline;

    public NormalPresenter(@NonNull NormalFragment view, OrderDetailSettingPresenter presenter, int orderType) {
        super(view);
        this.mOrderDetailPresenter = presenter;
        this.mServiceType = orderType;
    }


    @Override
    public void onCreate() {
        // Order matters here: the geo presenter must exist before initLocation reaches
        // requestGeoInfoSearch, and bus registration delivers the sticky socket and login events
        // at once, which rely on mOrderDetailPresenter being set.
        super.onCreate();
        mGEOPresenter = new GEOPresenter(this);

        mOrderDetailPresenter.notifyServiceModeChanged(mServiceType);
        initLocation();
        EventBus.getDefault().register(this);
        mSelectTimeError = new SelectTimeError(getContext());
        registerSelectTimeError();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Re-requests nearby cars for the current pin; this only takes effect if a socket is open
        // and the fragment is visible and not on the confirm page.
        registerNearCars(mPinLocationLL);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        unRegisterNearCars();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        // Hiding stops both car updates and the time-error listener, so a hidden tab neither
        // receives cars nor pops the date picker.
        if (isHidden) {
            unRegisterNearCars();
            unRegisterSelectTimeError();
        } else {
            registerNearCars(mPinLocationLL);
            registerSelectTimeError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the bus first so no more socket or location events reach a destroyed view, then
        // detaches from the socket and aborts any location request still running.
        EventBus.getDefault().unregister(this);
        resetConnectionManager();
        OkLocation.with(getContext().getApplicationContext()).abort();
        unRegisterSelectTimeError();
    }

    /**
     * Only detaches this presenter's receiver and drops the reference; the connection itself is
     * left as it is.
     */
    private void resetConnectionManager() {
        if (null != mConnectionManager) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }

    /**
     * Sticky, so a connection made before this presenter registered is still delivered as soon as
     * onCreate registers; the receiver is attached before the first near-car request so its reply
     * is handled.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event) {
        mConnectionManager = OkSocket.open(event.getConnectionInfo(), event.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
        registerNearCars(mPinLocationLL);
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent event) {
        if (mConnectionManager != null) {
            resetConnectionManager();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        mMyLocation = event.getOkLocationInfo();
        if (mMyLocation != null) {
            mMyLocationLL = mMyLocation.getLngLat();
            mView.showMyLocation(mMyLocationLL);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        initCity();
        mOrderDetailPresenter.fetchPayTypeDescribe();
        mOrderDetailPresenter.fetchCarTypeInfo();
        mView.getExtendData();
        fetchOrderTimeGain();
        fetchBoardService(mCityId);
        fetchGuessWhere(mCityId);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg discountAmountMsg) {
        // The discount text is read from PaxApplication.PF rather than from the event object.
        String discountMessage = PaxApplication.PF.getDiscountMessage();
        mOrderDetailPresenter.notifyDiscountMsg(discountMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        // Only the presenter whose service type matches the dispatched order resets, so other tabs
        // keep their form.
        if (mServiceType == dispatchOrderSuccess.mServiceType) {
            // Clears the whole form: pickup and destination, the texts, passenger and driver
            // choices and the price, then re-centres on the current location, which starts a new
            // reverse geocode of the pin.
            initCity();
            mBeginPosition = null;
            mBeginPoiInfo = null;
            mEndPoiInfo = null;
            mEndPosition = null;
            mView.showBeginLocationText("");
            initLocation();
            mView.onEndAddSelect(null);
            mOrderDetailPresenter.resetPassengerChanged();
            mOrderDetailPresenter.notifySelectDriverHasChanged(null);
            mView.confirmViewState(false);
            mOrderDetailPresenter.resetEstimatePriceAndClearShow();
        }
    }

    @Override
    public void registerNearCars(LngLat location) {
        // All four conditions must hold; the request carries the pin location and, when available,
        // the selected car type.
        if (null != mConnectionManager && !isHidden && isResume && !isConfirmView) {
            NearCarRegisterRq registerRq = new NearCarRegisterRq(getContext(), true);
            registerRq.setLocation(location);
            if (null != mOrderDetailPresenter) {
                registerRq.setCarType(mOrderDetailPresenter.getCarType());
            }
            mConnectionManager.send(registerRq);
            // Triggers the pulse right after sending so the server is pinged without waiting for
            // the next pulse interval.
            if(mConnectionManager.getPulseManager()!=null) {
                mConnectionManager.getPulseManager().trigger();
            }
        }
    }

    @Override
    public void registerNearCarsNearPinLocation() {
        registerNearCars(mPinLocationLL);
    }

    /**
     * Sends a register request with false whenever a socket exists, regardless of visibility, so
     * hiding or pausing always tries to stop updates.
     */
    public void unRegisterNearCars() {
        if (null != mConnectionManager) {
            NearCarRegisterRq sRq = new NearCarRegisterRq(getContext(), false);
            mConnectionManager.send(sRq);
        }
    }

    @Override
    public void notifyRecommendSportAttr(boolean isRecommend) {
        mIsRecommendSportAddr = isRecommend;
    }

    private void registerSelectTimeError() {
        if (null != mSelectTimeError) {
            // The callback shows the date picker only while this fragment is visible, so a hidden
            // tab sharing the broadcast does not open a dialog.
            mSelectTimeError.registerLocalBroadCast(new ISelectTimeErrorInterface() {
                @Override
                public void timeError(OrderResult orderResult) {
                    if (!isHidden) {
                        mView.showDatePickDialog();
                    }
                }
            });
        }
    }

    private void unRegisterSelectTimeError() {
        if (null != mSelectTimeError) {
            mSelectTimeError.unRegisterLocalBroadCast();
        }
    }

    //For near cars draw
    private void nearbyCarsChanged(List<CarInfo> newCarsList, long intervalMilliScond) {
        // Diffs the new list against mCurrentCarInfoList using CarInfo equality into three groups.
        // Example: current {A,B}, new {B,C} gives still-here {B}, gone {A}, new {C}; an empty or
        // null new list marks every current car as gone.
        if (newCarsList == null) {
            newCarsList = new ArrayList<>();
        }
        List<CarInfo> currentList;
        if (!newCarsList.isEmpty()) {
            // cars still present
            currentList = new ArrayList<>();
            currentList.addAll(mCurrentCarInfoList);
            List<CarInfo> stillThereList = new ArrayList<>();
            // retainAll on a copy keeps the current cars that also appear in the new list, leaving
            // the field unchanged for the next two steps.
            currentList.retainAll(newCarsList);
            stillThereList.addAll(currentList);

            // cars that disappeared
            currentList.clear();
            currentList.addAll(mCurrentCarInfoList);
            List<CarInfo> goneList = new ArrayList<>();
            // Removing the still-here cars from another copy leaves the cars absent from the new
            // list.
            currentList.removeAll(stillThereList);
            goneList.addAll(currentList);

            // newly appeared cars
            currentList.clear();
            currentList.addAll(mCurrentCarInfoList);
            List<CarInfo> newbiesList = new ArrayList<>();
            newbiesList.addAll(newCarsList);
            // Starting from the new list and removing every current car leaves only cars seen for
            // the first time.
            newbiesList.removeAll(currentList);

            if (!stillThereList.isEmpty()) {
                // Still-here and new cars receive the pulse interval so their movement can be
                // animated over the time until the next update.
                mView.showSomeStillHereCars(stillThereList, intervalMilliScond);
            }

            if (!goneList.isEmpty()) {
                mView.showSomeCarsAreGone(goneList);
            }

            if (!newbiesList.isEmpty()) {
                mView.showSomeNewCars(newbiesList, intervalMilliScond);
            }
        } else {
            List<CarInfo> goneList = new ArrayList<>();
            goneList.addAll(mCurrentCarInfoList);
            if (!goneList.isEmpty()) {
                mView.showSomeCarsAreGone(goneList);
            }
        }
        // The new list becomes the baseline for the next diff; a null input has been replaced by
        // an empty list above, so the field is never set to null here.
        mCurrentCarInfoList = newCarsList;
    }

    //Call back

    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {
        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // Only command 5001 is handled; its JSON body may lack driverList or hold a non-array,
            // and both lead to an empty car list.
            int cmd = AbsResponse.parseOriginalDataToStruct(data).getCmd();
            switch (cmd) {
                case 5001:
                    JsonElement body = AbsResponse.parseStructToBodyGson(data);
                    JsonObject jsObj = body.getAsJsonObject();
                    JsonElement driverElement = jsObj.get("driverList");
                    JsonArray driverList = (driverElement != null && driverElement.isJsonArray()) ? driverElement.getAsJsonArray() : null;
                    long intervalMilliScond;
                    // The pulse frequency from the connection options is passed on as the
                    // animation interval for the car moves.
                    intervalMilliScond=mConnectionManager.getOption().getPulseFrequency();
                    List<CarInfo> newCarsList = new ArrayList<>();
                    if (driverList != null && !driverList.isJsonNull() && driverList.size() > 0) {
                        try {
                            // A parse failure is printed and the list stays empty, so every shown
                            // car is then reported as gone.
                            newCarsList = new Gson().fromJson(driverList, new TypeToken<List<CarInfo>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //附近车辆移动视图绘制
                    nearbyCarsChanged(newCarsList,intervalMilliScond);
                    break;
            }
        }
    };

    /**
     * Reads the minimum lead time for booked orders of the current city into mOrderDateMinuteGain.
     */
    private void fetchOrderTimeGain() {
        String url = RequestUrl.getDailyCharter();
        PostRequest request = PaxOk.post(url);
        request.params("cityId", mCityId);
        request.execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {

            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                if (httpJSONData != null) {
                    JSONObject json = httpJSONData.getResult();
                    // A missing sjsdTime falls back to 30, and 5 more minutes are added: a server
                    // value of 20 gives a gain of 25.
                    int sjsdTime = json.optInt("sjsdTime", 0x1e);
                    mOrderDateMinuteGain = sjsdTime + 0x5;
                }
            }
        });
    }

    /**
     * Uses the cached fix if there is one: the pin goes to the selected city's centre when
     * CityManager has a city, otherwise to the device position. With no fix it falls back to
     * OnLocationDone(null), which uses the city centre. Either way the pin is then reverse
     * geocoded to fill the pickup.
     */
    private void initLocation() {
        OkLocationInfo okLocationInfo = OkLocation.getCurrentLocation();
        if (null != okLocationInfo) {
            mMyLocation = okLocationInfo;
            mMyLocationLL = new LngLat(okLocationInfo.getLongitude(), okLocationInfo.getLatitude());
            mView.showMyLocation(mMyLocationLL);
            String city = "";
            CityInfo info = CityManager.getInstance().getCityInfo();
            if (null != info) {
                mView.showLocationInScreenCenter(info.getLngLat());
                L.d("showLocationInScreenCenter", "move to screen center -2");
                fetchRecommendAddrPoint(info.getLngLat(), info.getCityName());
                mPinLocationLL = info.getLngLat();
            } else {
                city = okLocationInfo.getCityName();
                mPinLocationLL = mMyLocationLL;
                mView.showLocationInScreenCenter(mMyLocationLL);
                L.d("showLocationInScreenCenter", "move to screen center -3");
                fetchRecommendAddrPoint(mMyLocationLL, city);
            }
        } else {
            // This path already calls requestGeoInfoSearch itself when a city exists, so the pin
            // may be geocoded twice.
            OnLocationDone(null);
        }
        requestGeoInfoSearch(mPinLocationLL);
    }

    private void initCity() {
        String cityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();
        // Fills only empty fields, so once a city id or name is set this does not overwrite it;
        // the detail presenter is still told the current id.
        if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(mCityId)) {
            mCityId = cityId;
        }
        if (!TextUtils.isEmpty(cityName) && TextUtils.isEmpty(mCityName)) {
            mCityName = cityName;
        }
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
    }

    @Override
    public void notifyPayTypeChanged() {
        Date mOrderTime;
        // Immediate orders, type 1, are priced without a time; other types use the chosen order
        // date, which may still be null.
        if (mServiceType == 0x1) {
            mOrderTime = null;
        } else {
            mOrderTime = mOrderDate;
        }
        mOrderDetailPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, mOrderTime);

    }

    @Override
    public void notifyBeginAddressChanged(PoiInfoBean infoBean) {
        // Updates the pickup first so mPinLocationLL already holds the new location when near
        // cars, recommended spots and the camera use it.
        mView.sendMapPopMsg(infoBean.city, infoBean.location);
        privateChangeBeginAddressWithNoShowLocation(infoBean);
        registerNearCars(mPinLocationLL);
        fetchRecommendAddrPoint(mPinLocationLL, infoBean.city);
        mView.showLocationInScreenCenter(mPinLocationLL);
        L.d("showLocationInScreenCenter", "move to screen center -4");
    }

    /**
     * Applies a new pickup without moving the camera. A pickup in the same city only re-estimates
     * the price; the first pickup or a change of city goes through changeBeginCity, which also
     * reloads car types. The pin then follows the pickup and the view's reset-location state and
     * pickup text are refreshed.
     */
    private void privateChangeBeginAddressWithNoShowLocation(PoiInfoBean infoBean) {
        if (null != mBeginPoiInfo) {
            if (!TextUtils.equals(mBeginPoiInfo.city, infoBean.city)) {
                mBeginPoiInfo = infoBean;
                mBeginPosition = infoBean.location;
                changeBeginCity(infoBean.city);
            } else {
                mBeginPoiInfo = infoBean;
                mBeginPosition = infoBean.location;
                Date mOrderTime;
                if (mServiceType == 0x1) {
                    mOrderTime = null;
                } else {
                    mOrderTime = mOrderDate;
                }
                mOrderDetailPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, mOrderTime);
            }
        } else {
            mBeginPoiInfo = infoBean;
            mBeginPosition = infoBean.location;
            changeBeginCity(infoBean.city);
        }
        // Dereferences mBeginPoiInfo, which every branch above has just set to infoBean, so
        // infoBean must not be null.
        mPinLocationLL = mBeginPoiInfo.location;
        mView.locationChanged(isLocationChange());
        mView.showBeginLocationText(mBeginPoiInfo.name);
    }

    @Override
    public void notifyEndAddressChanged(PoiInfoBean infoBean) {
        // A null bean clears only mEndPoiInfo; mEndPosition and mEndCityId keep their earlier
        // values.
        mEndPoiInfo = infoBean;
        if (null != infoBean) {
            mEndCityId = ConvertUtils.convert2Int(CityHelper.getCityId(mEndPoiInfo.city));
            mEndPosition = infoBean.location;
            Date mOrderTime;
            if (mServiceType == 0x1) {
                mOrderTime = null;
            } else {
                mOrderTime = mOrderDate;
            }

            // Opens the confirm page for immediate orders, or for type 2 only after an order time
            // is chosen; other types just refresh car types and price.
            if (mServiceType == 0x1 || (mServiceType == 0x2 && mOrderTime != null)) {
                mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
            }
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, mOrderTime, mEndCityId, mBeginPoiInfo, mEndPoiInfo);
        }
    }

    @Override
    public void notifyServiceModeChanged(int orderType, OrderDetailSettingPresenter orderDetailPresenter) {
        if(orderDetailPresenter!=null){
            this.mOrderDetailPresenter = orderDetailPresenter;
            mOrderDetailPresenter.notifyServiceModeChanged(orderType);
            mOrderDetailPresenter.loadDataForShow();
            if(this.mServiceType!=orderType) {
                mServiceType = orderType;
                fetchBoardService(mCityId);
                if (mServiceType == 1) {
                    fetchGuessWhere(mCityId);
                }
                int string;
                if (mServiceType == 0x1) {
                    string = R.string.home_submit_order_text_now;
                } else {
                    string = R.string.home_submit_order_text;
                }
                mView.setBtnText(ResHelper.getString(string));

                //城市无服务
                if (CityManager.getInstance().getCityInfo() == null) {
                    checkServiceByServiceType(mServiceType);
                }
                if (mServiceType == 0x1) {
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, null);
                    if (null != mBeginPoiInfo && null != mEndPoiInfo) {
                        mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
                    }
                } else {
                    mView.showGuessWhere(null);
                    //showCarTypeList
                    if (mOrderDate != null && mOrderDate.compareTo(getOrderBeginTime()) != -1) {
                        mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, mOrderDate);
                    }
                }
            }
        }
    }

    @Override
    public void notifyOrderTimeChanged(Date minDate, Date result) {
        // Both dates must be non-null to set a time; otherwise the stored date and its label are
        // cleared.
        Date mOrderTime = null;
        if (minDate != null && result != null) {
            Calendar calendar = Calendar.getInstance();
            //标准0秒时间
            calendar.setTime(result);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The stored date has seconds and milliseconds zeroed, e.g. 14:30:27.512 becomes
            // 14:30:00.000, while the label is built from the untruncated result.
            mOrderDate = calendar.getTime();
            String resultStr = TimeUtils.parseDateToString(result);
            mView.showOrderDateString(resultStr);
            if (mServiceType == 0x1) {
                mOrderTime = null;
            } else {
                mOrderTime = mOrderDate;
            }
            mOrderDetailPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, mOrderTime);
            // Choosing a time opens the confirm page only once a destination exists.
            if(mEndPoiInfo!=null) {
                mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
            }
        } else {
            mOrderDate = null;
            mView.showOrderDateString("");
        }
    }

    //定位
    @Override
    public void requestLocation() {
        // This presenter receives done, cancel and failure callbacks; OnLocationDone then moves
        // the pin and geocodes it.
        OkLocation.with(this).onDone(this).onCancel(this).onField(this).request();
    }

    @Override
    public boolean isLocationChange() {
        // Reports a change whenever either point is unknown, so a missing fix or pin counts as
        // moved away from the device position.
        return mMyLocationLL == null || mPinLocationLL == null || !mMyLocationLL.equals(mPinLocationLL);

    }

    //For carpool
    @Override
    public void fetchCarpoolPersonNum(int boardNum) {
        mCarpoolPersonNum = boardNum;
    }

    @Override
    public RoutePlanOption fetchWalkRouteOptions() {
        RoutePlanOption options = null;
        if (null != mMyLocationLL && null != mBeginPosition) {
            LngLat start = new LngLat(mMyLocationLL.mLongitude, mMyLocationLL.mLatitude);

            if (mWalkRouteBeginPosition == null) {
                mWalkRouteBeginPosition = new LngLat(mBeginPosition.mLongitude, mBeginPosition.mLatitude);
            }
            // 4: walking route
            options = new RoutePlanOption(start, mWalkRouteBeginPosition, 4);
        }
        return options;
    }

    @Override
    public RoutePlanOption changeWalkStartStationOptions(LngLat lnglat) {
        RoutePlanOption options = null;
        if (null != lnglat && null != mMyLocationLL) {
            LngLat start = new LngLat(mMyLocationLL.mLongitude, mMyLocationLL.mLatitude);
            mWalkRouteBeginPosition = new LngLat(lnglat.mLongitude, lnglat.mLatitude);
            options = new RoutePlanOption(start, mWalkRouteBeginPosition, 4);
        }
        return options;
    }

    @Override
    public boolean judgeStartOrEndLocation(LngLat point) {
        LngLat sLatLng, eLatLng;
        sLatLng = mBeginPosition;
        eLatLng = mEndPosition;
        boolean sOreLocation = false;
        if (point != null && sLatLng != null && eLatLng != null) {
            if ((sLatLng.mLatitude == point.mLatitude && sLatLng.mLongitude == point.mLongitude)
                    || (eLatLng.mLatitude == point.mLatitude && eLatLng.mLongitude == point.mLongitude)) {
                sOreLocation = true;
            }
        }
        return sOreLocation;
    }

    @Override
    public void walkRouteStartLocationChange() {
        // Prices from the walk start instead of the pickup and passes no order time.
        mOrderDetailPresenter.fetchEstimatePrice(mWalkRouteBeginPosition, mEndPosition,null);
    }

    @Override
    public void  notifyPagerStatueChange(boolean isConfirm) {
        List<CarInfo> temList = mCurrentCarInfoList;
        isConfirmView = isConfirm;
        if (isConfirm) {
            unRegisterNearCars();
            mView.showSomeCarsAreGone(temList);
        } else {
            registerNearCars(mPinLocationLL);
            long intervalMilliSecond=5000l;
            if(mConnectionManager!=null&&mConnectionManager.getOption()!=null){
                intervalMilliSecond = mConnectionManager.getOption().getPulseFrequency();
            }
            mView.showSomeNewCars(temList, intervalMilliSecond);
        }
    }

    @Override
    public void changeBeginCity(String city) {
        mCityName = city;
        String newCityId = CityHelper.getCityId(city);
        if (!TextUtils.isEmpty(newCityId)) {
            mOrderDetailPresenter.resetEstimatePrice();
            mCityId = newCityId;
            mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
            Date mOrderTime;
            if (mServiceType == 0x1) {
                mOrderTime = null;
            } else {
                mOrderTime = mOrderDate;
            }
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, mOrderTime);
        }
    }

    @Override
    public void beginPositionToLocationPickerActivity(int requestCode) {
        // Both pickers need a known service type and city name; the destination picker starts in
        // the destination's city if one is set, else the pickup city.
        if (mServiceType != -0x1 && !TextUtils.isEmpty(mCityName)) {
            LocationPickerActivity.start(getContext(), mServiceType, true, mCityName, mBeginPosition, requestCode);
        }
    }

    @Override
    public void endPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType != -0x1 && !TextUtils.isEmpty(mCityName)) {
                LocationPickerActivity.start(getContext(), mServiceType, false, getEndCityName(), null, requestCode);
        }
    }

    /**
     * Falls back to the pickup city when there is no destination or it has no city.
     */
    private String getEndCityName() {
        if (mEndPoiInfo != null && null != mEndPoiInfo.city) {
            return mEndPoiInfo.city;
        } else {
            return mCityName;
        }
    }

    @Override
    public void fetchRecommendAddrPoint(LngLat latLng, String city) {
        if (latLng != null) {
            String url = RequestUrl.getRecommendAddrPoint();
            HttpParams params = new HttpParams();
            params.put("city", city);
            params.put("userId", Login.getCustomerId());
            params.put("mobile", Login.getPhone());
            params.put("platform", 0);
            params.put("lat", latLng.mLatitude);
            params.put("lng", latLng.mLongitude);
            PostRequest postRequest = PaxOk.post(url);
            postRequest.readTimeOut(1500L);
            postRequest.connTimeOut(1500L);
            postRequest.writeTimeOut(1500L);
            ((PostRequest) postRequest.params(params)).execute(new JsonCallback<RecommendAddrResponse>(getContext()) {
                @Override
                public void onSuccess(RecommendAddrResponse recommendAddrResponse, Call call, Response response) {
                    if (recommendAddrResponse != null) {
                        if (recommendAddrResponse.returnCode == 0) {
                            if (recommendAddrResponse.spotList != null && !recommendAddrResponse.spotList.isEmpty()) {
                                List<RecommendAddrResponse.SpotsInfo> spotsInfoList = recommendAddrResponse.spotList;
                                List<SportBean> dataList = new ArrayList<>();
                                for (RecommendAddrResponse.SpotsInfo spotsInfo : spotsInfoList) {
                                    if (spotsInfo.location != null && !spotsInfo.location.isEmpty()) {
                                        SportBean sportBean = new SportBean();
                                        sportBean.setName(spotsInfo.name);
                                        sportBean.setDistance(spotsInfo.distance);
                                        // Each location string is split on commas with the first
                                        // part as longitude and the second as latitude, e.g.
                                        // "113.9,22.5"; entries with an empty location or fewer
                                        // than two parts are dropped.
                                        String[] locationArr = spotsInfo.location.split(",");
                                        if (locationArr.length > 1) {
                                            LngLat latlng = new LngLat(ConvertUtils.convert2Double(locationArr[0]), ConvertUtils.convert2Double(locationArr[1]));
                                            sportBean.setLocation(latlng);
                                            dataList.add(sportBean);
                                        }
                                    }
                                }
                                // Sorted by ascending distance so the nearest spot comes first.
                                Collections.sort(dataList, new ComparatorSportBeanDistance());
                                mView.showRecommendPort(dataList);
                                return;
                            }
                        }
                    }
                }

                class ComparatorSportBeanDistance implements Comparator<SportBean> {
                    @Override
                    public int compare(SportBean recommendMarker1, SportBean recommendMarker2) {
                        int returnCompare = Double.compare(recommendMarker1.getDistance(), recommendMarker2.getDistance());
                        return returnCompare;
                    }
                }
            });
        }
    }

    @Override
    public Date getOrderBeginTime() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, this.mOrderDateMinuteGain);
        date = calendar.getTime();
        return date;
    }

    @Override
    public OrderSubmitContract.Presenter getOrderSubmitPresenter() {
        return mOrderSubmitPresenter;
    }

    @Override
    public void moveToRecommendSport(RecommendSportMarker marker) {
        LngLat lngLat = marker.getSportBean().getLocation();
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = lngLat;
        bean.enterLocation = lngLat;
        bean.address = marker.getSportBean().getName();
        bean.city = mCityName;
        bean.name = marker.getSportBean().getName();
        privateChangeBeginAddressWithNoShowLocation(bean);
        registerNearCars(mPinLocationLL);
        mView.sendMapPopMsg(bean.city, bean.location);
        mView.showLocationInScreenCenterWithoutZoom(bean);
    }

    @Override
    public void commitOrder(boolean isCarpool) {
        OrderNormalBean.Builder builder = (OrderNormalBean.Builder) new OrderNormalBean.Builder()
                .setIsNewEnergy(mView.isEnergy())
                .setThirdParty(mView.isThirdParty())
                .setServiceType(mServiceType)
                .setBeginLocation(mBeginPoiInfo)
                .setEndLocation(mEndPoiInfo)
                .setCityId(mCityId)
                .setMyLocation(mMyLocation)
                .setOrderDate(getOrderDate())
                .setIsAddrSport(mIsRecommendSportAddr)
                .setCouponId(mView.getCouponId() + "");
        mOrderDetailPresenter.fillOrderBean(builder);
        mOrderSubmitPresenter.submitOrder(builder.build());
    }

    private Date getOrderDate() {
        Date date;
        // Immediate orders are stamped with the current time; other types use the chosen date,
        // which is null if none was picked.
        if (mServiceType == 1) {
            date = new Date();
        } else {
            date = mOrderDate;
        }
        return date;
    }

    @Override
    public void requestGeoInfoSearch(LngLat lngLat) {
        // Moves the pin before the search so later steps use the searched point; the result
        // arrives in onGeoCompleted or onGeoError.
        mPinLocationLL = lngLat;
        mGEOPresenter.requestGeoSearch(lngLat);
    }

    @Override
    public void onGeoError(int errorCode) {
        mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
        mView.showBeginLocationText("");
        mBeginPoiInfo = null;
        mBeginPosition = null;
    }

    @Override
    public void onGeoCompleted(PoiInfoBean infoBean) {
        if (infoBean != null) {
            mView.sendMapPopMsg(infoBean.city, infoBean.location);
            // A city without service clears the CityManager city name and the pickup, shows the
            // unsupported notice and resets the price; the notice is told whether the city equals
            // the HONGKONG constant. A supported city becomes the pickup and nearby cars are
            // requested for it.
            if (!CityHelper.checkCitySvr(infoBean.city)) {
                CityManager.getInstance().setCityName("");
                mView.showCityIsNotInService(TextUtils.equals(HONGKONG, infoBean.city));
                mView.showBeginLocationText("");
                checkServiceByServiceType(mServiceType);
                if (null != mOrderDetailPresenter) {
                    mOrderDetailPresenter.resetEstimatePriceAndClearShow();
                }
                mBeginPoiInfo = null;
                mBeginPosition = null;
            } else {
                mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
                mView.onGeoCompleted(infoBean);
                CityManager.getInstance().setCityName(infoBean.city);
                privateChangeBeginAddressWithNoShowLocation(infoBean);
                registerNearCars(mPinLocationLL);
            }
        }
    }

    /**
     * 根据服务类型检查
     */
    private void checkServiceByServiceType(int serviceType) {
        // Clears the board-service list and puts the no-service message for the given type into
        // the pickup hint.
        mView.showBoardServices(null, null);
        mView.showBeginLocationHintText(ResHelper.getString(R.string.home_city_has_not_service_v6_0_0, TripDataStatus.getServiceType(serviceType)));
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public String getCityId() {
        return mCityId;
    }

    @Override
    public void onResumeToFront() {
        if (null != mMyLocationLL) {
            mPinLocationLL = mMyLocationLL;
            mView.showLocationInScreenCenter(mPinLocationLL);
            L.d("showLocationInScreenCenter", "move to screen center -5");
            requestGeoInfoSearch(mPinLocationLL);
            fetchRecommendAddrPoint(mPinLocationLL, PaxApplication.PF.getCityName());
        }
    }

    @Override
    public void OnLocationDone(OkLocationInfo locationInfo) {
        if (locationInfo != null) {
            mMyLocation = locationInfo;
            mMyLocationLL = locationInfo.getLngLat();
            mView.showMyLocation(mMyLocationLL);
            mPinLocationLL = mMyLocationLL;
            mView.showLocationInScreenCenter(mPinLocationLL);
            L.d("showLocationInScreenCenter", "move to screen center -6");
            requestGeoInfoSearch(mPinLocationLL);
            fetchRecommendAddrPoint(mPinLocationLL, PaxApplication.PF.getCityName());
        } else {
            mMyLocation = null;
            mMyLocationLL = null;
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (null != cityInfo) {
                mPinLocationLL = cityInfo.getLngLat();
                mView.showLocationInScreenCenter(mPinLocationLL);
                L.d("showLocationInScreenCenter", "move to screen center -7");
                requestGeoInfoSearch(mPinLocationLL);
                fetchRecommendAddrPoint(mPinLocationLL, PaxApplication.PF.getCityName());
            }
        }
    }

    @Override
    public void OnLocationCancel() {
        // Cancellation is only logged; the pin and pickup stay as they were.
        L.e("定位取消,可能因为定位超时");
    }

    @Override
    public void OnLocationField(int i) {
        // Failure reuses the no-fix path of OnLocationDone and then clears the pickup text, so the
        // user is prompted to choose a pickup.
        showToast(ResHelper.getString(R.string.home_location_field));
        OnLocationDone(null);
        mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
        mView.showBeginLocationText("");
    }

    @Override
    public void drawStartAndEndMark(@NonNull IOkCtrl mapCtrl, int mapPaddingBottom) {
        LngLat sLatLng, eLatLng;
        sLatLng = mBeginPosition;
        eLatLng = mEndPosition;
        if (null == mapCtrl || null == sLatLng || null == eLatLng) {
            return;
        }
        mSMark = mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(sLatLng).icon(R.drawable.ic_start).zIndex(500));
        mEMark = mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(eLatLng).icon(R.drawable.ic_end).zIndex(500));
        addTextMark(sLatLng, eLatLng);
        moveToCenter(mapCtrl, mapPaddingBottom);
    }

    @Override
    public void moveToCenter(@NonNull IOkCtrl mapCtrl, int mapPaddingBottom) {
        // removeWalkRouteDot removes the current start marker, so a fresh one is added below; the
        // end marker is left in place.
        removeWalkRouteDot();
        LngLat sLatLng, eLatLng;
        sLatLng = mBeginPosition;
        eLatLng = mEndPosition;
        if (null == mapCtrl || null == sLatLng || null == eLatLng) {
            return;
        }
        mSMark = mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(sLatLng).icon(R.drawable.ic_start).zIndex(500));
        List<LngLat> mLngLatList;
        int height = dp2px(0x140);
        L.d("moveToCenterData", "dp2px=\t" + height + ",\tbottom=\t" + mapPaddingBottom);
        // Bottom padding is raised to at least 320 dp in pixels, e.g. with 960 px for 320 dp a
        // passed 500 px becomes 960 before animateMapToCenter adds its 40 px.
        if (mapPaddingBottom <= height) {
            mapPaddingBottom = height;
        }
        mLngLatList = new ArrayList<>();
        mLngLatList.add(sLatLng);
        mLngLatList.add(eLatLng);
        animateMapToCenter(mapCtrl, mLngLatList, mapPaddingBottom);
    }

    @Override
    public void moveWalkPathToCenter(@NonNull IOkCtrl mapCtrl, List<OkWalkStep> steps, int mapPaddingBottom) {
        // Reads the device position and pickup without null checks, so callers must have both; the
        // bounds cover the device position, every step's points and the pickup.
        if (steps != null && steps.size() > 0x0) {
            LngLat start = new LngLat(mMyLocationLL.mLongitude, mMyLocationLL.mLatitude);
            LngLat end = new LngLat(mBeginPosition.mLongitude, mBeginPosition.mLatitude);
            List<LngLat> mLngLatList = new ArrayList<>();
            mLngLatList.add(start);
            for (OkWalkStep step : steps) {
                mLngLatList.addAll(step.getPolyline());
            }
            mLngLatList.add(end);
            animateMapToCenter(mapCtrl, mLngLatList, mapPaddingBottom);
        }
    }

    @Override
    public void walkRouteProcess(@NonNull IOkCtrl mapCtrl, @NonNull OkWalkRouteResult result, int mapPaddingBottom) {
        removeWalkRouteDot();
        // Uses only the first path of the result, which must contain one, and relies on
        // mWalkRouteBeginPosition and mMyLocationLL already being set.
        OkWalkPath path = result.getWalkPaths().get(0x0);
        List<OkWalkStep> steps = path.getOkWalkSteps();
        List<LngLat> mWalkPolylines = new ArrayList<>();
        String title=ResHelper.getString(R.string.walk_route_distance_txt);
        // Puts the start marker on the walk start rather than the pickup, with the
        // walking-distance text in its info window.
        mSMark = mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(mWalkRouteBeginPosition).title(title).icon(R.drawable.ic_start).zIndex(500));
        mSMark.showInfoWindow();
        // The dotted line runs from the device position through each step's points to the walk
        // start, so its ends meet the two points even if the steps stop short of them.
        mWalkPolylines.add(mMyLocationLL);
        for (int i = 0; i < steps.size(); i++) {
            OkWalkStep step = steps.get(i);
            mWalkPolylines.addAll(step.getPolyline());
        }
        mWalkPolylines.add(mWalkRouteBeginPosition);
        IOkPolylineOptions walkPolylineOptions = mapCtrl.getPolylineOptions().color(ResHelper.getColor(R.color.map_walk_route_blue)).width(40f).setDottedLine(true).setDottedLineType(1);
        walkPolylineOptions.setPoints(mWalkPolylines);
        onWalkIOkPolyline = mapCtrl.addPolyline(walkPolylineOptions);
        moveWalkPathToCenter(mapCtrl, steps, mapPaddingBottom);
    }

    private void animateMapToCenter(@NonNull IOkCtrl mapCtrl, List<LngLat> mLngLatList, int mapPaddingBottom) {
        if (mLngLatList != null && mLngLatList.size() > 0) {
            OkLngLatBounds.Builder builder = new OkLngLatBounds.Builder();
            builder.setLngLatList(mLngLatList);
            int top = dp2px(0x64);
            int left = dp2px(0x32);
            int right = dp2px(0x32);
            // Padding is 100 dp at the top and 50 dp at the sides; the bottom value is in pixels
            // and gets 40 more pixels, not 40 dp.
            builder.setPaddingTop(top).setPaddingBottom(mapPaddingBottom + 0x28).setPaddingLeft(left).setPaddingRight(right).build();
            mapCtrl.animateMapStatus(builder.build());
        }
    }

    @Override
    public void clearStartAndEndMark(@NonNull IOkCtrl mapCtrl) {
        if (null != mSMark) {
            mSMark.remove();
            mSMark.destroy();
            mSMark = null;
        }

        if (null != mEMark) {
            mEMark.remove();
            mEMark.destroy();
            mEMark = null;
        }
        mWalkRouteBeginPosition = null;
        removeWalkRouteDot();
        if (null != mapCtrl) {
            mapCtrl.animateMapStatus(mPinLocationLL, 16.0F, 500);
        }
    }

    private void removeWalkRouteDot() {
        if (null != onWalkIOkPolyline) {
            onWalkIOkPolyline.remove();
            onWalkIOkPolyline = null;
        }
        if (null != mSMark) {
            mSMark.hideInfoWindow();
            mSMark.remove();
            mSMark.destroy();
            mSMark = null;
        }
    }

    private void addTextMark(LngLat sLatLng, LngLat eLatLng) {
        // Labels are added only when both positions and both POI beans exist, using the POI names
        // as text.
        if (null != sLatLng && null != eLatLng) {
            if (null != mBeginPoiInfo && null != mEndPoiInfo) {
                SportBean sStartBean = new SportBean();
                sStartBean.setName(mBeginPoiInfo.name);
                sStartBean.setLocation(sLatLng);

                SportBean sEndBean = new SportBean();
                sEndBean.setName(mEndPoiInfo.name);
                sEndBean.setLocation(eLatLng);

                mView.addMarkerText(sStartBean, sEndBean);
            }
        }
    }

    @Override
    public void fetchBoardService(String cityId) {
        String url = RequestUrl.getBoardService();
        PostRequest request = PaxOk.post(url);
        request.params("cityId", cityId);
        request.params("serviceTypeId", mServiceType);
        request.execute(new JsonCallback<BaseResp<BoardServiceResp>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<BoardServiceResp> o, Call call, Response response) {

            }

            @Override
            public void onAfter(BaseResp<BoardServiceResp> resp, Exception e) {
                super.onAfter(resp, e);
                if (resp != null && resp.data != null) {
                    List<BoardServiceResp.ServiceBean> list = resp.data.list;
                    mView.showBoardServices(resp.data.title, list);
                } else {
                    mView.showBoardServices(null, null);
                }
            }
        });
    }

    @Override
    public void fetchGuessWhere(String cityId) {
        String url = RequestUrl.getGuessYouTo();
        PostRequest request = PaxOk.post(url);
        request.params("cityId", cityId);
        request.params("serviceTypeId", mServiceType);
        request.params("channel", 1);
        if (mBeginPoiInfo != null) {
            request.params("bookingStartAddr", mBeginPoiInfo.address);
            request.params("bookingStartShortAddr", mBeginPoiInfo.name);
            LngLat loc = mBeginPoiInfo.location;
            if (loc != null) {
                request.params("bookingStartPointLa", loc.mLatitude);
                request.params("bookingStartPointLo", loc.mLongitude);
            }
        }
        request.execute(new JsonCallback<BaseResp<GuessWhereResp>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<GuessWhereResp> resp, Call call, Response response) {
                if (resp == null) {
                    mView.showGuessWhere(null);
                } else {
                    mView.showGuessWhere(resp.data);
                }
            }
        });
    }

    /**
     * Converts with the application context, so it works even when this presenter's own context is
     * not available.
     */
    private int dp2px(int dp) {
        return ScreenHelper.dip2pixels(PaxApplication.APP.getApplicationContext(), dp);
    }
}
