/*
 * Drives an airport pickup order form: a flight chosen in the airline picker fixes the arrival
 * airport and time, a drop-off comes from the location picker, and a minutes-after-landing value
 * turns the arrival time into the order date. Picker results come back through onActivityResult by
 * request code, are stored in the fields, and then refresh the view and the shared
 * OrderDetailSettingPresenter, which handles car type, pay type and price estimates. Submission
 * goes through OrderSubmitPresenter, and handCommitOrderSucessResult branches on the returned
 * code. The presenter registers with EventBus in onCreate and unregisters in onDestroy; in between
 * it keeps the latest location and resets the form when a matching dispatch succeeds.
 */
package com.valmetor.gbpassenger.home.airport.reception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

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
import com.valmetor.gbpassenger.dispatchorder.data.ChooseOtherDriver;
import com.valmetor.gbpassenger.driver.data.DriverBean;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderAirPlaneBean;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceptionPresenter2 extends AbsPresenter<ReceptionContract2.IReceptionView> implements ReceptionContract2.IReceptionPresenter {

    /**
     * Static, so it is shared by every instance; it becomes true each time a flight result
     * arrives, even an invalid one.
     */
    public static boolean receptionActivity = false;
    /**
     * Airport matched by name within the flight's city; it supplies pickup coordinates and city
     * id, and is null when there is no flight or no match.
     */
    private AirportsEntity mAirportsEntity;
    /**
     * The flight from the airline picker; its arrival time, default time and time list feed the
     * order date and the time choices.
     */
    private AirPortResponse.AirPlaneEntity mEntity;
    /**
     * Minutes after landing, kept as text because getOrderDate parses it with Integer.valueOf.
     */
    private String mSelectedTime;
    protected PoiInfoBean mEndPoiInfo;
    /**
     * Latest position from LocationEvent, sent with the order as the user's own location.
     */
    private OkLocationInfo mMyLocation;
    protected OrderSubmitPresenter mSubmitPresenter;
    public static final String AIRPORT_TRANSFER_SPECIAL_CAR = "airport_transfer_special_car";
    private SelectContact mSelectContact;
    private OrderDetailSettingPresenter mOrderDetailSettingPresenter;

    /**
     * The detail-settings presenter is built here, before onCreate, so its first city and pay-type
     * fetches happen before EventBus registration.
     */
    public ReceptionPresenter2(@NonNull ReceptionContract2.IReceptionView view,
                               OrderDetailSettingLayout orderDetailSettingLayout,
                               FragmentManager fragmentManager) {
        super(view);
        mSubmitPresenter = new OrderSubmitPresenter(view);
        initOrderDetailSettingPresenter(view,orderDetailSettingLayout,fragmentManager);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this, onContinueLocation and onDispatchOrderSucess receive nothing; it must stay
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Links the layout and its presenter both ways, then pushes the current city, service mode 3
     * and a pay-type description fetch. The value 3 is the same service type used for submission,
     * the pickers and dispatch-event filtering.
     */
    private void initOrderDetailSettingPresenter(@NonNull ReceptionContract2.IReceptionView view,
                               OrderDetailSettingLayout orderDetailSettingLayout,
                               FragmentManager fragmentManager) {
        mOrderDetailSettingPresenter = new OrderDetailSettingPresenter(orderDetailSettingLayout,fragmentManager);
        orderDetailSettingLayout.setPresenter(mOrderDetailSettingPresenter);
        orderDetailSettingLayout.setExposedView(view);
        String cityId = CityManager.getInstance().getCityId();
        // mOrderDetailSettingPresenter is already assigned, so this works unless the current city
        // id is empty; an empty id makes it a no-op.
        notifyCityInfoHasChanged(cityId);
        mOrderDetailSettingPresenter.notifyServiceModeChanged(3);
        mOrderDetailSettingPresenter.fetchPayTypeDescribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the form is reset if there is no current city or the current city
        // differs from the matched airport's city. For example, an airport in city A with the app
        // now set to city B clears the flight and drop-off. If no airport is matched, only the map
        // is re-centred.
        if(!hidden){
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo == null || (mAirportsEntity != null && !TextUtils.equals(cityInfo.getCityId(), mAirportsEntity.getCityId()))){
                // Passing an empty id for a null city makes notifyCityInfoHasChanged skip the
                // car-type refresh.
                notifyCityInfoHasChanged(cityInfo == null ? "" : cityInfo.getCityId());
                clearSelectedInfo();
                updateGetOutAddrUI();
                updateFlightInfoUI();
            }else {
                mView.isFirstSetFlightInfo(true);
                updateGetOnAddrScreenCenter();
            }
        }
    }

    /**
     * Takes the coordinates from the matched airport, or from the view's pin when none is matched;
     * city and name are filled only when a flight is set.
     */
    private void updateGetOnAddrScreenCenter() {
        PoiInfoBean poiInfoBean = new PoiInfoBean();
        poiInfoBean.location = transferAirportEntity2LngLat();
        if (mEntity != null) {
            poiInfoBean.city = mEntity.cityName;
            poiInfoBean.name = mEntity.airportName;
        }
        mView.updateGetOnAddrScreenCenter(poiInfoBean);
    }

    @Override
    public void clickBackBtn() {
        setFillOrderInfoStatus();
        // Drop-off and time choices are reset but the flight stays, then service type 3 is removed
        // from the shared PF store.
        PaxApplication.PF.removeServiceType(3);
    }

    /**
     * Returns the form to state 1, with no drop-off. Only updateOrderDetailLayoutUI moves it to
     * state 2, and only once all the data is present.
     */
    private void setFillOrderInfoStatus() {
        mEndPoiInfo = null;
        updateGetOutAddrUI();
        updateReceptionChoiceTimeData(false);
        mView.updateOrderDetailLayoutUI(1, null);
    }

    private void updateReceptionChoiceTimeData(boolean isClear) {
        List<String> data = null;
        String defaultTime = null;
        // The flight's own choices are used only when not clearing and both defaultTime and
        // timeList are non-empty. For example, timeList "10,20,30" with defaultTime "20" offers
        // those three with "20" preselected.
        if (!isClear && mEntity != null && !TextUtils.isEmpty(mEntity.defaultTime) && !TextUtils.isEmpty(mEntity.timeList)) {
            data = Arrays.asList(mEntity.timeList.split(","));
            defaultTime = mEntity.defaultTime;
        } else {
            // Falls back to the resource array, with its first entry as default, so that array
            // must not be empty.
            data = Arrays.asList(getContext().getResources().getStringArray(R.array.airport_reception_choice_time_arr));
            defaultTime = data.get(0);
        }
        mView.updateReceptionChoiceTimeData(defaultTime, data);
    }

    @Override
    public void clickCommitOrder() {
        commitOrder();
    }

    private void commitOrder() {
        // Nothing is submitted until an airport has been matched; the pickup point is the
        // airport's name and coordinates, with longitude passed first.
        if (mAirportsEntity != null) {

            PoiInfoBean getOnPoiInfo = new PoiInfoBean();
            getOnPoiInfo.address = mAirportsEntity.airportName;
            getOnPoiInfo.location = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude), ConvertUtils.convert2Double(mAirportsEntity.common_latitude));
            OrderAirPlaneBean.Builder builder = new OrderAirPlaneBean.Builder();
            // With no time chosen, the first resource entry is sent as the later minute, while
            // getOrderDate then uses the current time. The coupon id is sent as text.
            builder.setAirPlaneInfo(mEntity)
                    .setConnectingFlight(false)
                    .setThirdParty(mView.isThirdParty())
                    .setTripCouponId(mView.getCouponId() + "")
                    .setLaterMinute(TextUtils.isEmpty(mSelectedTime) ? getContext().getResources().getStringArray(R.array.airport_reception_choice_time_arr)[0] : mSelectedTime)
                    .setBeginLocation(getOnPoiInfo)
                    .setEndLocation(mEndPoiInfo)
                    .setMyLocation(mMyLocation)
                    .setServiceType(3)
                    .setCityId(mAirportsEntity.getCityId())
                    .setOrderDate(getOrderDate());
            // The detail-settings presenter adds its own selections to the builder before build,
            // so this must come after the fields above.
            mOrderDetailSettingPresenter.fillOrderBean(builder);
            mSubmitPresenter.submitOrder(builder.build());
        }
    }

    @Override
    public void clickChoiceFlight(Context context) {
        // Request code PICK_AIRLINE is handled in onActivityResult.
        AirlinePickerActivity.start(context, mEntity == null ? "" : mEntity.planeNumber, 3, RequestCodeForResult.PICK_AIRLINE);
    }

    @Override
    public void clickChooseOtherDriverDialogSureBtn() {
        // Reached from the dialog shown after a dispatch result asks for another driver: it
        // empties the driver list, then submits again with the same form data.
        mOrderDetailSettingPresenter.notifySelectDriverHasChanged(new ArrayList<>());
        commitOrder();
    }

    @Override
    public void clickChoiceGetOutAddr(Context context) {
        String cityName = CityManager.getInstance().getCityName();
        // The picker opens only if a drop-off already exists or the current city has a name;
        // otherwise the tap does nothing.
        if (mEndPoiInfo != null || !TextUtils.isEmpty(cityName)) {
            if (mEndPoiInfo != null && !TextUtils.isEmpty(mEndPoiInfo.city)){
                cityName = mEndPoiInfo.city;
            }
            // Request code SELECT_END_ADDRESS is handled in onActivityResult. A previous
            // drop-off's city takes precedence over the current city.
            LocationPickerActivity.start(getContext(), 3, false, cityName, null, RequestCodeForResult.SELECT_END_ADDRESS);
        }
    }

    @Override
    public void clickFallGroundAfterTime() {
        // The dialog opens with the current selection, which may be null before any time is set.
        mView.showReceptionChoiceTimeDialog(mSelectedTime);
    }

    @Override
    public void clearFlightNum() {
        // Clears the flight, airport and drop-off and resets the time choices to the resource
        // defaults, then refreshes the address, flight and map views.
        clearSelectedInfo();
        updateGetOutAddrUI();
        updateFlightInfoAndGetOnAddrScreenCenter();
    }

    /**
     * mSelectedTime is left unchanged here; only the offered choices and the default are replaced.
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
        String flightNum = "";
        String flightArrTips = "";
        if (mEntity != null) {
            flightNum = mEntity.planeNumber;
            flightArrTips = getFlightArrTips().toString();
        }
        // Empty strings are sent when there is no flight, which blanks both labels.
        mView.updateFlighNumAndFlightTipsUI(flightNum, flightArrTips);
    }

    /**
     * Requires mEntity to be non-null. It builds the arrival time formatted as MM/dd HH:mm, a
     * space, the arrival label, a space and the airport name.
     */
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
        String getOutAddr = "";
        if (mEndPoiInfo != null) {
            getOutAddr = mEndPoiInfo.name;
        }
        mView.updateGetOutAddrUI(getOutAddr);
    }

    @Override
    public void setSelectedTime(String selectedTime, boolean isInit) {
        // isInit is true for the initial default, which skips the delayed price refresh; user
        // picks trigger it.
        mSelectedTime = selectedTime;
        mView.updateReceptionChoiceTimeUI(selectedTime);
        if (!isInit) {
            updateOrderDetailLayoutUI();
        }
    }

    @Override
    public void handCommitOrderSucessResult(OrderResult orderResult) {
        // Code 1 opens dispatch, and code 230 resets the drop-off and time and shows the server
        // message. Every other code goes to the solution made by ResultSolutionFactory.
        if (orderResult.returnCode == 1) {
            startDispatchOrderActivity(orderResult);
        } else if (orderResult.returnCode == 230){
            setFillOrderInfoStatus();
            showToast(orderResult.msg);
        }else {
            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult,mView,mSubmitPresenter);
            solution.execute();
        }
    }

    @Override
    public void startDispatchOrderActivity(OrderResult orderResult) {
        // Request code DISPATCH_ORDER is handled in onActivityResult.
        DispatchOrderActivity.start(getContext(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        mOrderDetailSettingPresenter.notifyBizStatusChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with extras are handled; the request code picks the bundle key
        // to read.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    case RequestCodeForResult.PICK_AIRLINE:
                        receptionActivity = true;
                        AirPortResponse.AirPlaneEntity entity = bundle.getParcelable("air_line_info_result");
                        boolean isInvalide = bundle.getBoolean("air_line_info_result_is_invalide");
                        handFlightInfoResultData(entity, isInvalide);
                        break;
                    case RequestCodeForResult.SELECT_END_ADDRESS:
                        // The picked drop-off replaces any previous one, then the address label
                        // and price refresh.
                        mEndPoiInfo = bundle.getParcelable("lat_lng");
                        onGetOutAddrResult();
                        break;
                    case RequestCodeForResult.SELECT_PAX:
                        mSelectContact = bundle.getParcelable("pax_selector");
                        onSelectContactResult();
                        break;
                    case RequestCodeForResult.SELECT_DRIVER:
                        ArrayList<DriverBean> driverBeen = bundle.getParcelableArrayList("drivers");
                        onSelectDriversResult(driverBeen);
                        break;
                    case RequestCodeForResult.DISPATCH_ORDER:
                        ChooseOtherDriver chooseOtherDriver = bundle.getParcelable("ChooseOtherDriver");
                        // The dialog appears only when the dispatch screen set chooseOther; its
                        // confirm leads to clickChooseOtherDriverDialogSureBtn.
                        if (chooseOtherDriver != null && chooseOtherDriver.chooseOther) {
                            mView.showChooseOtherDriverDialog();
                        }
                        break;
                }
            }

        }
    }

    /**
     * An invalid result is ignored and the previous flight is kept. A valid result replaces the
     * flight, even when it is null. Return code "261" shows its message, but the flight is still
     * accepted.
     */
    private void handFlightInfoResultData(AirPortResponse.AirPlaneEntity entity, boolean isInvalide) {
        if (!isInvalide) {
            if (entity != null) {
                if ("261".equals(entity.returnCode)) {
                    showToast(entity.returnMessage);
                }
            }

            mEntity = entity;
            onFlightInfoResult();
        }
    }

    /**
     * Dereferences entity directly, so it must be non-null. upAddr's location comes from
     * getAirportLngLat and is null when no airport name matches.
     */
    private TransferSpecialCarBean handAirPlaneEntity(AirPortResponse.AirPlaneEntity entity) {
        TransferSpecialCarBean transferSpecialCarBean = new TransferSpecialCarBean();
        transferSpecialCarBean.navigationId = 1;
        transferSpecialCarBean.type = 1;
        transferSpecialCarBean.cityId = CityHelper.getCityId(entity.cityName);
        PoiInfoBean upAddrPoiInfoBean = new PoiInfoBean();
        upAddrPoiInfoBean.location = getAirportLngLat(entity);
        upAddrPoiInfoBean.name = entity.airportName;
        upAddrPoiInfoBean.city = entity.cityName;
        transferSpecialCarBean.upAddr = upAddrPoiInfoBean;
        return transferSpecialCarBean;
    }

    /**
     * Uses the same city and airport-name match as initAirportsEntity, but returns coordinates, or
     * null if nothing matches.
     */
    private OkLocationInfo.LngLat getAirportLngLat(AirPortResponse.AirPlaneEntity entity) {
        if (entity != null) {
            List<AirportsEntity> list = CityHelper.getAirportsByName(entity.cityName);
            if (list != null && !list.isEmpty()) {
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

    private void onFlightInfoResult() {
        // Order matters: the airport must be matched first, and the time list is then rebuilt from
        // the new flight.
        mView.isFirstSetFlightInfo(true);
        initAirportsEntity();
        updateReceptionChoiceTimeData(false);
    	if (mAirportsEntity != null){
            String cityId = CityManager.getInstance().getCityId();
            // If the airport lies in another city, the city is switched and the method returns
            // before the flight and price refresh. onCityChange runs the same two refreshes when
            // an airport is matched.
            if (!TextUtils.equals(cityId, mAirportsEntity.cityId)){
                CityManager.getInstance().setCityId(mAirportsEntity.getCityId());
                return;
            }
        }
        updateFlightInfoAndGetOnAddrScreenCenter();
        updateOrderDetailLayoutUI();
    }

    /**
     * Matches the flight's airport by name within its city. If nothing matches,
     * mAirportsEntity is cleared.
     */
    private void initAirportsEntity() {
        mAirportsEntity = null;
        if(mEntity!= null){
            List<AirportsEntity> list = CityHelper.getAirportsByName(mEntity.cityName);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(mEntity.airportName, list.get(i).airportName)) {
                        mAirportsEntity = list.get(i);
                        break;
                    }
                }
            }
        }

        // Only a matched airport pushes a city to the detail settings; with no match they keep the
        // previous city.
        if(null != mAirportsEntity){
            notifyCityInfoHasChanged(CityHelper.getCityId(mAirportsEntity.getCityId()));
        }
    }

    /**
     * Skipped while the detail presenter is unset or the id is empty. Otherwise it clears the old
     * estimate, sets the city and fetches car types, in that order.
     */
    private void  notifyCityInfoHasChanged(String cityId){
        if (null != mOrderDetailSettingPresenter && !TextUtils.isEmpty(cityId)){
            mOrderDetailSettingPresenter.resetEstimatePrice();
            mOrderDetailSettingPresenter.notifyCityInfoHasChanged(cityId);
            mOrderDetailSettingPresenter.fetchCarTypeInfo();
        }
    }

    private void onGetOutAddrResult() {
        updateGetOutAddrUI();
        updateOrderDetailLayoutUI();
    }

    private void updateOrderDetailLayoutUI() {
        // Runs only when a flight, a drop-off and a time are all set, and posts the work 500 ms
        // later on the calling thread's looper. Each call posts its own runnable, so rapid calls
        // each fetch.
        if (checkDataNotNull()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The state is checked again because it can be cleared during the delay, for
                    // example by clearFlightNum or a dispatch reset.
                    if (!checkDataNotNull()) {
                        return;
                    }
                    mView.updateOrderDetailLayoutUI(2,mEndPoiInfo);
                    // The estimate runs from the airport, or the pin, to the drop-off at the
                    // computed order date.
                    mOrderDetailSettingPresenter.fetchEstimatePrice(transferAirportEntity2LngLat(),mEndPoiInfo.location,getOrderDate());
                }
            }, 500);


        }
    }

    /**
     * Falls back to the view's pin position when no airport is matched, so the result depends on
     * the map when there is no flight.
     */
    private OkLocationInfo.LngLat transferAirportEntity2LngLat() {
        return mAirportsEntity != null ?
                new OkLocationInfo.LngLat(ConvertUtils.convert2Double(mAirportsEntity.common_longitude),
                        ConvertUtils.convert2Double(mAirportsEntity.common_latitude))
                : mView.getPinLocation();
    }

    private void onSelectContactResult() {
        if (mOrderDetailSettingPresenter != null && mSelectContact != null) {
            mOrderDetailSettingPresenter.notifyPassengerChanged(mSelectContact);
        }
    }

    private void onSelectDriversResult(List<DriverBean> driverBeen) {
        if (mOrderDetailSettingPresenter != null) {
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(driverBeen);
        }
    }

    /**
     * Adds the selected minutes to the flight's arrival time; for example, arrival 08:30 plus "45"
     * gives 09:15. Without a flight or a time it uses now. A time that is not a whole number makes
     * Integer.valueOf throw.
     */
    private Date getOrderDate() {
        Date date;
        if (mEntity != null && !TextUtils.isEmpty(mSelectedTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(TimeFormatUtils.parseStringToDate(mEntity.arrDate));
            calendar.add(Calendar.MINUTE, Integer.valueOf(mSelectedTime));
            date = calendar.getTime();
        } else {
            date = new Date();
        }
        return date;
    }

    private boolean checkDataNotNull() {

        // The matched airport is not required; a missing airport makes the price fetch start from
        // the pin.
        return mEntity != null && mEndPoiInfo != null && !TextUtils.isEmpty(mSelectedTime);
    }

    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        return mOrderDetailSettingPresenter != null?mOrderDetailSettingPresenter.getCarType():null;
    }

    /**
     * Delivered on the main thread, and only the most recent location is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        mMyLocation = event.getOkLocationInfo();
    }

    @Override
    public void onCityChange(CityInfo cityInfo) {
        // A null city sends an empty id and then does nothing more. A non-null city refreshes the
        // flight and price if an airport is matched, or otherwise centres the map on the city.
        notifyCityInfoHasChanged(cityInfo == null ? "":cityInfo.getCityId());
        if(null != cityInfo){
            if (null != mAirportsEntity) {
                updateFlightInfoAndGetOnAddrScreenCenter();
                updateOrderDetailLayoutUI();
            } else {
                PoiInfoBean poiInfoBean = new PoiInfoBean();
                poiInfoBean.location = cityInfo.getLngLat();
                poiInfoBean.city = cityInfo.getCityName();
                mView.updateGetOnAddrScreenCenter(poiInfoBean);
            }
        }
    }

    @Override
    public void changePayType() {
        OkLocationInfo.LngLat fromAddress = transferAirportEntity2LngLat();
        if (mEndPoiInfo != null && fromAddress != null && mEndPoiInfo.location != null) {
            mOrderDetailSettingPresenter.fetchEstimatePrice(fromAddress, mEndPoiInfo.location,getOrderDate());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSucess(DispatchOrderSuccess event) {
        // Only dispatches with service type 3 reset this form. It clears drivers and passenger,
        // returns the layout to state 1, and clears the flight, airport and drop-off.
        if(3 == event.mServiceType){
            mOrderDetailSettingPresenter.notifySelectDriverHasChanged(null);
            mOrderDetailSettingPresenter.resetPassengerChanged();
            mView.updateOrderDetailLayoutUI(1,null);
            clearSelectedInfo();
            updateGetOutAddrUI();
            updateFlightInfoAndGetOnAddrScreenCenter();
        }
    }
}
