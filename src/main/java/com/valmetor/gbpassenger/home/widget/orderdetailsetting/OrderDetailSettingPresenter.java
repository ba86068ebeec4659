/*
 * Holds the order-detail options (city, service type, car types, payment method, passenger, chosen
 * drivers, passenger and luggage counts, fee estimate) and pushes them to the view. Car types are
 * loaded first: fetchCarTypeInfoAndEstimatePrice posts a request, filters the reply by
 * carLimitGroup, picks the default type, clears the drivers and then calls fetchEstimatePrice.
 * That estimate request needs mPayType, which flashPayType sets when a passenger change or
 * fetchPayTypeDescribe rebuilds the payment list. An estimate reply goes through
 * flashEstimateCache, which copies fees onto car types and keeps only the types that were priced,
 * and then computeEstimatePriceAndShow. Failed requests leave retry runnables in mTroubleshooters;
 * the fix*Runnable methods replay them. Each in-flight call is kept in carTypeCall,
 * companyQuoteCall or mLastEstimateCall and is cancelled when a new request of the same kind
 * starts.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.xuhao.android.lib.presenter.AbsViewPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.driver.SelectDriverActivity;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.feedetail.FeeDetailNormalActivity;
import com.valmetor.gbpassenger.home.common.Troubleshooters;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.home.data.HqCompanyQuotaAmountLimit;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.homenew.data.UserSceneCarGroupBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.mytrip.projectview.HqProjectIdEditActivity;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.BigDecimalUtils;
import com.valmetor.gbpassenger.util.JSONTool;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.util.glide.GlideApp;
import com.valmetor.gbpassenger.util.glide.GlideRequests;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.adapter.BaseCall;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 所有预估选项的logic部分实现
 */
public class OrderDetailSettingPresenter <T extends OrderDetailSettingContract.View>
        extends AbsViewPresenter<T> implements OrderDetailSettingContract.Presenter {
    /**
     * Only returned by getFragmentManager; the presenter never uses it itself.
     */
    protected FragmentManager        mFragmentManager          = null;
    /**
     * Set only by notifyCityInfoHasChanged, and only to a non-empty value; while it is empty,
     * car-type and estimate requests return before sending anything.
     */
    protected  String                      mCityId;
    /**
     * Its tagSelect flag mirrors the selection in mCarTypeList. It stays null until a loaded list
     * has a default entry or a groupId match selects one.
     */
    protected  CarTypeResponse.CarType     mCarType;//当前选中车型
    /**
     * Always an element of mPayWayDatas whose choose flag is true, or null; while null,
     * fetchEstimatePrice sends nothing.
     */
    protected  PayWayData                 mPayType;//当前选中的支付方式
    protected  SelectContact       mSelectContact;//当前选中的乘车人
    /**
     * Replaced as a whole by notifySelectDriverHasChanged. The first element decides
     * isDesignateDriver, and a non-empty list makes the price include designatedDriverFee.
     */
    protected  ArrayList<HqDriverBean>     mSelectedDrivers          = new ArrayList<>();//当前选中的车卡
    /**
     * Rebuilt by flashPayType only while isPassengerModeHasChanged is true; otherwise the previous
     * entries and their choose flags stay.
     */
    protected  List<PayWayData>           mPayWayDatas              = new ArrayList<>();
    /**
     * Held so that the next car-type request can cancel a reply that is still pending.
     */
    protected  BaseCall                   carTypeCall;
    /**
     * Held so that the next quota request cancels the previous one.
     */
    protected  BaseCall                   companyQuoteCall;
    /**
     * Cleared again in the estimate callback's onAfter, so it is non-null only while an estimate
     * request is out.
     */
    protected BaseCall                   mLastEstimateCall         = null;
    /**
     * Last estimate reply stored by flashEstimateCache. resetEstimatePrice sets it back to null,
     * and the onBefore of every estimate request calls resetEstimatePrice, so a failed request
     * leaves no old price behind.
     */
    protected  EstimateFeeResponse         mEstimateFee;
    /**
     * When non-empty, car types are kept only if their groupId equals some carGroupId in this
     * list. It is replaced only by a non-empty list, so once set the filter stays.
     */
    protected  List<UserSceneCarGroupBean> carLimitGroup;
    /**
     * The car type objects in this list are changed in place: fee, coupon fields and tagSelect are
     * written on them.
     */
    protected  List<CarTypeResponse.CarType> mCarTypeList                = new ArrayList<>();
    /**
     * Serialized through JSONTool.getViaAddressJson into the viaList parameter. The estimate
     * request always sends it, and so does the seven-argument car-type request, even when it was
     * stored by an earlier call.
     */
    private ArrayList<ViaListBean> viaArrayList;

    /**
     * Scratch list: flashEstimateCache fills it with the car types that got an estimate, and
     * retainNormalCarType uses it and then empties it.
     */
    protected List<CarTypeResponse.CarType>           mNewCarTypeList           = new ArrayList<>();
    /**
     * Copy of the last reply's estimated entries; emptied by resetEstimatePrice.
     */
    protected List<EstimatedInfoResponse>  mEstimateList             = new ArrayList<>();//价格列表
    //客运车型特殊的filed--------------------------------
    private int              mBooingEndCityId;//订单目的地
    /**
     * Seat count of the last car type seen by updateLuggageData; one of the two inputs to the
     * luggage ceiling.
     */
    private int              mBusSelectCatType;//车型人数
    /**
     * Only the name of this address and of mBookingEndAddr goes into requests, under the same
     * service-type-1 condition as mBooingEndCityId.
     */
    private PoiInfoBean      mBookingStartAddr;
    private PoiInfoBean      mBookingEndAddr;

    /**
     * -1 means no service type yet. Every fetch and every start* navigation method returns early
     * while it is -1.
     */
    protected int        mServiceType     = -1;//用车类型
    /**
     * Stored by setProjectIdViewVisible and handed to HqProjectIdEditActivity.
     */
    protected String projectId = null;
    /**
     * Holds retry runnables by task id; "estimate" is kept apart from the load-data tasks so the
     * two error layouts replay separately.
     */
    protected  Troubleshooters               mTroubleshooters    = new Troubleshooters();
    /**
     * Read and written only through isShowCarImage() and setShowCarImage here.
     */
    protected  boolean                       isShowCarImage      = false;

    /**
     * 乘车人模式是否变化,变化时需要重建支付方式
     */
    protected boolean isPassengerModeHasChanged = true;

    /**
     * Starts at 1, but every read through isDesignateDriver() and every driver change recomputes
     * it from mSelectedDrivers.
     */
    protected int isDesignateDriver = 1;//是否选择车卡

    /**
     * The view is passed to the base presenter, which exposes it as mView.
     */
    public OrderDetailSettingPresenter(@NonNull T view, FragmentManager fragmentManager) {
        super(view);
        mFragmentManager = fragmentManager;
    }

    @Override
    public void onCreate() {
        // Forces the next flashPayType to rebuild the payment list and refills the view with any
        // passenger kept from before.
        super.onCreate();
        L.w("Presenter", "OrderPresenter");
        isPassengerModeHasChanged = true;
        mView.fillPassengerData(mSelectContact);//还原乘车人状态
    }

    /*********************************************功能方法*****************************************************/


    /**
     * 用车类型改变,就重新显示页面
     */
    protected void showPayTypeLayout() {
        // Normal users: the payment row is hidden and the selector layout is shown only for
        // service type 2. Others: the payment row and selector are shown and the divider line only
        // for type 2. After that, isDoomShowPayType can hide all three.
        if (isNormalUser()) {//是普通用户
            if (2 == mServiceType) {
                mView.setSelecteLayoutVisible(true);
            } else {
                mView.setSelecteLayoutVisible(false);
            }
            mView.setPayTypeVisible(false);
        } else {
            if (2 == mServiceType) {
                mView.setLineVisible(true);
            } else {
                mView.setLineVisible(false);
            }
            mView.setPayTypeVisible(true);
            mView.setSelecteLayoutVisible(true);
            // Runs after the visibility settings above, so for the doorman cases it decides
            // overrides them.
            if (isDoomShowPayType(mServiceType)) {
                mView.setLineVisible(false);
                mView.setPayTypeVisible(false);
                mView.setSelecteLayoutVisible(false);
            }
        }
    }

    // 门童用户在部分用车类型下隐藏司机栏
    protected void DoomUserShowDriverLayout() {
        // Doormen lose the driver row for service types 1, 2, 3 and 5. Nothing here makes the row
        // visible again, so other types keep whatever visibility they had.
        if (Login.isDoorman()) {
            switch (mServiceType) {
                case 1:
                case 2:
                case 3:
                case 5:
                    mView.setDriverVisible(false);
                    break;
            }
        }
    }

    /**
     * 是否隐藏支付类型栏位
     */
    private boolean isDoomShowPayType(int mServiceType) {
        // True only for a doorman without business authorization and service type 6, 7 or 10. In
        // every other case the early return yields false. The parameter has the same name as the
        // field.
        boolean doomNotBisUser = !Login.isBizAuth() && Login.isDoorman();
        if (!doomNotBisUser) {
            return doomNotBisUser;
        }
        switch (mServiceType) {
            case 6:
            case 7:
            case 10:
                return true;
            default:
                return false;
        }
    }


    @Override
    public boolean isNormalUser() {
        // True only when the service type is not a bus trip and the user has neither business
        // authorization nor the doorman role.
        return !isBusType() && !Login.isBizAuth() && !Login.isDoorman();
    }

    @Override
    public int isDesignateDriver() {
        // Recomputed on every call: 1 when the first selected driver has isDriverDesignate set, 0
        // when it does not or when no driver is selected.
        if (!mSelectedDrivers.isEmpty()) {
            isDesignateDriver = mSelectedDrivers.get(0).isDriverDesignate ? 1 : 0;
        } else {
            isDesignateDriver = 0;
        }
        return isDesignateDriver;
    }


    public boolean isBusType() {
        // Bus trips are decided by TripDataStatus from the current service type; with -1 the
        // answer comes from that check.
        return TripDataStatus.isBusTrip(mServiceType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setBusinessFeeLimitedNum(String quotaShow, String quotaPercent) {
        // Passes null as the message; only the quota reply in fetchCompanyQuotaLimit supplies
        // quotaMessage.
        mView.setBusinessFeeLimitedNum(quotaShow, quotaPercent, null);
    }

    @Override
    public void loadDataForShow() {
        // Re-sends cached state to the view without a network request. The payment, car-type and
        // estimate parts are skipped while their data is missing; drivers and passenger are always
        // filled, even when empty or null.
        if (mPayType != null && mPayWayDatas != null && !mPayWayDatas.isEmpty()) {
            mView.fillPayTypeData(mPayWayDatas, mPayType);//填充支付方式数据;
            mView.showPayTypeHasChanged(mPayType);//显示改变之后的view;
        }
        mView.fillSelectDriverData(mSelectedDrivers);
        if (mCarTypeList != null && !mCarTypeList.isEmpty()) {
            mView.fillCarTypeListData(mCarTypeList, mCarType);
        }
        mView.fillPassengerData(mSelectContact);

        if (mEstimateFee != null) {
            computeEstimatePriceAndShow(mEstimateFee);
        }
    }

    @Override
    public void notifyServiceModeChanged(int serviceMode) {
        // A repeat of the same service type is ignored, so the layout is rebuilt only on a real
        // change.
        if (mServiceType != serviceMode) {
            mServiceType = serviceMode;
            showOrderDetailLayout();
        }
    }

    @Override
    public void setPassengerVisible(boolean isVisible, boolean isToHome) {
        // Forwarded as is; the presenter keeps no passenger visibility state.
        mView.setPassengerVisible(isVisible,isToHome);
    }

    @Override
    public void setProjectIdViewVisible(boolean isVisible,String pId) {
        // Kept so that toEditProjectIdActivity can open the editor with the current value.
        projectId = pId;
        mView.setProjectIdViewVisible(isVisible,pId);
    }

    @Override
    public void showOrderDetailLayout() {
        // Payment layout first, then the driver row; the driver step can only hide the row.
        showPayTypeLayout();
        DoomUserShowDriverLayout();
    }

    @Override
    public void showThirdParty(boolean isShow) {
        // Forwarded unchanged to the view.
        mView.isShowThirdParty(isShow);
    }

    private List<String> mPassageNumberList = new ArrayList<>();
    private List<String> mLuggageNumberList = new ArrayList<>();
    @Override
    public void addPassageAndLuggageList(int publicNum){
        // Filled once with "1" to publicNum; later calls are ignored while the list has entries,
        // so a different publicNum has no effect. For example publicNum 3 gives "1","2","3". The
        // luggage list is built by updateLuggageTopLimit instead.
        if(mPassageNumberList.size()<=0){
            for (int i = 1; i <= publicNum; i++) {
                mPassageNumberList.add(i+"");
            }
        }
    }

    @Override
    public void setCurrentOrderType(int orderType) {
        // Forwarded unchanged to the view.
        mView.showCurrentOrderType(orderType);
    }


    /**
     * Passenger and luggage counts are kept as strings, as the picker dialogs return them, and
     * turned into ints with ConvertUtils only where a limit is worked out.
     */
    private String mSelectedPassageNum;
    private String mSelectedLuggageNum;
    /**
     * Always 1 here; passed to both picker dialogs as is.
     */
    private int mSelectStatus = 1;
    /**
     * True when the selected car type has isPing "1"; the seven-argument car-type fetch resets it
     * to false.
     */
    protected boolean isCarpool = false;

    /**
     * A value of 2 together with isCarpool switches prices and coupons to the amount2,
     * couponAmount2 and couponsId2 fields.
     */
    private int mCarpoolNum = 1;

    @Override
    public void toSelectPassagerNumber() {
        // Shows the list built by addPassageAndLuggageList, with the current choice preselected.
        mView.showPassageNumberPickDialog(mPassageNumberList, mSelectedPassageNum, 
                mSelectStatus, ResHelper.getString(R.string.home_passenger_number));
    }

    @Override
    public void toSelectLuggageNumber() {
        // Shows the list built by updateLuggageTopLimit, with the current choice preselected.
        mView.showLuggageNumberPickDialog(mLuggageNumberList, mSelectedLuggageNum, 
                mSelectStatus, ResHelper.getString(R.string.home_inter_luggage_number));
    }

    @Override
    public void passagerNumChange(String num) {
        // For car types with seats (seatNum not 0), 18 or fewer passengers make the view select
        // the 18-seat default and more passengers the 49-seat one.
        mSelectedPassageNum=num;
        mView.showPassagerNum(mSelectedPassageNum);
        if (mCarType.seatNum!=0){
            if(ConvertUtils.convert2Int(mSelectedPassageNum) <=18)
                mView.busDeafultSelectCarType(18);
            else
                mView.busDeafultSelectCarType(49);
        }
        // The luggage ceiling becomes the larger of the last seat count and the passenger count,
        // for example 18 seats and 20 passengers give 20.
        int convert2Int = ConvertUtils.convert2Int(num);


        updateLuggageTopLimit(mBusSelectCatType,convert2Int);
    }

    @Override
    public void luggageNumChange(String num) {
        mSelectedLuggageNum=num;
        // No limit check here; the list shown by the picker already stops at the ceiling.
        mView.showLuggageNum(mSelectedLuggageNum);
    }

    /**
     * Starts at 0, so the first call with a positive ceiling always builds the luggage list.
     */
    private int mLuggageTopLimit;
    @Override
    public void updateLuggageTopLimit(int toplimitTemp1,int toplimitTemp2) {
        // Only a changed ceiling does anything. A lower ceiling cuts the current choice down to
        // it, and the list is rebuilt as "1" to the ceiling. Example: old 49, new 18, selected
        // "30" becomes "18" with list 1 to 18. A higher ceiling leaves the choice alone, and a
        // ceiling of 0 or less leaves the list empty.
        int toplimit = Math.max(toplimitTemp1, toplimitTemp2);
        int currentSelectedLuggageNum = ConvertUtils.convert2Int(mSelectedLuggageNum);
        if (mLuggageTopLimit != toplimit) {
            if (mLuggageTopLimit > toplimit && currentSelectedLuggageNum > toplimit) {
                //如果新的最大值小于旧的最大值,且当前选中的行李数大于新的最大值,就设置选中数为新的最大值
                mSelectedLuggageNum = String.valueOf(toplimit);
                mView.showLuggageNum(String.valueOf(toplimit));
            }
            mLuggageTopLimit = toplimit;
            if (mLuggageNumberList != null && mLuggageNumberList.size() > 0) {
                mLuggageNumberList.clear();
            }
            for (int i = 1; i < toplimit + 1; i++) {
                mLuggageNumberList.add(i + "");
            }
        }
    }

    @Override
    public void notifyDiscountMsg(String ad) {
        // Forwarded unchanged to the view.
        mView.fillEstFeeAd(ad);
    }

    @Override
    public void notifySelectDriverHasChanged(List<HqDriverBean> drivers) {
        // Null clears the selection. The estimate is recomputed because having drivers or not
        // changes the price formula; with no cached estimate that step does nothing.
        mSelectedDrivers.clear();
        if (drivers != null) {
            mSelectedDrivers.addAll(drivers);
        }
        if (!mSelectedDrivers.isEmpty()) {
            isDesignateDriver = mSelectedDrivers.get(0).isDriverDesignate ? 1 : 0;
        }else {
            isDesignateDriver=0;
        }
        mView.fillSelectDriverData(mSelectedDrivers);
        computeEstimatePriceAndShow(mEstimateFee);//更新预估价格

    }

    @Override
    public void notifySelectCarTypeChanged(CarTypeResponse.CarType carType, int carpoolNum, boolean isChangePersonNum) {
        // The carpool count and isCarpool are stored even when nothing else changes, so the price
        // keeps the old seat count until the next recompute.
        mCarpoolNum = carpoolNum;
        this.isCarpool = "1".equals(carType.isPing);
        // The work runs only for a different car type, by CarType.equals, or when asked to after a
        // person-count change.
        if (!carType.equals(mCarType) || isChangePersonNum) {
            // Every entry is untagged before the passed type is tagged, so at most this one is
            // marked selected from this path.
            for (CarTypeResponse.CarType type : mCarTypeList) {
                type.tagSelect = false;
            }
            mCarType = carType;
            mCarType.tagSelect = true;

            //更新预估价格
            computeEstimatePriceAndShow(mEstimateFee);
            //根据车型查询车卡
            notifySelectDriverHasChanged(null);
        }
    }

    /**
     * 根据车型座位数更新行李数上限
     *
     * @param carType 选中的车型
     */
    protected void updateLuggageData(CarTypeResponse.CarType carType) {
        //客运车型
        int seatNum = carType.seatNum;
        // seatNum 0 means the type has no seat count, and nothing changes; otherwise the ceiling
        // becomes the larger of seats and chosen passengers.
        if (seatNum != 0) {
            mBusSelectCatType=seatNum;
            updateLuggageTopLimit(seatNum,ConvertUtils.convert2Int(mSelectedPassageNum));
        }
    }

    @Override
    public void notifySelectCarTypeChanged(String carTypeDesc) {
        // An empty groupId is ignored, and so is the groupId of the type already selected.
        if (TextUtils.isEmpty(carTypeDesc))
            return;
        if (mCarType == null || !carTypeDesc.equals(mCarType.groupId)) {
            if (mCarTypeList != null) {
                // Every entry is untagged as the loop passes it. When no groupId matches, all tags
                // end up cleared and mCarType stays as it was.
                for (int i = 0; i < mCarTypeList.size(); i++) {
                    CarTypeResponse.CarType carType = mCarTypeList.get(i);
                    carType.tagSelect = false;
                    if (carTypeDesc.equals(carType.groupId)) {
                        mCarType = carType;
                        mCarType.tagSelect = true;
                        // On a match the cached estimate is applied again, then the price is
                        // recomputed and the drivers are cleared for the new type.
                        flashEstimateCache(mEstimateFee);
                        //更新预估价格
                        computeEstimatePriceAndShow(mEstimateFee);
                        //根据车型查询车卡
                        notifySelectDriverHasChanged(null);
                    }
                }
            }
        }
    }

    @Override
    public void notifyCityInfoHasChanged(String cityId) {
        // An empty city id keeps the previous one rather than clearing it.
        if (!TextUtils.isEmpty(cityId)) {
            mCityId = cityId;
        }
    }

    /**
     * Skipped, and mEstimateFee left unchanged, while there are no car types or no reply.
     */
    protected void flashEstimateCache(EstimateFeeResponse fee) {
        if (mCarTypeList == null || mCarTypeList.isEmpty() || fee == null) {
            return;
        }
        mEstimateFee = fee;
        mEstimateList.clear();
        mEstimateList.addAll(fee.estimated);//准备抛到修改中的价格
        // For each car type whose groupId matches an estimate, the fee fields are copied: amount2
        // and couponsId2 for a two-seat carpool, otherwise amount, couponsId, discountDesc,
        // couponAmount and couponId. Base-out and rule fields are copied in both cases. Each match
        // is collected in mNewCarTypeList.
        for (EstimatedInfoResponse estimatedCity : fee.estimated) {
            for (CarTypeResponse.CarType carType : mCarTypeList) {
                if (TextUtils.equals(carType.groupId, estimatedCity.groupId)){
                    if(isCarpool && mCarpoolNum==2){
                        carType.fee= estimatedCity.amount2;
                        carType.couponsId= estimatedCity.couponsId2;
                    }else {
                        carType.fee= estimatedCity.amount;
                        carType.couponsId= estimatedCity.couponsId;
                        carType.discountDesc= estimatedCity.discountDesc;
                        carType.couponAmount= estimatedCity.couponAmount;
                        carType.couponId= estimatedCity.couponId;
                    }
                    carType.baseOutDesc= estimatedCity.baseOutDesc;
                    carType.isBaseOut= estimatedCity.isBaseOut;
                    carType.ruleId= estimatedCity.ruleId;
                    mNewCarTypeList.add(carType);
                }
            }
        }
        // Car types with no matching estimate are dropped from the list after this.
        retainNormalCarType();
    }


    /**
     * 保留普通列表的可用车卡
     */
    private void retainNormalCarType() {

        // Skipped for bus trips and when no car type matched an estimate; in those cases the list
        // is left as it is.
        if (isBusType() || mNewCarTypeList == null || mNewCarTypeList.size() <= 0)
            return;
        //retain 保留当前拥有以及传入的车型
        mCarTypeList.retainAll(mNewCarTypeList);
        //清除本地
        mNewCarTypeList.clear();
        //历史记录的车型是否存在
        boolean historyCity = false;
        // If the old selection's groupId is gone from the trimmed list, the first remaining type
        // becomes the selection.
        if (mCarType != null) {
            for (CarTypeResponse.CarType carType : mCarTypeList) {
                if (TextUtils.equals(carType.groupId, mCarType.groupId)) {
                    historyCity = true;
                    break;
                }
            }
        }
        if (!historyCity) {
            mCarType = mCarTypeList.get(0);
            mCarType.tagSelect = true;
        }

        showLimitCarGroup();
    }

    private void showLimitCarGroup() {
        // Sends the trimmed list and the selection to the view.
        mView.fillCarTypeListData(mCarTypeList, mCarType);
    }

    /**
     * 加载支付方式
     * 1.填入本地数据
     * 2.选择支付方式
     * 3.控件显示
     */
    protected void flashPayType() {
        // With no passenger or yourself as passenger: doormen get booker (0) and passenger (1),
        // others get me (0). For another passenger: plain users get booker (0), doormen get 0 and
        // 1, business users get me (0). Business users whose business account is usable also get
        // company (-1) at the front.
        if (isPassengerModeHasChanged) {//如果乘车人有变化,需要对支付方式进行调整
            mPayWayDatas.clear();
            //创建支付类型数据
            if (mSelectContact == null || mSelectContact.isMe) {
                if (Login.isDoorman()) {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_booking_man)));
                    mPayWayDatas.add(new PayWayData(1, getString(R.string.home_pay_by_passenger)));
                } else {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_me)));
                }
            } else {
                if (!Login.isBizAuth() && !Login.isDoorman()) {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_booking_man)));
                } else if (Login.isDoorman()) {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_booking_man)));
                    mPayWayDatas.add(new PayWayData(1, getString(R.string.home_pay_by_passenger)));
                } else {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_me)));
                }
            }
            //企业用户添加公司付,添加到最前面
            if (Login.isBizAuth() && Login.isBussUsable()) {
                mPayWayDatas.add(0, new PayWayData(-1, getString(R.string.home_pay_by_company)));
            }
            // Chosen only right after a rebuild, so an unchanged passenger mode keeps the user's
            // earlier choice.
            flashPayTypeSelect(); //选择特定支付类型
        }
        // Nothing is shown until some entry is chosen.
        if (mPayType != null) {
            mView.fillPayTypeData(mPayWayDatas, mPayType);//填充支付方式数据;
            mView.showPayTypeHasChanged(mPayType);//显示改变之后的view;
        }
    }

    /**
     * 刷新支付类型选择
     */
    protected void flashPayTypeSelect() {
        // Non-doormen always get index 0, which is company when that entry was added at the front
        // and the first personal entry otherwise. Doormen get company (-1) with a usable business
        // account and passenger (1) in all other cases. For example a business doorman with an
        // unusable account has the list [0, 1] and 1 is chosen.
        if (!Login.isDoorman()) {
            if (Login.isBizAuth() && !Login.isBussUsable()) {
                selectPayType(0);
            } else {
                selectPayType(0);//自动选择支付方式
            }
        } else {
            if (Login.isBizAuth()) {
                if (!Login.isBussUsable()) {
                    selectPayType(new PayWayData(1, getString(R.string.home_pay_by_passenger)));//自动选择支付方式
                } else {
                    selectPayType(new PayWayData(-1, getString(R.string.home_pay_by_company)));//自动选择支付方式
                }
            } else {
                selectPayType(new PayWayData(1, getString(R.string.home_pay_by_passenger)));//自动选择支付方式
            }
        }

    }

    /***
     * 执行支付方式选中
     *
     * @param index 选中位置
     */
    protected void selectPayType(int index) {
        // An empty list or an index at or past the end changes nothing. A negative index clears
        // every choose flag and leaves mPayType as before.
        if (mPayWayDatas != null && !mPayWayDatas.isEmpty() && index < mPayWayDatas.size()) {
            PayWayData payBean = null;
            for (int i = 0; i < mPayWayDatas.size(); i++) {
                payBean = mPayWayDatas.get(i);
                if (i == index) {
                    payBean.choose = true;
                    mPayType = payBean;
                } else {
                    payBean.choose = false;
                }
            }
        }
    }

    /***
     * 执行支付方式选中
     *
     * @param payWayData 选中支付方式bean
     */
    protected void selectPayType(PayWayData payWayData) {
        // Matching is by id only, so the passed object is just a key. When no entry has that id,
        // the flags and mPayType stay as they were.
        if (mPayWayDatas == null || mPayWayDatas.isEmpty()) {
            return;
        }
        for (int i = 0; i < mPayWayDatas.size(); i++) {
            if (mPayWayDatas.get(i).id == payWayData.id) {
                selectPayType(i);
                return;
            }
        }
    }

    @Override
    public int getPayTypeId() {

        // Company payment (id -1) maps to 2 and everything else to 1. With no choice yet, 2 is
        // returned when the user has business authorization and a usable business account,
        // otherwise 1.
        if (mPayType == null) {
            return Login.isBizAuth() && Login.isBussUsable() ? 2 : 1;
        } else {
            return mPayType.id == -1 ? 2 : 1;
        }

    }

    /**
     * 计算预估结果
     * 填充数据到页面显示
     *
     * @param fee 预估结果,可能为空
     */
    protected void computeEstimatePriceAndShow(@Nullable EstimateFeeResponse fee) {
        if (fee != null) {
            // Discount settings come from the app preferences each time, not from the estimate
            // reply.
            String ad = PaxApplication.PF.getDiscountMessage();
            String rate = PaxApplication.PF.getDiscountRate();
            boolean isShow = PaxApplication.PF.getDiscountSwitch();
            // Worked out before the discount text, because the discount amount is a share of this
            // price.
            double price = getPriceByCarTypeAndDriverCarpool(fee);
            // Switch off gives no text, and so does a price of 0. Switch on with a rate gives
            // (int)(price * rate / 100), truncated, so 56.7 at rate "10" gives "5", formatted into
            // the message. Switch on with no rate keeps the raw message.
            if (!isShow) {
                ad = "";
            } else if (!TextUtils.isEmpty(rate)) {
                double rateDouble = ConvertUtils.convert2Double(rate);
                Integer ratePrice = (int) (price * rateDouble / 100);
                String discountRate = String.valueOf(ratePrice);
                if (price == 0) {
                    ad = "";
                } else {
                    ad = ResHelper.getString(R.string.home_est_ad, ad, discountRate);
                }
            }
            //5.67取整
            String roundPrice = Math.round(price) + "";
            String couponPrice = "0";
            String couponAllTxt = null;

            // Coupon amount for the selected type: couponAmount2 for a two-seat carpool,
            // couponAmount otherwise, and "0" when empty or when the type has no estimate.
            EstimatedInfoResponse estimatedCity = getEstimatedInfoByCarType(fee);
            if (estimatedCity != null) {
                if(isCarpool && mCarpoolNum==2){
                    if (TextUtils.isEmpty(estimatedCity.couponAmount2)) {
                        couponPrice = "0";
                    } else {
                        couponPrice = estimatedCity.couponAmount2;
                    }
                    couponAllTxt = estimatedCity.discountDesc;
                }else {
                    if (TextUtils.isEmpty(estimatedCity.couponAmount)) {
                        couponPrice = "0";
                    } else {
                        couponPrice = estimatedCity.couponAmount;
                    }
                    couponAllTxt = estimatedCity.discountDesc;
                }
            }

            // Carpool types get a per-trip label and all others the normal estimate label.
            if(isCarpool) {
                mView.setEstimateNameTv(getString(R.string.home_estimate_price_once_time));
            }else {
                mView.setEstimateNameTv(getString(R.string.home_estimate_price_label));
            }
            mView.showEstimateInfo(roundPrice, couponPrice, couponAllTxt, ad);//填充数据到 UI
        }
    }

    /**
     * Returns 0 while there are no car types or no estimate for the selected type. The car-type
     * fee fields are refreshed first, so the list shows current amounts too.
     */
    protected double getPriceByCarTypeAndDriverCarpool(EstimateFeeResponse fee) {
        double price = 0;
        if (mCarTypeList != null && !mCarTypeList.isEmpty()) {
            fillCarEstimateInfo(fee);
            EstimatedInfoResponse estimatedCity = getEstimatedInfoByCarType(fee);
            if (estimatedCity != null) {
                // tempM = amount - extraFree - couponAmount, always taken from amount and
                // couponAmount, also for a two-seat carpool. It picks the formula below. Example:
                // amount 50, extraFree 10, coupon 15 gives tempM 25.
                double tempM = BigDecimalUtils.createBigDecimal(estimatedCity.amount)
                        .subtract(BigDecimalUtils.createBigDecimal(estimatedCity.extraFree))
                        .subtract(BigDecimalUtils.createBigDecimal(estimatedCity.couponAmount)).doubleValue();
                // With drivers: tempM > 0 gives amount - coupon + designatedDriverFee, so 50 - 15
                // + 8 = 43. Otherwise extraFree + designatedDriverFee, so 10 + 8 = 18.
                if (!mSelectedDrivers.isEmpty()) {
                    if (tempM > 0) {
                        price = BigDecimalUtils.createBigDecimal(estimatedCity.amount).subtract(BigDecimalUtils.createBigDecimal(estimatedCity.couponAmount))
                                .add(BigDecimalUtils.createBigDecimal(estimatedCity.designatedDriverFee)).doubleValue();
                    } else {

                        price = BigDecimalUtils.createBigDecimal(estimatedCity.extraFree)
                                .add(BigDecimalUtils.createBigDecimal(estimatedCity.designatedDriverFee)).doubleValue();
                    }
                } else {
                    // Without drivers: tempM > 0 gives amount - coupon, so 35, or amount2 -
                    // couponAmount2 for a two-seat carpool. Otherwise only extraFree is charged,
                    // so coupon 45 gives tempM -5 and price 10.
                    if (tempM > 0) {
                        if(isCarpool && mCarpoolNum==2){
                            price = BigDecimalUtils.createBigDecimal(estimatedCity.amount2)
                                    .subtract(BigDecimalUtils.createBigDecimal(estimatedCity.couponAmount2)).doubleValue();
                        }else {
                            price = BigDecimalUtils.createBigDecimal(estimatedCity.amount)
                                    .subtract(BigDecimalUtils.createBigDecimal(estimatedCity.couponAmount)).doubleValue();
                        }
                    } else {
                        price = ConvertUtils.convert2Double(estimatedCity.extraFree);
                    }
                }
            }
        }
        return price;
    }

    /**
     * Copies the same fee fields as flashEstimateCache, but leaves the base-out and rule fields
     * alone and removes no car types.
     */
    protected void fillCarEstimateInfo(EstimateFeeResponse fee) {
        for (EstimatedInfoResponse estimatedCity : fee.estimated) {
            for (CarTypeResponse.CarType carType : mCarTypeList) {
                if (TextUtils.equals(carType.groupId, estimatedCity.groupId)){
                    if(isCarpool && mCarpoolNum==2){
                        carType.fee= estimatedCity.amount2;
                        carType.couponsId= estimatedCity.couponsId2;
                    }else {
                        carType.fee= estimatedCity.amount;
                        carType.couponsId= estimatedCity.couponsId;
                        carType.discountDesc= estimatedCity.discountDesc;
                        carType.couponAmount= estimatedCity.couponAmount;
                        carType.couponId= estimatedCity.couponId;
                    }
                }
            }
        }
    }

    // 根据当前车型选择 EstimatedInfo
    protected EstimatedInfoResponse getEstimatedInfoByCarType(EstimateFeeResponse fee) {
        // First estimate whose groupId equals the selected type's; null with no selection or no
        // match.
        if (mCarType != null) {
            for (EstimatedInfoResponse estimated : fee.estimated) {
                if (TextUtils.equals(mCarType.groupId, estimated.groupId)){
                    return estimated;
                }
            }
        }
        return null;
    }

    @Override
    public void resetEstimatePrice() {
        // Also drops a pending estimate retry and hides its error layout, so an old failure cannot
        // be replayed after a reset.
        mEstimateFee = null;
        mEstimateList.clear();
        mTroubleshooters.clear("estimate");
        mView.hideEstimateErrorLayout();
    }

    @Override
    public void resetEstimatePriceAndClearShow() {
        resetEstimatePrice();
        // Shows zero price and zero coupon with the discount message read from a new PfConfig.
        mView.clearEstimateInfo("0", "0", new PfConfig(getContext()).getDiscountMessage());
    }

    @Override
    public void fetchCompanyQuotaLimit(String orderNo,String templateId,String sceneId, String cityId, Date bookingDate) {
        // Skipped without a scene, a booking date or a login. bookingDate is sent as
        // Date.getTime() milliseconds, unlike the seconds from getBookingDate used elsewhere.
        if (TextUtils.isEmpty(sceneId) || bookingDate == null || !Login.isLogin()) {
            return;
        }
        if (companyQuoteCall != null) {
            companyQuoteCall.cancel();
            companyQuoteCall = null;
        }
        HttpParams params = new HttpParams();
        params.put("orderNo",orderNo);
        params.put("templateId",templateId);
        params.put("sceneId", sceneId);
        params.put("cityId", cityId);
        params.put("bookingDate", bookingDate.getTime());

        // Only a reply with code 1 and data updates the view. Errors are ignored and leave no
        // retry.
        companyQuoteCall=   PaxOk.post(RequestUrl.getCompanyQuotaLimit()).params(params).execute(new JsonCallback<BaseResp<HqCompanyQuotaAmountLimit>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request){
                super.onBefore(request);
            }
            @Override
            public void onSuccess(BaseResp<HqCompanyQuotaAmountLimit> limit, Call call,Response response) {
                if(limit!=null && limit.data!=null) {
                    if (limit.code == 1) {
                        HqCompanyQuotaAmountLimit companyQuotaAmountLimit = limit.data;
                        if (companyQuotaAmountLimit != null) {
                            mView.setBusinessFeeLimitedNum(companyQuotaAmountLimit.quotaShow, companyQuotaAmountLimit.quotaPercent,companyQuotaAmountLimit.quotaMessage);
                        }
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
            }
        });

    }

    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition, final Date bookingDate) {
        // Navigation type 0 means the navigationType parameter is not sent at all.
        fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate, 0);
    }

    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition, final Date bookingDate, final String lineId) {
        // The line id is kept for the estimate reply, which copies it into fee.lineId; this path
        // ends in the request without a via list.
        this.lineId=lineId;
        fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate);
    }

    @Override
    public void fetchCarTypeInfoAndEstimatePrice(final OkLocationInfo.LngLat startPosition, final OkLocationInfo.LngLat endPosition, final Date bookingDate, final int navigationType) {
        // Returns quietly, after only a log line, without a city, a service type or a login.
        if (TextUtils.isEmpty(mCityId) || mServiceType == -1 || !Login.isLogin()) {
            L.d("Why", "\tmCityId= \t" + mCityId + "\t mServiceType= \t" + mServiceType + "\tmPayType=\t" + mPayType);
            return;
        }
        if (carTypeCall != null) {
            carTypeCall.cancel();
            carTypeCall = null;
        }
        // Coordinates missing on either end are sent as empty strings.
        String startLatitude = "";
        String startLongitude = "";
        String endLatitude = "";
        String endLongitude = "";
        if (startPosition != null) {
            startLatitude = String.valueOf(startPosition.mLatitude);
            startLongitude = String.valueOf(startPosition.mLongitude);
        }
        if (endPosition != null) {
            endLatitude = String.valueOf(endPosition.mLatitude);
            endLongitude = String.valueOf(endPosition.mLongitude);
        }
        String bookingTime = getBookingDate(bookingDate);
        HttpParams params = new HttpParams();
        params.put("cityId", mCityId);
        params.put("serviceTypeId", mServiceType);
        params.put("token", Login.getToken());
        params.put("charteredStatus", "0");
        if (navigationType != 0) {
            params.put("navigationType", navigationType);
        }
        // The destination fields are whatever the last seven-argument call stored; they are added
        // only for service type 1 with both addresses known.
        if (1 == mServiceType && mBooingEndCityId !=-1  && mBookingStartAddr != null && mBookingEndAddr != null) {
            params.put("booingEndCityId", mBooingEndCityId);
            params.put("bookingStartAddr", mBookingStartAddr.name);
            params.put("bookingEndAddr", mBookingEndAddr.name);
            params.put("bookingDate", bookingTime);
            params.put("common_bookingStartPointLo", startLongitude);
            params.put("common_bookingStartPointLa", startLatitude);
            params.put("common_bookingEndPointLo", endLongitude);
            params.put("common_bookingEndPointLa", endLatitude);
        }
        carTypeCall = PaxOk.post(RequestUrl.getCarTypeInfo()).params(params).execute(new JsonCallback<CarTypeResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Hides any earlier load error as the new request starts.
                mView.hideLoadDataErrorLayout();
            }

            @Override
            public void onSuccess(CarTypeResponse response, Call call, Response rawResponse) {
                // An error code or an empty group list counts as a failure. The retry runnable
                // repeats this call with the same arguments under the task id
                // "fetchCarTypeInfoAndEstimatePrice".
                if (response == null || response.returnCode != 0 || response.charteredgroup == null || response.charteredgroup.size() == 0) {
                    mView.showLoadCarTypeError();
                    showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                        @Override
                        public void run() {
                            fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate, navigationType);
                        }
                    });
                    return;
                }
                mCarTypeList.clear();
                //这里是删选出配置的车型组和后台返回的车型组的交集部分
                if (carLimitGroup == null || carLimitGroup.size() == 0) {
                    if( response.charteredgroup!=null&& response.charteredgroup.size()>0){
                        for  (CarTypeResponse.CarType carType : response.charteredgroup) {
                            mCarTypeList.add(carType);
                        }
                    }
                } else {
                    for (int i = 0; i < response.charteredgroup.size(); i++) {
                        // This local mCarType hides the field, so the selected type is not touched
                        // inside the filter loop.
                        CarTypeResponse.CarType mCarType = response.charteredgroup.get(i);
                        for (UserSceneCarGroupBean mBean : carLimitGroup) {
                            if (mCarType != null && mCarType.groupId.equals("" + mBean.carGroupId)) {
                                mCarTypeList.add(mCarType);
                            }
                        }
                    }
                }


                // Every type with defaultSelection "1" becomes the selection in turn, so the last
                // one wins. With none, the earlier selection stays even if it is not in the new
                // list. Both images are preloaded into Glide's disk cache through the application
                // context.
                GlideRequests requestManager = GlideApp.with(getContext().getApplicationContext());
                for (CarTypeResponse.CarType carType : mCarTypeList) {
                    if ("1".equals(carType.defaultSelection)) {
                        mCarType = carType;
                        mCarType.tagSelect = true;
                    }
                    requestManager.load(carType.selectedImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                    requestManager.load(carType.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                }
                // Clearing drivers recomputes the price from the old estimate. The list is shown
                // before the new estimate is requested, which returns at once when a position is
                // null.
                notifySelectDriverHasChanged(null);
                mView.fillCarTypeListData(mCarTypeList, mCarType);
                fetchEstimatePrice(startPosition, endPosition, bookingDate, navigationType);
                mView.showLoadCarTypeSuccess(mCarType);
            }

            @Override
            public void onError(Call call, Response rawResponse, Exception e) {
                showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                    @Override
                    public void run() {
                        fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate, navigationType);
                    }
                });
            }
        });
    }

    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition, Date bookingDate, int booingEndCityId, PoiInfoBean bookingStartAddr, PoiInfoBean bookingEndAddr) {
        fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate, booingEndCityId, bookingStartAddr, bookingEndAddr, 0);
    }

    /**
     * Null positions and date load car types only, because fetchEstimatePrice returns when start
     * or end is null.
     */
    public void fetchCarTypeInfo() {
        fetchCarTypeInfoAndEstimatePrice(null, null, null);
    }

    /**
     * Same as fetchCarTypeInfo but sends the navigation type when it is not 0.
     */
    public void fetchCustomerCarTypeInfo(int navigationType) {
        fetchCarTypeInfoAndEstimatePrice(null, null, null,navigationType);
    }

    @Override
    public void fetchCarTypeInfo(List<UserSceneCarGroupBean> needGroup) {
        // A null or empty group list keeps the previous filter.
        if (needGroup != null && needGroup.size() != 0) {
            carLimitGroup = needGroup;
        }
        fetchCarTypeInfoAndEstimatePrice(null, null, null);
    }

    @Override
    public void fetchCarTypeInfo(List<UserSceneCarGroupBean> needGroup, int navigationType) {
        // Same filter rule as above, with the navigation type passed on.
        if (needGroup != null && needGroup.size() != 0) {
            carLimitGroup = needGroup;
        }
        fetchCarTypeInfoAndEstimatePrice(null, null, null,navigationType);
    }

    @Override
    public void fetchCarTypeInfoAndEstimatePrice(ArrayList<ViaListBean> viaArrayList, OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition, Date bookingDate) {
        // Stored for the next estimate request; the three-argument path used here does not send it
        // with the car-type request.
        this.viaArrayList=viaArrayList;
        fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate);
    }

    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition, Date bookingDate, int booingEndCityId, PoiInfoBean bookingStartAddr, PoiInfoBean bookingEndAddr, final int navigationType) {
        // The carpool flag is reset before the checks, so it is false even when the request is not
        // sent; the carpool count goes back to 1 only once the request proceeds.
        isCarpool=false;
        if (TextUtils.isEmpty(mCityId) || mServiceType == -1 || !Login.isLogin()) {
            L.d("Why-----", "\tmCityId= \t" + mCityId + "\t mServiceType= \t" + mServiceType);
            return;
        }
        if (carTypeCall != null) {
            carTypeCall.cancel();
            carTypeCall = null;
        }
        // Stored for later requests too: the four-argument fetch and the estimate request read
        // these fields.
        mBooingEndCityId=booingEndCityId;
        mBookingStartAddr = bookingStartAddr;
        mBookingEndAddr=bookingEndAddr;
        mCarpoolNum = 1;

        String startLatitude = "";
        String startLongitude = "";
        String endLatitude = "";
        String endLongitude = "";
        if (startPosition != null) {
            startLatitude = String.valueOf(startPosition.mLatitude);
            startLongitude = String.valueOf(startPosition.mLongitude);
        }
        if (endPosition != null) {
            endLatitude = String.valueOf(endPosition.mLatitude);
            endLongitude = String.valueOf(endPosition.mLongitude);
        }
        String bookingTime = getBookingDate(bookingDate);
        HttpParams params = new HttpParams();
        params.put("cityId", mCityId);
        params.put("serviceTypeId", mServiceType);
        params.put("token", Login.getToken());
        params.put("charteredStatus", "0");
        // This variant, unlike the four-argument one, sends the via list with the car-type
        // request.
        params.put("viaList",JSONTool.getViaAddressJson(viaArrayList));
        if (navigationType != 0) {
            params.put("navigationType", navigationType);
        }
        // The destination fields are added only for service type 1 with both addresses known.
        if (1 == mServiceType && mBooingEndCityId !=-1  && mBookingStartAddr != null && mBookingEndAddr != null) {
            params.put("booingEndCityId", mBooingEndCityId);
            params.put("bookingStartAddr", mBookingStartAddr.name);
            params.put("bookingEndAddr", mBookingEndAddr.name);
            params.put("bookingDate", bookingTime);
            params.put("common_bookingStartPointLo", startLongitude);
            params.put("common_bookingStartPointLa", startLatitude);
            params.put("common_bookingEndPointLo", endLongitude);
            params.put("common_bookingEndPointLa", endLatitude);
        }
        carTypeCall = PaxOk.post(RequestUrl.getCarTypeInfo()).params(params).execute(new JsonCallback<CarTypeResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Hides any earlier load error as the new request starts.
                mView.hideLoadDataErrorLayout();
            }

            @Override
            public void onSuccess(CarTypeResponse response, Call call, Response rawResponse) {
                // The retry runnable repeats the call with the same destination arguments.
                if (response == null || response.returnCode != 0 || response.charteredgroup == null || response.charteredgroup.size() == 0) {
                    mView.showLoadCarTypeError();
                    showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                        @Override
                        public void run() {
                            fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate, booingEndCityId, bookingStartAddr, bookingEndAddr, navigationType);
                        }
                    });
                    return;
                }
                mCarTypeList.clear();
                //这里是删选出配置的车型组和后台返回的车型组的交集部分
                if (carLimitGroup == null || carLimitGroup.size() == 0) {
                    if( response.charteredgroup!=null&& response.charteredgroup.size()>0){
                        for  (CarTypeResponse.CarType carType : response.charteredgroup) {
                            mCarTypeList.add(carType);
                        }
                    }
                } else {
                    for (int i = 0; i < response.charteredgroup.size(); i++) {
                        // This local mCarType hides the field, as in the other variant.
                        CarTypeResponse.CarType mCarType = response.charteredgroup.get(i);
                        for (UserSceneCarGroupBean mBean : carLimitGroup) {
                            if (mCarType != null && mCarType.groupId.equals("" + mBean.carGroupId)) {
                                mCarTypeList.add(mCarType);
                            }
                        }
                    }
                }


                GlideRequests requestManager = GlideApp.with(getContext().getApplicationContext());
                for (CarTypeResponse.CarType carType : mCarTypeList) {
                    if ("1".equals(carType.defaultSelection)) {
                        mCarType = carType;
                        mCarType.tagSelect = true;
                    }
                    requestManager.load(carType.selectedImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                    requestManager.load(carType.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                }
                // Clears drivers, shows the list, then asks for an estimate, in that order.
                notifySelectDriverHasChanged(null);

                mView.fillCarTypeListData(mCarTypeList, mCarType);
                fetchEstimatePrice(startPosition, endPosition, bookingDate, navigationType);
                mView.showLoadCarTypeSuccess(mCarType);
            }

            @Override
            public void onError(Call call, Response rawResponse, Exception e) {
                showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                    @Override
                    public void run() {
                        fetchCarTypeInfoAndEstimatePrice(startPosition, endPosition, bookingDate, booingEndCityId, bookingStartAddr, bookingEndAddr, navigationType);
                    }
                });
            }
        });
    }


    @Override
    public void notifyPassengerChanged(SelectContact contact) {
        if (contact != null) {
            // Null is ignored. The mode counts as changed when no passenger was set before or when
            // isMe flips, so switching between two other people keeps the payment list and only
            // refreshes the view.
            isPassengerModeHasChanged = mSelectContact == null || mSelectContact.isMe != contact.isMe;
            mSelectContact = contact;
            //刷新付款人
            flashPayType();
            mView.fillPassengerData(mSelectContact);
        }
    }

    @Override
    public void resetPassengerChanged() {//清空本次页面记录的乘车人
        // Only a passenger other than yourself is cleared; null then counts as yourself in
        // flashPayType, and the rebuild is forced.
        if (mSelectContact != null && !mSelectContact.isMe) {
            isPassengerModeHasChanged = true;
            mSelectContact = null;
            flashPayType();
            mView.fillPassengerData(mSelectContact);
        }
    }


    @Override
    public void notifyBizStatusChanged() {
        // Fetching the description again ends in a forced rebuild of the payment list.
        fetchPayTypeDescribe();
    }

    @Override
    public void notifyPayTypeChanged(PayWayData selectedType) {
        // The view gets the passed object, while the list flags and mPayType come from the entry
        // with the same id.
        selectPayType(selectedType);
        mView.fillPayTypeData(mPayWayDatas, selectedType);//填充支付方式数据;
        mView.showPayTypeHasChanged(selectedType);//显示改变之后的view;
    }

    /********************************************网络***********************************************/
    private String lineId;
    @Override
    public void fetchEstimatePrice(OkLocationInfo.LngLat start,OkLocationInfo.LngLat end, Date bookingDate,String lineId) {
        // The line id is copied into fee.lineId when a reply arrives.
        this.lineId=lineId;
        fetchEstimatePrice(start,end, bookingDate);
    }

    @Override
    public void fetchEstimatePrice(ArrayList<ViaListBean> viaArrayList,OkLocationInfo.LngLat start, OkLocationInfo.LngLat end, Date bookingDate) {
        // The via list is kept for this and later estimate requests.
        this.viaArrayList=viaArrayList;
        fetchEstimatePrice(start,end, bookingDate);
    }

    @Override
    public void fetchEstimatePrice(ArrayList<ViaListBean> viaArrayList,OkLocationInfo.LngLat start, OkLocationInfo.LngLat end, Date bookingDate,int navigationType) {
        // The via list is kept for this and later estimate requests.
        this.viaArrayList=viaArrayList;
        fetchEstimatePrice(start,end, bookingDate,navigationType);
    }

    @Override
    public void fetchEstimatePrice(final OkLocationInfo.LngLat start, final OkLocationInfo.LngLat end, final Date bookingDate) {
        // Navigation type 0 leaves out the navigationType parameter.
        fetchEstimatePrice(start, end, bookingDate, 0);
    }

    @Override
    public void fetchEstimatePrice(final OkLocationInfo.LngLat start, final OkLocationInfo.LngLat end, final Date bookingDate, final int navigationType) {
        // Returns without any view change when a position, the city, the service type or a payment
        // choice is missing.
        if (start == null || end == null) {
            return;
        }
        if (TextUtils.isEmpty(mCityId)) {
            return;
        }
        if ( mServiceType == -1 || mPayType == null) {
            return;
        }
        // Cancelling the previous request keeps an older reply from overwriting a newer one.
        if (mLastEstimateCall != null) {
            mLastEstimateCall.cancel();
            mLastEstimateCall = null;
        }
        String startLatitude = String.valueOf(start.mLatitude);
        String startLongitude = String.valueOf(start.mLongitude);
        String endLatitude = String.valueOf(end.mLatitude);
        String endLongitude = String.valueOf(end.mLongitude);
        String bookingTime = getBookingDate(bookingDate);
        HttpParams params = new HttpParams();
        //追加目的地城市,起终点地址字段
        if (1 == mServiceType && mBooingEndCityId !=-1  && mBookingStartAddr != null && mBookingEndAddr != null) {
            params.put("booingEndCityId", mBooingEndCityId);
            params.put("bookingStartAddr", mBookingStartAddr.name);
            params.put("bookingEndAddr", mBookingEndAddr.name);
        }
        params.put("token", Login.getToken());
        params.put("serviceType", String.valueOf(mServiceType));
        params.put("cityId", mCityId);

        // payFlag follows the view's order pay type: 2 sends -1 and anything else sends 1.
        if (mView.getOrderPayType() == 2) {
            params.put("payFlag", -1);
        } else {
            params.put("payFlag", 1);
        }

        params.put("riderPhone", riderPhone());
        params.put("bookingDate", bookingTime);
        params.put("common_bookingStartPointLo", startLongitude);
        params.put("common_bookingStartPointLa", startLatitude);
        params.put("common_bookingEndPointLo", endLongitude);
        params.put("common_bookingEndPointLa", endLatitude);
        // Always sent, even when the list was stored by an earlier call.
        params.put("viaList",JSONTool.getViaAddressJson(viaArrayList));
        if (navigationType != 0) {
            params.put("navigationType", navigationType);
        }

        mLastEstimateCall = PaxOk.post(RequestUrl.getFeeEstimate()).params(params).execute(new JsonCallback<EstimateFeeResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The old estimate is cleared as the request starts, so the view never shows a
                // price for older inputs.
                mView.estimateInProgress(true);
                resetEstimatePrice();
            }

            @Override
            public void onAfter(EstimateFeeResponse fee, Exception e) {
                super.onAfter(fee, e);
                mView.estimateInProgress(false);
                // Cleared so that the next request finds nothing to cancel.
                mLastEstimateCall = null;
            }
            @Override
            public void onSuccess(EstimateFeeResponse fee, Call call, Response rawResponse) {
                // An error code or an empty estimate list counts as a failure, and a retry with
                // the same arguments is kept under "estimate".
                if (fee == null || fee.returnCode != 0 || fee.estimated == null || fee.estimated.size() == 0) {
                    mView.showEstimateError();
                    showEstErrorMast(new Runnable() {
                        @Override
                        public void run() {
                            fetchEstimatePrice(start,end,bookingDate,navigationType);
                        }
                    });
                } else {
                    // flashEstimateCache stores the reply. When the payment choice was lost in the
                    // meantime the price is not shown, and the retry fetches payment types
                    // instead.
                    fee.lineId=lineId;
                    flashEstimateCache(fee);
                    if (mPayType == null) {//本次结果作废.重新请求支付方式
                        showEstErrorMast(new Runnable() {
                            @Override
                            public void run() {
                                fetchPayTypeDescribe();
                            }
                        });
                    } else {//刷新数据,并马上显示结果
                        computeEstimatePriceAndShow(fee);//将之前的数据更新到预估费用上
                    }
                }
            }

            @Override
            public void onError(Call call, Response rawResponse, Exception e) {
                // A network failure also leaves a retry with the same arguments under "estimate".
                mView.showEstimateError();
                showEstErrorMast(new Runnable() {
                    @Override
                    public void run() {
                        fetchEstimatePrice(start,end,bookingDate,navigationType);
                    }
                });
            }
        });
    }

    /**
     * Your own phone when ordering for yourself, otherwise the passenger's phone; isOrderOthers
     * returns "1" only when a passenger is set.
     */
    protected String riderPhone() {
        String phone = "";
        if ("0".equals(isOrderOthers())) {
            phone = Login.getPhone();
        } else {
            if (mSelectContact != null) {
                phone = mSelectContact.phone;
            }
        }
        return phone;
    }

    protected String isOrderOthers() {
        // "1" only when a passenger is set and is not yourself; no passenger counts as yourself.
        String open = "0";
        if (null != mSelectContact) {
            if (mSelectContact.isMe) {
                open = "0";
            } else {
                open = "1";
            }
        } else {
            open = "0";
        }
        return open;
    }

    protected String getBookingDate(Date date) {
        // Returns epoch seconds as a string, the current time for null; a Date of 12,345,678 ms
        // gives "12345". The previous default time-zone id is saved first and restored after the
        // value is read.
        long currentTime = -1;
        //记录目前手机所在时区
        final String currentTimeZoneID = TimeZone.getDefault().getID();
        //临时切换时区
        TimeUtils.setTimeZone();

        if (date == null) {
            currentTime = Calendar.getInstance(Locale.CHINA).getTimeInMillis()/1000;
        } else {
            currentTime =date.getTime()/1000;
        }
        TimeUtils.resetTimeZone(currentTimeZoneID);
        return currentTime + "";
    }

    @Override
    public void fetchPayTypeDescribe() {
        // The returned msg is stored in the preferences. The payment list is then rebuilt, which
        // also sets a choice and shows it. Failures keep a retry under "fetchPayTypeDescribe", and
        // the call is not tracked for cancelling.
        PaxOk.post(RequestUrl.getPayTypeHint()).params("token", Login.getToken()).execute(new StringCallback(getContext()) {
            @Override
            public void onSuccess(HttpJSONData response, Call call, Response response2) {
                if (response == null || response.getStatus() != 0 || response.getResult() == null) {
                    showLoadDataErrorMask("fetchPayTypeDescribe", new Runnable() {
                        @Override
                        public void run() {
                            fetchPayTypeDescribe();
                        }
                    });
                    return;
                }
                String describe = response.getResult().optString("msg");
                PaxApplication.PF.setPayTypeDescribe(describe);
                isPassengerModeHasChanged = true;
                flashPayType();//刷新支付方式view
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                showLoadDataErrorMask("fetchPayTypeDescribe", new Runnable() {
                    @Override
                    public void run() {
                        fetchPayTypeDescribe();
                    }
                });
            }
        });
    }

    /********************************************跳转***********************************************/
    @Override
    public void toPassengerActivity(int requestCode) {
        // Needs a service type; the current passenger is handed over so the selector can preselect
        // it.
        if ( mServiceType == -1) {
            return;
        }
        PaxSelectorActivity.start(getContext(), mServiceType, mSelectContact, requestCode);
    }

    @Override
    public void toSelectDriverActivity(int requestCode) {
        // Needs service type, city and a selected car type. With no passenger your own phone is
        // sent, otherwise the passenger's phone, even when the passenger is yourself.
        if (mServiceType == -1) {
            return;
        }
        if (TextUtils.isEmpty(mCityId)) {
            return;
        }
        if (mSelectedDrivers == null) {
            return;
        }
        if (mCarType == null) {
            return;
        }
        String riderPhone;
        if (mSelectContact == null) {
            riderPhone = Login.getPhone();
        } else {
            riderPhone = mSelectContact.phone;
        }
        // When the selected type has an estimate, its designated-driver fee and tip go to the
        // driver screen as well.
        if (mEstimateFee != null) {
            EstimatedInfoResponse estimatedInfo = getEstimatedInfoByCarType(mEstimateFee);
            if (estimatedInfo != null) {
                SelectDriverActivity.start(getContext(),  mCarType.groupId, mCityId, mSelectedDrivers, requestCode, mServiceType, riderPhone,estimatedInfo.designatedDriverFee,estimatedInfo.designatedDriverTip);
                return;
            }
        }
        SelectDriverActivity.start(getContext(),  mCarType.groupId, mCityId, mSelectedDrivers, requestCode, mServiceType, riderPhone);
    }

    @Override
    public void toEditProjectIdActivity(int requestCode) {
        // Needs a service type; opens the editor with the stored project id.
        if (mServiceType == -1) {
            return;
        }
        HqProjectIdEditActivity.start( getContext(), projectId, requestCode, false);
    }

    @Override
    public void toEstimateDetailActivity() {
        // Needs service type, city, a cached estimate and a car-type list; whether drivers are
        // chosen and the carpool count are passed so the detail screen can work out the same
        // formula.
        if (mServiceType == -1) {
            return;
        }
        if (TextUtils.isEmpty(mCityId)) {
            return;
        }
        if (mEstimateFee == null) {
            return;
        }
        if (mCarTypeList == null) {
            return;
        }
        FeeDetailNormalActivity.start(getContext(),!mSelectedDrivers.isEmpty(),mServiceType,mCityId,mCarType,mEstimateFee,mCarpoolNum);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public <T1 extends OrderBaseBean.Builder> void fillOrderBean(T1 builder) {
        // payFlag is set only after a payment choice; the other fields are set even when null. The
        // presenter's own driver list is passed.
        if (mPayType != null) {
            builder.setPayFlag(mPayType.id);
        }
        builder.setCarType(mCarType)
                .setEstimateFee(mEstimateFee)
                .setSelectContact(mSelectContact)
                .setSelectDriverList(mSelectedDrivers)
                .setPassagerNum(mSelectedPassageNum)
                .setLuggageNum(mSelectedLuggageNum);
    }

    @Override
    public void fixLoadDataErrorRunnable() {
        // Replays every stored load-data retry except the estimate one.
        mView.hideLoadDataErrorLayout();
        mTroubleshooters.shootThemAllExcept("estimate");
    }

    @Override
    public void fixEstErrorRunnable() {
        // Replays only the stored estimate retry.
        mView.hideEstimateErrorLayout();
        mTroubleshooters.shoot("estimate");
    }

    protected void showLoadDataErrorMask(String taskId, Runnable runnable) {
        // The runnable is stored under the task id before the error layout appears, so the retry
        // button has something to run.
        mTroubleshooters.withTrouble(taskId, runnable);
        mView.showLoadDataErrorLayout();
    }


    protected void showEstErrorMast(Runnable runnable) {
        // Every estimate failure uses the single key "estimate".
        mTroubleshooters.withTrouble("estimate", runnable);
        mView.showEstimateErrorLayout();
    }

    protected boolean isShowCarImage() {
        // Plain getter for the flag; nothing here reads it.
        return isShowCarImage;
    }

    protected void setShowCarImage(boolean showCarImage) {
        isShowCarImage = showCarImage;
    }

    /**
     * Returns the live selected car type object, not a copy.
     */
    public CarTypeResponse.CarType getCarType() {
        return mCarType;
    }

    /**
     * Stays null until a listener is set; until then selectorTime does nothing.
     */
    public SelectorTimeDialog mSelectorTimeDialog;
    public void setOnClickSeletorTimeListener(SelectorTimeDialog selectorTimeDialog) {
        mSelectorTimeDialog=selectorTimeDialog;
    }

    @Override
    public void selectorTime() {
        if (mSelectorTimeDialog!=null)
            mSelectorTimeDialog.selectorTime();
    }


    /**
     * Lets the host open its time picker when the view calls selectorTime.
     */
    public interface SelectorTimeDialog {
        void selectorTime();
    }

}
