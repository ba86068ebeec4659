/*
 * Runs the airport drop-off booking screen. It keeps the pick-up point, the chosen airport, the
 * use-car time and the latest location, and turns them into an order. Pick-up changes come from
 * the location picker, geo search or city changes, and all pass through setGetOnAddr to the view
 * and to the order-detail setting presenter. That presenter is told of city changes and asked for
 * car types and price estimates. A price is estimated only after a date is confirmed and both a
 * pick-up point and an airport are set. Event bus delivery starts in onCreate and ends in
 * onDestroy.
 */
package com.valmetor.gbpassenger.home.airport.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.dispatchorder.data.ChooseOtherDriver;
import com.valmetor.gbpassenger.driver.data.DriverBean;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderAirPlaneBean;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the screen presenter and as the GEOContract.View of its own GEOPresenter, so reverse
 * geo results come back into onGeoCompleted.
 */
public class SendPresenter2 extends AbsPresenter<SendContract2.ISendView> implements SendContract2.ISendPresenter, GEOContract.View {

    /**
     * Display name of the city whose airports the terminal dialog lists, looked up from
     * mAirportCityId.
     */
    private String mAirportCityName;
    /**
     * City whose airports the dialog shows; set from CityManager, from the city picker or from the
     * chosen airport's own city.
     */
    private String mAirportCityId;
    /**
     * Chosen destination airport; null until one is picked and again after a reset, which blocks
     * both estimates and submission.
     */
    private AirportsEntity mAirportsEntity;
    private SelectContact mSelectContact;
    /**
     * Null means "now", and getOrderDate then uses the current moment.
     */
    private Date mUseCarTime;
    /**
     * Current pick-up point; its city gives the order's city id and it becomes the begin location.
     */
    private PoiInfoBean mGetOnPoiInfo;
    /**
     * Set when a picked pick-up address renamed CityManager's city, so the next onCityChange keeps
     * that address instead of moving to the city's center.
     */
    private boolean isSelectGetOnAddrCityChange = false;
    /**
     * True once a time was confirmed in the dialog, even if that time is null; estimates wait for
     * it.
     */
    private boolean isSelectDate = false;
    /**
     * Last location from a LocationEvent, sent with the order; stays null until the first event
     * arrives.
     */
    private OkLocationInfo mMyLocation;
    private GEOPresenter mGeoPresenter;
    private OrderDetailSettingPresenter mOrderDetailSettingPresenter;
    protected OrderSubmitPresenter mSubmitPresenter;

    /**
     * The setting presenter is built here, before onCreate, so the null guards in
     * notifyCityInfoHasChanged and the result handlers pass from then on.
     */
    public SendPresenter2(@NonNull SendContract2.ISendView view, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        super(view);
        mGeoPresenter = new GEOPresenter(this);
        mSubmitPresenter = new OrderSubmitPresenter(view);
        initOrderDetailSettingPresenter(view, orderDetailSettingLayout, fragmentManager);
    }

    /**
     * Runs on the main thread for each LocationEvent posted after onCreate registered this
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent locationEvent){
        mMyLocation = locationEvent.getOkLocationInfo();
    }

    /**
     * Links the layout to its presenter and to the screen view, then primes it for service mode 5
     * with the current city, pay type text and car types. An empty city id skips the city step
     * through notifyCityInfoHasChanged's guard.
     */
    private void initOrderDetailSettingPresenter(@NonNull SendContract2.ISendView view, OrderDetailSettingLayout orderDetailSettingLayout, FragmentManager fragmentManager) {
        mOrderDetailSettingPresenter = new OrderDetailSettingPresenter(orderDetailSettingLayout, fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(view);
        String cityId = CityManager.getInstance().getCityId();
        notifyCityInfoHasChanged(cityId);
        mOrderDetailSettingPresenter.notifyServiceModeChanged(5);
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();
        mOrderDetailSettingPresenter.fetchCarTypeInfo();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come before any location or dispatch event can be received; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        CityInfo cityInfo = CityManager.getInstance().getCityInfo();
        // With a city, the view sets up the pick-up address itself; without one the field shows an
        // empty name and a change-city prompt.
        if(cityInfo != null) {
            mView.initGetOnAddr();
        }else{
            setGetOnAddr("", getString(R.string.home_change_city_send));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // On showing again: no city clears the pick-up point; a pick-up point in the current city
        // only recenters the map; otherwise the city, airport list and pick-up field are reloaded.
        // Example: pick-up in city A while the current city became B takes the last branch.
        if(!isHidden){
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if(cityInfo == null){
                mGetOnPoiInfo=null;
                notifyCityInfoHasChanged("");
                setGetOnAddr("", getString(R.string.home_change_city_send));
            } else if(mGetOnPoiInfo != null && TextUtils.equals(CityManager.getInstance().getCityId(), CityHelper.getCityId(mGetOnPoiInfo.city))){
                mView.updateGetOnAddrScreenCenter(mGetOnPoiInfo);
            } else{
                notifyCityInfoHasChanged(cityInfo.getCityId());
                initAirportsEntity();
                mView.initGetOnAddr();
            }
        }
    }
    /**
     * Entry point for any new pick-up point. Null shows a getting-start-location placeholder. A
     * point lacking a city or a name keeps the placeholder and starts a reverse geo search on its
     * location, and onGeoCompleted returns here with the filled point. A complete point moves the
     * setting presenter to its city and shows its name.
     */
    private void setGetOnAddr(PoiInfoBean poiInfoBean) {
        // Stored before the checks, so even an incomplete point is what clickChoiceGetOnAddr and
        // commitOrder use.
        mGetOnPoiInfo = poiInfoBean;
        if(poiInfoBean == null) {
            setGetOnAddr(getString(R.string.home_getting_start_location), getString(R.string.home_hint_select_up_address));
            return;
        }
        String cityName = poiInfoBean.city;
        String address = poiInfoBean.name;
        if(TextUtils.isEmpty(cityName) || TextUtils.isEmpty(address)) {
            setGetOnAddr(getString(R.string.home_getting_start_location), getString(R.string.home_hint_select_up_address));
            mGeoPresenter.requestGeoSearch(poiInfoBean.location);
            return;
        }
        //设置定位的信息
        notifyCityInfoHasChanged(CityHelper.getCityId(cityName));
        setGetOnAddr(address, getString(R.string.home_hint_select_up_address));
    }

    /**
     * Ignored with no setting presenter or an empty id, so no empty city id reaches it. The old
     * estimate is cleared before the city switches, then car types are fetched for the new city.
     */
    private void notifyCityInfoHasChanged(String cityId){
        if(mOrderDetailSettingPresenter == null || TextUtils.isEmpty(cityId)){
            return;
        }
        mOrderDetailSettingPresenter.resetEstimatePrice();
        mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
        mOrderDetailSettingPresenter.fetchCarTypeInfo();
    }

    private void setGetOnAddr(String addressName, String addressNameTip) {
        mView.updateGetOnAddrUI(addressName, addressNameTip);
    }

    @Override
    public void initAirportsEntity() {
        // Binds the airport list to CityManager's current city; an airport chosen earlier stays in
        // mAirportsEntity.
        mAirportCityId = CityManager.getInstance().getCityId();
        getAirportsEntity(mAirportCityId);
    }
    /**
     * Compares the city of the list the view holds, taken from its first entry or "" when null or
     * empty, with mAirportCityId, and reloads only when mAirportCityId is set and differs.
     * Example: a list from city A with mAirportCityId B reloads for B; an empty list with B also
     * reloads.
     */
    private void checkData(List<AirportsEntity> airportsEntityList) {
        String cityId = "";
        if(airportsEntityList != null && airportsEntityList.size() > 0) {
            cityId = airportsEntityList.get(0).getCityId();
        }
        //判断cityId是否相等
        boolean isSameCityId = TextUtils.equals(cityId, mAirportCityId);
        if(TextUtils.isEmpty(mAirportCityId) || isSameCityId) {
        }else {
            getAirportsEntity(mAirportCityId);
        }
    }

    /**
     * An empty id returns a new empty list and leaves the view untouched; otherwise the city's
     * airports and name are pushed into the terminal dialog.
     */
    private List<AirportsEntity> getAirportsEntity(String cityId) {
        List<AirportsEntity> airportsEntityList = new ArrayList<>();
        if(!TextUtils.isEmpty(cityId)){

            airportsEntityList = CityHelper.getAirportsById(cityId);
            mAirportCityName = CityHelper.getCityName(cityId);
            mView.updateAirportTerminalDialogPickerUI(airportsEntityList);
            mView.updateAirportTerminalDialogTitleUI(mAirportCityName);
        }
        return airportsEntityList;
    }

    @Override
    public void clickBackBtn() {
        // Clears the form, then drops service type 5 from PaxApplication.PF.
        setFillOrderInfoStatus();
        PaxApplication.PF.removeServiceType(5);
    }

    /**
     * Resets time, airport and drop-off label and returns the detail layout to state 1 with no
     * destination; the pick-up point is kept. isSelectDate is cleared first so setUseCarTime shows
     * an empty label, not the current-time text.
     */
    private void setFillOrderInfoStatus() {
        isSelectDate = false;
        setUseCarTime(null);
        mAirportsEntity = null;
        mView.updateGetOutAddrUI("");
        mView.updateOrderDetailLayoutUI(1, null);
    }

    private void setSelectDate(boolean selectDate) {
        isSelectDate = selectDate;
    }

    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    /**
     * Nothing is sent until an airport and a pick-up point are chosen. The airport's common
     * longitude and latitude become the end point.
     */
    private void commitOrder() {
        if(mAirportsEntity == null || mGetOnPoiInfo == null) return;
        PoiInfoBean poiInfoBeanEnd = new PoiInfoBean();
        poiInfoBeanEnd.address = mAirportsEntity.airportName;
        // Same string-to-double conversion of the airport's common coordinates as
        // transferAirportEntity2LngLat.
        poiInfoBeanEnd.location = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude),
                ConvertUtils.convert2Double(mAirportsEntity.common_latitude));

        // The cast returns the chain to the airport builder type so fillOrderBean and build
        // receive it; the coupon id becomes a string by appending "".
        OrderAirPlaneBean.Builder build = (OrderAirPlaneBean.Builder) new OrderAirPlaneBean.Builder()
                .setConnectingFlight(false)
                .setThirdParty(mView.isThirdParty())
                .setTripCouponId(mView.getCouponId()+"")
                .setBeginLocation(mGetOnPoiInfo)
                .setEndLocation(poiInfoBeanEnd)
                .setMyLocation(mMyLocation)
                .setServiceType(5)
                .setCityId(CityHelper.getCityId(mGetOnPoiInfo.city))
                .setOrderDate(getOrderDate());
        // The setting presenter adds what it holds before the bean is built.
        mOrderDetailSettingPresenter.fillOrderBean(build);
        mSubmitPresenter.submitOrder(build.build());
    }


    /**
     * Without a chosen time, takes the current moment while TimeUtils' zone is applied; the
     * default zone id is saved first so resetTimeZone can restore it.
     */
    private Date getOrderDate() {
        Date date;
        if(mUseCarTime == null) {
            String timeZone = TimeZone.getDefault().getID();
            TimeUtils.setTimeZone();
            date = new Date();
            TimeUtils.resetTimeZone(timeZone);
        }else {
            date = mUseCarTime;
        }
        return date;
    }

    @Override
    public void clickChoiceGetOutAddr(List<AirportsEntity> airportsEntitys) {
        checkData(airportsEntitys);
        mView.showAirportTerminalDialog(mAirportsEntity);
    }

    @Override
    public void clickChoiceUseCarTime() {
        mView.showUseCarChoiceTimeDialog(mUseCarTime);
    }

    @Override
    public void clickChoiceGetOnAddr(Context context) {
        // The picker needs a current point to start from, so the tap is ignored until one exists.
        // SELECT_STATRT_ADDRESS matches the case in onActivityResult.
        if(mGetOnPoiInfo == null) {
            return;
        }
        LocationPickerActivity.start(getContext(), 5, true, mGetOnPoiInfo.city, mGetOnPoiInfo.location, RequestCodeForResult.SELECT_STATRT_ADDRESS);
    }

    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        // Clears the chosen drivers with an empty list and resubmits the same form.
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<>());
        commitOrder();

    }

    @Override
    public void handUseCarTime(Date useCarTime) {
        setSelectDate(true);
        setUseCarTime(useCarTime);
        updateOrderDetailLayoutUI();
    }

    /**
     * Label rules: a time is formatted; null after a confirmed date shows the current-time text;
     * null otherwise shows an empty string.
     */
    private void setUseCarTime(Date useCarTime) {
        mUseCarTime = useCarTime;
        String useCarTimeFormat="";
        if(mUseCarTime != null)
            useCarTimeFormat = TimeUtils.parseDateToString(mUseCarTime);
        else if(isSelectDate)
            useCarTimeFormat = getString(R.string.airport_current_time);
        mView.updateUseCarTimeUI(useCarTimeFormat);
    }

    @Override
    public void handGetOnAddr(PoiInfoBean poiInfoBean) {
        setGetOnAddr(poiInfoBean);
    }

    @Override
    public void onSelected(AirportsEntity airport) {
        if(null != airport) {
            mAirportsEntity = airport;
            mAirportCityId = airport.getCityId();
            mView.updateGetOutAddrUI(airport.getAirportName());
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void onTitleCenterBtnClick() {
        CityPickerActivity.start(getContext(), 5, true, RequestCodeForResult.SELECT_CITY);
    }

    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        // Code 1 opens the dispatch screen; 230 clears the form and shows the server message; any
        // other code goes to a solution from ResultSolutionFactory, given the view and the submit
        // presenter.
        if(orderResult.returnCode == 1) {
            startDispatchOrderActivity(orderResult);
        }else if(orderResult.returnCode == 230){
            setFillOrderInfoStatus();
            showToast(orderResult.msg);
        }else {
            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, mView, mSubmitPresenter);
            solution.execute();
        }
    }


    @Override
    public void startDispatchOrderActivity(OrderResult orderResult) {
        // DISPATCH_ORDER is read back in onActivityResult to offer another driver.
        DispatchOrderActivity.start(getContext(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        mOrderDetailSettingPresenter.notifyBizStatusChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    case RequestCodeForResult.SELECT_STATRT_ADDRESS://====返回选择结果
                        PoiInfoBean poiInfoBean = bundle.getParcelable("lat_lng");
                        onGetOnAddrResult(poiInfoBean);
                        break;
                    // A non-empty city id moves the airport list to that city. When the city has
                    // exactly one airport it is picked at once and the terminal dialog closed.
                    // Example: one airport is chosen directly; with two the user still picks.
                    case RequestCodeForResult.SELECT_CITY:
                        CityEntity cityEntity = bundle.getParcelable("PICK_CITY_RESULT");
                        String cityId = cityEntity.getCityId();
                        if(!TextUtils.isEmpty(cityId)) {
                            mAirportCityId = cityId;
                            List<AirportsEntity> airportsEntitys = getAirportsEntity(cityId);
                            if(airportsEntitys.size()==1) {
                                onSelected(airportsEntitys.get(0));
                                mView.dissAirportTerminalDialog();
                            }
                        }
                        break;
                    case RequestCodeForResult.SELECT_PAX:
                        mSelectContact = bundle.getParcelable("pax_selector");
                        onSelectContactResult();
                        break;
                    case RequestCodeForResult.SELECT_DRIVER:
                        List<DriverBean> driverBeens = bundle.getParcelableArrayList("drivers");
                        onSelectDriversResult(driverBeens);
                        break;
                    // Only a result with chooseOther set opens the choose-other-driver dialog; a
                    // null or false result does nothing.
                    case RequestCodeForResult.DISPATCH_ORDER:
                        ChooseOtherDriver chooseOtherDriver = bundle.getParcelable("ChooseOtherDriver");
                        if(chooseOtherDriver != null && chooseOtherDriver.chooseOther){
                            mView.showChooseOtherDriverDialog();
                        }
                        break;
                }
            }
        }
    }



    /**
     * A pick in another city renames CityManager's city and sets the flag so a following
     * onCityChange keeps this point. The map then recenters on it and an estimate is tried.
     */
    private void onGetOnAddrResult(PoiInfoBean poiInfoBean) {
        if(!TextUtils.equals(poiInfoBean.city, CityManager.getInstance().getCityName())) {
            isSelectGetOnAddrCityChange = true;
            CityManager.getInstance().setCityName(poiInfoBean.city);
        }
        setGetOnAddr(poiInfoBean);
        mView.updateGetOnAddrScreenCenter(poiInfoBean);
        updateOrderDetailLayoutUI();
    }

    /**
     * Forwards the picked contact; a null result leaves the current passenger as it was.
     */
    private void onSelectContactResult() {
        if(mOrderDetailSettingPresenter == null){
            return;
        }
        if(mSelectContact != null){
            mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        }
    }

    private void onSelectDriversResult(List<DriverBean> driverBeens) {
        if(mOrderDetailSettingPresenter == null){
            return;
        }
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeens);
    }

    /**
     * Fetches an estimate only when a date is confirmed and both a pick-up point and an airport
     * are set. The destination bean carries the airport's coordinates, name and city name for the
     * layout's state 2.
     */
    private void updateOrderDetailLayoutUI(){
        if(!checkDataNotNull()) return;
        OkLocationInfo.LngLat lngLatEnd = transferAirportEntity2LngLat();
        PoiInfoBean poiInfoBean = new PoiInfoBean();
        poiInfoBean.location = lngLatEnd;
        if(mAirportsEntity != null){
            poiInfoBean.name = mAirportsEntity.airportName;
            poiInfoBean.city = CityHelper.getCityName(mAirportsEntity.cityId);
        }
        mView.updateOrderDetailLayoutUI(2, poiInfoBean);
        mOrderDetailSettingPresenter.fetchEstimatePrice(mGetOnPoiInfo.location, lngLatEnd, mUseCarTime);
    }

    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        return mAirportsEntity != null ? new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude), ConvertUtils.convert2Double(mAirportsEntity.common_latitude)): null;
    }

    private boolean checkDataNotNull() {
        return isSelectDate && mGetOnPoiInfo != null && mAirportsEntity != null;
    }

    @Override
    public void onGeoError(int errorCode) {

    }
    /**
     * Re-enters setGetOnAddr, so a result still missing a city or name starts another geo search.
     */
    @Override
    public void onGeoCompleted(PoiInfoBean poiInfo) {
        setGetOnAddr(poiInfo);
    }


    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        // Car type held by the setting presenter, or null if there is no setting presenter.
        return mOrderDetailSettingPresenter != null ? mOrderDetailSettingPresenter.getCarType() : null;
    }

    @Override
    public void onCityChange(CityInfo cityInfo) {
        notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
        if(cityInfo == null){
            mGetOnPoiInfo = null;
            setGetOnAddr("", getString(R.string.home_change_city_send));
        }else{
            initAirportsEntity();
            if(isSelectGetOnAddrCityChange) {
                isSelectGetOnAddrCityChange = false;
            } else {
                PoiInfoBean poiInfoBean = new PoiInfoBean();
                poiInfoBean.location = cityInfo.getLngLat();
                poiInfoBean.city = cityInfo.getCityName();
                setGetOnAddr(poiInfoBean);
                mView.updateGetOnAddrScreenCenter(poiInfoBean);
                updateOrderDetailLayoutUI();
            }
        }
    }

    @Override
    public void changePayType() {
        OkLocationInfo.LngLat lngLatEnd = transferAirportEntity2LngLat();
        if(mGetOnPoiInfo != null && mGetOnPoiInfo.location != null && lngLatEnd !=null && isSelectDate){
            mOrderDetailSettingPresenter.fetchEstimatePrice(mGetOnPoiInfo.location, lngLatEnd, mUseCarTime);
        }
    }

    /**
     * For service type 5 only: after a dispatch succeeds, clears time, passenger and drivers and
     * returns the layout to state 1; the airport and pick-up point remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess event){
        if(5 == event.mServiceType) {
            setSelectDate(false);
            setUseCarTime(null);
            mOrderDetailSettingPresenter.resetPassengerChanged();
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(null);

            mView.updateOrderDetailLayoutUI(1, null);
        }
    }

    @Override
    public Date getOrderBeginTime() {
        Date date = new Date();//取时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.add(Calendar.MINUTE, 40);//把日期往后推40分钟
        return calendar.getTime();
    }
}
