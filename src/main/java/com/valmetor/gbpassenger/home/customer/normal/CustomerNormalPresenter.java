/*
 * Holds the state of one order form (begin and end places, their coordinates and city ids,
 * waypoints, order date and service type) and passes every change on to an
 * OrderDetailSettingPresenter, which refetches car types and estimated prices. Map sticky events
 * read through EventBus bring in map and city picks. Map updates go back out through
 * HqMapReceiverEventBusBean. The constructor stores the detail presenter, service type and scene
 * data, and onCreate must run before any address or submit call, because it registers with
 * EventBus, reads the reserve lead time and builds the OrderSubmitPresenter. Address, time and
 * mode changes may open the confirm view. commitOrder then gathers the shared fields into an
 * OrderNormalBean.
 */
package com.valmetor.gbpassenger.home.customer.normal;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.data.eventdata.DiscountAmountMsg;
import com.valmetor.gbpassenger.data.eventdata.DispatchOrderSuccess;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.home.common.HqChangeCityBusEvent;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitPresenter;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.common.submit.solution.ISelectTimeErrorInterface;
import com.valmetor.gbpassenger.home.common.submit.solution.SelectTimeError;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.subwaypoint.HqWayPointAddressListActivity;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.JSONTool;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.map.HqMapEventBusBean;
import com.valmetor.gbpassenger.widget.map.HqMapReceiverEventBusBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业区间 presenter
 */

public class CustomerNormalPresenter extends AbsPresenter<CustomerNormalContract.CustomerNormalIView> implements CustomerNormalContract.CustomerNormalIPresenter {
    /**
     * Service type 1 makes every price fetch use a null date and makes submission use the current
     * time; -1 disables all three location pickers.
     */
    private int mServiceType;
    private PoiInfoBean mBeginPoiInfo;
    private String mCityId;
    private String mCityName;
    private PoiInfoBean mEndPoiInfo;
    private String mEndCityId;
    private OkLocationInfo.LngLat mBeginPosition;//永远是开始
    private OkLocationInfo.LngLat mEndPosition;
    private OkLocationInfo mMyLocationLL;
    private boolean isHidden;
    private SelectTimeError mSelectTimeError;
    private UserSceneDetailsResponseData userSceneDetailsData;
    private String projectId;
    private OrderDetailSettingPresenter mOrderDetailPresenter;
    private OrderSubmitPresenter mOrderSubmitPresenter;
    private PoiInfoBean startAddressInfo, endAddressInfo, travelCityCenterAddress;
    /**
     * Stays null until a time is picked; notifyOrderTimeChanged stores it with seconds and
     * milliseconds cut to zero.
     */
    private Date mOrderDate = null;
    /**
     * 预约时间需要提前的时长，单位：分钟
     */
    private int mOrderDateMinuteGain = 35;

    /**
     * userSceneDetailsData must not be null, since onCreate and initCity read its fields at once.
     */
    public CustomerNormalPresenter(@NonNull CustomerNormalContract.CustomerNormalIView view, OrderDetailSettingPresenter orderDetailPresenter, int serviceType, UserSceneDetailsResponseData userSceneDetailsData) {
        super(view);
        this.mOrderDetailPresenter = orderDetailPresenter;
        this.mServiceType = serviceType;
        this.userSceneDetailsData = userSceneDetailsData;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering first means the sticky subscribers below can fire right away, before
        // initCity. That is why initCity fills the city fields only when they are still empty, so
        // a city set by an early sticky event is kept.
        EventBus.getDefault().register(this);
        initCity();
        mOrderSubmitPresenter = new OrderSubmitPresenter(mView);
        mOrderDetailPresenter.setPassengerVisible(userSceneDetailsData.isRiderPassenger == 1, userSceneDetailsData.hasRiderPassenger);
        mOrderDetailPresenter.setCurrentOrderType(1);
        mOrderDetailPresenter.notifyPassengerChanged(userSceneDetailsData.selectContact);
        mOrderDetailPresenter.notifyServiceModeChanged(mServiceType);

        // The time-error listener can only be registered once this object exists;
        // registerSelectTimeError does nothing while it is null.
        mSelectTimeError = new SelectTimeError(getContext());
        registerSelectTimeError();
        mOrderDetailPresenter.fetchPayTypeDescribe();
        mOrderDetailPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup, mView.getNavigationType());
    }


    /**
     * While the page is hidden, the time-error listener is removed. When the page shows again, it
     * is added back, so the date picker never opens behind another page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        if (isHidden) {
            unRegisterSelectTimeError();
        } else {
            registerSelectTimeError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unRegisterSelectTimeError();
    }

    /**
     * Replaces the default lead time with the scene's reserveTime and clears the waypoints. It
     * takes the city id and name from CityManager only when none is held yet. It runs on create
     * and again after a successful dispatch.
     */
    private void initCity() {
        mOrderDateMinuteGain = userSceneDetailsData.reserveTime;
        resetViaAddressList();
        String cityId = CityManager.getInstance().getCityId();
        String cityName = CityManager.getInstance().getCityName();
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
        mOrderDetailPresenter.setProjectIdViewVisible(false, projectId);
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
    }

    public PoiInfoBean getStartAddressInfo() {
        return startAddressInfo;
    }

    public PoiInfoBean getEndAddressInfo() {
        return endAddressInfo;
    }


    private void registerSelectTimeError() {
        if (mSelectTimeError != null) {
            mSelectTimeError.registerLocalBroadCast(new ISelectTimeErrorInterface() {
                // A time-error broadcast sends the user back to the date picker, but only while
                // the page is visible; isHidden is checked again here in case a broadcast arrives
                // as the page hides.
                @Override
                public void timeError(OrderResult data) {
                    if (!isHidden) {
                        mView.showDatePickDialog();
                    }
                }
            });
        }
    }

    private void unRegisterSelectTimeError() {
        if (mSelectTimeError != null) {
            mSelectTimeError.unRegisterLocalBroadCast();
        }
    }

    /**
     * 获取间隔时间
     */
    private void fetchOrderTimeGain() {
        // Asks for the city's lead time and sets the gain to sjsdTime plus five minutes; with the
        // default of 30 this gives 35. A null response leaves the gain as it was.
        PaxOk.post(RequestUrl.getDailyCharter())
                .params("cityId", mCityId)
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData response, Call call, Response response1) {

                    }

                    @Override
                    public void onAfter(HttpJSONData response, Exception e) {
                        super.onAfter(response, e);
                        if (response != null) {
                            int sjsdTime = response.getResult().optInt("sjsdTime", 30);
                            mOrderDateMinuteGain = sjsdTime + 5;
                        }
                    }
                });
    }

    /**
     * Keeps the last non-null location, which commitOrder sends as the passenger's own position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        if (event != null) {
            OkLocationInfo locationInfo = event.getOkLocationInfo();
            if (event.getOkLocationInfo() != null) {
                mMyLocationLL = locationInfo;
            }
        }
    }

    /**
     * Sticky city-change events from service type 1 are ignored here. Any other event that carries
     * a place goes through the full begin-address path, with its city switch and price refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        if (hqChangeCityBusEvent == null || hqChangeCityBusEvent.currentServiceType == 1) {
            return;
        }

        if (hqChangeCityBusEvent.poiInfoBean != null) {
            notifyBeginAddressChanged(hqChangeCityBusEvent.poiInfoBean);
        }
    }

    /**
     * Only map events for service type 1 are handled. Event type 1 sets the begin place, and type
     * 10 sets the begin or the end by isStartAddress. Neither refetches prices nor opens the
     * confirm view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        if (hqMapEventBusBean != null && hqMapEventBusBean.currentServiceType == 1) {
            switch (hqMapEventBusBean.eventType) {
                case 1:
                    PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                    if (mBean != null) {
                        mBeginPoiInfo = mBean;
                        mBeginPoiInfo.cityId = CityHelper.getCityId(mBean.city);
                        mBeginPosition = mBean.location;
                        //智能吸附点上增加文字提示
                        if(hqMapEventBusBean.isAutoAttract){
                            // The suffix tag spans from the end of the name to the end of the
                            // text. For example, a 6-character name plus a 4-character tag styles
                            // characters 6 to 10 at 12dp in the accent color.
                            SpannableString addressNameRecommend = new SpannableString(mBeginPoiInfo.name + ResHelper.getString(R.string.home_order_commend_des_tag));
                            addressNameRecommend.setSpan(new AbsoluteSizeSpan(12, true),mBeginPoiInfo.name.length(), addressNameRecommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.v14b98a)), mBeginPoiInfo.name.length(), addressNameRecommend.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mView.showBeginLocationText(addressNameRecommend);
                        }else{
                            mView.showBeginLocationText(mBeginPoiInfo.name);
                        }
                    }
                    break;
                case 10:
                    PoiInfoBean mAddressBean = hqMapEventBusBean.poiInfoBean;
                    if (mAddressBean != null) {
                        if (hqMapEventBusBean.isStartAddress) {
                            mBeginPoiInfo = mAddressBean;
                            mBeginPoiInfo.cityId = CityHelper.getCityId(mAddressBean.city);
                            mBeginPosition = mAddressBean.location;
                            mView.showBeginLocationText(mAddressBean.name);
                        } else {
                            mEndPoiInfo = mAddressBean;
                            // The chained assignment stores the resolved id both in the field and
                            // in the bean.
                            mEndCityId = mEndPoiInfo.cityId = CityHelper.getCityId(mAddressBean.city);
                            mEndPosition = mAddressBean.location;
                            mView.showEndLocationText(mAddressBean.name);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only a dispatch for this page's service type resets the form. The resets are city and lead
     * time, waypoints, end text, passenger, driver and price, and the begin text when
     * Login.isUserType() is true; mBeginPoiInfo itself is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        if (mServiceType == dispatchOrderSuccess.mServiceType) {
            initCity();

            resetViaAddressList();
            if (Login.isUserType()) {
                mView.showBeginLocationText("");
            }
            mView.onEndAddSelect(null, null);
            mOrderDetailPresenter.resetPassengerChanged();
            mOrderDetailPresenter.notifySelectDriverHasChanged(null);
            mView.confirmViewState(false);
            mOrderDetailPresenter.resetEstimatePriceAndClearShow();
        }
    }

    /**
     * The event's payload is not read; the message always comes from PaxApplication.PF.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg discountAmountMsg) {
        String discountMessage = PaxApplication.PF.getDiscountMessage();
        mOrderDetailPresenter.notifyDiscountMsg(discountMessage);
    }

    /**
     * Draws the circle only when startAddressInfo is set, passing a radius value of 100 and the
     * end info, which may be null.
     */
    @Override
    public void updateOwnerCircleMap() {
        if (startAddressInfo != null) {
            HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo, endAddressInfo, 100, true);
        }
    }

    @Override
    public void notifyRecommendSportAttr(boolean isRecommend) {
        mIsRecommendSportAddr = isRecommend;
    }

    /**
     * Refetches the estimate from the current begin, end, waypoints and date, since a payment
     * change can alter the price.
     */
    @Override
    public void notifyPayTypeChanged() {
        Date date = mServiceType == 1 ? null : mOrderDate;
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date, mView.getNavigationType());
    }

    /**
     * Opens the confirm view for service type 1 at once, and for type 2 only when a date is
     * chosen; other types never open it from here.
     */
    private void judgeAddressChangedEveryTime(boolean isStartAddressChange) {
        Date date = mServiceType == 1 ? null : mOrderDate;
        if (mServiceType == 1 || (mServiceType == 2 && date != null)) {
            mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
        }
    }

    /**
     * Clears the shared waypoint list in place and restores the empty waypoint text and hint.
     */
    private void resetViaAddressList() {
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    /**
     * When the city name is missing, it is filled from the id. mBeginPosition is updated before
     * the fetches so they use the new point. The old city is compared before mBeginPoiInfo is
     * replaced. A new city resets waypoints and refetches through changeBeginCity, and the same
     * city only refreshes the price. Two null cities count as equal.
     */
    @Override
    public void notifyBeginAddressChanged(PoiInfoBean newPoiInfo) {
        if (newPoiInfo != null) {
            if (TextUtils.isEmpty(newPoiInfo.city) && !TextUtils.isEmpty(newPoiInfo.cityId)) {
                newPoiInfo.city = CityHelper.getCityName(newPoiInfo.cityId);
            }
            if (mBeginPoiInfo != null) {
                mBeginPosition = newPoiInfo.location;
                //切换城市，重置一切
                if (!TextUtils.equals(mBeginPoiInfo.city, newPoiInfo.city)) {
                    changeBeginCity(newPoiInfo.city);
                    resetViaAddressList();
                } else {
                    Date date = mServiceType == 1 ? null : mOrderDate;
                    mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
                    mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date, mView.getNavigationType());
                }
                mBeginPoiInfo = newPoiInfo;
            } else {
                mBeginPoiInfo = newPoiInfo;
                mBeginPosition = newPoiInfo.location;
                changeBeginCity(newPoiInfo.city);
            }
            // The id is always resolved again from the city name, so a stale cityId on the
            // incoming bean is overwritten.
            mBeginPoiInfo.cityId = CityHelper.getCityId(newPoiInfo.city);
            mView.showBeginLocationText(mBeginPoiInfo.name);
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(0, newPoiInfo, null, 7);
            judgeAddressChangedEveryTime(true);
        }
    }

    /**
     * One list instance is shared: it is cleared and refilled in place and handed by reference to
     * the price fetches, the waypoint picker and the order JSON.
     */
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();

    @Override
    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaList) {
        if (viaList != null && viaList.size() > 0) {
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
        // Like the other price fetches, immediate service (type 1) passes no date.
        Date date = mServiceType == 1 ? null : mOrderDate;
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date, mView.getNavigationType());
    }

    @Override
    public void notifyEndAddressChanged(PoiInfoBean newPoiInfo) {
        // A null place clears mEndPoiInfo but keeps mEndCityId and mEndPosition from the previous
        // end.
        mEndPoiInfo = newPoiInfo;
        if (newPoiInfo != null) {
            mEndPoiInfo = newPoiInfo;
            mEndCityId = CityHelper.getCityId(mEndPoiInfo.city);
            mEndPoiInfo.cityId = CityHelper.getCityId(mEndPoiInfo.city);
            mEndPosition = newPoiInfo.location;
            Date date = mServiceType == 1 ? null : mOrderDate;
            // A new end can change the available car types, so car types and price are fetched
            // together; the end city id is passed as an int.
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, date, ConvertUtils.convert2Int(mEndCityId), mBeginPoiInfo, mEndPoiInfo, mView.getNavigationType());
            judgeAddressChangedEveryTime(false);
        }
    }

    /**
     * The detail presenter is swapped in and refreshed even when the type is unchanged. A real
     * change updates the button text, then refetches: type 1 with a null date, and other types
     * only when the chosen date is valid.
     */
    @Override
    public void notifyServiceModeChanged(int orderType, OrderDetailSettingPresenter orderDetailPresenter) {
        if (orderDetailPresenter != null) {
            this.mOrderDetailPresenter = orderDetailPresenter;
            mOrderDetailPresenter.notifyServiceModeChanged(orderType);
            mOrderDetailPresenter.loadDataForShow();
            if (mServiceType != orderType) {
                mServiceType = orderType;
                int btnText;
                if (mServiceType == 1) {
                    btnText = R.string.home_submit_order_text_now;
                } else {
                    btnText = R.string.home_submit_order_text;
                }
                mView.setBtnText(ResHelper.getString(btnText));
                if (mServiceType == 1) {
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, null);
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
                    }
                } else {
                    if (mOrderDate != null) {
                        // Date.compareTo gives -1 only when mOrderDate is earlier. For example,
                        // with a gain of 35 at 10:00 the earliest time is 10:35, so a stored 10:30
                        // skips the fetch.
                        if (mOrderDate.compareTo(getOrderBeginTime()) != -1) {
                            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, mOrderDate);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void notifyOrderTimeChanged(Date startDate, Date selectedDate) {
        // If either date is null, the chosen time is cleared and its text emptied.
        if (startDate == null || selectedDate == null) {
            mOrderDate = null;
            mView.showOrderDateString("");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mOrderDate = calendar.getTime();
            // The label is formatted from selectedDate as given, while the stored date has its
            // seconds cut.
            String resultStr = TimeUtils.parseDateToString(selectedDate);
            mView.showOrderDateString(resultStr);
            Date date = mServiceType == 1 ? null : mOrderDate;
            mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date, mView.getNavigationType());
            // The confirm view needs an end place; the begin place may still be null here.
            if (mEndPoiInfo != null) {
                mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
            }
        }
    }

    /**
     * An empty name is ignored. The name is stored even when no id resolves, but the city id,
     * price reset and refetch happen only for a known id.
     */
    @Override
    public void changeBeginCity(String newCity) {
        if (!TextUtils.isEmpty(newCity)) {
            mCityName = newCity;
            String cityId = CityHelper.getCityId(mCityName);
            if (!TextUtils.isEmpty(cityId)) {
                mOrderDetailPresenter.resetEstimatePrice();
                mCityId = cityId;
                mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
                Date date = mServiceType == 1 ? null : mOrderDate;
                mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date);
            }
        }
    }

    @Override
    public void beginPositionToLocationPickerActivity(int requestCode) {
        // When the begin place lacks a city and either of startAddressInfo or endAddressInfo is
        // null, the current city is written into it first, so later pickers have a city.
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityName)) {
            if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)
                    && (startAddressInfo == null || endAddressInfo == null)) {
                mBeginPoiInfo.city = mCityName;
                mBeginPoiInfo.cityId = mCityId;
            }
            LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode);
        }
    }

    private boolean mIsRecommendSportAddr;

    @Override
    public void wayPointPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityName)) {
            if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)
                    && (startAddressInfo == null || endAddressInfo == null)) {
                mBeginPoiInfo.city = mCityName;
                mBeginPoiInfo.cityId = mCityId;
            }
            // Waypoints can only be chosen after a begin place exists. The picker gets the
            // template and coupon ids, the same-city flag (sameCity == 1), the begin point and the
            // current list.
            String couponId = userSceneDetailsData.couponId;
            if (mBeginPoiInfo == null) {
                showToast(R.string.hq_order_waypoint_need_start_addr);
            } else {
                HqWayPointAddressListActivity.start(getContext(), userSceneDetailsData.templateId, couponId, mServiceType, userSceneDetailsData.sameCity == 1, mCityName, mBeginPosition, viaArrayList, requestCode);
            }
        }
    }

    @Override
    public void endPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityName)) {
            if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)
                    && (startAddressInfo == null || endAddressInfo == null)) {
                mBeginPoiInfo.city = mCityName;
                mBeginPoiInfo.cityId = mCityId;
            }
            // The end picker opens in the begin place's city, which may have just been backfilled;
            // without a begin place, it uses the end city or the current city.
            if (mBeginPoiInfo != null) {
                LocationPickerActivity.start(getContext(), mServiceType, false, false, mBeginPoiInfo.city, null, requestCode);
            } else {
                LocationPickerActivity.start(getContext(), mServiceType, false, false, getEndCityName(), null, requestCode);
            }
        }
    }

    /**
     * Falls back to the current city when there is no end place or it has no city.
     */
    private String getEndCityName() {
        return mEndPoiInfo == null || mEndPoiInfo.city == null ? mCityName : mEndPoiInfo.city;
    }

    /**
     * 第一个参数表示当前选中的日期，第二个参数表示选中时间的时分
     */
    public Date getOrderLimitedTime(String dateStr, String hourMinute, boolean isStartTime) {
        // Builds a bound for the pickers from a yyyy-MM-dd day and an HH:mm time. As a start time,
        // a time not later than now moves to the current time, and then the gain is added. At
        // 10:40 with a gain of 35, the sum is 75 minutes, so the result is 11:15. A minute that
        // wraps past the hour is rounded down to a multiple of five, so 10:42 becomes 11:15.
        int currHour = 0;
        int currMinute = 0;
        // The current time is read as an HH:mm string; if it is empty, 0:00 is used.
        String currentHourMinute = TimeFormatUtils.parseDateToString(new Date(), "HH:mm");
        if (!TextUtils.isEmpty(currentHourMinute)) {
            String[] currHourMinutes = currentHourMinute.split(":");
            currHour = ConvertUtils.convert2Int(currHourMinutes[0]);
            currMinute = ConvertUtils.convert2Int(currHourMinutes[1]);
        }
        int hour = 0;
        int minute = 0;
        if (!TextUtils.isEmpty(hourMinute)) {
            String[] hourMinutes = hourMinute.split(":");
            hour = ConvertUtils.convert2Int(hourMinutes[0]);
            minute = ConvertUtils.convert2Int(hourMinutes[1]);
        }
        //如果当前是开始时间则需要加上时长，如果是结束时间则不添加。
        if (isStartTime) {
            // For a start time, a later hour or a later minute in the same hour is kept. Otherwise
            // the time becomes the current hour and minute before the gain is added.
            if (currHour < hour) {
                //不需要改，使用传递过来的值即可

            } else if (currHour == hour) {
                //相等的时候需要判断分钟
                if (minute > currMinute) {
                    //不需要改

                } else {
                    //分钟小于当前时间，时间需要改为当前小时 + 间隔时长
                    hour = currHour;
                    minute = currMinute;
                }
            } else {
                //已过选中的小时，改为当前时间
                hour = currHour;
                minute = currMinute;
            }
        }
        Date date = TimeFormatUtils.parseStringToDate(dateStr, "yyyy-MM-dd");
        Date currentDate = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // A day in the past is moved to today, so the bound is never before the current date.
        if (TimeFormatUtils.leftSmallRightDate(date, currentDate)) {
            date = currentDate;
        }
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        if (isStartTime) {
            if (mOrderDateMinuteGain + minute >= 60) {
                minute = mOrderDateMinuteGain + minute - 60;
                minute = minute - (minute % 5);//需要取整
                // At hour 23, this makes hour 24. A lenient Calendar, the default from
                // getInstance, rolls that into 00 of the next day.
                hour++;
            } else {
                minute = minute + mOrderDateMinuteGain;
            }
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        } else {
            // For an end time, a zero field becomes its maximum: "00:00" gives 23:59, and "15:00"
            // gives 15:59.
            calendar.set(Calendar.MINUTE, minute == 0 ? 59 : minute);
            calendar.set(Calendar.HOUR_OF_DAY, hour == 0 ? 23 : hour);
        }
        return calendar.getTime();
    }

    @Override
    public Date getOrderBeginTime() {
        // The earliest allowed order time is now, with seconds cut, plus the gain. For example,
        // 10:07:45 with a gain of 35 gives 10:42:00.
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return calendar.getTime();
    }

    @Override
    public void updateCompanyQuotaLimitData() {
        // A third-party car is offered only when the view's flag is 1 and no waypoints are set.
        if (mView.getShowThirdCar() == 1) {
            if (viaArrayList != null && viaArrayList.size() > 0) {
                mOrderDetailPresenter.showThirdParty(false);
            } else {
                mOrderDetailPresenter.showThirdParty(true);
            }
        } else {
            mOrderDetailPresenter.showThirdParty(false);
        }
    }

    public int getOrderDateMinuteGain() {
        return mOrderDateMinuteGain;
    }

    @Override
    public OrderSubmitContract.Presenter getOrderSubmitPresenter() {
        return mOrderSubmitPresenter;
    }

    private Date getOrderDate() {
        // Type 1 submits with the moment of submission; other types submit the chosen date, which
        // may be null.
        return mServiceType == 1 ? new Date() : mOrderDate;
    }

    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
    }


    @Override
    public void commitOrder(boolean isCarpool) {
        // Gathers this presenter's shared state into the builder. The chained result is cast back
        // so that the detail presenter can add its own settings to the same builder before build.
        OrderNormalBean.Builder builder = (OrderNormalBean.Builder) new OrderNormalBean.Builder()
                .setIsNewEnergy(mView.isEnergy())
                .setThirdParty(mView.isThirdParty())
                .setNavigationType(mView.getNavigationType())
                .setServiceType(mServiceType)
                .setBeginLocation(mBeginPoiInfo)
                .setEndLocation(mEndPoiInfo)
                .setCityId(mCityId)
                .setMyLocation(mMyLocationLL)
                .setOrderDate(getOrderDate())
                .setIsAddrSport(mIsRecommendSportAddr)
                .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                .setType(1)
                .setEndCityId(mEndCityId)
                .setIsDesignateDriver(mOrderDetailPresenter.isDesignateDriver())
                .setProjectId(projectId);
        mOrderDetailPresenter.fillOrderBean(builder);
        mOrderSubmitPresenter.submitOrder(builder.build());
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public String getCityId() {
        return mCityId;
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        return mBeginPoiInfo;
    }

    @Override
    public void notifyPagerStatueChange(boolean isConfirm, int bottomMargin) {
        // Event type 3 or 4 is sent depending on isConfirm, together with the bottom margin and
        // both current places.
        int eventType;
        if (isConfirm) {
            eventType = 3;
        } else {
            eventType = 4;
        }
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, mBeginPoiInfo, mEndPoiInfo, eventType);
    }

    @Override
    public void moveMapToCenter(int bottomHeight) {
        // Sends map event type 6 with the bottom height and both places, which may be null.
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomHeight, mBeginPoiInfo, mEndPoiInfo, 6);
    }

}
