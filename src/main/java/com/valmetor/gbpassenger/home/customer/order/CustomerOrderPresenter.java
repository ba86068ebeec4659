/*
 * Presenter for a customer order form that tracks the pickup address, optional waypoints,
 * destination, city, service type and booking time, and passes them to an
 * OrderDetailSettingPresenter, which fetches car types and price estimates. It learns addresses
 * from the view, from sticky EventBus events about city changes and map moves, and from location
 * updates. It sends map instructions back as HqMapReceiverEventBusBean events. Service type 1
 * always books for the current time and leaves the chosen date out of estimates. Orders are built
 * in commitOrder and submitted through an OrderSubmitPresenter that exists only after onCreate
 * runs.
 */
package com.valmetor.gbpassenger.home.customer.order;

import android.text.SpannableString;
import android.text.Spanned;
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

public class CustomerOrderPresenter extends AbsPresenter<CustomerOrderContract.CustomerOrderIView>
        implements CustomerOrderContract.CustomerOrderIPresenter {

    /**
     * Created in onCreate, so getOrderSubmitPresenter returns null until then.
     */
    private OrderSubmitPresenter mOrderSubmitPresenter;
    /**
     * Mirrors the last onHiddenChanged value; the time-error callback reads it so it does not open
     * the date picker while the page is hidden.
     */
    private boolean isHidden;

    /**
     * Booking time chosen in the picker, with seconds and milliseconds zeroed; null until a time
     * is confirmed or after the picker returns a null bound.
     */
    private Date mOrderDate = null;
    /**
     * Minutes added to the current time to get the earliest bookable moment; initCity replaces
     * this default with the scene's reserveTime.
     */
    private int mOrderDateMinuteGain = 35;

    /**
     * Service type 1 is handled as an immediate ride and -1 blocks the address pickers; any other
     * value uses mOrderDate.
     */
    private int mServiceType;
    private String mCityId;
    private String mCityName;

    private OkLocationInfo mMyLocationLL;
    private ArrayList<ViaListBean> viaArrayList = new ArrayList<>();
    private OkLocationInfo.LngLat mBeginPosition;

    private PoiInfoBean mBeginPoiInfo;
    private OkLocationInfo.LngLat mEndPosition;

    private PoiInfoBean mEndPoiInfo;
    /**
     * Whether the pickup snapped to a recommended address, as reported by the view; it is sent
     * with the order.
     */
    private boolean mIsRecommendSportAddr;
    /**
     * Destination city id, derived from the destination's city name and sent separately from
     * mCityId.
     */
    private String mEndCityId;
    private String projectId;

    private UserSceneDetailsResponseData userSceneDetailsData;

    private OrderDetailSettingPresenter mOrderDetailPresenter;

    private SelectTimeError mSelectTimeError;

    /**
     * The settings presenter and scene data are used without null checks in onCreate, so both must
     * be non-null by then.
     */
    public CustomerOrderPresenter(@NonNull CustomerOrderContract.CustomerOrderIView view,
                                  OrderDetailSettingPresenter orderDetailSetting, int serviceType
            , UserSceneDetailsResponseData userSceneDetailsData) {
        super(view);
        mOrderDetailPresenter = orderDetailSetting;
        this.mServiceType = serviceType;
        this.userSceneDetailsData = userSceneDetailsData;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering also delivers the latest sticky city-change, map, and discount events right
        // away, so those handlers can run before the rest of onCreate finishes.
        EventBus.getDefault().register(this);
        initCity();
        // Shares this presenter's view, so submit results are reported on the same screen.
        mOrderSubmitPresenter = new OrderSubmitPresenter(mView);
        //设置乘车人是否显示
        mOrderDetailPresenter.setPassengerVisible(userSceneDetailsData.isRiderPassenger == 1,
                userSceneDetailsData.hasRiderPassenger);
        // Order type 1 is always passed here, whatever mServiceType holds.
        mOrderDetailPresenter.setCurrentOrderType(1);
        //设置默认联系人
        mOrderDetailPresenter.notifyPassengerChanged(userSceneDetailsData.selectContact);
        //设置默认下单方式
        mOrderDetailPresenter.notifyServiceModeChanged(mServiceType);
        //订单时间验证
        mSelectTimeError = new SelectTimeError(getContext());
        // Must come after mSelectTimeError is created; the register helper does nothing while the
        // field is null.
        registerSelectTimeError();

        //获取支付方式描述
        mOrderDetailPresenter.fetchPayTypeDescribe();
        //更新车型列表
        mOrderDetailPresenter.fetchCarTypeInfo(userSceneDetailsData.carGroup
                , mView.getNavigationType());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before registering or unregistering, so any callback that fires afterwards sees
        // the new state.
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
        // Unregisters from EventBus before the broadcast listener, so no event handler runs on a
        // destroyed presenter.
        EventBus.getDefault().unregister(this);
        unRegisterSelectTimeError();
    }

    private void initCity() {
        //修改发布下单的时间
        mOrderDateMinuteGain = userSceneDetailsData.reserveTime;

        // Clears waypoints, so initCity also serves as the reset after a successful dispatch.
        resetViaAddressList();

        String currentCityId = CityManager.getInstance().getCityId();
        String currentCityName = CityManager.getInstance().getCityName();
        // City id and name are taken from CityManager only while empty, so a city set earlier by
        // changeBeginCity survives a later initCity.
        if (!TextUtils.isEmpty(currentCityId) && TextUtils.isEmpty(mCityId)) {
            mCityId = currentCityId;
        }
        if (!TextUtils.isEmpty(currentCityName) && TextUtils.isEmpty(mCityName)) {
            mCityName = currentCityName;
        }
        mOrderDetailPresenter.setProjectIdViewVisible(false, projectId);
        // Sends whatever mCityId holds, which may still be null if CityManager had no city.
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
    }


    private void registerSelectTimeError() {
        if (mSelectTimeError != null) {
            // The callback only asks the view to show the date picker; the OrderResult carried by
            // the broadcast is not read.
            mSelectTimeError.registerLocalBroadCast(new ISelectTimeErrorInterface() {
                @Override
                public void timeError(OrderResult orderresult) {
                    if (!isHidden) {
                        mView.showDatePickDialog();
                    }
                }
            });
        }
    }

    /**
     * Safe to call repeatedly and before onCreate, since it checks for a null helper.
     */
    private void unRegisterSelectTimeError() {
        if (mSelectTimeError != null) {
            mSelectTimeError.unRegisterLocalBroadCast();
        }
    }

    /**
     * @Description:获取预约单可选时间的间隔，sjsdTime（默认30）+ 5 分钟
     */
    private void fetchOrderTimeGain() {
        PaxOk.post(RequestUrl.getDailyCharter())
                .params("cityId", mCityId).execute(new StringCallback(getContext()) {

            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {

            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                // Runs in onAfter rather than onSuccess, so the gain changes whenever any response
                // data arrives; when no data arrives, the previous gain stays in place.
                if (httpJSONData != null) {
                    int orderGain = httpJSONData.getResult().optInt("sjsdTime", 30);
                    // For example, a server sjsdTime of 40 gives 45 minutes, and a missing key
                    // gives 30 + 5 = 35.
                    mOrderDateMinuteGain = orderGain + 5;
                }
            }
        });
    }

    /**
     * @param locationEvent
     * @Description:定位回调，存储定位点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueLocation(LocationEvent locationEvent) {
        if (locationEvent != null) {
            OkLocationInfo okLocationInfo = locationEvent.getOkLocationInfo();
            // Only a non-null location replaces the stored one, so a null update keeps the last
            // known position for the order.
            if (locationEvent.getOkLocationInfo() != null) {
                mMyLocationLL = okLocationInfo;
            }
        }
    }

    /**
     * @param hqChangeCityBusEvent
     * @Description:切换城市，服务类型不为 2 时更新上车地点
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hqChangeCityBusEvent(HqChangeCityBusEvent hqChangeCityBusEvent) {
        // Handles only service types other than 2; processHqMapTypeEvent handles type 2 from the
        // map, so the two paths do not overlap.
        if (hqChangeCityBusEvent != null
                && hqChangeCityBusEvent.currentServiceType != 2) {
            PoiInfoBean poiInfoBean = hqChangeCityBusEvent.poiInfoBean;
            if (hqChangeCityBusEvent.poiInfoBean != null) {
                // Goes through the full pickup-change path, including the city switch, the
                // estimate refresh, and the map notification.
                notifyBeginAddressChanged(poiInfoBean);
            }
        }
    }

    /*实时事件来自地图，主要是经过地图定位，我们这里需要把地图定位结果显示到页面上
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        // Only events for service type 2 are handled; each branch also skips a null poiInfoBean.
        if (hqMapEventBusBean != null
                && hqMapEventBusBean.currentServiceType == 2) {
            switch (hqMapEventBusBean.eventType) {
                //地图定位移动的结果，需要后续设置城市等等事件
                case 1:
                    // Type 1 updates the pickup from a map drag but, unlike
                    // notifyBeginAddressChanged, does not refresh the city, the estimate or the
                    // map.
                    PoiInfoBean poiInfoBean = hqMapEventBusBean.poiInfoBean;
                    if (poiInfoBean != null) {
                        mBeginPoiInfo = poiInfoBean;
                        // cityId is looked up from the city name, so an unknown name leaves
                        // whatever CityHelper returns for it.
                        mBeginPoiInfo.cityId = CityHelper.getCityId(poiInfoBean.city);
                        mBeginPosition = poiInfoBean.location;
                        if (hqMapEventBusBean.isAutoAttract) {
                            //自动吸附，即设置了推荐地址集合，地图移动过程中，吸附成功
                            SpannableString snippet = new SpannableString(
                                    mBeginPoiInfo.name + ResHelper.getString(R.string.home_order_commend_des_tag));
                            // Spans cover only the appended tag, from the end of the name to the
                            // end of the text; the size is 12 in density-independent units because
                            // the second argument is true.
                            snippet.setSpan(new AbsoluteSizeSpan(12, true),
                                    mBeginPoiInfo.name.length(), snippet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            snippet.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.v14b98a)),
                                    mBeginPoiInfo.name.length(), snippet.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mView.showBeginLocationText(snippet);
                        } else {
                            //自动吸附失败，两种可能，一种由于地图移动过程太快，另一种由于移动到了非热点区域
                            mView.showBeginLocationText(mBeginPoiInfo.name);
                        }
                    }
                    break;
                case 10:
                    // Type 10 uses isStartAddress to decide whether the moved pin is the pickup or
                    // the destination.
                    PoiInfoBean moveAddressBean = hqMapEventBusBean.poiInfoBean;
                    if (moveAddressBean != null) {
                        if (hqMapEventBusBean.isStartAddress) {
                            mBeginPoiInfo = moveAddressBean;
                            mBeginPoiInfo.cityId = CityHelper.getCityId(moveAddressBean.city);
                            mBeginPosition = moveAddressBean.location;
                            mView.showBeginLocationText(moveAddressBean.name);
                        } else {
                            mEndPoiInfo = moveAddressBean;
                            // The destination's cityId field and mEndCityId come from the same
                            // lookup, so they always match.
                            mEndCityId = CityHelper.getCityId(moveAddressBean.city);
                            mEndPoiInfo.cityId = CityHelper.getCityId(moveAddressBean.city);
                            mEndPosition = moveAddressBean.location;
                            mView.showEndLocationText(moveAddressBean.name);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param dispatchOrderSuccess
     * @Description:下单成功的信息刷新，对界面进行复位设置，本地城市、目的地、乘车人、预估费用等等
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchOrderSuccess(DispatchOrderSuccess dispatchOrderSuccess) {
        // Ignores successes for other service types, so only the page that placed the order is
        // reset.
        if (mServiceType == dispatchOrderSuccess.mServiceType) {
            //页面刷新
            initCity();
            // resetViaAddressList already ran inside initCity; the repeated call clears the list
            // and the view once more.
            resetViaAddressList();
            if (Login.isUserType()) {//上车处地址置空
                // Only the pickup text is cleared, and only for the user type checked here;
                // mBeginPoiInfo, mEndPoiInfo and the positions stay stored.
                mView.showBeginLocationText("");
            }
            mView.onEndAddSelect(null, null);
            //重置单选选项
            mOrderDetailPresenter.resetPassengerChanged();//乘车人刷新
            mOrderDetailPresenter.notifySelectDriverHasChanged(null);
            mView.confirmViewState(false);
            mOrderDetailPresenter.resetEstimatePriceAndClearShow();//打车费用
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDiscount(DiscountAmountMsg msg) {

        // The event's own content is not read; the message always comes from the stored discount
        // preference.
        String reminderInfo = PaxApplication.PF.getDiscountMessage();
        mOrderDetailPresenter.notifyDiscountMsg(reminderInfo);
    }

    /**
     * @param isAddrSport
     * @Description:地址集合吸附的结果，这个属性后续会作为值传递给下单的接口
     */
    @Override
    public void notifyRecommendSportAttr(boolean isAddrSport) {
        mIsRecommendSportAddr = isAddrSport;
    }

    /**
     * @Description:支付方式修改，重新请求预估费用
     */
    @Override
    public void notifyPayTypeChanged() {
        // Service type 1 sends a null date, so immediate orders are estimated without a booking
        // time.
        Date orderDate = null;
        if (mServiceType != 1) {
            orderDate = mOrderDate;
        }
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition,
                orderDate, mView.getNavigationType());
    }

    /**
     * @param isBeginChanged
     * @Description:如果地址变化，立即用车直接进入确认页，预约用车时间是必选条件
     */
    private void judgeAddressChangedEveryTime(boolean isBeginChanged) {
        Date orderDate = null;

        // Same rule as elsewhere: only types other than 1 use the chosen date.
        if (mServiceType != 1) {
            orderDate = mOrderDate;
        }
        // Type 1 always opens the confirm view; type 2 opens it only after a time has been picked;
        // any other type never does here.
        if (mServiceType == 1 ||
                (mServiceType == 2 && orderDate != null)) {
            mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
        }
    }

    private void resetViaAddressList() {
        // The list object is kept and cleared in place, so the reference held by viaArrayList
        // stays the same.
        viaArrayList.clear();
        mView.resetWayPointStatus(true);
        mView.showWayPointLocationText("");
        mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
    }

    /**
     * @param poiInfoBean
     * @Description:上车地址变化的通知，城市变化时清空集合点
     */
    @Override
    public void notifyBeginAddressChanged(PoiInfoBean poiInfoBean) {
        // A null address is ignored completely, with no UI or map update.
        if (poiInfoBean != null) {
            //城市存在，但是城市名称为空时，按需将城市名称补齐
            if (TextUtils.isEmpty(poiInfoBean.city)
                    && !TextUtils.isEmpty(poiInfoBean.cityId)) {
                // Fills a missing city name from the cityId before the comparison below; a POI
                // with neither keeps an empty city.
                poiInfoBean.city = CityHelper.getCityName(poiInfoBean.cityId);
            }

            if (mBeginPoiInfo != null) {
                // Position is updated before changeBeginCity, which reads mBeginPosition when it
                // fetches car types and the estimate.
                mBeginPosition = poiInfoBean.location;
                // A different city clears the waypoints. The same city only refreshes the
                // estimate. mBeginPoiInfo is replaced only after this comparison, since the
                // comparison needs the old city.
                if (!TextUtils.equals(mBeginPoiInfo.city, poiInfoBean.city)) {
                    //城市有改变，改变城市信息，以清空集合点
                    changeBeginCity(poiInfoBean.city);
                    // Waypoints belong to the old city, so they are cleared after the city switch.
                    resetViaAddressList();
                } else {
                    Date orderDate = null;

                    if (mServiceType != 1) {
                        orderDate = mOrderDate;
                    }
                    // Same city: city info is re-sent with the unchanged mCityId, and only the
                    // estimate is fetched again.
                    mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);
                    mOrderDetailPresenter.fetchEstimatePrice(viaArrayList,
                            mBeginPosition, mEndPosition, orderDate, mView.getNavigationType());
                }
                mBeginPoiInfo = poiInfoBean;
            } else {
                // First pickup: no earlier city exists to compare against, so the city switch
                // always runs; changeBeginCity returns early when the city name is empty or not
                // recognized.
                mBeginPoiInfo = poiInfoBean;
                mBeginPosition = poiInfoBean.location;
                //切换城市逻辑统一处理
                changeBeginCity(poiInfoBean.city);
            }

            //更新cityId
            mBeginPoiInfo.cityId = CityHelper.getCityId(poiInfoBean.city);
            //首先刷新UI
            mView.showBeginLocationText(mBeginPoiInfo.name);

            //然后将新的地址通知到地图
            HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(0, poiInfoBean, null,
                    7);

            // Whether the confirm view opens follows the service type and date rule in
            // judgeAddressChangedEveryTime.
            judgeAddressChangedEveryTime(true);
        }
    }

    /**
     * @param viaAddressList
     * @Description:集合点地址变化的通知
     */
    @Override
    public void notifyWayPointAddressChanged(ArrayList<ViaListBean> viaAddressList) {
        // A null or empty list resets waypoints to the hint state; the estimate below is still
        // fetched in both cases.
        if (viaAddressList != null && viaAddressList.size() > 0) {
            // Copies into the presenter's own list, so later changes to the caller's list do not
            // affect it.
            viaArrayList.clear();
            viaArrayList.addAll(viaAddressList);
            StringBuilder viaAddressShow = new StringBuilder();
            for (ViaListBean mViaListBean : viaArrayList) {
                // Each address gets a leading separator, and substring(1) drops the first one;
                // addresses "A" and "B" give "A、B".
                viaAddressShow.append("、" + mViaListBean.viaAddress);
            }
            String viaAddressResult = viaAddressShow.substring(1);
            // Empty only when the list has a single entry whose viaAddress is an empty string ("、"
            // minus its first character).
            if (TextUtils.isEmpty(viaAddressResult)) {
                mView.showWayLocationHintText(ResHelper.getString(R.string.home_hint_select_waypoint_address));
                mView.resetWayPointStatus(true);
            } else {
                mView.resetWayPointStatus(false);
                mView.showWayPointLocationText(ResHelper.getString(R.string.home_select_waypoint_address_count
                        , "" + viaArrayList.size(), viaAddressResult));
            }
        } else {
            resetViaAddressList();
        }
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList,
                mBeginPosition, mEndPosition, mServiceType != 1 ? mOrderDate : null, mView.getNavigationType());
    }

    @Override
    public void notifyEndAddressChanged(PoiInfoBean poiInfoBean) {
        // A null end address clears mEndPoiInfo but keeps mEndPosition and mEndCityId.
        mEndPoiInfo = poiInfoBean;
        // Car types and the estimate are fetched only for a non-null destination.
        if (poiInfoBean != null) {
            mEndPoiInfo = poiInfoBean;
            //异地问题，更新结束地城市
            mEndCityId = CityHelper.getCityId(mEndPoiInfo.city);
            // Converting mEndCityId to an int for the settings presenter depends on
            // ConvertUtils.convert2Int handling a missing or non-numeric id.
            mEndPoiInfo.cityId = CityHelper.getCityId(poiInfoBean.city);
            mEndPosition = poiInfoBean.location;
            Date orderDate = null;
            if (mServiceType != 1) {
                orderDate = mOrderDate;
            }
            mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(mBeginPosition, mEndPosition,
                    orderDate, ConvertUtils.convert2Int(mEndCityId),
                    mBeginPoiInfo, mEndPoiInfo, mView.getNavigationType());
            // Runs after the fetch is requested, so the confirm view may open before the estimate
            // arrives.
            judgeAddressChangedEveryTime(false);
        }
    }

    @Override
    public void notifyEditProjectIdChanged(String editable) {
        // Stores the edited id for commitOrder; the settings presenter is told to keep the project
        // field hidden.
        projectId = editable;
        mOrderDetailPresenter.setProjectIdViewVisible(false, editable);
    }

    /**
     * @param orderType
     * @param presenter
     * @Description:下单模式变化，立即用车变为预约用车等
     */
    @Override
    public void notifyServiceModeChanged(int orderType, OrderDetailSettingPresenter presenter) {
        if (presenter != null) {
            // Replaces the settings presenter used by every later call with the one passed in; a
            // null presenter makes the whole call do nothing.
            mOrderDetailPresenter = presenter;

            mOrderDetailPresenter.notifyServiceModeChanged(orderType);
            mOrderDetailPresenter.loadDataForShow();
            // Button text and fetches update only when the type actually changes; an unchanged
            // type still refreshes the settings presenter above.
            if (mServiceType != orderType) {
                mServiceType = orderType;
                //提交按钮文字刷新
                int btnTextId = mServiceType == 1 ?
                        R.string.home_submit_order_text_now : R.string.home_submit_order_text;
                mView.setBtnText(ResHelper.getString(btnTextId));

                if (mServiceType == 1) {
                    // Immediate mode drops the booking time from the fetch by passing null.
                    mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition, null);

                    if (mBeginPoiInfo != null && mEndPoiInfo != null) {
                        // Passes mOrderDate even in immediate mode; commitOrder uses getOrderDate,
                        // which replaces it with the current time for type 1.
                        mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
                    }
                } else {
                    // Date.compareTo returns -1 only when mOrderDate is earlier, so the fetch runs
                    // for a booking time at or after the earliest allowed moment. For example,
                    // with a gain of 35 at 10:00, 10:35 and later qualify.
                    if (mOrderDate != null
                            && mOrderDate.compareTo(getOrderBeginTime()) != -1) {
                        mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition,
                                mOrderDate);
                    }
                }
            }
        }
    }

    /**
     * @param minDate
     * @param maxDate
     * @Description:订单时间设置确认回调，这里是确定性操作，也就是选中时间再点击确定按钮的时候调用
     */
    @Override
    public void notifyOrderTimeChanged(Date minDate, Date maxDate) {

        // Either bound being null clears the booking time and the shown text, with no estimate
        // refresh.
        if (minDate == null || maxDate == null) {
            mOrderDate = null;
            mView.showOrderDateString("");
            return;
        }
        //秒和毫秒清零
        Calendar calendar = Calendar.getInstance();
        // Only maxDate is stored; minDate is checked for null and not otherwise used.
        calendar.setTime(maxDate);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // For example, 14:35:42.120 is stored as 14:35:00.000, which lines up with the
        // minute-based times from getOrderBeginTime.
        mOrderDate = calendar.getTime();

        // The text shown is built from the untruncated maxDate, not the stored value.
        String orderDate = TimeUtils.parseDateToString(maxDate);
        mView.showOrderDateString(orderDate);

        Date orderTime = null;
        if (mServiceType != 1) {
            orderTime = mOrderDate;
        }
        mOrderDetailPresenter.fetchEstimatePrice(viaArrayList, mBeginPosition, mEndPosition,
                orderTime, mView.getNavigationType());//刷新预约单时间，请求接口
        // Requires only a destination, so the confirm view may receive a null pickup.
        if (mEndPoiInfo != null) {
            mView.gotoConfirmView(mOrderDate, mOrderDateMinuteGain, mBeginPoiInfo, mEndPoiInfo);
        }
    }

    /**
     * @param cityName
     * @Description:切换城市操作，相关的业务动作，重置预估价、请求车型和打车费等等
     */
    @Override
    public void changeBeginCity(String cityName) {
        //无效验证
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        // The name is stored before the id lookup, so an unrecognized name changes mCityName but
        // leaves mCityId and the estimate as they were.
        mCityName = cityName;
        //获取城市id
        String cityId = CityHelper.getCityId(mCityName);
        //如果反查询的cityId是空的，则不处理
        if (TextUtils.isEmpty(cityId)) {
            return;
        }

        // Clears the old estimate only after both checks pass, so invalid input leaves the shown
        // price alone.
        mOrderDetailPresenter.resetEstimatePrice();

        mCityId = cityId;
        mOrderDetailPresenter.notifyCityInfoHasChanged(mCityId);

        Date orderTime = null;
        if (mServiceType != 1) {
            orderTime = mOrderDate;
        }
        mOrderDetailPresenter.fetchCarTypeInfoAndEstimatePrice(viaArrayList, mBeginPosition, mEndPosition,
                orderTime);
    }

    /**
     * @param requestCode
     * @Description:传出启动上车地址的参数，位置信息和城市信息
     */
    @Override
    public void beginPositionToLocationPickerActivity(int requestCode) {
        //无效验证
        if (mServiceType == -1 || TextUtils.isEmpty(mCityName)) {
            return;
        }

        // Gives a pickup without a city the current city name and id before the picker opens.
        if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)) {
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }
        LocationPickerActivity.start(getContext(), mServiceType, false,
                true, mCityName, mBeginPosition, requestCode);
    }

    @Override
    public void wayPointPositionToLocationPickerActivity(int requestCode) {
        //无效验证
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityName)) {
            if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)) {
                mBeginPoiInfo.city = mCityName;
                mBeginPoiInfo.cityId = mCityId;
            }
            String couponId = userSceneDetailsData.couponId;
            // Waypoints require a pickup; without one, a toast is shown and no screen opens.
            if (mBeginPoiInfo == null) {
                showToast(R.string.hq_order_waypoint_need_start_addr);
            } else {
                HqWayPointAddressListActivity.start(getContext(), userSceneDetailsData.templateId
                        , couponId, mServiceType, userSceneDetailsData.sameCity == 1, mCityName
                        , mBeginPosition, viaArrayList, requestCode);
            }
        }
    }

    /**
     * @param requestCode
     * @Description:传出启动下车地址的参数，位置信息和城市信息
     */
    @Override
    public void endPositionToLocationPickerActivity(int requestCode) {
        //无效验证
        if (mServiceType == -1 || TextUtils.isEmpty(mCityName)) {
            return;
        }

        if (mBeginPoiInfo != null && TextUtils.isEmpty(mBeginPoiInfo.city)) {
            mBeginPoiInfo.city = mCityName;
            mBeginPoiInfo.cityId = mCityId;
        }
        // The picker opens in the pickup's city when a pickup exists, and otherwise in the
        // destination's city, falling back to the current city.
        if (mBeginPoiInfo != null) {
            LocationPickerActivity.start(getContext(), mServiceType, false,
                    false, mBeginPoiInfo.city, null, requestCode);
        } else {
            LocationPickerActivity.start(getContext(), mServiceType,
                    false, false, getEndCityName(), null, requestCode);
        }

    }

    /**
     * @return java.lang.String
     * @Description:获取结束地点所在城市名称，如果没有选择实际结束地点，返回上车地点城市名称
     */
    private String getEndCityName() {
        String cityName = mCityName;
        // Only a non-null city on the destination overrides the current city; an empty string
        // still counts as set.
        if (mEndPoiInfo != null && mEndPoiInfo.city != null) {
            cityName = mEndPoiInfo.city;
        }

        return cityName;
    }

    /**
     * @return java.util.Date
     * @Description:根据当前时间计算选择窗口的起始或结束时间值
     */
    public Date getOrderLimitedTime(String currentTime, String min, boolean isMin) {
        Date date;
        Date serverTodayDate;
        String mCurrentTime = TimeFormatUtils.parseDateToString(new Date(), "HH:mm");
        int cHour = 0;
        int cMinute = 0;
        if (!TextUtils.isEmpty(mCurrentTime)) {
            String[] cTime = mCurrentTime.split(":");
            cHour = ConvertUtils.convert2Int(cTime[0]);
            cMinute = ConvertUtils.convert2Int(cTime[1]);
        }

        int mHour = 0;
        int mMinute = 0;
        if (!TextUtils.isEmpty(min)) {
            String[] mTime = min.split(":");
            mHour = ConvertUtils.convert2Int(mTime[0]);
            mMinute = ConvertUtils.convert2Int(mTime[1]);
        }

        // For a start bound, a min that has already passed today moves up to the current time.
        // Example: now 10:20 and min "09:00" gives 10:20; with min "10:40" the later minute, 40,
        // is kept.
        if (isMin && cHour >= mHour) {//开放时间早于当前时间，则以当前时间为准
            if (cHour == mHour) {
                mHour = cHour;
                mMinute = mMinute <= cMinute ? cMinute : mMinute;
            } else {
                mHour = cHour;
                mMinute = cMinute;
            }
        }
        date = TimeFormatUtils.parseStringToDate(currentTime, "yyyy-MM-dd");
        serverTodayDate = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date maxDay = TimeFormatUtils.leftSmallRightDate(date, serverTodayDate) ? serverTodayDate : date;
        calendar.setTime(maxDay);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        if (isMin) {   //预约单起始时间
            // Adds the booking gain. Example with a gain of 35: 10:20 becomes 10:55 with no
            // rounding. 10:42 passes the hour, so it becomes 11:17 and is rounded down to a
            // multiple of 5, giving 11:15.
            if (mMinute + mOrderDateMinuteGain >= 60) {
                // At hour 23 this gives 24, which a lenient Calendar rolls over to midnight of the
                // following day.
                mHour = mHour + 1;
                mMinute = mMinute + mOrderDateMinuteGain - 60;
                mMinute = mMinute - mMinute % 5;
            } else {
                mMinute = mMinute + mOrderDateMinuteGain;
            }
            calendar.set(Calendar.MINUTE, mMinute);
            calendar.set(Calendar.HOUR_OF_DAY, mHour);

        } else { // 预约单结束时间
            // For an end bound, zero fields mean end of day, so "00:00" gives 23:59 and "00:30"
            // gives 23:30; other values are kept as they are.
            calendar.set(Calendar.MINUTE, mMinute == 0 ? 59 : mMinute);
            calendar.set(Calendar.HOUR_OF_DAY, mHour == 0 ? 23 : mHour);
        }
        Date resultDate = calendar.getTime();

        return resultDate;
    }

    /**
     * @return java.util.Date
     * @Description:根据当前时间计算选择的窗口最小时间值
     */
    @Override
    public Date getOrderBeginTime() {
        Date mSysDate = new Date();//当前时间

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSysDate);

        //扩场时间
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        // Now, truncated to the minute, plus the gain; for example, 10:20:37 with a gain of 35
        // gives 10:55:00.
        calendar.add(Calendar.MINUTE, mOrderDateMinuteGain);
        return calendar.getTime();
    }

    /**
     * 根据是否显示第三方车辆及是否有途经点，决定第三方选项是否显示
     */
    @Override
    public void updateCompanyQuotaLimitData() {

        // Third-party cars are offered only when the view allows them and no waypoints are set.
        if (mView.getShowThirdCar() == 1) {
            if ((viaArrayList != null && viaArrayList.size() > 0)) {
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
        // Immediate orders are stamped with the time of submission; other types send the chosen
        // date, which may be null.
        return mServiceType == 1 ? new Date() : mOrderDate;
    }


    /**
     * @Description:提交订单按钮的动作响应
     */
    @Override
    public void commitOrder(boolean isLideYard) {
        OrderNormalBean.Builder builder = new OrderNormalBean.Builder();
        // Every value is read at submit time, so the order reflects the latest events and view
        // state.
        builder.setIsNewEnergy(mView.isEnergy())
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

        // The settings presenter adds its own selections to the same builder after the fields
        // above are set and before build.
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
    public void notifyPagerStatueChange(boolean confirmShow, int marginBottom) {
        // Map event code 3 is sent when the confirm view shows and 4 when it hides, together with
        // the current pickup and destination and the bottom margin.
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(marginBottom, mBeginPoiInfo, mEndPoiInfo,
                confirmShow ? 3 : 4);
    }

    @Override
    public void moveMapToCenter(int bottomMargin) {
        //地图移动到中心
        HqMapReceiverEventBusBean.sendHqMapReceiverEventBus(bottomMargin, mBeginPoiInfo, mEndPoiInfo,
                6);
    }
}
