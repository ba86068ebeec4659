/*
 * Presenter for the daily charter booking screen: it keeps the city, start and end address, order
 * date and service type the user picks, and passes each change to a DailyOrderDetailPresenter,
 * which refetches car types and estimated prices. EventBus events drive setup and reset: a login
 * sets up the city, location and earliest start time, and a successful dispatch of the same
 * service type clears the form. Network calls load combo descriptions for the selected type, the
 * minimum lead time before a start, and whether the charter service can be used. Submitting and
 * the canSubmit check both build an OrderDailyBean from the fields plus what the detail presenter
 * fills in. onCreate must run before any event arrives, because it registers with EventBus and
 * creates the GEO presenter and the time-error receiver.
 */
package com.valmetor.gbpassenger.home.daily;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.DiscountAmountMsg;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.home.common.Troubleshooters;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderDailyBean;
import com.valmetor.gbpassenger.home.common.submit.solution.ISelectTimeErrorInterface;
import com.valmetor.gbpassenger.home.common.submit.solution.SelectTimeError;
import com.valmetor.gbpassenger.home.daily.data.DailyCharterResponse;
import com.valmetor.gbpassenger.home.daily.data.DailyComboResponse;
import com.valmetor.gbpassenger.home.daily.data.DailyTimeLimitResponse;
import com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail.DailyOrderDetailContract;
import com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail.DailyOrderDetailPresenter;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own GEOContract.View to get the reverse-geocoded begin address for the city center,
 * and as a location listener to get the device position used at submit.
 */
public class DailyPresenter extends AbsPresenter<DailyFragment> implements DailyContract.Presenter, GEOContract.View, IOkLocationManager.OnLocationDoneListener {

    /**
     * -1 means no service type yet, and the location pickers refuse to open then; flushDailyType
     * maps 6 to the all-day combo and 7 to the half-day combo.
     */
    private int mServiceType = -1;
    /**
     * Minutes from now to the earliest allowed start, or -1 until fetchDailyPreTime succeeds;
     * getStartDate returns null while it is -1.
     */
    private int mSkipMinute = -1;
    /**
     * Read by the time-error callback so the date picker dialog only opens while this screen is
     * visible.
     */
    private boolean isHidden;
    private GEOPresenter mGEOPresenter;
    private String mCityId;
    private String mCityName;
    /**
     * Null means no time has been chosen; fetchDailyPreTime and a dispatch success both clear it.
     */
    private Date mOrderDate;
    private OkLocationInfo.LngLat mBeginLL;
    private OkLocationInfo.LngLat mEndLL;
    private PoiInfoBean mBeginPoiInfo;
    private PoiInfoBean mEndPoiInfo;
    /**
     * Null while a combo request is in flight or after it failed, and flushDailyType shows nothing
     * then.
     */
    private DailyComboResponse mComboResponse;
    /**
     * Holds the retry for a failed combo fetch under the key "fetchDailyComboData";
     * serviceTypeTroubleShot runs it.
     */
    private Troubleshooters mTroubleshooters = new Troubleshooters();

    private OrderSubmitPresenter mSubmitPresenter;
    private DailyOrderDetailPresenter mDetailPresenter;

    private OkLocationInfo mMyLocation;

    /**
     * Created in onCreate; registerSelectTimeError checks it for null, but
     * unRegisterSelectTimeError does not.
     */
    private SelectTimeError mSelectTimeError;

    /**
     * Tells the detail presenter the starting service type at once, so its car types and prices
     * match this presenter from the start.
     */
    public DailyPresenter(@NonNull DailyFragment view, int serviceType, DailyOrderDetailPresenter detailPresenter) {
        super(view);
        mSubmitPresenter = new OrderSubmitPresenter(mView);
        mDetailPresenter= detailPresenter;
        mServiceType = serviceType;
        mDetailPresenter.notifyServiceModeChanged(serviceType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before register: EventBus can deliver a sticky LoginEvent during register,
        // and onLogin reaches initLocation, which uses mGEOPresenter.
        mGEOPresenter = new GEOPresenter(this);
        EventBus.getDefault().register(this);
        mSelectTimeError = new SelectTimeError(getContext());
        registerSelectTimeError();
        mDetailPresenter.fetchCarTypeInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unregisters the time-error receiver while hidden and registers it again when shown, so a
        // hidden screen does not react.
        isHidden = hidden;
        if (isHidden){
            unRegisterSelectTimeError();
        }else {
            registerSelectTimeError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unRegisterSelectTimeError relies on onCreate having created mSelectTimeError.
        EventBus.getDefault().unregister(this);
        unRegisterSelectTimeError();
    }

    private void initLocation(){
        // Uses the cached device location and starts a request only when there is none; the result
        // arrives in OnLocationDone.
        mMyLocation = OkLocation.getCurrentLocation();
        if (mMyLocation == null){
            OkLocation.with(this).onDone(this).request();
        }
        if( CityManager.getInstance().getCityInfo() != null ){
            // Reverse-geocodes the selected city's coordinate; onGeoCompleted or onGeoError then
            // sets or clears the begin address.
            mGEOPresenter.requestGeoSearch(CityManager.getInstance().getCityInfo().getLngLat());
        }
    }

    /**
     * Sticky, so a login posted before this presenter registered still sets up the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        initCity();
        initLocation();
        mDetailPresenter.fetchPayTypeDescribe();
        fetchDailyPreTime();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg discountAmountMsg){
        // The event carries no data used here; the message is read from PaxApplication.PF.
        String discountMessage = PaxApplication.PF.getDiscountMessage();
        mDetailPresenter.notifyDiscountMsg(discountMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        // Resets only when the dispatched order has this presenter's service type; the begin
        // address is filled again from the city center through initLocation.
        if (mServiceType == dispatchOrderSuccess.mServiceType) {
            initCity();
            mBeginLL = null;
            mBeginPoiInfo = null;
            mView.showBeginLocationText("");

            initLocation();

            mEndLL = null;
            mEndPoiInfo = null;
            mView.showEndLocationText("");

            mDetailPresenter.resetPassengerChanged();
            mDetailPresenter.notifySelectDriverHasChanged(null);

            mOrderDate = null;
            mView.showOrderDateText("");

            mDetailPresenter.resetEstimatePriceAndClearShow();
        }
    }

    /**
     * Fills the city id and name only while they are empty, so a city already set by a begin
     * address stays; the detail presenter is told either way.
     */
    private void initCity() {
        String cityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();

        if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(mCityId)) {
            this.mCityId = cityId;
        }
        if (!TextUtils.isEmpty(cityName) && TextUtils.isEmpty(mCityName)) {
            this.mCityName = cityName;
        }
        mDetailPresenter.notifyCityInfoHasChanged( mCityId );
    }

    /**
     * 刷新开始城市 ID
     */
    private void flushBeginCity(String cityName) {
        // Only a new city name triggers work; if CityHelper finds no id, the name is still updated
        // but the old id and prices stay.
        if (!cityName.equals(mCityName)) {
            mCityName = cityName;
            String cityId = CityHelper.getCityId(cityName);
            if (!TextUtils.isEmpty(cityId)) {
                mCityId = cityId;
                // 切换城市
                mDetailPresenter.resetEstimatePrice();

                mDetailPresenter.notifyCityInfoHasChanged(mCityId);
                // 重新查询城市配置
                if (mOrderDate != null) {
                    // With a date, car types and price are refetched together; without one, only
                    // car types, because a price needs a date.
                    mDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginLL, mEndLL, mOrderDate);
                } else {
                    mDetailPresenter.fetchCarTypeInfo();
                }
            }
        }
    }

    @Override
    public void notifyBeginAddressChanged(PoiInfoBean newPoiInfo) {
        if( newPoiInfo != null ){
            // A begin address in another city goes through flushBeginCity, which refetches for
            // that city; in the same city only the price is refetched.
            if (!TextUtils.equals(mCityName, newPoiInfo.city)){
                mBeginPoiInfo = newPoiInfo;
                mBeginLL = newPoiInfo.location;
                flushBeginCity(mBeginPoiInfo.city);
            }else {
                mBeginPoiInfo = newPoiInfo;
                mBeginLL = newPoiInfo.location;
                mDetailPresenter.fetchEstimatePrice(mBeginLL,mEndLL,mOrderDate);
            }
            // Writes the possibly changed city id back to CityManager so other screens see it.
            CityManager.getInstance().setCityId(mCityId);
            mView.showBeginLocationText(mBeginPoiInfo.name);
        }

    }

    @Override
    public void notifyEndLocationChanged(PoiInfoBean newPoiInfo) {
        // The address is not null-checked here, unlike notifyBeginAddressChanged.
        mEndPoiInfo = newPoiInfo;
        mEndLL = newPoiInfo.location;
        mView.showEndLocationText(newPoiInfo.name);
        // 重新去查询估价
        mDetailPresenter.fetchEstimatePrice(mBeginLL,mEndLL,mOrderDate);
    }

    @Override
    public void notifyOrderDateHasChanged(Date date) {
        mOrderDate = date;
        String resultStr = TimeUtils.parseDateToString(mOrderDate);
        mView.showOrderDateText(resultStr);
        mDetailPresenter.fetchEstimatePrice(mBeginLL,mEndLL,mOrderDate);
    }

    @Override
    public void notifyServiceTypeHasChanged(int newServiceType) {
        // Does nothing when the type is unchanged; otherwise car types, price and the combo title
        // shown are all refreshed for the new type.
        if (mServiceType != newServiceType) {
            mServiceType = newServiceType;
            mDetailPresenter.notifyServiceModeChanged(mServiceType);

            mDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginLL,mEndLL,mOrderDate);
            // 展示 当前选中的 daily 种类
            flushDailyType();
        }
    }

    @Override
    public void fetchDailyComboData(final String groupIds) {
        // An empty groupIds sends no request and leaves the previous combo in place.
        if (!TextUtils.isEmpty(groupIds)) {
            HttpParams params = new HttpParams();
            params.put("token", Login.getToken());
            params.put("cityId", mCityId);
            params.put("groupId", groupIds);

            String url = RequestUrl.geDailyMealCombo();
            PostRequest request = PaxOk.post(url);
            ((PostRequest) request.params(params)).execute(new JsonCallback<DailyComboResponse>(getContext()) {

                @Override
                public void onBefore(BaseRequest request) {
                    ((DailyFragment)mView).hideServiceTypeError();
                    // Clears the old combo so flushDailyType cannot show the previous type's text
                    // while loading.
                    mComboResponse = null;
                }

                @Override
                public void onSuccess(DailyComboResponse result, Call call, Response response) {
                    if (result != null) {
                        // returnCode 0 means success; any other code, a null result or a network
                        // error shows the error and stores a retry with the same groupIds.
                        if (result.returnCode == 0) {
                            mComboResponse = result;
                            flushDailyType();
                        } else {
                            // 弹出错误提示
                            ((DailyFragment)mView).showServiceTypeError();
                            mTroubleshooters.withTrouble("fetchDailyComboData", new Runnable() {
                                @Override
                                public void run() {
                                    fetchDailyComboData(groupIds);
                                }
                            });
                        }
                    } else {
                        // 弹出错误提示
                        ((DailyFragment)mView).showServiceTypeError();
                        mTroubleshooters.withTrouble("fetchDailyComboData", new Runnable() {
                            @Override
                            public void run() {
                                fetchDailyComboData(groupIds);
                            }
                        });
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // 弹出错误提示
                    ((DailyFragment)mView).showServiceTypeError();
                    mTroubleshooters.withTrouble("fetchDailyComboData", new Runnable() {
                        @Override
                        public void run() {
                            fetchDailyComboData(groupIds);
                        }
                    });
                }
            });
        }
    }

    /**
     * Service types other than 6 and 7 show an empty title and meal.
     */
    private void flushDailyType() {
        // 设置 当前的 套餐
        String title = "", meal = "";
        if (mComboResponse != null) {
            switch (mServiceType) {
                case 6:
                    title = mComboResponse.allDayTitle;
                    meal = getContent(mComboResponse.allDay);
                    break;
                case 7:
                    title = mComboResponse.halfDayTitle;
                    meal = getContent(mComboResponse.halfDay);
                    break;
            }
            mView.showServiceTypeText(title);
            mView.mealChanged(meal);
        }
    }

    @Override
    public void notifyPayTypeChanged() {
        // The payment type feeds into the estimate, so the price is fetched again.
        mDetailPresenter.fetchEstimatePrice(mBeginLL,mEndLL,mOrderDate);
    }

    @Override
    public void submitOrder() {
        // Uses the same bean fields as canSubmit; OrderSubmitPresenter does the request.
        OrderDailyBean.Builder builder = new OrderDailyBean.Builder();
        builder.setServiceType(mServiceType);
        builder.setBeginLocation(mBeginPoiInfo);
        builder.setEndLocation(mEndPoiInfo);
        builder.setCityId(mCityId);
        builder.setMyLocation(mMyLocation);
        builder.setOrderDate(mOrderDate);
        mDetailPresenter.fillOrderBean(builder);
        mSubmitPresenter.submitOrder(builder.build());
    }

    @Override
    public void toBeginLocationPickerActivity(int requestCode) {
        // Opens the picker on the begin address so the user starts from the current pick.
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityName)) {
            LocationPickerActivity.start(getContext(),mServiceType,true,mCityName,mBeginLL,requestCode);
        }
    }

    @Override
    public void toEndLocationPickerActivity(int requestCode) {
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityName)) {
            // Passes no coordinate for the end picker and names the end address's city when there
            // is one.
            LocationPickerActivity.start(getContext(),mServiceType,false,getEndCityName(),null,requestCode);
        }
    }

    /**
     * Example: with mCityName "A" and an end address in city "B" this returns "B"; with no end
     * address, or one without a city, it returns "A".
     */
    private String getEndCityName(){
        String endCityName = mCityName;
        if (mEndPoiInfo != null){
            if (mEndPoiInfo.city != null){
                endCityName = mEndPoiInfo.city;
            }
        }
        return endCityName;
    }

    @Override
    public void fetchDailyPreTime() {
        PostRequest request = PaxOk.post(RequestUrl.getDailyPreTime());
        request.params("token", Login.getToken());
        request.execute(new JsonCallback<DailyTimeLimitResponse>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                // Clears the old lead time and the chosen date before each request, so a date
                // picked under the old limit cannot stay selected.
                mSkipMinute = -1;
                mOrderDate = null;
                mView.showOrderDateText("");
                ((DailyFragment)mView).hideStartDateError();
            }

            @Override
            public void onSuccess(DailyTimeLimitResponse result, Call call, Response response) {
                if (result != null && result.returnCode == 0) {
                    // The server time is multiplied by 60 and truncated: 1.5 gives 90 minutes,
                    // 0.51 gives 30.
                    mSkipMinute = (int) (result.time * 60.0);
                    // 重新去查询估价
                    mDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginLL,mEndLL,mOrderDate);
                } else {
                    // 显示错误弹窗
                    ((DailyFragment)mView).showStartDateError();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // 显示错误弹窗
                ((DailyFragment)mView).showStartDateError();
                ((DailyOrderDetailContract.DailyOrderDetailView) mDetailPresenter.getView()).showLoadDataErrorLayout();
            }
        });
    }

    @Override
    public void decideUsable() {
        // mark 0 means usable; any other mark, returnCode or a null result shows unusable with the
        // server message, which may be null.
        PostRequest request = PaxOk.post(RequestUrl.getDailyCharter());
        request.execute(new JsonCallback<DailyCharterResponse>(getContext()) {
            @Override
            public void onSuccess(DailyCharterResponse result, Call call, Response response) {
                if (result != null && result.returnCode== 0){
                    if (result.mark == 0){
                        // 代包车可用
                        ((DailyFragment)mView).showUsable();
                    }else {
                        // 代包车不可
                        ((DailyFragment)mView).showUnUsable(result.msg);
                    }
                }else {
                    // 代包车不可
                    ((DailyFragment)mView).showUnUsable(result != null ? result.msg : null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ((DailyFragment)mView).showUnUsable(e.getMessage());
            }
        });
    }

    @Nullable
    @Override
    public Date getStartDate() {
        // Computed fresh on each call. Example: mSkipMinute 90 at 10:15:42.300 gives 11:45:00.000,
        // since seconds and milliseconds are zeroed.
        if (mSkipMinute == -1){
            return null;
        }else {
            Calendar instance = Calendar.getInstance();
            instance.setTime(new Date());
            instance.add(Calendar.MINUTE,mSkipMinute);
            instance.set(Calendar.SECOND,0);
            instance.set(Calendar.MILLISECOND,0);
            return instance.getTime();
        }
    }

    @Nullable
    @Override
    public Date getOrderDate() {
        return mOrderDate;
    }

    @Override
    public OrderSubmitPresenter getOrderSubmitPresenter() {
        return mSubmitPresenter;
    }

    @Override
    public boolean canSubmit() {
        // Builds the same bean as submitOrder and treats an IllegalArgumentException from build or
        // validate as not ready; other exceptions are not caught.
        OrderDailyBean.Builder builder = new OrderDailyBean.Builder();
        builder.setServiceType(mServiceType);
        builder.setBeginLocation(mBeginPoiInfo);
        builder.setEndLocation(mEndPoiInfo);
        builder.setCityId(mCityId);
        builder.setMyLocation(mMyLocation);
        builder.setOrderDate(mOrderDate);
        mDetailPresenter.fillOrderBean(builder);
        boolean result = false;
        try{
            OrderDailyBean orderDailyBean = builder.build();
            orderDailyBean.validate();
            result = true;
        }catch (IllegalArgumentException ignored){}
        return result;
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public void serviceTypeTroubleShot() {
        // Runs the retry stored by a failed fetchDailyComboData, if one is held under that key.
        mTroubleshooters.shoot("fetchDailyComboData");
    }

    @Override
    public void onGeoError(int errorCode) {
        // A failed reverse geocode leaves no begin address, so the user must pick one.
        mView.showBeginLocationText("");
        mBeginLL = null;
        mBeginPoiInfo = null;
    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        // Only cities CityHelper reports as served become the begin address; otherwise the current
        // begin stays.
        if( CityHelper.checkCitySvr( poiInfoBean.city ) ){
            notifyBeginAddressChanged(poiInfoBean);
        }
    }

    @Override
    public void OnLocationDone(OkLocationInfo okLocationInfo) {
        // Kept only to be sent with the order; it does not change the begin address.
        mMyLocation = okLocationInfo;
    }

    private void registerSelectTimeError(){
        if (mSelectTimeError != null){
            // Each call registers a new callback; hide and destroy unregister it, so it is not
            // registered twice while shown.
            mSelectTimeError.registerLocalBroadCast(new ISelectTimeErrorInterface() {
                @Override
                public void timeError(OrderResult orderResult) {
                    if (!isHidden){
                        ((DailyFragment)mView).showDatePickDialog();
                    }
                }
            });
        }
    }

    private void unRegisterSelectTimeError(){
        mSelectTimeError.unRegisterLocalBroadCast();
    }

    @Override
    public void notifyCityChange(CityInfo cityInfo) {
        // A null city clears only the id; mCityName is left as it was.
        if (cityInfo == null){
            mCityId = "";
        }else {
            // On a new id the price is reset, then initCity tells the detail presenter and
            // initLocation geocodes the city center again for the begin address.
            if (!TextUtils.equals(mCityId,cityInfo.getCityId())){
                mCityId = cityInfo.getCityId();
                mDetailPresenter.resetEstimatePriceAndClearShow();

                initCity();
                initLocation();
            }
        }
    }

    /**
     * Joins the lines with "\n" and drops the last newline: ["A","B"] gives "A\nB"; a null or
     * empty list gives "".
     */
    private String getContent(List<String> content){
        String result = "";
        if (content != null && content.size() >0){
            String con = "";
            for (String str : content){
                con += str + "\n";
            }
            if (TextUtils.isEmpty(con)){
                result = "";
            }else {
                result = con.substring(0,con.length()-1);
            }
        }
        return result;
    }
}
