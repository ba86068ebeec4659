/*
 * Runs the order form for one user scene. It holds the pickup, drop-off and waypoint choices, the
 * order city, the service type and the order time, and passes each change on to the view, to the
 * map through HqMapReceiverEventBusBean broadcasts, and to an OrderDetailSettingPresenter that
 * fetches car types, estimated prices and company quotas. onCreate must run first: it registers
 * for EventBus events, seeds addresses and city from UserSceneDetailsResponseData through
 * initCity, and creates the OrderSubmitPresenter that commitOrder needs. Each address setter
 * updates the poi and position fields, triggers a price or car-type fetch, and then reconciles the
 * two ends through judgeAddressChangedEveryTime. commitOrder finally packs either the limited
 * address pair or the freely chosen addresses into an OrderNormalBean.
 */
package com.valmetor.gbpassenger.home.suborder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.chooseaddress.limitedstartaddres.LocationLimitedPickerAddressActivity;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.DiscountAmountMsg;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.home.common.HqChangeCityBusEvent;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.common.submit.solution.ISelectTimeErrorInterface;
import com.valmetor.gbpassenger.home.common.submit.solution.SelectTimeError;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointAddressListActivity;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.JSONTool;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.map.HqMapEventBusBean;
import com.valmetor.gbpassenger.widget.map.HqMapReceiverEventBusBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Three address sets coexist here. mBeginPoiInfo/mEndPoiInfo hold whatever the user last picked.
 * startAddressInfo/endAddressInfo are fixed areas built for template 1.
 * limitedStartAddress/limitedEndAddress come from the limited picker, and whenever both are
 * non-null they take precedence in commitOrder, notifyOrderTimeChanged,
 * updateCompanyQuotaLimitData and the map broadcasts.
 */
public class SubOrderPresenter extends AbsPresenter<SubOrderContract.SubOrderIView>
        implements SubOrderContract.SubOrderIPresenter {

    /**
     * City name that the picker launchers need; while it is empty, none of the three picker
     * methods opens anything.
     */
    private String mCityName;
    /**
     * Order city id, sent to the detail presenter and used as the order's cityId unless the
     * limited pair is set; updateCompanyCenterAddress changes it for either end.
     */
    private String mCityId;
    /**
     * Set only from the drop-off's city name through CityHelper, and sent as endCityId by the
     * free-form branch of commitOrder.
     */
    private String mEndCityId;
    /**
     * mIsRecommendSportAddr is only stored by notifyRecommendSportAttr and copied into the order;
     * isHidden mirrors onHiddenChanged and stops the date dialog from opening while the page is
     * hidden.
     */
    private boolean mIsRecommendSportAddr, isHidden;
    /**
     * Current pickup; it can be replaced by map events, picker results or setLimitedStartAddress,
     * and it is set to null when a same-city check rejects it.
     */
    private PoiInfoBean mBeginPoiInfo;
    private PoiInfoBean mEndPoiInfo;
    /**
     * Set only for template 3; initCity uses it as a city source and getStartAddressPoiInfo as the
     * fallback pickup.
     */
    private PoiInfoBean travelCityCenterAddress;
    /**
     * Built only for template 1 from fastUseCarNearestStartAddress; while it is non-null, the
     * pickup picker opens LocationLimitedPickerAddressActivity instead of LocationPickerActivity.
     */
    private PoiInfoBean startAddressInfo;
    private PoiInfoBean endAddressInfo;
    /**
     * Coordinates are kept apart from the poi beans because every price and car-type fetch takes
     * positions; the setters update both together.
     */
    private OkLocationInfo.LngLat mBeginPosition;
    private OkLocationInfo.LngLat mEndPosition;
    private OrderDetailSettingPresenter mOrderDetailPresenter;
    private OrderSubmitPresenter mOrderSubmitPresenter;
    /**
     * Chosen order time with seconds and milliseconds zeroed, or null until a time is picked;
     * service type 1 never sends it to price fetches.
     */
    private Date mOrderDate = null;
    /**
     * Minutes added to now to get the earliest order time. initCity replaces the default 35 with
     * the scene's reserveTime, and fetchOrderTimeGain replaces it with the server value plus 5.
     */
    private int mOrderDateMinuteGain = 35;
    /**
     * Latest non-null device location from LocationEvent; commitOrder sends it as setMyLocation.
     */
    private OkLocationInfo mMyLocationLL;
    /**
     * 添加的途径点
     */
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();
    /**
     * Copy of the scene's allowed cities, passed to every pickup picker launch.
     */
    private ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();
    /**
     * Used as a set of allowed city ids, since key and value are the same id. It stays null when
     * the scene lists no cities, and then no pickup is marked as outside the limit.
     */
    private HashMap<String, String> limitCityMap = null;
    /**
     * Written by setLimitedStartAddress, even with null; a pair with limitedEndAddress makes both
     * override the free-form addresses.
     */
    private PoiInfoBean limitedStartAddress;
    private PoiInfoBean limitedEndAddress;
    /**
     * Created in onCreate with the context; its broadcast listener is attached while the page is
     * visible and detached when it is hidden or destroyed.
     */
    private SelectTimeError mSelectTimeError;
    /**
     * Service type 1 orders for the current time and passes a null date to estimates; type 2 needs
     * mOrderDate; -1 blocks all picker launches.
     */
    private int mServiceType;
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Null until notifyEditProjectIdChanged; commitOrder refuses to submit without it when
     * projectNoDict is 2.
     */
    private String projectId;

    /**
     * Only stores its arguments; no work happens before onCreate, and onCreate reads
     * userSceneDetailsData fields directly, so it must be non-null by then.
     */
    public SubOrderPresenter(@NonNull SubOrderContract.SubOrderIView view,
                             OrderDetailSettingPresenter orderDetailPresenter, int serviceType,
                             UserSceneDetailsResponseData userSceneDetailsData) {
        super(view);
        mOrderDetailPresenter = orderDetailPresenter;
        mServiceType = serviceType;
        this.userSceneDetailsData = userSceneDetailsData;
    }

    /**
     * Attaching the time-error listener only while visible keeps a hidden page from reacting to
     * that broadcast.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (isHidden) {
            unRegisterSelectTimeError();
        } else {
            registerSelectTimeError();
        }
    }

    /**
     * Registers with EventBus before anything else, so sticky events that were already posted
     * (city change, map event, discount) are delivered during register(), before initCity and the
     * OrderSubmitPresenter are set up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        initCity();
        mOrderSubmitPresenter = new OrderSubmitPresenter(mView);
        // Passenger visibility comes straight from the scene: the first argument is true only when
        // isRiderPassenger equals 1.
        mOrderDetailPresenter.setPassengerVisible(userSceneDetailsData.isRiderPassenger == 1,
                userSceneDetailsData.hasRiderPassenger);
        // Template 4 maps to order type 1 and every other template to 2; commitOrder applies the
        // same mapping in setType.
        mOrderDetailPresenter.setCurrentOrderType(userSceneDetailsData.templateId == 4 ? 1 : 2);
        mOrderDetailPresenter.notifyPassengerChanged(userSceneDetailsData.selectContact);
        mOrderDetailPresenter.notifyServiceModeChanged(mServiceType);

        // The listener attached here survives until onDestroy or until the page is hidden.
        mSelectTimeError = new SelectTimeError(getContext());
        registerSelectTimeError();

        // Both fetches run once per onCreate; the car-type fetch is limited to the scene's
        // carGroup.
        mOrderDetailPresenter.fetchPayTypeDescribe();
        mOrderDetailPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);

    }

    /**
     * Unregisters from EventBus so no more events reach this presenter after the view is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unRegisterSelectTimeError();
    }

    /**
     * Seeds state from the scene: reserve time, waypoints, allowed cities, template-specific fixed
     * addresses, then the order city. onDispatchOrderSuccess runs it again to restore the form
     * after an order.
     */
    private void initCity() {
        mOrderDateMinuteGain = userSceneDetailsData.reserveTime;
        // A non-empty scene via list is applied through notifyWayPointAddressChanged, which also
        // refreshes the price estimate; an empty or null list just resets the waypoint UI.
        if (userSceneDetailsData.viaList != null && userSceneDetailsData.viaList.size() > 0) {
            notifyWayPointAddressChanged((ArrayList<ViaListBean>) userSceneDetailsData.viaList);
        } else {
            resetViaAddressList();
        }
        // The map is rebuilt only when the scene lists cities, so a scene without limits leaves
        // limitCityMap at its current value.
        if (userSceneDetailsData.limitCity != null && userSceneDetailsData.limitCity.size() > 0) {
            limitCity.clear();
            limitCity.addAll(userSceneDetailsData.limitCity);
            limitCityMap = new HashMap<>();
            for (TravelLimitCityBean mBean : limitCity) {
                limitCityMap.put(mBean.cityId, mBean.cityId);
            }
        }
        // Template 1 turns the nearest start and end addresses into PoiInfoBeans; LatLng stores
        // latitude first, so the values are swapped into LngLat(longitude, latitude).
        if (userSceneDetailsData.templateId == 1) {
            if (userSceneDetailsData.fastUseCarNearestStartAddress != null) {
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestStartAddress.getLngLat();
                startAddressInfo = new PoiInfoBean();
                startAddressInfo.address = userSceneDetailsData.fastUseCarNearestStartAddress.address;
                startAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestStartAddress.cityId;
                startAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                startAddressInfo.radius = userSceneDetailsData.fastUseCarNearestStartAddress.radius;
                startAddressInfo.sameCity = userSceneDetailsData.sameCity;
            }
            if (userSceneDetailsData.fastUseCarNearestEndAddress != null) {
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestEndAddress.getLngLat();
                endAddressInfo = new PoiInfoBean();
                endAddressInfo.address = userSceneDetailsData.fastUseCarNearestEndAddress.address;
                endAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestEndAddress.cityId;
                endAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                endAddressInfo.radius = userSceneDetailsData.fastUseCarNearestEndAddress.radius;
                endAddressInfo.sameCity = userSceneDetailsData.sameCity;
            }
        } else if (userSceneDetailsData.templateId == 3) {
            travelCityCenterAddress = userSceneDetailsData.travelCityCenterAddress;
        }

        // City priority is template-1 start, then template-1 end, then template-3 center, then the
        // app's current city. For example, a template-1 scene with only an end address in city "X"
        // gets mCityId "X" and its name from CityHelper.
        if (startAddressInfo != null) {
            mCityId = startAddressInfo.cityId;
            mCityName = CityHelper.getCityName(mCityId);
        } else if (endAddressInfo != null) {
            mCityId = endAddressInfo.cityId;
            mCityName = CityHelper.getCityName(mCityId);
        } else if (travelCityCenterAddress != null) {
            mCityId = travelCityCenterAddress.cityId;
            // The center address's own city name is preferred; CityHelper fills it from the id
            // only when the name is empty.
            if (!TextUtils.isEmpty(travelCityCenterAddress.city)) {
                mCityName = travelCityCenterAddress.city;
            } else {
                mCityName = CityHelper.getCityName(mCityId);
            }
        } else {
            //获取当前的cityId，城市
            String cityId = CityManager.getInstance().getCityId();
            String cityName = CityManager.getInstance().getCityName();
            // The isEmpty guards keep a city that is already set, so when initCity reruns after an
            // order the earlier mCityId and mCityName stay instead of being reset to the app city.
            if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(mCityId)) {
                mCityId = cityId;
            }
            if (!TextUtils.isEmpty(cityName) && TextUtils.isEmpty(mCityName)) {
                mCityName = cityName;
            }
        }
        // The project id view is shown when projectNoDict is positive and is filled with whatever
        // id was last entered, possibly null.
        mOrderDetailPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
    }

    public PoiInfoBean getStartAddressInfo() {
        return startAddressInfo;
    }

    public PoiInfoBean getEndAddressInfo() {
        return endAddressInfo;
    }


    /**
     * A new anonymous listener is attached on every call; the incoming OrderResult is ignored and
     * only the date picker is reopened.
     */
    private void registerSelectTimeError() {
        if (mSelectTimeError != null) {
            mSelectTimeError.registerLocalBroadCast(new ISelectTimeErrorInterface() {
                @Override
                public void timeError(OrderResult orderResult) {
                    // The broadcast may still arrive while the page is hidden, so the dialog is
                    // opened only when isHidden is false.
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
     * Asks the server for the lead time of mCityId. The result is read in onAfter, which gets it
     * on success or failure; a null response leaves the gain unchanged.
     */
    private void fetchOrderTimeGain() {
        PaxOk.post(RequestUrl.getDailyCharter())
                .params("cityId", mCityId).execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {

            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                if (httpJSONData != null) {
                    // A missing key falls back to 30, so the gain becomes 35; a server value of 20
                    // gives 25 minutes.
                    int sjsdTime = httpJSONData.getResult().optInt("sjsdTime", 30);
                    mOrderDateMinuteGain = sjsdTime + 5;
                }
            }
        });
    }

    /**
     * Keeps the last known location and ignores events without one, so a null location never
     * overwrites a good one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        if (event != null) {
            OkLocationInfo locationInfo = event.getOkLocationInfo();
            if (event.getOkLocationInfo() != null) {
                mMyLocationLL = locationInfo;
            }
        }

    }

    /**
     * Sticky, so the latest city change also reaches a newly registered presenter; it is handled
     * only when the event's service type is not 2, and its poi goes through
     * notifyBeginAddressChanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        if (hqChangeCityBusEvent != null && hqChangeCityBusEvent.currentServiceType != 2) {
            if (hqChangeCityBusEvent.poiInfoBean != null) {
                notifyBeginAddressChanged(hqChangeCityBusEvent.poiInfoBean);
            }
        }
    }

    /**
     * Handles map events only for service type 2, the opposite of hqChangeCityBusEvent. Unlike
     * notifyBeginAddressChanged, these cases only update fields and text and fetch no price.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        if (hqMapEventBusBean != null && hqMapEventBusBean.currentServiceType == 2) {
            switch (hqMapEventBusBean.eventType) {
                // Event type 1 moves the pickup to the map's poi; its city id is always looked up
                // again from the city name.
                case 1: {
                    PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                    if (mBean != null) {
                        mBeginPoiInfo = mBean;
                        mBeginPoiInfo.cityId = CityHelper.getCityId(mBean.city);
                        mBeginPosition = mBean.location;
                        // A pickup city that is missing from the allowed map gets the limited tag
                        // appended, and the whole text is drawn in R.color.vcccccc.
                        if (limitCityMap != null && !limitCityMap.containsKey(mBeginPoiInfo.cityId)) {
                            SpannableString addressNameRecommend = new SpannableString(
                                    mBeginPoiInfo.name + ResHelper.getString(R.string.home_order_commend_limited_des_tag));
                            // The size span starts at the end of the name. For a name "Gate A" (6
                            // characters), characters 6 to the end, the tag, are drawn at 11dp,
                            // while the name keeps the view's size.
                            addressNameRecommend.setSpan(new AbsoluteSizeSpan(11, true),
                                    mBeginPoiInfo.name.length(), addressNameRecommend.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.vcccccc)),
                                    0, addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mView.showBeginLocationText(addressNameRecommend);
                        } else {
                            // Auto-attracted points get the recommend tag at 12dp in
                            // R.color.v14b98a; the color covers only the tag, not the name.
                            if (hqMapEventBusBean.isAutoAttract) {
                                SpannableString addressNameRecommend = new SpannableString(
                                        mBeginPoiInfo.name + ResHelper.getString(R.string.home_order_commend_des_tag));
                                addressNameRecommend.setSpan(new AbsoluteSizeSpan(12, true),
                                        mBeginPoiInfo.name.length(), addressNameRecommend.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                addressNameRecommend.setSpan(new ForegroundColorSpan(
                                                ResHelper.getColor(R.color.v14b98a)), mBeginPoiInfo.name.length(),
                                        addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mView.showBeginLocationText(addressNameRecommend);
                            } else {
                                mView.showBeginLocationText(mBeginPoiInfo.name);
                            }
                        }
                    }
                    break;
                }

                // Event type 10 sets either end according to isStartAddress; the shown text falls
                // back to the address when the name is empty.
                case 10: {
                    PoiInfoBean mAddressBean = hqMapEventBusBean.poiInfoBean;
                    if (mAddressBean != null) {

                        if (hqMapEventBusBean.isStartAddress) {
                            mBeginPoiInfo = mAddressBean;
                            mBeginPoiInfo.cityId = CityHelper.getCityId(mAddressBean.city);
                            mBeginPosition = mAddressBean.location;
                            mView.showBeginLocationText(!TextUtils.isEmpty(mAddressBean.name)
                                    ? mAddressBean.name : mAddressBean.address);
                        } else {
                            mEndPoiInfo = mAddressBean;
                            // The chained assignment writes the looked-up id into both mEndCityId
                            // and the bean.
                            mEndCityId = mEndPoiInfo.cityId = CityHelper.getCityId(mAddressBean.city);
                            mEndPosition = mAddressBean.location;
                            mView.showEndLocationText(!TextUtils.isEmpty(mAddressBean.name)
                                    ? mAddressBean.name : mAddressBean.address);
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }
    }

    /**
     * Resets the form after an order of the same service type; orders for the other type are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        if (mServiceType == dispatchOrderSuccess.mServiceType) {
            // initCity restores the scene's fixed addresses first, and resetViaAddressList then
            // clears waypoints, including any that initCity just loaded from the scene.
            initCity();
            resetViaAddressList();
            // The pickup text is cleared only for the user type reported by Login.isUserType();
            // the drop-off is always cleared through onEndAddSelect(null, null).
            if (Login.isUserType()) {
                mView.showBeginLocationText("");
            }
            mView.onEndAddSelect(null, null);
            mOrderDetailPresenter.resetPassengerChanged();
            mOrderDetailPresenter.notifySelectDriverHasChanged(null);
            mView.confirmViewState(false);
            mOrderDetailPresenter.resetEstimatePriceAndClearShow();
        }
    }

    /**
     * Sticky subscriber whose payload is not read; the message shown always comes from
     * PaxApplication.PF.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg discountAmountMsg) {
        String discountMessage = PaxApplication.PF.getDiscountMessage();
        mOrderDetailPresenter.notifyDiscountMsg(discountMessage);
    }

    /**
     * mBeginPoiInfo follows the limited start even when it is null. Without a city id the method
     * stops there, leaving position, city and prices unchanged.
     */
    @Override
    public void setLimitedStartAddress(PoiInfoBean limitedStartAddress) {
        this.limitedStartAddress = limitedStartAddress;
        mBeginPoiInfo = limitedStartAddress;
        if (limitedStartAddress == null || TextUtils.isEmpty(limitedStartAddress.cityId)) {
            return;
        }
        mBeginPosition = limitedStartAddress.location;
        // The old estimate is cleared before the city switch so a price from the previous city is
        // not shown while the new fetch is pending.
        mOrderDetailPresenter.resetEstimatePrice();
        mCityId = limitedStartAddress.cityId;
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
        // Service type 1 always sends a null date; any other type sends mOrderDate, which may
        // still be null.
        Date date = mServiceType == 1 ? null : mOrderDate;
        mOrderDetailPresenter
                .fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date);
    }

    /**
     * Stores the end, but fetches only once a limited start exists; otherwise the end waits until
     * notifyOrderTimeChanged or commitOrder uses the pair.
     */
    @Override
    public void setLimitedEndAddress(PoiInfoBean limitedEndAddress) {
        this.limitedEndAddress = limitedEndAddress;
        mEndPoiInfo = limitedEndAddress;
        if (limitedStartAddress == null || limitedEndAddress == null) {
            return;
        }
        mEndPosition = limitedEndAddress.location;
        Date date = mServiceType == 1 ? null : mOrderDate;
        // This overload takes explicit positions and both beans, with the end city id converted to
        // int, and no waypoint list.
        mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(limitedStartAddress.location, limitedEndAddress.location,
                date, ConvertUtils.convert2Int(limitedEndAddress.cityId), limitedStartAddress, limitedEndAddress);
    }

    /**
     * Redraws the template-1 area circle only when a start area exists; the end area may be null.
     */
    @Override
    public void updateOwnerCircleMap() {
        if (startAddressInfo != null) {
            HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, endAddressInfo,
                    100, true);
        }
    }

    /**
     * For template 1 it overwrites the existing start or end area bean in place with the company
     * address, or else with newPoiInfo. Either end also moves mCityId and mCityName, and template
     * 3 changes nothing.
     */
    @Override
    public void updateCompanyCenterAddress(boolean isStartAddress, PoiInfoBean newPoiInfo,
                                           final HqCompanySelectedAddressBean companySelectedAddressBean) {
        if (isStartAddress) {
            if (userSceneDetailsData.templateId == 1) {
                if (startAddressInfo != null && companySelectedAddressBean != null) {
                    // The company bean's LatLng is converted to LngLat, swapping its order to
                    // longitude first.
                    OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(companySelectedAddressBean.getLngLat().longitude, companySelectedAddressBean.getLngLat().latitude);
                    // Fills a missing city id from the name, or a missing name from the id, so
                    // both are set when copied; the passed-in bean itself is changed.
                    if (TextUtils.isEmpty(companySelectedAddressBean.cityId) && !TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityId = CityHelper.getCityId(companySelectedAddressBean.cityName);
                    }
                    if (!TextUtils.isEmpty(companySelectedAddressBean.cityId) && TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityName = CityHelper.getCityName(companySelectedAddressBean.cityId);
                    }
                    // Assigns the same id to mCityId and the start area in one step, so the order
                    // city follows the edited pickup area.
                    mCityId = startAddressInfo.cityId = companySelectedAddressBean.cityId;
                    mCityName = startAddressInfo.city = companySelectedAddressBean.cityName;
                    startAddressInfo.radius = companySelectedAddressBean.radius;
                    startAddressInfo.name = companySelectedAddressBean.address;
                    startAddressInfo.address = companySelectedAddressBean.address;
                    startAddressInfo.location = lngLat;
                    // Only the start side redraws the circle here; an end-side change is drawn on
                    // the next updateOwnerCircleMap call.
                    HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, endAddressInfo,
                            100, true);
                } else if (startAddressInfo != null && newPoiInfo != null) {
                    // Same id and name completion as above, applied to newPoiInfo when no company
                    // bean was given.
                    if (TextUtils.isEmpty(newPoiInfo.cityId) && !TextUtils.isEmpty(newPoiInfo.city)) {
                        newPoiInfo.cityId = CityHelper.getCityId(newPoiInfo.city);
                    }
                    if (!TextUtils.isEmpty(newPoiInfo.cityId) && TextUtils.isEmpty(newPoiInfo.city)) {
                        newPoiInfo.city = CityHelper.getCityName(newPoiInfo.cityId);
                    }
                    mCityId = startAddressInfo.cityId = newPoiInfo.cityId;
                    mCityName = startAddressInfo.city = newPoiInfo.city;
                    startAddressInfo.radius = newPoiInfo.radius;
                    startAddressInfo.name = newPoiInfo.name;
                    startAddressInfo.address = newPoiInfo.address;
                    startAddressInfo.location = newPoiInfo.location;
                }

            } else if (userSceneDetailsData.templateId == 3) {
            }
        } else {
            if (userSceneDetailsData.templateId == 1) {
                if (endAddressInfo != null && companySelectedAddressBean != null) {
                    OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(companySelectedAddressBean.getLngLat().longitude, companySelectedAddressBean.getLngLat().latitude);
                    if (TextUtils.isEmpty(companySelectedAddressBean.cityId) && !TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityId = CityHelper.getCityId(companySelectedAddressBean.cityName);
                    }
                    if (!TextUtils.isEmpty(companySelectedAddressBean.cityId) && TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityName = CityHelper.getCityName(companySelectedAddressBean.cityId);
                    }
                    mCityId = endAddressInfo.cityId = companySelectedAddressBean.cityId;
                    mCityName = endAddressInfo.city = companySelectedAddressBean.cityName;
                    endAddressInfo.radius = companySelectedAddressBean.radius;
                    endAddressInfo.name = companySelectedAddressBean.address;
                    endAddressInfo.address = companySelectedAddressBean.address;
                    endAddressInfo.location = lngLat;
                } else if (endAddressInfo != null && newPoiInfo != null) {
                    if (TextUtils.isEmpty(newPoiInfo.cityId) && !TextUtils.isEmpty(newPoiInfo.city)) {
                        newPoiInfo.cityId = CityHelper.getCityId(newPoiInfo.city);
                    }
                    if (!TextUtils.isEmpty(newPoiInfo.cityId) && TextUtils.isEmpty(newPoiInfo.city)) {
                        newPoiInfo.city = CityHelper.getCityName(newPoiInfo.cityId);
                    }
                    mCityId = endAddressInfo.cityId = newPoiInfo.cityId;
                    mCityName = endAddressInfo.city = newPoiInfo.city;
                    endAddressInfo.radius = newPoiInfo.radius;
                    endAddressInfo.name = newPoiInfo.name;
                    endAddressInfo.address = newPoiInfo.address;
                    endAddressInfo.location = newPoiInfo.location;
                }
            } else if (userSceneDetailsData.templateId == 3) {
            }
        }
    }

    @Override
    public void notifyRecommendSportAttr(boolean isRecommend) {
        mIsRecommendSportAddr = isRecommend;
    }

    /**
     * Refetches the estimate for the current route because the pay type changed; service type 1
     * passes no date.
     */
    @Override
    public void notifyPayTypeChanged() {
        Date date = mServiceType == 1 ? null : mOrderDate;
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date);
    }

    /**
     * Precondition: mBeginPoiInfo must be non-null when isStartAddressChange is true and
     * mEndPoiInfo when it is false; both callers set that end just before. With sameCity 1 in
     * templates 1, 2 or 3, the end just changed wins. If begin city "A" is set and the end is in
     * "B", the begin is cleared, its hint and the waypoints reset, and the map gets the end poi.
     */
    private void judgeAddressChangedEveryTime(boolean isStartAddressChange) {//is change begin address
        // The local date only decides whether the confirm view may open; gotoConfirmView still
        // receives mOrderDate itself.
        Date date = null;
        if (userSceneDetailsData.templateId == 1) {
            if (userSceneDetailsData.sameCity == 1) {
                if (isStartAddressChange) {
                    if (mEndPoiInfo != null && !mBeginPoiInfo.cityId.equals(mEndPoiInfo.cityId)) {
                        mEndPoiInfo = null;
                        mView.showEndLocationText("");
                        mView.showEndLocationHintText(
                                ResHelper.getString(R.string.home_hint_select_down_address));
                        resetViaAddressList();
                    }
                } else {
                    if (mBeginPoiInfo != null && !mEndPoiInfo.cityId.equals(mBeginPoiInfo.cityId)) {
                        mBeginPoiInfo = null;
                        mView.showBeginLocationText("");
                        mView.showBeginLocationHintText(
                                ResHelper.getString(R.string.home_hint_select_up_address));
                        resetViaAddressList();
                        HqMapReceiverEventBusBean
                                .sendHqMapReceiverEventBus(0, mEndPoiInfo, null, 7);
                    }
                }
            }
        } else if (userSceneDetailsData.templateId == 3) {
            if (userSceneDetailsData.sameCity == 1) {
                if (isStartAddressChange) {
                    if (mEndPoiInfo != null && !mBeginPoiInfo.cityId.equals(mEndPoiInfo.cityId)) {
                        mEndPoiInfo = null;
                        mView.showEndLocationText("");
                        mView.showEndLocationHintText(
                                ResHelper.getString(R.string.home_hint_select_down_address));
                        resetViaAddressList();
                    }
                } else {
                    if (mBeginPoiInfo != null && !mEndPoiInfo.cityId.equals(mBeginPoiInfo.cityId)) {
                        mBeginPoiInfo = null;
                        mView.showBeginLocationText("");
                        mView.showBeginLocationHintText(
                                ResHelper.getString(R.string.home_hint_select_up_address));
                        resetViaAddressList();
                        HqMapReceiverEventBusBean
                                .sendHqMapReceiverEventBus(0, mEndPoiInfo, null, 7);
                    }
                }
            }
        } else if (userSceneDetailsData.templateId == 2) {
            if (userSceneDetailsData.sameCity == 1) {
                if (isStartAddressChange) {
                    if (mEndPoiInfo != null && !mBeginPoiInfo.cityId.equals(mEndPoiInfo.cityId)) {
                        mEndPoiInfo = null;
                        mView.showEndLocationText("");
                        mView.showEndLocationHintText(
                                ResHelper.getString(R.string.home_hint_select_down_address));
                        resetViaAddressList();
                    }
                } else {
                    if (mBeginPoiInfo != null && !mEndPoiInfo.cityId.equals(mBeginPoiInfo.cityId)) {
                        mBeginPoiInfo = null;
                        mView.showBeginLocationText("");
                        mView.showBeginLocationHintText(
                                ResHelper.getString(R.string.home_hint_select_up_address));
                        resetViaAddressList();
                        HqMapReceiverEventBusBean
                                .sendHqMapReceiverEventBus(0, mEndPoiInfo, null, 7);
                    }
                }
            }
        } else if (userSceneDetailsData.templateId == 4 && isStartAddressChange) {
        }
        if (mServiceType == 1) {
            date = null;
        } else {
            date = mOrderDate;
        }
        // Service type 1 always proceeds to the confirm view; type 2 only once a time is chosen.
        // The poi arguments may be null after a clear above.
        if (mServiceType == 1 || (mServiceType == 2 && date != null)) {
            mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
        }
    }

    /**
     * 重置途径点
     */
    private void resetViaAddressList() {
        // Clears the list in place, so callers holding viaArrayList also see it empty, then
        // restores the hint and the empty-waypoint state.
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    /**
     * A null poi is ignored. A missing city name is filled from the id, because the city name
     * decides whether the order city changes and supplies the cityId that is recomputed later.
     */
    @Override
    public void notifyBeginAddressChanged(PoiInfoBean newPoiInfo) {
        Date date;
        if (newPoiInfo != null) {
            if (TextUtils.isEmpty(newPoiInfo.city) && !TextUtils.isEmpty(newPoiInfo.cityId)) {
                newPoiInfo.city = CityHelper.getCityName(newPoiInfo.cityId);
            }
            if (mBeginPoiInfo != null) {
                // The position is updated before changeBeginCity so its car-type and price fetch
                // already uses the new pickup.
                mBeginPosition = newPoiInfo.location;
                // A different city switches mCityId and clears waypoints, which belonged to the
                // old city. The same city only refreshes the estimate. For example, moving from
                // Beijing to Tianjin triggers the switch, while moving inside Beijing only
                // refetches the price.
                if (!TextUtils.equals(mBeginPoiInfo.city, newPoiInfo.city)) {
                    changeBeginCity(newPoiInfo.city);

                    resetViaAddressList();
                } else {
                    date = mServiceType == 1 ? null : mOrderDate;
                    mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
                    mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition,
                            mEndPosition, date);
                }
                mBeginPoiInfo = newPoiInfo;
            } else {
                mBeginPoiInfo = newPoiInfo;
                mBeginPosition = newPoiInfo.location;
                // First pickup: changeBeginCity runs even if the city matches mCityId, which
                // refetches car types for the new position.
                changeBeginCity(newPoiInfo.city);
            }
            // The id is always looked up again from the city name, replacing any cityId the
            // incoming poi carried.
            mBeginPoiInfo.cityId = CityHelper.getCityId(newPoiInfo.city);
            mView.showBeginLocationText(mBeginPoiInfo.name);
            HqMapReceiverEventBusBean
                    .sendHqMapReceiverEventBus(0, newPoiInfo, null, 7);
            // Runs last so the same-city check compares the final begin city id with the current
            // end.
            judgeAddressChangedEveryTime(true);
        }
    }

    /**
     * Copies the list into viaArrayList and always refetches the estimate, also when the list ends
     * up empty.
     */
    @Override
    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaList) {
        if (viaList != null && viaList.size() > 0) {
            viaArrayList.clear();
            viaArrayList.addAll(viaList);
            StringBuilder sb = new StringBuilder();
            // Every address is prefixed with "、", and substring(1) drops the first one. For
            // example, addresses "A" and "B" give "、A、B" and then "A、B", shown with the count "2".
            for (ViaListBean mViaListBean : viaArrayList) {
                sb.append("、" + mViaListBean.viaAddress);
            }
            String addressInfo = sb.substring(1);
            // A single entry with an empty address leaves an empty string, so the hint is shown
            // instead of the count text.
            if (TextUtils.isEmpty(addressInfo)) {
                mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
                mView.resetWayPointStatus(true);
            } else {
                mView.resetWayPointStatus(false);
                mView.showWayPointLocationText(ResHelper.getString(R.string.home_select_waypoint_address_count,
                        "" + viaArrayList.size(), addressInfo));
            }
        } else {
            resetViaAddressList();
        }
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition,
                mEndPosition, mServiceType == 1 ? null : mOrderDate);
    }

    /**
     * mEndPoiInfo is replaced even with null, in which case nothing else happens and the old end
     * position stays.
     */
    @Override
    public void notifyEndAddressChanged(PoiInfoBean newPoiInfo) {
        mEndPoiInfo = newPoiInfo;
        Date date;
        if (newPoiInfo != null) {
            mEndPoiInfo = newPoiInfo;
            // The end city id is always recomputed from the city name for both mEndCityId and the
            // bean, so a poi without a city name has its id replaced by whatever CityHelper
            // returns.
            mEndCityId = CityHelper.getCityId(mEndPoiInfo.city);
            mEndPoiInfo.cityId = CityHelper.getCityId(mEndPoiInfo.city);
            mEndPosition = newPoiInfo.location;
            date = mServiceType == 1 ? null : mOrderDate;
            // The end city id goes in as int through ConvertUtils together with both beans;
            // waypoints are not part of this fetch.
            mOrderDetailPresenter
                    .fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, date, ConvertUtils.convert2Int(mEndCityId), mBeginPoiInfo, mEndPoiInfo);
            judgeAddressChangedEveryTime(false);
        }
    }

    /**
     * Stores the id and refreshes the project field, with the same visibility rule as initCity.
     */
    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
        mOrderDetailPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
    }


    /**
     * A null presenter ignores the call entirely. Otherwise the passed presenter replaces the held
     * one and is refreshed even if the service type did not change.
     */
    @Override
    public void notifyServiceModeChanged(int orderType,
                                         OrderDetailSettingPresenter orderDetailPresenter) {
        if (orderDetailPresenter != null) {
            mOrderDetailPresenter = orderDetailPresenter;
            mOrderDetailPresenter.notifyServiceModeChanged(orderType);
            mOrderDetailPresenter.loadDataForShow();
            if (mServiceType != orderType) {
                mServiceType = orderType;
                // The button text depends on the new type: R.string.home_submit_order_text_now for
                // type 1, R.string.home_submit_order_text otherwise.
                mView.setBtnText(ResHelper
                        .getString(mServiceType == 1 ? R.string.home_submit_order_text_now : R.string.home_submit_order_text));
                if (mServiceType == 1) {
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(
                            viaArrayList, mBeginPosition, mEndPosition, null);
                    // Type 1 opens the confirm view straight away once both ends exist, because no
                    // time has to be chosen.
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
                    }
                } else {
                    // A missing or stale time stops the fetch. With a gain of 35 at 10:00, a
                    // stored 10:20 lies before 10:35 and is skipped, while 10:40 is fetched.
                    if (mOrderDate == null || mOrderDate.compareTo(getOrderBeginTime()) == -1) {
                        return;
                    }
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(
                            viaArrayList, mBeginPosition, mEndPosition, mOrderDate);
                }
            }
        }
    }

    /**
     * If either date is null, the time is cleared and the display emptied, with no fetch.
     * Otherwise the selected time is truncated to the minute, shown, and used for a fresh estimate
     * and the confirm view.
     */
    @Override
    public void notifyOrderTimeChanged(Date startDate, Date selectedDate) {
        Date orderDate = null;
        if (startDate == null || selectedDate == null) {
            mOrderDate = null;
            mView.showOrderDateString("");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mOrderDate = calendar.getTime();
            // The display string is built from selectedDate itself, not from the truncated
            // mOrderDate.
            String resultStr = TimeUtils.parseDateToString(selectedDate);
            mView.showOrderDateString(resultStr);
            orderDate = mServiceType == 1 ? null : mOrderDate;
            // The limited pair wins and always opens the confirm view; the free-form route opens
            // it only once a drop-off exists.
            if (limitedEndAddress != null && limitedStartAddress != null) {
                mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, limitedStartAddress.location,
                        limitedEndAddress.location,
                        orderDate);
                mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, limitedStartAddress, limitedEndAddress);
            } else {
                mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition,
                        orderDate);
                if (mEndPoiInfo != null) {
                    mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
                }
            }
        }
    }

    /**
     * An empty name is ignored. A name that CityHelper cannot map to an id is still stored in
     * mCityName, but mCityId and prices keep their old values.
     */
    @Override
    public void changeBeginCity(String newCity) {
        if (TextUtils.isEmpty(newCity)) {
            return;
        }
        mCityName = newCity;
        String cityId = CityHelper.getCityId(mCityName);
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        // Old prices are cleared before the car types and estimate for the new city and current
        // positions are fetched.
        mOrderDetailPresenter.resetEstimatePrice();
        mCityId = cityId;
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
        Date date = mServiceType == 1 ? null : mOrderDate;
        mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition,
                mEndPosition, date);
    }

    /**
     * Opens the pickup picker. Service type -1 or an empty city name opens nothing.
     */
    @Override
    public void beginPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType == -1 || TextUtils.isEmpty(mCityName)) {
            return;
        }
        // A pickup without a city name takes the current city, unless both template-1 areas exist
        // and their own cities apply.
        if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)
                && (startAddressInfo == null || endAddressInfo == null)) {
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }
        if (userSceneDetailsData != null) {
            // Template 1 with a start area uses the limited picker bound to the scene and its
            // areas. The other cases open LocationPickerActivity on the begin's city, on the end's
            // city when only a same-city end exists (with no position), or on mCityName.
            if (userSceneDetailsData.templateId == 1) {
                if (startAddressInfo != null) {
                    LocationLimitedPickerAddressActivity.launchActivity(getContext(), startAddressInfo, endAddressInfo, userSceneDetailsData.sceneId, true, userSceneDetailsData.sameCity == 1, requestCode);
                } else {
                    if (userSceneDetailsData.sameCity == 1) {
                        if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                            mBeginPosition, requestCode, limitCity);
                        } else if (mBeginPoiInfo == null && mEndPoiInfo != null) {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, true, true, mEndPoiInfo.city, null,
                                            requestCode, limitCity);
                        } else if (mBeginPoiInfo != null) {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                            mBeginPosition, requestCode, limitCity);
                        } else {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, true, mCityName,
                                            mBeginPosition, requestCode, limitCity);
                        }
                    } else {
                        if (mBeginPoiInfo != null) {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                            mBeginPosition, requestCode, limitCity);
                        } else {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, true, mCityName,
                                            mBeginPosition, requestCode, limitCity);
                        }
                    }
                }

            } else if (userSceneDetailsData.templateId == 3) {
                // Template 3 with sameCity 1 passes true as the third flag in all four cases,
                // while templates 1 and 2 pass it only when the pickup is missing and a drop-off
                // exists.
                if (userSceneDetailsData.sameCity == 1) {
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, true, mBeginPoiInfo.city,
                                        mBeginPosition, requestCode, limitCity);
                    } else if (mBeginPoiInfo == null && mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, true, mEndPoiInfo.city, null,
                                        requestCode, limitCity);
                    } else if (mBeginPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, true, mBeginPoiInfo.city,
                                        mBeginPosition, requestCode, limitCity);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, true, mCityName, mBeginPosition,
                                        requestCode, limitCity);
                    }
                } else {
                    if (mBeginPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                        mBeginPosition, requestCode, limitCity);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, true, mCityName, mBeginPosition,
                                        requestCode, limitCity);
                    }
                }
            } else if (userSceneDetailsData.templateId == 2) {
                if (userSceneDetailsData.sameCity == 1) {
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                        mBeginPosition, requestCode, limitCity);
                    } else if (mBeginPoiInfo == null && mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, true, mEndPoiInfo.city, null,
                                        requestCode, limitCity);
                    } else if (mBeginPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                        mBeginPosition, requestCode, limitCity);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, true, mCityName,
                                        mBeginPosition, requestCode, limitCity);
                    }
                } else {
                    if (mBeginPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                        mBeginPosition, requestCode, limitCity);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, true, mCityName,
                                        mBeginPosition, requestCode, limitCity);
                    }
                }
            } else {
                if (mBeginPoiInfo != null) {
                    LocationPickerActivity
                            .start(getContext(), mServiceType, false, true, mBeginPoiInfo.city,
                                    mBeginPosition, requestCode, limitCity);
                } else {
                    LocationPickerActivity
                            .start(getContext(), mServiceType, false, true, mCityName,
                                    mBeginPosition, requestCode, limitCity);
                }
            }
        } else {
            // Without scene data the picker opens on mCityName at the current pickup position.
            LocationPickerActivity
                    .start(getContext(), mServiceType, false, true, mCityName, mBeginPosition,
                            requestCode, limitCity);
        }

    }

    /**
     * Opens the waypoint list for the current route; a pickup is required first, otherwise a toast
     * is shown.
     */
    @Override
    public void wayPointPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType == -1 || TextUtils.isEmpty(mCityName)) {
            return;
        }
        if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)
                && (startAddressInfo == null || endAddressInfo == null)) {
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }

        String couponId = userSceneDetailsData.couponId;
        boolean isSameCity = true;
        if (mBeginPoiInfo == null) {
            showToast(R.string.hq_order_waypoint_need_start_addr);
            return;
        }
        // Waypoints are limited to the same city only when the scene's sameCity equals 1.
        if (userSceneDetailsData.sameCity != 1) {
            isSameCity = false;
        }
        // The current viaArrayList is passed along so the list screen starts from the waypoints
        // already chosen.
        HqWayPointAddressListActivity
                .start(getContext(), userSceneDetailsData.templateId, couponId,
                        mServiceType, isSameCity,
                        mCityName, mBeginPosition,
                        viaArrayList, requestCode);
    }

    /**
     * Opens the drop-off picker with the same guards as the pickup picker; these launches do not
     * pass limitCity.
     */
    @Override
    public void endPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType == -1 || TextUtils.isEmpty(mCityName)) {
            return;
        }
        if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)
                && (startAddressInfo == null || endAddressInfo == null)) {
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }
        if (userSceneDetailsData != null) {
            // Template 1 with an end area uses the limited picker with the two areas swapped, end
            // first.
            if (userSceneDetailsData.templateId == 1) {
                if (endAddressInfo != null) {
                    if (mBeginPoiInfo != null) {
                        //记录按地图搜索城市对应的城市id
                        mBeginPoiInfo.cityId = endAddressInfo.cityId;
                    }
                    LocationLimitedPickerAddressActivity.launchActivity(getContext(), endAddressInfo, startAddressInfo, userSceneDetailsData.sceneId, false, userSceneDetailsData.sameCity == 1, requestCode);
                } else {
                    // For sameCity 1 the picker opens on the end's city, or on the begin's city
                    // without a position when only the begin is set, or on mCityName.
                    if (userSceneDetailsData.sameCity == 1) {
                        if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, false, mEndPoiInfo.city,
                                            mEndPosition, requestCode);
                        } else if (mEndPoiInfo == null && mBeginPoiInfo != null) {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, true, false, mBeginPoiInfo.city, null,
                                            requestCode);
                        } else if (mEndPoiInfo != null) {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, false, mEndPoiInfo.city,
                                            mEndPosition, requestCode);
                        } else {
                            LocationPickerActivity
                                    .start(getContext(), mServiceType, false, false, mCityName,
                                            mBeginPosition, requestCode);
                        }
                    } else {
                        // For other cities the picker opens on the end's city, or on mCityName
                        // when there is none, without a position.
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, false, getEndCityName(),
                                        null, requestCode);
                    }
                }

            } else if (userSceneDetailsData.templateId == 3) {
                if (userSceneDetailsData.sameCity == 1) {
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, false, mEndPoiInfo.city,
                                        mEndPosition,
                                        requestCode);
                    } else if (mEndPoiInfo == null && mBeginPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, false, mBeginPoiInfo.city,
                                        null, requestCode);
                    } else if (mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, false, mEndPoiInfo.city,
                                        mEndPosition, requestCode);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, false, mCityName,
                                        mBeginPosition,
                                        requestCode);
                    }
                } else {
                    // Template 3 across cities opens on mCityName at the pickup position rather
                    // than on the end's city.
                    LocationPickerActivity
                            .start(getContext(), mServiceType, false, false, mCityName,
                                    mBeginPosition,
                                    requestCode);
                }
            } else if (userSceneDetailsData.templateId == 2) {
                if (userSceneDetailsData.sameCity == 1) {
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, false, mEndPoiInfo.city,
                                        mEndPosition, requestCode);
                    } else if (mEndPoiInfo == null && mBeginPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, true, false, mBeginPoiInfo.city, null,
                                        requestCode);
                    } else if (mEndPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, false, mEndPoiInfo.city,
                                        mEndPosition, requestCode);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, false, mCityName,
                                        mBeginPosition, requestCode);
                    }
                } else {
                    if (mBeginPoiInfo != null) {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, false, mBeginPoiInfo.city,
                                        null, requestCode);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), mServiceType, false, false, getEndCityName(),
                                        null, requestCode);
                    }
                }
            } else {
                if (mBeginPoiInfo != null) {
                    LocationPickerActivity
                            .start(getContext(), mServiceType, false, false, mBeginPoiInfo.city,
                                    null, requestCode);
                } else {
                    LocationPickerActivity
                            .start(getContext(), mServiceType, false, false, getEndCityName(), null,
                                    requestCode);
                }
            }
        } else {
            if (mBeginPoiInfo != null) {
                LocationPickerActivity
                        .start(getContext(), mServiceType, false, false, mBeginPoiInfo.city, null,
                                requestCode);
            } else {
                LocationPickerActivity
                        .start(getContext(), mServiceType, false, false, getEndCityName(), null,
                                requestCode);
            }
        }

    }

    /**
     * Falls back to the order city: with no end, or an end whose city is null, mCityName is
     * returned.
     */
    private String getEndCityName() {
        return mEndPoiInfo != null && mEndPoiInfo.city != null ? mEndPoiInfo.city : mCityName;
    }

    /**
     * Turns a "yyyy-MM-dd" date and an "HH:mm" limit into a bound: the earliest order time when
     * isStartTime is true, or the latest one otherwise.
     */
    public Date getOrderLimitedTime(String dateStr, String hourMinute, boolean isStartTime) {
        int currHour = 0, currMinute = 0;

        String currentHourMinute =
                TimeFormatUtils.parseDateToString(new Date(), "HH:mm");

        // The current "HH:mm" is parsed once, and the same values are used for the past-time check
        // below.
        if (!TextUtils.isEmpty(currentHourMinute)) {
            String currHourMinutes[] = currentHourMinute.split(":");
            currHour = ConvertUtils.convert2Int(currHourMinutes[0]);
            currMinute = ConvertUtils.convert2Int(currHourMinutes[1]);
        }

        int hour = 0, minute = 0;
        // An empty limit leaves hour and minute at 0, which the end-time branch turns into 23:59.
        if (!TextUtils.isEmpty(hourMinute)) {
            String hourMinutes[] = hourMinute.split(":");
            hour = ConvertUtils.convert2Int(hourMinutes[0]);
            minute = ConvertUtils.convert2Int(hourMinutes[1]);
        }

        Date date = TimeFormatUtils.parseStringToDate(dateStr, "yyyy-MM-dd");
        Date currentDate = TimeFormatUtils.parseDateToDate(new Date(),
                "yyyy-MM-dd");

        // On today's date, a start time that is already past is moved to the current time. If it
        // is the same hour, the later of the two minutes is kept. For example, with the limit at
        // "09:50" and the clock at 09:20, the result is 09:50, but with the clock at 10:40 it
        // becomes 10:40.
        if (isStartTime && currHour >= hour && (date == null || !date.after(currentDate))) {
            if (currHour == hour) {
                hour = currHour;
                minute = minute > currMinute ? minute : currMinute;
            } else {
                hour = currHour;
                minute = currMinute;
            }
        }

        Calendar calendar = Calendar.getInstance();
        // The calendar starts from today or from the given date, whichever
        // TimeFormatUtils.leftSmallRightDate picks; a past date is replaced by today.
        if (TimeFormatUtils.leftSmallRightDate(date, currentDate)) {
            calendar.setTime(currentDate);
        } else {
            calendar.setTime(date);
        }
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        // The lead time is added to the start. Past 60, the minute wraps and rounds down to a
        // multiple of 5: 52 plus 35 gives 87, then 27, then 25 with the hour plus one. Without a
        // wrap there is no rounding, so 10 plus 35 gives 45.
        if (isStartTime) {
            if ((minute + mOrderDateMinuteGain) >= 60) {
                minute = mOrderDateMinuteGain + minute - 60;
                minute = minute - minute % 5;
                hour += 1;
            } else {
                minute += mOrderDateMinuteGain;
            }
            calendar.set(Calendar.MINUTE, minute);
            // An hour of 24 after the wrap rolls the lenient Calendar into 00 of the next day.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        } else {
            // For the end bound a zero field means "end of range": "00:00" becomes 23:59 and
            // "18:00" becomes 18:59.
            calendar.set(Calendar.MINUTE, minute == 0 ? 59 : minute);
            calendar.set(Calendar.HOUR_OF_DAY, hour == 0 ? 23 : hour);
        }
        return calendar.getTime();
    }

    /**
     * Now truncated to the minute plus the lead time: at 10:07:42 with a gain of 35 the result is
     * 10:42:00.
     */
    @Override
    public Date getOrderBeginTime() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return calendar.getTime();
    }

    /**
     * The third-party option is shown only when the scene allows it (showThirdCar 1) and no
     * waypoints are set.
     */
    @Override
    public void updateCompanyQuotaLimitData() {
        if (userSceneDetailsData.showThirdCar == 1) {
            if (viaArrayList != null && viaArrayList.size() > 0) {
                mOrderDetailPresenter.showThirdParty(false);
            } else {
                mOrderDetailPresenter.showThirdParty(true);
            }
        } else {
            mOrderDetailPresenter.showThirdParty(false);
        }
        // The quota city is the limited start's city when the full limited pair exists, and
        // mCityId otherwise.
        String quotaCityId = mCityId;
        if (limitedStartAddress != null && limitedEndAddress != null) {
            quotaCityId = limitedStartAddress.cityId;
        }
        String quotaId = userSceneDetailsData.sceneId;
        // Templates 2 and 3 look up the quota by userSceneId; every other template uses sceneId.
        if (userSceneDetailsData.templateId == 2 || userSceneDetailsData.templateId == 3) {
            quotaId = userSceneDetailsData.userSceneId;
        }
        mOrderDetailPresenter
                .fetchCompanyQuotaLimit("", "" + userSceneDetailsData.templateId, quotaId, quotaCityId,
                        getOrderDate());
    }

    public int getOrderDateMinuteGain() {
        return mOrderDateMinuteGain;
    }

    @Override
    public OrderSubmitContract.Presenter getOrderSubmitPresenter() {
        return mOrderSubmitPresenter;
    }

    /**
     * Service type 1 always uses the current time; other types use the chosen time, which may be
     * null.
     */
    private Date getOrderDate() {
        return mServiceType == 1 ? new Date() : mOrderDate;
    }

    /**
     * Nothing is submitted when projectNoDict is 2 and no project id was entered; an alert is
     * shown instead.
     */
    @Override
    public void commitOrder(boolean isCarpool) {
        OrderNormalBean.Builder builder = new OrderNormalBean.Builder();
        if (userSceneDetailsData.projectNoDict == 2 && TextUtils.isEmpty(projectId)) {
            mView.showProjectIdAlert(ResHelper.getString(R.string.app_should_has_project_id));
        } else {
            // The two builders differ only in addresses, cityId and endCityId, which come either
            // from the limited pair or from the free-form choices.
            if (limitedStartAddress != null && limitedEndAddress != null) {
                builder.setIsNewEnergy(mView.isEnergy())
                        .setThirdParty(mView.isThirdParty())
                        .setServiceType(mServiceType)
                        .setBeginLocation(limitedStartAddress)
                        .setEndLocation(limitedEndAddress)
                        .setCityId(limitedStartAddress.cityId)
                        .setMyLocation(mMyLocationLL)
                        .setOrderDate(getOrderDate())
                        .setIsAddrSport(mIsRecommendSportAddr)
                        .setSceneId(userSceneDetailsData.sceneId)
                        .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                        .setTemplateId(userSceneDetailsData.templateId)
                        .setEndCityId(limitedEndAddress.cityId)
                        .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                        .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                        .setUserScene(userSceneDetailsData.userSceneId)
                        .setCouponId(userSceneDetailsData.couponId)
                        .setIsDesignateDriver(mOrderDetailPresenter.isDesignateDriver())
                        .setProjectId(projectId);
            } else {
                builder.setIsNewEnergy(mView.isEnergy())
                        .setThirdParty(mView.isThirdParty())
                        .setServiceType(mServiceType)
                        .setBeginLocation(mBeginPoiInfo)
                        .setEndLocation(mEndPoiInfo)
                        .setCityId(mCityId)
                        .setMyLocation(mMyLocationLL)
                        .setOrderDate(getOrderDate())
                        .setIsAddrSport(mIsRecommendSportAddr).setViaList(JSONTool.getViaAddressJson(viaArrayList))
                        .setSceneId(userSceneDetailsData.sceneId)
                        .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                        .setTemplateId(userSceneDetailsData.templateId)
                        .setEndCityId(mEndCityId)
                        .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                        .setUserScene(userSceneDetailsData.userSceneId)
                        .setCouponId(userSceneDetailsData.couponId)
                        .setIsDesignateDriver(mOrderDetailPresenter.isDesignateDriver())
                        .setProjectId(projectId);
            }
            // The detail presenter adds its own settings to the same builder before build(), so
            // those values come from the detail panel.
            mOrderDetailPresenter.fillOrderBean(builder);
            mOrderSubmitPresenter.submitOrder(builder.build());
        }
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public String getCityId() {
        return mCityId;
    }

    /**
     * A chosen pickup wins. Without one, template 1 falls back to its start area and template 3 to
     * the city center address; other templates get null.
     */
    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        PoiInfoBean bean = null;
        if (mBeginPoiInfo == null) {
            if (userSceneDetailsData.templateId == 1) {
                if (startAddressInfo != null) {
                    bean = startAddressInfo;
                }
            } else if (userSceneDetailsData.templateId == 2) {

            } else if (userSceneDetailsData.templateId == 3) {
                bean = travelCityCenterAddress;
            }
        } else {
            bean = mBeginPoiInfo;
        }
        return bean;
    }

    /**
     * Event type 3 is sent for the confirm page and 4 otherwise. A full limited pair is first
     * copied into the free-form fields, so later fetches and submissions also use it.
     */
    @Override
    public void notifyPagerStatueChange(boolean isConfirm, int bottomMargin) {
        int eventType = 4;
        if (isConfirm) {
            eventType = 3;
        }
        if (limitedEndAddress != null && limitedStartAddress != null) {
            mBeginPoiInfo = limitedStartAddress;
            mBeginPosition = limitedStartAddress.location;
            mEndPoiInfo = limitedEndAddress;
            mEndPosition = limitedEndAddress.location;
        }
        HqMapReceiverEventBusBean
                .sendHqMapReceiverEventBus(bottomMargin, mBeginPoiInfo, mEndPoiInfo, eventType);
    }

    /**
     * Same copying of the limited pair as in notifyPagerStatueChange, then a map broadcast with
     * event type 6 and the given bottom height.
     */
    @Override
    public void moveMapToCenter(int bottomHeight) {
        if (limitedEndAddress != null && limitedStartAddress != null) {
            mBeginPoiInfo = limitedStartAddress;
            mBeginPosition = limitedStartAddress.location;
            mEndPoiInfo = limitedEndAddress;
            mEndPosition = limitedEndAddress.location;
        }
        HqMapReceiverEventBusBean
                .sendHqMapReceiverEventBus(bottomHeight, mBeginPoiInfo, mEndPoiInfo, 6);
    }
}
