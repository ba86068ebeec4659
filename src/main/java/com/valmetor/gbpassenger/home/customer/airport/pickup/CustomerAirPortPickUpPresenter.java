/*
 * Drives the airport pickup booking screen, where the passenger picks an arriving flight, a
 * drop-off address, optional via points and a time after landing before submitting an order.
 * Picker activities report back through onActivityResult, and EventBus delivers location, map-pin,
 * city-change and dispatch-success events; each result updates fields such as the flight, resolved
 * airport, drop-off and selected time, then refreshes the view. Price, car type, passenger and
 * driver settings are delegated to OrderDetailSettingPresenter, and submission goes to
 * OrderSubmitPresenter. onCreate must run before events arrive and be paired with onDestroy, and a
 * price estimate is requested only once flight, drop-off and time are all set.
 */
package com.valmetor.gbpassenger.home.customer.airport.pickup;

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

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.AirlinePickerActivity;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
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
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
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
 * Holds the booking state for service type 3, which the code labels airport transfer; mEntity and
 * mAirportsEntity are set and cleared together, and most UI refreshes read both.
 */
public class CustomerAirPortPickUpPresenter extends AbsPresenter<CustomerAirPortPickUpContract.IPickUpView> implements CustomerAirPortPickUpContract.IPickUpPresenter {

    private String mCityId;
    private String mCityName;
    private SelectContact mSelectContact;
    /**
     * Drop-off chosen through SELECT_END_ADDRESS; its location feeds the estimate and its cityId
     * becomes the order's end city, and clearSelectedInfo and setFillOrderInfoStatus null it.
     */
    protected PoiInfoBean mEndPoiInfo; // 用于存储部面板选择地址的临时数据
    /**
     * Airport derived from the flight in initAirportsEntity; when set, its coordinates win over
     * the map pin as the start point, and commitOrder does nothing while it is null.
     */
    private AirportsEntity mAirportsEntity;
    /**
     * Flight returned by the airline picker; its arrival city, times and time options drive most
     * other fields.
     */
    private AirPortResponse.AirPlaneEntity mEntity;
    /**
     * Start coordinates from a map event, used by transferAirportEntity2LngLat only while no
     * airport is resolved.
     */
    private OkLocationInfo.LngLat mPinLocationLL;
    /**
     * Start POI built on a city change, returned by getStartAddressPoiInfo when no airport is
     * resolved.
     */
    private PoiInfoBean mPinPoiInfo;
    private OkLocationInfo mMyLocation;
    /**
     * Minutes after landing as text; getOrderDate parses it with Integer.valueOf, so non-numeric
     * text throws there.
     */
    private String mSelectedTime;
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();
    private OrderDetailSettingPresenter mOrderDetailSettingPresenter;
    private UserSceneDetailsResponseData userSceneDetailsData;
    protected OrderSubmitPresenter mSubmitPresenter;
    private String projectId; //项目ID
    private PoiInfoBean travelCityCenterAddress;//城际中心点位置信息
    public final static String AIRPORT_TRANSFER_SPECIAL_CAR = "airport_transfer_special_car";
    public static boolean receptionActivity = false;


    /**
     * Both helper presenters are built here rather than in onCreate because initCity and onCreate
     * call mOrderDetailSettingPresenter right away.
     */
    public CustomerAirPortPickUpPresenter(@NonNull CustomerAirPortPickUpContract.IPickUpView view, OrderDetailSettingLayout orderDetailSettingLayout, UserSceneDetailsResponseData userSceneDetailsData, FragmentManager fragmentManager) {
        super(view);
        this.userSceneDetailsData = userSceneDetailsData;
        mSubmitPresenter = new OrderSubmitPresenter(view);
        initOrderDetailSettingPresenter(view, orderDetailSettingLayout, fragmentManager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        mMyLocation = event.getOkLocationInfo();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        if (hqMapEventBusBean != null && hqMapEventBusBean.currentServiceType == 3) {
            switch (hqMapEventBusBean.eventType) {
                case 1:
                    if (hqMapEventBusBean.poiInfoBean != null) {
                        PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                        mPinLocationLL = mBean.location;
                        updateGetOnAddrScreenCenter();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        initCity();
        mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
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
        // Pairs with the register call in onCreate so the bus no longer delivers events to this
        // presenter.
        EventBus.getDefault().unregister(this);
    }

    private void initOrderDetailSettingPresenter(@NonNull CustomerAirPortPickUpContract.IPickUpView view, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        // Links layout and presenter in both directions and gives the layout the screen view to
        // expose.
        mOrderDetailSettingPresenter = new OrderDetailSettingPresenter<>(orderDetailSettingLayout, fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(view);
    }


    /**
     * 初始化城市及订单配置
     */
    private void initCity() {
        // Sets the service type on the scene's contact object and keeps a reference to that same
        // object, so later edits in resetSelectContact change the scene data too.
        userSceneDetailsData.selectContact.serviceType = 3;
        mSelectContact = userSceneDetailsData.selectContact;//乘车人唯一标识
        resetViaAddressList();
        //是否可以显示乘车人配置
        mOrderDetailSettingPresenter.setPassengerVisible(1 == userSceneDetailsData.isRiderPassenger, userSceneDetailsData.hasRiderPassenger);

        // The manager's city overrides the stored one only when non-empty; otherwise mCityId stays
        // as it was, and notifyCityInfoHasChanged skips an empty id.
        String cityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();

        //当前城市信息
        if (!TextUtils.isEmpty(cityId))
            mCityId = cityId;
        if (!TextUtils.isEmpty(cityName))
            mCityName = cityName;

        mOrderDetailSettingPresenter.setProjectIdViewVisible(false, projectId);//设置项目ID
        mOrderDetailSettingPresenter.setCurrentOrderType(1);//司机接机
        mOrderDetailSettingPresenter.notifyServiceModeChanged(3);//机场接送机
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();
        notifyCityInfoHasChanged(mCityId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CityInfo cityInfo = CityManager.getInstance().getCityInfoWithCityId(mCityId);
            // 如果页面再次显示时，城市发生变化，则更新页面。
            if (cityInfo != null && (mAirportsEntity == null || TextUtils.equals(cityInfo.getCityId(), mAirportsEntity.getCityId()))) {
                mView.isFirstSetFlightInfo(true);
            } else {
                notifyCityInfoHasChanged(null == cityInfo ? "" : cityInfo.getCityId());
                clearSelectedInfo();
                updateGetOutAddrUI();
                updateFlightInfoUI();
            }
        }
    }

    /**
     * 更新上车点地图中间点
     */
    private void updateGetOnAddrScreenCenter() {
        // Builds the map-center bean from airport or pin coordinates, backfilling the flight's
        // cityId from its departure city; the view is updated only when coordinates exist.
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = transferAirportEntity2LngLat();
        if (null != mEntity) {
            bean.city = mEntity.flightDep;
            if (TextUtils.isEmpty(mEntity.cityId)) {
                mEntity.cityId = CityHelper.getCityId(mEntity.flightDep);
            }
            bean.cityId = mEntity.cityId;
            bean.name = mEntity.airportName;
        }
        //上车坐标不为空
        if (bean.location != null) {
            mView.updateGetOnAddrScreenCenter(bean);
        }
    }

    /**
     * 实时拉起返回
     */
    @Override
    public void clickBackBtn() {
        // Back returns to the fill-in state: drop-off cleared, time choices restored, panel
        // collapsed, cached data for service type 3 removed and the passenger reset to the user.
        setFillOrderInfoStatus();
        //删除缓存
        PaxApplication.PF.removeServiceType(3);
        resetSelectContact();
    }

    /**
     * 重置乘车人信息为本人
     */
    private void resetSelectContact() {
        // Edits the current contact in place, then reuses onSelectContactResult to push it to the
        // detail panel.
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        onSelectContactResult(mSelectContact);
    }

    /**
     * 设置填写订单状态
     */
    private void setFillOrderInfoStatus() {
        mEndPoiInfo = null;
        updateGetOutAddrUI();
        updateReceptionChoiceTimeData(false);
        // 目的地隐藏
        mView.updateOrderDetailLayoutUI(1, null);
    }

    /**
     * @param isClear 是否清楚航班信息
     */
    private void updateReceptionChoiceTimeData(boolean isClear) {
        List<String> data;
        String defaultTime;
        // Falls back to the resource array, defaulting to its first entry, when clearing or when
        // the flight lacks a default or list; otherwise a flight timeList of "0,30,60" with
        // defaultTime "30" gives three options with "30" preselected.
        if (isClear || mEntity == null || TextUtils.isEmpty(mEntity.defaultTime) || TextUtils.isEmpty(mEntity.timeList)) {
            data = Arrays.asList(getContext().getResources().getStringArray(R.array.airport_reception_choice_time_arr));
            defaultTime = data.get(0);
        } else {
            data = Arrays.asList(mEntity.timeList.split(","));
            defaultTime = mEntity.defaultTime;
        }
        mView.updateReceptionChoiceTimeData(defaultTime, data);
    }

    /**
     * 提交订单
     */
    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    //获取项目ID
    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
    }

    private void commitOrder() {
        // With no airport resolved nothing is submitted. mEndPoiInfo.cityId is read below, so a
        // drop-off must be chosen first; an empty selected time falls back to the first resource
        // option.
        if (null == mAirportsEntity)
            return;
        OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
        builder.setAirPlaneInfo(mEntity)
                .setConnectingFlight(false)
                .setThirdParty(mView.isThirdParty())
                .setTripCouponId(mView.getCouponId())
                .setNavigationType(mView.getNavigationType())
                .setLaterMinute(TextUtils.isEmpty(mSelectedTime) ? getContext().getResources().getStringArray(R.array.airport_reception_choice_time_arr)[0] : mSelectedTime)
                .setBeginLocation(getStartAddressPoiInfo())
                .setEndLocation(mEndPoiInfo) // 目的地
                .setMyLocation(mMyLocation)
                .setType(1)//类型: 1司机接机
                .setServiceType(3)//接送机
                .setCityId(mAirportsEntity.getCityId())
                .setViaList(JSONTool.getViaAddressJson(viaArrayList))//途经点
                .setEndCityId(mEndPoiInfo.cityId)//目的地城市ID
                .setOrderDate(getOrderDate())
                .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                .setProjectId(projectId);//项目ID
        // Lets the detail-setting presenter add its own fields to the builder before it is built
        // and submitted.
        mOrderDetailSettingPresenter.fillOrderBean(builder);
        mSubmitPresenter.submitOrder(builder.build());
    }

    /**
     * 选择航班
     */
    @Override
    public void clickChoiceFlight(Context context) {
        // Passes the current plane number or an empty string; the result returns under
        // PICK_AIRLINE.
        AirlinePickerActivity.start(context, "", "", null == mEntity ? "" : mEntity.planeNumber, 3, mCityId, 0, RequestCodeForResult.PICK_AIRLINE);
    }

    /**
     * 选择其他司机
     */
    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        // An empty driver list clears the designated drivers before the order is submitted again.
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<>());
        commitOrder();
    }

    /**
     * 重置途径点信息
     */
    private void resetViaAddressList() {
        // Clears via points in place and returns the waypoint row to its hint state.
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    /**
     * 途経点设置结束回调，包括取消
     *
     * @param viaList
     */
    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaList) {
        // A non-empty list replaces the stored one; addresses are joined with a leading separator
        // that substring(1) drops, so ["X","Y"] shows count 2 and "X、Y". A null or empty list
        // resets, and either path then re-checks whether an estimate can be requested.
        if (null != viaList && viaList.size() > 0) {
            viaArrayList.clear();
            viaArrayList.addAll(viaList);
            StringBuilder sb = new StringBuilder();
            for (ViaListBean mViaListBean : viaArrayList) {
                sb.append("、" + mViaListBean.viaAddress);
            }
            String addressInfo = sb.substring(1);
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
        updateOrderDetailLayoutUI();
    }


    /**
     * 选择途经点
     */
    @Override
    public void clickChoiceWayPointAddr(Context context) {
        String couponId = userSceneDetailsData.couponId;
        // Uses the flight's arrival city, falling back to mCityName when it is empty; mEntity is
        // read here, so a flight must already be chosen.
        HqWayPointAddressListActivity.start(getContext(), userSceneDetailsData.templateId, couponId, 3, userSceneDetailsData.sameCity == 1, TextUtils.isEmpty(mEntity.flightArr) ? mCityName : mEntity.flightArr, null, viaArrayList, RequestCodeForResult.SELECT_WAYPOINT_INFO);
    }

    /**
     * 选择下车点
     */
    @Override
    public void clickChoiceGetOutAddr(Context context) {
        // Opens the drop-off picker limited to the flight's arrival city, which again needs a
        // chosen flight.
        LocationPickerActivity.start(getContext(), 3, false, false, mEntity.flightArr, null, RequestCodeForResult.SELECT_END_ADDRESS);
    }

    /**
     * 滑动落地后选中时间
     */
    @Override
    public void clickFallGroundAfterTime() {
        // Preselects the current time in the dialog; the choice comes back through
        // setSelectedTime.
        mView.showReceptionChoiceTimeDialog(mSelectedTime);
    }


    /**
     * 取消航班
     */
    @Override
    public void clearFlightNum() {
        // Clears flight, airport and drop-off, then refreshes drop-off text, flight text, map
        // center and via points.
        clearSelectedInfo();
        updateGetOutAddrUI();
        updateFlightInfoAndGetOnAddrScreenCenter();
        resetViaAddressList();
    }

    private void clearSelectedInfo() {
        // Passing true makes the time options revert to the resource defaults rather than the
        // cleared flight's list.
        mEntity = null;
        mAirportsEntity = null;
        mEndPoiInfo = null;
        updateReceptionChoiceTimeData(true);
    }

    /**
     * @see #clearFlightNum()
     * @see #onFlightInfoResult()
     */
    private void updateFlightInfoAndGetOnAddrScreenCenter() {
        // With the airport cleared, the center falls back to the pin coordinates, or is left
        // unchanged if there are none.
        updateFlightInfoUI();
        updateGetOnAddrScreenCenter();
    }

    private void updateFlightInfoUI() {
        String planeNumber = "";
        String flightArrTips = "";
        // Empty strings are sent when no flight is chosen so the view clears its labels.
        if (null != mEntity) {
            planeNumber = mEntity.planeNumber;
            flightArrTips = getFlightArrTips().toString();
        }
        mView.updateFlighNumAndFlightTipsUI(planeNumber, flightArrTips);
    }

    /**
     * 格式化 航班到达提示
     *
     * @return stringBuilder
     */
    @NonNull
    private StringBuilder getFlightArrTips() {
        StringBuilder flightArrTips = new StringBuilder();
        // Produces text such as the arrival time as "MM/dd HH:mm", the arrival label, then the
        // airport name, separated by spaces.
        flightArrTips.append(TimeFormatUtils.parseStringDateToString(mEntity.arrDate, "MM/dd HH:mm"));
        flightArrTips.append(" ");
        flightArrTips.append(getString(R.string.airline_arrival));
        flightArrTips.append(" ");
        flightArrTips.append(mEntity.airportName);
        return flightArrTips;
    }

    /**
     * @see #onGetOutAddrResult()
     * @see #setFillOrderInfoStatus()
     */
    private void updateGetOutAddrUI() {
        // An empty name is sent when no drop-off is chosen, which clears the label.
        String getOutAddr = "";
        if (null != mEndPoiInfo) {
            getOutAddr = mEndPoiInfo.name;
        }
        mView.updateGetOutAddrUI(getOutAddr);
    }

    @Override
    public void setSelectedTime(String selectedTime, boolean isInit) {
        // Initial setup passes isInit true so no estimate is triggered before the user changes
        // anything.
        mSelectedTime = selectedTime;
        mView.updateReceptionChoiceTimeUI(selectedTime);
        if (!isInit) {
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void updateCompanyQuotaLimitData() {
        // The third-party option is shown only when the view allows it (value 1) and no via points
        // are set.
        if (mView.getShowThirdCar() == 1) {
            if (viaArrayList != null && viaArrayList.size() > 0) {
                mOrderDetailSettingPresenter.showThirdParty(false);
            } else {
                mOrderDetailSettingPresenter.showThirdParty(true);
            }
        } else {
            mOrderDetailSettingPresenter.showThirdParty(false);
        }
    }

    /**
     * 下单返回结果
     *
     * @param orderResult 结果
     */
    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        // Code 1 opens the dispatch screen, code 230 returns to the fill-in state with the server
        // message, and any other code goes to a solution built by ResultSolutionFactory.
        if (orderResult.returnCode == 1) {
            //订单提交成功
            startDispatchOrderActivity(orderResult);
        } else if (orderResult.returnCode == 230) {
            setFillOrderInfoStatus();
            showToast(orderResult.msg);
        } else {
            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, mView, mSubmitPresenter);
            solution.execute();
        }
    }

    /**
     * 启动已派单界面
     *
     * @param orderResult
     */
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
        // Only successful results that carry extras are handled. The request codes match those
        // passed to the pickers: PICK_AIRLINE for flight, SELECT_END_ADDRESS for drop-off,
        // SELECT_WAYPOINT_INFO for via points.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                switch (requestCode) {
                    case RequestCodeForResult.PICK_AIRLINE:
                        // Static flag, so it is shared by every instance and stays true after any
                        // flight result.
                        receptionActivity = true;
                        AirPortResponse.AirPlaneEntity entity = bundle.getParcelable("air_line_info_result");
                        boolean isInvalide = bundle.getBoolean("air_line_info_result_is_invalide");
                        //选择航班结果
                        handFlightInfoResultData(entity, isInvalide);
                        break;
                    //选择下车地址
                    case RequestCodeForResult.SELECT_END_ADDRESS:
                        // The picked drop-off replaces the old one before onGetOutAddrResult fills
                        // in its city.
                        mEndPoiInfo = bundle.getParcelable("lat_lng");
                        onGetOutAddrResult();
                        break;
                    case RequestCodeForResult.SELECT_PAX:
                        onSelectContactResult(bundle.getParcelable("pax_selector"));
                        break;
                    case RequestCodeForResult.SELECT_DRIVER:
                        ArrayList<HqDriverBean> driverBeen = bundle.getParcelableArrayList("drivers");
                        onSelectDriversResult(driverBeen);
                        break;
                    case RequestCodeForResult.SELECT_WAYPOINT_INFO: // 选择途经点
                        ArrayList<ViaListBean> mOrderWayPointList = bundle.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                        notifyWayPointAddressChanged(mOrderWayPointList);
                        break;
                    case RequestCodeForResult.EDIT_PROJECT_ID: //获取项目信息
                        String projectId = bundle.getString("HqProjectId");
                        notifyEditProjectIdChanged(projectId);
                        break;
                }
            }
        }
    }

    private void handFlightInfoResultData(AirPortResponse.AirPlaneEntity entity, boolean isInvalide) {
        // A valid flight is stored and may show its returnMessage for code 261 without being
        // rejected. Its city id is resolved from the flight, then its arrival city, then the
        // current city; if that differs from the current airport city, via points are cleared.
        if (!isInvalide) {
            if (null != entity && "261".equals(entity.returnCode)) {
                showToast(entity.returnMessage);
            }
            mEntity = entity;
            String entityCityId = mEntity.cityId;
            if (TextUtils.isEmpty(entityCityId)) {
                entityCityId = CityHelper.getCityId(mEntity.flightArr);
            }
            if (TextUtils.isEmpty(entityCityId))
                entityCityId = mCityId;
            // 更换目的城市时
            if (null != mAirportsEntity && !entityCityId.equals(mAirportsEntity.cityId)) {
                resetViaAddressList();
            }
            onFlightInfoResult();
            // The after-landing time view is hidden when flightArrCanOrder is 1, matching
            // getOrderDate, which then uses the current time.
            mView.setFallTimeViewDisplay(!(entity.flightArrCanOrder == 1));
        } else {
            // An invalid flight is not stored; it is sent as a TransferSpecialCarBean on a local
            // broadcast to any receiver registered for this action.
            Intent intent = new Intent("action_airport_transfer_special_car");
            Bundle bundle = new Bundle();
            bundle.putParcelable(AIRPORT_TRANSFER_SPECIAL_CAR,
                    handAirPlaneEntity(entity));
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * 封装bean发送给专车
     *
     * @param entity
     * @return bean
     */
    private TransferSpecialCarBean handAirPlaneEntity(AirPortResponse.AirPlaneEntity entity) {
        // Fixed navigationId and type, with the flight's airport as the pickup address; its
        // location is null when no matching airport is found.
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
     * 通过机场名称和城市名称找对应的经纬度
     *
     * @param entity
     */
    private OkLocationInfo.LngLat getAirportLngLat(AirPortResponse.AirPlaneEntity entity) {
        // Linear search of the city's airports by exact name, converting the stored coordinate
        // strings to doubles; null when the entity is null, the list is empty or no name matches.
        if (null != entity) {
            List<AirportsEntity> list = CityHelper.getAirportsByName(entity.cityName);

            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(entity.airportName, list.get(i).airportName)) {
                        AirportsEntity airportsEntity = list.get(i);
                        return new OkLocationInfo.LngLat(ConvertUtils.convert2Double(airportsEntity.common_longitude),
                                ConvertUtils.convert2Double(airportsEntity.common_latitude));
                    }
                }
            }
        }
        return null;
    }

    /**
     * 选择航班后要做的
     *
     * @see #handFlightInfoResultData(AirPortResponse.AirPlaneEntity, boolean)
     */
    private void onFlightInfoResult() {
        // The airport is resolved first because the time options, map center and estimate that
        // follow all read mAirportsEntity.
        mView.isFirstSetFlightInfo(true);
        initAirportsEntity();
        updateReceptionChoiceTimeData(false);
        updateFlightInfoAndGetOnAddrScreenCenter();
        updateOrderDetailLayoutUI();
    }

    private void initAirportsEntity() {
        if (null != mEntity) {
            // Cleared first so a previous flight's airport never survives; the first name match in
            // the arrival city wins, otherwise an airport is assembled from the flight's own code,
            // name, coordinates and backfilled city ids.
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
            if (null == mAirportsEntity) {
                mAirportsEntity = new AirportsEntity();
                mAirportsEntity.airportCode = mEntity.arrCode;
                mAirportsEntity.airportName = mEntity.airportName;
                mAirportsEntity.common_latitude = mEntity.common_locationLa;
                mAirportsEntity.common_longitude = mEntity.common_locationLo;
                if (TextUtils.isEmpty(mEntity.cityId))
                    mEntity.cityId = CityHelper.getCityId(mEntity.flightDep);
                if (TextUtils.isEmpty(mEntity.arrCityId))
                    mEntity.arrCityId = CityHelper.getCityId(mEntity.flightArr);
                mAirportsEntity.cityId = mEntity.cityId;
                mAirportsEntity.airportId = mEntity.arrCityId;
            }
        }
        // Refreshes city-dependent price and car data for the resolved airport's city.
        if (null != mAirportsEntity) {
            notifyCityInfoHasChanged(mAirportsEntity.getCityId());
        }
    }

    private void notifyCityInfoHasChanged(String cityId) {
        // An empty id is ignored; otherwise the old estimate is reset before the new city's car
        // types are fetched for the scene's car group.
        if (null != mOrderDetailSettingPresenter && !TextUtils.isEmpty(cityId)) {
            mOrderDetailSettingPresenter.resetEstimatePrice();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
            mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup, mView.getNavigationType());
        }
    }

    /**
     * 选择下车地址后要做回调
     */
    private void onGetOutAddrResult() {
        if (null != mEndPoiInfo) {
            // A drop-off with a city name but no id gets its id looked up; in every other case its
            // city and id are overwritten with the flight's arrival city, which needs a chosen
            // flight.
            if (TextUtils.isEmpty(mEndPoiInfo.cityId) && !TextUtils.isEmpty(mEndPoiInfo.city)) {
                mEndPoiInfo.cityId = CityHelper.getCityId(mEndPoiInfo.city);
            } else {
                // 如果目的地城市和航班目的地城市不一致 传航班信息里的城市id
                mEndPoiInfo.city = mEntity.flightArr;
                mEndPoiInfo.cityId = mEntity.arrCityId;
            }
        }
        if (null != mAirportsEntity) {
            notifyCityInfoHasChanged(mAirportsEntity.getCityId());
        }
        updateGetOutAddrUI();
        updateOrderDetailLayoutUI();
    }

    /**
     * 更新底部面板，延迟500毫秒后请求预估价格
     *
     * @see #onFlightInfoResult()
     * @see #onGetOutAddrResult()
     */
    private void updateOrderDetailLayoutUI() {
        // Checked before scheduling and again inside the runnable, because the flight, drop-off or
        // time can be cleared within the 500 ms delay. Each call posts its own runnable, so
        // several quick changes can each request an estimate.
        if (checkDataNotNull()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!checkDataNotNull()) {
                        return;
                    }
                    mView.updateOrderDetailLayoutUI(2, mEndPoiInfo);
                    mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, transferAirportEntity2LngLat(), mEndPoiInfo.location, getOrderDate(), mView.getNavigationType());
                }
            }, 500);
        }
    }

    /**
     * @see #updateOrderDetailLayoutUI()
     */
    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        // Airport coordinates take precedence; without an airport the map pin is used, which may
        // itself be null.
        return mAirportsEntity != null ?
                new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude),
                        ConvertUtils.convert2Double(mAirportsEntity.common_latitude)) : mPinLocationLL;
    }

    @Override
    public void onSelectContactResult(SelectContact selectContact) {
        // The field is set even when null, but only a non-null contact is pushed to the detail
        // panel.
        mSelectContact = selectContact;
        if (null != mOrderDetailSettingPresenter && null != mSelectContact) {
            mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        }
    }

    /**
     * 设置被叫司机
     *
     * @param driverBeen 被叫司机
     */
    private void onSelectDriversResult(List<HqDriverBean> driverBeen) {
        // Forwards the picked drivers; an empty or null list clears the designated drivers.
        if (null != mOrderDetailSettingPresenter) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeen);
        }
    }

    private Date getOrderDate() {
        // Flights with flightArrCanOrder 1 order for now; otherwise arrival plus the selected
        // minutes, so an arrival of 10:00 with "30" gives 10:30. Without a flight or time the
        // current time is used.
        if (mEntity != null) {
            if (mEntity.flightArrCanOrder == 1) {
                return new Date(); // 落地前
            } else if (!TextUtils.isEmpty(mSelectedTime)) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(TimeFormatUtils.parseStringToDate(mEntity.arrDate));
                calendar.add(Calendar.MINUTE, Integer.valueOf(mSelectedTime)); // 落地后
                return calendar.getTime();
            }
        }
        return new Date();
    }

    private boolean checkDataNotNull() {
        // All three are required before the panel expands or an estimate is requested.
        return null != mEntity && null != mEndPoiInfo && !TextUtils.isEmpty(mSelectedTime);
    }

    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        return mOrderDetailSettingPresenter != null ? mOrderDetailSettingPresenter.getCarType() : null;
    }


    // 首页切换城市功能
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        // Unlike the map event, this handles city changes from other service types only and
        // ignores events without a POI.
        if (null != hqChangeCityBusEvent && hqChangeCityBusEvent.currentServiceType != 3) {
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
     * 切换城市
     *
     * @see #hqChangeCityBusEvent(HqChangeCityBusEvent)
     */
    @Override
    public void onCityChange(CityInfo cityInfo) {
        // Price data is refreshed for the new city, then the pin POI is rebuilt and the map
        // recentred; that POI becomes the start point while no airport is resolved.
        notifyCityInfoHasChanged(null == cityInfo ? "" : cityInfo.getCityId());
        if (null != cityInfo) {
            mPinPoiInfo = new PoiInfoBean();
            mPinPoiInfo.location = cityInfo.getLngLat();
            mPinPoiInfo.city = cityInfo.getCityName();
            mPinPoiInfo.cityId = cityInfo.getCityId();
            mView.updateGetOnAddrScreenCenter(mPinPoiInfo);
        }
    }

    /**
     * 切换支付方式
     */
    @Override
    public void changePayType() {

        // Re-estimates immediately when start and drop-off coordinates exist; unlike
        // updateOrderDetailLayoutUI it has no delay and no selected-time check.
        OkLocationInfo.LngLat lngLat = transferAirportEntity2LngLat();

        if (mEndPoiInfo != null && lngLat != null && mEndPoiInfo.location != null) {
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, lngLat, mEndPoiInfo.location, getOrderDate(), mView.getNavigationType());
        }
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        // A resolved airport yields a new bean with the city name looked up by id; otherwise the
        // stored pin POI object itself is returned, or null when neither exists.
        PoiInfoBean bean = new PoiInfoBean();
        bean.location = transferAirportEntity2LngLat();
        if (null != mAirportsEntity) {
            bean.city = CityHelper.getCityName(mAirportsEntity.cityId);
            bean.cityId = mAirportsEntity.cityId;
            bean.name = mAirportsEntity.airportName;
        } else if (null != mPinPoiInfo) {
            bean = mPinPoiInfo;
        } else {
            bean = null;
        }
        return bean;
    }

    @Override
    public void notifyPageStatueChange(boolean isConfirm, int bottomMargin) {

        // Event type 3 is sent for the confirm state and 4 otherwise; moveMapToCenter uses 6.
        int eventType = 4;
        if (isConfirm) {
            eventType = 3;
        }
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, getStartAddressPoiInfo(), mEndPoiInfo, eventType);

    }

    @Override
    public void moveMapToCenter(int bottomHeight) {
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomHeight, getStartAddressPoiInfo(), mEndPoiInfo, 6);
    }

    /**
     * 订单提交成功后，清除选择对象
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess event) {
        // Only service type 3 resets drivers, passenger, panel and selection; via points are left
        // unchanged here, unlike clearFlightNum.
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
