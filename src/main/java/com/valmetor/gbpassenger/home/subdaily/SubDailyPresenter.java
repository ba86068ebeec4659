/*
 * Drives the daily charter order screen. It gathers the start and end places, cities, order date
 * and service type from the fragment and hands them to the detail presenter, which looks up car
 * types, price estimates and quota limits. At the end it builds an OrderDailyBean for the submit
 * presenter. The constructor stores the scene data and the detail presenter. onCreate registers
 * for events, creates the geocoder, locates the user and seeds the cities, in that order. Each
 * notify method updates the shared fields and then triggers the re-fetches that depend on them.
 */
package com.valmetor.gbpassenger.home.subdaily;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.home.common.Troubleshooters;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderDailyBean;
import com.valmetor.gbpassenger.home.daily.data.DailyCharterResponse;
import com.valmetor.gbpassenger.home.daily.data.DailyComboResponse;
import com.valmetor.gbpassenger.home.daily.data.DailyTimeLimitResponse;
import com.valmetor.gbpassenger.home.subdaily.widget.SubDailyOrderDetailContract;
import com.valmetor.gbpassenger.home.subdaily.widget.SubDailyOrderDetailPresenter;
import com.valmetor.gbpassenger.homenew.data.CharteredServiceTypeBean;
import com.valmetor.gbpassenger.homenew.data.HqCharteredDailyUseCarBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc：日租主界面协调者
 */
public class SubDailyPresenter extends AbsPresenter<SubDailyFragment> implements SubDailyContract.Presenter,
    IOkLocationManager.OnLocationDoneListener, GEOContract.View {
    /**服务模式*/
    private int mServiceType = -1;
    /**提前分钟数， -1表示未获取*/
    private int mSkipMinute = -1;
    /**
     * Used only by serviceTypeTroubleShot, which passes it the name of fetchDailyComboData.
     */
    private Troubleshooters mTroubleshooters = new Troubleshooters();
    /**订单提交器*/
    private OrderSubmitPresenter mSubmitPresenter = null;
    /**开始位置*/
    private PoiInfoBean mBeginPoiInfo;
    /**结束位置*/
    private PoiInfoBean mEndPoiInfo;
    /**城市ID*/
    private String mCityId;
    /**城市名字*/
    private String mCityName;
    /**终点城市名字*/
    private String mEndCityName;
    /**终点城市ID*/
    private String mEndCityId;
    /**开始位置经纬度*/
    private OkLocationInfo.LngLat mBeginLL;
    /**结束位置经纬度*/
    private OkLocationInfo.LngLat mEndLL;
    /**订单日期*/
    private Date mOrderDate;
    /**当前位置*/
    private OkLocationInfo mMyLocation;
    /**日租套餐数据*/
    private DailyComboResponse mComboResponse;
    /**订单详情逻辑Presenter*/
    private SubDailyOrderDetailPresenter mDetailPresenter;
    /**
     * Created in onCreate, so it is null before then; reverse-geocode results come back to
     * onGeoCompleted and onGeoError.
     */
    private GEOPresenter mGEOPresenter;
    /**
     * The user's own geocoded place, set only by onGeoCompleted; its cityId decides where the
     * begin picker opens. Null until a geocode with a city name returns.
     */
    private PoiInfoBean currPoiInfoBean;
    /**
     * Mirrors the last flag passed to onHiddenChanged.
     */
    private boolean isHidden;
    /**
     * Scene configuration read without null checks throughout, so it must be non-null for the
     * presenter's whole life.
     */
    private HqCharteredDailyUseCarBean userSceneDetailsData;
    /**
     * Refilled by initCity from the scene's charteredLimitCity and passed only to the
     * begin-location picker.
     */
    private ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();
    /**
     * Null until notifyEditProjectIdChanged; submitOrder refuses to submit when the scene's
     * projectNoDict is 2 and this is empty.
     */
    private String projectId;

    /**
     * detailPresenter must be non-null, since it is told the initial service type before onCreate
     * runs. The submit presenter is built on the same fragment view.
     */
    public SubDailyPresenter(@NonNull SubDailyFragment view, int serviceType,
                             SubDailyOrderDetailPresenter detailPresenter,
                             HqCharteredDailyUseCarBean userSceneDetailsData) {
        super(view);
        this.userSceneDetailsData = userSceneDetailsData;
        this.mDetailPresenter = detailPresenter;
        this.mServiceType = serviceType;
        this.mSubmitPresenter = new OrderSubmitPresenter(view);
        mDetailPresenter.notifyServiceModeChanged(serviceType);
    }

    /**
     * 生命周期Create
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Needed so onDispatchOrderSuccess receives events; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
        // Must exist before initLocation, because a cached location makes initLocation call
        // requestGeoSearch immediately.
        mGEOPresenter = new GEOPresenter(this);
        initLocation();
        initCity();
        // Clears the estimate inputs so no stale start, end or date is used before the user picks
        // them.
        mDetailPresenter.setOrderEstimateFeeData(null, null, null);

        mDetailPresenter.setPassengerVisible(userSceneDetailsData.charteredIsRiderPassenger == 1, userSceneDetailsData.hasRiderPassenger);
        // Templates 4 and 7 map to order type 1 and every other template to 2, for example 7 gives
        // 1 and 3 gives 2. submitOrder repeats this rule, so both places must change together.
        int orderType = (userSceneDetailsData.charteredTemplateId == 4 || userSceneDetailsData.charteredTemplateId == 7) ? 1 : 2;
        mDetailPresenter.setCurrentOrderType(orderType);

        mDetailPresenter.notifyPassengerChanged(userSceneDetailsData.selectContact);
        mDetailPresenter.fetchCarTypeInfo(userSceneDetailsData.charteredCarGroup);
        mDetailPresenter.fetchPayTypeDescribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only recorded here; the base class handles the rest.
        this.isHidden = hidden;
    }

    /**
     * 生命周期Destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus no longer holds this presenter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 定位
     */
    private void initLocation() {
        // A cached fix is used at once. Otherwise an asynchronous request reports to
        // OnLocationDone. Both paths set mBeginLL and start a reverse geocode.
        mMyLocation = OkLocation.getCurrentLocation();
        if (mMyLocation == null) {
            OkLocation.with(this)
                    .onDone(this)
                    .request();
        } else {
            mBeginLL = mMyLocation.getLngLat();
            mGEOPresenter.requestGeoSearch(mBeginLL);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        if(mServiceType != dispatchOrderSuccess.mServiceType) { return; }
    }

    /**
     * 初始化城市
     */
    private void initCity() {
        // A preset start or end address from the scene takes precedence. Otherwise the CityManager
        // city fills mCityId, mCityName, mEndCityId and mEndCityName only while they are empty, so
        // values already set by notifyCityChange survive a re-run.
        String cityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();
        // Cleared first so that calling initCity again from notifyCityChange does not duplicate
        // the limit cities.
        limitCity.clear();
        if (userSceneDetailsData.charteredLimitCity != null && userSceneDetailsData.charteredLimitCity.size() > 0) {
            limitCity.addAll(userSceneDetailsData.charteredLimitCity);
        }
        if(userSceneDetailsData.charterUseCarStartAddress != null){
            mBeginPoiInfo = userSceneDetailsData.charterUseCarStartAddress;
            mBeginLL = mBeginPoiInfo.location;
            mCityId = mBeginPoiInfo.cityId;
            if(!TextUtils.isEmpty(mCityId)){
                // The display name is derived from the preset address's city ID, not from its city
                // field.
                mCityName = CityHelper.getCityName(mCityId);
            }
            mView.showBeginLocationText(mBeginPoiInfo.name);
        }else{
            if (!TextUtils.isEmpty(cityId)) {
                if (TextUtils.isEmpty(mCityId)) {
                    mCityId = cityId;
                }
            }
            if (!TextUtils.isEmpty(cityName)) {
                if (TextUtils.isEmpty(mCityName)) {
                    mCityName = cityName;
                }
            }
        }
        if(userSceneDetailsData.charterUseCarEndAddress != null){
            mEndPoiInfo = userSceneDetailsData.charterUseCarEndAddress;
            mEndLL = mEndPoiInfo.location;
            mEndCityId = mEndPoiInfo.cityId;
            if(!TextUtils.isEmpty(mEndCityId)){
                mEndCityName = CityHelper.getCityName(mEndCityId);
            }
            mView.showEndLocationText(mEndPoiInfo.name, ResHelper.getString(R.string.home_hint_select_down_address));
        }else{
            if (!TextUtils.isEmpty(cityId)) {
                if (TextUtils.isEmpty(mEndCityId)) {
                    mEndCityId = cityId;
                }
            }
            if (!TextUtils.isEmpty(cityName)) {
                if (TextUtils.isEmpty(mEndCityName)) {
                    mEndCityName = cityName;
                }
            }
        }
        // The project ID field is shown when projectNoDict is above 0; a value of 2 also makes it
        // mandatory in submitOrder.
        mDetailPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
        mDetailPresenter.notifyCityInfoHasChanged(mCityId);
    }

    private void resetEndLocation() {
        // Only same-city scenes drop the end point when the start city changes; cross-city scenes
        // keep it. The end text is emptied and the hint shown.
        if (userSceneDetailsData.charteredSameCity == 1) { // 不跨城市
            mEndPoiInfo = null;
            mEndLL = null;
            mView.showEndLocationText("", ResHelper.getString(R.string.home_hint_select_down_address));
        }
    }

    private void flushBeginCity(String cityName) {
        // cityName must be non-null, since equals is called on it. Nothing happens when the name
        // is unchanged.
        if (!cityName.equals(mCityName)) {
            // The name is stored before the ID lookup. If CityHelper finds no ID, the name changes
            // but mCityId and the prices stay as they were.
            mCityName = cityName;
            String cityId = CityHelper.getCityId(cityName);
            if (!TextUtils.isEmpty(cityId)) {
                mCityId = cityId;
                //重置费用信息
                mDetailPresenter.resetEstimatePrice();
                mDetailPresenter.notifyCityInfoHasChanged(mCityId);
                // 城市发生变化，需要刷新下车型信息
                if (mOrderDate != null) {
                    mDetailPresenter.setOrderEstimateFeeData(mBeginLL, mEndLL, mOrderDate);
                    mDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginLL, mEndLL, mOrderDate);
                } else {
                    mDetailPresenter.fetchCarTypeInfo(userSceneDetailsData.charteredCarGroup);
                }
            }
        }
    }

    @Override
    public void notifyEditProjectIdChanged(String data) {
        this.projectId = data;
        // Re-sent so the detail view shows the edited project ID under the same visibility rule as
        // initCity.
        mDetailPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict > 0, projectId);
    }

    @Override
    public void showMsgToast(int msg) {
        showToast(msg);
    }

    @Override
    public void notifyBeginAddressChanged(PoiInfoBean newPoiInfo) {
        if (newPoiInfo == null) {
            return;
        }
        // Cities are compared by name. A different city resets the end point and switches the
        // city, which refreshes car types and prices through flushBeginCity. The same city only
        // refetches the price.
        if (!TextUtils.equals(mCityName, newPoiInfo.city)) {
            mBeginPoiInfo = newPoiInfo;
            mBeginLL = newPoiInfo.location;
            // 重置下终点
            resetEndLocation();
            // 这里选择以开始地址为主, 更改城市
            flushBeginCity(mBeginPoiInfo.city);
        } else {
            mBeginPoiInfo = newPoiInfo;
            mBeginLL = newPoiInfo.location;
            mDetailPresenter.setOrderEstimateFeeData(mBeginLL, mEndLL, mOrderDate);
            mDetailPresenter.fetchEstimatePrice(mBeginLL, mEndLL, mOrderDate);
        }
        // Runs after any city switch, so the quota query uses the updated mCityId.
        updateCompanyQuotaLimitData();
        mView.showBeginLocationText(mBeginPoiInfo.name);
    }

    @Override
    public void notifyEndLocationChanged(PoiInfoBean newPoiInfo) {
        if (newPoiInfo == null) {
            return;
        }
        // The end city ID and name come straight from the picked POI, with no CityHelper lookup.
        mEndPoiInfo = newPoiInfo;
        mEndLL = newPoiInfo.location;
        mEndCityId = newPoiInfo.cityId;
        mEndCityName = newPoiInfo.city;
        mView.showEndLocationText(newPoiInfo.name, ResHelper.getString(R.string.home_hint_select_down_address));
        updateCompanyQuotaLimitData();
        // A price is fetched only once a start exists; otherwise the estimate inputs get a null
        // start and no request is made.
        if (mBeginPoiInfo != null) {
            mDetailPresenter.setOrderEstimateFeeData(mBeginLL, mEndLL, mOrderDate);
            mDetailPresenter.fetchEstimatePrice(mBeginLL, mEndLL, mOrderDate);
        } else {
            mDetailPresenter.setOrderEstimateFeeData(null,mEndLL, mOrderDate);
        }
    }

    @Override
    public void notifyOrderDateHasChanged(Date date) {
        mOrderDate = date;
        // The view receives the date as text formatted by TimeUtils; the raw Date stays in
        // mOrderDate for later fetches.
        String resultStr = TimeUtils.parseDateToString(mOrderDate);
        mView.showOrderDateText(resultStr);
        updateCompanyQuotaLimitData();
        if (mBeginPoiInfo != null) {
            mDetailPresenter.setOrderEstimateFeeData(mBeginLL, mEndLL, mOrderDate);
            mDetailPresenter.fetchEstimatePrice(mBeginLL, mEndLL, mOrderDate);
        } else {
            mDetailPresenter.setOrderEstimateFeeData(null,mEndLL, mOrderDate);
        }
    }

    @Override
    public void notifyServiceTypeHasChanged(int newServiceType) {
        // Only a real change re-notifies the detail presenter and refetches car types and price.
        // flushDailyType runs either way, so the labels are refreshed even when the type is
        // unchanged.
        if (mServiceType != newServiceType) {
            mServiceType = newServiceType;
            mDetailPresenter.notifyServiceModeChanged(mServiceType);
            mDetailPresenter.setOrderEstimateFeeData(mBeginLL, mEndLL, mOrderDate);
            mDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginLL, mEndLL, mOrderDate);
        }
        flushDailyType();
    }

    @Override
    public void fetchDailyComboData(String groupIds) {
        if (TextUtils.isEmpty(groupIds)) {
            return;
        }
    }

    private void flushDailyType() {
        // Takes the first service entry whose type ID equals mServiceType. If none matches, the
        // view gets null for both the name and the meal text.
        if (userSceneDetailsData.charteredServiceList == null || userSceneDetailsData.charteredServiceList.size() <= 0) {
            return;
        } else {
            String tname = null;
            String meal = null;
            for (int i = 0; i < userSceneDetailsData.charteredServiceList.size(); i++) {
                CharteredServiceTypeBean mCharteredServiceTypeBean = userSceneDetailsData.charteredServiceList.get(i);
                if (mServiceType == mCharteredServiceTypeBean.charteredServiceTypeId) {
                    tname = mCharteredServiceTypeBean.remarkName;
                    meal = getContent(mCharteredServiceTypeBean.remarkContent);
                    break;
                }
            }
            mView.showServiceTypeText(tname);
            mView.mealChanged(meal);
        }
    }

    @Override
    public void notifyPayTypeChanged() {
        // A pay type change affects only the price, so car types are not refetched.
        mDetailPresenter.fetchEstimatePrice(mBeginLL, mEndLL, mOrderDate);
    }

    @Override
    public void submitOrder() {
        // Checked before anything is built, so a missing mandatory project ID shows an alert and
        // sends nothing.
        if (userSceneDetailsData.projectNoDict == 2 && TextUtils.isEmpty(projectId)) {
            mView.showProjectIdAlert(ResHelper.getString(R.string.app_should_has_project_id));
            return;
        }
        // Unlike canSubmit, this builder also carries the scene, template, apply, coupon and
        // project fields.
        OrderDailyBean.Builder builder = new OrderDailyBean.Builder();
        builder.setServiceType(mServiceType)
                .setBeginLocation(mBeginPoiInfo)
                .setEndLocation(mEndPoiInfo)
                .setCityId(mCityId)
                .setMyLocation(mMyLocation)
                .setOrderDate(mOrderDate)
                .setSceneId(userSceneDetailsData.charteredSceneId)
                .setType(userSceneDetailsData.charteredTemplateId == 4 || userSceneDetailsData.charteredTemplateId == 7 ? 1 : 2)
                .setTemplateId(userSceneDetailsData.charteredTemplateId)
                .setEndCityId(mEndCityId)
                .setCompanyApplyInfoId(userSceneDetailsData.charteredApplyId)
                .setUserScene(userSceneDetailsData.charteredUserSceneId)
                .setIsDesignateDriver(mDetailPresenter.isDesignateDriver())
                .setCouponId(userSceneDetailsData.couponId)
                .setProjectId(projectId);
        // The detail presenter adds its own selections to the builder before build is called.
        mDetailPresenter.fillOrderBean(builder);
        mSubmitPresenter.submitOrder(builder.build());
    }

    @Override
    public void toBeginLocationPickerActivity(int requestCode) {
        // The picker stays closed until a service type is known and a city name is set.
        if (mServiceType == -1 || TextUtils.isEmpty(mCityName)) {
            return;
        }
        // This chooses where the picker opens. With no geocoded own place, it opens at the start
        // POI or else mBeginLL. When the own place is in the selected city, it opens at mBeginLL.
        // In another city it opens at the start POI or with no point.
        if (currPoiInfoBean == null) {
            LocationPickerActivity.start(getContext(),
                    mServiceType,
                    false,
                    true,
                    mCityName,
                    mBeginPoiInfo != null ? mBeginPoiInfo.location : mBeginLL,
                    requestCode,
                    limitCity
            );
        } else {
            if (currPoiInfoBean.cityId.equals(mCityId)) {
                // 城市相同的情况下走这里 直接使用定位的经纬度
                LocationPickerActivity.start(getContext(),
                        mServiceType,
                        false,
                        true,
                        mCityName,
                        mBeginLL,
                        requestCode,
                        limitCity
                );
            } else {
                // 如果用户在其他的城市里面，就别定位了，直接选城市吧
                LocationPickerActivity.start(getContext(),
                        mServiceType,
                        false,
                        true,
                        mCityName,
                        mBeginPoiInfo != null ? mBeginPoiInfo.location : null,
                        requestCode,
                        limitCity
                );
            }
        }
    }

    @Override
    public void toEndLocationPickerActivity(int requestCode) {
        if (mServiceType == -1 || TextUtils.isEmpty(mCityName)) {
            return;
        }
        // Same-city scenes need a start first, because the picker is told to keep the end in the
        // start's city. No limit cities are passed here.
        if(mBeginPoiInfo == null && userSceneDetailsData.charteredSameCity == 1){
            showToast(R.string.hq_order_waypoint_need_start_addr);
            return;
        }
        LocationPickerActivity.start(getContext(),
                mServiceType,
                userSceneDetailsData.charteredSameCity == 1,
                false,
                mCityName,
                mBeginPoiInfo != null ? mBeginPoiInfo.location : null,
                requestCode
        );
    }

    /**
     * Falls back to the start city when there is no end POI or the end POI has no city.
     */
    private String getEndCityName() {
        String cityName;
        if (mEndPoiInfo != null && mEndPoiInfo.city != null) {
            cityName = mEndPoiInfo.city;
        } else {
            //结束位置的名字无该项，则使用城市名字
            cityName = mCityName;
        }
        return cityName;
    }

    @Override
    public void fetchDailyPreTime() {
        // The login token is the only parameter sent.
        PaxOk.post(RequestUrl.getDailyPreTime()).params("token", Login.getToken(), new boolean[0])
                .execute(new JsonCallback<DailyTimeLimitResponse>(getContext()) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        // Clears the lead time and the chosen date before the request, so
                        // getStartDate returns null until a response arrives.
                        mSkipMinute = -1;
                        mOrderDate = null;
                        mView.hideStartDateError();
                    }

                    @Override
                    public void onSuccess(DailyTimeLimitResponse response, Call call, Response response1) {
                        if (response == null || response.returnCode != 0) {
                            mView.showStartDateError();
                        } else {
                            // The server value is scaled by 60 into minutes and truncated, so 1.5
                            // becomes 90 and 0.01 becomes 0.
                            mSkipMinute = (int) (response.time * 60.0);
                            // mOrderDate was cleared in onBefore, so this fetch passes a null date
                            // unless one was picked meanwhile.
                            mDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginLL, mEndLL, mOrderDate);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Besides the date error, the detail view switches to its load-error
                        // layout; its view must implement DailyOrderDetailView for this cast.
                        mView.showStartDateError();
                        ((SubDailyOrderDetailContract.DailyOrderDetailView) mDetailPresenter.getView())
                                .showLoadDataErrorLayout();
                    }
                });
    }

    @Override
    public void decideUsable() {
        PaxOk.post(RequestUrl.getDailyCharter())
                .execute(new JsonCallback<DailyCharterResponse>(getContext()) {

                    @Override
                    public void onSuccess(DailyCharterResponse response, Call call, Response response1) {
                        // Usable only when the call succeeds and mark is 0. A null response gives
                        // a null message, and a non-zero mark passes the server's msg.
                        if (response == null || response.returnCode != 0) {
                            mView.showUnUsable(response != null ? response.msg : null);
                        } else {
                            if (response.mark == 0) {
                                mView.showUsable();
                            } else {
                                mView.showUnUsable(response.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The exception's message is shown as the reason.
                        mView.showUnUsable(e.getMessage());
                    }
                });
    }

    @Nullable
    @Override
    public Date getStartDate() {
        // The value -1 means no lead time yet, set by field default and by onBefore.
        if (mSkipMinute == -1) {
            return null;
        }
        // Gives the earliest bookable time as now plus the lead minutes, with seconds zeroed. For
        // example, 10:07:45 with 90 minutes gives 11:37:00.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, mSkipMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public void setSkipMinuteTime(int minute) {
        this.mSkipMinute = minute;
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
        // Checks only the fields set here plus those the detail presenter fills. The mandatory
        // project rule from submitOrder is not checked.
        OrderDailyBean.Builder builder = new OrderDailyBean.Builder();
        builder.setServiceType(mServiceType);
        builder.setBeginLocation(mBeginPoiInfo);
        builder.setEndLocation(mEndPoiInfo);
        builder.setCityId(mCityId);
        builder.setMyLocation(mMyLocation);
        builder.setOrderDate(mOrderDate);
        mDetailPresenter.fillOrderBean(builder);
        try {
            // Validation is signalled by IllegalArgumentException; any other exception escapes
            // this method.
            builder.build().validate();
            return true;
        } catch (IllegalArgumentException e) {
            // 校验未通过，不可提交
        }
        return false;
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public void serviceTypeTroubleShot() {
        // The key names the method whose failure is being retried.
        mTroubleshooters.shoot("fetchDailyComboData");
    }

    @Override
    public void notifyCityChange(CityInfo cityInfo) {
        // A null city clears only the ID and keeps the name. A different ID updates the ID and
        // name, clears the shown price and re-runs initCity, which keeps them because it fills
        // only empty values. The same ID does nothing.
        if(cityInfo == null){
            mCityId = "";
        } else if(!TextUtils.equals(mCityId, cityInfo.getCityId())){
            mCityId = cityInfo.getCityId();
            mCityName = CityHelper.getCityName(mCityId);
            mDetailPresenter.resetEstimatePriceAndClearShow();
            initCity();
        }
    }

    /**
     * Joins the lines with newlines and drops the final one, so ["a","b"] gives "a\nb". Null or
     * empty input gives "".
     */
    private String getContent(List<String> beans) {
        String s = "";
        if (beans != null && beans.size() > 0) {
            for (String splitBean : beans) {
                s += splitBean + "\n";
            }
            if (!TextUtils.isEmpty(s)) {
                // At least one newline was appended, so this removes only the trailing separator.
                s = s.substring(0, s.length() - 1);
            }
            return s;
        }
        return s;
    }

    @Override
    public void updateCompanyQuotaLimitData() {
        // The remark code is always empty and the city owner is the current start city ID.
        String remarkCode = "";
        String cityOwnerCode = mCityId;
        String cityId = userSceneDetailsData.charteredSceneId;
        // Templates 2 and 3 send the user scene ID in this slot and others send the scene ID; the
        // template ID goes as text, for example 3 becomes "3".
        if (userSceneDetailsData.charteredTemplateId == 2 || userSceneDetailsData.charteredTemplateId == 3) {
            cityId = userSceneDetailsData.charteredUserSceneId;
        }
        mDetailPresenter.fetchCompanyQuotaLimit(remarkCode, userSceneDetailsData.charteredTemplateId + "", cityId, cityOwnerCode, getOrderDate());
    }

    @Override
    public void OnLocationDone(OkLocationInfo okLocationInfo) {
        // A null result still overwrites mMyLocation, but mBeginLL and the geocode are only
        // updated for a real fix.
        mMyLocation = okLocationInfo;
        if (okLocationInfo != null) {
            mBeginLL = okLocationInfo.getLngLat();
            mGEOPresenter.requestGeoSearch(okLocationInfo.getLngLat());
        }
    }

    @Override
    public void onGeoError(int errorCode) {

    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        // Results without a city name are ignored, so currPoiInfoBean keeps its earlier value.
        if (poiInfoBean == null || TextUtils.isEmpty(poiInfoBean.city)) {
            return;
        }
        // The name is normalised by CityFormHelper before the ID lookup. The stored bean has its
        // cityId replaced with the looked-up value.
        String cityName = CityFormHelper.getFormCityName(poiInfoBean.city);
        currPoiInfoBean = poiInfoBean;
        currPoiInfoBean.cityId = CityHelper.getCityId(cityName);
    }
}
