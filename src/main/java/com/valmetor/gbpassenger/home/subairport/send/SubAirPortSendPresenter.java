/*
 * Drives a booking form for service type 5 whose destination is an airport picked from a per-city
 * list, on behalf of a view that draws it. The constructor wraps the view in an
 * OrderSubmitPresenter and an OrderDetailSettingPresenter. onCreate registers with EventBus and
 * seeds the start address, airport city, waypoints and allowed cities from the scene data;
 * onDestroy unregisters. Start-address changes arrive from map events, picker results and city
 * changes, and most of them pass through setGetOnAddr, which refreshes the airport list and the
 * detail settings. Once a date, a start and an airport are all set, price estimates are fetched,
 * and commitOrder builds an OrderAirPlaneBean for the submit presenter.
 */
package com.valmetor.gbpassenger.home.subairport.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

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
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.common.HqChangeCityBusEvent;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderAirPlaneBean;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointAddressListActivity;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.JSONTool;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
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

public class SubAirPortSendPresenter extends AbsPresenter<SubAirPortSendContract.ISubSendView> implements SubAirPortSendContract.ISubSendPresenter {

    private boolean isSelectGetOnAddrCityChange = false;
    /**
     * Set by handUseCarTime and cleared on reset or after a dispatched order. Price estimates and
     * the detailed order layout wait for it to be true, and while it is true a null mUseCarTime is
     * shown as the current-time label.
     */
    private boolean isSelectDate = false;
    /**
     * City whose airports are listed, also sent as both start and end city on submit. It is seeded
     * from the fixed start, the travel-city centre or CityManager, and replaced when a new start
     * resolves a city ID or an airport is picked.
     */
    private String mAirportCityId;
    private String mAirportCityName;
    /**
     * The chosen airport. It stays null until onSelected, and it is cleared when the start moves
     * to another city or the form resets; commitOrder does nothing while it is null.
     */
    private AirportsEntity mAirportsEntity;
    /**
     * Current start address, used as the order's begin location and as the anchor for the pickers,
     * which open only while it is non-null.
     */
    private PoiInfoBean mGetOnPoiInfo;
    /**
     * Chosen pickup time. Null means now, which getOrderDate turns into the current moment.
     */
    private Date mUseCarTime;
    private OrderDetailSettingPresenter mOrderDetailSettingPresenter;
    private SelectContact mSelectContact;
    /**
     * Return code from order submission that handCommitOrderSucessResult handles by resetting the
     * time and showing the server message, instead of passing it to ResultSolutionFactory.
     */
    public static final int ORDER_TIME_ERROR = 230;
    protected OrderSubmitPresenter mSubmitPresenter;
    /**
     * Minimum lead in minutes added to the current time for the earliest pickup. It is 35 until
     * initCityInfo replaces it with the scene's reserveTime.
     */
    private int mOrderDateMinuteGain = 35;
    /**
     * Latest fix from LocationEvent, passed along with the order; it is still null if no event has
     * arrived.
     */
    private OkLocationInfo mMyLocation;
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Set only through notifyEditProjectIdChanged. When the scene's projectNoDict is 2, an empty
     * value blocks submission.
     */
    private String projectId;

    /**
     * Fixed start supplied by a template-1 scene. When present it decides which picker opens, what
     * circle is drawn and how city changes are reconciled, and onGetOnAddrResult rewrites it as
     * the user picks.
     */
    private PoiInfoBean startAddressInfo;
    /**
     * Centre of the travel city for template-3 scenes, used as the fallback start when no fixed
     * start exists.
     */
    private PoiInfoBean travelCityCenterAddress;


    // validate selected via address list
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();
    /**
     * 订单可用城市列表
     */
    private ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();

    /**
     * Allowed city IDs, used as both key and value, built from limitCity. It stays null when the
     * scene has no limits, and processHqMapTypeEvent then applies no restriction.
     */
    private HashMap<String, String> limitCityMap = null;

    /**
     * Filled only in initCityInfo, for a template-1 scene that has a nearest end address but no
     * nearest start address.
     */
    private PoiInfoBean endAddressInfo;

    /**
     * Builds the submit presenter on the same view and wires the detail-setting layout. The scene
     * data is kept but not read until onCreate calls initCityInfo.
     */
    public SubAirPortSendPresenter(@NonNull SubAirPortSendContract.ISubSendView iPresenterView, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager, UserSceneDetailsResponseData userSceneDetailsData) {
        super(iPresenterView);
        mSubmitPresenter = new OrderSubmitPresenter(iPresenterView);
        this.userSceneDetailsData = userSceneDetailsData;
        initOrderDetailSettingPresenter(iPresenterView, orderDetailSettingLayout, fragmentManager);
    }


    /**
     * Receives non-sticky location updates on the main thread while registered and keeps only the
     * latest fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent locationEvent) {
        mMyLocation = locationEvent.getOkLocationInfo();
    }

    /**
     * Creates the detail presenter and binds it to the layout in both directions. The layout's
     * time-selector click is routed back to clickChoiceUseCarTime, so this presenter owns the time
     * dialog.
     */
    private void initOrderDetailSettingPresenter(@NonNull SubAirPortSendContract.ISubSendView iPresenterView, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        mOrderDetailSettingPresenter = new OrderDetailSettingPresenter<>(orderDetailSettingLayout, fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(iPresenterView);
        mOrderDetailSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                clickChoiceUseCarTime();
            }
        });
    }

    /**
     * Seeds state from the scene data in a fixed order: contact and waypoints, allowed cities,
     * lead time and template-specific addresses, then the airport city, and last the detail
     * settings, which are told about that city.
     */
    private void initCityInfo() {
        // Dereferences selectContact, so the scene must carry one. The contact is forced to
        // service type 5 before onCreate hands it to the detail presenter.
        userSceneDetailsData.selectContact.serviceType = 5;
        mSelectContact = userSceneDetailsData.selectContact;
        if (userSceneDetailsData.viaList != null && userSceneDetailsData.viaList.size() > 0) {
            // The cast expects the scene's viaList to be an ArrayList at runtime.
            // notifyWayPointAddressChanged adds its entries to viaArrayList and updates the
            // waypoint text.
            notifyWayPointAddressChanged((ArrayList<ViaListBean>) userSceneDetailsData.viaList);
        } else {
            resetViaAddressList();
        }
        if (userSceneDetailsData.limitCity != null && userSceneDetailsData.limitCity.size() > 0) {
            // The map is keyed by city ID, so duplicate IDs in the list collapse into one entry.
            limitCity.addAll(userSceneDetailsData.limitCity);
            limitCityMap = new HashMap<>();
            for (TravelLimitCityBean mBean : limitCity) {
                limitCityMap.put(mBean.cityId, mBean.cityId);
            }
        }
        mOrderDetailSettingPresenter.setPassengerVisible(userSceneDetailsData.isRiderPassenger == 1, userSceneDetailsData.hasRiderPassenger);
        mOrderDetailSettingPresenter.notifyServiceModeChanged(5);
        if (null != userSceneDetailsData) {
            // reserveTime overrides the default 35-minute lead used by getOrderBeginTime and
            // getOrderLimitedTime.
            mOrderDateMinuteGain = userSceneDetailsData.reserveTime;
            // Template 1 takes the nearest start address if present, otherwise the nearest end
            // address. Template 3 takes the travel-city centre. Other templates set neither, so
            // the airport city later falls back to CityManager.
            if (userSceneDetailsData.templateId == 1) {
                if (userSceneDetailsData.fastUseCarNearestStartAddress != null) {
                    LatLng mLatLng = userSceneDetailsData.fastUseCarNearestStartAddress.getLngLat();
                    startAddressInfo = new PoiInfoBean();
                    // Name and address both get the address text. The LngLat below takes longitude
                    // before latitude, the reverse of LatLng's field order.
                    startAddressInfo.name = startAddressInfo.address = userSceneDetailsData.fastUseCarNearestStartAddress.address;
                    startAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestStartAddress.cityId;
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
        // Airport city precedence: fixed start, then travel-city centre, then the city CityManager
        // currently holds. A missing city name is looked up from the city ID through CityHelper.
        if (startAddressInfo != null) {
            mGetOnPoiInfo = startAddressInfo;
            mAirportCityId = startAddressInfo.cityId;
            if (!TextUtils.isEmpty(startAddressInfo.city)) {
                mAirportCityName = startAddressInfo.city;
            } else {
                mAirportCityName = CityHelper.getCityName(startAddressInfo.cityId);
            }
        } else if (travelCityCenterAddress != null) {
            mGetOnPoiInfo = travelCityCenterAddress;
            mAirportCityId = travelCityCenterAddress.cityId;
            if (!TextUtils.isEmpty(travelCityCenterAddress.city)) {
                mAirportCityName = travelCityCenterAddress.city;
            } else {
                mAirportCityName = CityHelper.getCityName(mAirportCityId);
            }
        } else {
            // In this branch mGetOnPoiInfo stays null, so the pickers stay closed until an address
            // arrives by event or city change.
            mAirportCityId = CityManager.getInstance().getCityId();
            mAirportCityName = CityManager.getInstance().getCityName();
        }


        // The project field shows for any positive projectNoDict. projectId is still null at this
        // point unless a sticky event has already set it.
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
        // Template 4 maps to order type 1 and every other template to 2; commitOrder uses the same
        // mapping for setType.
        mOrderDetailSettingPresenter.setCurrentOrderType(userSceneDetailsData.templateId == 4 ? 1 : 2);
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();
        mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);
        // Clears the old estimate and re-fetches car types for the airport city. An empty ID is
        // skipped.
        notifyCityInfoHasChanged(mAirportCityId);

    }

    /**
     * EventBus can deliver stored sticky HqMapEventBusBean or HqChangeCityBusEvent values during
     * register, which runs before initCityInfo has applied the scene data to these fields.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        initCityInfo();
        mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        // 初始化地址
        CityInfo cityInfo = CityManager.getInstance().getCityInfoWithCityId(mAirportCityId);
        // When CityManager knows the airport city, the view sets up the start itself. Otherwise
        // the label shows the fixed start's name, the travel centre's name or blank, with the
        // change-city hint.
        if (null != cityInfo) {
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
        // Pairs with the register in onCreate, so handlers stop after the presenter is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the detail settings are refreshed for the current airport
        // city, which also clears the shown estimate.
        if (!hidden) {
            notifyCityInfoHasChanged(mAirportCityId);
        }
    }

    /**
     * Sticky, so the latest map event is replayed on registration. Events of other service types
     * are ignored. Type 1 applies the start and styles its label, type 10 applies the start only
     * when the event is flagged as a start address, and other types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean eventBusBean) {
        // ignore events of other service types
        if (null == eventBusBean || eventBusBean.currentServiceType != 5) {
            return;
        }
        switch (eventBusBean.eventType) {
            case 1:
                PoiInfoBean mBean = eventBusBean.poiInfoBean;
                if (null != mBean) {
                    // setGetOnAddr writes a plain label first; the styled labels below then
                    // overwrite it.
                    setGetOnAddr(mBean);
                    // A start whose city, looked up from its name, is not among the allowed cities
                    // gets the limited tag at 11dp, and the whole text is greyed.
                    if (null != limitCityMap && !limitCityMap.containsKey(CityHelper.getCityId(mBean.city))) {
                        SpannableString addressNameRecommend = new SpannableString(mBean.name + ResHelper.getString(R.string.home_order_commend_limited_des_tag));
                        addressNameRecommend.setSpan(new AbsoluteSizeSpan(11, true), mBean.name.length(), addressNameRecommend.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.vcccccc)), 0, addressNameRecommend.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mView.updateGetOnAddrUI(addressNameRecommend, getString(R.string.home_hint_select_up_address));
                    } else {
                        // Inside the allowed cities, an auto-attracted point gets a recommend tag
                        // at 12dp, coloured over the tag only; otherwise the plain name is shown.
                        if (eventBusBean.isAutoAttract) {
                            SpannableString addressNameRecommend = new SpannableString(mBean.name + ResHelper.getString(R.string.home_order_commend_des_tag));
                            addressNameRecommend.setSpan(new AbsoluteSizeSpan(12, true), mBean.name.length(), addressNameRecommend.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.v14b98a)), mBean.name.length(),
                                    addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mView.updateGetOnAddrUI(addressNameRecommend, getString(R.string.home_hint_select_up_address));
                        } else {
                            mView.updateGetOnAddrUI(mBean.name, getString(R.string.home_hint_select_up_address));
                        }
                    }
                }

                break;
            case 10:
                // mGetOnPoiInfo is set here and again inside setGetOnAddr, so both point to the
                // event's bean.
                PoiInfoBean mAddressBean = eventBusBean.poiInfoBean;
                if (mAddressBean != null) {
                    if (eventBusBean.isStartAddress) {
                        mGetOnPoiInfo = mAddressBean;
                        setGetOnAddr(mGetOnPoiInfo);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Central start-address update: it stores the bean, tells the detail settings about its city,
     * writes the label and refreshes the airport list. The city ID comes from the bean or, failing
     * that, from its city name through CityHelper. With neither, the label and the airport city
     * stay as they were. A null bean shows the locating placeholder.
     */
    private void setGetOnAddr(PoiInfoBean eventBusBean) {
        mGetOnPoiInfo = eventBusBean;
        if (eventBusBean != null) {
            String city = eventBusBean.city;
            String cityId = eventBusBean.cityId;
            String name = eventBusBean.name;

            // Moving the start into another city drops the chosen airport and blanks the
            // destination label.
            if (!TextUtils.equals(mAirportCityId, cityId)) {
                // The check uses the bean's own cityId before any name lookup. A bean that carries
                // only a city name therefore clears the chosen airport whenever an airport city is
                // set.
                mAirportsEntity = null;
                mView.updateGetOutAddrUI("");
            }

            // In the fixed-start and travel-centre branches, a city found only by name is
            // refreshed only when it differs from that fixed address's city, whose cityId must
            // then be non-null. In the other cases a resolved ID always refreshes the detail
            // settings.
            if (startAddressInfo != null) {
                if (!TextUtils.isEmpty(cityId)) {
                    notifyCityInfoHasChanged(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                    cityId = CityHelper.getCityId(city);
                    if (!startAddressInfo.cityId.equals(cityId)) {
                        getAirportsEntity(cityId);
                        notifyCityInfoHasChanged(CityHelper.getCityId(city));
                    }
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                }
            } else if (travelCityCenterAddress != null) {
                if (!TextUtils.isEmpty(cityId)) {
                    notifyCityInfoHasChanged(cityId);
                    // Also reloads the airport list early; the reload after these branches repeats
                    // it for the same ID.
                    getAirportsEntity(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                    cityId = CityHelper.getCityId(city);
                    if (!travelCityCenterAddress.cityId.equals(cityId)) {
                        notifyCityInfoHasChanged(CityHelper.getCityId(city));
                    }
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                }
            } else {
                if (!TextUtils.isEmpty(cityId)) {
                    notifyCityInfoHasChanged(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                } else if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                    cityId = CityHelper.getCityId(city);
                    notifyCityInfoHasChanged(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                }
            }
            // A resolved cityId becomes the airport city; an empty one keeps the previous city.
            // getAirportsEntity ignores an empty ID.
            if (!TextUtils.isEmpty(cityId)) {
                mAirportCityId = cityId;
            }
            // 刷新机场列表地址
            getAirportsEntity(cityId);

        } else {
            // A null bean leaves mGetOnPoiInfo null, which keeps the pickers closed.
            setGetOnAddr(getString(R.string.home_getting_start_location), getString(R.string.home_hint_select_up_address));
        }
    }

    /**
     * Empty IDs are ignored, so callers can pass unresolved cities. The old estimate is cleared
     * before the city changes, and car types are then re-fetched for the scene's car group.
     */
    private void notifyCityInfoHasChanged(String cityId) {
        if (null != mOrderDetailSettingPresenter && !TextUtils.isEmpty(cityId)) {
            mOrderDetailSettingPresenter.resetEstimatePrice();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
            mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);
        }
    }

    /**
     * Writes only the label and hint; no state changes.
     */
    private void setGetOnAddr(String getOnAddr, String hintText) {
        mView.updateGetOnAddrUI(getOnAddr, hintText);
    }

    @Override
    public void updateOwnerCircleMap() {
        // Without a fixed start nothing is drawn. The circle is sent around the fixed start with
        // the value 100.
        if (startAddressInfo != null) {
            HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, null, 100, true);
        }
    }

    /**
     * Re-derives the airport city with the same precedence as initCityInfo but copies the stored
     * city name. getAirportsEntity then replaces that name with one looked up from the ID.
     */
    @Override
    public void initAirportsEntity() {
        if (startAddressInfo != null) {
            mAirportCityId = startAddressInfo.cityId;
            mAirportCityName = startAddressInfo.city;
        } else if (null != travelCityCenterAddress) {
            mAirportCityId = travelCityCenterAddress.cityId;
            mAirportCityName = travelCityCenterAddress.city;
        } else {
            mAirportCityId = CityManager.getInstance().getCityId();
            mAirportCityName = CityManager.getInstance().getCityName();
        }
        getAirportsEntity(mAirportCityId);
    }

    /**
     * Compares the city of the first airport in the view's list with mAirportCityId. An empty list
     * or a mismatch reloads the list for mAirportCityId. Example: the list holds city A's airports
     * and the airport city is B, so the picker is refilled with B's airports.
     */
    private void checkData(List<AirportsEntity> airportsList) {
        String cityId = "";
        if (null != airportsList && airportsList.size() > 0) {
            cityId = airportsList.get(0).getCityId();
        }
        if (!TextUtils.isEmpty(mAirportCityId) && !TextUtils.equals(cityId, mAirportCityId)) {
            // 如果不一致去缓存读取
            getAirportsEntity(mAirportCityId);
        }
    }

    /**
     * Loads a city's airports from CityHelper, pushes them and the city name into the terminal
     * dialog, and returns them. An empty ID returns an empty list and leaves the view and
     * mAirportCityName untouched.
     */
    private List<AirportsEntity> getAirportsEntity(String cityId) {
        List<AirportsEntity> airportsEntityList = new ArrayList<>();
        if (!TextUtils.isEmpty(cityId)) {
            airportsEntityList = CityHelper.getAirportsById(cityId);
            mAirportCityName = CityHelper.getCityName(cityId);
            mView.updateAirportTerminalDialogPickerUI(airportsEntityList);
            mView.updateAirportTerminalDialogTitleUI(mAirportCityName);
        }
        return airportsEntityList;
    }

    @Override
    public void clickBackBtn() {
        // back to initial status
        setFillOrderInfoStatus();
        PaxApplication.PF.removeServiceType(5);
    }

    /**
     * Clears the date flag before the time, so setUseCarTime(null) shows an empty time instead of
     * the current-time label. Then it drops the airport and returns the layout to mode 1 with the
     * current moment.
     */
    private void setFillOrderInfoStatus() {
        setSelectDate(false);
        setUseCarTime(null);
        mAirportsEntity = null;
        mView.updateGetOutAddrUI("");
        mView.updateOrderDetailLayoutUI(getOrderDate(), 1, null);
    }

    private void setSelectDate(boolean selectDate) {
        isSelectDate = selectDate;
    }

    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    /**
     * Does nothing without a chosen airport. The end location is built from the airport's name and
     * its coordinate strings converted by ConvertUtils. Start and end city are both
     * mAirportCityId.
     */
    private void commitOrder() {
        if (null != mAirportsEntity) {
            // 符合提交订单条件
            if (userSceneDetailsData.projectNoDict == 2 && TextUtils.isEmpty(projectId)) {
                mView.showProjectIdAlert(ResHelper.getString(R.string.app_should_has_project_id));
                return;
            }

            PoiInfoBean mEndPoiInfo = new PoiInfoBean();
            mEndPoiInfo.address = mAirportsEntity.airportName;
            mEndPoiInfo.cityId = mAirportsEntity.cityId;
            mEndPoiInfo.location = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude), ConvertUtils.convert2Double(mAirportsEntity.common_latitude));
            OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
            // The connecting flight is fixed to false. The trip coupon comes from the view and the
            // coupon from the scene, and the waypoints are serialised by JSONTool.
            builder.setConnectingFlight(false)
                    .setThirdParty(mView.isThirdParty())
                    .setTripCouponId(mView.getCouponId())
                    .setCouponId(userSceneDetailsData.couponId)
                    .setBeginLocation(mGetOnPoiInfo)
                    .setCityId(mAirportCityId)
                    .setEndLocation(mEndPoiInfo)
                    .setMyLocation(mMyLocation)
                    .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                    .setTemplateId(userSceneDetailsData.templateId)
                    .setSceneId(userSceneDetailsData.sceneId)
                    .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                    .setUserScene(userSceneDetailsData.userSceneId)
                    .setServiceType(5)
                    .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                    .setEndCityId(mAirportCityId)
                    .setOrderDate(getOrderDate())
                    .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                    .setProjectId(projectId);
            // The detail presenter adds its own settings to the same builder before build().
            mOrderDetailSettingPresenter.fillOrderBean(builder);
            mSubmitPresenter.submitOrder(builder.build());
        }
    }

    /**
     * Without a chosen time it returns the current moment. TimeUtils.setTimeZone switches the
     * default time zone while the Date is created, and the saved ID is restored afterwards.
     */
    private Date getOrderDate() {
        Date date = null;
        if (null == mUseCarTime) {
            String oldTimeZoneId = TimeZone.getDefault().getID();
            TimeUtils.setTimeZone();
            date = new Date();
            TimeUtils.resetTimeZone(oldTimeZoneId);
        } else {
            date = mUseCarTime;
        }
        return date;
    }

    /**
     * Makes sure the list shown belongs to the current airport city, then opens the terminal
     * dialog with the current choice preselected.
     */
    @Override
    public void clickChoiceGetOutAddr(List<AirportsEntity> airportsEntityList) {
        checkData(airportsEntityList);
        mView.showAirportTerminalDialog(mAirportsEntity);
    }

    @Override
    public void clickChoiceUseCarTime() {
        mView.showUseCarChoiceTimeDialog(mUseCarTime);
    }


    /**
     * Does nothing until a start exists. Apart from template 3 and template 1 with a fixed start,
     * every case opens the general picker centred on the current start and limited to the allowed
     * cities.
     */
    @Override
    public void clickChoiceGetOnAddr(Context context) {
        if (null != mGetOnPoiInfo) {
            if (null != userSceneDetailsData) {
                if (userSceneDetailsData.templateId == 3) {
                    // Template 3 expects travelCityCenterAddress to be set and passes whether the
                    // scene is same-city. All pickers answer with request code
                    // SELECT_STATRT_ADDRESS.
                    LocationPickerActivity.start(getContext(), 5, userSceneDetailsData.sameCity == 1, true, travelCityCenterAddress.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                } else if (userSceneDetailsData.templateId == 1) {
                    // With a fixed start, the limited picker opens around it for the scene;
                    // without one, template 1 behaves like the other templates.
                    if (startAddressInfo != null) {
                        LocationLimitedPickerAddressActivity.launchActivity(getContext(), startAddressInfo, null, userSceneDetailsData.sceneId, true, false, RequestCodeForResult.SELECT_STATRT_ADDRESS);
                    } else {
                        LocationPickerActivity.start(getContext(), 5, false, true, mGetOnPoiInfo.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                    }
                } else if (userSceneDetailsData.templateId == 2) {
                    LocationPickerActivity.start(getContext(), 5, false, true, mGetOnPoiInfo.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                } else {
                    LocationPickerActivity.start(getContext(), 5, false, true, mGetOnPoiInfo.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                }
            } else {
                LocationPickerActivity.start(getContext(), 5, false, true, mGetOnPoiInfo.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
            }
        }
    }

    // reset via address
    private void resetViaAddressList() {
        // Clears the list and restores the placeholder hint. It runs when the scene has no
        // waypoints, when an empty list returns, and when the start moves to another city.
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    @Override
    public void clickChoiceWayPointAddr(Context context) {
        if (null != mGetOnPoiInfo) {
            String couponId = userSceneDetailsData.couponId;
            // Waypoints open only once a start address exists. The result returns with request
            // code SELECT_WAYPOINT_INFO.
            HqWayPointAddressListActivity.start(getContext(), userSceneDetailsData.templateId, couponId, 5, userSceneDetailsData.sameCity == 1 ? true : false, mAirportCityName, mGetOnPoiInfo.location, viaArrayList, RequestCodeForResult.SELECT_WAYPOINT_INFO);
        }
    }

    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
        commitOrder();
    }

    @Override
    public void handUseCarTime(Date date) {
        setSelectDate(true);
        setUseCarTime(date);
        updateOrderDetailLayoutUI();
    }

    private void setUseCarTime(Date useCarTime) {
        // Label: the formatted date if set, the current-time text if null but a date was selected,
        // and empty otherwise.
        mUseCarTime = useCarTime;
        String useCarTimeStr = "";
        if (null != mUseCarTime) {
            useCarTimeStr = TimeUtils.parseDateToString(mUseCarTime);
        } else {
            if (isSelectDate) {
                useCarTimeStr = getString(R.string.airport_current_time);
            }
        }
        mView.updateUseCarTimeUI(useCarTimeStr);
    }

    @Override
    public void handGetOnAddr(PoiInfoBean mPoiInfo) {
        setGetOnAddr(mPoiInfo);
    }

    @Override
    public void onSelected(AirportsEntity airportsEntity) {
        if (airportsEntity != null) {
            mAirportsEntity = airportsEntity;
            mAirportCityId = airportsEntity.getCityId();
            mView.updateGetOutAddrUI(airportsEntity.getAirportName());
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void onTitleCenterBtnClick() {
        // Same-city scenes may not switch the airport city. Other scenes open the city picker,
        // whose result onActivityResult handles under SELECT_CITY.
        if (userSceneDetailsData.sameCity == 1) {
            showToast(R.string.current_scene_cannot_change_airport_txt);
        } else {
            CityPickerActivity.start(getContext(), 5, true, RequestCodeForResult.SELECT_CITY);
        }
    }

    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        if (orderResult.returnCode == 1) {
            startDispatchOrderActivity(orderResult);
        } else if (orderResult.returnCode == ORDER_TIME_ERROR) {
            // update currently time
            setFillOrderInfoStatus();
            showToast(orderResult.msg);
        } else {
            IResultSolution mResultSolution = ResultSolutionFactory.makeSolution(orderResult, mView, mSubmitPresenter);
            mResultSolution.execute();
        }
    }

    @Override
    public void startDispatchOrderActivity(OrderResult orderResult) {
        DispatchOrderActivity.start(getContext(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        mOrderDetailSettingPresenter.notifyBizStatusChanged();
    }

    // store viaList address
    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaList) {
        // A non-empty list replaces the stored one, and the addresses are joined with '、';
        // substring(1) cuts the leading separator. Example: waypoints A and B give 'A、B' with
        // count 2, while a single waypoint with an empty address gives an empty string and
        // restores the hint.
        if (null != viaList && viaList.size() > 0) {
            // reset viaArrayList
            viaArrayList.clear();
            viaArrayList.addAll(viaList);
            StringBuilder sBuilder = new StringBuilder();
            for (ViaListBean mViaListBean : viaArrayList) {
                sBuilder.append("、" + mViaListBean.viaAddress);
            }
            String addressInfo = sBuilder.substring(1);
            if (TextUtils.isEmpty(addressInfo)) {
                mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
                mView.resetWayPointStatus(true);
            } else {
                mView.resetWayPointStatus(false);
                mView.showWayPointLocationText(ResHelper.getString(R.string.home_select_waypoint_address_count, "" + viaArrayList.size(), addressInfo));
            }
        } else {
            resetViaAddressList();
        }
        // An estimate is fetched only with a start location, a chosen airport and a selected date.
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();
        if (null != mGetOnPoiInfo && mGetOnPoiInfo.location != null && lngLat != null && isSelectDate) {
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, lngLat, mUseCarTime);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK, data is expected to be non-null. Request codes: SELECT_STATRT_ADDRESS
            // start address, SELECT_WAYPOINT_INFO waypoints, SELECT_CITY city, SELECT_PAX
            // passenger, SELECT_DRIVER drivers, EDIT_PROJECT_ID project ID.
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                switch (requestCode) {
                    case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                        // The start picker returns its address under lat_lng and may also return a
                        // company centre address.
                        PoiInfoBean poiInfoBean = bundle.getParcelable("lat_lng");
                        HqCompanySelectedAddressBean companyStartSelectedAddressBean = bundle.getParcelable("company_center_address");
                        // A start in a different city from the airport city clears the waypoints
                        // before the address is applied.
                        if (null != poiInfoBean && null != mAirportCityId && !mAirportCityId.equals(poiInfoBean.cityId)) {
                            // 城市变了 清空途经点
                            resetViaAddressList();
                        }
                        onGetOnAddrResult(poiInfoBean, companyStartSelectedAddressBean);
                        break;
                    case RequestCodeForResult.SELECT_WAYPOINT_INFO:
                        ArrayList<ViaListBean> mOrderWayPointList = bundle.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                        // store selected via data info
                        notifyWayPointAddressChanged(mOrderWayPointList);
                        break;
                    case RequestCodeForResult.SELECT_CITY:
                        CityEntity cityEntity = bundle.getParcelable("PICK_CITY_RESULT");
                        // The picker is expected to return a city entity here, since cityEntity is
                        // dereferenced without a check.
                        String cityId = cityEntity.getCityId();
                        if (!TextUtils.isEmpty(cityId)) {
                            List<AirportsEntity> airportsEntity = getAirportsEntity(cityId);
                            // With exactly one airport it is chosen at once and the dialog closed.
                            // Otherwise the dialog, already refilled by getAirportsEntity, stays
                            // open for a choice.
                            if (airportsEntity.size() == 1) {
                                onSelected(airportsEntity.get(0));
                                mView.dissAirportTerminalDialog();
                            }
                        }
                        break;
                    case RequestCodeForResult.SELECT_PAX:
                        onSelectContactResult((SelectContact) bundle.getParcelable("pax_selector"));
                        break;
                    case RequestCodeForResult.SELECT_DRIVER:
                        ArrayList<HqDriverBean> driverBeen = bundle.getParcelableArrayList("drivers");
                        onSelectDriversResult(driverBeen);
                        break;
                    case RequestCodeForResult.EDIT_PROJECT_ID:
                        String projectId = bundle.getString("HqProjectId");
                        notifyEditProjectIdChanged(projectId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
    }

    /**
     * Applies the picked start and recentres the map on it, then reconciles the fixed start or the
     * travel centre. The final layout refresh acts only if date, start and airport are all set.
     */
    private void onGetOnAddrResult(PoiInfoBean poiInfoBean, HqCompanySelectedAddressBean companyStartSelectedAddressBean) {
        setGetOnAddr(poiInfoBean);
        mView.updateGetOnAddrScreenCenter(poiInfoBean);
        if (startAddressInfo != null && companyStartSelectedAddressBean != null) {
            // A pick with no city ID counts as a different city. In a same-city scene the fixed
            // start moves to the company centre, the city and airports are refreshed, date, time
            // and airport are reset, and the circle is redrawn.
            if (!startAddressInfo.cityId.equals(poiInfoBean.cityId) && userSceneDetailsData.sameCity == 1) {
                OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(companyStartSelectedAddressBean.getLngLat().longitude, companyStartSelectedAddressBean.getLngLat().latitude);
                mAirportCityId = startAddressInfo.cityId = companyStartSelectedAddressBean.cityId;
                mAirportCityName = startAddressInfo.city = companyStartSelectedAddressBean.cityName;
                startAddressInfo.radius = companyStartSelectedAddressBean.radius;
                startAddressInfo.name = companyStartSelectedAddressBean.address;
                startAddressInfo.address = companyStartSelectedAddressBean.address;
                startAddressInfo.location = lngLat;
                notifyCityInfoHasChanged(mAirportCityId);
                getAirportsEntity(mAirportCityId);
                setFillOrderInfoStatus();
                HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, null, 100, true);
            }
        } else if (startAddressInfo != null) {
            if (poiInfoBean != null) {
                // A missing city ID is resolved from the name and written back into the picked
                // bean before the fixed start and the airport city copy it.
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
            // With only a travel centre, its city is sent again to the detail settings, which
            // clears the estimate.
            notifyCityInfoHasChanged(travelCityCenterAddress.cityId);
        }
        updateOrderDetailLayoutUI();
    }

    @Override
    public void onSelectContactResult(SelectContact selectContact) {
        // A null contact is stored but not forwarded.
        mSelectContact = selectContact;
        if (null != mOrderDetailSettingPresenter && null != mSelectContact) {
            mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        }
    }

    private void onSelectDriversResult(List<HqDriverBean> driverBeen) {
        if (null != mOrderDetailSettingPresenter) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeen);
        }
    }

    /**
     * Acts only when date, start and airport are all set. It then switches the layout to mode 2
     * with the airport as the end and fetches an estimate from the start through the stored
     * waypoints to the airport.
     */
    private void updateOrderDetailLayoutUI() {
        if (checkDataNotNull()) {
            PoiInfoBean infoBean = getAirPortEndAddressInfo();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(mAirportCityId);
            mView.updateOrderDetailLayoutUI(getOrderDate(), 2, infoBean);
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, infoBean.location, mUseCarTime);
        }
    }

    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        // Returns null when no airport is chosen; otherwise it converts the airport's coordinate
        // strings with ConvertUtils.
        return mAirportsEntity != null ? new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude), ConvertUtils.convert2Double(mAirportsEntity.common_latitude)) : null;
    }

    private boolean checkDataNotNull() {
        // The gate for the detailed layout and estimates: a selected date, a start and an airport.
        return isSelectDate && null != mGetOnPoiInfo && null != mAirportsEntity;
    }

    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        return null != mOrderDetailSettingPresenter ? mOrderDetailSettingPresenter.getCarType() : null;
    }


    /**
     * Sticky, so the last city change is replayed on registration. It acts only on events whose
     * service type is not 5 and that carry an address, and builds a CityInfo from that address for
     * onCityChange.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent eventBusBean) {
        if (null != eventBusBean && eventBusBean.currentServiceType != 5) {
            if (null != eventBusBean.poiInfoBean) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityId(eventBusBean.poiInfoBean.cityId);
                cityInfo.setCityName(eventBusBean.poiInfoBean.city);
                cityInfo.setLngLat(eventBusBean.poiInfoBean.location);
                onCityChange(cityInfo);
            }
        }
    }

    @Override
    public void onCityChange(CityInfo cityInfo) {
        notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
        if (cityInfo == null) {
            mGetOnPoiInfo = null;
            setGetOnAddr("", getString(R.string.home_change_city_send));
        } else {
            initAirportsEntity();
            PoiInfoBean infoBean = new PoiInfoBean();
            infoBean.location = cityInfo.getLngLat();
            infoBean.city = cityInfo.getCityName();
            infoBean.location = cityInfo.getLngLat();
            setGetOnAddr(infoBean);
            mView.updateGetOnAddrScreenCenter(infoBean);
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void changePayType() {
        // Re-fetches the estimate under the same conditions as notifyWayPointAddressChanged.
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();
        if (null != mGetOnPoiInfo && mGetOnPoiInfo.location != null && lngLat != null && isSelectDate) {
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, lngLat, mUseCarTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess dispatchOrderSuccess) {
        if (5 == dispatchOrderSuccess.mServiceType) {
            setSelectDate(false);
            setUseCarTime(null);
            mOrderDetailSettingPresenter.resetPassengerChanged();
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(null);
            mView.updateOrderDetailLayoutUI(getOrderDate(), 1, null);
        }
    }

    /**
     * 获取起始时间 结束时间
     *
     * @param dateStr selected day, formatted as yyyy-MM-dd
     * @param hourMinute selected time, formatted as HH:mm
     * @param isBeginTime whether the begin limit is requested
     */
    @Override
    public Date getOrderLimitedTime(String dateStr, String hourMinute, boolean isBeginTime) {
        int mSelectHourTmp = 0;
        int mSelectMinuteTmp = 0;
        // Current hour and minute parsed from HH:mm. Both stay 0 if formatting returns an empty
        // string.
        String curHm = TimeFormatUtils.parseDateToString(new Date(), "HH:mm");
        if (!TextUtils.isEmpty(curHm)) {
            String[] hmStr = curHm.split(":");
            mSelectHourTmp = ConvertUtils.convert2Int(hmStr[0]);
            mSelectMinuteTmp = ConvertUtils.convert2Int(hmStr[1]);
        }
        // selected hour and minute
        int mSelectHour = 0;
        int mSelectMinute = 0;
        if (!TextUtils.isEmpty(hourMinute)) {
            String[] hmStr = hourMinute.split(":");
            mSelectHour = ConvertUtils.convert2Int(hmStr[0]);
            mSelectMinute = ConvertUtils.convert2Int(hmStr[1]);
        }
        // begin time is not earlier than the current time
        if (isBeginTime && mSelectHourTmp >= mSelectHour) {
            // Example: now 14:20 with selection 14:10 gives 14:20, and selection 13:50 also gives
            // 14:20, while selection 15:00 is kept.
            if (mSelectHourTmp == mSelectHour) {
                mSelectHour = mSelectHourTmp;
                mSelectMinute = mSelectMinute > mSelectMinuteTmp ? mSelectMinute : mSelectMinuteTmp;
            } else {
                mSelectHour = mSelectHourTmp;
                mSelectMinute = mSelectMinuteTmp;
            }
        }
        Date selectDate = TimeFormatUtils.parseStringToDate(dateStr, "yyyy-MM-dd");
        Date mCurentDateTmp = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // A past day is replaced by today; the time fields are then set on that day.
        if (TimeFormatUtils.leftSmallRightDate(selectDate, mCurentDateTmp)) {
            selectDate = mCurentDateTmp;
        }
        calendar.setTime(selectDate);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        if (isBeginTime) {
            // The lead is added to the minute. On overflow the hour advances and the minute is
            // rounded down to a multiple of 5: with 35, 14:42 gives 15:17 and then 15:15. Below 60
            // there is no rounding, so 14:12 gives 14:47. An hour of 24 rolls into the next day
            // because Calendar is lenient by default.
            if (mSelectMinute + mOrderDateMinuteGain >= 60) {
                mSelectMinute = mSelectMinute + mOrderDateMinuteGain - 60;
                mSelectMinute = mSelectMinute - mSelectMinute % 5;
                mSelectHour++;
            } else {
                mSelectMinute += mOrderDateMinuteGain;
            }
            calendar.set(Calendar.MINUTE, mSelectMinute);
            calendar.set(Calendar.HOUR_OF_DAY, mSelectHour);
        } else {
            // End limit: a zero minute and a zero hour are replaced separately, by 59 and 23, so
            // 00:00 gives 23:59 and 10:00 gives 10:59.
            calendar.set(Calendar.MINUTE, mSelectMinute == 0 ? 59 : mSelectMinute);
            calendar.set(Calendar.HOUR_OF_DAY, mSelectHour == 0 ? 23 : mSelectHour);
        }
        return calendar.getTime();
    }

    @Override
    public Date getOrderBeginTime() {
        // Now truncated to the minute plus the lead; with 35, 14:20:37 gives 14:55:00.
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return calendar.getTime();
    }

    @Override
    public void updateCompanyQuotaLimitData() {
        if (userSceneDetailsData.showThirdCar == 1) {
            if (viaArrayList != null && viaArrayList.size() > 0) {
                // not show if waypoints no empty
                mOrderDetailSettingPresenter.showThirdParty(false);
            } else {
                mOrderDetailSettingPresenter.showThirdParty(true);
            }
        } else {
            mOrderDetailSettingPresenter.showThirdParty(false);
        }
        String sceneId = userSceneDetailsData.sceneId;
        if (userSceneDetailsData.templateId == 2 || userSceneDetailsData.templateId == 3) {
            sceneId = userSceneDetailsData.userSceneId;
        }
        mOrderDetailSettingPresenter.fetchCompanyQuotaLimit("", userSceneDetailsData.templateId + "", sceneId, mAirportCityId, mUseCarTime);
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        // With no current start, template 1 returns the fixed start, template 2 null and template
        // 3 the travel centre, and other templates get null. A returned bean with a city name has
        // its cityId recomputed from that name, which overwrites any stored ID.
        PoiInfoBean result = null;
        if (mGetOnPoiInfo == null) {
            if (userSceneDetailsData.templateId == 1) {
                if (startAddressInfo != null) {
                    if (!TextUtils.isEmpty(startAddressInfo.city)) {
                        startAddressInfo.cityId = CityHelper.getCityId(startAddressInfo.city);
                    }
                    result = startAddressInfo;
                }
                return result;
            } else if (userSceneDetailsData.templateId == 2) {
                return result;
            } else if (userSceneDetailsData.templateId == 3) {
                return travelCityCenterAddress;
            }
        }
        if (mGetOnPoiInfo != null && !TextUtils.isEmpty(mGetOnPoiInfo.city)) {
            mGetOnPoiInfo.cityId = CityHelper.getCityId(mGetOnPoiInfo.city);
        }
        result = mGetOnPoiInfo;
        return result;
    }

    private PoiInfoBean getAirPortEndAddressInfo() {
        // Always returns a bean; without an airport its location, name and city are null, and the
        // map events below still send it.
        PoiInfoBean mEndPoiInfo = new PoiInfoBean();
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();
        mEndPoiInfo.location = lngLat;
        if (mAirportsEntity != null) {
            mEndPoiInfo.name = mAirportsEntity.airportName;
            mEndPoiInfo.city = CityHelper.getCityName(mAirportsEntity.cityId);
        }
        return mEndPoiInfo;
    }

    @Override
    public void notifyPageStatueChange(boolean isManualGet, int margin) {
        // Event type 3 for a manual request and 4 otherwise, sent with the start and the airport
        // end.
        int eventType = 4;
        if (isManualGet) {
            eventType = 3;
        }
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(margin, mGetOnPoiInfo, getAirPortEndAddressInfo(), eventType);
    }

    @Override
    public void moveMapToCenter(int margin) {
        // Sends the same start and end as notifyPageStatueChange, with event type 6.
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(margin, mGetOnPoiInfo, getAirPortEndAddressInfo(), 6);
    }

}
