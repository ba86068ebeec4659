/*
 * Drives the car-request home screen: it keeps the pickup point, drop-off point, city, service
 * type and order time, and turns each user or location change into calls on the view and on an
 * OrderDetailSettingPresenter that fetches car types and price estimates. Map pins are turned into
 * addresses by a GEOPresenter, whose results return through onGeoCompleted or onGeoError, and
 * nearby pickup suggestions and destination guesses come from HTTP posts. EventBus events for
 * location, login, discount and dispatched orders update or reset this state. onCreate must run
 * before the other methods, since it creates the geo presenter and registers the event and
 * broadcast listeners that onDestroy releases. Service type 1 is treated as an order for now (no
 * date is sent for estimates and the order date is the current time), while type 2 needs a chosen
 * date before it moves to the confirm view.
 */
package com.valmetor.gbpassenger.home.airport.requestcar;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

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
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.common.submit.solution.ISelectTimeErrorInterface;
import com.valmetor.gbpassenger.home.common.submit.solution.SelectTimeError;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.normal.data.RecommendAddrResponse;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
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

public class RequestCarPresenter extends AbsPresenter<RequestCarPresentContract.View> implements RequestCarPresentContract.Presenter, GEOContract.View {
    /**
     * Compared with the city name returned by a geocode that is not a served city; the result of
     * that comparison is passed to showCityIsNotInService.
     */
    private static final String HONGKONG = "香港";
    private OrderDetailSettingPresenter mOrderDetailPresenter;
    private GEOPresenter mGEOPresenter;
    private OkLocationInfo.LngLat mMyLocationLL;//我的位置
    private OkLocationInfo mMyLocation;
    /**
     * 地图拖拽完成后中间点的经纬度
     */
    private OkLocationInfo.LngLat mPinLocationLL;
    //步行路线起点
    private OkLocationInfo.LngLat mWalkRouteBeginPosition;
    /**
     * Compared with 1 and 2 throughout, and -1 blocks both location pickers; replaced by
     * notifyServiceModeChanged.
     */
    private int mServiceType;
    private PoiInfoBean mBeginPoiInfo;//起点位置
    private OkLocationInfo.LngLat mBeginPosition;//起点位置
    private PoiInfoBean mEndPoiInfo;//终点位置
    private OkLocationInfo.LngLat mEndPosition;//终点位置
    /**
     * Filled by initCity only while empty, and afterwards changed only by changeBeginCity when the
     * new city name resolves to an id.
     */
    private String mCityId;
    private String mCityName;
    /**
     * Stays null until a time is picked; notifyOrderTimeChanged stores it with seconds and
     * milliseconds set to zero, and clears it again when either date is null.
     */
    private Date mOrderDate = null;
    /**
     * Minutes added to the current time to get the earliest bookable time; replaced by the fetched
     * value plus 5, so a server value of 20 gives 25, and a missing value gives the default 30
     * plus 5, matching this starting 35.
     */
    private int mOrderDateMinuteGain = 35;
    /**
     * isHidden is true between onPause and onResume and stops the date picker from opening on a
     * time error.
     */
    private boolean isResume, isHidden;
    private OrderSubmitPresenter mOrderSubmitPresenter = new OrderSubmitPresenter(mView);
    /**
     * -1 until an end address is chosen; then the numeric id that CityHelper returns for the end
     * address city.
     */
    private int mEndCityId = -1;
    private boolean mIsRecommendSportAddr;
    private SelectTimeError mSelectTimeError;
    private boolean isConfirmView = false;

    /**
     * The order detail presenter passed here can be replaced later by notifyServiceModeChanged.
     */
    public RequestCarPresenter(@NonNull RequestCarPresentContract.View view, OrderDetailSettingPresenter orderDetailPresenter, int serviceType) {
        super(view);
        this.mOrderDetailPresenter = orderDetailPresenter;
        this.mServiceType = serviceType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before initLocation because initLocation ends with a geo search through this
        // presenter.
        mGEOPresenter = new GEOPresenter(this);
        mOrderDetailPresenter.notifyServiceModeChanged(mServiceType);
        initLocation();
        // Registering also delivers any sticky LoginEvent or DiscountAmountMsg already posted, so
        // onLogin can run here before the rest of onCreate.
        EventBus.getDefault().register(this);

        mSelectTimeError = new SelectTimeError(getContext());
        registerSelectTimeError();

        initCity();
        mOrderDetailPresenter.fetchPayTypeDescribe();
        mOrderDetailPresenter.fetchCarTypeInfo();

        fetchOrderTimeGain();
        fetchGuessWhere(mCityId);
    }

    @Override
    public void onResume() {
        super.onResume();
        isHidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isHidden = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops location updates for the application context as well as the EventBus and broadcast
        // listeners set up in onCreate.
        OkLocation.with(getContext().getApplicationContext()).abort();
        unRegisterSelectTimeError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        mMyLocation = event.getOkLocationInfo();
        if (mMyLocation != null) {
            mMyLocationLL = mMyLocation.getLngLat();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        // Repeats the data loading from onCreate so city, payment, car type, time offset and
        // destination guesses are fetched again after login.
        initCity();
        mOrderDetailPresenter.fetchPayTypeDescribe();
        mOrderDetailPresenter.fetchCarTypeInfo();

        fetchOrderTimeGain();
        fetchGuessWhere(mCityId);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg discountAmountMsg) {
        // The message comes from the app preferences, not from the event object.
        String msg = PaxApplication.PF.getDiscountMessage();
        mOrderDetailPresenter.notifyDiscountMsg(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess obj) {
        // Only the presenter whose service type matches the dispatched order resets its state;
        // others for a different type are left alone.
        if (mServiceType == obj.mServiceType) {
            initCity();
            mBeginPosition = null;
            mBeginPoiInfo = null;
            mEndPoiInfo = null;
            mEndPosition = null;
            mView.showBeginLocationText("");
            // Starts a fresh geo search of the current position, so onGeoCompleted can set a new
            // pickup point after the reset above.
            initLocation();
            mView.onEndAddSelect(null);

            mOrderDetailPresenter.resetPassengerChanged();
            mOrderDetailPresenter.notifySelectDriverHasChanged(null);

            mView.confirmViewState(false);
            mOrderDetailPresenter.resetEstimatePriceAndClearShow();
        }
    }

    private void registerSelectTimeError() {
        if (mSelectTimeError != null) {
            mSelectTimeError.registerLocalBroadCast(new ISelectTimeErrorInterface() {
                @Override
                public void timeError(OrderResult orderResult) {
                    // A time error received while the screen is paused is dropped rather than
                    // opening the date picker.
                    if (!isHidden) {
                        mView.showDatePickDialog();
                    }
                }
            });
        }
    }

    private void unRegisterSelectTimeError() {
        if (mSelectTimeError != null) {
            mSelectTimeError.unRegisterLocalBroadCast();
        }
    }

    /**
     * Reads the minimum lead time for the current city and stores it in mOrderDateMinuteGain;
     * getOrderBeginTime uses it.
     */
    private void fetchOrderTimeGain() {
        PostRequest postRequest = PaxOk.post(RequestUrl.getDailyCharter())
                .params("cityId", mCityId);
        postRequest.execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData response, Call call, Response okResponse) {

            }

            @Override
            public void onAfter(HttpJSONData response, Exception exception) {
                super.onAfter(response, exception);
                if (response != null) {
                    int time = response.getResult().optInt("sjsdTime", 30);
                    mOrderDateMinuteGain = time + 5;
                }
            }
        });
    }

    /**
     * Chooses where the pin starts: the city from CityManager when one is set, else the device
     * location; suggestions are fetched for the same point.
     */
    private void initLocation() {
        OkLocationInfo locationInfo = OkLocation.getCurrentLocation();
        if (locationInfo != null) {
            mMyLocation = locationInfo;
            mMyLocationLL = new OkLocationInfo.LngLat(locationInfo.getLongitude(), locationInfo.getLatitude());
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo != null) {
                L.d("showLocationInScreenCenter", "move to screen center -2");
                fetchRecommendAddrPoint(cityInfo.getLngLat(), cityInfo.getCityName());
                mPinLocationLL = cityInfo.getLngLat();
            } else {
                L.d("showLocationInScreenCenter", "move to screen center -3");
                fetchRecommendAddrPoint(mMyLocationLL, locationInfo.getCityName());
                mPinLocationLL = mMyLocationLL;
            }
        }
        // Runs even with no current location, in which case the geo search gets whatever
        // mPinLocationLL already held, possibly null.
        requestGeoInfoSearch(mPinLocationLL);
    }

    /**
     * Only fills city id and name that are still empty, so a city chosen earlier is not
     * overwritten by CityManager; the order detail presenter is told of the id every time.
     */
    private void initCity() {
        String cityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();
        if (!TextUtils.isEmpty(cityId)) {
            if (TextUtils.isEmpty(mCityId)) {
                mCityId = cityId;
            }
        }
        if (!TextUtils.isEmpty(cityName)) {
            if (TextUtils.isEmpty(mCityName)) {
                mCityName = cityName;
            }
        }
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
    }

    @Override
    public void notifyRecommendSportAttr(boolean isRecommendSport) {
    }

    @Override
    public void notifyPayTypeChanged() {
        // Estimates for service type 1 are requested without a date; other types send the chosen
        // order time.
        Date date = mServiceType == 1 ? null : mOrderDate;
        mOrderDetailPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, date);
    }

    @Override
    public void notifyBeginAddressChanged(PoiInfoBean newPoiInfo) {
        mView.sendMapPopMsg(newPoiInfo.city, newPoiInfo.location);
        privateChangeBeginAddressWithNoShowLocation(newPoiInfo);
        fetchRecommendAddrPoint(mPinLocationLL, newPoiInfo.city);
    }

    /**
     * 不弹框要求去填地址
     *
     * @param newPoiInfo
     */
    private void privateChangeBeginAddressWithNoShowLocation(PoiInfoBean newPoiInfo) {
        // A city change goes through changeBeginCity, which clears prices and refetches car types
        // with the estimate; the same city only refetches the estimate.
        if (mBeginPoiInfo != null) { //修改了起始地址
            if (!TextUtils.equals(mBeginPoiInfo.city, newPoiInfo.city)) {//城市发生变化
                mBeginPoiInfo = newPoiInfo;
                mBeginPosition = newPoiInfo.location;
                changeBeginCity(newPoiInfo.city);
            } else {
                mBeginPoiInfo = newPoiInfo;
                mBeginPosition = newPoiInfo.location;
                Date date = mServiceType == 1 ? null : mOrderDate;
                mOrderDetailPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, date);
            }
        } else {
            mBeginPoiInfo = newPoiInfo;
            mBeginPosition = newPoiInfo.location;
            changeBeginCity(newPoiInfo.city);
        }
        // Moves the pin to the new pickup point so isLocationChange compares the device location
        // with it.
        mPinLocationLL = mBeginPoiInfo.location;
        mView.locationChanged(isLocationChange());
        mView.showBeginLocationText(mBeginPoiInfo.name);
    }

    @Override
    public void notifyEndAddressChanged(PoiInfoBean newPoiInfo) {
        // With a null POI only mEndPoiInfo is cleared; mEndPosition and mEndCityId keep their
        // earlier values and nothing is fetched.
        mEndPoiInfo = newPoiInfo;
        if (mEndPoiInfo != null) {
            mEndCityId = ConvertUtils.convert2Int(CityHelper.getCityId(mEndPoiInfo.city));
            mEndPosition = newPoiInfo.location;
            Date start = mServiceType == 1 ? null : mOrderDate;
            // Moves on to the confirm view at once for type 1, and for type 2 only after an order
            // time has been picked.
            if (mServiceType == 1 || (mServiceType == 2 && start != null)) {
                mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
            }
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, start, mEndCityId, mBeginPoiInfo, mEndPoiInfo);
        }
    }

    @Override
    public void notifyServiceModeChanged(int serviceMode, OrderDetailSettingPresenter orderDetailPresenter) {
        // A null presenter leaves everything unchanged; otherwise the new presenter replaces the
        // old one and reloads its display before the mode is compared.
        if (orderDetailPresenter != null) {
            mOrderDetailPresenter = orderDetailPresenter;
            mOrderDetailPresenter.notifyServiceModeChanged(serviceMode);
            mOrderDetailPresenter.loadDataForShow();
            // The rest runs only when the mode really changes, so choosing the current mode again
            // refetches nothing.
            if (mServiceType != serviceMode) {
                mServiceType = serviceMode;
                if (mServiceType == 1) {
                    fetchGuessWhere(mCityId);
                }
                mView.setBtnText(ResHelper.getString((mServiceType == 1) ? R.string.home_submit_order_text_now : R.string.home_submit_order_text));
                // With no city from CityManager the hint text is set to the service-not-available
                // message for the new mode.
                if (CityManager.getInstance().getCityInfo() == null) {
                    checkServiceByServiceType(mServiceType);
                }

                if (mServiceType == 1) {
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, null);
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
                    }
                } else {
                    mView.showGuessWhere(null);
                    // Date.compareTo returns -1 only when the order time is before the earliest
                    // bookable time, so a saved time is reused only if it is still valid; for
                    // example with a 35-minute gain at 10:00, a saved 10:20 is skipped and 10:40
                    // is used.
                    if (mOrderDate != null && mOrderDate.compareTo(getOrderBeginTime()) != -1) {
                        mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, mOrderDate);
                    }
                }
            }
        }
    }

    @Override
    public void notifyOrderTimeChanged(Date beginDate, Date selectDate) {
        // beginDate is only checked for null; the stored time comes from selectDate.
        if (beginDate != null && selectDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectDate);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);//修改订单时间
            mOrderDate = calendar.getTime();
            // The text shown uses selectDate as given, while the stored time has seconds and
            // milliseconds set to zero.
            String dateStr = TimeUtils.parseDateToString(selectDate);
            mView.showOrderDateString(dateStr);
            Date start = mServiceType == 1 ? null : mOrderDate;
            mOrderDetailPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, start);
            if (mEndPoiInfo != null) {
                mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
            }
        } else {
            mOrderDate = null;
            mView.showOrderDateString("");
        }
    }

    @Override
    public boolean isLocationChange() {
        // True when either point is unknown or the pin differs from the device location; the view
        // uses this when the pickup point is set.
        return mMyLocationLL == null || mPinLocationLL == null || !mMyLocationLL.equals(mPinLocationLL);
    }

    @Override
    public void changeBeginCity(String targetBeginCityName) {
        // The name is stored even when it has no id, while city id, prices and car types change
        // only when CityHelper finds an id.
        this.mCityName = targetBeginCityName;
        String cityId = CityHelper.getCityId(mCityName);
        if (!TextUtils.isEmpty(cityId)) {
            //清空价格信息
            mOrderDetailPresenter.resetEstimatePrice();
            mCityId = cityId;
            mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
            Date date = mServiceType == 1 ? null : mOrderDate;
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, date);
        }
    }

    @Override
    public void beginPositionToLocationPickerActivity(int requestCode) {
        // Opens the picker only when a service type is set and a city name is known; otherwise the
        // call does nothing.
        if (mServiceType != -1) {
            if (!TextUtils.isEmpty(mCityName)) {
                LocationPickerActivity.start(getContext(), mServiceType, true, mCityName, mBeginPosition, requestCode);
            }
        }
    }

    @Override
    public void endPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType != -1) {
            if (!TextUtils.isEmpty(mCityName)) {
                // Passes false and no start position for the end picker, and opens it in the end
                // address city if one is chosen, else the current city.
                LocationPickerActivity.start(getContext(), mServiceType, false, getEndCityName(), null, requestCode);
            }
        }
    }

    private String getEndCityName() {
        if (mEndPoiInfo != null && mEndPoiInfo.city != null)
            return mEndPoiInfo.city;
        else
            return mCityName;
    }

    @Override
    public void fetchRecommendAddrPoint(OkLocationInfo.LngLat latLngInfo, String cityName) {
        // A null point sends no request and leaves the suggestions already shown in place.
        if (latLngInfo != null) {
            String url = RequestUrl.getRecommendAddrPoint();
            HttpParams params = new HttpParams();
            params.put("city", cityName);
            params.put("userId", Login.getCustomerId());
            params.put("mobile", Login.getPhone());
            params.put("platform", 0);
            params.put("lat", latLngInfo.mLatitude);
            params.put("lng", latLngInfo.mLongitude);
            PostRequest postRequest = PaxOk.post(url);
            // Short timeouts of 1500 on each phase keep this optional request from holding up the
            // screen.
            postRequest.readTimeOut(1500);
            postRequest.connTimeOut(1500);
            postRequest.writeTimeOut(1500);
            PostRequest request = postRequest.params(params);
            request.execute(new JsonCallback<RecommendAddrResponse>(getContext()) {
                @Override
                public void onSuccess(RecommendAddrResponse recommendAddrResponse, Call call, Response response) {
                    // Only a returnCode of 0 with a non-empty list updates the view; any other
                    // reply leaves the suggestions shown as they were.
                    if (recommendAddrResponse != null) {
                        if (recommendAddrResponse.returnCode == 0) {
                            if (recommendAddrResponse.spotList != null && !recommendAddrResponse.spotList.isEmpty()) {
                                List<RecommendAddrResponse.SpotsInfo> spotsInfoList = recommendAddrResponse.spotList;
                                List<SportBean> bubbleMarkers = new ArrayList<>();
                                for (RecommendAddrResponse.SpotsInfo spotsInfo : spotsInfoList) {
                                    if (spotsInfo.location != null && !spotsInfo.location.isEmpty()) {
                                        SportBean sportBean = new SportBean();
                                        sportBean.setName(spotsInfo.name);
                                        sportBean.setDistance(spotsInfo.distance);
                                        // Each location is a comma-separated pair; the first part
                                        // goes to the LngLat constructor's first argument, as
                                        // longitude, and entries with fewer than two parts are
                                        // dropped.
                                        String[] bubbleLatLng = spotsInfo.location.split(",");
                                        if (bubbleLatLng.length > 1) {
                                            OkLocationInfo.LngLat latLngLocation = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(bubbleLatLng[0]), ConvertUtils.convert2Double(bubbleLatLng[1]));
                                            sportBean.setLocation(latLngLocation);
                                            bubbleMarkers.add(sportBean);
                                        }
                                    }
                                }
                                //按距离排序后显示推荐点

                                Collections.sort(bubbleMarkers, new ComparatorSportBeanDistance());
                                mView.showRecommendPort(bubbleMarkers);
                            }
                        }
                    }
                }

                class ComparatorSportBeanDistance implements Comparator<SportBean> {
                    @Override
                    public int compare(SportBean object1, SportBean object2) {
                        return Double.compare(object1.getDistance(), object2.getDistance());
                    }
                }
            });
        }
    }

    @Override
    public Date getOrderBeginTime() {
        Date curTime = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curTime);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.MINUTE, mOrderDateMinuteGain);
        Date beginTime = cal.getTime();
        return beginTime;
    }

    @Override
    public OrderSubmitContract.Presenter getOrderSubmitPresenter() {
        return mOrderSubmitPresenter;
    }

    @Override
    public void commitOrder() {
        OrderNormalBean.Builder builder = new OrderNormalBean.Builder();
        builder.setIsNewEnergy(mView.isEnergy())
                .setThirdParty(mView.isThirdParty())
                .setServiceType(mServiceType)
                .setBeginLocation(mBeginPoiInfo)
                .setEndLocation(mEndPoiInfo)
                .setCityId(mCityId)
                .setMyLocation(mMyLocation)
                .setOrderDate(getOrderDate())
                .setIsAddrSport(mIsRecommendSportAddr)
                .setCouponId("" + mView.getCouponId());
        mOrderDetailPresenter.fillOrderBean(builder);
        mOrderSubmitPresenter.submitOrder(builder.build());
    }

    private Date getOrderDate() {
        // Type 1 orders are dated at the moment of submission; other types use the picked time,
        // which may still be null.
        return mServiceType == 1 ? new Date() : mOrderDate;
    }

    @Override
    public void requestGeoInfoSearch(OkLocationInfo.LngLat latLngInfo) {
        // Moves the pin before the search; the answer arrives later in onGeoCompleted or
        // onGeoError.
        mPinLocationLL = latLngInfo;
        mGEOPresenter.requestGeoSearch(latLngInfo);
    }

    @Override
    public void onGeoError(int code) {
        mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
        mView.showBeginLocationText("");
        mBeginPoiInfo = null;
        mBeginPosition = null;
    }

    @Override
    public void onGeoCompleted(PoiInfoBean data) {
        // A null result is ignored and leaves the current pickup point as it was.
        if (data != null) {//定位成功
            mView.sendMapPopMsg(data.city, data.location);
            //是否为服务城市
            if (!CityHelper.checkCitySvr(data.city)) {   //不是服务城市
                CityManager.getInstance().setCityName("");
                mView.showCityIsNotInService(TextUtils.equals(HONGKONG, data.city));
                mView.showBeginLocationText("");
                checkServiceByServiceType(mServiceType);
                if (mOrderDetailPresenter != null) {
                    mOrderDetailPresenter.resetEstimatePriceAndClearShow();
                }
                mBeginPoiInfo = null;
                mBeginPosition = null;

            } else {
                mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
                mView.onGeoCompleted(data);
                CityManager.getInstance().setCityName(data.city);
                // A served city becomes the pickup point through the same path as a user-chosen
                // address, including the city change check.
                privateChangeBeginAddressWithNoShowLocation(data);
            }
        }
    }

    private void checkServiceByServiceType(int serviceType) {
        // The hint text names the service type that TripDataStatus returns for the given type.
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
        //返回主页面
        if (mMyLocationLL != null) {
            mPinLocationLL = mMyLocationLL;
            L.d("showLocationInScreenCenter", "move to screen center -5");
            requestGeoInfoSearch(mMyLocationLL);
            fetchRecommendAddrPoint(mPinLocationLL, PaxApplication.PF.getCityName());
        }
    }

    /**
     * 设置上下左右居边距的值 ，用于动画移动地图
     *
     * @param mapCtrl
     * @param mLngLatList
     * @param bottom      底部边距（像素）
     */
    private void animateMapToCenter(@NonNull IOkCtrl mapCtrl, List<OkLocationInfo.LngLat> mLngLatList, int bottom) {
        if (mLngLatList != null && mLngLatList.size() > 0) {
            OkLngLatBounds.Builder builder = new OkLngLatBounds.Builder();
            builder.setLngLatList(mLngLatList);
            builder.setPaddingTop(dp2px(100)).setPaddingBottom(bottom + 40).setPaddingLeft(dp2px(50)).setPaddingRight(dp2px(50)).build();
            mapCtrl.animateMapStatus(builder.build());
        }
    }

    /**
     * 添加地图文字标记
     *
     * @param beginLatLang
     * @param endLatLang
     */
    private void addTextMark(OkLocationInfo.LngLat beginLatLang, OkLocationInfo.LngLat endLatLang) {
        // Both points and both address POIs must be set, otherwise no labels are added.
        if (beginLatLang != null && endLatLang != null) {
            if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                SportBean beginTextMark = new SportBean();
                beginTextMark.setName(mBeginPoiInfo.name);
                beginTextMark.setLocation(beginLatLang);
                SportBean endTextMark = new SportBean();
                endTextMark.setName(mEndPoiInfo.name);
                endTextMark.setLocation(endLatLang);
                mView.addMarkerText(beginTextMark, endTextMark);
            }
        }
    }

    @Override
    public void fetchGuessWhere(String cityId) {
        PostRequest postRequest = PaxOk.post(RequestUrl.getGuessYouTo())
                .params("cityId", cityId)
                .params("serviceTypeId", mServiceType)
                .params("channel", 1);
        if (mBeginPoiInfo != null) {
            postRequest.params("bookingStartAddr", mBeginPoiInfo.address);
            postRequest.params("bookingStartShortAddr", mBeginPoiInfo.name);
            OkLocationInfo.LngLat location = mBeginPoiInfo.location;
            if(location != null) {
                postRequest.params("bookingStartPointLa", location.mLatitude);
                postRequest.params("bookingStartPointLo", location.mLongitude);
            }
        }
        postRequest.execute(new JsonCallback<BaseResp<GuessWhereResp>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<GuessWhereResp> baseResp, Call call, Response response) {
                // A null reply clears the guesses shown instead of keeping older ones.
                if (baseResp == null) {
                    mView.showGuessWhere(null);
                    return;
                }

                mView.showGuessWhere(baseResp.data);
            }
        });
    }

    private int dp2px(int dpValue) {
        // Uses the application context, so the conversion does not depend on the view's context.
        return ScreenHelper.dip2pixels(PaxApplication.APP.getApplicationContext(), dpValue);
    }
}
