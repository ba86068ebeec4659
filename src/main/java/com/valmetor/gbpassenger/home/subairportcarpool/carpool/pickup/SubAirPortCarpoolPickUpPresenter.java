/*
 * Drives the airport pick-up order form for service type 63. The form collects a flight, its
 * arrival airport, a drop-off address, optional via points, a wait time after landing and a
 * luggage count, then builds an OrderAirPlaneBean and submits it. Scene data given to the
 * constructor seeds the city and any fixed addresses in initCity, which onCreate runs right after
 * registering with EventBus; the flight, address, passenger, driver, via-point and luggage pickers
 * report back through onActivityResult. All methods share the form state held in fields, and they
 * hand price, car-type and quota work to a CarPoolOrderDetailSettingPresenter made in the
 * constructor. When both limitedStartAddress and limitedEndAddress are set, the commit, map and
 * quota code use that pair and skip the flight checks.
 */
package com.valmetor.gbpassenger.home.subairportcarpool.carpool.pickup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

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
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.chooseaddress.limitedstartaddres.LocationLimitedPickerAddressActivity;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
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
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointAddressListActivity;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 接机的业务数据处理类
 */

public class SubAirPortCarpoolPickUpPresenter extends AbsPresenter<SubAirPortCarpoolPickUpContract.IPickUpView>
        implements SubAirPortCarpoolPickUpContract.IPickUpPresenter {

    /**
     * Bundle key under which handFlightInfoResultData puts the TransferSpecialCarBean in its local
     * broadcast when the picked flight is reported invalid.
     */
    public static final String AIRPORT_TRANSFER_SPECIAL_CAR = "airport_transfer_special_car";
    /**
     * Static, so it is shared by every instance; it is set to true when a flight result arrives in
     * onActivityResult and is never reset in this class.
     */
    public static boolean receptionActivity = false;

    /**
     * Drop-off address from the end-address picker. A null value blocks checkDataNotNull and
     * therefore price estimates; commitOrder reads its cityId on the flight path.
     */
    protected PoiInfoBean            mEndPoiInfo;
    /**
     * Fixed end address pushed in by the view. Together with limitedStartAddress it switches
     * commit, map and quota code onto the limited path.
     */
    private PoiInfoBean              limitedEndAddress;//指定地址限制-结束地点
    private PoiInfoBean              limitedStartAddress;//指定地址限制-起始地点
    /**
     * Start address; it is set from the scene's nearest start address in initCity or copied from
     * setLimitedStartAddress.
     */
    private PoiInfoBean              startAddressInfo;//订单起始地点
    /**
     * End address; it is set from the scene's nearest end address in initCity or from
     * setLimitedEndAddress, and it picks the flight-picker city and the limited address picker.
     */
    private PoiInfoBean              endAddressInfo;//订单结束地点

    /**
     * Map pin location from an HqMapEventBusBean. transferAirportEntity2LngLat falls back to it
     * when no airport is known.
     */
    private OkLocationInfo.LngLat    mPinLocationLL;
    /**
     * Flight chosen in the airline picker. Most checks and getOrderDate depend on it, and
     * clearSelectedInfo sets it back to null.
     */
    private AirPortResponse.AirPlaneEntity mEntity;
    /**
     * Arrival airport resolved by initAirportsEntity; its coordinates become the pick-up location
     * and its city id drives pricing and quota.
     */
    private AirportsEntity           mAirportsEntity;
    private CarPoolOrderDetailSettingPresenter mOrderDetailSettingPresenter;
    private ArrayList<ViaListBean> viaArrayList    = new ArrayList<>();
    private ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();
    /**
     * Minutes after landing chosen in the time dialog, kept as text; getOrderDate parses it with
     * Integer.valueOf, so it has to hold a whole number.
     */
    private String                 mSelectedTime;
    private String mCityName;
    private String mCityId;
    private SelectContact          mSelectContact;

    private String projectId;
    private OkLocationInfo mMyLocation;

    /**
     * "-1" means no luggage count has been chosen yet; commitOrder refuses to submit while the
     * value is below zero under service mode 63.
     */
    private String luggageCount = "-1";
    private UserSceneDetailsResponseData userSceneDetailsData;
    //订单提交器
    protected OrderSubmitPresenter      mSubmitPresenter;
    /**
     * Start position for the limited path; it is set only when a limited start with a city id
     * arrives.
     */
    private OkLocationInfo.LngLat mBeginPosition;
    /**
     * End position for the limited path; it is set only once both limited addresses exist.
     */
    private OkLocationInfo.LngLat mEndPosition;
    /**
     * City-centre pin built by onCityChange. getStartAddressPoiInfo uses it when there is no
     * airport.
     */
    private PoiInfoBean          mPinPoiInfo;
    private PoiInfoBean travelCityCenterAddress;
    /**
     * Carpool check result from the airline picker. commitOrder needs it on the flight path, and
     * getOrderDate reads its estimated time in service mode 63.
     */
    private AirFlightCheckTimeBean carPoolBean;

    public SubAirPortCarpoolPickUpPresenter(@NonNull SubAirPortCarpoolPickUpContract.IPickUpView view, CarPoolOrderDetailSettingLayout orderDetailSettingLayout, UserSceneDetailsResponseData userSceneDetailsData,
            FragmentManager fragmentManager) {
        // The base presenter stores the view; the submit presenter gets the same view for both of
        // its parameters.
        super(view);
        this.userSceneDetailsData = userSceneDetailsData;
        // The detail-setting presenter has to exist before onCreate, because initCity and the
        // time-dialog listener both use it.
        mSubmitPresenter = new OrderSubmitPresenter(view, view);
        //初始化订单设置
        initOrderDetailSettingPresenter(view, orderDetailSettingLayout, fragmentManager);
    }

    /**
     * Keeps the latest precise location, which each order builder passes on through setMyLocation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        mMyLocation = event.getOkLocationInfo();
    }

    /**
     * Sticky, so a map event posted before register in onCreate is still delivered once
     * registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        // Only events tagged with service type 63 move the pick-up pin; all others are ignored.
        if (hqMapEventBusBean == null
                || hqMapEventBusBean.currentServiceType != 63) {
            return;
        }
        // Only event type 1, a POI chosen on the map, is handled; every other type falls through
        // without effect.
        switch (hqMapEventBusBean.eventType) {
            case 1: {     // 选择POI
                PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                if (mBean != null) {
                    mPinLocationLL = mBean.location;
                    // If an airport is already known, the recentred point still comes from the
                    // airport, because transferAirportEntity2LngLat prefers it over the pin.
                    updateGetOnAddrScreenCenter();
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes first so sticky map and city events arrive before initCity sets up
        // the city.
        EventBus.getDefault().register(this);
        initCity();
        // Passes on the contact that initCity just took from the scene data.
        mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        // The detail layout's time row opens the same wait-time dialog as
        // clickFallGroundAfterTime.
        mOrderDetailSettingPresenter.setOnClickSeletorTimeListener(new CarPoolOrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                clickFallGroundAfterTime();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery after the presenter is gone.
        EventBus.getDefault().unregister(this);
    }

    private void initOrderDetailSettingPresenter(@NonNull SubAirPortCarpoolPickUpContract.IPickUpView view, CarPoolOrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        // Builds the detail presenter and links it both ways with the layout; the layout also gets
        // the page view.
        mOrderDetailSettingPresenter = new CarPoolOrderDetailSettingPresenter<>(orderDetailSettingLayout, fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(view);
    }

    private void initCity() {
        // Writes the service type into the scene's shared SelectContact object before using it, so
        // selectContact must not be null.
        userSceneDetailsData.selectContact.serviceType = 63;
        mSelectContact = userSceneDetailsData.selectContact;
        // Via points from the scene fill the list and its label; without any, the via-point row
        // shows its hint.
        if (userSceneDetailsData.viaList != null && userSceneDetailsData.viaList.size() > 0) {
            notifyWayPointAddressChanged((ArrayList<ViaListBean>) userSceneDetailsData.viaList);
        } else {
            resetViaAddressList();
        }
        if (userSceneDetailsData.limitCity != null && userSceneDetailsData.limitCity.size() > 0) {
            limitCity.addAll(userSceneDetailsData.limitCity);
        }

        // Template 3 (itinerary charter) takes its city from the travel centre address. Template 2
        // sets nothing, and template 1 copies the nearest end address, or if that is missing the
        // nearest start address, into a PoiInfoBean.
        if (userSceneDetailsData.templateId == 3) {//行程包车
            travelCityCenterAddress = userSceneDetailsData.travelCityCenterAddress;
        } else if (userSceneDetailsData.templateId == 2) {

        } else if (userSceneDetailsData.templateId == 1) {
            if (userSceneDetailsData.fastUseCarNearestEndAddress != null) {
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestEndAddress.getLngLat();
                endAddressInfo = new PoiInfoBean();
                endAddressInfo.address = userSceneDetailsData.fastUseCarNearestEndAddress.address;
                endAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestEndAddress.cityId;
                // LngLat takes longitude first, so the map LatLng fields are swapped into that
                // order here.
                endAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                endAddressInfo.radius = userSceneDetailsData.fastUseCarNearestEndAddress.radius;
                endAddressInfo.sameCity = userSceneDetailsData.sameCity;
            } else if (userSceneDetailsData.fastUseCarNearestStartAddress != null) {
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestStartAddress.getLngLat();
                startAddressInfo = new PoiInfoBean();
                // The start address text is used as both the display name and the address.
                startAddressInfo.name = startAddressInfo.address = userSceneDetailsData.fastUseCarNearestStartAddress.address;
                startAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestStartAddress.cityId;
                startAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                startAddressInfo.radius = userSceneDetailsData.fastUseCarNearestStartAddress.radius;
                startAddressInfo.sameCity = userSceneDetailsData.sameCity;
            }
        }

        // The city is chosen in priority order: travel centre address, then the template-1 end
        // address, then the app's current city from CityManager. A template-1 start address alone
        // falls through to CityManager.
        if (travelCityCenterAddress != null) {
            mCityId = travelCityCenterAddress.cityId;
            if (!TextUtils.isEmpty(travelCityCenterAddress.city)) {
                mCityName = travelCityCenterAddress.city;
            } else {
                // A travel centre without a city name gets the name from CityManager by city id;
                // if the id is unknown, mCityName keeps its previous value.
                CityInfo mCityInfo = CityManager.getInstance().getCityInfoWithCityId(mCityId);
                if (mCityInfo != null) {
                    mCityName = mCityInfo.getCityName();
                }
            }
        } else if (endAddressInfo != null) {
            mCityId = endAddressInfo.cityId;
            CityInfo mCityInfo = CityManager.getInstance().getCityInfoWithCityId(mCityId);
            if (mCityInfo != null) {
                mCityName = mCityInfo.getCityName();
            }
        } else {
            String cityId = CityManager.getInstance().getCityId();
            String cityName = CityManager.getInstance().getCityName();
            // Empty values from CityManager leave mCityId and mCityName unchanged, which can leave
            // both null.
            if (!TextUtils.isEmpty(cityId)) {
                mCityId = cityId;
            }
            if (!TextUtils.isEmpty(cityName)) {
                mCityName = cityName;
            }
        }

        // The project-id row is shown when projectNoDict is above zero; commitOrder makes the id
        // required when it is 2.
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
        // Template 4 maps to order type 1 and every other template to 2; commitOrder uses the same
        // mapping.
        mOrderDetailSettingPresenter.setCurrentOrderType(userSceneDetailsData.templateId == 4 ? 1 : 2);
        mOrderDetailSettingPresenter.notifyServiceModeChanged(63);
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();
        // An empty or null mCityId is ignored by notifyCityInfoHasChanged, so in that case no car
        // types are loaded.
        notifyCityInfoHasChanged(mCityId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the page is shown again, the flight is dropped if mCityId no longer resolves to a
        // city or the airport belongs to another city; otherwise the view is told to treat the
        // flight info as first set.
        if (!hidden) {
            CityInfo cityInfo = CityManager.getInstance().getCityInfoWithCityId(mCityId);
            if (cityInfo == null || (mAirportsEntity != null && !TextUtils
                    .equals(cityInfo.getCityId(), mAirportsEntity.getCityId()))) {
                // An unresolved city passes "", which notifyCityInfoHasChanged ignores, so only
                // the clearing below takes effect.
                notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
                clearSelectedInfo();
                updateGetOutAddrUI();
                updateFlightInfoUI();
            } else {
                ((SubAirPortCarpoolPickUpContract.IPickUpView) mView).isFirstSetFlightInfo(true);
            }
        }
    }

    /**
     * 更新拟上车点屏幕中心点
     */
    private void updateGetOnAddrScreenCenter() {
        // The location comes from the airport if one is known, otherwise from the map pin; nothing
        // is sent to the view when both are missing.
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = transferAirportEntity2LngLat();
        if (mEntity != null) {
            // The city name here comes from the departure field flightDep. An empty entity cityId
            // is filled from it, which changes the flight entity itself.
            bean.city = mEntity.flightDep;
            if (TextUtils.isEmpty(mEntity.cityId)) {
                mEntity.cityId = CityHelper.getCityId(mEntity.flightDep);
            }
            bean.cityId = mEntity.cityId;
            bean.name = mEntity.airportName;
        }
        if (bean.location != null) {
            mView.updateGetOnAddrScreenCenter(bean);
        }
    }

    @Override
    public void updateOwnerCircleMap() {
        if (startAddressInfo != null) {
        }
    }

    @Override
    public void clickBackBtn() {
        // Service mode goes back to 63 before the form is cleared, then PaxApplication.PF drops
        // service type 63.
        mOrderDetailSettingPresenter.notifyServiceModeChanged(63);
        setFillOrderInfoStatus();
        PaxApplication.PF.removeServiceType(63);
    }

    private void setFillOrderInfoStatus() {
        // Clears only the drop-off address, time options and luggage; the flight and airport are
        // kept.
        mEndPoiInfo = null;
        updateGetOutAddrUI();
        updateReceptionChoiceTimeData(false);
        luggageCount = "-1";
        // Sends the "-1" sentinel on so the detail layout also shows no luggage chosen.
        notifyLuggageChoose(luggageCount);
        // Layout state 1 with no address collapses the detail panel; the estimate paths use state
        // 2.
        mView.updateOrderDetailLayoutUI(1, null);
    }

    private void updateReceptionChoiceTimeData(boolean isClear) {
        List<String> data;
        String defaultTime;
        // The built-in option list is used when clearing is requested, when there is no flight, or
        // when the flight lacks a default or an option list. Its first entry becomes the default.
        if (isClear || mEntity == null || TextUtils.isEmpty(mEntity.defaultTime) || TextUtils
                .isEmpty(mEntity.timeList)) {
            data = Arrays.asList(getContext().getResources().getStringArray(R.array.airport_reception_choice_time_arr));
            defaultTime = data.get(0);
        } else {
            // The flight's timeList is comma-separated; for example "30,60,90" gives three
            // options, with the default taken from mEntity.defaultTime.
            data = Arrays.asList(mEntity.timeList.split(","));
            defaultTime = mEntity.defaultTime;
        }
        mView.updateReceptionChoiceTimeData(defaultTime, data);
    }

    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0,projectId);
    }

    @Override
    public void notifyLuggageChoose(String luggageCount) {
        this.luggageCount = luggageCount;
        mOrderDetailSettingPresenter.luggageNumChange(luggageCount);
    }

    @Override
    public void changeCarPoolToNormalSubmitOrder(OrderBaseBean baseBean) {

        // The carpool booking date is a millisecond string, turned into a Date through a Calendar,
        // so the normal order takes the carpool booking time.
        Date bookDate = TimeUtils.getCalendar(ConvertUtils.convert2Long(baseBean.getCarPoolBookingDate())).getTime();
        baseBean.setOrderDate(bookDate);
        mSubmitPresenter.submitOrder(baseBean);
    }

    private void commitOrder() {
        // Checks run in order: project id first (required when projectNoDict is 2), then luggage.
        // Each failure shows an alert and stops.
        if (userSceneDetailsData.projectNoDict == 2 && TextUtils.isEmpty(projectId)) {
            mView.showProjectIdAlert(ResHelper.getString(R.string.app_should_has_project_id));
            return;
        }
        // Luggage is checked only while the detail presenter is in service mode 63, so an order
        // switched to mode 3 can go out without it.
        if (ConvertUtils.convert2Int(luggageCount) < 0 && mOrderDetailSettingPresenter.getServiceModeType() == 63) {
            mView.showLuggageAlert(ResHelper.getString(R.string.app_should_has_luggage_id));
            return;
        }
        //起始地和目的地均已限定
        if (limitedStartAddress != null && limitedEndAddress != null) {
            OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
            builder.setConnectingFlight(false)//是否是联程接送机
                    .setThirdParty(mView.isThirdParty())//是否是使用三方用车
                    .setTripCouponId(mView.getCouponId())//获取优惠券信息
                    .setLaterMinute(TextUtils.isEmpty(mSelectedTime) ? getContext()
                            .getResources()
                            .getStringArray(R.array.airport_reception_choice_time_arr)[0] : mSelectedTime)
                    .setCouponId(userSceneDetailsData.couponId)
                    .setBeginLocation(limitedStartAddress)//设置开始地点
                    .setCityId(limitedStartAddress.cityId)//设置开始地点城市
                    .setEndLocation(limitedEndAddress)//设置结束地点
                    .setMyLocation(mMyLocation)//当前精准定位信息
                    .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                    .setTemplateId(userSceneDetailsData.templateId)
                    .setSceneId(userSceneDetailsData.sceneId)
                    .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                    .setUserScene(userSceneDetailsData.userSceneId)
                    .setServiceType(mOrderDetailSettingPresenter.getServiceModeType())
                    .setViaList(JSONTool.getViaAddressJson(viaArrayList))//设置途径点地址信息
                    .setEndCityId(limitedEndAddress.cityId)//设置目的地城市cityId
                    .setOrderDate(getOrderDate())//更新下单时间
                    .setLuggageNum(luggageCount)
                    .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                    .setProjectId(projectId);
            // The detail presenter adds its own settings (car type, passenger, payment and
            // similar) to the builder before it is built.
            mOrderDetailSettingPresenter.fillOrderBean(builder);
            mSubmitPresenter.submitOrder(builder.build());
            return;
        }

        // Past this point the flight, the airport and the carpool check result must all exist; the
        // error toast covers any of them being missing.
        if (mEntity == null || mAirportsEntity == null || carPoolBean == null) {//航班、机场或拼车信息缺失
            showToast(R.string.car_pool_air_flight_error);
            return;
        }

        //行程包车需校验：包车结束时间不能早于航班到达时间，否则禁止提交。
        if (!TextUtils.isEmpty(userSceneDetailsData.endDate) &&
                userSceneDetailsData.templateId == 3) {
            Date useCarEndTimeDate;
            if (TextUtils.isEmpty(userSceneDetailsData.endTime)) {
                useCarEndTimeDate = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.endDate, "23:59");
            } else {
                useCarEndTimeDate = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.endDate, userSceneDetailsData.endTime);
            }
            Date planeArrDate = TimeFormatUtils.parseStringToDate(mEntity.arrDate);
            if (TimeFormatUtils.leftSmallRightDate(useCarEndTimeDate, planeArrDate)) {//包车结束时间比航班到达时间早
                showToast(R.string.airport_reception_plane_out_of_time_location);
                return;
            }
        }
        OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
        // The flight path takes its start from getStartAddressPoiInfo (airport or pin) and its
        // city from the resolved airport.
        builder.setAirPlaneInfo(mEntity)
                .setConnectingFlight(false)//是否是联程接送机
                .setThirdParty(mView.isThirdParty())//是否是使用三方用车
                .setTripCouponId(mView.getCouponId())//获取优惠券信息
                .setLaterMinute(TextUtils.isEmpty(mSelectedTime) ? getContext()
                        .getResources()
                        .getStringArray(R.array.airport_reception_choice_time_arr)[0] : mSelectedTime)
                .setCouponId(userSceneDetailsData.couponId)
                .setBeginLocation(getStartAddressPoiInfo())//设置开始地点
                .setEndLocation(mEndPoiInfo)//设置结束地点
                .setMyLocation(mMyLocation)//当前精准定位信息
                .setSceneId(userSceneDetailsData.sceneId)
                .setUserScene(userSceneDetailsData.userSceneId)
                .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                .setTemplateId(userSceneDetailsData.templateId)
                .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                .setUserScene(userSceneDetailsData.userSceneId)
                .setServiceType(mOrderDetailSettingPresenter.getServiceModeType())
                .setCityId(mAirportsEntity.getCityId())
                .setViaList(JSONTool.getViaAddressJson(viaArrayList))//设置途径点地址信息
                .setEndCityId(mEndPoiInfo.cityId)//设置目的地城市cityId
                .setOrderDate(getOrderDate())//更新下单时间
                .setLuggageNum(luggageCount)//提交行李信息
                .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                .setProjectId(projectId);
        mOrderDetailSettingPresenter.fillOrderBean(builder);
        mSubmitPresenter.submitOrder(builder.build());
    }

    @Override
    public void setLimitedStartAddress(PoiInfoBean limitedStartAddress) {
        this.limitedStartAddress = limitedStartAddress;
        // The limited start also becomes startAddressInfo, so it must be set before
        // setLimitedEndAddress for the pair to be complete.
        startAddressInfo = limitedStartAddress;
        // Without a city id, only the fields above change and no price or car-type refresh
        // happens.
        if (limitedStartAddress != null && !TextUtils.isEmpty(limitedStartAddress.cityId)) {
            mBeginPosition = limitedStartAddress.location;
            mOrderDetailSettingPresenter.resetEstimatePrice();//重置计价信息
            mCityId = limitedStartAddress.cityId;
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(mCityId);//更新计价数据
            // mEndPosition can still be null here if the limited end has not arrived yet.
            mOrderDetailSettingPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, getOrderDate());//更新车型数据和费用预估
        }
    }

    @Override
    public void setLimitedEndAddress(PoiInfoBean limitedEndAddress) {
        this.limitedEndAddress = limitedEndAddress;
        endAddressInfo = limitedEndAddress;
        // The estimate is fetched only once both limited addresses are present; an end set without
        // a start only updates the fields.
        if (limitedStartAddress != null && limitedEndAddress != null) {
            mEndPosition = limitedEndAddress.location;

            //更新车型数据和费用预估
            mOrderDetailSettingPresenter.fetchCarTypeInfoAndEstimatePrice(limitedStartAddress.location, limitedEndAddress.location,
                    getOrderDate(), ConvertUtils.convert2Int(limitedEndAddress.cityId), limitedStartAddress, limitedEndAddress);
        }
    }

    @Override
    public void updateOrderLimitedDetailLayoutUI() {
        // Runs 500 ms later on the Handler's looper; each call schedules its own run, which reads
        // the fields as they are at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mView.updateOrderDetailLayoutUI(2, endAddressInfo);
                // Uses the limited positions; mBeginPosition stays null if the limited start had
                // no city id.
                mOrderDetailSettingPresenter.fetchEstimatePrice(mBeginPosition, mEndPosition, getOrderDate());
            }
        }, 500);
    }

    @Override
    public void clickChoiceFlight(Context context) {
        // The current flight number is passed so the picker can show it; "" when no flight is
        // chosen.
        String planeNumber = mEntity == null ? "" : mEntity.planeNumber;
        // Template 3 limits the search to the scene dates and the travel city with flag 1.
        // Template 1 uses the end-address city and sameCity, or mCityId with 0. Other templates
        // send no dates.
        if (userSceneDetailsData.templateId == 3) {//行程包车
            AirlineCarPoolPickerActivity.start(
                    context, userSceneDetailsData.startDate, userSceneDetailsData.endDate,
                    planeNumber, 63, userSceneDetailsData.travelCityId,
                    1, RequestCodeForResult.CARPOOL_PICK_AIRLINE);
        } else if (userSceneDetailsData.templateId == 1) {
            if (endAddressInfo != null) {
                AirlineCarPoolPickerActivity.start(
                        context, userSceneDetailsData.startDate, userSceneDetailsData.endDate,
                        planeNumber, 63, endAddressInfo.cityId, userSceneDetailsData.sameCity,
                        RequestCodeForResult.CARPOOL_PICK_AIRLINE);
            } else {
                AirlineCarPoolPickerActivity.start(
                        context, userSceneDetailsData.startDate, userSceneDetailsData.endDate,
                        planeNumber, 63, mCityId, 0,
                        RequestCodeForResult.CARPOOL_PICK_AIRLINE);
            }
        } else {//其他场景简单化处理
            AirlineCarPoolPickerActivity.start(
                    context, "", "", planeNumber, 63, mCityId, 0,
                    RequestCodeForResult.CARPOOL_PICK_AIRLINE);
        }
    }

    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        // The driver list is replaced with an empty one, then the same checks and submission as
        // clickCommitOrder run again.
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
        commitOrder();
    }

    private void resetViaAddressList() {
        // Empties the list in place; the same list object is handed to the pickers and to the
        // price fetches.
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaList) {
        // A null or empty result goes through resetViaAddressList, so clearing all via points also
        // clears the label.
        if (viaList != null && viaList.size() > 0) {
            viaArrayList.clear();
            viaArrayList.addAll(viaList);
            StringBuilder sb = new StringBuilder();
            for (ViaListBean mViaListBean : viaArrayList) {
                // Each address gets a leading "、", and substring(1) then drops the first one; for
                // "A" and "B" the label text is "A、B".
                sb.append("、" + mViaListBean.viaAddress);
            }
            String addressInfo = sb.substring(1);
            // The label is empty only when the single via address is empty; then the hint is shown
            // again.
            if (TextUtils.isEmpty(addressInfo)) {
                mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
                mView.resetWayPointStatus(true);
            } else {
                mView.resetWayPointStatus(false);
                mView.showWayPointLocationText(ResHelper
                        .getString(R.string.home_select_waypoint_address_count, "" + viaArrayList.size(), addressInfo));
            }
        } else {
            resetViaAddressList();
        }
        // Via points change the route, so the estimate is refreshed if the form is complete.
        updateOrderDetailLayoutUI();
    }

    @Override
    public void clickChoiceWayPointAddr(Context context) {
        String couponId = userSceneDetailsData.couponId;
        // The picker city is the flight's arrival city, or mCityName when that is empty; the
        // current via list is passed in so it can be edited.
        HqWayPointAddressListActivity
                .start(getContext(), userSceneDetailsData.templateId, couponId, 63,
                        userSceneDetailsData.sameCity == 1,
                        TextUtils.isEmpty(mEntity.flightArr) ? mCityName : mEntity.flightArr, null, viaArrayList,
                        RequestCodeForResult.SELECT_WAYPOINT_INFO);
    }

    /**
     * Templates 1 and 2 restrict the picker to one city when sameCity is 1. Template 1 with a
     * fixed end address opens the limited picker instead. All branches return under request code
     * SELECT_END_ADDRESS.
     */
    @Override
    public void clickChoiceGetOutAddr(Context context) {
        // Without scene data, the plain picker opens on the flight's arrival city with no
        // same-city restriction.
        if (userSceneDetailsData != null) {
            if (userSceneDetailsData.templateId == 3) {//行程包车
                // Template 3 opens the picker on mCityName, the travel city chosen in initCity,
                // not on the flight's arrival city.
                LocationPickerActivity.start(getContext(), 63,
                        userSceneDetailsData.sameCity == 1, false, mCityName, null, RequestCodeForResult.SELECT_END_ADDRESS);
            } else if (userSceneDetailsData.templateId == 1) {
                if (endAddressInfo != null) {
                    LocationLimitedPickerAddressActivity
                            .launchActivity(getContext(), endAddressInfo, null, userSceneDetailsData.sceneId, false, false, RequestCodeForResult.SELECT_END_ADDRESS);
                } else {
                    if (userSceneDetailsData.sameCity == 1) {
                        LocationPickerActivity
                                .start(getContext(), 63, true, false, mEntity.flightArr, null,
                                        RequestCodeForResult.SELECT_END_ADDRESS);
                    } else {
                        LocationPickerActivity
                                .start(getContext(), 63, false, false, mEntity.flightArr, null,
                                        RequestCodeForResult.SELECT_END_ADDRESS);
                    }
                }
            } else if (userSceneDetailsData.templateId == 2) {
                if (userSceneDetailsData.sameCity == 1) {
                    LocationPickerActivity.start(getContext(), 63, true, false, mEntity.flightArr, null,
                            RequestCodeForResult.SELECT_END_ADDRESS);
                } else {
                    LocationPickerActivity.start(getContext(), 63, false, false, mEntity.flightArr, null,
                            RequestCodeForResult.SELECT_END_ADDRESS);
                }
            } else {
                LocationPickerActivity
                        .start(getContext(), 63, false, false, mEntity.flightArr, null,
                                RequestCodeForResult.SELECT_END_ADDRESS);
            }
        } else {
            LocationPickerActivity
                    .start(getContext(), 63, false, false, mEntity.flightArr, null,
                            RequestCodeForResult.SELECT_END_ADDRESS);
        }
    }

    @Override
    public void clickFallGroundAfterTime() {
        // The current selection is passed so the dialog opens on it; the choice comes back through
        // setSelectedTime.
        mView.showReceptionChoiceTimeDialog(mSelectedTime);
    }

    @Override
    public void clearFlightNum() {
        // Clears the flight, airport and drop-off address, then refreshes the address row, the
        // flight row and the map centre, and empties the via points.
        clearSelectedInfo();
        updateGetOutAddrUI();
        updateFlightInfoAndGetOnAddrScreenCenter();
        resetViaAddressList();
    }

    private void clearSelectedInfo() {
        // Only the flight-related fields are reset; the city, pin, limited addresses and
        // carPoolBean are kept.
        mEntity = null;
        mAirportsEntity = null;
        mEndPoiInfo = null;
        updateReceptionChoiceTimeData(true);
    }

    private void updateFlightInfoAndGetOnAddrScreenCenter() {
        updateFlightInfoUI();
        updateGetOnAddrScreenCenter();
    }

    private void updateFlightInfoUI() {

        // With no flight the view gets two empty strings, which clears the flight row.
        String planeNumber = "";
        String flightArrTips = "";
        if (mEntity != null) {
            planeNumber = mEntity.planeNumber;
            // getFlightArrTips reads mEntity directly, so it is called only inside this null
            // check.
            flightArrTips = getFlightArrTips().toString();
        }
        mView.updateFlighNumAndFlightTipsUI(planeNumber, flightArrTips);
    }

    @NonNull
    private StringBuilder getFlightArrTips() {
        StringBuilder flightArrTips = new StringBuilder();
        // The tip reads as the arrival time in MM/dd HH:mm format, a space, the localized arrival
        // label, a space and the airport name.
        flightArrTips.append(TimeFormatUtils.parseStringDateToString(mEntity.arrDate, "MM/dd HH:mm"));
        flightArrTips.append(" ");
        flightArrTips.append(getString(R.string.airline_arrival));
        flightArrTips.append(" ");
        flightArrTips.append(mEntity.airportName);
        return flightArrTips;
    }

    private void updateGetOutAddrUI() {
        // With no drop-off address the row is given an empty string.
        String getOutAddr = "";
        if (mEndPoiInfo != null) {
            getOutAddr = mEndPoiInfo.name;
        }
        mView.updateGetOutAddrUI(getOutAddr);
    }

    @Override
    public void setSelectedTime(String selectedTime, boolean isInit) {
        mSelectedTime = selectedTime;
        mView.updateReceptionChoiceTimeUI(selectedTime);
        // isInit marks the default value set while the dialog data is loading; only a real user
        // choice triggers an estimate.
        if (!isInit) {
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void updateCompanyQuotaLimitData() {
        // Third-party cars are offered only when the scene allows them (showThirdCar 1) and no via
        // points are set.
        if (userSceneDetailsData.showThirdCar == 1) {
            if (viaArrayList != null && viaArrayList.size() > 0) {
                mOrderDetailSettingPresenter.showThirdParty(false);
            } else {
                mOrderDetailSettingPresenter.showThirdParty(true);
            }
        } else {
            mOrderDetailSettingPresenter.showThirdParty(false);
        }
        String quotaId = userSceneDetailsData.sceneId;
        // Templates 2 and 3 count quota against the user scene id; the rest use the scene id.
        if (userSceneDetailsData.templateId == 2
                || userSceneDetailsData.templateId == 3) {
            quotaId = userSceneDetailsData.userSceneId;

        }
        // The limited path uses mCityId, which setLimitedStartAddress set from the limited start.
        if (limitedStartAddress != null && limitedEndAddress != null) {
            //起始地和目的地均已限定
            mOrderDetailSettingPresenter.fetchCompanyQuotaLimit("", userSceneDetailsData.templateId + "", quotaId,
                    mCityId, getOrderDate());
        } else {
            // Otherwise the quota city is the airport's, so mAirportsEntity must be resolved
            // before this is called.
            mOrderDetailSettingPresenter.fetchCompanyQuotaLimit("", userSceneDetailsData.templateId + "", quotaId,
                    mAirportsEntity.getCityId(), getOrderDate());
        }
    }

    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        // 1 opens the next screen, 230 resets the form and shows the server message, and any other
        // code goes to the solution that ResultSolutionFactory picks.
        if (orderResult.returnCode == 1) {
            startDispatchOrderActivity(orderResult);
        } else if (orderResult.returnCode == 230) {
            setFillOrderInfoStatus();
            showToast(orderResult.msg);
        } else {
            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, mView, mSubmitPresenter);
            solution.execute();
        }
    }

    @Override
    public void startDispatchOrderActivity(OrderResult orderResult) {
        // Service type 63 orders go to the carpool waiting screen by order number; others go to
        // the dispatch screen, which reports back under DISPATCH_ORDER.
        if (orderResult.serviceType == 63) {
            CarpoolWaitingActivity.start(getContext(), orderResult.orderNo, true);
        } else {
            DispatchOrderActivity.start(getContext(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
        }
    }

    @Override
    public void refreshPayFlag() {
        mOrderDetailSettingPresenter.notifyBizStatusChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without extras are dropped before the request code is
        // looked at.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    switch (requestCode) {
                        case RequestCodeForResult.SELECT_END_ADDRESS: {
                            // The picked address arrives under "lat_lng"; its city fields are
                            // filled in onGetOutAddrResult.
                            mEndPoiInfo = bundle.getParcelable("lat_lng");
                            onGetOutAddrResult();
                            break;
                        }
                        case RequestCodeForResult.SELECT_PAX:
                            onSelectContactResult((SelectContact) bundle.getParcelable("pax_selector"));
                            break;
                        case RequestCodeForResult.SELECT_DRIVER:
                            ArrayList<HqDriverBean> drivers = bundle
                                    .getParcelableArrayList("drivers");
                            onSelectDriversResult(drivers);
                            break;
                        case RequestCodeForResult.SELECT_WAYPOINT_INFO: {
                            ArrayList<ViaListBean> mOrderWayPointList = bundle
                                    .getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                            notifyWayPointAddressChanged(mOrderWayPointList);
                            break;
                        }
                        case RequestCodeForResult.EDIT_PROJECT_ID: {
                            String projectId = bundle.getString("HqProjectId");
                            notifyEditProjectIdChanged(projectId);
                            break;
                        }

                        case RequestCodeForResult.CARPOOL_PICK_AIRLINE: {
                            // The static flag is set before the flight data is read; carPoolBean
                            // is kept in a field because commitOrder and getOrderDate read it
                            // later.
                            receptionActivity = true;
                            AirPortResponse.AirPlaneEntity entity = bundle.getParcelable("air_line_info_result");
                            boolean isInvalide = bundle.getBoolean("air_line_info_result_is_invalide");
                            carPoolBean = bundle.getParcelable("air_line_info_result_is_support_carpool");
                            handFlightInfoResultData(entity, isInvalide, carPoolBean);
                            break;
                        }
                        // Request code 159 carries a luggage count under "choose_luggage"; an
                        // empty value leaves the current count unchanged.
                        case 159: {
                            String count = bundle.getString("choose_luggage");
                            if (!TextUtils.isEmpty(count)) {
                                notifyLuggageChoose(count);
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }

    private void handFlightInfoResultData(AirPortResponse.AirPlaneEntity entity, boolean isInvalide, AirFlightCheckTimeBean carPoolBean) {
        // A valid result replaces the flight; code "261" only shows its message, and the flight is
        // still taken.
        if (!isInvalide) {
            if (entity != null && "261"
                    .equals(entity.returnCode)) {
                showToast(entity.returnMessage);
            }
            mEntity = entity;

            // The flight's city id is chosen in order: its own cityId, then the id looked up from
            // the arrival city name, then the current mCityId.
            String entityCityId = mEntity.cityId;
            if (TextUtils.isEmpty(entityCityId)) {
                entityCityId = CityHelper.getCityId(mEntity.flightArr);
            }
            if (TextUtils.isEmpty(entityCityId)) {
                entityCityId = mCityId;
            }
            // Via points belong to the old city, so they are cleared when the new flight lands in
            // a different city than the known airport.
            if (mAirportsEntity != null && !entityCityId.equals(mAirportsEntity.cityId)) {
                resetViaAddressList();
            }
            boolean isCarPool;
            // A missing carpool check counts as not carpool-capable, which leads to the
            // confirmation dialog in onFlightInfoResult.
            if (carPoolBean == null) {
                isCarPool = false;
            } else {
                isCarPool = carPoolBean.isCarpool == 1;
            }
            onFlightInfoResult(isCarPool, entity.flightArrCanOrder);
        } else {
            // An invalid flight is not kept. It is turned into a TransferSpecialCarBean and
            // broadcast locally under action_airport_transfer_special_car for whichever receiver
            // is registered.
            Intent intent = new Intent("action_airport_transfer_special_car");
            Bundle bundle = new Bundle();
            bundle.putParcelable(AIRPORT_TRANSFER_SPECIAL_CAR, handAirPlaneEntity(entity));
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private TransferSpecialCarBean handAirPlaneEntity(AirPortResponse.AirPlaneEntity entity) {
        TransferSpecialCarBean bean = new TransferSpecialCarBean();
        bean.navigationId = 1;
        bean.type = 2;
        // The city and pick-up airport come from the flight's cityName; the location is null when
        // no airport of that city has the same name.
        bean.cityId = CityHelper.getCityId(entity.cityName);
        PoiInfoBean upAddrPoiInfoBean = new PoiInfoBean();
        upAddrPoiInfoBean.location = getAirportLngLat(entity);
        upAddrPoiInfoBean.name = entity.airportName;
        upAddrPoiInfoBean.city = entity.cityName;
        bean.upAddr = upAddrPoiInfoBean;
        return bean;
    }

    private OkLocationInfo.LngLat getAirportLngLat(AirPortResponse.AirPlaneEntity entity) {
        if (entity != null) {
            // Airports are matched by exact name among those CityHelper returns for the city; the
            // first match gives the coordinates, taken longitude first.
            List<AirportsEntity> list = CityHelper.getAirportsByName(entity.cityName);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(entity.airportName, list.get(i).airportName)) {
                        AirportsEntity airportsEntity = list.get(i);
                        return new OkLocationInfo.LngLat(
                                ConvertUtils.convert2Double(airportsEntity.common_longitude),
                                ConvertUtils.convert2Double(airportsEntity.common_latitude));
                    }
                }
            }
        }
        return null;
    }

    private void onFlightInfoResult(final boolean isCarPool, final int flightArrCanOrder) {
        ((SubAirPortCarpoolPickUpContract.IPickUpView) mView).isFirstSetFlightInfo(true);
        initAirportsEntity();
        updateReceptionChoiceTimeData(false);
        // A flight that cannot be carpooled asks the user first; accepting continues as a normal
        // order, cancelling drops the flight.
        if (!isCarPool) {
            SYDialogUtil.showMsgDialog(getContext(), R.string.txt_tip,
                    getString(R.string.hq_order_do_not_request_carpool_pickup_tio),
                    R.string.hq_carpool_accept, R.string.app_cancel, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            // isCarPool is the captured false value here, so the else branch runs:
                            // it sets the fall-time flag and switches the service mode to 3.
                            boolean bFallTime = false;
                            updateFlightInfoAndGetOnAddrScreenCenter();
                            mOrderDetailSettingPresenter.showNormalOrCarPoolUi(isCarPool);
                            if (isCarPool) {
                                // A flight whose flightArrCanOrder is 1 hides the fall-time
                                // choice; any other value shows it.
                                bFallTime = flightArrCanOrder != 1;
                                ((SubAirPortCarpoolPickUpContract.IPickUpView) mView).setFallTimeViewDisplay(bFallTime);
                                mOrderDetailSettingPresenter.notifyServiceModeChanged(63);

                            } else {
                                bFallTime = flightArrCanOrder != 1;
                                ((SubAirPortCarpoolPickUpContract.IPickUpView) mView).setFallTimeFlag(bFallTime);
                                mOrderDetailSettingPresenter.notifyServiceModeChanged(3);
                            }
                            // Re-announcing the airport city reloads car types for the mode just
                            // chosen.
                            if (mAirportsEntity != null) {
                                notifyCityInfoHasChanged(mAirportsEntity.getCityId());
                            }
                            updateOrderDetailLayoutUI();
                            dialog.dismiss();
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                            // Cancelling runs the same reset as clearing the flight number,
                            // including the via points.
                            clearFlightNum();
                        }
                    });
        } else {
            // Carpool-capable flights skip the dialog and stay in the current service mode.
            updateFlightInfoAndGetOnAddrScreenCenter();
            mOrderDetailSettingPresenter.showNormalOrCarPoolUi(isCarPool);
            updateOrderDetailLayoutUI();
        }
    }

    /**
     * The airport is matched by name among the airports of the arrival city. If no match is found,
     * one is built from the flight's own fields so later code always has coordinates and a city
     * when a flight exists. Any airport from an earlier flight is dropped before the lookup.
     */
    private void initAirportsEntity() {
        if (mEntity != null) {
            mAirportsEntity = null;
            List<AirportsEntity> list = CityHelper.getAirportsByName(mEntity.flightArr);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(mEntity.airportName, list.get(i).airportName)) {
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
                // The fallback city comes from the arrival city name, where this airport is.
                if (TextUtils.isEmpty(mEntity.cityId)) {
                    mEntity.cityId = CityHelper.getCityId(mEntity.flightArr);
                }
                if (TextUtils.isEmpty(mEntity.arrCityId)) {
                    mEntity.arrCityId = CityHelper.getCityId(mEntity.flightArr);
                }
                mAirportsEntity.cityId = mEntity.cityId;
                mAirportsEntity.airportId = mEntity.arrCityId;
            }
        }
        // When mEntity is null the previous airport is kept and its city is announced again.
        if (mAirportsEntity != null) {
            notifyCityInfoHasChanged(mAirportsEntity.getCityId());
        }
    }

    private void notifyCityInfoHasChanged(String cityId) {
        // Empty ids are ignored. Otherwise the old estimate is reset before the city changes and
        // the car types of the scene's carGroup are loaded.
        if (mOrderDetailSettingPresenter != null && !TextUtils.isEmpty(cityId)) {
            mOrderDetailSettingPresenter.resetEstimatePrice();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
            mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);
        }
    }

    private void onGetOutAddrResult() {

        //补全目的地城市信息
        if (mEndPoiInfo != null) {
            // An address with a city name but no id gets its id from the name; in every other case
            // its city name and id are replaced by the flight's arrival city and arrival city id.
            if (TextUtils.isEmpty(mEndPoiInfo.cityId) && !TextUtils.isEmpty(mEndPoiInfo.city)) {
                mEndPoiInfo.cityId = CityHelper.getCityId(mEndPoiInfo.city);
            } else {
                mEndPoiInfo.city = mEntity.flightArr;
                mEndPoiInfo.cityId = mEntity.arrCityId;
            }
        }
        // The estimate refresh below runs only when the flight and wait time are already set.
        updateGetOutAddrUI();
        updateOrderDetailLayoutUI();
    }

    private void updateOrderDetailLayoutUI() {
        // Nothing is scheduled unless the flight, the drop-off address and a wait time are all
        // present.
        if (checkDataNotNull()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms the panel expands to state 2 and the price is fetched from the
                    // airport (or pin) to the drop-off, with the via points and the order date
                    // computed at that moment.
                    mView.updateOrderDetailLayoutUI(2, mEndPoiInfo);
                    mOrderDetailSettingPresenter
                            .fetchEstimatePrice(viaArrayList, transferAirportEntity2LngLat(), mEndPoiInfo.location,
                                    getOrderDate());
                }
            }, 500);
        }
    }

    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        // Airport coordinates are stored as strings and converted; without an airport the map pin
        // is returned, which may be null.
        return mAirportsEntity != null ?
                new OkLocationInfo.LngLat(
                        ConvertUtils.convert2Double(mAirportsEntity.common_longitude),
                        ConvertUtils.convert2Double(mAirportsEntity.common_latitude))
                : mPinLocationLL;
    }

    @Override
    public void onSelectContactResult(SelectContact selectContact) {
        mSelectContact = selectContact;
        // A null contact replaces the field but is not sent to the detail presenter.
        if (mOrderDetailSettingPresenter != null && mSelectContact != null) {
            mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        }
    }

    private void onSelectDriversResult(List<HqDriverBean> driverBeen) {
        if (mOrderDetailSettingPresenter != null) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeen);
        }
    }

    private Date getOrderDate() {
        // Order time priority: now when flightArrCanOrder is 1; the carpool estimate in mode 63;
        // arrival plus the chosen minutes; otherwise now. For example, an arrival at 10:00 with
        // mSelectedTime "30" gives 10:30.
        if (mEntity != null) {
            if (mEntity.flightArrCanOrder == 1) {
                return new Date();
            } else if (carPoolBean != null && mOrderDetailSettingPresenter.getServiceModeType() == 63) {
                // carPoolEstimateTime is a millisecond string, converted with convert2Long.
                return new Date(ConvertUtils.convert2Long(carPoolBean.carPoolEstimateTime));
            } else if (!TextUtils.isEmpty(mSelectedTime)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(TimeFormatUtils.parseStringToDate(mEntity.arrDate));
                calendar.add(Calendar.MINUTE, Integer.valueOf(mSelectedTime));
                return calendar.getTime();
            }
        }
        return new Date();
    }

    private boolean checkDataNotNull() {
        return mEntity != null && mEndPoiInfo != null && !TextUtils.isEmpty(mSelectedTime);
    }

    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        return mOrderDetailSettingPresenter != null ? mOrderDetailSettingPresenter.getCarType() : null;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        // Events tagged with service type 63 are ignored here, as are events without a POI.
        if (hqChangeCityBusEvent == null
                || hqChangeCityBusEvent.currentServiceType == 63) {
            return;
        }
        if (hqChangeCityBusEvent.poiInfoBean == null) {
            return;
        }
        // A CityInfo is built from the event's POI so the city switch follows the same path as a
        // direct onCityChange.
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityId(hqChangeCityBusEvent.poiInfoBean.cityId);
        cityInfo.setCityName(hqChangeCityBusEvent.poiInfoBean.city);
        cityInfo.setLngLat(hqChangeCityBusEvent.poiInfoBean.location);
        onCityChange(cityInfo);
    }

    @Override
    public void onCityChange(CityInfo cityInfo) {
        // A null city passes "", which notifyCityInfoHasChanged ignores, and the pin is left as it
        // was.
        notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());

        //以城市位置更新上车点屏幕中心
        if (cityInfo != null) {
            // The city-centre pin is kept so getStartAddressPoiInfo can use it as the start when
            // no airport is known.
            mPinPoiInfo = new PoiInfoBean();
            mPinPoiInfo.location = cityInfo.getLngLat();
            mPinPoiInfo.city = cityInfo.getCityName();
            mPinPoiInfo.cityId = cityInfo.getCityId();
            mView.updateGetOnAddrScreenCenter(mPinPoiInfo);
        }
    }

    @Override
    public void changePayType() {
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();
        // A re-estimate after a payment change needs both ends; otherwise nothing is fetched.
        if (mEndPoiInfo == null || lngLat == null || mEndPoiInfo.location == null) {
            return;
        }
        mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, lngLat, mEndPoiInfo.location, getOrderDate());
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        PoiInfoBean bean = null;
        // Start address priority: the limited start when both limits are set, then the airport
        // with its coordinates and city, then the city pin, otherwise null.
        if (limitedStartAddress != null && limitedEndAddress != null) {
            bean = limitedStartAddress;
        } else {
            bean = new PoiInfoBean();
            bean.location = transferAirportEntity2LngLat();
            if (mAirportsEntity != null) {
                // The city name is looked up from the airport's city id, not taken from the
                // flight.
                bean.city = CityHelper.getCityName(mAirportsEntity.cityId);
                bean.cityId = mAirportsEntity.cityId;
                bean.name = mAirportsEntity.airportName;
            } else if (mPinPoiInfo != null) {
                // The pin bean replaces the new one, so the location set just above is not used in
                // this case.
                bean = mPinPoiInfo;
            } else {
                bean = null;
            }
        }
        return bean;
    }

    @Override
    public void notifyPageStatueChange(boolean isConfirm, int bottomMargin) {

        // Confirm pages send map event 3 and other pages send 4; moveMapToCenter sends 6. The
        // bottom margin is passed along with the two addresses.
        int eventType = isConfirm ? 3 : 4;

        // The limited pair takes precedence; otherwise the start can be null when neither an
        // airport nor a pin exists.
        if (limitedStartAddress != null && limitedEndAddress != null) {
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, limitedStartAddress, limitedEndAddress,
                    eventType);
        } else {
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, getStartAddressPoiInfo(), mEndPoiInfo,
                    eventType);
        }
    }

    @Override
    public void moveMapToCenter(int bottomHeight) {
        if (limitedStartAddress != null && limitedEndAddress != null) {
            HqMapReceiverEventBusBean
                    .sendHqMapReceiverEventBus(bottomHeight, limitedStartAddress, limitedEndAddress,
                            6);
        } else {
            HqMapReceiverEventBusBean.
                    sendHqMapReceiverEventBus(bottomHeight, getStartAddressPoiInfo(), mEndPoiInfo,
                            6);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess event) {
        // Only service type 63 orders reset this form: drivers, passenger, detail panel, flight
        // and drop-off address are cleared, while the city and via points stay.
        if (63 == event.mServiceType) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(null);
            mOrderDetailSettingPresenter.resetPassengerChanged();
            mView.updateOrderDetailLayoutUI(1, null);
            clearSelectedInfo();
            updateGetOutAddrUI();
            updateFlightInfoAndGetOnAddrScreenCenter();
        }
    }
}
