/*
 * Runs the airport pick-up order form. It takes a scene configuration at construction, lets the
 * user pick a flight, a drop-off address, way points and a delay after landing, and then submits
 * the order. Picker activities report back through onActivityResult, which stores the flight in
 * mEntity, the drop-off in mEndPoiInfo and the way points in viaArrayList. The arrival airport is
 * resolved into mAirportsEntity, and its city is pushed to the OrderDetailSettingPresenter, which
 * holds the car type, passenger, driver, quota and price settings. Once flight, drop-off and delay
 * are all set, a delayed Runnable on mHandler asks that presenter for an estimated price. EventBus
 * subscriptions, registered in onCreate and removed in onDestroy, bring in device location, map
 * pin moves, city changes and dispatch success, and dispatch success resets the form.
 */
package com.valmetor.gbpassenger.home.subairport.pickup;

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
import com.valmetor.gbpassenger.airlinepick.AirlinePickerActivity;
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
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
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
 * Keeps the form state between picker results and writes all UI changes back through mView, the
 * contract view passed to the constructor.
 */
public class SubAirPortPickUpPresenter extends AbsPresenter<SubAirPortPickUpContract.IPickUpView>
        implements SubAirPortPickUpContract.IPickUpPresenter {
    /**
     * Bundle key for the TransferSpecialCarBean carried by the local broadcast that is sent when
     * the picked flight comes back marked invalid.
     */
    public static final String AIRPORT_TRANSFER_SPECIAL_CAR = "airport_transfer_special_car";
    /**
     * Arrival airport of the selected flight, taken from CityHelper's airport list or built from
     * the flight's own fields. Its city id is used for submit, quota and car type lookups. It is
     * null until a flight is picked and again after clearSelectedInfo.
     */
    private AirportsEntity mAirportsEntity;
    /**
     * Flight returned by the airline picker. Null means no flight is selected, which blocks the
     * price refresh and the order submit path.
     */
    private AirPortResponse.AirPlaneEntity mEntity;
    /**
     * Holds the delay as a string of whole minutes, because getOrderDate adds it with
     * Integer.valueOf.
     */
    private String mSelectedTime;//用户选择的接机时间
    /**
     * Latest location from LocationEvent, passed into the order builder as is.
     */
    private OkLocationInfo mMyLocation;
    protected PoiInfoBean mEndPoiInfo;//终点地址信息
    /**
     * Owns the shared detail rows (passenger, driver, project id, pay type, car type, price) that
     * this presenter feeds and reads back.
     */
    private OrderDetailSettingPresenter mOrderDetailSettingPresenter;
    protected OrderSubmitPresenter mSubmitPresenter;
    private SelectContact mSelectContact;
    private String mCityId;
    private String mCityName;
    /**
     * Map pin coordinates from HqMapEventBusBean. They are used as pickup coordinates only when no
     * airport has been resolved.
     */
    private OkLocationInfo.LngLat mPinLocationLL;
    /**
     * POI built by onCityChange. getStartAddressPoiInfo returns it as the start address when there
     * is no airport.
     */
    private PoiInfoBean mPinPoiInfo;
    /**
     * Way points. The list is cleared and refilled in place, so the same object reaches the way
     * point picker, the price fetch and the order JSON.
     */
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();
    /**
     * Filled once from the scene data in initCity, appending to whatever the list already holds.
     */
    private ArrayList<TravelLimitCityBean> limitCity = new ArrayList<TravelLimitCityBean>();

    /**
     * Scene configuration given to the constructor. templateId, sameCity, projectNoDict and
     * showThirdCar drive most branches, and most methods dereference it without a null check.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Set only for template 1 when the scene has a nearest end address. It then limits the
     * drop-off picker and fixes the flight picker's city.
     */
    private PoiInfoBean endAddressInfo;

    /**
     * Set only for template 3. When it is present, its city wins over every other source in
     * initCity.
     */
    private PoiInfoBean travelCityCenterAddress;
    private PoiInfoBean startAddressInfo;
    /**
     * Project number typed by the user. It is required before submit when projectNoDict is 2.
     */
    private String projectId;
    /**
     * Pending delayed price refreshes are dropped in onDestroy, so none of them run against a
     * torn-down view.
     */
    private final Handler mHandler = new Handler();


    /**
     * Only wires collaborators here. Scene data is not read until onCreate calls initCity.
     */
    public SubAirPortPickUpPresenter(@NonNull SubAirPortPickUpContract.IPickUpView view, OrderDetailSettingLayout orderDetailSettingLayout, UserSceneDetailsResponseData userSceneDetailsData, FragmentManager fragmentManager) {
        super(view);
        this.userSceneDetailsData = userSceneDetailsData;
        mSubmitPresenter = new OrderSubmitPresenter(view);
        initOrderDetailSettingPresenter(view, orderDetailSettingLayout, fragmentManager);
    }


    /**
     * No null check is made, so an event carrying null location info clears the stored location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        mMyLocation = event.getOkLocationInfo();
    }

    /**
     * As a sticky subscriber it also receives the last posted event when it registers. Only
     * eventType 1 for service type 3 is handled: it moves the pin and recentres the pickup point,
     * which stays on the airport if one is resolved.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        if (hqMapEventBusBean != null && hqMapEventBusBean.currentServiceType == 3) {
            switch (hqMapEventBusBean.eventType) {
                case 1:
                    PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                    if (mBean != null) {
                        mPinLocationLL = mBean.location;
                        updateGetOnAddrScreenCenter();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes before initCity, so sticky map and city events can arrive before the
        // city fields are set.
        EventBus.getDefault().register(this);
        initCity();

        // Must follow initCity, because initCity is what assigns mSelectContact from the scene
        // data.
        mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        // The time row inside the detail layout opens the same delay dialog as the page's own time
        // control.
        mOrderDetailSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                clickFallGroundAfterTime();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending delayed refresh Runnable before unregistering.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    private void initOrderDetailSettingPresenter(@NonNull SubAirPortPickUpContract.IPickUpView view, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        // The layout and the presenter reference each other, and the exposed view lets the layout
        // call back into the page view.
        mOrderDetailSettingPresenter = new OrderDetailSettingPresenter(orderDetailSettingLayout, fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(view);
    }


    /**
     * Derives the page city from the scene. The order is the template 3 travel city centre first,
     * then the template 1 end address, then CityManager's current city. For example, template 1
     * with an end address in city "X" sets mCityId to "X" and looks its name up in CityManager.
     */
    private void initCity() {
        // The scene's contact object itself gets service type 3, and mSelectContact then points at
        // that same object.
        userSceneDetailsData.selectContact.serviceType = 3;
        mSelectContact = userSceneDetailsData.selectContact;
        //途径地地址设置
        if (null != userSceneDetailsData.viaList && userSceneDetailsData.viaList.size() > 0) {
            notifyWayPointAddressChanged((ArrayList<ViaListBean>) userSceneDetailsData.viaList);
        } else {
            //重置途径地
            resetViaAddressList();
        }

        if (null != userSceneDetailsData.limitCity && userSceneDetailsData.limitCity.size() > 0) {
            // Appends rather than replaces, so calling this twice would double the entries.
            limitCity.addAll(userSceneDetailsData.limitCity);
        }

        // The passenger row is shown when isRiderPassenger equals 1.
        mOrderDetailSettingPresenter.setPassengerVisible(userSceneDetailsData.isRiderPassenger == 1, userSceneDetailsData.hasRiderPassenger);

        // Template 3 takes the travel city centre and template 2 takes nothing. Template 1 takes
        // the nearest end address if present, otherwise the nearest start address.
        if (userSceneDetailsData.templateId == 3) {
            travelCityCenterAddress = userSceneDetailsData.travelCityCenterAddress;
        } else if (userSceneDetailsData.templateId == 2) {
        } else if (userSceneDetailsData.templateId == 1) {
            if (null != userSceneDetailsData.fastUseCarNearestEndAddress) {
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestEndAddress.getLngLat();
                endAddressInfo = new PoiInfoBean();
                endAddressInfo.address = userSceneDetailsData.fastUseCarNearestEndAddress.address;
                endAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestEndAddress.cityId;
                // LatLng stores latitude first, while LngLat takes longitude first, so the
                // arguments are written in LngLat order.
                endAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                endAddressInfo.radius = userSceneDetailsData.fastUseCarNearestEndAddress.radius;
                endAddressInfo.sameCity = userSceneDetailsData.sameCity;
            } else if (null != userSceneDetailsData.fastUseCarNearestStartAddress) {
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestStartAddress.getLngLat();
                startAddressInfo = new PoiInfoBean();
                // The start address gets its text in both name and address, while the end address
                // above sets address only.
                startAddressInfo.name = startAddressInfo.address = userSceneDetailsData.fastUseCarNearestStartAddress.address;
                startAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestStartAddress.cityId;
                startAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                startAddressInfo.radius = userSceneDetailsData.fastUseCarNearestStartAddress.radius;
                startAddressInfo.sameCity = userSceneDetailsData.sameCity;
            }

        }

        // The city name comes from the travel centre's own city field when it is non-empty,
        // otherwise from CityManager by id.
        if (travelCityCenterAddress != null) {
            mCityId = travelCityCenterAddress.cityId;
            if (!TextUtils.isEmpty(travelCityCenterAddress.city)) {
                mCityName = travelCityCenterAddress.city;
            } else {
                CityInfo mCityInfo = CityManager.getInstance().getCityInfoWithCityId(mCityId);
                if (null != mCityInfo) {
                    mCityName = mCityInfo.getCityName();
                }
            }
        } else {
            if (null != endAddressInfo) {
                mCityId = endAddressInfo.cityId;
                CityInfo mCityInfo = CityManager.getInstance().getCityInfoWithCityId(mCityId);
                if (null != mCityInfo) {
                    mCityName = mCityInfo.getCityName();
                }
            } else {
                // Empty values from CityManager leave the fields unchanged, so they stay null on
                // the first run.
                String cityId = CityManager.getInstance().getCityId();
                String cityName = CityManager.getInstance().getCityName();
                if (!TextUtils.isEmpty(cityId)) {
                    mCityId = cityId;
                }
                if (!TextUtils.isEmpty(cityName)) {
                    mCityName = cityName;
                }
            }
        }
        // projectId is normally still null here, so the project row starts empty when it is shown.
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);

        // Order type 1 for template 4 and 2 for every other template. commitOrder uses the same
        // mapping in setType.
        mOrderDetailSettingPresenter.setCurrentOrderType(userSceneDetailsData.templateId == 4 ? 1 : 2);
        mOrderDetailSettingPresenter.notifyServiceModeChanged(3);
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();
        // A null or empty mCityId makes this call a no-op.
        notifyCityInfoHasChanged(mCityId);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//展示
            CityInfo cityInfo = CityManager.getInstance().getCityInfoWithCityId(mCityId);
            // A failed lookup of mCityId also takes the reset path, and it notifies an empty id,
            // which changes nothing downstream.
            if (null == cityInfo || (null != mAirportsEntity && TextUtils.equals(cityInfo.getCityId(), mAirportsEntity.getCityId()) == false)) {
                notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
                clearSelectedInfo();
                updateGetOutAddrUI();
                updateFlightInfoUI();
            } else {
                // Otherwise the selection is kept and the view gets the same
                // isFirstSetFlightInfo(true) call that onFlightInfoResult makes.
                mView.isFirstSetFlightInfo(true);
            }
        }
    }


    private void updateGetOnAddrScreenCenter() {
        // Builds a pickup POI at the airport coordinates, or at the pin when there is no airport.
        // If neither exists, the location is null and the view is not updated.
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = transferAirportEntity2LngLat();
        if (mEntity != null) {
            // The city comes from the flight's flightDep, and a missing cityId is filled from that
            // name and written back into mEntity.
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

    /**
     * 更新地图
     */
    @Override
    public void updateOwnerCircleMap() {
        if (null != startAddressInfo) {

        }
    }


    @Override
    public void clickBackBtn() {
        setFillOrderInfoStatus();
        PaxApplication.PF.removeServiceType(3);
    }


    /**
     * The flight is kept. The drop-off is cleared, the time list is reloaded from the flight when
     * it has one, and the layout goes to state 1.
     */
    private void setFillOrderInfoStatus() {
        mEndPoiInfo = null;
        updateGetOutAddrUI();
        updateReceptionChoiceTimeData(false);
        mView.updateOrderDetailLayoutUI(1, null);
    }

    /**
     * 更新接机时间
     */
    private void updateReceptionChoiceTimeData(boolean isClear) {
        List<String> data;
        String defaultTime;
        // The resource list is used when clearing, when there is no flight, or when the flight
        // lacks defaultTime or timeList, and its first entry becomes the default. For example, a
        // timeList of "30,60,90" with defaultTime "60" gives the choices 30, 60 and 90 with 60
        // preselected.
        if (isClear || mEntity == null || TextUtils.isEmpty(mEntity.defaultTime) || TextUtils.isEmpty(mEntity.timeList)) {
            data = Arrays.asList(getContext().getResources().getStringArray(R.array.airport_reception_choice_time_arr));
            defaultTime = data.get(0);
        } else {
            // The split does not trim, so "30, 60" yields the entry " 60".
            data = Arrays.asList(mEntity.timeList.split(","));
            defaultTime = mEntity.defaultTime;
        }
        ((SubAirPortPickUpContract.IPickUpView) mView).updateReceptionChoiceTimeData(defaultTime, data);

    }

    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
        mOrderDetailSettingPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
    }

    /**
     * Validates, then builds and submits. It needs a resolved airport, a project number when one
     * is mandatory and, for template 3 with an end date, a flight arrival that passes the end time
     * check.
     */
    private void commitOrder() {

        // Returns silently, with no message, while no airport is resolved.
        if (mAirportsEntity == null) return;

        if (userSceneDetailsData.projectNoDict == 2 && TextUtils.isEmpty(projectId)) {
            mView.showProjectIdAlert(ResHelper.getString(R.string.app_should_has_project_id));
            return;
        }

        if (!TextUtils.isEmpty(userSceneDetailsData.endDate) && userSceneDetailsData.templateId == 3) {
            //判断航班到达时间是否晚于用车截止时间
            Date useCarEndTimeDate;
            if (TextUtils.isEmpty(userSceneDetailsData.endTime)) {
                // A missing end time defaults to 23:59 on the end date.
                useCarEndTimeDate = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.endDate, "23:59");
            } else {
                useCarEndTimeDate = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.endDate, userSceneDetailsData.endTime);
            }
            Date planeArrDate = TimeFormatUtils.parseStringToDate(mEntity.arrDate);
            // When leftSmallRightDate returns true for the end time and the arrival time, the
            // order is refused with a toast.
            boolean isUseCarEndCarDateBigArriveTimeDate = TimeFormatUtils.leftSmallRightDate(useCarEndTimeDate, planeArrDate);
            if (isUseCarEndCarDateBigArriveTimeDate) {
                showToast(R.string.airport_reception_plane_out_of_time_location);
                return;
            }
        }


        //申请用车


        OrderAirPlaneBean.Builder builder =
                (OrderAirPlaneBean.Builder) new OrderAirPlaneBean.Builder()
                        .setAirPlaneInfo(mEntity)
                        .setConnectingFlight(false)
                        .setThirdParty(mView.isThirdParty())//是否接受第三方派车
                        .setTripCouponId(mView.getCouponId())
                        .setLaterMinute(TextUtils.isEmpty(mSelectedTime) ? getContext().getResources().getStringArray(R.array.airport_reception_choice_time_arr)[0] : mSelectedTime)
                        .setCouponId(userSceneDetailsData.couponId)
                        .setBeginLocation(getStartAddressPoiInfo())
                        .setEndLocation(mEndPoiInfo)
                        .setMyLocation(mMyLocation)
                        .setSceneId(userSceneDetailsData.sceneId)
                        .setUserScene(userSceneDetailsData.userSceneId)
                        .setType(userSceneDetailsData.templateId == 4 ? 1 : 2)
                        .setTemplateId(userSceneDetailsData.templateId)
                        .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                        .setUserScene(userSceneDetailsData.userSceneId)
                        .setServiceType(3)
                        .setCityId(mAirportsEntity.getCityId())
                        .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                        .setEndCityId(mEndPoiInfo.cityId)
                        .setOrderDate(getOrderDate())
                        .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                        .setProjectId(projectId);
        // The detail-setting presenter adds the settings it owns to the same builder before the
        // order bean is built.
        mOrderDetailSettingPresenter.fillOrderBean(builder);
        mSubmitPresenter.submitOrder(builder.build());
    }

    @Override
    public void clickChoiceFlight(Context context) {
        // The current flight number, or an empty string when there is none, is handed to the
        // picker.
        String flightNum = mEntity == null ? "" : mEntity.planeNumber;
        // Template 3 uses the scene's date range, travelCityId and a flag of 1. Template 1 uses
        // the end address city and the scene's sameCity when an end address is set, otherwise the
        // page city with 0. Other templates pass no date range and use the page city.
        if (userSceneDetailsData.templateId == 3) {
            // The picker reports back under request code PICK_AIRLINE, handled in onActivityResult.
            AirlinePickerActivity.start(context, userSceneDetailsData.startDate, userSceneDetailsData.endDate, flightNum, 3, userSceneDetailsData.travelCityId, 1, RequestCodeForResult.PICK_AIRLINE);
        } else if (userSceneDetailsData.templateId == 1) {

            if (null != endAddressInfo) {
                AirlinePickerActivity.start(context, userSceneDetailsData.startDate, userSceneDetailsData.endDate, flightNum, 3, endAddressInfo.cityId, userSceneDetailsData.sameCity, RequestCodeForResult.PICK_AIRLINE);
            } else {
                AirlinePickerActivity.start(context, userSceneDetailsData.startDate, userSceneDetailsData.endDate, flightNum, 3, mCityId, 0, RequestCodeForResult.PICK_AIRLINE);
            }

        } else if (userSceneDetailsData.templateId == 2) {
            AirlinePickerActivity.start(context, "", "", flightNum, 3, mCityId, 0, RequestCodeForResult.PICK_AIRLINE);
        } else {
            AirlinePickerActivity.start(context, "", "", flightNum, 3, mCityId, 0, RequestCodeForResult.PICK_AIRLINE);
        }
    }

    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        // Clears the chosen drivers with an empty list, then runs the same validation and submit
        // path.
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
        commitOrder();
    }

    /**
     * Empties the list and puts the way point row back to its hint state.
     */
    private void resetViaAddressList() {
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    /**
     * 通知途经地发生变化
     */
    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaList) {
        // Joins addresses with "、" and drops the leading separator. For example, points "A" and
        // "B" build "、A、B", which becomes "A、B" and is shown with a count of 2.
        if (null != viaList && viaList.size() > 0) {
            viaArrayList.clear();
            viaArrayList.addAll(viaList);

            StringBuilder sb = new StringBuilder();
            for (ViaListBean mViaListBean : viaArrayList) {
                sb.append("、" + mViaListBean.viaAddress);
            }
            // The list is non-empty here, so the builder holds at least one separator and
            // substring(1) cannot fail.
            String addressInfo = sb.substring(1);

            // This is reached when the joined text is empty, for example when there is one point
            // whose address is "". The hint is then shown instead.
            if (null == addressInfo || addressInfo.isEmpty()) {
                mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
                mView.resetWayPointStatus(true);
            } else {
                mView.resetWayPointStatus(false);
                mView.showWayPointLocationText(ResHelper.getString(R.string.home_select_waypoint_address_count, "" + viaArrayList.size(), addressInfo));
            }
        } else {
            //重置途径地
            resetViaAddressList();
        }
        // Both paths schedule a price refresh, because way points change the estimate.
        updateOrderDetailLayoutUI();
    }


    /**
     * 选择途径地
     */
    @Override
    public void clickChoiceWayPointAddr(Context context) {
        // The scene coupon id and the current way points go to the picker so it can start from
        // them.
        String couponId = userSceneDetailsData.couponId;
        // The picker city is the arrival city, or the page city when no flight is selected or its
        // arrival city is empty. The result comes back under SELECT_WAYPOINT_INFO.
        HqWayPointAddressListActivity.start(getContext(), userSceneDetailsData.templateId, couponId, 3, userSceneDetailsData.sameCity == 1, mEntity == null || TextUtils.isEmpty(mEntity.flightArr) ? mCityName : mEntity.flightArr, null, viaArrayList, RequestCodeForResult.SELECT_WAYPOINT_INFO);
    }

    @Override
    public void clickChoiceGetOutAddr(Context context) {
        if (null != userSceneDetailsData) {
            if (userSceneDetailsData.templateId == 3) {
                // All branches return under request SELECT_END_ADDRESS. Template 1 with a
                // configured end address uses the limited picker bounded by that address.
                LocationPickerActivity.start(getContext(), 3, userSceneDetailsData.sameCity == 1 ? true : false, false, mCityName, null, RequestCodeForResult.SELECT_END_ADDRESS);
            } else if (userSceneDetailsData.templateId == 1) {

                if (null != endAddressInfo) {
                    LocationLimitedPickerAddressActivity.launchActivity(getContext(), endAddressInfo, null, userSceneDetailsData.sceneId, false, false, RequestCodeForResult.SELECT_END_ADDRESS);
                } else {

                    if (userSceneDetailsData.sameCity == 1) {
                        LocationPickerActivity.start(getContext(), 3, true, false, mEntity.flightArr, null, RequestCodeForResult.SELECT_END_ADDRESS);
                    } else {
                        LocationPickerActivity.start(getContext(), 3, false, false, mEntity.flightArr, null, RequestCodeForResult.SELECT_END_ADDRESS);
                    }

                }
            } else if (userSceneDetailsData.templateId == 2) {

                if (userSceneDetailsData.sameCity == 1) {
                    LocationPickerActivity.start(getContext(), 3, true, false, mEntity.flightArr, null, RequestCodeForResult.SELECT_END_ADDRESS);
                } else {
                    LocationPickerActivity.start(getContext(), 3, false, false, mEntity.flightArr, null, RequestCodeForResult.SELECT_END_ADDRESS);
                }

            } else {
                LocationPickerActivity.start(getContext(), 3, false, false, mEntity.flightArr, null, RequestCodeForResult.SELECT_END_ADDRESS);
            }
        } else {
            LocationPickerActivity.start(getContext(), 3, false, false, mEntity.flightArr, null, RequestCodeForResult.SELECT_END_ADDRESS);
        }
    }

    @Override
    public void clickFallGroundAfterTime() {
        // Passes the current delay to the dialog, which may be null before one is chosen.
        mView.showReceptionChoiceTimeDialog(mSelectedTime);
    }

    @Override
    public void clearFlightNum() {
        // Clears the state first so that the drop-off text, the flight row and the recentring,
        // which then falls back to the pin, all reflect the empty selection. Way points are reset
        // last.
        clearSelectedInfo();
        updateGetOutAddrUI();
        updateFlightInfoAndGetOnAddrScreenCenter();
        resetViaAddressList();
    }

    /**
     * The time list goes back to the resource defaults, but mSelectedTime is kept, so the previous
     * delay still counts toward checkDataNotNull.
     */
    private void clearSelectedInfo() {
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
        // Empty strings are sent when no flight is selected, which clears the flight row.
        String planeNumber = "";
        String flightArrTips = "";
        if (mEntity != null) {
            planeNumber = mEntity.planeNumber;
            flightArrTips = getFlightArrTips().toString();
        }
        mView.updateFlighNumAndFlightTipsUI(planeNumber, flightArrTips);
    }

    @NonNull
    private StringBuilder getFlightArrTips() {
        StringBuilder flightArrTips = new StringBuilder();
        flightArrTips.append(TimeFormatUtils.parseStringDateToString(mEntity.arrDate, "MM/dd HH:mm"));
        flightArrTips.append(" ");
        flightArrTips.append(getString(R.string.airline_arrival));
        flightArrTips.append(" ");
        flightArrTips.append(mEntity.airportName);
        return flightArrTips;
    }

    private void updateGetOutAddrUI() {
        // Shows the drop-off POI's name, or an empty string when there is none.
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
        if (isInit) return;
        updateOrderDetailLayoutUI();
    }

    /**
     * 刷新第三方接口数据
     */
    @Override
    public void updateCompanyQuotaLimitData() {

        // The third-party option is shown only when showThirdCar is 1 and no way points are set.
        if (userSceneDetailsData.showThirdCar == 1) {

            if (null != viaArrayList && viaArrayList.size() > 0) {
                mOrderDetailSettingPresenter.showThirdParty(false);
            } else {
                mOrderDetailSettingPresenter.showThirdParty(true);
            }
        } else {
            mOrderDetailSettingPresenter.showThirdParty(false);
        }

        // The quota key is sceneId, except for templates 2 and 3, which use userSceneId.
        String quotaId = userSceneDetailsData.sceneId;
        if (userSceneDetailsData.templateId == 2 || userSceneDetailsData.templateId == 3) {
            quotaId = userSceneDetailsData.userSceneId;
        }
        // Requires a resolved airport, since its city id is read directly.
        mOrderDetailSettingPresenter.fetchCompanyQuotaLimit("", "" + userSceneDetailsData.templateId, quotaId, mAirportsEntity.getCityId(), getOrderDate());
    }


    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        // Return code 1 opens dispatch, and 230 resets the form and shows the server message. Any
        // other code is handled by a solution from ResultSolutionFactory, which also gets the view
        // and the submit presenter.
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
        DispatchOrderActivity.start(getContext(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        mOrderDetailSettingPresenter.notifyBizStatusChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry extras are processed.
        if (resultCode != Activity.RESULT_OK) return;
        Bundle bundle = data.getExtras();
        if (null == bundle) return;
        switch (requestCode) {
            case RequestCodeForResult.PICK_AIRLINE:
                // Static flag shared by every instance. Nothing in this class sets it back to
                // false.
                receptionActivity = true;
                AirPortResponse.AirPlaneEntity entity = bundle.getParcelable("air_line_info_result");
                boolean isInvalide = bundle.getBoolean("air_line_info_result_is_invalide");
                handFlightInfoResultData(entity, isInvalide);
                break;
            case RequestCodeForResult.SELECT_END_ADDRESS:
                // The drop-off is replaced outright, so a result without the extra sets it to
                // null.
                mEndPoiInfo = bundle.getParcelable("lat_lng");
                onGetOutAddrResult();
                break;
            case RequestCodeForResult.SELECT_PAX:
                onSelectContactResult((SelectContact) bundle.getParcelable("pax_selector"));
                break;
            case RequestCodeForResult.SELECT_DRIVER:
                ArrayList<HqDriverBean> driverBeen = bundle.getParcelableArrayList("drivers");
                onSelectDriversResult(driverBeen);
                break;
            case RequestCodeForResult.SELECT_WAYPOINT_INFO:
                ArrayList<ViaListBean> mOrderWayPointList = bundle.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                notifyWayPointAddressChanged(mOrderWayPointList);
                break;
            case RequestCodeForResult.EDIT_PROJECT_ID:
                // The local projectId shadows the field, and notifyEditProjectIdChanged stores it
                // and refreshes the project row.
                String projectId = bundle.getString("HqProjectId");
                notifyEditProjectIdChanged(projectId);
                break;
            default:
                break;
        }
    }

    /**
     * 处理选择航班回调的数据
     */
    private void handFlightInfoResultData(AirPortResponse.AirPlaneEntity entity, boolean isInvalide) {
        if (!isInvalide) {
            // Return code "261" shows the server message but still goes on to use the flight.
            if (null != entity && "261".equals(entity.returnCode)) {
                showToast(entity.returnMessage);
            }
            mEntity = entity;
            // The city id falls back from the flight's cityId to a CityHelper lookup by arrival
            // city name, then to the page city.
            String entityCityId = mEntity.cityId;
            if (TextUtils.isEmpty(entityCityId)) {
                entityCityId = CityHelper.getCityId(mEntity.flightArr);
            }
            if (TextUtils.isEmpty(entityCityId)) {
                entityCityId = mCityId;
            }
            // Way points are reset only when an airport was already selected and the new city
            // differs, so a first pick keeps the scene's way points.
            if (null != mAirportsEntity && entityCityId.equals(mAirportsEntity.cityId) == false) {
                //重置途径地
                resetViaAddressList();
            }
            onFlightInfoResult();
            // The delay view is told to display when flightArrCanOrder is not 1, matching
            // getOrderDate, which ignores the delay in that case.
            mView.setFallTimeViewDisplay(entity.flightArrCanOrder != 1);
        } else {
            // Local broadcast within the app process. Receivers of this action get the bean under
            // AIRPORT_TRANSFER_SPECIAL_CAR.
            Intent intent = new Intent("action_airport_transfer_special_car");
            Bundle bundle = new Bundle();
            bundle.putParcelable(AIRPORT_TRANSFER_SPECIAL_CAR, handAirPlaneEntity(entity));
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    private TransferSpecialCarBean handAirPlaneEntity(AirPortResponse.AirPlaneEntity entity) {
        // Fixed navigationId 1 and type 2. The pickup is the airport found by city and airport
        // name, and its location is null when that airport is not in CityHelper's list.
        TransferSpecialCarBean bean = new TransferSpecialCarBean();
        bean.navigationId = 1;
        bean.type = 2;
        bean.cityId = CityHelper.getCityId(entity.cityName);
        PoiInfoBean upAddrPoiInfoBean = new PoiInfoBean();
        upAddrPoiInfoBean.location = getAirportLngLat(entity);
        upAddrPoiInfoBean.name = entity.airportName;
        upAddrPoiInfoBean.city = entity.cityName;
        bean.upAddr = upAddrPoiInfoBean;
        return bean;
    }

    /**
     * Linear search of the city's airports by exact name, returning the first match's coordinates
     * parsed with convert2Double.
     */
    private OkLocationInfo.LngLat getAirportLngLat(AirPortResponse.AirPlaneEntity entity) {
        if (null != entity) {
            List<AirportsEntity> list = CityHelper.getAirportsByName(entity.cityName);
            if (!(list == null || list.isEmpty())) {

                for (int i = 0; i < list.size(); i++) {

                    if (TextUtils.equals(entity.airportName, list.get(i).airportName)) {
                        AirportsEntity airportsEntity = list.get(i);
                        return new OkLocationInfo.LngLat(ConvertUtils.convert2Double(airportsEntity.common_longitude), ConvertUtils.convert2Double(airportsEntity.common_latitude));
                    }
                }
            }
        }
        return null;
    }

    /**
     * The airport is resolved before the time list and recentring, so recentring uses the airport
     * coordinates rather than the pin.
     */
    private void onFlightInfoResult() {
        mView.isFirstSetFlightInfo(true);
        initAirportsEntity();
        updateReceptionChoiceTimeData(false);
        updateFlightInfoAndGetOnAddrScreenCenter();
        updateOrderDetailLayoutUI();
    }


    /**
     * Looks the airport up by arrival city name and airport name. On no match it builds one from
     * the flight's fields, filling a missing cityId and arrCityId on mEntity first.
     */
    private void initAirportsEntity() {
        if (null != mEntity) {
            // Reset before the lookup so an airport from a previous flight cannot survive a failed
            // match.
            mAirportsEntity = null;
            List<AirportsEntity> list = CityHelper.getAirportsByName(mEntity.flightArr);

            if (!(list == null || list.isEmpty())) {

                for (int i = 0; i < list.size(); i++) {

                    if (TextUtils.equals(mEntity.airportName, list.get(i).airportName)) {
                        mAirportsEntity = list.get(i);
                        break;
                    }
                }
            }
            if (null == mAirportsEntity) {
                // In this fallback, airportId is filled with the arrival city id.
                mAirportsEntity = new AirportsEntity();
                mAirportsEntity.airportCode = mEntity.arrCode;
                mAirportsEntity.airportName = mEntity.airportName;
                mAirportsEntity.common_latitude = mEntity.common_locationLa;
                mAirportsEntity.common_longitude = mEntity.common_locationLo;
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
        if (null != mAirportsEntity) {
            notifyCityInfoHasChanged(mAirportsEntity.getCityId());
        }
    }

    /**
     * No-op without a detail presenter or with an empty id. Otherwise it resets the estimate, sets
     * the city, then fetches car types for the scene's carGroup.
     */
    private void notifyCityInfoHasChanged(String cityId) {
        if (mOrderDetailSettingPresenter != null && !TextUtils.isEmpty(cityId)) {
            mOrderDetailSettingPresenter.resetEstimatePrice();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
            mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);
        }
    }

    private void onGetOutAddrResult() {
        if (null != mEndPoiInfo) {
            // The city id is looked up from the city name only when the id is missing and the name
            // is present. When both are missing and a flight is selected, city and cityId are
            // taken from the flight's arrival city. A result that already has a cityId is kept.
            if (TextUtils.isEmpty(mEndPoiInfo.cityId) && !TextUtils.isEmpty(mEndPoiInfo.city)) {
                mEndPoiInfo.cityId = CityHelper.getCityId(mEndPoiInfo.city);
            } else if (TextUtils.isEmpty(mEndPoiInfo.cityId) && mEntity != null) {
                mEndPoiInfo.city = mEntity.flightArr;
                mEndPoiInfo.cityId = mEntity.arrCityId;
            }
        }
        updateGetOutAddrUI();
        updateOrderDetailLayoutUI();
    }

    private void updateOrderDetailLayoutUI() {
        // The price refresh runs only once flight, drop-off and pick-up delay are all set. The
        // Runnable reads the fields when it runs, not when it is posted, so changes made during
        // the delay are what get priced. mHandler is bound to the Looper of the thread that built
        // this presenter.
        if (!checkDataNotNull()) return;
        mHandler.postDelayed(new Runnable() {//延迟500ms刷新订单详情并获取预估价
            @Override
            public void run() {
                // Checked again because fields may have been cleared during the 500 ms. Every call
                // posts its own Runnable, so three quick changes lead to three fetches.
                if (!checkDataNotNull()) return;
                mView.updateOrderDetailLayoutUI(2, mEndPoiInfo);
                mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, transferAirportEntity2LngLat(), mEndPoiInfo.location, getOrderDate());
            }
        }, 500);
    }

    /**
     * Airport coordinates take priority over the pin, and the result is null when neither exists.
     */
    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        return null != mAirportsEntity ? new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude), ConvertUtils.convert2Double(mAirportsEntity.common_latitude)) : mPinLocationLL;
    }

    @Override
    public void onSelectContactResult(SelectContact selectContact) {
        // A null contact is stored but not passed on, so the detail rows keep showing the previous
        // passenger.
        mSelectContact = selectContact;
        if (null != mOrderDetailSettingPresenter) {
            if (null != mSelectContact) {
                mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
            }
        }
    }

    private void onSelectDriversResult(List<HqDriverBean> driverBeen) {
        if (null != mOrderDetailSettingPresenter) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeen);
        }
    }

    /**
     * The order date is now when there is no flight, when flightArrCanOrder is 1, or when no delay
     * is set. Otherwise it is arrival plus the delay in minutes, so an arrival at 14:20 with delay
     * "30" gives 14:50, and the delay must parse as an integer.
     */
    private Date getOrderDate() {
        if (mEntity != null) {
            if (mEntity.flightArrCanOrder == 1) {
                return new Date();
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
        // All three are needed for a price refresh: flight, drop-off and a non-empty delay.
        return mEntity != null && mEndPoiInfo != null && !TextUtils.isEmpty(mSelectedTime);
    }

    /**
     * Set to true whenever an airline pick result arrives. Being static, it is visible across
     * instances and outlives this presenter.
     */
    public static boolean receptionActivity = false;

    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        // Returns null when the detail presenter has not been created.
        return mOrderDetailSettingPresenter != null ? mOrderDetailSettingPresenter.getCarType() : null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        if (hqChangeCityBusEvent == null || hqChangeCityBusEvent.currentServiceType == 3
                || hqChangeCityBusEvent.poiInfoBean == null) return;
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityId(hqChangeCityBusEvent.poiInfoBean.cityId);
        cityInfo.setCityName(hqChangeCityBusEvent.poiInfoBean.city);
        cityInfo.setLngLat(hqChangeCityBusEvent.poiInfoBean.location);
        onCityChange(cityInfo);
    }

    @Override
    public void onCityChange(CityInfo cityInfo) {
        notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
        if (cityInfo != null) {
            mPinPoiInfo = new PoiInfoBean();
            mPinPoiInfo.location = cityInfo.getLngLat();
            mPinPoiInfo.city = cityInfo.getCityName();
            mPinPoiInfo.cityId = cityInfo.getCityId();
            mView.updateGetOnAddrScreenCenter(mPinPoiInfo);
        }
    }


    @Override
    public void changePayType() {
        // Fetches the price immediately, unlike updateOrderDetailLayoutUI, and needs only start
        // and end coordinates, not a flight or a delay.
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();
        if (null != mEndPoiInfo && null != lngLat && null != mEndPoiInfo.location) {
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, lngLat, mEndPoiInfo.location, getOrderDate());

        }
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = transferAirportEntity2LngLat();
        if (mAirportsEntity != null) {
            bean.city = CityHelper.getCityName(mAirportsEntity.cityId);
            bean.cityId = mAirportsEntity.cityId;
            bean.name = mAirportsEntity.airportName;
        } else if (mPinPoiInfo != null) {
            bean = mPinPoiInfo;
        } else {
            bean = null;
        }
        return bean;
    }


    @Override
    public void notifyPageStatueChange(boolean isConfirm, int bottomMargin) {
        // Map event type 3 when confirming and 4 otherwise. moveMapToCenter sends 6.
        int eventType = isConfirm ? 3 : 4;
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, getStartAddressPoiInfo(), mEndPoiInfo, eventType);
    }

    @Override
    public void moveMapToCenter(int bottomHeight) {
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomHeight, getStartAddressPoiInfo(), mEndPoiInfo, 6);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess event) {
        // Only dispatches for service type 3 reset this form. Drivers, passenger, layout, flight
        // and drop-off are cleared, and way points are kept.
        if (3 == event.mServiceType) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(null);
            mOrderDetailSettingPresenter.resetPassengerChanged();
            mView.updateOrderDetailLayoutUI(1, null);
            clearSelectedInfo();
            updateGetOutAddrUI();
            updateFlightInfoAndGetOnAddrScreenCenter();
        }
    }


}
