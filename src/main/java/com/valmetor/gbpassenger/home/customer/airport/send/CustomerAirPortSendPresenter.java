/*
 * Books a ride whose destination is an airport, using service type 5 throughout. Pickup address,
 * optional way points, airport and use time are kept in fields, updated from map events, pickers,
 * activity results and dialogs, and then built into an OrderAirPlaneBean.
 * OrderDetailSettingPresenter handles car types, estimated price, passenger and driver, and
 * OrderSubmitPresenter sends the order. onCreate registers with EventBus before the first setup,
 * and onDestroy unregisters, so the subscriber methods only run between those two calls. An
 * estimated price is requested only once a time has been picked and both a pickup address and an
 * airport are set.
 */
package com.valmetor.gbpassenger.home.customer.airport.send;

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

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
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
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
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
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerAirPortSendPresenter extends AbsPresenter<CustomerAirPortSendContract.ICustomerSendView> implements CustomerAirPortSendContract.ICustomerSendPresenter {

    /**
     * Return code that handleCommitOrderSucessResult treats as an order-time failure: it resets
     * time and airport and shows the server message instead of handing the result to a
     * ResultSolution.
     */
    public static final int ORDER_TIME_ERROR = 230;
    protected OrderSubmitPresenter mSubmitPresenter;
    private OrderDetailSettingPresenter mOrderDetailSettingPresenter;
    private UserSceneDetailsResponseData userSceneDetailsData;//场景基础数据
    private PoiInfoBean startAddressInfo;//设置默认出发地址，如果起始地址有变化，会实时更新到该地址，注意声明周期，注意persenter调用
    private PoiInfoBean endAddressInfo;
    private SelectContact mSelectContact;//选择乘车人
    private PoiInfoBean mGetOnPoiInfo;
    private String projectId;

    //-- 是否用户选择过上车地址的城市
    private boolean isSelectGetOnAddrCityChange = false;
    //-- 是否用户选择过时间
    private boolean isSelectDate = false;
    //-- 地图定位的最新位置数据
    private OkLocationInfo mMyLocation;
    //-- 用户给定的使用车时间
    private Date mUseCarTime;
    //-- 从当前时间开始推迟所选择时间单位 单位 分钟
    private int mOrderDateMinuteGain = 35;
    //-- 送机机场所在城市
    private String mAirportCityId;
    private String mAirportCityName;
    private AirportsEntity mAirportsEntity;
    /**
     * One list instance for the life of the presenter: it is cleared and refilled in place, passed
     * to the way point picker and to price estimates, and serialized into the order.
     */
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<ViaListBean>();

    public CustomerAirPortSendPresenter(@NonNull CustomerAirPortSendContract.ICustomerSendView view, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager, UserSceneDetailsResponseData userSceneDetailsData) {
        super(view);
        // Submission shares the same view, so its results come back through
        // handCommitOrderSucessResult and startDispatchOrderActivity.
        mSubmitPresenter = new OrderSubmitPresenter(view);
        this.userSceneDetailsData = userSceneDetailsData;
        initOrderDetailSettingPresenter(view, orderDetailSettingLayout, fragmentManager);
    }

    /**
     * 获取定位订阅
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        // Keeps only the latest fix; commitOrder sends it as the rider's own location, and it
        // stays null until the first LocationEvent arrives.
        this.mMyLocation = event.getOkLocationInfo();
    }

    private void initOrderDetailSettingPresenter(@NonNull CustomerAirPortSendContract.ICustomerSendView view, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        mOrderDetailSettingPresenter = new OrderDetailSettingPresenter(orderDetailSettingLayout, fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(view);
        // The time row inside the settings layout opens the same dialog as this screen's own time
        // selector.
        mOrderDetailSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                clickChoiceUseCarTime();
            }
        });
    }

    private void initCityInfo() {
        // mSelectContact becomes the same object as the scene's contact, so later field writes
        // (resetSelectContact) also change userSceneDetailsData.selectContact until
        // onSelectContactResult swaps in another object.
        userSceneDetailsData.selectContact.serviceType = 5;
        mSelectContact = userSceneDetailsData.selectContact;
        //-- 初始化选择的途经点，为空
        resetViaAddressList();
        mOrderDetailSettingPresenter.setPassengerVisible(userSceneDetailsData.isRiderPassenger == 1, userSceneDetailsData.hasRiderPassenger);
        mOrderDetailSettingPresenter.notifyServiceModeChanged(5);
        // A known start address fixes the airport city; its name falls back to a CityHelper lookup
        // by id when the address has no city text, otherwise the city from CityManager is used.
        if (startAddressInfo != null) {
            mGetOnPoiInfo = startAddressInfo;
            mAirportCityId = startAddressInfo.cityId;
            if (!TextUtils.isEmpty(startAddressInfo.city)) {
                mAirportCityName = startAddressInfo.city;
            } else {
                mAirportCityName = CityHelper.getCityName(startAddressInfo.cityId);
            }
        } else {
            mAirportCityId = CityManager.getInstance().getCityId();
            mAirportCityName = CityManager.getInstance().getCityName();
        }
        mOrderDetailSettingPresenter.setProjectIdViewVisible(false, projectId);
        mOrderDetailSettingPresenter.setCurrentOrderType(1);
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();
        // Runs last so car types and pricing are loaded for the city chosen above; an empty id
        // skips the refresh.
        notifyCityInfoHasChanged(mAirportCityId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes first because sticky HqMapEventBusBean and HqChangeCityBusEvent posts
        // may be delivered during register, before the city and contact setup below has run.
        EventBus.getDefault().register(this);
        initCityInfo();
        mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        // If CityManager has no entry for the airport city, the pickup row shows the start name
        // (or nothing) with the change-city hint rather than the normal address UI.
        CityInfo cityInfo = CityManager.getInstance().getCityInfoWithCityId(mAirportCityId);
        if (cityInfo != null) {
            mView.initGetOnAddr();
        } else {
            if (null != startAddressInfo)
                setGetOnAddr(startAddressInfo.name, getString(R.string.home_change_city_send));
            else {
                setGetOnAddr("", getString(R.string.home_change_city_send));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloading car types and price basis each time the page becomes visible keeps them in
            // line with the airport city, which may have changed while it was hidden.
            notifyCityInfoHasChanged(mAirportCityId);
        }
    }

    /**
     * 首页地图点击订阅
     *
     * @param hqMapEventBusBean
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        // Null events and events for any other service type are ignored, since the map posts for
        // all booking pages.
        if (null != hqMapEventBusBean) {
            if (hqMapEventBusBean.currentServiceType != 5) {
                return;
            }
        } else {
            return;
        }
        PoiInfoBean mBean;
        switch (hqMapEventBusBean.eventType) {
            // Event type 10 only replaces the pickup when it is flagged as the start address;
            // other address events of this type are dropped.
            case 10:
                PoiInfoBean mAddressBean = hqMapEventBusBean.poiInfoBean;
                if (mAddressBean != null) {
                    if (hqMapEventBusBean.isStartAddress) {
                        mGetOnPoiInfo = mAddressBean;
                        setGetOnAddr(mGetOnPoiInfo);
                    }
                }
                break;
            case 1: {
                mBean = hqMapEventBusBean.poiInfoBean;
                if (null != mBean) {
                    setGetOnAddr(mBean);
                    // setGetOnAddr has already shown the plain name; an auto-attracted point is
                    // then redrawn with the recommend tag appended, sized 12 dp and colored,
                    // spanning from the end of the name to the end of the string, e.g. name length
                    // 6 gives spans from index 6 to the end.
                    if (hqMapEventBusBean.isAutoAttract) {
                        SpannableString addressNameRecommend = new SpannableString(mBean.name + ResHelper.getString(R.string.home_order_commend_des_tag));
                        addressNameRecommend.setSpan(new AbsoluteSizeSpan(12, true), mBean.name.length(), addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.v14b98a)), mBean.name.length(), addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mView.updateGetOnAddrUI(addressNameRecommend, getString(R.string.home_hint_select_up_address));
                    } else {
                        mView.updateGetOnAddrUI(mBean.name, getString(R.string.home_hint_select_up_address));
                    }
                }
            }
            break;
        }
    }

    /**
     * Central pickup update: it clears the chosen airport when the new address lies in a different
     * city, reloads car types for that city, redraws the pickup text, then makes the address city
     * the airport city and reloads its airports.
     */
    private void setGetOnAddr(PoiInfoBean poiInfoBean) {
        mGetOnPoiInfo = poiInfoBean;
        if (poiInfoBean != null) {
            String city = poiInfoBean.city;
            String cityId = poiInfoBean.cityId;
            String name = poiInfoBean.name;
            // A pickup in another city invalidates the chosen airport, so the destination text is
            // cleared too, and checkDataNotNull stays false until an airport is picked again.
            if (!TextUtils.equals(mAirportCityId, cityId)) {
                mAirportsEntity = null;
                mView.updateGetOutAddrUI("");
            }
            if (startAddressInfo != null) {
                if (!TextUtils.isEmpty(cityId)) {
                    notifyCityInfoHasChanged(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                } else {
                    // Without a city id, the id is looked up from the city name; if name or city
                    // text is empty, the UI is left alone, but the airport city below still
                    // becomes the (empty) id.
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                        cityId = CityHelper.getCityId(city);
                        //-- 当前机场的cityId和更新上车地址的cityId不同，代表点击上车地址更换了地址，这时候要刷新目的地的机场数据
                        if (!startAddressInfo.cityId.equals(cityId)) {
                            getAirportsEntity(cityId);
                            notifyCityInfoHasChanged(CityHelper.getCityId(city));
                        }
                        setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(cityId)) {
                    notifyCityInfoHasChanged(cityId);
                    setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                } else {
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(name)) {
                        cityId = CityHelper.getCityId(city);
                        notifyCityInfoHasChanged(cityId);
                        setGetOnAddr(name, getString(R.string.home_hint_select_up_address));
                    }
                }
            }
            // The airport city always follows the last pickup, so the terminal picker offers
            // airports of the pickup city.
            mAirportCityId = cityId;
            getAirportsEntity(cityId);
        } else {
            // A null pickup shows the locating placeholder text; the airport city and list are
            // left unchanged.
            setGetOnAddr(getString(R.string.home_getting_start_location), getString(R.string.home_hint_select_up_address));
        }
    }

    /**
     * The estimate is reset before car types are fetched so no price from the previous city stays
     * on screen; empty ids and a missing settings presenter do nothing.
     */
    private void notifyCityInfoHasChanged(String cityId) {
        if (null != mOrderDetailSettingPresenter) {
            if (!TextUtils.isEmpty(cityId)) {
                mOrderDetailSettingPresenter.resetEstimatePrice();
                mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
                mOrderDetailSettingPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup, mView.getNavigationType());
            }
        }
    }

    private void setGetOnAddr(String getOnAddr, String hintText) {
        mView.updateGetOnAddrUI(getOnAddr, hintText);
    }

    @Override
    public void updateOwnerCircleMap() {
        // The circle is drawn only when a start address exists; without one no map event is sent.
        if (null != startAddressInfo) {
            //画范围圆
            HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, null, 100, true);
        }
    }

    @Override
    public void initAirportsEntity() {
        if (startAddressInfo != null) {
            mAirportCityId = startAddressInfo.cityId;
            mAirportCityName = startAddressInfo.city;
        } else {
            mAirportCityId = CityManager.getInstance().getCityId();
            mAirportCityName = CityManager.getInstance().getCityName();
        }
        // Also refreshes the terminal dialog's list and title through getAirportsEntity.
        getAirportsEntity(mAirportCityId);
    }


    /**
     * The list passed in is treated as current only if its first airport belongs to
     * mAirportCityId; an empty or null list gives an empty id, which forces a reload whenever an
     * airport city is known.
     */
    private void checkData(List<AirportsEntity> airportsEntities) {
        String cityId = "";
        if (airportsEntities != null && airportsEntities.size() > 0) {
            cityId = airportsEntities.get(0).getCityId();
        }
        if (!TextUtils.isEmpty(mAirportCityId)) {
            if (!TextUtils.equals(cityId, mAirportCityId)) {
                getAirportsEntity(mAirportCityId);
            }
        }
    }

    /**
     * Returns an empty list and leaves the view untouched for an empty id; otherwise it also
     * overwrites mAirportCityName with the name CityHelper gives for the id.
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
        setFillOrderInfoStatus();
        // Clears the stored service type entry for this page before the passenger goes back to the
        // logged-in user.
        PaxApplication.PF.removeServiceType(5);
        resetSelectContact();
    }

    private void resetSelectContact() {
        // Writes into the shared contact object and then pushes it to the settings presenter, so
        // the passenger row shows the user again.
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        onSelectContactResult(mSelectContact);
    }

    private void setFillOrderInfoStatus() {
        // The flag is cleared before the time so setUseCarTime shows an empty label rather than
        // the current-time label.
        setSelectDate(false);
        setUseCarTime(null);
        mAirportsEntity = null;
        mView.updateGetOutAddrUI("");
        // Mode 1 with a null destination puts the settings layout back into its first-page state.
        mView.updateOrderDetailLayoutUI(getOrderDate(), 1, null);
    }

    private void setSelectDate(boolean selectDate) {
        isSelectDate = selectDate;
    }

    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    private void commitOrder() {
        // Nothing is submitted until an airport is chosen; the airport coordinates, parsed from
        // strings, become the end location.
        if (mAirportsEntity != null) {
            PoiInfoBean endPoiInfo = new PoiInfoBean();
            endPoiInfo.address = mAirportsEntity.airportName;
            endPoiInfo.cityId = mAirportsEntity.cityId;
            endPoiInfo.location = new OkLocationInfo.LngLat(
                    ConvertUtils.convert2Double(mAirportsEntity.common_longitude),
                    ConvertUtils.convert2Double(mAirportsEntity.common_latitude));
            OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
            builder
                    .setConnectingFlight(false)
                    .setThirdParty(mView.isThirdParty())
                    .setTripCouponId(mView.getCouponId())
                    .setNavigationType(mView.getNavigationType())
                    .setBeginLocation(mGetOnPoiInfo).setCityId(mAirportCityId)
                    .setEndLocation(endPoiInfo).setMyLocation(mMyLocation)
                    .setType(1)
                    .setServiceType(5)
                    .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                    .setEndCityId(mAirportCityId).setOrderDate(getOrderDate())
                    .setIsDesignateDriver(mOrderDetailSettingPresenter.isDesignateDriver())
                    .setProjectId(projectId)
            ;
            // Passenger, car type, payment and similar settings are added to the same builder
            // after the fields set here, just before it is built and sent.
            mOrderDetailSettingPresenter.fillOrderBean(builder);
            mSubmitPresenter.submitOrder(builder.build());
        }
    }


    private Date getOrderDate() {
        Date orderDate;
        // With no user time, the current instant is taken while TimeUtils' zone is active, and the
        // previous default zone id is restored right after.
        if (mUseCarTime == null) { //表示不是用户自主修改的时间
            String currentTimeZoneId = TimeZone.getDefault().getID();
            TimeUtils.setTimeZone();
            orderDate = new Date();
            TimeUtils.resetTimeZone(currentTimeZoneId);
        } else {
            orderDate = mUseCarTime;
        }
        return orderDate;
    }

    @Override
    public void clickChoiceGetOutAddr(List<AirportsEntity> airportsEntityDatum) {
        // Makes sure the dialog's airport list matches the current airport city before it opens
        // with the current selection.
        checkData(airportsEntityDatum);
        mView.showAirportTerminalDialog(mAirportsEntity);
    }

    @Override
    public void clickChoiceUseCarTime() {
        mView.showUseCarChoiceTimeDialog(mUseCarTime);
    }

    @Override
    public void clickChoiceGetOnAddr(Context context) {
        // Without a pickup address the picker is not opened; the result comes back as
        // SELECT_STATRT_ADDRESS in onActivityResult.
        if (mGetOnPoiInfo != null) {
            LocationPickerActivity.start(getContext(), 5, false, true, mGetOnPoiInfo.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS);
        }
    }

    private void resetViaAddressList() {
        // Clears the shared list in place and returns the way point row to its empty look with the
        // hint text.
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    @Override
    public void clickChoiceWayPointAddr(Context context) {
        // The picker needs the pickup location, so it opens only once a pickup is known; its
        // result arrives as SELECT_WAYPOINT_INFO.
        if (mGetOnPoiInfo != null) {
            String couponId = userSceneDetailsData.couponId;
            HqWayPointAddressListActivity.start(getContext(), userSceneDetailsData.templateId,
                    couponId, 5,
                    userSceneDetailsData.sameCity == 1, mAirportCityName,
                    mGetOnPoiInfo.location, viaArrayList, RequestCodeForResult.SELECT_WAYPOINT_INFO);
        }
    }

    //如果第一页勾选了的话，第二页 选择 其他司机弹窗点击确定按钮时，应该清空已勾选的司机
    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        // An empty list, not null, is sent to clear the drivers before the order is submitted
        // again.
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
        commitOrder();
    }

    @Override
    public void handUseCarTime(Date date) {
        // The flag is set before the time so a null date shows the current-time label instead of
        // an empty one.
        setSelectDate(true);
        setUseCarTime(date);
        updateOrderDetailLayoutUI();
    }

    private void setUseCarTime(Date useCarTime) {
        mUseCarTime = useCarTime;
        // Label rules: a set date is formatted, a null date after a user choice reads as current
        // time, and otherwise the label is empty.
        String useCarTimeShow = "";
        if (mUseCarTime != null) {
            useCarTimeShow = TimeUtils.parseDateToString(mUseCarTime);
        } else if (isSelectDate) {
            useCarTimeShow = getString(R.string.airport_current_time);
        }
        mView.updateUseCarTimeUI(useCarTimeShow);
    }

    @Override
    public void handGetOnAddr(PoiInfoBean poiInfoBean) {
        setGetOnAddr(poiInfoBean);
    }

    @Override
    public void onSelected(AirportsEntity airport) {
        // A null airport is ignored; otherwise the airport city replaces the pickup-derived one
        // and the price is refreshed if a time and pickup are also set.
        if (airport != null) {
            mAirportsEntity = airport;
            mAirportCityId = airport.getCityId();
            mView.updateGetOutAddrUI(airport.getAirportName());
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void onTitleCenterBtnClick() {
        // The chosen city comes back as SELECT_CITY and loads that city's airports.
        CityPickerActivity.start(getContext(), 5, true, RequestCodeForResult.SELECT_CITY);
    }

    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        // Return code 1 opens dispatch, ORDER_TIME_ERROR resets the time and airport, and any
        // other code is handled by the ResultSolution the factory picks.
        if (orderResult.returnCode == 1) {
            startDispatchOrderActivity(orderResult);
        } else {
            if (orderResult.returnCode == ORDER_TIME_ERROR) {
                setFillOrderInfoStatus();
                showToast(orderResult.msg);
            } else {
                IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, mView, mSubmitPresenter);
                solution.execute();
            }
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

    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaListBeen) {
        // A null or empty result resets the row; otherwise each address is prefixed with the
        // separator and the first character is dropped, e.g. A and B give "、A、B" and then "A、B".
        if (viaListBeen != null && viaListBeen.size() > 0) {
            viaArrayList.clear();
            viaArrayList.addAll(viaListBeen);
            StringBuilder sb = new StringBuilder();
            for (ViaListBean mViaListBean : viaArrayList) {
                sb.append("、" + mViaListBean.viaAddress);
            }
            String addressInfo = sb.substring(1);
            // A single entry with an empty address leaves nothing after the cut, so the row goes
            // back to its hint state.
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
        // A new estimate needs pickup coordinates, an airport and a picked time; otherwise the
        // list is stored and no price is requested.
        OkLocationInfo.LngLat terLngLat = transferAirportEntity2LngLat();
        //途径点变化，重新获取预估价
        if (mGetOnPoiInfo != null && mGetOnPoiInfo.location != null && terLngLat != null && isSelectDate) {
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, terLngLat, mUseCarTime, mView.getNavigationType());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the starts in this class
        // (SELECT_STATRT_ADDRESS location picker, SELECT_WAYPOINT_INFO way points, SELECT_CITY city
        // picker) or are used by other screens (SELECT_PAX, SELECT_DRIVER, EDIT_PROJECT_ID).
        if (resultCode == Activity.RESULT_OK) {
            // With no extras bundle, every result is dropped.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                        PoiInfoBean poiInfoBean = bundle.getParcelable("lat_lng");
                        onGetOnAddrResult(poiInfoBean, null);
                        break;
                    case RequestCodeForResult.SELECT_PAX:
                        SelectContact selectContact = bundle.getParcelable("pax_selector");
                        onSelectContactResult(selectContact);
                        break;
                    case RequestCodeForResult.SELECT_WAYPOINT_INFO:
                        ArrayList<ViaListBean> mOrderWayPointList = bundle.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                        notifyWayPointAddressChanged(mOrderWayPointList);
                        break;
                    case RequestCodeForResult.SELECT_DRIVER:
                        ArrayList<HqDriverBean> driverBeen = bundle.getParcelableArrayList("drivers");
                        onSelectDriversResult(driverBeen);
                        break;
                    case RequestCodeForResult.SELECT_CITY:
                        CityEntity cityInfo = bundle.getParcelable("PICK_CITY_RESULT");
                        String cityId = cityInfo.getCityId();
                        if (!TextUtils.isEmpty(cityId)) {
                            List<AirportsEntity> airportsEntityList = getAirportsEntity(cityId);
                            // A city with exactly one airport selects it at once and closes the
                            // terminal dialog; with more airports the dialog shows the refreshed
                            // list for the user to pick.
                            if (airportsEntityList.size() == 1) {
                                onSelected(airportsEntityList.get(0));
                                mView.dissAirportTerminalDialog();
                            }
                        }
                        break;
                    case RequestCodeForResult.EDIT_PROJECT_ID:
                        String projectId = bundle.getString("HqProjectId");
                        notifyEditProjectIdChanged(projectId);
                }
            }
        }
    }

    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        // Kept only for commitOrder, which sends it with the next order.
        this.projectId = projectId;
    }

    private void onGetOnAddrResult(PoiInfoBean poiInfoBean, HqCompanySelectedAddressBean companySelectedAddressBean) {
        // setGetOnAddr runs before the start address is copied, so its city comparison still sees
        // the old airport city.
        setGetOnAddr(poiInfoBean);
        mView.updateGetOnAddrScreenCenter(poiInfoBean);
        //当前地址有变化时，如果该地址不为空，则重新赋值给起始地址
        if (null != startAddressInfo && null != poiInfoBean) {
            // A result without a city id gets one looked up from its city name before it is
            // copied.
            if (TextUtils.isEmpty(poiInfoBean.cityId))
                poiInfoBean.cityId = CityHelper.getCityId(poiInfoBean.city);
            // The chained assignments keep the airport city and the start address city the same.
            mAirportCityId = startAddressInfo.cityId = poiInfoBean.cityId;
            mAirportCityName = startAddressInfo.city = poiInfoBean.city;
            startAddressInfo.name = poiInfoBean.name;
            startAddressInfo.address = poiInfoBean.name;
            startAddressInfo.location = poiInfoBean.location;
        }
        // Refreshes the destination and price only if a time and airport are already set.
        updateOrderDetailLayoutUI();
    }

    @Override
    public void onSelectContactResult(SelectContact selectContact) {
        mSelectContact = selectContact;
        // A null contact replaces the stored one but is not pushed to the settings presenter.
        if (null != mOrderDetailSettingPresenter && null != mSelectContact)
            mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
    }

    private void onSelectDriversResult(List<HqDriverBean> driverBeen) {
        if (mOrderDetailSettingPresenter != null) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeen);
        }
    }

    /**
     * Mode 2 with the airport as destination switches the layout to its detailed state; the city
     * is sent again before the price fetch.
     */
    private void updateOrderDetailLayoutUI() {
        if (checkDataNotNull()) {
            PoiInfoBean mEndPoiInfo = getAirPortEndAddressInfo();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(mAirportCityId);
            mView.updateOrderDetailLayoutUI(getOrderDate(), 2, mEndPoiInfo);
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, mEndPoiInfo.location, mUseCarTime, mView.getNavigationType());
        }
    }

    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        // Longitude comes first, matching the LngLat built in commitOrder; with no airport the
        // result is null.
        return mAirportsEntity != null ? new OkLocationInfo.LngLat(
                ConvertUtils.convert2Double(mAirportsEntity.common_longitude),
                ConvertUtils.convert2Double(mAirportsEntity.common_latitude)) : null;
    }

    private boolean checkDataNotNull() {
        // The single gate for detail updates: a picked time, a pickup and an airport are all
        // needed.
        return (isSelectDate && mGetOnPoiInfo != null && mAirportsEntity != null);
    }

    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        return null != mOrderDetailSettingPresenter ? mOrderDetailSettingPresenter.getCarType() : null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        //是本页面主动触发的通知不处理
        if (null != hqChangeCityBusEvent) {
            // Events posted for service type 5 are skipped here, as are events without an address.
            if (hqChangeCityBusEvent.currentServiceType == 5) {
                return;
            }
        } else {
            return;
        }
        //为空
        if (null == hqChangeCityBusEvent.poiInfoBean) {
            return;
        }
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityId(hqChangeCityBusEvent.poiInfoBean.cityId);
        cityInfo.setCityName(hqChangeCityBusEvent.poiInfoBean.city);
        cityInfo.setLngLat(hqChangeCityBusEvent.poiInfoBean.location);
        onCityChange(cityInfo);
    }

    @Override
    public void onCityChange(CityInfo cityInfo) {
        // A null city sends an empty id, which notifyCityInfoHasChanged ignores; the pickup is
        // then cleared and the change-city hint shown.
        notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
        if (null == cityInfo) {
            mGetOnPoiInfo = null;
            setGetOnAddr("", getString(R.string.home_change_city_send));
        } else {
            // Airports are reloaded first, then a pickup with only location and city (no name) is
            // built from the city and goes through setGetOnAddr, which makes its city the airport
            // city.
            initAirportsEntity();

            PoiInfoBean infoBean = new PoiInfoBean();
            infoBean.location = cityInfo.getLngLat();
            infoBean.city = cityInfo.getCityName();
            infoBean.cityId = cityInfo.getCityId();
            setGetOnAddr(infoBean);
            mView.updateGetOnAddrScreenCenter(infoBean);
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void changePayType() {
        OkLocationInfo.LngLat terLngLat = transferAirportEntity2LngLat();
        //支付方式变化，重新获取预估价
        if (mGetOnPoiInfo != null && mGetOnPoiInfo.location != null && terLngLat != null && isSelectDate) {
            mOrderDetailSettingPresenter.fetchEstimatePrice(viaArrayList, mGetOnPoiInfo.location, terLngLat, mUseCarTime, mView.getNavigationType());
        }
    }

    /**
     * 派单成功的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess event) {
        // Only dispatches for this service type reset the page; the pickup, airport and way points
        // are kept.
        if (5 == event.mServiceType) {
            //恢复到默认第一页状态的数据
            setSelectDate(false);
            setUseCarTime(null);
            mOrderDetailSettingPresenter.resetPassengerChanged();
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(null);
            mView.updateOrderDetailLayoutUI(getOrderDate(), 1, null);
        }
    }

    /**
     * Computes an end point for the time picker from a day and an "HH:mm" string: the start bound
     * is at least 35 minutes past the later of now and that time, while the end bound keeps the
     * given time.
     */
    @Override
    public Date getOrderLimitedTime(String minDate, String dateHourMinute, boolean isCheckStartDate) {
        int nowHour = 0, nowMinute = 0;
        int dateHour = 0, dateMinute = 0;
        String nowDateString = TimeFormatUtils.parseDateToString(new Date(), "HH:mm");
        if (!TextUtils.isEmpty(nowDateString)) {
            String[] nowDay = nowDateString.split(":");
            nowHour = ConvertUtils.convert2Int(nowDay[0]);
            nowMinute = ConvertUtils.convert2Int(nowDay[1]);
        }
        if (!TextUtils.isEmpty(dateHourMinute)) {
            String[] day = dateHourMinute.split(":");
            dateHour = ConvertUtils.convert2Int(day[0]);
            dateMinute = ConvertUtils.convert2Int(day[1]);
        }
        // For the start bound, an earlier given time is moved up to now; within the same hour the
        // later minute wins, e.g. now 14:50 and "14:30" give 14:50.
        if (isCheckStartDate && nowHour >= dateHour) {
            if (nowHour == dateHour) {
                dateHour = nowHour;
                dateMinute = dateMinute > nowMinute ? dateMinute : nowMinute;
            } else {
                dateHour = nowHour;
                dateMinute = nowMinute;
            }
        }
        Date time = TimeFormatUtils.parseStringToDate(minDate, "yyyy-MM-dd");
        Date date = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
        Calendar mCalendar = Calendar.getInstance();
        // The day comes from minDate unless leftSmallRightDate(minDate, today) is true, in which
        // case today is used; seconds and milliseconds are zeroed.
        if (!TimeFormatUtils.leftSmallRightDate(time, date)) {
            date = time;
        }
        mCalendar.setTime(date);
        mCalendar.set(Calendar.MILLISECOND, 0);
        mCalendar.set(Calendar.SECOND, 0);
        if (isCheckStartDate) {
            //得到符合5的倍数的分钟
            if (dateMinute + mOrderDateMinuteGain >= 60) { //超过或者等于60分钟，时间加一小时
                dateMinute = dateMinute + mOrderDateMinuteGain - 60;
                dateMinute = dateMinute - dateMinute % 5;
                mCalendar.set(Calendar.MINUTE, dateMinute);
                dateHour++;
                mCalendar.set(Calendar.HOUR_OF_DAY, dateHour);
            } else {
                mCalendar.set(Calendar.MINUTE, dateMinute + mOrderDateMinuteGain);
                mCalendar.set(Calendar.HOUR_OF_DAY, dateHour);
            }
        } else {
            // For the end bound a zero hour becomes 23 and a zero minute becomes 59, e.g. "00:00"
            // gives 23:59 and "18:00" gives 18:59.
            mCalendar.set(Calendar.MINUTE, dateMinute == 0 ? 59 : dateMinute);
            mCalendar.set(Calendar.HOUR_OF_DAY, dateHour == 0 ? 23 : dateHour);
        }
        return mCalendar.getTime();
    }

    @Override
    public Date getOrderBeginTime() {
        // The earliest bookable time is now with seconds cut, plus the 35-minute gain, e.g.
        // 09:12:47 gives 09:47:00.
        Date nowDate = new Date();
        Calendar NowCalendar = Calendar.getInstance();
        NowCalendar.setTime(nowDate);
        NowCalendar.set(Calendar.MILLISECOND, 0);
        NowCalendar.set(Calendar.SECOND, 0);
        NowCalendar.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return NowCalendar.getTime();
    }

    /**
     * 是否更新企业额度限制信息
     */
    @Override
    public void updateCompanyQuotaLimitData() {
        //需要判断是否显示给第三方 0-禁用 1-启用
        if (mView.getShowThirdCar() == 1) {
            //没有途经点时才显示第三方车
            boolean showThird = false;
            // Third-party cars are offered only when the switch is on and no way point is set.
            if (null == viaArrayList || viaArrayList.size() <= 0) showThird = true;
            mOrderDetailSettingPresenter.showThirdParty(showThird);
        } else {
            mOrderDetailSettingPresenter.showThirdParty(false);
        }
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        return mGetOnPoiInfo;
    }

    /**
     * Always returns a bean; without an airport only the null location is set, and name and city
     * stay empty.
     */
    private PoiInfoBean getAirPortEndAddressInfo() {
        PoiInfoBean mEndPoiInfo = new PoiInfoBean();
        OkLocationInfo.LngLat terLngLat = transferAirportEntity2LngLat();
        mEndPoiInfo.location = terLngLat;
        if (null != mAirportsEntity) {
            mEndPoiInfo.name = mAirportsEntity.airportName;
            mEndPoiInfo.city = CityHelper.getCityName(mAirportsEntity.cityId);
        }
        return mEndPoiInfo;
    }

    @Override
    public void notifyPageStatueChange(boolean isShowPrice, int showHeight) {
        // Map event 3 is sent when the price panel is shown and 4 otherwise, with the pickup, the
        // airport and the panel height.
        int eventType = 4;
        if (isShowPrice) {
            eventType = 3;
        }
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(showHeight, mGetOnPoiInfo, getAirPortEndAddressInfo(), eventType);
    }

    @Override
    public void moveMapToCenter(int bottomHeight) {
        // Event 6 recenters the map on pickup and airport above a bottom panel of the given
        // height.
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomHeight, mGetOnPoiInfo, getAirPortEndAddressInfo(), 6);
    }

}
