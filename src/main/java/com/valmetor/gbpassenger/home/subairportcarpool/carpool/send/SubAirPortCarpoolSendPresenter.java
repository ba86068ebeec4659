/*
 * Runs the carpool order screen for service type 65. It sets up the get-on point and city from the
 * scene data, keeps the chosen flight, airport and use-car time, and submits an airplane order
 * whose end point is the flight's departure address. Input arrives from the view, from picker
 * activities through onActivityResult, and from EventBus (location, map picks, city changes,
 * dispatch success). Each of these updates shared fields such as mGetOnPoiInfo, mAirportCityId,
 * mAirportsEntity, mEntity and carPoolBean, then pushes city, price and layout changes to
 * CarPoolOrderDetailSettingPresenter and the view. onCreate must run first: it registers for
 * events and reads the scene fields that later methods use, and onDestroy unregisters. When both
 * limited addresses are set the order follows a fixed route; otherwise it needs a flight, its
 * airport and a carpool check result.
 */
package com.valmetor.gbpassenger.home.subairportcarpool.carpool.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.AirlineCarPoolPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.chooseaddress.limitedstartaddres.LocationLimitedPickerAddressActivity;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.TransferSpecialCarBean;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.dispatchorder.CarpoolWaitingActivity;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.airport.data.AirFlightCheckTimeBean;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.common.HqChangeCityBusEvent;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderAirPlaneBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.CarPoolOrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.CarPoolOrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.JSONTool;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.map.HqMapEventBusBean;
import com.valmetor.gbpassenger.widget.map.HqMapReceiverEventBusBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubAirPortCarpoolSendPresenter extends AbsPresenter<SubAirPortCarpoolSendContract.ISubSendView> implements SubAirPortCarpoolSendContract.ISubSendPresenter {
    /**
     * Return code that handCommitOrderSucessResult handles on its own: it clears date, flight and
     * airport and shows the server message instead of opening the next screen.
     */
    public static final int ORDER_TIME_ERROR = 230;
    /** 机场专车活动*/
    public static final String AIRPORT_TRANSFER_SPECIAL_CAR = "airport_transfer_special_car";
    /**
     * 上车地址发生变化
     */
    private boolean isSelectGetOnAddrCityChange = false;
    /**
     * Start point from the scene or from setLimitedStartAddress. When set, it takes priority over
     * travelCityCenterAddress for the airport city, and onGetOnAddrResult rewrites its city, name
     * and location from new picks.
     */
    private PoiInfoBean startAddressInfo;
    /**
     * End point from the scene's nearest end address or from setLimitedEndAddress;
     * updateOrderLimitedDetailLayoutUI passes it to the view as the end shown in the layout.
     */
    private PoiInfoBean endAddressInfo;
    /**
     * Center address for template 3, used as the get-on point when no start address exists;
     * setGetOnAddr keeps its cityId and city in step with picks.
     */
    private PoiInfoBean travelCityCenterAddress;

    /**
     * Passenger, first the scene's contact and then replaced by SELECT_PAX results.
     */
    private SelectContact mSelectContact;
    /**
     * Set only by the limited-address setters; these two positions feed the fixed-route price
     * estimates and stay null on the flight path.
     */
    private OkLocationInfo.LngLat mBeginPosition;
    private OkLocationInfo.LngLat mEndPosition;
    /**
     * Sends finished order beans; the constructor passes the view for both of its arguments.
     */
    protected OrderSubmitPresenter mSubmitPresenter;
    /**
     * Holds car type, price, payment, passenger, driver, luggage and service-mode state. It is
     * created in the constructor, so it already exists when onCreate and the event handlers use
     * it.
     */
    private CarPoolOrderDetailSettingPresenter mOrderDetailSettingPresenter;
    /**
     * Current get-on point used by pickers, price estimates and the flight-path order. It stays
     * null until the scene, a map event, a city change or a picker supplies one.
     */
    private PoiInfoBean mGetOnPoiInfo;
    /**
     * 用车时间
     */
    private Date mUseCarTime;
    /**
     * 选择了用车的具体时间
     */
    private boolean isSelectDate = false;
    /**
     * 预约需提前的分钟数
     */
    private int mOrderDateMinuteGain = 35;
    /**
     * 航班到达的机场
     */
    private AirportsEntity mAirportsEntity;
    /**
     * Flight chosen in the flight picker; clearFlightNum sets it back to null.
     */
    private AirPortResponse.AirPlaneEntity mEntity;
    /**
     * Latest device location from LocationEvent, sent with each order as the user's position.
     */
    private OkLocationInfo mMyLocation;
    /**
     * 经过的待保存的地址
     */
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();
    /**
     * Scene configuration. Most methods read it without a null check, so the constructor must
     * receive a non-null value.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * City that drives car types, prices, quota lookups and the flight picker. initAirportsEntity
     * resets it from the start or center address; get-on picks, airport choice and flight results
     * overwrite it.
     */
    private String mAirportCityId;
    private String mAirportCityName;
    /**
     * When both limited addresses are set, orders, map events and price fetches use this fixed
     * route instead of the flight data.
     */
    private PoiInfoBean limitedStartAddress;
    private PoiInfoBean limitedEndAddress;
    /**
     * 记录企业限制城市
     */
    private ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();
    /**
     * Set of limit city ids, with each id as both key and value so only membership matters. It
     * stays null when the scene has no limit cities, and then map picks never get the out-of-range
     * label.
     */
    private HashMap<String, String> limitCityMap = null;
    /**
     * Project ID from EDIT_PROJECT_ID; commitOrder refuses to submit without it when projectNoDict
     * is 2.
     */
    private String projectId;
    /**
     * Carpool check from the flight picker. It gives the order end point's departure address and
     * coordinates, the isCarpool flag, and the carpool estimate time that getCarPoolDate uses in
     * mode 65.
     */
    private AirFlightCheckTimeBean carPoolBean;

    /**
     * Luggage count kept as a string. "-1" means none has been chosen, which blocks commitOrder in
     * service mode 65 until request 159 returns a count.
     */
    private String luggageCount = "-1";

    /**
     * Only wires the submit and detail-setting presenters; the scene fields are read later, in
     * onCreate through initCityInfo.
     */
    public SubAirPortCarpoolSendPresenter(@NonNull SubAirPortCarpoolSendContract.ISubSendView view, CarPoolOrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager, UserSceneDetailsResponseData userSceneDetailsData) {
        super(view);
        mSubmitPresenter = new OrderSubmitPresenter(view, view);
        this.userSceneDetailsData = userSceneDetailsData;
        initOrderDetailSettingPresenter(view, orderDetailSettingLayout, fragmentManager);
    }

    /**
     * Delivered on the main thread for each LocationEvent between onCreate and onDestroy; only the
     * latest fix is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        this.mMyLocation = event.getOkLocationInfo();
    }

    /**
     * Links the layout and its presenter in both directions and sends the layout's time tap to
     * clickChoiceUseCarTime. That opens the view's time dialog, and the chosen time comes back
     * through handUseCarTime.
     */
    private void initOrderDetailSettingPresenter(@NonNull SubAirPortCarpoolSendContract.ISubSendView view, CarPoolOrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        mOrderDetailSettingPresenter = new CarPoolOrderDetailSettingPresenter(orderDetailSettingLayout, fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(view);

        mOrderDetailSettingPresenter.setOnClickSeletorTimeListener(new CarPoolOrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                clickChoiceUseCarTime();
            }
        });
    }

    /**
     * Reads the scene in a fixed order: passenger and limit cities, reserve minutes, the
     * template's start, end or center address, then the airport city. Last, it pushes project-ID
     * visibility, order type, pay type and car types, then announces the city.
     */
    private void initCityInfo() {
        /** 初始化界面*/
        userSceneDetailsData.selectContact.serviceType = 65;
        // Keeps the same contact object whose serviceType was just set to 65, so the passenger
        // that onCreate hands to the settings presenter carries it.
        mSelectContact = userSceneDetailsData.selectContact;
        if (userSceneDetailsData.limitCity != null && userSceneDetailsData.limitCity.size() > 0) {
            limitCity.addAll(userSceneDetailsData.limitCity);
            limitCityMap = new HashMap<>();
            for (TravelLimitCityBean mBean : limitCity) {
                limitCityMap.put(mBean.cityId, mBean.cityId);
            }
        }
        mOrderDetailSettingPresenter.notifyServiceModeChanged(65);
        if (userSceneDetailsData != null) {
            // Reserve minutes replace the default 35; getOrderBeginTime and getOrderLimitedTime
            // add this many minutes to the earliest time.
            mOrderDateMinuteGain = userSceneDetailsData.reserveTime;
            // Template 1 uses the nearest start address if there is one, else the nearest end
            // address, so at most one is filled. Template 3 uses the city center address. Other
            // templates leave all three null.
            if (userSceneDetailsData.templateId == 1) {
                if (userSceneDetailsData.fastUseCarNearestStartAddress != null) {
                    LatLng mLatLng = userSceneDetailsData.fastUseCarNearestStartAddress.getLngLat();
                    startAddressInfo = new PoiInfoBean();
                    startAddressInfo.name = startAddressInfo.address = userSceneDetailsData.fastUseCarNearestStartAddress.address;
                    startAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestStartAddress.cityId;
                    // The scene gives a LatLng; the LngLat constructor takes longitude first.
                    startAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                    startAddressInfo.radius = userSceneDetailsData.fastUseCarNearestStartAddress.radius;
                    startAddressInfo.sameCity = userSceneDetailsData.sameCity;
                } else if (userSceneDetailsData.fastUseCarNearestEndAddress != null) {
                    LatLng mLatLng = userSceneDetailsData.fastUseCarNearestEndAddress.getLngLat();
                    endAddressInfo = new PoiInfoBean();
                    endAddressInfo.address = userSceneDetailsData.fastUseCarNearestEndAddress.address;
                    endAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestEndAddress.cityId;
                    endAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                    endAddressInfo.radius = userSceneDetailsData.fastUseCarNearestEndAddress.radius;
                    endAddressInfo.sameCity = userSceneDetailsData.sameCity;
                }
            } else if (userSceneDetailsData.templateId == 2) {
            } else if (userSceneDetailsData.templateId == 3) {
                travelCityCenterAddress = userSceneDetailsData.travelCityCenterAddress;
            }
        }
        // 初始化上车地点、默认编辑城市
        if (startAddressInfo != null) {
            // Get-on point and city come from the first that exists: start address, then center
            // address, then the CityManager current city with no get-on point.
            mGetOnPoiInfo = startAddressInfo;
            mAirportCityId = startAddressInfo.cityId;
            if (!TextUtils.isEmpty(startAddressInfo.city))
                mAirportCityName = startAddressInfo.city;
            else
                mAirportCityName = CityHelper.getCityName(startAddressInfo.cityId);
        } else if (travelCityCenterAddress != null) {
            mGetOnPoiInfo = travelCityCenterAddress;
            mAirportCityId = travelCityCenterAddress.cityId;
            if (!TextUtils.isEmpty(travelCityCenterAddress.city))
                mAirportCityName = travelCityCenterAddress.city;
            else
                mAirportCityName = CityHelper.getCityName(mAirportCityId);
        } else {
            mAirportCityId = CityManager.getInstance().getCityId();
            mAirportCityName = CityManager.getInstance().getCityName();
        }
        // A city name, when present, overrides the stored cityId, which is looked up again from
        // the name.
        if (mGetOnPoiInfo != null && !TextUtils.isEmpty(mGetOnPoiInfo.city)) {
            mGetOnPoiInfo.cityId = CityHelper.getCityId(mGetOnPoiInfo.city);
        }


        /** 是否显示项目编号*/
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);

        /** 个人/商务用车*/
        mOrderDetailSettingPresenter.setCurrentOrderType(userSceneDetailsData.templateId == 4 ? 1 : 2);

        /** 获取支付方式描述*/
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();

        /** 获取车型*/
        mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);
        // Clears the estimate and reloads car types for this city; nothing happens if the id is
        // empty.
        notifyCityInfoHasChanged(mAirportCityId);
    }

    /**
     * Registers with EventBus here; onDestroy undoes it. Sticky events are delivered during
     * registration, before initCityInfo runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        /** 初始化各种参数信息*/
        initCityInfo();

        mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);

        /** 修改状态*/
        CityInfo cityInfo = CityManager.getInstance().getCityInfoWithCityId(mAirportCityId);
        // A city that CityManager knows gets the view's normal get-on setup. Otherwise the get-on
        // line shows the start or center name, or an empty name, with the change-city hint.
        if (cityInfo != null) {
            mView.initGetOnAddr();
        } else {
            if (startAddressInfo != null) {
                setGetOnAddr(startAddressInfo.name, getString(R.string.home_change_city_send));
            } else if (travelCityCenterAddress != null) {
                setGetOnAddr(travelCityCenterAddress.name, getString(R.string.home_change_city_send));
            } else {
                setGetOnAddr("", getString(R.string.home_change_city_send));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On becoming visible again the city is announced once more, so car types and the estimate
     * reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notifyCityInfoHasChanged(mAirportCityId);
        }
    }

    /**
     * Sticky, so the latest map event is also delivered on registration. Only events for service
     * type 65 are handled: type 1 is a map pick shown with an optional tag, and type 10 replaces
     * the get-on point only when it is a start address.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        if (hqMapEventBusBean != null && hqMapEventBusBean.currentServiceType == 65) {
            switch (hqMapEventBusBean.eventType) {
                case 1:
                    PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                    if (mBean != null) {
                        setGetOnAddr(mBean);
                        // These updates run after setGetOnAddr, so they replace the plain text it
                        // showed. A pick whose city id is outside a non-null limit map gets the
                        // limited tag and turns fully grey.
                        if(limitCityMap != null && !limitCityMap.containsKey(CityHelper.getCityId(mBean.city))){
                            SpannableString addressNameRecommend = new SpannableString(mBean.name + ResHelper.getString(R.string.home_order_commend_limited_des_tag));
                            // The size span starts at name.length(), so only the appended tag
                            // shrinks to 11sp; a 6-character name with a 4-character tag resizes
                            // offsets 6 to 10.
                            addressNameRecommend.setSpan(new AbsoluteSizeSpan(11, true), mBean.name.length(), addressNameRecommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The grey color covers from offset 0, so the name is greyed too,
                            // unlike the recommend case below.
                            addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.vcccccc)), 0, addressNameRecommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mView.updateGetOnAddrUI(addressNameRecommend, getString(R.string.home_hint_select_up_address));
                        }else {
                            if(hqMapEventBusBean.isAutoAttract){
                                SpannableString addressNameRecommend = new SpannableString(mBean.name + ResHelper.getString(R.string.home_order_commend_des_tag));
                                addressNameRecommend.setSpan(new AbsoluteSizeSpan(12, true), mBean.name.length(), addressNameRecommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Here the color covers only the tag, so the name keeps its normal
                                // color.
                                addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.v14b98a)), mBean.name.length(), addressNameRecommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mView.updateGetOnAddrUI(addressNameRecommend, getString(R.string.home_hint_select_up_address));
                            }else{
                                mView.updateGetOnAddrUI(mBean.name, getString(R.string.home_hint_select_up_address));
                            }
                        }
                    }
                    break;
                case 10:
                    PoiInfoBean mAddressBean = hqMapEventBusBean.poiInfoBean;
                    if (mAddressBean != null) {
                        // Results for other addresses are ignored; only a start address replaces
                        // the get-on point.
                        if (hqMapEventBusBean.isStartAddress) {
                            mGetOnPoiInfo = mAddressBean;
                            setGetOnAddr(mGetOnPoiInfo);
                        }
                    }
                    break;//设置定位成功，默认定位点
            }
        }
    }

    /**
     * Stores the pick and refreshes its cityId from its city name. If the city changed it clears
     * airport and flight, then announces the city, shows the name and records the city as
     * mAirportCityId. A null pick only shows the locating text.
     */
    private void setGetOnAddr(PoiInfoBean poiInfoBean) {
        mGetOnPoiInfo = poiInfoBean;
        if (mGetOnPoiInfo != null && !TextUtils.isEmpty(mGetOnPoiInfo.city)) {
            mGetOnPoiInfo.cityId = CityHelper.getCityId(mGetOnPoiInfo.city);
        }
        if (poiInfoBean != null) {
            String city = poiInfoBean.city;
            String cityId = poiInfoBean.cityId;
            String name = poiInfoBean.name;

            // mAirportCityId must be non-null here. Moving to another city drops the chosen
            // airport and flight: a current city "A" and a pick in "B" clear both.
            if (!mAirportCityId.equals(cityId)) {
                mAirportsEntity = null;
                clearFlightNum();
            }
            if (startAddressInfo != null) {
                // A pick with an id always re-announces its city. A pick with only a city and a
                // name is resolved by name, and is re-announced only when it differs from the
                // start address city.
                if (!TextUtils.isEmpty(cityId)) {
                    notifyCityInfoHasChanged(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                    cityId = CityHelper.getCityId(city);
                    if (!startAddressInfo.cityId.equals(cityId))
                        notifyCityInfoHasChanged(CityHelper.getCityId(city));
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                }
            } else if (travelCityCenterAddress != null) {
                // Same rules as for a start address, but the center address also takes the picked
                // city id and its name, so template 3 pickers open on the new city.
                if (!TextUtils.isEmpty(cityId)) {
                    notifyCityInfoHasChanged(cityId);
                    travelCityCenterAddress.cityId = cityId;
                    travelCityCenterAddress.city = CityHelper.getCityName(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                    cityId = CityHelper.getCityId(city);
                    if (!travelCityCenterAddress.cityId.equals(cityId))
                        notifyCityInfoHasChanged(CityHelper.getCityId(city));
                    travelCityCenterAddress.cityId = cityId;
                    travelCityCenterAddress.city = CityHelper.getCityName(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                }
            } else if (!TextUtils.isEmpty(cityId)) {
                notifyCityInfoHasChanged(cityId);
                setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
            } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                cityId = CityHelper.getCityId(city);
                notifyCityInfoHasChanged(cityId);
                setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
            }
            // Runs after the branches, so it stores the name-resolved id when that was used; with
            // neither id nor city it stores the pick's empty id.
            mAirportCityId = cityId;
        } else {
            setGetOnAddr(getString(R.string.home_getting_start_location), getString(R.string.home_hint_select_up_address));
        }
    }

    /**
     * Callers may pass an empty id to do nothing. Otherwise the estimate is cleared before the new
     * city and its car types load, so the old price is not shown for the new city.
     */
    private void notifyCityInfoHasChanged(String cityId) {
        if (mOrderDetailSettingPresenter != null && !TextUtils.isEmpty(cityId)) {
            mOrderDetailSettingPresenter.resetEstimatePrice();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
            mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);
        }
    }

    private void setGetOnAddr(String getOnAddr, String hintText) {
        mView.updateGetOnAddrUI(getOnAddr, hintText);
    }

    /**
     * -----------------------
     * 机场专线相关
     * -----------------------
     */

    /**
     * 上车地址
     *
     * @param limitedStartAddress
     */
    @Override
    public void setLimitedStartAddress(PoiInfoBean limitedStartAddress) {
        // The limited start also becomes startAddressInfo, which the rest of the class reads. With
        // a city id it drives a car-type and price fetch with the via list; mEndPosition may still
        // be null at this point.
        this.limitedStartAddress = limitedStartAddress;
        this.startAddressInfo = limitedStartAddress;
        if (limitedStartAddress != null && !TextUtils.isEmpty(limitedStartAddress.cityId)) {
            mBeginPosition = limitedStartAddress.location;
            mOrderDetailSettingPresenter.resetEstimatePrice();
            mAirportCityId = limitedStartAddress.cityId;
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(mAirportCityId);
            mOrderDetailSettingPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, getCarPoolDate());
        }
    }

    /**
     * 下车地址
     *
     * @param limitedEndAddress
     */
    @Override
    public void setLimitedEndAddress(PoiInfoBean limitedEndAddress) {
        // Stored even when null. The fetch runs only when both limited ends exist, and passes the
        // end city id as an int through ConvertUtils.
        this.limitedEndAddress = limitedEndAddress;
        this.endAddressInfo = limitedEndAddress;
        if (limitedStartAddress != null && limitedEndAddress != null) {
            mEndPosition = limitedEndAddress.location;
            mOrderDetailSettingPresenter.fetchCarTypeInfoAndEstimatePrice(limitedStartAddress.location, limitedEndAddress.location, getCarPoolDate(), ConvertUtils.convert2Int(limitedEndAddress.cityId), limitedStartAddress, limitedEndAddress);
        }
    }

    /**
     * 延迟500ms后刷新订单详情并获取预估价
     */
    @Override
    public void updateOrderLimitedDetailLayoutUI() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread such as main. Date and end address are read when the task runs, 500 ms later, not
        // when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Date carPoolEstimateTime = getCarPoolDate();
                mView.updateOrderDetailLayoutUI(carPoolEstimateTime, 2, endAddressInfo);
                mOrderDetailSettingPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, carPoolEstimateTime);
            }
        }, 500L);
    }

    /**
     * A fixed route draws nothing here; otherwise the start address gets a circle event with 100
     * and true passed as given.
     */
    @Override
    public void updateOwnerCircleMap() {
        if (limitedStartAddress != null && limitedEndAddress != null) {

        } else {
            if (startAddressInfo != null) {
                HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, null, 100, true);
            }
        }
    }

    /**
     * Sets only the airport city id and name, leaving mAirportsEntity unchanged. It follows the
     * initCityInfo order but takes the name straight from the address, with no lookup by id.
     */
    @Override
    public void initAirportsEntity() {
        if (startAddressInfo != null) {
            mAirportCityId = startAddressInfo.cityId;
            mAirportCityName = startAddressInfo.city;
        } else if (travelCityCenterAddress != null) {
            mAirportCityId = travelCityCenterAddress.cityId;
            mAirportCityName = travelCityCenterAddress.city;
        } else {
            mAirportCityId = CityManager.getInstance().getCityId();
            mAirportCityName = CityManager.getInstance().getCityName();
        }
    }

    /**
     * Resolves the flight's airport by looking up airports by the arrival city name and taking the
     * first with the same airportName. With no match it builds one from the flight's arrival code,
     * name and common coordinates, then announces that airport's city.
     */
    private void onFlightPortData() {
        if (mEntity != null) {
            List<AirportsEntity> list = CityHelper.getAirportsByName(mEntity.flightArr);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(mEntity.airportName,list.get(i).airportName)) {
                        mAirportsEntity = list.get(i);
                        break;
                    }
                }
            }

            if (mAirportsEntity == null) {
                mAirportsEntity = new AirportsEntity();
                mAirportsEntity.airportCode = mEntity.arrCode;
                mAirportsEntity.airportName = mEntity.airportName;
                mAirportsEntity.common_latitude = mEntity.common_locationLa;
                mAirportsEntity.common_longitude = mEntity.common_locationLo;
                // Missing ids are written back into mEntity, so later reads of the flight see the
                // resolved ids.
                if(TextUtils.isEmpty(mEntity.cityId)) mEntity.cityId = CityHelper.getCityId(mEntity.flightDep);
                if(TextUtils.isEmpty(mEntity.arrCityId)) mEntity.arrCityId = CityHelper.getCityId(mEntity.flightArr);
                mAirportsEntity.cityId = mEntity.cityId;
                mAirportsEntity.airportId = mEntity.arrCityId;
            }
        }
        // Also runs with no flight, in which case it re-announces an airport chosen earlier.
        if (mAirportsEntity != null) {
            notifyCityInfoHasChanged(mAirportsEntity.getCityId());
        }
    }

    /**
     * Resets the screen: service mode 65, no date, flight or airport, luggage back to "-1" and
     * pushed to the settings presenter, and service type 65 removed from PaxApplication.PF.
     */
    @Override
    public void clickBackBtn() {
        mOrderDetailSettingPresenter.notifyServiceModeChanged(65);
        setFillOrderInfoStatus();
        luggageCount = "-1";
        notifyLuggageChoose(luggageCount);
        PaxApplication.PF.removeServiceType(65);
    }

    /**
     * Clears date, airport and flight, then puts the detail layout in mode 1 with a null date and
     * end, the same state onDispatchOrderSucess leaves.
     */
    private void setFillOrderInfoStatus() {
        setSelectDate(false);
        setUseCarTime(null);
        mAirportsEntity = null;
        clearFlightNum();
        mView.updateOrderDetailLayoutUI(mUseCarTime, 1, null);
    }

    private void setSelectDate(boolean selectDate) {
        isSelectDate = selectDate;
    }

    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    /**
     * Resubmits a bean as a normal order. Its date is replaced by the carpool booking date,
     * converted with ConvertUtils.convert2Long and turned into a Date by TimeUtils.getCalendar.
     */
    @Override
    public void changeCarPoolToNormalSubmitOrder(OrderBaseBean baseBean) {
        Date bookDate = TimeUtils.getCalendar(ConvertUtils.convert2Long(baseBean.getCarPoolBookingDate())).getTime();
        baseBean.setOrderDate(bookDate);
        mSubmitPresenter.submitOrder(baseBean);
    }

    /**
     * Checks run in order and the first failure stops the commit: project ID when projectNoDict is
     * 2, a luggage count of 0 or more in service mode 65, then the fixed-route or flight order.
     */
    private void commitOrder() {
        if (userSceneDetailsData.projectNoDict == 2 && TextUtils.isEmpty(projectId)) {
            mView.showProjectIdAlert(ResHelper.getString(R.string.app_should_has_project_id));
        } else if (ConvertUtils.convert2Int(luggageCount) < 0 && mOrderDetailSettingPresenter.getServiceModeType() == 65) {
            mView.showLuggageAlert(ResHelper.getString(R.string.app_should_has_luggage_id));
        } else {
            // With both limited addresses the fixed route is submitted straight away; no flight,
            // airport or time is checked.
            if (limitedStartAddress != null && limitedEndAddress != null) {
                OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
                builder.setConnectingFlight(false)
                        .setThirdParty(mView.isThirdParty())
                        .setTripCouponId(mView.getCouponId())
                        .setCouponId(userSceneDetailsData.couponId)
                        .setBeginLocation(limitedStartAddress).setCityId(limitedStartAddress.cityId)
                        .setEndLocation(limitedEndAddress)
                        .setMyLocation(mMyLocation)
                        .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                        .setTemplateId(userSceneDetailsData.templateId)
                        .setSceneId(userSceneDetailsData.sceneId)
                        .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                        .setUserScene(userSceneDetailsData.userSceneId)
                        .setServiceType(mOrderDetailSettingPresenter.getServiceModeType())
                        .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                        .setEndCityId(limitedEndAddress.cityId)
                        .setOrderDate(getCarPoolDate())
                        .setLuggageNum(luggageCount)
                        .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                        .setProjectId(projectId);
                // The settings presenter adds its own fields, such as car type and passenger,
                // before the bean is built.
                mOrderDetailSettingPresenter.fillOrderBean(builder);
                mSubmitPresenter.submitOrder(builder.build());
            } else {
                // Service mode 5 needs a chosen time. In mode 65 the date comes from the carpool
                // estimate through getCarPoolDate, so no time is asked for.
                if (mUseCarTime == null && mOrderDetailSettingPresenter.getServiceModeType() == 5){
                    showToast(R.string.tip_select_time);
                }
                else if (mEntity != null && mAirportsEntity != null && carPoolBean != null) {
                    // The order end point is the flight's departure address from the carpool
                    // check, with its city resolved from flightDep and coordinates parsed from
                    // depLocationLo and depLocationLa, longitude first.
                    PoiInfoBean endPoiInfo = new PoiInfoBean();
                    endPoiInfo.address = carPoolBean.depAddress;
                    endPoiInfo.cityId = CityHelper.getCityId(mEntity.flightDep);
                    endPoiInfo.location = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(carPoolBean.depLocationLo), ConvertUtils.convert2Double(carPoolBean.depLocationLa));
                    // The get-on city id is looked up again from its name before sending; an empty
                    // id falls back to mAirportCityId in setCityId.
                    if(mGetOnPoiInfo != null && !TextUtils.isEmpty(mGetOnPoiInfo.city)){
                        mGetOnPoiInfo.cityId = CityHelper.getCityId(mGetOnPoiInfo.city);
                    }

                    OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
                    builder.setConnectingFlight(false)
                            .setAirPlaneInfo(mEntity)
                            .setThirdParty(mView.isThirdParty())
                            .setTripCouponId(mView.getCouponId())
                            .setCouponId(userSceneDetailsData.couponId)
                            .setBeginLocation(mGetOnPoiInfo)
                            .setCityId(TextUtils.isEmpty(mGetOnPoiInfo.cityId) ? mAirportCityId : mGetOnPoiInfo.cityId)
                            .setEndLocation(endPoiInfo)
                            .setMyLocation(mMyLocation)
                            .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                            .setTemplateId(userSceneDetailsData.templateId)
                            .setSceneId(userSceneDetailsData.sceneId)
                            .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                            .setUserScene(userSceneDetailsData.userSceneId)
                            .setServiceType(mOrderDetailSettingPresenter.getServiceModeType())
                            .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                            .setEndCityId(endPoiInfo.cityId)
                            .setOrderDate(getCarPoolDate())
                            .setLuggageNum(luggageCount)
                            .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                            .setProjectId(projectId);
                    mOrderDetailSettingPresenter.fillOrderBean(builder);
                    mSubmitPresenter.submitOrder(builder.build());
                } else {
                    showToast(R.string.car_pool_air_flight_error);
                }
            }
        }
    }

    /**
     * Without a chosen time it returns the current moment: TimeUtils switches the default time
     * zone around new Date() and then restores the saved id.
     */
    @Override
    public Date getOrderDate() {
        Date date;
        if(mUseCarTime == null){
            String timeZone = TimeZone.getDefault().getID();
            TimeUtils.setTimeZone();
            date = new Date();
            TimeUtils.resetTimeZone(timeZone);
        }else
            date = mUseCarTime;
        return date;
    }

    /**
     * 选择用车时间
     */
    public void clickChoiceUseCarTime() {
        // Opens the dialog starting at the last chosen time, or null; the pick returns through
        // handUseCarTime.
        mView.showUseCarChoiceTimeDialog(mUseCarTime);
    }

    /**
     * Opens the flight picker with the current flight number (empty when none), service type 65
     * and request CARPOOL_PICK_AIRLINE. Templates 3 and 1 pass the scene's date range and
     * sameCity; others pass empty dates and sameCity 0.
     */
    @Override
    public void clickChoiceFlight(Context context) {
        String planeNumber;
        if (mEntity == null) {
            planeNumber = "";
        } else {
            planeNumber = mEntity.planeNumber;
        }

        // Without a get-on point, template 3 falls back to the scene's travel city, and template 1
        // to mAirportCityId with sameCity 0.
        if (userSceneDetailsData.templateId == 3) {
            if (mGetOnPoiInfo != null) {
                AirlineCarPoolPickerActivity.start(context, userSceneDetailsData.startDate, userSceneDetailsData.endDate, planeNumber, 65, mGetOnPoiInfo.cityId, userSceneDetailsData.sameCity, RequestCodeForResult.CARPOOL_PICK_AIRLINE);
            } else {
                AirlineCarPoolPickerActivity.start(context, userSceneDetailsData.startDate, userSceneDetailsData.endDate, planeNumber, 65, userSceneDetailsData.travelCityId, userSceneDetailsData.sameCity, RequestCodeForResult.CARPOOL_PICK_AIRLINE);
            }
        } else if (userSceneDetailsData.templateId == 1) {
            if (mGetOnPoiInfo != null) {
                AirlineCarPoolPickerActivity.start(context, userSceneDetailsData.startDate, userSceneDetailsData.endDate, planeNumber, 65, mGetOnPoiInfo.cityId, userSceneDetailsData.sameCity, RequestCodeForResult.CARPOOL_PICK_AIRLINE);
            } else {
                AirlineCarPoolPickerActivity.start(context, userSceneDetailsData.startDate, userSceneDetailsData.endDate, planeNumber, 65, mAirportCityId, 0, RequestCodeForResult.CARPOOL_PICK_AIRLINE);
            }
        } else {

            AirlineCarPoolPickerActivity.start(context, "", "", planeNumber, 65, mGetOnPoiInfo != null ? mGetOnPoiInfo.cityId : mAirportCityId, 0, RequestCodeForResult.CARPOOL_PICK_AIRLINE);

        }
    }

    /**
     * 更新航班信息
     */
    private void updateFlightInfo() {
        // Only refreshes the flight row from mEntity.
        updateFlightInfoUI();

    }

    /**
     * Drops the flight and empties its row. mAirportsEntity and carPoolBean are kept, so callers
     * that need a blank state also clear the airport, as setFillOrderInfoStatus does.
     */
    @Override
    public void clearFlightNum() {
        clearSelectedInfo();
        updateFlightInfo();
    }

    private void clearSelectedInfo() {
        this.mEntity = null;
    }

    /**
     * With no flight both strings are empty, which the view gets as a cleared flight row.
     */
    private void updateFlightInfoUI() {
        String planeNumber = "";
        String flightArrTips = "";
        if (mEntity != null) {
            planeNumber = mEntity.planeNumber;
            flightArrTips = getFlightArrTips().toString();
        }
        mView.updateFlighNumAndFlightTipsUI(planeNumber, flightArrTips);
    }

    /**
     * Needs a non-null mEntity. The text is arrDate as month/day hour:minute, a space, the arrival
     * string, a space and the airport name.
     */
    @NonNull
    private StringBuilder getFlightArrTips() {
        StringBuilder flightArrTips = new StringBuilder();
        flightArrTips.append(TimeFormatUtils.parseStringDateToString(mEntity.arrDate, "MM/dd HH:mm")).append(" ").
                append(getString(R.string.airline_arrival)).append(" ").append(mEntity.airportName);
        return flightArrTips;
    }

    /**
     * 选择上车点
     *
     * @param context
     */
    @Override
    public void clickChoiceGetOnAddr(final Context context) {
        // Nothing opens until a get-on point exists. Every picker returns on request code
        // SELECT_STATRT_ADDRESS.
        if (mGetOnPoiInfo != null) {
            // Template 3 passes the center city and sets the same-city flag when sameCity is 1.
            // Template 1 with a start address opens the limited picker around it. All other cases
            // open the general picker at the get-on city and location with the limit cities.
            if (userSceneDetailsData != null) {
                if (userSceneDetailsData.templateId == 3) {
                    // Reads travelCityCenterAddress, which initCityInfo fills for template 3.
                    LocationPickerActivity.start(
                            getContext(),
                            65,
                            userSceneDetailsData.sameCity == 1,
                            true,
                            travelCityCenterAddress.city,
                            mGetOnPoiInfo.location,
                            RequestCodeForResult.SELECT_STATRT_ADDRESS,
                            limitCity);
                } else if (userSceneDetailsData.templateId == 1) {
                    if (startAddressInfo != null) {
                        // Passes the start address, no end, the sceneId, and the true and false
                        // flags as given.
                        LocationLimitedPickerAddressActivity.launchActivity(getContext(), startAddressInfo, null, userSceneDetailsData.sceneId, true, false, RequestCodeForResult.SELECT_STATRT_ADDRESS);
                    } else {
                        LocationPickerActivity.start(
                                getContext(),
                                65,
                                false,
                                true,
                                mGetOnPoiInfo.city,
                                mGetOnPoiInfo.location,
                                RequestCodeForResult.SELECT_STATRT_ADDRESS,
                                limitCity);
                    }

                } else if (userSceneDetailsData.templateId == 2) {
                    LocationPickerActivity.start(
                            getContext(),
                            65,
                            false,
                            true,
                            mGetOnPoiInfo.city,
                            mGetOnPoiInfo.location,
                            RequestCodeForResult.SELECT_STATRT_ADDRESS,
                            limitCity);
                } else {
                    LocationPickerActivity.start(
                            getContext(),
                            65,
                            false,
                            true,
                            mGetOnPoiInfo.city,
                            mGetOnPoiInfo.location,
                            RequestCodeForResult.SELECT_STATRT_ADDRESS,
                            limitCity);
                }
            } else {
                // Also the general picker when there is no scene data.
                LocationPickerActivity.start(getContext(), 65, false, true, mGetOnPoiInfo.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
            }
        }
    }

    /**
     * Clears the chosen drivers with an empty list, then runs the same commit checks again.
     */
    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
        commitOrder();
    }

    /**
     * 选择时间回调
     *
     * @param date
     */
    @Override
    public void handUseCarTime(Date date) {
        // Marks a time as chosen before storing it; the refresh then fetches layout and price only
        // when a get-on point and an airport exist.
        setSelectDate(true);
        setUseCarTime(date);
        updateOrderDetailLayoutUI();
    }

    private void setUseCarTime(Date date) {
        // This is the time that getOrderDate returns and that the time dialog starts from.
        mUseCarTime = date;
        String time = "";
        if (mUseCarTime != null) {
            time = TimeUtils.parseDateToString(mUseCarTime);
        } else if (isSelectDate) {
            time = getString(R.string.airport_current_time);
        }
    }

    /**
     * 选择上车点回调
     *
     * @param poiInfoBean
     */
    @Override
    public void handGetOnAddr(PoiInfoBean poiInfoBean) {
        // Same handling as a map pick, with the city-change checks in setGetOnAddr.
        setGetOnAddr(poiInfoBean);
    }

    /**
     * 选择机场回调
     *
     * @param airportsEntity
     */
    @Override
    public void onSelected(AirportsEntity airportsEntity) {
        // A null airport is ignored. Its city becomes mAirportCityId before the layout refresh
        // reads it.
        if (airportsEntity != null) {
            //根据飞机场得到城市
            mAirportsEntity = airportsEntity;
            mAirportCityId = mAirportsEntity.getCityId();
            updateOrderDetailLayoutUI();
        }
    }

    /**
     * 选择城市
     */
    @Override
    public void onTitleCenterBtnClick() {
        // Scenes bound to one city (sameCity 1) may not change city. The city picker returns on
        // request code SELECT_CITY.
        if (userSceneDetailsData.sameCity == 1) {
            showToast(R.string.current_scene_cannot_change_airport_txt);
        } else {
            CityPickerActivity.start(getContext(), 65, true, RequestCodeForResult.SELECT_CITY);
        }
    }


    /**
     * Return code 1 opens the next screen. ORDER_TIME_ERROR resets date, flight and airport and
     * shows the message. Any other code goes to a solution from ResultSolutionFactory, built with
     * the view and the submit presenter.
     */
    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        if (orderResult.returnCode == 1) {
            startDispatchOrderActivity(orderResult);
        } else if (orderResult.returnCode == ORDER_TIME_ERROR){
            setFillOrderInfoStatus();
            showToast(orderResult.msg);
        }else {
            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, mView, mSubmitPresenter);
            solution.execute();
        }
    }

    /**
     * 进入订单调度页面
     *
     * @param orderResult
     */
    @Override
    public void startDispatchOrderActivity(OrderResult orderResult) {
        // Carpool orders go to the carpool waiting screen. Other orders go to dispatch with
        // request code DISPATCH_ORDER.
        if(orderResult.serviceType == 65){
            CarpoolWaitingActivity.start(getContext(), orderResult.orderNo,true);
        }else {
            DispatchOrderActivity.start(getContext(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
        }
    }

    /**
     * Asks the settings presenter to reload its business status.
     */
    @Override
    public void refreshPayFlag() {
        mOrderDetailSettingPresenter.notifyBizStatusChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode != Activity.RESULT_OK) return;
        // data is read only after RESULT_OK; missing extras end the handling.
        final Bundle bundle = data.getExtras();
        if (bundle == null) return;
        PoiInfoBean poiInfoBean;
        // Request codes match the launchers: SELECT_STATRT_ADDRESS is the get-on address pickers
        // and CARPOOL_PICK_AIRLINE is the flight picker in clickChoiceFlight. SELECT_PAX,
        // SELECT_DRIVER, EDIT_PROJECT_ID and 159 return passenger, drivers, project ID and luggage.
        switch (requestCode) {
            case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                // The point comes under "lat_lng". Center-address picks also return a company
                // address under "company_center_address", which may be null.
                poiInfoBean = bundle.getParcelable("lat_lng");
                HqCompanySelectedAddressBean companyStartSelectedAddressBean = bundle.getParcelable("company_center_address");
                if(poiInfoBean != null && mAirportCityId != null && !mAirportCityId.equals(poiInfoBean.cityId)){
                }
                onGetOnAddrResult(poiInfoBean, companyStartSelectedAddressBean);
                break;
            case RequestCodeForResult.SELECT_PAX:
                final SelectContact mSelectContact = bundle.getParcelable("pax_selector");
                onSelectContactResult(mSelectContact);
                break;
            case RequestCodeForResult.SELECT_DRIVER:
                ArrayList<HqDriverBean> driverBeen = bundle.getParcelableArrayList("drivers");
                onSelectDriversResult(driverBeen);
                break;
            case RequestCodeForResult.EDIT_PROJECT_ID:
                String projectId = bundle.getString("HqProjectId");
                notifyEditProjectIdChanged(projectId);
                break;
            case 159:
                // An empty count leaves luggageCount as it was, so the commit check still sees the
                // old value.
                String count = bundle.getString("choose_luggage");
                if (!TextUtils.isEmpty(count)) {
                    notifyLuggageChoose(count);
                }
                break;
            case RequestCodeForResult.CARPOOL_PICK_AIRLINE:
                AirPortResponse.AirPlaneEntity mEntity = bundle.getParcelable("air_line_info_result");
                boolean isInvalide = bundle.getBoolean("air_line_info_result_is_invalide");
                // Replaced by this result even when null; a result without it sends later
                // flight-path commits to the error toast.
                carPoolBean = bundle.getParcelable("air_line_info_result_is_support_carpool");
                handFlightInfoResultData(mEntity, isInvalide, carPoolBean);
                break;
        }
    }

    /**
     * A valid result stores the flight, shows returnMessage for return code "261", and passes the
     * isCarpool flag on. An invalid result instead sends a special-car bean as a local broadcast
     * and leaves the stored flight as it was.
     */
    private void handFlightInfoResultData(AirPortResponse.AirPlaneEntity mEntity, boolean isInvalide,AirFlightCheckTimeBean carPoolBean) {
        if (!isInvalide) {
            if (mEntity != null) {
                if ("261".equals(mEntity.returnCode)) {
                    showToast(mEntity.returnMessage);
                }
            }
            this.mEntity = mEntity;
            String entityCityId = this.mEntity.cityId;
            if(TextUtils.isEmpty(entityCityId)) entityCityId = CityHelper.getCityId(mEntity.flightArr);
            String cityId = TextUtils.isEmpty(entityCityId) ? mAirportCityId : entityCityId;
            boolean isCarPool;
            // Only isCarpool 1 counts as allowed; any other value, or a missing check, counts as
            // not allowed.
            if(carPoolBean == null){
                isCarPool = false;
            }else {
                isCarPool = carPoolBean.isCarpool == 1;
            }
            onFlightInfoResult(isCarPool);
        } else {
            // Receivers must register for this action with LocalBroadcastManager; the bean is
            // stored under AIRPORT_TRANSFER_SPECIAL_CAR.
            Intent intent  = new Intent("action_airport_transfer_special_car");
            Bundle bundle = new Bundle();
            bundle.putParcelable(AIRPORT_TRANSFER_SPECIAL_CAR, handAirPlaneEntity(mEntity));
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Builds the bean with navigationId 1 and type 2, the city from the flight's cityName, and the
     * flight's airport as the pick-up point; the location is null when getAirportLngLat finds no
     * match.
     */
    private TransferSpecialCarBean handAirPlaneEntity(AirPortResponse.AirPlaneEntity mEntity){
        TransferSpecialCarBean bean = new TransferSpecialCarBean();
        bean.navigationId = 1;
        bean.type = 2;
        bean.cityId = CityHelper.getCityId(mEntity.cityName);
        PoiInfoBean upAddrPoiInfoBean  = new PoiInfoBean();
        upAddrPoiInfoBean.location = getAirportLngLat(mEntity);
        upAddrPoiInfoBean.name = mEntity.airportName;
        upAddrPoiInfoBean.city = mEntity.cityName;
        bean.upAddr = upAddrPoiInfoBean;
        return bean;
    }

    /**
     * Looks up airports by the flight's cityName and returns the first with the same airportName,
     * parsing longitude then latitude from strings; a null flight or no match gives null.
     */
    private OkLocationInfo.LngLat getAirportLngLat(AirPortResponse.AirPlaneEntity entity){
        if(entity != null){
            List<AirportsEntity> list = CityHelper.getAirportsByName(entity.cityName);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(entity.airportName,list.get(i).airportName)) {
                        AirportsEntity airportsEntity = list.get(i);
                        return new OkLocationInfo.LngLat(ConvertUtils.convert2Double(airportsEntity.common_longitude),ConvertUtils.convert2Double(airportsEntity.common_latitude));
                    }
                }
            }
        }
        return null;
    }

    /**
     * The order matters. The flight row updates first, then the airport city is reset from the
     * start or center address, and onFlightPortData resolves the airport and announces its city.
     * If carpool is allowed the carpool UI shows and the layout refreshes; otherwise a dialog asks
     * first.
     */
    private void onFlightInfoResult(boolean isCarPool) {
        updateFlightInfo();
        initAirportsEntity();
        onFlightPortData();
        if(!isCarPool){
            SYDialogUtil.showMsgDialog(getContext(), R.string.txt_tip, getString(R.string.hq_order_do_not_request_carpool_send_tio), R.string.hq_carpool_accept, R.string.app_cancel, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    // isCarPool is false in this listener, so accepting shows the normal UI and
                    // sets service mode 5.
                    mOrderDetailSettingPresenter.showNormalOrCarPoolUi(isCarPool);
                    if (!isCarPool) {
                        mOrderDetailSettingPresenter.notifyServiceModeChanged(5);
                    } else {
                        mOrderDetailSettingPresenter.notifyServiceModeChanged(65);
                    }
                    // The airport city is announced again after the mode change, so car types and
                    // the estimate reload for mode 5.
                    if(mAirportsEntity != null) notifyCityInfoHasChanged(mAirportsEntity.getCityId());
                    updateOrderDetailLayoutUI();
                    dialog.dismiss();
                }
            }, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    // Cancel drops the flight but keeps the resolved airport and the carpool
                    // check.
                    dialog.dismiss();
                    clearFlightNum();
                }
            });
        }else {
            mOrderDetailSettingPresenter.showNormalOrCarPoolUi(isCarPool);
            updateOrderDetailLayoutUI();
        }
    }

    /**
     * Stores the ID that commitOrder checks; the field shows whenever projectNoDict is above 0.
     */
    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
    }

    /**
     * Stores the count that commitOrder checks and submits, and shows it in the settings layout.
     */
    @Override
    public void notifyLuggageChoose(String luggageCount) {
        this.luggageCount = luggageCount;
        mOrderDetailSettingPresenter.luggageNumChange(luggageCount);
    }

    /**
     * When the start address and a company center pick both exist, a same-city scene (sameCity 1)
     * with a pick outside the start city snaps the start address back to the company address. That
     * also clears date, flight and airport and redraws the circle. The layout refresh runs last in
     * every case.
     */
    private void onGetOnAddrResult(PoiInfoBean poiInfoBean, HqCompanySelectedAddressBean companySelectedAddressBean) {
        setGetOnAddr(poiInfoBean);
        mView.updateGetOnAddrScreenCenter(poiInfoBean);
        if (startAddressInfo != null && companySelectedAddressBean != null) {
            if (!startAddressInfo.cityId.equals(poiInfoBean.cityId) && userSceneDetailsData.sameCity == 1) {
                OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(companySelectedAddressBean.getLngLat().longitude, companySelectedAddressBean.getLngLat().latitude);
                // The chained assignments keep mAirportCityId and the start address city equal.
                mAirportCityId = startAddressInfo.cityId = companySelectedAddressBean.cityId;
                mAirportCityName = startAddressInfo.city = companySelectedAddressBean.cityName;
                startAddressInfo.radius = companySelectedAddressBean.radius;
                startAddressInfo.name = companySelectedAddressBean.address;
                startAddressInfo.address = companySelectedAddressBean.address;
                startAddressInfo.location = lngLat;
                notifyCityInfoHasChanged(mAirportCityId);
                setFillOrderInfoStatus();
                HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, null, 100, true);
            }
        } else if (startAddressInfo != null) {
            if (poiInfoBean != null) {
                // A missing id is filled from the city name before it is copied into the start
                // address.
                if (TextUtils.isEmpty(poiInfoBean.cityId)) {
                    poiInfoBean.cityId = CityHelper.getCityId(poiInfoBean.city);
                }
                mAirportCityId = startAddressInfo.cityId = poiInfoBean.cityId;
                mAirportCityName = startAddressInfo.city = poiInfoBean.city;
                startAddressInfo.name = poiInfoBean.name;
                startAddressInfo.address = poiInfoBean.name;
                startAddressInfo.location = poiInfoBean.location;
            }
        } else if (travelCityCenterAddress != null) {
            notifyCityInfoHasChanged(travelCityCenterAddress.cityId);
        }
        updateOrderDetailLayoutUI();
    }

    /**
     * A null contact is stored but not sent, so the settings presenter keeps its previous
     * passenger.
     */
    @Override
    public void onSelectContactResult(SelectContact selectContact) {
        mSelectContact = selectContact;
        if (mOrderDetailSettingPresenter != null && mSelectContact != null) {
            mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        }
    }

    /**
     * Accepts null, as onDispatchOrderSucess passes, or an empty list, as the driver dialog
     * passes.
     */
    private void onSelectDriversResult(List<HqDriverBean> driverBeen) {
        if (mOrderDetailSettingPresenter != null) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeen);
        }
    }

    /**
     * Runs only when a get-on point and an airport both exist. The end point is the airport; the
     * layout gets mode 2 with the date from getCarPoolDate, and the price is fetched from get-on
     * to airport with the via list.
     */
    private void updateOrderDetailLayoutUI() {
        if (checkDataNotNull()) {
            PoiInfoBean infoBean = getAirPortEndAddressInfo();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(mAirportCityId);
            Date carPoolEstimateTime =  getCarPoolDate();
            mView.updateOrderDetailLayoutUI(carPoolEstimateTime, 2, infoBean);
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, infoBean.location, carPoolEstimateTime);
        }
    }

    /**
     * 拼车时使用拼车预估时间，否则使用所选用车时间
     * @return
     */
    private Date getCarPoolDate() {
        Date carPoolEstimateTime;
        // Example: in mode 65 with a check whose carPoolEstimateTime is a millisecond string, that
        // instant is used. In mode 5, or without a check, getOrderDate gives the chosen time or
        // now.
        if(carPoolBean != null && mOrderDetailSettingPresenter.getServiceModeType() == 65){
            carPoolEstimateTime= new Date(ConvertUtils.convert2Long(carPoolBean.carPoolEstimateTime));
        }else {
            carPoolEstimateTime = getOrderDate();
        }
        return carPoolEstimateTime;
    }

    /**
     * Airport common coordinates parsed longitude first; null when no airport is chosen.
     */
    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        return mAirportsEntity != null ? new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude), ConvertUtils.convert2Double(mAirportsEntity.common_latitude)) : null;
    }

    /**
     * Both price paths need these two: the get-on point as start and the airport as end.
     */
    private boolean checkDataNotNull() {
        return mGetOnPoiInfo != null && mAirportsEntity != null;
    }

    /**
     * Null only before the settings presenter exists.
     */
    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        return mOrderDetailSettingPresenter != null ? mOrderDetailSettingPresenter.getCarType() : null;
    }

    /**
     * Sticky and on the main thread. Only events from service types other than 65 are applied: the
     * event's place becomes a CityInfo for onCityChange. Events without a place are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        if (hqChangeCityBusEvent != null && hqChangeCityBusEvent.currentServiceType != 65) {
            if (hqChangeCityBusEvent.poiInfoBean != null) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityId(hqChangeCityBusEvent.poiInfoBean.cityId);
                cityInfo.setCityName(hqChangeCityBusEvent.poiInfoBean.city);
                cityInfo.setLngLat(hqChangeCityBusEvent.poiInfoBean.location);
                onCityChange(cityInfo);
            }
        }
    }

    /**
     * A null city clears the get-on point and shows the change-city hint; the empty id makes the
     * announcement do nothing. Otherwise the airport city is reset, and a get-on point is built
     * from the city's name and center and goes through setGetOnAddr.
     */
    @Override
    public void onCityChange(CityInfo cityInfo) {
        notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
        if (cityInfo == null) {
            mGetOnPoiInfo = null;
            setGetOnAddr("", getString(R.string.home_change_city_send));
        } else {
            initAirportsEntity();
            // The bean has no cityId, so setGetOnAddr resolves it from the city name before
            // comparing cities.
            PoiInfoBean infoBean = new PoiInfoBean();
            infoBean.location = cityInfo.getLngLat();
            infoBean.city = cityInfo.getCityName();
            infoBean.location = cityInfo.getLngLat();
            setGetOnAddr(infoBean);
            mView.updateGetOnAddrScreenCenter(infoBean);
            updateOrderDetailLayoutUI();
        }
    }

    /**
     * Fetches the price again only when a get-on location, an airport and a chosen date all exist;
     * otherwise nothing is fetched.
     */
    @Override
    public void changePayType() {
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();
        if (mGetOnPoiInfo != null && mGetOnPoiInfo.location != null && lngLat != null && isSelectDate) {
            Date carPoolEstimateTime =  getCarPoolDate();
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, lngLat, carPoolEstimateTime);
        }
    }

    /**
     * Not sticky. After a service-type 65 order is dispatched it clears date, passenger and
     * drivers and puts the layout in mode 1; flight and airport stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess event) {
        if (65 == event.mServiceType) {
            setSelectDate(false);
            setUseCarTime(null);
            mOrderDetailSettingPresenter.resetPassengerChanged();
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(null);
            mView.updateOrderDetailLayoutUI(mUseCarTime, 1, null);
        }
    }

    /**
     * 根据用车日期获取时间限制
     *
     * @param dateStr
     * @param hourMinute
     * @param isStartTime
     * @return
     */
    @Override
    public Date getOrderLimitedTime(String dateStr, String hourMinute,boolean isStartTime) {
        // The current hour and minute come from formatting now as HH:mm; both stay 0 if the text
        // is empty.
        int currHour = 0;
        int currMinute = 0;
        String currentHourMinute = TimeFormatUtils.parseDateToString(new Date(),"HH:mm");
        if(!TextUtils.isEmpty(currentHourMinute)){
            String[] currHourMinutes = currentHourMinute.split(":");
            currHour = ConvertUtils.convert2Int(currHourMinutes[0]);
            currMinute = ConvertUtils.convert2Int(currHourMinutes[1]);
        }
        int hour = 0;
        int minute = 0;
        // hourMinute must be "HH:mm"; empty text counts as 00:00.
        if (!TextUtils.isEmpty(hourMinute)) {
            String[] hourMinutes = hourMinute.split(":");
            hour = ConvertUtils.convert2Int(hourMinutes[0]);
            minute = ConvertUtils.convert2Int(hourMinutes[1]);
        }
        // dateStr is parsed as yyyy-MM-dd, and currentDate is now reduced to the same pattern,
        // giving today.
        Date date = TimeFormatUtils.parseStringToDate(dateStr,"yyyy-MM-dd");
        Date currentDate = TimeFormatUtils.parseDateToDate(new Date(),"yyyy-MM-dd");
        // On today's date, for a start bound whose hour is already past, the current hour and
        // minute replace it, so the earliest time is never before now.
        if ((isStartTime && currHour >= hour && (date == null || !date.after(currentDate)))) {
            // Equal hours keep the later minute: a bound of 14:20 at 14:35 gives 14:35, and a
            // bound of 14:50 stays 14:50.
            if(currHour == hour){
                hour = currHour;
                minute = minute > currMinute ? minute : currMinute;
            }else {
                hour = currHour;
                minute = currMinute;
            }
        }
        Calendar calendar = Calendar.getInstance();
        // The base day is currentDate when TimeFormatUtils.leftSmallRightDate(date, currentDate)
        // is true, otherwise the parsed date; seconds and milliseconds are cleared.
        calendar.setTime(TimeFormatUtils.leftSmallRightDate(date,currentDate) ? currentDate : date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        if (isStartTime) {
            // Start bounds add the reserve minutes, and only when this passes the hour is the
            // minute cut to a multiple of 5 and the hour raised. With 35: 14:52 gives 87, then 27,
            // then 25, so 15:25; 14:10 gives 14:45 with no rounding.
            if (minute + mOrderDateMinuteGain >= 60) {
                minute = minute + mOrderDateMinuteGain - 60;
                minute = minute - minute % 5;//此时间为5的倍数
                hour = hour + 1;
            } else {
                minute = minute + mOrderDateMinuteGain;
            }
            calendar.set(Calendar.MINUTE, minute);
            // An hour of 24 is accepted by the default lenient Calendar and rolls into the next
            // day.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        } else {
            // End bounds keep the given time, but a 0 minute becomes 59 and a 0 hour becomes 23,
            // so "18:00" gives 18:59 and "00:00" gives 23:59.
            calendar.set(Calendar.MINUTE, minute == 0 ? 59 : minute);
            calendar.set(Calendar.HOUR_OF_DAY, hour == 0 ? 23 : hour);
        }
        return calendar.getTime();
    }

    /**
     * 当前可选的最早用车时间
     *
     * @return
     */
    @Override
    public Date getOrderBeginTime() {
        // Now with seconds and milliseconds cleared, plus the reserve minutes: 09:12:40 with 35
        // gives 09:47:00.
        Date date = new Date();
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.set(Calendar.MILLISECOND, 0);
        cl.set(Calendar.SECOND, 0);
        cl.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return cl.getTime();
    }

    /**
     * Third-party cars show only when showThirdCar is 1 and there are no via points. The quota is
     * then fetched for the template, quota id, airport city and order date.
     */
    @Override
    public void updateCompanyQuotaLimitData() {
        /**展示是否展示第三方车*/
        if (userSceneDetailsData.showThirdCar == 1) {
            if(viaArrayList != null && viaArrayList.size() > 0){
                mOrderDetailSettingPresenter.showThirdParty(false);
            }else {
                mOrderDetailSettingPresenter.showThirdParty(true);
            }
        } else {
            mOrderDetailSettingPresenter.showThirdParty(false);
        }
        /**获取企业额度信息*/
        String quotaId = userSceneDetailsData.sceneId;
        // Templates 2 and 3 use the scene's userSceneId as quota id; others use sceneId.
        if (userSceneDetailsData.templateId == 2 || userSceneDetailsData.templateId == 3) {
            quotaId = userSceneDetailsData.userSceneId;
        }
        if (limitedStartAddress != null && limitedEndAddress != null) {
            mOrderDetailSettingPresenter.fetchCompanyQuotaLimit("", userSceneDetailsData.templateId + "", quotaId, mAirportCityId,getCarPoolDate());
        } else {
            mOrderDetailSettingPresenter.fetchCompanyQuotaLimit("", userSceneDetailsData.templateId + "", quotaId, mAirportCityId,getCarPoolDate());
        }
    }

    /**
     * Returns mGetOnPoiInfo when set; otherwise the start address for template 1, the center
     * address for template 3, or null. The get-on point and the template-1 start address have
     * their cityId looked up again from the city name first.
     */
    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        PoiInfoBean bean = null;
        if (mGetOnPoiInfo == null) {
            if (userSceneDetailsData.templateId == 1) {
                if (startAddressInfo != null) {
                    if (!TextUtils.isEmpty(startAddressInfo.city)) {
                        startAddressInfo.cityId = CityHelper.getCityId(startAddressInfo.city);
                    }
                    bean = startAddressInfo;
                }
            } else if (userSceneDetailsData.templateId == 2) {

            } else if (userSceneDetailsData.templateId == 3) {
                bean = travelCityCenterAddress;
            }
        } else {
            if(!TextUtils.isEmpty(mGetOnPoiInfo.city)){
                mGetOnPoiInfo.cityId = CityHelper.getCityId(mGetOnPoiInfo.city);
            }
            bean = mGetOnPoiInfo;
        }
        return bean;
    }

    /**
     * Builds a new end bean on each call from the airport: its coordinates, name, and a city name
     * from the airport's cityId. Without an airport every field stays unset.
     */
    private PoiInfoBean getAirPortEndAddressInfo() {
        PoiInfoBean mEndPoiInfo = new PoiInfoBean();
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();
        mEndPoiInfo.location = lngLat;
        if (mAirportsEntity != null) {
            mEndPoiInfo.name = mAirportsEntity.airportName;
            mEndPoiInfo.city = CityHelper.getCityName(mAirportsEntity.cityId);
        }
        return mEndPoiInfo;
    }

    /**
     * 通知状态有变化
     *
     * @param isConfirm
     * @param bottomMargin
     */
    @Override
    public void notifyPageStatueChange(boolean isConfirm, int bottomMargin) {
        // Confirm maps to event type 3, otherwise 4. A fixed route sends its two limited
        // addresses; otherwise the get-on point and the airport are sent.
        int eventType = isConfirm ? 3 : 4;
        if (limitedStartAddress != null && limitedEndAddress != null) {
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, limitedStartAddress, limitedEndAddress, eventType);
        } else {
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, mGetOnPoiInfo, getAirPortEndAddressInfo(), eventType);
        }
    }

    /**
     * Uses the same choice of points as notifyPageStatueChange, with event type 6.
     */
    @Override
    public void moveMapToCenter(int bottomHeight) {
        if (limitedStartAddress != null && limitedEndAddress != null) {
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomHeight, limitedStartAddress, limitedEndAddress, 6);
        } else {
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomHeight, mGetOnPoiInfo, getAirPortEndAddressInfo(), 6);
        }
    }

}
