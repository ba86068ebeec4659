/*
 * Drives the order form of a car-booking screen. It keeps the chosen start, destination and via
 * addresses, the order time and the city, and turns each change into view updates, map events, and
 * price, car-type and quota requests on the shared OrderDetailSettingPresenter. The scene data
 * given to the constructor decides, through templateId and sameCity, which addresses are preset,
 * which picker opens, and whether start and destination must share a city. Address input arrives
 * both through the view contract and through EventBus events, several of them sticky, so onCreate
 * must run first and onDestroy must unregister. When both limited addresses are set, they take
 * precedence over the freely chosen ones, and commitOrder packs the state into an OrderNormalBean
 * for OrderSubmitPresenter.
 */
package com.valmetor.gbpassenger.home.subnormal;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.amap.api.maps.model.LatLng;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.chooseaddress.limitedstartaddres.LocationLimitedPickerAddressActivity;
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
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.JSONTool;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.map.HqMapEventBusBean;
import com.valmetor.gbpassenger.widget.map.HqMapReceiverEventBusBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubNormalPresenter extends AbsPresenter<SubNormalContract.SubNormalIView> implements SubNormalContract.SubNormalIPresenter {

    /**
     * Coordinates of the start and destination handed to fetchEstimatePrice and
     * fetchCarTypeInfoAndEstimatePrice. They are set wherever the matching POI of the same end is
     * chosen.
     */
    private OkLocationInfo.LngLat mBeginPosition;
    private OkLocationInfo.LngLat mEndPosition;
    /**
     * Chosen order time with seconds and milliseconds zeroed. It is null until the user picks a
     * time, or after a clear. When mServiceType is 1, estimates ignore it and send null, and
     * submission uses the current time.
     */
    private Date mOrderDate = null;
    /**
     * Created in onCreate, so commitOrder and getOrderSubmitPresenter need onCreate to have run.
     */
    private OrderSubmitPresenter mOrderSubmitPresenter;//订单提交的presenter
    /**
     * Replaced by notifyServiceModeChanged when a non-null instance is passed. All price,
     * car-type, quota and passenger updates go through whichever instance is current.
     */
    private OrderDetailSettingPresenter mOrderDetailPresenter;//用车详情的presenter
    /**
     * Stored by notifyRecommendSportAttr and sent unchanged as setIsAddrSport when the order is
     * committed.
     */
    private boolean mIsRecommendSportAddr; //是否是推荐的体育地址
    /**
     * Start city used for quota, picker and order requests. It is derived in initCity and changed
     * by changeBeginCity, setLimitedStartAddress and updateCompanyCenterAddress; every picker
     * refuses to open while mCityName is empty.
     */
    private String mCityId;//城市id
    private String mCityName;//城市名称
    /**
     * Destination city id, looked up from the destination's city name through CityHelper. It is
     * sent as the end city on submit when no limited pair exists.
     */
    private String mEndCityId;//目的地城市
    /**
     * Current start. It is the same object received from events or pickers, so setting its cityId
     * also changes the caller's bean.
     */
    private PoiInfoBean mBeginPoiInfo;//开始地
    private PoiInfoBean mEndPoiInfo;//目的地

    /**
     * Latest location delivered by LocationEvent, null until one arrives. It is sent as the
     * passenger's location on submit.
     */
    private OkLocationInfo mMyLocationLL;
    /**
     * Minutes added to the current time to get the earliest order time. initCity overwrites the 35
     * with the scene's reserveTime. The value is also used for start bounds in getOrderLimitedTime
     * and is passed to gotoConfirmView.
     */
    private int mOrderDateMinuteGain = 35;
    /**
     * Service type from the constructor or notifyServiceModeChanged. Value 1 makes estimates use a
     * null date and submission use the current time. Value -1 blocks every picker.
     * judgeAddressChangedEveryTime opens the confirm view only for 1, or for 2 when a date is set.
     */
    private int mServiceType;

    /**
     * Preset start and destination, built in initCity from the scene's nearest addresses only for
     * templateId 1. When set, the picker for that end opens the limited picker, and
     * updateCompanyCenterAddress edits them in place.
     */
    private PoiInfoBean startAddressInfo;
    private PoiInfoBean endAddressInfo;
    /**
     * Mirrors the last onHiddenChanged value. The time-error callback checks it so that no date
     * dialog opens while the screen is hidden.
     */
    private boolean isHidden;

    /**
     * Created in onCreate. Before that it is null, which both the register and unregister helpers
     * tolerate.
     */
    private SelectTimeError mSelectTimeError;

    /**
     * When both are set, they override the free start and destination in commitOrder, the quota
     * city, the time-changed estimate and the map events. One alone has no such effect.
     */
    private PoiInfoBean limitedEndAddress;//限制的目的地
    private PoiInfoBean limitedStartAddress;//限制的出发地

    /**
     * Scene configuration from the constructor; its templateId and sameCity select most branches
     * below. Many methods read it without a null check, so it must be non-null.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Center address for templateId 3. It is the third city source in initCity and the start
     * fallback in getStartAddressPoiInfo.
     */
    private PoiInfoBean travelCityCenterAddress;

    /**
     * Via points in their chosen order. The list is cleared by resetViaAddressList whenever the
     * start city changes or a city mismatch resets the form, and it is sent with each estimate
     * and, as JSON, on submit.
     */
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();
    /**
     * limitCityMap stays null when the scene lists no limit cities, and then a geocoded start is
     * never shown as out of range. It maps each id to itself and is used only for containsKey.
     */
    private ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();
    private HashMap<String,String> limitCityMap = null;

    /**
     * Project number typed by the user, null until notifyEditProjectIdChanged. commitOrder refuses
     * to submit while it is empty and projectNoDict is 2.
     */
    private String projectId;

    /**
     * Only stores its arguments; nothing touches the view or the scene until onCreate.
     * orderDetailPresenter and userSceneDetailsData must be non-null because onCreate dereferences
     * both.
     */
    public SubNormalPresenter(@NonNull SubNormalContract.SubNormalIView view, OrderDetailSettingPresenter orderDetailPresenter, int serviceType, UserSceneDetailsResponseData userSceneDetailsData) {
        super(view);
        mOrderDetailPresenter = orderDetailPresenter;
        mServiceType = serviceType;
        this.userSceneDetailsData = userSceneDetailsData;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the passenger and car-type setup below. It fills mCityId, the via list and
        // the limit cities, and it tells the detail presenter the city.
        initCity();
        // Registering delivers any sticky events already posted, so the sticky handlers below can
        // run before mOrderSubmitPresenter exists. They only rely on fields set in the constructor
        // and in initCity().
        EventBus.getDefault().register(this);

        // commitOrder and getOrderSubmitPresenter use this instance, so neither works before this
        // line has run.
        mOrderSubmitPresenter = new OrderSubmitPresenter(mView);

        mOrderDetailPresenter.setPassengerVisible(userSceneDetailsData.isRiderPassenger==1,userSceneDetailsData.hasRiderPassenger);
        // Order type is 1 for templateId 4 and 2 for every other template. commitOrder sends the
        // same mapping as setType.
        mOrderDetailPresenter.setCurrentOrderType(userSceneDetailsData.templateId!=4?2:1);
        mOrderDetailPresenter.notifyPassengerChanged(userSceneDetailsData.selectContact);
        mOrderDetailPresenter.notifyServiceModeChanged(mServiceType);
        // The time-error listener is registered here and again on each unhide. Its callback opens
        // the date picker only while the screen is visible.
        mSelectTimeError = new SelectTimeError(getContext());
        registerSelectTimeError();

        // Pay-type text and the car types for the scene's car group are requested last, after the
        // detail presenter knows the service mode.
        mOrderDetailPresenter.fetchPayTypeDescribe();
        mOrderDetailPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding drops the time-error listener and showing adds it back, so a time error reported
        // while hidden never reaches the view.
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (isHidden) {
            unRegisterSelectTimeError();
        } else {
            registerSelectTimeError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this no sticky or plain event reaches the presenter. The listener is released
        // next.
        EventBus.getDefault().unregister(this);
        unRegisterSelectTimeError();
    }

    /**
     * Builds the initial form from the scene data and resolves the start city. City sources are
     * tried in order: preset start, preset destination, the templateId 3 center address, then
     * CityManager's current city. The CityManager values only fill fields that are still empty, so
     * when initCity runs again after a dispatch, an id and name already known are kept. Example:
     * no presets and mCityId already X keeps X even if CityManager now reports another city.
     */
    private void initCity() {
        mOrderDateMinuteGain = userSceneDetailsData.reserveTime;

        // A non-empty scene via list is loaded through notifyWayPointAddressChanged, which also
        // requests an estimate. Otherwise the list and its row text are cleared.
        if(userSceneDetailsData.viaList!=null&&userSceneDetailsData.viaList.size()>0){
            notifyWayPointAddressChanged((ArrayList) userSceneDetailsData.viaList);
        }else {
            resetViaAddressList();
        }

        // Rebuilt only when the scene has limit cities. A null or empty list leaves the earlier
        // list and map untouched.
        if(userSceneDetailsData.limitCity!=null&&userSceneDetailsData.limitCity.size()>0){
            limitCity.clear();
            limitCity.addAll(userSceneDetailsData.limitCity);
            limitCityMap = new HashMap<>();
            for(TravelLimitCityBean mBean:limitCity){
                limitCityMap.put(mBean.cityId,mBean.cityId);
            }
        }

        // Preset start and destination are copied into new beans carrying the scene's sameCity
        // flag. The LatLng is passed to LngLat longitude first, then latitude.
        if (userSceneDetailsData.templateId==1){
            if(userSceneDetailsData.fastUseCarNearestStartAddress!=null){
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestStartAddress.getLngLat();
                startAddressInfo = new PoiInfoBean();
                startAddressInfo.address = userSceneDetailsData.fastUseCarNearestStartAddress.address;
                startAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestStartAddress.cityId;
                startAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                startAddressInfo.radius = userSceneDetailsData.fastUseCarNearestStartAddress.radius;
                startAddressInfo.sameCity = userSceneDetailsData.sameCity;
            }
            if(userSceneDetailsData.fastUseCarNearestEndAddress!=null){
                LatLng mLatLng = userSceneDetailsData.fastUseCarNearestEndAddress.getLngLat();
                endAddressInfo = new PoiInfoBean();
                endAddressInfo.address = userSceneDetailsData.fastUseCarNearestEndAddress.address;
                endAddressInfo.cityId = userSceneDetailsData.fastUseCarNearestEndAddress.cityId;
                endAddressInfo.location = new OkLocationInfo.LngLat(mLatLng.longitude, mLatLng.latitude);
                endAddressInfo.radius = userSceneDetailsData.fastUseCarNearestEndAddress.radius;
                endAddressInfo.sameCity = userSceneDetailsData.sameCity;
            }
        } else if (userSceneDetailsData.templateId == 3){//市内模板
            travelCityCenterAddress = userSceneDetailsData.travelCityCenterAddress;
        }
        if (startAddressInfo != null) {
            mCityId = startAddressInfo.cityId;
            mCityName = CityHelper.getCityName(mCityId);
        } else if (endAddressInfo != null) {
            mCityId = endAddressInfo.cityId;
            mCityName = CityHelper.getCityName(mCityId);
        } else if (travelCityCenterAddress!=null){
            mCityId = travelCityCenterAddress.cityId;
            // The center bean's own city name wins; CityHelper only supplies one when it is blank.
            if(!TextUtils.isEmpty(travelCityCenterAddress.city)){
                mCityName = travelCityCenterAddress.city;
            }else {
                mCityName = CityHelper.getCityName(mCityId);
            }
        } else {
            String cityId = CityManager.getInstance().getCityId();
            String cityName = CityManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(cityId) && TextUtils.isEmpty(mCityId)) {
                mCityId = cityId;
            }
            if (!TextUtils.isEmpty(cityName) && TextUtils.isEmpty(mCityName)) {
                mCityName = cityName;
            }
        }

        // Project field visibility follows projectNoDict > 0. The current projectId is passed, so
        // a re-run keeps a number already typed.
        mOrderDetailPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict>0,projectId);
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);

    }

    /**
     * Preset templateId 1 addresses; both stay null for other templates.
     */
    public PoiInfoBean getStartAddressInfo() {
        return startAddressInfo;
    }

    public PoiInfoBean getEndAddressInfo() {
        return endAddressInfo;
    }

    /**
     * Each call hands a new anonymous listener to SelectTimeError. The callback ignores the
     * OrderResult and only reopens the date picker when the screen is not hidden.
     */
    private void registerSelectTimeError() {
        if (mSelectTimeError != null) {
            mSelectTimeError.registerLocalBroadCast(new ISelectTimeErrorInterface() {
                @Override
                public void timeError(OrderResult orderResult) {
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
     * 获取时间
     */
    private void fetchOrderTimeGain() {
        PostRequest request = PaxOk.post(RequestUrl.getDailyCharter())
                .params("cityId", mCityId);
        request.execute(new StringCallback(getContext()) {

            @Override
            public void onSuccess(HttpJSONData jsonData, Call call, Response response) {
            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                if (httpJSONData != null) {
                    int sjsdTime = httpJSONData.getResult().optInt("sjsdTime", 30);
                    mOrderDateMinuteGain = sjsdTime + 5;
                }
            }
        });
    }

    /**
     * 设置地图当前的位置
     *
     * @param event LocationEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent event) {
        // Keeps the latest non-null location; an event without location info leaves the previous
        // value in place.
        if (event != null) {
            OkLocationInfo locationInfo = event.getOkLocationInfo();
            if (event.getOkLocationInfo() != null) {
                mMyLocationLL = locationInfo;
            }
        }
    }


    //region------------------粘性事件

    /**
     * @param hqChangeCityBusEvent HqChangeCityBusEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        // Handles only events whose service type is not 1 and that carry a POI, and treats that
        // POI as a new start through notifyBeginAddressChanged. processHqMapTypeEvent covers the
        // opposite case, service type 1. This presenter's own mServiceType is not checked.
        if (hqChangeCityBusEvent != null && hqChangeCityBusEvent.currentServiceType != 1 && hqChangeCityBusEvent.poiInfoBean != null) {
            notifyBeginAddressChanged(hqChangeCityBusEvent.poiInfoBean);
        }
    }

    /**
     * 处理传递过来的地址（地址在地图和搜索里面）
     *
     * @param hqMapEventBusBean hqMapEventBusBean
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        // Only events with currentServiceType 1 are handled. Event type 10 sets the start or the
        // destination according to isStartAddress, and event type 1 sets the start. Any other type
        // is ignored. Neither branch requests an estimate or changes the city; both only update
        // fields and view text.
        if (hqMapEventBusBean != null && hqMapEventBusBean.currentServiceType == 1) {
            switch (hqMapEventBusBean.eventType) {
                case 10:
                    PoiInfoBean mAddressBean = hqMapEventBusBean.poiInfoBean;
                    L.e("mapLog","ADDRESS");
                    if (mAddressBean != null) {

                        if (hqMapEventBusBean.isStartAddress) {
                            mBeginPoiInfo = mAddressBean;
                            // cityId is recomputed from the city name, overwriting any id the bean
                            // carried. The event's own bean changes too, because mBeginPoiInfo is
                            // the same object.
                            mBeginPoiInfo.cityId = CityHelper.getCityId(mAddressBean.city);
                            mBeginPosition = mAddressBean.location;
                            // The name is preferred; an empty name falls back to the address line.
                            mView.showBeginLocationText(TextUtils.isEmpty(mAddressBean.name) ? mAddressBean.address : mAddressBean.name);
                        } else {
                            mEndPoiInfo = mAddressBean;
                            mEndPoiInfo.cityId = CityHelper.getCityId(mAddressBean.city);
                            mEndCityId = mEndPoiInfo.cityId;
                            mEndPosition = mAddressBean.location;
                            mView.showEndLocationText(TextUtils.isEmpty(mAddressBean.name) ? mAddressBean.address : mAddressBean.name);
                        }
                    }
                    break;
                case 1:
                    PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                    L.e("mapLog","GEO_SUCCEED");
                    if (mBean != null) {
                        mBeginPoiInfo = mBean;
                        mBeginPoiInfo.cityId = CityHelper.getCityId(mBean.city);
                        mBeginPosition = mBean.location;
                        // A start in a city missing from limitCityMap is shown as its name plus
                        // the out-of-range tag, with the tag at 11dp and the whole text gray.
                        // Example: the name Station has 7 characters, so the size span runs from
                        // index 7 to the end.
                        if(limitCityMap!=null&&!limitCityMap.containsKey(mBeginPoiInfo.cityId)){
                            SpannableString addressNameRecommend = new SpannableString(mBeginPoiInfo.name + ResHelper.getString(R.string.home_order_commend_limited_des_tag));
                            addressNameRecommend.setSpan(new AbsoluteSizeSpan(11, true), mBeginPoiInfo.name.length(), addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第二个参数表示大小，第三个参数表示：文字大小是否根据系统设置的“首选项>显示>字体大小”来变化
                            addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.vcccccc)), 0, addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mView.showBeginLocationText(addressNameRecommend);
                        } else {
                            // Inside the allowed cities, an auto-attracted point gets the
                            // recommendation tag at 12dp. Color is applied only to the tag, so the
                            // name keeps the default color; otherwise the plain name is shown.
                            if (hqMapEventBusBean.isAutoAttract) {
                                SpannableString addressNameRecommend = new SpannableString(mBeginPoiInfo.name + ResHelper.getString(R.string.home_order_commend_des_tag));
                                addressNameRecommend.setSpan(new AbsoluteSizeSpan(12, true), mBeginPoiInfo.name.length(), addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//第二个参数表示大小，第三个参数表示：文字大小是否根据系统设置的“首选项>显示>字体大小”来变化
                                addressNameRecommend.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.v14b98a)), mBeginPoiInfo.name.length(), addressNameRecommend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mView.showBeginLocationText(addressNameRecommend);
                            } else {
                                mView.showBeginLocationText(mBeginPoiInfo.name);
                            }
                        }
                    }
                    break;


            }

        }

    }

    /**
     * 监听派单成功
     *
     * @param dispatchOrderSuccess DispatchOrderSuccess
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        //不是本版块的service 不接受处理
        if (mServiceType != dispatchOrderSuccess.mServiceType) {
            return;
        }

        // After an order of this service type is dispatched, the form is reset. The city is taken
        // from the scene again, the via points and the destination text are cleared, passenger,
        // chosen driver and estimate are reset, and the confirm state is set to false. The start
        // text is blanked only when Login.isUserType() is true.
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg discountAmountMsg) {
        // The event's own fields are not read; the text comes from PaxApplication.PF. Each
        // delivery of the sticky event therefore pushes the stored message again.
        String discountMessage = PaxApplication.PF.getDiscountMessage();
        mOrderDetailPresenter.notifyDiscountMsg(discountMessage);
    }
    //endregion------------------粘性事件

    //region------------------设置用车信息

    /**
     * 更新途经点，并重新获取预估价
     */
    @Override
    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaList) {
        // Joins the via addresses with 、 by prefixing each one and dropping the first character.
        // Example: A and B give 、A、B, then A、B, shown with count 2. A single via with an empty
        // address gives an empty string, so the hint and the reset row state are shown instead.
        if(viaList!=null&&viaList.size()>0){
            viaArrayList.clear();
            viaArrayList.addAll(viaList);
            StringBuilder sb =new StringBuilder();
            for(ViaListBean mViaListBean: viaArrayList){
                sb.append("、" + mViaListBean.viaAddress);
            }
            String addressInfo = sb.substring(1);
            if(TextUtils.isEmpty(addressInfo)){
                mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
                mView.resetWayPointStatus(true);
            }else {
                mView.resetWayPointStatus(false);
                mView.showWayPointLocationText(ResHelper.getString(R.string.home_select_waypoint_address_count, viaArrayList.size() + "", addressInfo));
            }
        }else {
            // A null or empty list clears the via points, but the estimate below still runs, now
            // without via points.
            resetViaAddressList();
        }

        // Runs on every call, including the one from initCity before any start or destination
        // exists.
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, mOrderDate);
    }

    @Override
    public void notifyBeginAddressChanged(PoiInfoBean newPoiInfo) {
        // A null POI is ignored entirely.
        if (newPoiInfo != null) {
            // Fills a missing city name from cityId, because both the city comparison and the
            // later cityId lookup use the name.
            if (TextUtils.isEmpty(newPoiInfo.city) && !TextUtils.isEmpty(newPoiInfo.cityId)) {
                newPoiInfo.city = CityHelper.getCityName(newPoiInfo.cityId);
            }
            // With an existing start, the old city is compared before mBeginPoiInfo is replaced,
            // which is why the assignment comes after the comparison. A different city goes
            // through changeBeginCity and drops the via points. The same city only re-announces
            // mCityId and refreshes the estimate. Example: an old start in X and a new one in Y
            // trigger a car-type and price refetch for Y.
            if (mBeginPoiInfo != null) {
                // The position is set before changeBeginCity because that method passes
                // mBeginPosition to the car-type and price fetch.
                mBeginPosition = newPoiInfo.location;
                if (!TextUtils.equals(mBeginPoiInfo.city, newPoiInfo.city)) {
                    //城市发生切换了
                    changeBeginCity(newPoiInfo.city);
                    resetViaAddressList();
                }else {
                    Date date = mServiceType == 1 ? null : mOrderDate;
                    mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
                    mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date);
                }
                mBeginPoiInfo = newPoiInfo;
            } else {
                // The first start always goes through changeBeginCity, which also fetches car
                // types and price.
                mBeginPoiInfo = newPoiInfo;
                mBeginPosition = newPoiInfo.location;
                changeBeginCity(newPoiInfo.city);
            }
            // cityId is rebuilt from the name after both branches. judgeAddressChangedEveryTime
            // compares these ids.
            mBeginPoiInfo.cityId = CityHelper.getCityId(newPoiInfo.city);
            mView.showBeginLocationText(mBeginPoiInfo.name);
            // Posts map event type 7 with the new start and no destination, before the city check
            // that may clear the destination.
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(0, newPoiInfo, null, 7);
            judgeAddressChangedEveryTime(true);
        }

    }

    /**
     * 更新目的地，并重新获取车型和预估价
     * @param newPoiInfo
     */
    @Override
    public void notifyEndAddressChanged(PoiInfoBean newPoiInfo) {
        // A null argument clears only mEndPoiInfo; mEndPosition and mEndCityId keep their values
        // and nothing is fetched.
        mEndPoiInfo = newPoiInfo;
        if (newPoiInfo != null) {
            mEndPoiInfo = newPoiInfo;
            mEndCityId = CityHelper.getCityId(mEndPoiInfo.city);
            mEndPoiInfo.cityId = CityHelper.getCityId(mEndPoiInfo.city);
            mEndPosition = newPoiInfo.location;
            Date date = mServiceType == 1 ? null : mOrderDate;
            // Car types and the estimate for the new destination use the destination city id as an
            // int and both POIs. The date is null for service type 1.
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition, date, ConvertUtils.convert2Int(mEndCityId), mBeginPoiInfo, mEndPoiInfo);
            judgeAddressChangedEveryTime(false);
        }

    }

    /**
     * 切换服务类型
     *
     * @param orderType
     */
    @Override
    public void notifyServiceModeChanged(int orderType, OrderDetailSettingPresenter orderDetailPresenter) {
        // A null presenter makes the whole call a no-op, including the mode change. The given
        // presenter replaces the stored one first, so every later fetch uses it.
        if( orderDetailPresenter!=null){
            mOrderDetailPresenter = orderDetailPresenter;
            mOrderDetailPresenter.notifyServiceModeChanged(orderType);
            mOrderDetailPresenter.loadDataForShow();

            // Fetches run only when the type actually changes. Switching to 1 refetches with no
            // date and opens the confirm view when both ends exist. Switching to another type
            // refetches only if a date is set that is not earlier than getOrderBeginTime. Example:
            // with a gain of 35 and a date 20 minutes from now, nothing is fetched.
            if (mServiceType != orderType) {
                mServiceType = orderType;
                mView.setBtnText(ResHelper.getString(mServiceType == 1 ? R.string.home_submit_order_text_now : R.string.home_submit_order_text));
                if (mServiceType == 1) {
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, null);
                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain,mBeginPoiInfo,mEndPoiInfo);
                    }
                } else if (mOrderDate != null && mOrderDate.compareTo(getOrderBeginTime()) != -1) {
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, mOrderDate);
                }
            }
        }
    }

    @Override
    public void notifyOrderTimeChanged(Date startDate, Date selectedDate) {
        // If either date is null, the order time and its text are cleared.
        if (startDate == null || selectedDate == null) {
            mOrderDate = null;
            mView.showOrderDateString("");
        } else {
            // Seconds and milliseconds are zeroed so the stored time is a whole minute. The shown
            // string comes from the unmodified selectedDate.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selectedDate);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            mOrderDate = calendar.getTime();
            String resultStr = TimeUtils.parseDateToString(selectedDate);
            mView.showOrderDateString(resultStr);
            Date orderDate = null;
            if (mServiceType != 1) {
                orderDate = mOrderDate;
            }
            // When both limited addresses are set, they drive the estimate and the confirm view
            // even if the free start and destination differ. Otherwise the confirm view opens only
            // when a destination exists, and mBeginPoiInfo passed to it may still be null.
            if(limitedEndAddress!=null&&limitedStartAddress!=null){
                mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, limitedStartAddress.location, limitedEndAddress.location, orderDate);
                mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain,limitedStartAddress,limitedEndAddress);
            }else {
                mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, orderDate);
                if(mEndPoiInfo!=null){
                    mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain,mBeginPoiInfo,mEndPoiInfo);
                }
            }
        }
    }

    @Override
    public void changeBeginCity(String newCity) {
        // An empty name, or one that CityHelper cannot map, leaves mCityId and the detail
        // presenter untouched. In the second case mCityName still changes, because it is assigned
        // before the lookup.
        if (!TextUtils.isEmpty(newCity)) {
            mCityName = newCity;
            String cityId = CityHelper.getCityId(mCityName);
            if (!TextUtils.isEmpty(cityId)) {
                mOrderDetailPresenter.resetEstimatePrice();//城市切换了，先将价格置空，再重新请求
                mCityId = cityId;
                mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
                Date date = mServiceType == 1 ? null : mOrderDate;
                mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date);
            }
        }
    }
    //endregion------------------设置用车信息


    //region------------------跳转位置选择界面

    @Override
    public void beginPositionToLocationPickerActivity(int requestCode) {
        // Opens nothing while mServiceType is -1 or mCityName is empty.
        if (mServiceType == -1) {
            return;
        }
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }
        // A start without a city name gets the current city, unless both preset addresses exist.
        // The same back-fill is repeated in the via and destination picker methods.
        if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)&&(startAddressInfo==null||endAddressInfo==null)) {
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }

        if(userSceneDetailsData!=null){
            // With templateId 1 and a preset start, the limited picker opens with the preset start
            // first, the preset destination second, and flag true. Every other path opens
            // LocationPickerActivity with limitCity. The picker city is the start's city when a
            // start exists, the destination's city when only a destination exists and sameCity is
            // 1, and mCityName otherwise. The position is null only in the destination-city case.
            if(userSceneDetailsData.templateId == 1){

                if(startAddressInfo!=null){
                    LocationLimitedPickerAddressActivity.launchActivity(getContext(),startAddressInfo, endAddressInfo,userSceneDetailsData.sceneId,true,userSceneDetailsData.sameCity==1, requestCode);
                }else {
                    if(userSceneDetailsData.sameCity==1){
                        if (mBeginPoiInfo != null&&mEndPoiInfo != null) {
                            LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                        }else if(mBeginPoiInfo == null&&mEndPoiInfo != null){
                            LocationPickerActivity.start(getContext(), mServiceType, true, true, mEndPoiInfo.city, null, requestCode,limitCity);
                        }else if(mBeginPoiInfo != null) {
                            LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                        }else {
                            LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode,limitCity);
                        }
                    }else {
                        if (mBeginPoiInfo != null) {
                            LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                        } else {
                            LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode,limitCity);
                        }
                    }
                }

            }else if(userSceneDetailsData.templateId == 3){
                // For templateId 3 with sameCity 1, the first boolean is true on every path.
                // Elsewhere it is true only when the picker is seeded from the destination's city.
                if(userSceneDetailsData.sameCity==1){
                    if (mBeginPoiInfo != null&&mEndPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, true, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                    }else if(mBeginPoiInfo == null&&mEndPoiInfo != null){
                        LocationPickerActivity.start(getContext(), mServiceType, true, true, mEndPoiInfo.city, null, requestCode,limitCity);
                    }else if(mBeginPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, true, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                    }else {
                        LocationPickerActivity.start(getContext(), mServiceType, true, true, mCityName, mBeginPosition, requestCode,limitCity);
                    }
                }else {
                    if (mBeginPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                    } else {
                        LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode,limitCity);
                    }
                }
            }else if(userSceneDetailsData.templateId == 2){
                if(userSceneDetailsData.sameCity==1){
                    if (mBeginPoiInfo != null&&mEndPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                    }else if(mBeginPoiInfo == null&&mEndPoiInfo != null){
                        LocationPickerActivity.start(getContext(), mServiceType, true, true, mEndPoiInfo.city, null, requestCode,limitCity);
                    }else if(mBeginPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                    }else {
                        LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode,limitCity);
                    }
                }else {
                    if (mBeginPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                    } else {
                        LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode,limitCity);
                    }
                }
            }else {
                if (mBeginPoiInfo != null) {
                    LocationPickerActivity.start(getContext(), mServiceType, false, true, mBeginPoiInfo.city, mBeginPosition, requestCode,limitCity);
                } else {
                    LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode,limitCity);
                }
            }
        }else {
            LocationPickerActivity.start(getContext(), mServiceType, false, true, mCityName, mBeginPosition, requestCode,limitCity);
        }

    }

    /**
     * 跳转途经点选择界面
     *
     * @param requestCode
     */
    @Override
    public void wayPointPositionToLocationPickerActivity(int requestCode) {
        // Uses the same guards as the start picker and also requires a start; without one, a toast
        // is shown and nothing opens. The current via list is passed as the existing selection.
        if (mServiceType == -1) {
            return;
        }
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }
        if(mBeginPoiInfo!=null&&TextUtils.isEmpty(mBeginPoiInfo.city)&&(startAddressInfo==null||endAddressInfo==null)){
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }
        String couponId = userSceneDetailsData.couponId;
        if(mBeginPoiInfo==null){
            showToast(R.string.hq_order_waypoint_need_start_addr);
            return;
        }
        HqWayPointAddressListActivity.start(getContext(),userSceneDetailsData.templateId, couponId,mServiceType, userSceneDetailsData.sameCity==1, mCityName, mBeginPosition, viaArrayList,requestCode);
    }

    /**
     * 跳转目的地选择界面
     *
     * @param requestCode
     */
    @Override
    public void endPositionToLocationPickerActivity(int requestCode) {
        if (mServiceType == -1) {
            return;
        }
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }
        if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)&&(startAddressInfo==null||endAddressInfo==null)) {
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }

        if(userSceneDetailsData!=null){
            // With templateId 1 and a preset destination, the start's cityId is first set to that
            // destination's city id. The limited picker then opens with the destination first, the
            // start second, and flag false.
            if(userSceneDetailsData.templateId == 1){
                if(endAddressInfo!=null){
                    if(mBeginPoiInfo!=null){
                        mBeginPoiInfo.cityId = endAddressInfo.cityId;
                    }
                    LocationLimitedPickerAddressActivity.launchActivity(getContext(),endAddressInfo, startAddressInfo,userSceneDetailsData.sceneId, false,userSceneDetailsData.sameCity==1, requestCode);
                }else {
                    // For sameCity 1, the picker is seeded from the destination's city and
                    // position when a destination exists. Otherwise it uses the start's city with
                    // no position and the first boolean true, or, with neither end set, mCityName
                    // with the start position. limitCity is passed only on the templateId 1 path
                    // without sameCity.
                    if(userSceneDetailsData.sameCity==1){
                        if (mBeginPoiInfo != null&&mEndPoiInfo != null) {
                            LocationPickerActivity.start(getContext(), mServiceType, false, false, mEndPoiInfo.city, mEndPosition, requestCode);
                        }else if(mEndPoiInfo == null&&mBeginPoiInfo != null){
                            LocationPickerActivity.start(getContext(), mServiceType, true, false, mBeginPoiInfo.city, null, requestCode);
                        }else if(mEndPoiInfo != null) {
                            LocationPickerActivity.start(getContext(), mServiceType, false, false, mEndPoiInfo.city, mEndPosition, requestCode);
                        }else {
                            LocationPickerActivity.start(getContext(), mServiceType, false, false, mCityName, mBeginPosition, requestCode);
                        }
                    }else {
                        LocationPickerActivity.start(getContext(), mServiceType, false, false, getEndCityName(), null, requestCode,limitCity);
                    }
                }
            }else if(userSceneDetailsData.templateId == 3){
                // For templateId 3 with sameCity 1, the first boolean is set on every path.
                // Without sameCity, the picker opens in mCityName at the start position.
                if(userSceneDetailsData.sameCity==1){
                    if (mBeginPoiInfo != null&&mEndPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, true, false, mEndPoiInfo.city, mEndPosition, requestCode);
                    }else if(mEndPoiInfo == null&&mBeginPoiInfo != null){
                        LocationPickerActivity.start(getContext(), mServiceType, true, false, mBeginPoiInfo.city, null, requestCode);
                    }else if(mEndPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, true, false, mEndPoiInfo.city, mEndPosition, requestCode);
                    }else {
                        LocationPickerActivity.start(getContext(), mServiceType, true, false, mCityName, mBeginPosition, requestCode);
                    }
                }else {
                    LocationPickerActivity.start(getContext(), mServiceType, false, false, mCityName, mBeginPosition, requestCode);
                }
            }else if(userSceneDetailsData.templateId == 2){
                if(userSceneDetailsData.sameCity==1){
                    if (mBeginPoiInfo != null&&mEndPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, false, false, mEndPoiInfo.city, mEndPosition, requestCode);
                    }else if(mEndPoiInfo == null&&mBeginPoiInfo != null){
                        LocationPickerActivity.start(getContext(), mServiceType, true, false, mBeginPoiInfo.city, null, requestCode);
                    }else if(mEndPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, false, false, mEndPoiInfo.city, mEndPosition, requestCode);
                    }else {
                        LocationPickerActivity.start(getContext(), mServiceType, false, false, mCityName, mBeginPosition, requestCode);
                    }
                }else {
                    // Without sameCity, templateId 2 and unlisted templates use the start's city
                    // when a start exists, else getEndCityName, and never pass a position.
                    if (mBeginPoiInfo != null) {
                        LocationPickerActivity.start(getContext(), mServiceType, false, false, mBeginPoiInfo.city, null, requestCode);
                    } else {
                        LocationPickerActivity.start(getContext(), mServiceType, false, false, getEndCityName(), null, requestCode);
                    }
                }
            }else {
                if (mBeginPoiInfo != null) {
                    LocationPickerActivity.start(getContext(), mServiceType, false, false, mBeginPoiInfo.city, null, requestCode);
                } else {
                    LocationPickerActivity.start(getContext(), mServiceType, false, false, getEndCityName(), null, requestCode);
                }
            }
        }else{
            if (mBeginPoiInfo != null) {
                LocationPickerActivity.start(getContext(), mServiceType, false, false, mBeginPoiInfo.city, null, requestCode);
            } else {
                LocationPickerActivity.start(getContext(), mServiceType, false, false, getEndCityName(), null, requestCode);
            }
        }


    }


    /**
     * The destination's city name when known, else the current start city.
     */
    private String getEndCityName() {
        return (mEndPoiInfo != null && mEndPoiInfo.city != null) ? mEndPoiInfo.city : mCityName;
    }
    //endregion------------------跳转位置选择界面

    //region------------------获取日期

    /**
     * 获取缩小的最小日期时间
     *
     * @return
     */
    public Date getOrderLimitedTime(String dateStr,String hourMinute,boolean isStartTime) {
        // Turns a yyyy-MM-dd day and an HH:mm bound into a Date, either a start bound
        // (isStartTime) or an end bound. An empty hourMinute leaves hour and minute at 0. A start
        // bound on today is first raised to the current time and then shifted by
        // mOrderDateMinuteGain; an end bound replaces hour 0 with 23 and minute 0 with 59.
        int currHour = 0;
        int currMinute = 0;
        // The current hour and minute come from formatting now as HH:mm and splitting on the
        // colon.
        String currentHourMinute = TimeFormatUtils.parseDateToString(new Date(), "HH:mm");
        if(!TextUtils.isEmpty(currentHourMinute)){
            String[] currHourMinutes = currentHourMinute.split(":");
            currHour = ConvertUtils.convert2Int(currHourMinutes[0]);
            currMinute = ConvertUtils.convert2Int(currHourMinutes[1]);
        }

        int hour = 0;
        int minute = 0;
        if(!TextUtils.isEmpty(hourMinute)){
            String[] hourMinutes = hourMinute.split(":");
            hour = ConvertUtils.convert2Int(hourMinutes[0]);
            minute = ConvertUtils.convert2Int(hourMinutes[1]);
        }

        // Both days are parsed with the same yyyy-MM-dd pattern, so they are compared as days
        // only.
        Date date = TimeFormatUtils.parseStringToDate(dateStr, "yyyy-MM-dd");

        Date currentDate = TimeFormatUtils.parseDateToDate(new Date(),"yyyy-MM-dd");

        // On today's date, a start bound is never earlier than the current time. With now at
        // 14:20, "14:10" gives 14:20 and "09:30" gives 14:20. "16:00" is kept because the current
        // hour is below it.
        if(isStartTime&&currHour>=hour&&(date==null||!date.after(currentDate))){//如果是开始时间那么开始时间不能小于目前的时间 小时 分钟
            if(currHour==hour){
                hour = currHour;
                minute = minute>currMinute?minute:currMinute;//取大的
            }else {
                hour = currHour;
                minute = currMinute;
            }
        }
        
        Calendar calendar = Calendar.getInstance();
        if(!TimeFormatUtils.leftSmallRightDate(date,currentDate)){
            currentDate = date;
        }
        //如果day 让用户选择的小于今天的时间 那么day重置为今天的时间(只是对比年月日，没有时分秒)
        calendar.setTime(currentDate);
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        if(isStartTime){
            // For a start bound, the gain is added to the minute. Past 60, the excess wraps into
            // the next hour and is rounded down to a multiple of 5. Example: gain 35 with minute
            // 42 gives 77, then 17, then 15 at hour+1, while minute 20 gives 55 with no rounding.
            // An hour of 24 is carried into the next day by Calendar's default lenient mode.
            if(mOrderDateMinuteGain+minute>=60){
                minute = mOrderDateMinuteGain+minute-60;
                minute = minute-minute%5;
                hour = hour+1;
            }else {
                minute = mOrderDateMinuteGain+minute;
            }
            calendar.set(Calendar.MINUTE,minute);
            calendar.set(Calendar.HOUR_OF_DAY,hour);
        }else {
            // For an end bound, 18:00 becomes 18:59, 00:00 becomes 23:59, and 18:30 stays 18:30.
            calendar.set(Calendar.MINUTE,minute==0?59:minute);
            calendar.set(Calendar.HOUR_OF_DAY,hour==0?23:hour);
        }
        return calendar.getTime();
    }

    /**
     * 获取当前服务性质的最小可能的日期
     *
     * @return 当前服务性质对应的最小时间
     */
    @Override
    public Date getOrderBeginTime() {
        // The result is now with seconds and milliseconds cleared, plus mOrderDateMinuteGain
        // minutes. Example: 10:07:43 with a gain of 35 gives 10:42:00.
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return calendar.getTime();
    }
    //endregion

    /**
     * 刷新企业配额限制
     */
    @Override
    public void updateCompanyQuotaLimitData() {

        // Third-party cars are offered only when the scene has showThirdCar 1 and no via point is
        // set.
        if(userSceneDetailsData.showThirdCar==1){
            if( viaArrayList!=null&&viaArrayList.size()>0){
                //有途经点时不显示第三方
                mOrderDetailPresenter.showThirdParty(false);
            }else {
                mOrderDetailPresenter.showThirdParty(true);
            }
        }else {
            mOrderDetailPresenter.showThirdParty(false);
        }
        // The quota city is mCityId, unless both limited addresses exist; then it is the limited
        // start's city.
        String quotaCityId = mCityId;
        if(limitedStartAddress!=null&&limitedEndAddress!=null){
            quotaCityId = limitedStartAddress.cityId;
        }
        String quotaId = userSceneDetailsData.sceneId;//企业配额请求使用的
        // templateId 2 and 3 use userSceneId as the quota id; other templates use sceneId. The
        // date is the current time for service type 1, else mOrderDate, which may be null.
        if(userSceneDetailsData.templateId == 2||userSceneDetailsData.templateId == 3){
            quotaId = userSceneDetailsData.userSceneId;//企业配额请求使用的
        }
        mOrderDetailPresenter.fetchCompanyQuotaLimit("", userSceneDetailsData.templateId + "", quotaId, quotaCityId,getOrderDate());
    }

    @Override
    public void updateOwnerCircleMap(){
        // Posts the draw-circle event with the preset start, the preset destination (which may be
        // null), 100 and true, only when a preset start exists.
        if (startAddressInfo!=null){
            HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo,endAddressInfo,100,true);
        }
    }

    @Override
    public void updateCompanyCenterAddress(boolean isStartAddress,PoiInfoBean newPoiInfo, HqCompanySelectedAddressBean companySelectedAddressBean) {
        // Only templateId 1 changes anything here. A company-selected address wins over
        // newPoiInfo. A missing city id is filled from the name and a missing name from the id,
        // then the preset bean is rewritten and mCityId and mCityName follow it. Only a start set
        // from a company address redraws the map circles.
        if (isStartAddress) {
            if(userSceneDetailsData.templateId == 1){
                if(startAddressInfo!=null&&companySelectedAddressBean!=null){
                    OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(companySelectedAddressBean.getLngLat().longitude, companySelectedAddressBean.getLngLat().latitude);
                    if (TextUtils.isEmpty(companySelectedAddressBean.cityId) && !TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityId = CityHelper.getCityId(companySelectedAddressBean.cityName);
                    }
                    if (!TextUtils.isEmpty(companySelectedAddressBean.cityId)&&TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityName = CityHelper.getCityName(companySelectedAddressBean.cityId);
                    }
                    // The chained assignment gives the preset start and the presenter's current
                    // city the same id in one step; the next line does the same for the name.
                    mCityId = startAddressInfo.cityId = companySelectedAddressBean.cityId;
                    mCityName = startAddressInfo.city = companySelectedAddressBean.cityName;
                    startAddressInfo.radius = companySelectedAddressBean.radius;
                    startAddressInfo.name = companySelectedAddressBean.address;
                    startAddressInfo.address = companySelectedAddressBean.address;
                    startAddressInfo.location = lngLat;
                    HqMapReceiverEventBusBean.sendHqMapDrawCircleEventBus(startAddressInfo,endAddressInfo, 100, true);

                }else if(startAddressInfo!=null&&newPoiInfo!=null){
                        if (TextUtils.isEmpty(newPoiInfo.cityId) && !TextUtils.isEmpty(newPoiInfo.city)) {
                            newPoiInfo.cityId = CityHelper.getCityId(newPoiInfo.city);
                        }
                        if (!TextUtils.isEmpty(newPoiInfo.cityId)&&TextUtils.isEmpty(newPoiInfo.city)) {
                            newPoiInfo.city = CityHelper.getCityName(newPoiInfo.cityId);
                        }

                        mCityId = startAddressInfo.cityId = newPoiInfo.cityId;
                        mCityName = startAddressInfo.city = newPoiInfo.city;
                        startAddressInfo.radius = newPoiInfo.radius;
                        startAddressInfo.name = newPoiInfo.name;
                        startAddressInfo.address = newPoiInfo.address;
                        startAddressInfo.location = newPoiInfo.location;
                }
            }else if(userSceneDetailsData.templateId == 3){
                //市内暂时不做更改
            }
        }else {
            if(userSceneDetailsData.templateId == 1){
                if(endAddressInfo!=null&&companySelectedAddressBean!=null){
                    OkLocationInfo.LngLat lngLat = new OkLocationInfo.LngLat(companySelectedAddressBean.getLngLat().longitude, companySelectedAddressBean.getLngLat().latitude);
                    if (TextUtils.isEmpty(companySelectedAddressBean.cityId) && !TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityId = CityHelper.getCityId(companySelectedAddressBean.cityName);
                    }
                    if (!TextUtils.isEmpty(companySelectedAddressBean.cityId)&&TextUtils.isEmpty(companySelectedAddressBean.cityName)) {
                        companySelectedAddressBean.cityName = CityHelper.getCityName(companySelectedAddressBean.cityId);
                    }
                    // A preset destination chosen here also moves mCityId and mCityName to the
                    // destination's city.
                    mCityId = endAddressInfo.cityId = companySelectedAddressBean.cityId;
                    mCityName = endAddressInfo.city = companySelectedAddressBean.cityName;
                    endAddressInfo.radius = companySelectedAddressBean.radius;
                    endAddressInfo.name = companySelectedAddressBean.address;
                    endAddressInfo.address = companySelectedAddressBean.address;
                    endAddressInfo.location = lngLat;
                }else if(endAddressInfo!=null&&newPoiInfo!=null){
                        if (TextUtils.isEmpty(newPoiInfo.cityId) && !TextUtils.isEmpty(newPoiInfo.city)) {
                            newPoiInfo.cityId = CityHelper.getCityId(newPoiInfo.city);
                        }
                        if (!TextUtils.isEmpty(newPoiInfo.cityId)&&TextUtils.isEmpty(newPoiInfo.city)) {
                            newPoiInfo.city = CityHelper.getCityName(newPoiInfo.cityId);
                        }

                        mCityId = endAddressInfo.cityId = newPoiInfo.cityId;
                        mCityName = endAddressInfo.city = newPoiInfo.city;
                        endAddressInfo.radius = newPoiInfo.radius;
                        endAddressInfo.name = newPoiInfo.name;
                        endAddressInfo.address = newPoiInfo.address;
                        endAddressInfo.location = newPoiInfo.location;
                }
            }else if(userSceneDetailsData.templateId == 3){
                //市内暂时不做更改
            }
        }
    }

    @Override
    public void notifyRecommendSportAttr(boolean isRecommend) {
        mIsRecommendSportAddr = isRecommend;
    }

    @Override
    public void notifyPayTypeChanged() {
        // Refreshes the estimate with the current points; service type 1 sends no date.
        Date date = mServiceType == 1 ? null : mOrderDate;
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList,mBeginPosition, mEndPosition,date);
    }


    /**
     *  每次点击都判断是否要跳转到时间界面
     * @param isStartAddressChange 是否是起点改变了
     */
    private void judgeAddressChangedEveryTime(boolean isStartAddressChange){

        // For templateId 1, 2 and 3 with sameCity 1, start and destination must share a city id,
        // compared with String.equals. A new start in another city clears the destination. A new
        // destination in another city clears the start and posts map event 7 with the destination.
        // Both cases drop the via points. Example: start and destination in X, then a start in Y,
        // clears the destination and shows its hint.
        if(userSceneDetailsData.templateId == 1){
            if(userSceneDetailsData.sameCity==1){
                if(isStartAddressChange){
                    if(mEndPoiInfo!=null){
                        if(!mBeginPoiInfo.cityId.equals(mEndPoiInfo.cityId)){
                            mEndPoiInfo = null;
                            mView.showEndLocationText("");
                            mView.showEndLocationHintText(ResHelper.getString(R.string.home_hint_select_down_address));
                            resetViaAddressList();
                        }
                    }
                }else {
                    if(mBeginPoiInfo!=null){
                        if(!mEndPoiInfo.cityId.equals(mBeginPoiInfo.cityId)){
                            mBeginPoiInfo = null;
                            mView.showBeginLocationText("");
                            mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
                            resetViaAddressList();
                            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(0, mEndPoiInfo, null, 7);
                        }
                    }
                }
            }
        }else if(userSceneDetailsData.templateId == 3){
            if(userSceneDetailsData.sameCity==1){
                if(isStartAddressChange){
                    if(mEndPoiInfo!=null){
                        if(!mBeginPoiInfo.cityId.equals(mEndPoiInfo.cityId)){
                            mEndPoiInfo = null;
                            mView.showEndLocationText("");
                            mView.showEndLocationHintText(ResHelper.getString(R.string.home_hint_select_down_address));
                            resetViaAddressList();
                        }
                    }
                }else {
                    if(mBeginPoiInfo!=null){
                        if(!mEndPoiInfo.cityId.equals(mBeginPoiInfo.cityId)){
                            mBeginPoiInfo = null;
                            mView.showBeginLocationText("");
                            mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
                            resetViaAddressList();
                            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(0, mEndPoiInfo, null, 7);
                        }
                    }
                }
            }
        }else if(userSceneDetailsData.templateId == 2){
            if(userSceneDetailsData.sameCity==1){//相同城市的情况！
                if(isStartAddressChange){
                    if(mEndPoiInfo!=null){
                        if(!mBeginPoiInfo.cityId.equals(mEndPoiInfo.cityId)){
                            mEndPoiInfo = null;
                            mView.showEndLocationText("");
                            mView.showEndLocationHintText(ResHelper.getString(R.string.home_hint_select_down_address));
                            resetViaAddressList();
                        }
                    }
                }else {
                    if(mBeginPoiInfo!=null){
                        if(!mEndPoiInfo.cityId.equals(mBeginPoiInfo.cityId)){
                            mBeginPoiInfo = null;
                            mView.showBeginLocationText("");
                            mView.showBeginLocationHintText(ResHelper.getString(R.string.home_hint_select_up_address));
                            resetViaAddressList();
                            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(0, mEndPoiInfo, null, 7);
                        }
                    }
                }
            }
        }else if(userSceneDetailsData.templateId == 4 && isStartAddressChange){
        }
        // The confirm view then opens for service type 1 always, and for 2 only once a date is
        // set; other types never open it here. The POIs passed may be null after a clear.
        Date date = mServiceType==1?null:mOrderDate;
        if(mServiceType==1||(mServiceType==2&&date!=null)){
            mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain,mBeginPoiInfo,mEndPoiInfo);
        }
    }

    /**
     * Clears the list and returns the via row to its hint. It does not request a new estimate
     * itself.
     */
    private void resetViaAddressList() {
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    @Override
    public void moveMapToCenter(int bottomHeight){
        // When both limited addresses exist, they overwrite the free start and destination fields,
        // so later estimates and submission see them too. Map event 6 is then posted with the
        // bottom height and both points.
        if(limitedEndAddress!=null&&limitedStartAddress!=null){
            mBeginPoiInfo = limitedStartAddress;
            mBeginPosition = limitedStartAddress.location;
            mEndPoiInfo = limitedEndAddress;
            mEndPosition = limitedEndAddress.location;
        }
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomHeight,mBeginPoiInfo, mEndPoiInfo, 6);
    }

    @Override
    public void notifyPagerStatueChange(boolean isConfirm, int bottomMargin){
        // Event type 3 is used in the confirm state and 4 otherwise. As in moveMapToCenter, the
        // limited pair first replaces the free start and destination.
        int eventType = 4;
        if(isConfirm){
            eventType = 3;
        }
        if(limitedEndAddress!=null&&limitedStartAddress!=null){
            mBeginPoiInfo = limitedStartAddress;
            mBeginPosition = limitedStartAddress.location;
            mEndPoiInfo = limitedEndAddress;
            mEndPosition = limitedEndAddress.location;
        }
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin,mBeginPoiInfo, mEndPoiInfo,eventType);
    }

    /**
     * 限制的出发地
     * @param limitedStartAddress
     */
    @Override
    public void setLimitedStartAddress(PoiInfoBean limitedStartAddress){
        // The start is replaced even by null. Position, city and the fetch follow only when the
        // bean has a city id; mCityName is not updated here.
        this.limitedStartAddress = limitedStartAddress;
        mBeginPoiInfo = limitedStartAddress;
        if(limitedStartAddress!=null&&!TextUtils.isEmpty(limitedStartAddress.cityId)){
            mBeginPosition = limitedStartAddress.location;
            mOrderDetailPresenter.resetEstimatePrice();
            mCityId =limitedStartAddress.cityId;
            mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
            Date date = mServiceType == 1 ? null : mOrderDate;
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, date);
        }

    }

    /**
     *
     * @param limitedEndAddress 限制的目的地
     */
    @Override
    public void setLimitedEndAddress(PoiInfoBean limitedEndAddress){
        // The fetch runs only when a limited start is already set, so setLimitedStartAddress must
        // be called first for the estimate to be requested. The destination city id is converted
        // to an int for the car-type request.
        this.limitedEndAddress = limitedEndAddress;
        mEndPoiInfo = limitedEndAddress;
        if(limitedStartAddress!=null&&limitedEndAddress!=null){
            mEndPosition = limitedEndAddress.location;
            Date date = mServiceType == 1 ? null : mOrderDate;
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(limitedStartAddress.location, limitedEndAddress.location, date, ConvertUtils.convert2Int(limitedEndAddress.cityId), limitedStartAddress, limitedEndAddress);
        }
    }

    public int getOrderDateMinuteGain() {
        return mOrderDateMinuteGain;
    }

    /**
     * 订单提交的presenter
     *
     * @return OrderSubmitContract.Presenter
     */
    @Override
    public OrderSubmitContract.Presenter getOrderSubmitPresenter() {
        return mOrderSubmitPresenter;
    }

    /**
     * Returns the current time for service type 1, so each call yields a new moment; otherwise it
     * returns the chosen date or null.
     */
    private Date getOrderDate() {
        return mServiceType == 1 ? new Date() : mOrderDate;
    }

    @Override
    public void notifyEditProjectIdChanged(String projectId) {
        this.projectId = projectId;
        // Re-evaluates the project field so the view reflects the new number.
        mOrderDetailPresenter.setProjectIdViewVisible(userSceneDetailsData.projectNoDict>0,projectId);

    }

    @Override
    public void commitOrder(boolean isCarpool) {
        // projectNoDict 2 makes a project number mandatory. With an empty number, only an alert is
        // shown and nothing is submitted.
        if(userSceneDetailsData.projectNoDict == 2 && TextUtils.isEmpty(projectId)){
            mView.showProjectIdAlert(ResHelper.getString(R.string.app_should_has_project_id));
        }else {
            OrderNormalBean.Builder builder = new OrderNormalBean.Builder();
            // When both limited addresses are present, they supply start, destination, city and
            // end city. Otherwise the free start and destination, mCityId and mEndCityId are used.
            // Both builders send type 1 for templateId 4 and 2 for every other template.
            if (limitedStartAddress != null && limitedEndAddress != null) {
                builder.setIsNewEnergy(mView.isEnergy())
                        .setThirdParty(mView.isThirdParty())
                        .setServiceType(mServiceType)
                        .setBeginLocation(limitedStartAddress)
                        .setEndLocation(limitedEndAddress)
                        .setCityId(limitedStartAddress.cityId)
                        .setMyLocation(mMyLocationLL)
                        .setOrderDate(getOrderDate())
                        .setIsAddrSport(mIsRecommendSportAddr)
                        .setSceneId(userSceneDetailsData.sceneId)
                        .setType(userSceneDetailsData.templateId==4?1:2)
                        .setTemplateId(userSceneDetailsData.templateId)
                        .setEndCityId(limitedEndAddress.cityId)
                        .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                        .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                        .setUserScene(userSceneDetailsData.userSceneId)
                        .setCouponId(userSceneDetailsData.couponId)
                        .setIsDesignateDriver(mOrderDetailPresenter.isDesignateDriver())
                        .setProjectId(projectId);
            } else {
                builder.setIsNewEnergy(mView.isEnergy())
                        .setThirdParty(mView.isThirdParty())
                        .setServiceType(mServiceType)
                        .setBeginLocation(mBeginPoiInfo)
                        .setEndLocation(mEndPoiInfo)
                        .setCityId(mCityId)
                        .setMyLocation(mMyLocationLL)
                        .setOrderDate(getOrderDate())
                        .setIsAddrSport(mIsRecommendSportAddr)
                        .setViaList(JSONTool.getViaAddressJson(viaArrayList))
                        .setSceneId(userSceneDetailsData.sceneId)
                        .setType(userSceneDetailsData.templateId==4?1:2)
                        .setTemplateId(userSceneDetailsData.templateId)
                        .setEndCityId(mEndCityId)
                        .setCompanyApplyInfoId(userSceneDetailsData.applyId)
                        .setUserScene(userSceneDetailsData.userSceneId)
                        .setCouponId(userSceneDetailsData.couponId)
                        .setIsDesignateDriver(mOrderDetailPresenter.isDesignateDriver())
                        .setProjectId(projectId);
            }
            // The detail presenter adds its own settings to the same builder before the bean is
            // built and submitted.
            mOrderDetailPresenter.fillOrderBean(builder);
            mOrderSubmitPresenter.submitOrder(builder.build());
        }
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    @Override
    public String getCityId() {
        return mCityId;
    }

    /**
     * 获取出发地
     * @return
     */
    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        // Falls back only when no start is chosen. templateId 1 gives the preset start or null, 2
        // gives null, and 3 gives the center address. Other templates reach the last line and
        // return the null mBeginPoiInfo.
        PoiInfoBean bean = null;
        if(mBeginPoiInfo==null){
            if(userSceneDetailsData.templateId == 1){
                if(startAddressInfo!=null){
                    bean = startAddressInfo;
                }
                return bean;
            }else if(userSceneDetailsData.templateId == 2){
                return bean;
            }else if(userSceneDetailsData.templateId == 3){
                return travelCityCenterAddress;
            }
        }
        bean = mBeginPoiInfo;
        return bean;
    }
}
