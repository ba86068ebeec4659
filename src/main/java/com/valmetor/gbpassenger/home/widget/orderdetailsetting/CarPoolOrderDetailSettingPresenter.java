/*
 * Keeps the order detail settings for a booking screen: the chosen car type, pay option,
 * passenger, drivers, luggage count and latest fee estimate, and pushes each change to the view.
 * notifyCityInfoHasChanged and notifyServiceModeChanged must set mCityId and mServiceType first,
 * or the fetches do nothing. A successful car-type request, optionally filtered by carLimitGroup,
 * chains into fetchEstimatePrice. The estimate goes through flashEstimateCache into the car types,
 * then computeEstimatePriceAndShow prices it via getPriceByCarTypeAndDriverCarpool. flashPayType
 * rebuilds pay options from login roles and the passenger. Failed requests register a retry
 * Runnable in mTroubleshooters under a tag, which the view's fix callbacks refer back to.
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
import com.valmetor.gbpassenger.feedetail.CarpoolFeeDetailActivity;
import com.valmetor.gbpassenger.feedetail.FeeDetailCarPoolDescBean;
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
import com.valmetor.gbpassenger.submitapply.ChooseLuggageActivity;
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

public class CarPoolOrderDetailSettingPresenter<T extends CarPoolOrderDetailSettingContract.View> extends AbsViewPresenter<T>
        implements CarPoolOrderDetailSettingContract.Presenter {

    /**
     * Supplied at construction and only handed out again through getFragmentManager.
     */
    protected FragmentManager mFragmentManager = null;
    /**
     * Set by the lineId overloads and stamped onto each successful estimate response before it is
     * cached; it stays null until one of those overloads runs.
     */
    private String lineId;

    /**
     * Destination city and addresses used only for service type 1; they are stored by the
     * seven-argument car-type fetch once its guard passes, then reused by later car-type and
     * estimate requests.
     */
    private int mBooingEndCityId;
    private PoiInfoBean mBookingStartAddr;
    private PoiInfoBean mBookingEndAddr;

    /**
     * Optional callback; selectorTime forwards to it and does nothing while it is null.
     */
    public SelectorTimeDialog mSelectorTimeDialog;

    public interface SelectorTimeDialog {
        void selectorTime();
    }

    public CarPoolOrderDetailSettingPresenter(@NonNull T view, FragmentManager fm) {
        super(view);
        mFragmentManager = fm;
    }

    /**
     * Sets the rebuild flag so the next flashPayType recreates the pay options, then shows the
     * current passenger, which is null unless one was set earlier.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        L.w("Presenter", "OrderPresenter");
        isPassengerModeHasChanged = true;
        mView.fillPassengerData(mSelectContact);
    }

    /**
     * True only when the service type is not a bus trip and the login is neither Login.isBizAuth()
     * nor Login.isDoorman(); any one of those three makes it false.
     */
    @Override
    public boolean isNormalUser(){
        if(!isBusType()&&!Login.isBizAuth()
                &&!Login.isDoorman())
            return true;
        else return false;
    }

    /**
     * Recomputes the flag from the first selected driver only: drivers [A with isDriverDesignate
     * true, B with false] give 1, an empty list gives 0. The result is also cached in the field.
     */
    @Override
    public int isDesignateDriver() {
        if (!mSelectedDrivers.isEmpty()) {
            isDesignateDriver = (mSelectedDrivers.get(0).isDriverDesignate) ? 1 : 0;
        } else {
            isDesignateDriver = 0;
        }
        return isDesignateDriver;
    }

    public boolean isBusType(){
        return TripDataStatus.isBusTrip(mServiceType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showNormalOrCarPoolUi(boolean isCarPool) {
        mView.showNormalOrCarPoolUi(isCarPool);
    }

    @Override
    public void setBusinessFeeLimitedNum(String feeNum, String quotaPercent) {
        mView.setBusinessFeeLimitedNum(feeNum, quotaPercent, null);
    }

    /**
     * Replays cached state to the view with no network call. Pay data is sent only when a selected
     * option and a non-empty option list both exist, and the price only when an estimate is
     * cached.
     */
    @Override
    public void loadDataForShow() {
        if (mPayType != null && mPayWayDatas != null && !mPayWayDatas.isEmpty()) {
            mView.fillPayTypeData(mPayWayDatas, mPayType);
            mView.showPayTypeHasChanged(mPayType);
        }
        mView.fillSelectDriverData(mSelectedDrivers);
        if (mCarTypeList != null && !mCarTypeList.isEmpty()) mView.fillCarTypeListData(mCarTypeList, mCarType);
        mView.fillPassengerData(mSelectContact);
        if (mEstimateFee != null) {
            computeEstimatePriceAndShow(mEstimateFee);
        }
    }

    /**
     * Only stores the new type; nothing is refetched here, so the car list and estimate keep
     * reflecting the old type until a fetch runs.
     */
    @Override
    public void notifyServiceModeChanged(int orderType) {
        if (mServiceType != orderType) {
            mServiceType = orderType;
        }
    }

    @Override
    public int getServiceModeType() {
        return mServiceType;
    }

    /**
     * The projectId kept here is what toEditProjectIdActivity passes to the editor.
     */
    @Override
    public void setProjectIdViewVisible(boolean toShow, String projectId) {
        this.projectId = projectId;
        mView.setProjectIdViewVisible(toShow, projectId);
    }

    @Override
    public void showThirdParty(boolean isShow) {
        mView.isShowThirdParty(isShow);
    }

    @Override
    public void setCurrentOrderType(int type) {
        mView.showCurrentOrderType(type);
    }

    @Override
    public void toSelectLuggageNumber(int requestCode) {
        ChooseLuggageActivity.start(getContext(), 159);
    }

    /**
     * Stored as given and later copied into the order by fillOrderBean.
     */
    @Override
    public void luggageNumChange(String dispatch) {
        mSelectedLuggageNum = dispatch;
        mView.showLuggageNum(mSelectedLuggageNum);
    }

    @Override
    public void notifyDiscountMsg(String adString) {
        mView.fillEstFeeAd(adString);
    }

    /**
     * A null list clears all drivers. The designate flag is recomputed as in isDesignateDriver,
     * and the price is redrawn because a driver adds designatedDriverFee in
     * getPriceByCarTypeAndDriverCarpool; with no cached estimate the redraw does nothing.
     */
    @Override
    public void notifySelectDriverHasChanged(List<HqDriverBean> newDrivers) {
        mSelectedDrivers.clear();
        if (newDrivers != null) {
            mSelectedDrivers.addAll(newDrivers);
        }
        if (!mSelectedDrivers.isEmpty()) {
            isDesignateDriver = (mSelectedDrivers.get(0).isDriverDesignate) ? 1 : 0;
        } else {
            isDesignateDriver = 0;
        }
        mView.fillSelectDriverData(mSelectedDrivers);
        computeEstimatePriceAndShow(mEstimateFee);
    }

    /**
     * newCarType must not be null since isPing is read first. The carpool flag and seat count are
     * stored on every call, but the list is re-marked, the price recomputed and the drivers
     * cleared only for a different car type or when isChangePersonNum is true.
     */
    @Override
    public void notifySelectCarTypeChanged(CarTypeResponse.CarType newCarType, int carpoolNum, boolean isChangePersonNum) {
        mCarpoolNum = carpoolNum;
        // An isPing of "1" turns on carpool pricing; together with mCarpoolNum 2 it makes the
        // amount2 and couponAmount2 fields apply instead of amount and couponAmount.
        isCarpool = "1".equals(newCarType.isPing);
        if (!newCarType.equals(mCarType) || isChangePersonNum) {
            for (CarTypeResponse.CarType carType : mCarTypeList) {
                carType.tagSelect = false;
            }
            mCarType = newCarType;
            mCarType.tagSelect = true;
            computeEstimatePriceAndShow(mEstimateFee);
            notifySelectDriverHasChanged(null);
        }
    }

    /**
     * Selects by group id and only acts when the id differs from the current selection. The loop
     * runs over the whole list, unmarking each entry and marking the one whose groupId matches.
     */
    @Override
    public void notifySelectCarTypeChanged(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            if ((mCarType == null || !groupId.equals(mCarType.groupId)) && mCarTypeList != null) {
                for (int i = 0; i < mCarTypeList.size(); i++) {
                    CarTypeResponse.CarType carType = mCarTypeList.get(i);
                    carType.tagSelect = false;
                    if (groupId.equals(carType.groupId)) {
                        mCarType = carType;
                        mCarType.tagSelect = true;
                        // Reapplies the cached estimate to the list (a no-op when none is cached)
                        // before recomputing the price and clearing drivers for the new type.
                        flashEstimateCache(mEstimateFee);
                        computeEstimatePriceAndShow(mEstimateFee);
                        notifySelectDriverHasChanged(null);
                    }
                }
            }
        }
    }

    /**
     * Null or empty ids are ignored, so the previous city stays in effect.
     */
    @Override
    public void notifyCityInfoHasChanged(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            mCityId = cityId;
        }
    }

    /**
     * Caches the response and copies each estimate onto the car type with the same groupId. A
     * two-seat carpool takes amount2 and couponsId2; otherwise the single-fare fee, coupon and
     * discount fields are copied. Does nothing if the car list is empty or the response is null.
     * Each matched car type is collected in mNewCarTypeList so retainNormalCarType can drop types
     * the estimate did not cover.
     */
    protected void flashEstimateCache(EstimateFeeResponse estimateFee) {
        if (mCarTypeList != null && !mCarTypeList.isEmpty() && estimateFee != null) {
            mEstimateFee = estimateFee;
            mEstimateList.clear();
            mEstimateList.addAll(estimateFee.estimated);
            for (EstimatedInfoResponse info : estimateFee.estimated) {
                for (CarTypeResponse.CarType carType : mCarTypeList) {
                    if (TextUtils.equals(carType.groupId, info.groupId)) {
                        if (isCarpool && mCarpoolNum == 2) {
                            carType.fee = info.amount2;
                            carType.couponsId = info.couponsId2;
                        } else {
                            carType.fee = info.amount;
                            carType.couponsId = info.couponsId;
                            carType.discountDesc = info.discountDesc;
                            carType.couponAmount = info.couponAmount;
                            carType.couponId = info.couponId;

                        }
                        carType.carPoolingConfigId = info.carPoolingConfigId;
                        carType.baseOutDesc = info.baseOutDesc;
                        carType.isBaseOut = info.isBaseOut;
                        carType.ruleId = info.ruleId;
                        if (info.poolingDetailList != null && info.poolingDetailList.size() > 0) {  //填充拼车的企业优惠金额信息
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < info.poolingDetailList.size(); i++) {
                                FeeDetailCarPoolDescBean mFeeDetailCarPoolDescBean = info.poolingDetailList.get(i);
                                sb.append(ResHelper.getString(R.string.car_pool_confirm_use_coupon,
                                        mFeeDetailCarPoolDescBean.num,
                                        mFeeDetailCarPoolDescBean.amount) + ";");
                            }
                            // Entries are joined with ";" and the substring cuts at the last one,
                            // so two details "A;B;" become "A;B".
                            carType.carPoolPriceDesc = sb.substring(0, sb.lastIndexOf(";"));
                        } else {
                            carType.carPoolPriceDesc = null;
                        }
                        mNewCarTypeList.add(carType);
                    }
                }
            }
            retainNormalCarType();
        }
    }


    //只保留普通车型,且当前选中车型不清除.-->包车车型数据保留完整性
    private void retainNormalCarType() {
        // Bus trips keep the full list untouched. Otherwise retainAll keeps only car types present
        // in the scratch list, compared through CarType.equals, and the scratch list is emptied
        // for the next response.
        if(!isBusType()) {
            if (mNewCarTypeList != null && mNewCarTypeList.size() > 0) {
                boolean historyCarTypeIsExis = false;
                mCarTypeList.retainAll(mNewCarTypeList);
                mNewCarTypeList.clear();
                if (mCarType != null) {
                    for (CarTypeResponse.CarType c : mCarTypeList) {
                        if (TextUtils.equals(c.groupId, mCarType.groupId)) {
                            historyCarTypeIsExis = true;
                            break;
                        }
                    }
                }
                // If no type was chosen, or the chosen one was dropped, the first remaining type
                // becomes the selection; for example list [X, Y, Z] with Z chosen and only X and Y
                // estimated gives mCarType = X.
                if (!historyCarTypeIsExis) {
                    mCarType = mCarTypeList.get(0);
                    mCarType.tagSelect = true;
                }

                showLimitCarGroup();
            }
        }
    }

    private void showLimitCarGroup() {
            mView.fillCarTypeListData(mCarTypeList, mCarType);
    }

    /**
     * Rebuilds the options only while isPassengerModeHasChanged is set; otherwise the existing
     * list and selection are just re-sent. Ids used are -1 for home_pay_by_company, 0 for the
     * booking-man or pay-by-me entry and 1 for home_pay_by_passenger. Example: a Login.isBizAuth()
     * user with Login.isBussUsable() who is not a doorman and books for themself gets [company -1,
     * me 0], and index 0 is selected.
     */
    protected void flashPayType() {
        if (isPassengerModeHasChanged) {
            mPayWayDatas.clear();
            // Booking for someone else: doormen get both booking-man and passenger entries, users
            // who are neither biz-auth nor doorman get only booking-man, and biz-auth users get
            // pay-by-me.
            if (mSelectContact != null && !mSelectContact.isMe) {
                if(!(Login.isBizAuth()) && !Login.isDoorman()) {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_booking_man)));
                }else if(Login.isDoorman()) {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_booking_man)));
                    mPayWayDatas.add(new PayWayData(1, getString(R.string.home_pay_by_passenger)));
                } else {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_me)));
                }
            } else {
                if(Login.isDoorman()){
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_booking_man)));
                    mPayWayDatas.add(new PayWayData(1, getString(R.string.home_pay_by_passenger)));
                }else {
                    mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_me)));
                }
            }
            // Inserted at index 0 after the personal entries, so the index-based selection in
            // flashPayTypeSelect lands on it whenever it exists for non-doormen.
            if (Login.isBizAuth() && Login.isBussUsable()) {
                mPayWayDatas.add(0, new PayWayData(-1, getString(R.string.home_pay_by_company)));
            }
            flashPayTypeSelect();
        }
        // Nothing reaches the view until some option has been selected.
        if (mPayType != null) {
            mView.fillPayTypeData(mPayWayDatas, mPayType);
            mView.showPayTypeHasChanged(mPayType);
        }
    }

    /**
     * Non-doormen always get index 0, which is the company entry when it was inserted and
     * otherwise the single personal entry. Doormen select by id: -1 when Login.isBizAuth() and
     * Login.isBussUsable() both hold, else 1; each id chosen is one flashPayType has just put in
     * the list for that case.
     */
    protected void flashPayTypeSelect() {
        if(!Login.isDoorman()){
            if (!Login.isBizAuth()) {
                selectPayType(0);
            }else if(!Login.isBussUsable()){
                selectPayType(0);
            }else{
                selectPayType(0);
            }
        }else if(Login.isBizAuth()){
            if(!Login.isBussUsable())
                selectPayType(new PayWayData(1, getString(R.string.home_pay_by_passenger)));
            else {
                selectPayType(new PayWayData(-1, getString(R.string.home_pay_by_company)));
            }
        }else
            selectPayType(new PayWayData(1, getString(R.string.home_pay_by_passenger)));
    }

    /**
     * Marks exactly one entry as chosen and makes it mPayType. An empty list or an index at or
     * past the size leaves every flag and mPayType as they were.
     */
    protected void selectPayType(int index) {
        if (mPayWayDatas != null && !mPayWayDatas.isEmpty() && index < mPayWayDatas.size()) {
            for (int i = 0; i < mPayWayDatas.size(); i++) {
                PayWayData data = mPayWayDatas.get(i);
                if (i == index) {
                    data.choose = true;
                    mPayType = data;
                } else {
                    data.choose = false;
                }
            }
        }
    }
    /**
     * Matches on id only, so the argument can be a fresh PayWayData built just for the lookup; an
     * id not in the list changes nothing.
     */
    protected void selectPayType(PayWayData payWayData) {
        if (mPayWayDatas != null && !mPayWayDatas.isEmpty()) {
            for (int i = 0; i < mPayWayDatas.size(); i++) {
                if (mPayWayDatas.get(i).id == payWayData.id) {
                    selectPayType(i);
                    return;
                }
            }
        }
    }

    /**
     * Maps the selection to 1 or 2: a chosen id of -1 gives 2, any other id gives 1. Before
     * anything is selected, 2 is returned for a Login.isBizAuth() user with Login.isBussUsable(),
     * else 1.
     */
    @Override
    public int getPayTypeId() {
        if (mPayType == null) {
            if(Login.isBizAuth()&&Login.isBussUsable())
                return 2;
            else
                return 1;
        } else if (mPayType.id != -1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Does nothing for a null estimate. It builds the price, coupon amount and discount text for
     * the view. The discount text comes from PaxApplication.PF: empty when the switch is off, a
     * formatted home_est_ad string when a rate is set, otherwise the raw message.
     */
    protected void computeEstimatePriceAndShow(@Nullable EstimateFeeResponse estimateFee) {
        if (estimateFee != null) {
            String discountMessage = PaxApplication.PF.getDiscountMessage();
            String discountRate = PaxApplication.PF.getDiscountRate();
            boolean discountSwitch = PaxApplication.PF.getDiscountSwitch();

            double priceD = getPriceByCarTypeAndDriverCarpool(estimateFee);
            // 优惠计算
            String adString;
            if (!discountSwitch) {
                adString = "";
            } else if (!TextUtils.isEmpty(discountRate)) {
                double discountRateD = ConvertUtils.convert2Double(discountRate);
                // The rate is a percentage truncated to a whole amount: price 57.6 with rate "15"
                // gives 57.6*15/100 = 8.64, cast to 8. A zero price suppresses the text.
                int money = (int) ((priceD * discountRateD) / 100);
                String ratePrice = String.valueOf(money);
                if (priceD == 0) {
                    adString = "";
                } else {
                    adString = ResHelper.getString(R.string.home_est_ad, discountMessage, ratePrice);
                }
            } else {
                adString = discountMessage;
            }
            // Both branches round half up to a whole number, so 57.6 becomes "58" and 57.4 becomes
            // "57".
            String price;
            if (isCarpool) {
                price = Math.round(priceD)+"";
            } else {
                    price = Math.round(priceD)+"";
            }
            String couponPrice = "0";
            String couponAllTxt = null;

            String carPoolPriceDesc = null;
            // 预估费用


            EstimatedInfoResponse info = getEstimatedInfoByCarType(estimateFee);
            // The coupon amount falls back to "0" when blank, and the two-seat carpool case reads
            // couponAmount2; the discount text is the same field either way.
            if (info != null) {
                if (isCarpool && mCarpoolNum == 2) {
                    couponPrice = TextUtils.isEmpty(info.couponAmount2) ? "0" : info.couponAmount2;
                    couponAllTxt = info.discountDesc;
                } else {
                    couponPrice = TextUtils.isEmpty(info.couponAmount) ? "0" : info.couponAmount;
                    couponAllTxt = info.discountDesc;
                }
                if (info.poolingDetailList != null && info.poolingDetailList.size() > 0) {  //填充拼车的企业优惠金额信息
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < info.poolingDetailList.size(); i++) {
                        FeeDetailCarPoolDescBean mFeeDetailCarPoolDescBean = info.poolingDetailList.get(i);
                        sb.append(ResHelper.getString(R.string.car_pool_confirm_use_coupon,
                                mFeeDetailCarPoolDescBean.num, mFeeDetailCarPoolDescBean.amount) + "; ");
                    }
                    // The separator here is "; ", so "A; B; " is cut at its last ";" to "A; B".
                    carPoolPriceDesc = sb.substring(0, sb.lastIndexOf(";"));
                } else {
                    carPoolPriceDesc = null;
                }
            }

            if (isCarpool) {
                mView.setEstimateNameTv(getString(R.string.home_estimate_price_once_time));
            } else {
                mView.setEstimateNameTv(getString(R.string.home_estimate_price_label));
            }
            // A missing estimate for the selected car type shows the error state. When pooling
            // details exist they replace the coupon text and the coupon amount is sent empty.
            if (info != null) {

                if (TextUtils.isEmpty(carPoolPriceDesc)) {
                    //非拼车的企业优惠展示逻辑
                    mView.showEstimateInfo(price, couponPrice, couponAllTxt, adString);
                } else {
                    //拼车-使用多个企业优惠
                    mView.showEstimateInfo(price, "", carPoolPriceDesc, null);
                }
            } else {
                mView.showEstimateError();
            }
        }
    }

    /**
     * Returns 0 when there are no car types or no estimate for the selected type, after first
     * copying fees onto the car types. discountFee = amount - extraFree - couponAmount; if it is
     * not positive, extraFree is charged. Example: amount 50, extraFree 10, coupon 15 gives
     * discountFee 25 and a price of 50 - 15 = 35, or 55 with a designatedDriverFee of 20. With
     * coupon 45, discountFee is -5 and the price is 10, or 30 with that driver.
     */
    protected double getPriceByCarTypeAndDriverCarpool(EstimateFeeResponse estimateFee) {
        double price = 0;
        if (mCarTypeList != null && !mCarTypeList.isEmpty()) {
            // 扩展字段给车型赋值
            fillCarEstimateInfo(estimateFee);
            // 预估费用
            EstimatedInfoResponse info = getEstimatedInfoByCarType(estimateFee);
            if (info != null) {
                boolean isDriver = !mSelectedDrivers.isEmpty();
                // 代驾是否低于底价
                double discountFee = BigDecimalUtils.createBigDecimal(info.amount)
                        .subtract(BigDecimalUtils.createBigDecimal(info.extraFree))
                        .subtract(BigDecimalUtils.createBigDecimal(info.couponAmount)).doubleValue();
                if (isDriver) {
                    if (discountFee > 0) {
                        price = BigDecimalUtils.createBigDecimal(info.amount)
                                .subtract(BigDecimalUtils.createBigDecimal(info.couponAmount))
                                .add(BigDecimalUtils.createBigDecimal(info.designatedDriverFee)).doubleValue();
                    } else {
                        price = BigDecimalUtils.createBigDecimal(info.extraFree).add(BigDecimalUtils.createBigDecimal(info.designatedDriverFee)).doubleValue();
                    }
                } else {
                    if (discountFee > 0) {
                        // Without a driver, a two-seat carpool prices as amount2 minus
                        // couponAmount2; every other case uses amount minus couponAmount.
                        if (isCarpool && mCarpoolNum == 2) {
                            price = BigDecimalUtils.createBigDecimal(info.amount2).subtract(BigDecimalUtils.createBigDecimal(info.couponAmount2)).doubleValue();
                        } else {
                            price = BigDecimalUtils.createBigDecimal(info.amount).subtract(BigDecimalUtils.createBigDecimal(info.couponAmount)).doubleValue();
                        }
                    } else {
                        price = ConvertUtils.convert2Double(info.extraFree);
                    }
                }
            }
        }
        return price;
    }

    /**
     * Same per-type fee copy as in flashEstimateCache but without the carpool text or list
     * pruning; estimateFee.estimated is iterated directly, so it must not be null.
     */
    protected void fillCarEstimateInfo(EstimateFeeResponse estimateFee) {
        for (EstimatedInfoResponse info : estimateFee.estimated) {
            for (CarTypeResponse.CarType carType : mCarTypeList) {
                if (TextUtils.equals(carType.groupId, info.groupId)) {
                    if (isCarpool && mCarpoolNum == 2) {
                        carType.fee = info.amount2;
                        carType.couponsId = info.couponsId2;
                    } else {
                        carType.fee = info.amount;
                        carType.couponsId = info.couponsId;
                        carType.discountDesc = info.discountDesc;
                        carType.couponAmount = info.couponAmount;
                        carType.couponId = info.couponId;
                    }
                }
            }
        }
    }

    /**
     * Linear search by the selected type's groupId; the first match wins, and null comes back when
     * nothing is selected or no entry matches.
     */
    protected EstimatedInfoResponse getEstimatedInfoByCarType(EstimateFeeResponse estimateFee) {
        if (mCarType != null) {
            for (EstimatedInfoResponse info : estimateFee.estimated) {
                if (TextUtils.equals(mCarType.groupId, info.groupId)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Drops the cached estimate and its list copy, clears the "estimate" tag in mTroubleshooters
     * and hides the estimate error. Each estimate request calls this from onBefore, so a failed
     * request leaves no estimate cached.
     */
    @Override
    public void resetEstimatePrice() {
        mEstimateFee = null;
        mEstimateList.clear();
        mTroubleshooters.clear("estimate");
        mView.hideEstimateErrorLayout();
    }

    /**
     * Also has the view show zero price and coupon, with the discount message read from a new
     * PfConfig.
     */
    @Override
    public void resetEstimatePriceAndClearShow() {
        resetEstimatePrice();
        mView.clearEstimateInfo("0", "0", new PfConfig(getContext()).getDiscountMessage());
    }

    /**
     * Needs a scene id, a date and a logged-in user, otherwise nothing is sent. Any quota call
     * still held is cancelled and replaced. bookingDate goes out in epoch milliseconds here,
     * unlike getBookingDate, which yields seconds.
     */
    @Override
    public void fetchCompanyQuotaLimit(String orderNo, String templateId, String sceneId, String cityId, Date orderDate) {
        if (!TextUtils.isEmpty(sceneId) && orderDate != null && Login.isLogin()) {
            if (companyQuoteCall != null) {
                companyQuoteCall.cancel();
                companyQuoteCall = null;
            }
            HttpParams params = new HttpParams();
            params.put("orderNo", orderNo);
            params.put("templateId", templateId);
            params.put("sceneId", sceneId);
            params.put("cityId", cityId);
            params.put("bookingDate", orderDate.getTime());
            companyQuoteCall = PaxOk.<BaseResp<HqCompanyQuotaAmountLimit>>post(RequestUrl.getCompanyQuotaLimit())
                    .params(params)
                    .execute(new JsonCallback<BaseResp<HqCompanyQuotaAmountLimit>>(getContext()) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onSuccess(BaseResp<HqCompanyQuotaAmountLimit> quotaResponse, Call call, Response response) {
                            // Only code 1 with data counts as success; other codes and errors
                            // leave the quota view unchanged and register no retry.
                            if (quotaResponse != null && quotaResponse.data != null && quotaResponse.code == 1) {
                                HqCompanyQuotaAmountLimit hqCompanyQuotaAmountLimit = quotaResponse.data;
                                if (hqCompanyQuotaAmountLimit != null) {
                                    // Service types 63 and 65 use the carpool quota setter, which
                                    // receives quotaDesc; all others get quotaMessage.
                                    if (mServiceType == 63 || mServiceType == 65) {
                                        mView.setCarPoolBusinessFeeLimit(hqCompanyQuotaAmountLimit.quotaShow, hqCompanyQuotaAmountLimit.quotaPercent, hqCompanyQuotaAmountLimit.quotaDesc);
                                    } else {
                                        mView.setBusinessFeeLimitedNum(hqCompanyQuotaAmountLimit.quotaShow, hqCompanyQuotaAmountLimit.quotaPercent, hqCompanyQuotaAmountLimit.quotaMessage);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                        }
                    });
        }
    }

    /**
     * Records lineId for the next estimate response, then runs the normal fetch.
     */
    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate,String lineId) {
        this.lineId=lineId;
        fetchCarTypeInfoAndEstimatePrice(beginPosition,endPosition,orderDate);
    }
    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate) {
        fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, 0);
    }
    /**
     * Main car-type fetch. It needs mCityId, a set service type and a logged-in user, else it only
     * logs. Null positions go out as empty coordinates. The service type 1 booking fields are
     * added only once the seven-argument overload has stored them. A navigationType of 0 leaves
     * the parameter out.
     */
    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate, int navigationType) {
        if (!TextUtils.isEmpty(mCityId) && mServiceType != -1 && Login.isLogin()) {
            if (carTypeCall != null) {
                carTypeCall.cancel();
                carTypeCall = null;
            }
            String startLat = "";
            String startLng = "";
            String endLat = "";
            String endLng = "";
            if (beginPosition != null) {
                startLat = String.valueOf(beginPosition.mLatitude);
                startLng = String.valueOf(beginPosition.mLongitude);
            }
            if (endPosition != null) {
                endLat = String.valueOf(endPosition.mLatitude);
                endLng = String.valueOf(endPosition.mLongitude);
            }
            // A null orderDate is allowed; getBookingDate then uses the current time.
            String bookingDate = getBookingDate(orderDate);
            HttpParams params = new HttpParams();
            params.put("cityId", mCityId);
            params.put("serviceTypeId", mServiceType);
            params.put("token", Login.getToken());
            params.put("charteredStatus", "0");
            if (navigationType != 0) {
                params.put("navigationType", navigationType);
            }
            if (1 == mServiceType && mBooingEndCityId != -1 && mBookingStartAddr != null && mBookingEndAddr != null) {
                params.put("booingEndCityId", mBooingEndCityId);
                params.put("bookingStartAddr", mBookingStartAddr.name);
                params.put("bookingEndAddr", mBookingEndAddr.name);
                params.put("bookingDate", bookingDate);
                params.put("common_bookingStartPointLo", startLng);
                params.put("common_bookingStartPointLa", startLat);
                params.put("common_bookingEndPointLo", endLng);
                params.put("common_bookingEndPointLa", endLat);
            }
            carTypeCall = PaxOk.<CarTypeResponse>post(RequestUrl.getCarTypeInfo()).params(params)
            .execute(new JsonCallback<CarTypeResponse>(getContext()) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    mView.hideLoadDataErrorLayout();
                }

                @Override
                public void onSuccess(CarTypeResponse carTypeResponse, Call call, Response response) {
                    if (carTypeResponse == null || carTypeResponse.returnCode != 0
                            || carTypeResponse.charteredgroup == null
                            || carTypeResponse.charteredgroup.size() == 0) {
                        mView.showLoadCarTypeError();
                        showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                            @Override
                            public void run() {
                                fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
                            }
                        });
                        return;
                    }

                    // The list is cleared before filtering, so a response that the filter empties
                    // ends in the same error and retry below.
                    mCarTypeList.clear();
                    // Without carLimitGroup every returned type is kept. Otherwise only types
                    // whose groupId equals the text form of some carGroupId survive; for example
                    // carGroupId 12 keeps groupId "12".
                    if(carLimitGroup==null||carLimitGroup.size()==0) {
                        if (carTypeResponse.charteredgroup != null && carTypeResponse.charteredgroup.size() > 0) {
                            for (CarTypeResponse.CarType mCarType : carTypeResponse.charteredgroup) {
                                mCarTypeList.add(mCarType);
                            }
                        }
                    }else {
                        for(int i = 0;i < carTypeResponse.charteredgroup.size();i++) {
                            CarTypeResponse.CarType mCarType = carTypeResponse.charteredgroup.get(i);
                            for (UserSceneCarGroupBean mBean : carLimitGroup) {
                                if (mCarType != null && mCarType.groupId.equals("" + mBean.carGroupId)) {
                                    mCarTypeList.add(mCarType);
                                }
                            }
                        }
                    }
                    if (mCarTypeList == null || mCarTypeList.size() <= 0) {
                        mView.showLoadCarTypeError();

                        showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                            @Override
                            public void run() {
                                fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
                            }
                        });
                        return;
                    }
                    // Both images of every type are preloaded into Glide's disk cache through the
                    // application context.
                    GlideRequests requestManager = GlideApp.with(getContext().getApplicationContext());
                    for (CarTypeResponse.CarType carType : mCarTypeList) {
                        // When several types are flagged as the default, the last one wins; with
                        // none flagged, mCarType keeps its earlier value.
                        if ("1".equals(carType.defaultSelection)) {
                            mCarType = carType;
                            mCarType.tagSelect = true;
                        }
                        requestManager.load(carType.selectedImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                        requestManager.load(carType.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                    }
                    // Clearing drivers resets the designate flag before the new list is shown.
                    notifySelectDriverHasChanged(null);

                    mView.fillCarTypeListData(mCarTypeList, mCarType);
                    // The estimate is chained here, but it only goes out when both positions are
                    // non-null and a pay option is selected, so the position-less fetchCarTypeInfo
                    // calls load the list without a price.
                    fetchEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
                    mView.showLoadCarTypeSuccess(mCarType);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                        @Override
                        public void run() {
                            fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
                        }
                    });
                }
            });
        } else {
            L.d("Why", "\tmCityId= \t" + mCityId + "\t mServiceType= \t" + mServiceType + "\tmPayType=\t" + mPayType);
        }

    }


    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate, int booingEndCityId, PoiInfoBean bookingStartAddr, PoiInfoBean bookingEndAddr) {
        fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, booingEndCityId, bookingStartAddr, bookingEndAddr, 0);
    }
    @Override
    public void fetchCarTypeInfoAndEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate, int booingEndCityId, PoiInfoBean bookingStartAddr, PoiInfoBean bookingEndAddr, int navigationType) {
        isCarpool = false;
        if (!TextUtils.isEmpty(mCityId) && mServiceType != -1 && Login.isLogin()) {
            if (carTypeCall != null) {
                carTypeCall.cancel();
                carTypeCall = null;
            }
            // Stored only after the guard passes, and kept for later four-argument fetches and
            // estimate requests.
            this.mBooingEndCityId = booingEndCityId;
            this.mBookingStartAddr = bookingStartAddr;
            this.mBookingEndAddr = bookingEndAddr;

            mCarpoolNum = 1;
            String startLat = "";
            String startLng = "";
            String endLat = "";
            String endLng = "";
            if (beginPosition != null) {
                startLat = String.valueOf(beginPosition.mLatitude);
                startLng = String.valueOf(beginPosition.mLongitude);
            }
            if (endPosition != null) {
                endLat = String.valueOf(endPosition.mLatitude);
                endLng = String.valueOf(endPosition.mLongitude);
            }
            String bookingDate = getBookingDate(orderDate);
            HttpParams params = new HttpParams();
            params.put("cityId", mCityId);
            params.put("serviceTypeId", mServiceType);
            params.put("token", Login.getToken());
            params.put("charteredStatus", "0");
            // viaArrayList is whatever an earlier via-list overload stored, and may be null.
            params.put("viaList", JSONTool.getViaAddressJson(viaArrayList));
            if (navigationType != 0) {
                params.put("navigationType", navigationType);
            }
            if (1 == mServiceType && mBooingEndCityId != -1 && mBookingStartAddr != null && mBookingEndAddr != null) {
                params.put("booingEndCityId", mBooingEndCityId);
                params.put("bookingStartAddr", mBookingStartAddr.name);
                params.put("bookingEndAddr", mBookingEndAddr.name);
                params.put("bookingDate", bookingDate);
                params.put("common_bookingStartPointLo", startLng);
                params.put("common_bookingStartPointLa", startLat);
                params.put("common_bookingEndPointLo", endLng);
                params.put("common_bookingEndPointLa", endLat);
            }
            carTypeCall = PaxOk.<CarTypeResponse>post(RequestUrl.getCarTypeInfo()).params(params)
                    .execute(new JsonCallback<CarTypeResponse>(getContext()) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            mView.hideLoadDataErrorLayout();
                        }

                        @Override
                        public void onSuccess(CarTypeResponse carTypeResponse, Call call, Response response) {
                            if (carTypeResponse == null || carTypeResponse.returnCode != 0
                                    || carTypeResponse.charteredgroup == null
                                    || carTypeResponse.charteredgroup.size() == 0) {
                                mView.showLoadCarTypeError();
                                showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, booingEndCityId, bookingStartAddr, bookingEndAddr, navigationType);
                                    }
                                });
                                return;
                            }

                            mCarTypeList.clear();
                            if(carLimitGroup==null||carLimitGroup.size()==0) {
                                if (carTypeResponse.charteredgroup != null && carTypeResponse.charteredgroup.size() > 0) {
                                    for (CarTypeResponse.CarType mCarType : carTypeResponse.charteredgroup) {
                                        mCarTypeList.add(mCarType);
                                    }
                                }
                            }else {
                                for(int i = 0;i < carTypeResponse.charteredgroup.size();i++) {
                                    CarTypeResponse.CarType mCarType = carTypeResponse.charteredgroup.get(i);
                                    for (UserSceneCarGroupBean mBean : carLimitGroup) {
                                        if (mCarType != null && mCarType.groupId.equals("" + mBean.carGroupId)) {
                                            mCarTypeList.add(mCarType);
                                        }
                                    }
                                }
                            }
                            if (mCarTypeList == null || mCarTypeList.size() <= 0) {
                                mView.showLoadCarTypeError();
                                showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, booingEndCityId, bookingStartAddr, bookingEndAddr, navigationType);
                                    }
                                });
                                return;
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
                            notifySelectDriverHasChanged(null);

                            mView.fillCarTypeListData(mCarTypeList, mCarType);
                            fetchEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
                            mView.showLoadCarTypeSuccess(mCarType);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                                @Override
                                public void run() {
                                    fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate, booingEndCityId, bookingStartAddr, bookingEndAddr, navigationType);
                                }
                            });
                        }
                    });
        } else {
            L.d("Why-----", "\tmCityId= \t" + mCityId + "\t mServiceType= \t" + mServiceType);
        }

    }

    /**
     * A null or empty group leaves the previous carLimitGroup filter in place. Positions and date
     * are null, so only the car list loads.
     */
    @Override
    public void fetchCarTypeInfo(List<UserSceneCarGroupBean> carGroup) {
        if(carGroup!=null&&carGroup.size()!=0)
            carLimitGroup =carGroup;
        fetchCarTypeInfoAndEstimatePrice(null, null, null);
    }

    @Override
    public void fetchCarTypeInfo(List<UserSceneCarGroupBean> carGroup,int navigationType) {
        if(carGroup!=null&&carGroup.size()!=0)
            carLimitGroup =carGroup;
        fetchCarTypeInfoAndEstimatePrice(null, null, null, navigationType);
    }

    /**
     * Stores the via list for later requests. The car-type request started here does not send it;
     * the chained estimate request does.
     */
    @Override
    public void fetchCarTypeInfoAndEstimatePrice(ArrayList<ViaListBean> viaArrayList,
                                                 OkLocationInfo.LngLat beginPosition,
                                                 OkLocationInfo.LngLat endPosition,
                                                 Date orderDate) {
        this.viaArrayList = viaArrayList;
        fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate);
    }
    public void fetchCarTypeInfo() {
        fetchCarTypeInfoAndEstimatePrice(null, null, null);
    }

    public void fetchCustomerCarTypeInfo(int navigationType) {
        fetchCarTypeInfoAndEstimatePrice(null, null, null, navigationType);
    }

    /**
     * Null is ignored. The pay list is rebuilt only when there was no contact before or the isMe
     * flag flips, so switching between two other people keeps the current pay selection.
     */
    @Override
    public void notifyPassengerChanged(SelectContact newContact) {
        if (newContact != null) {
            isPassengerModeHasChanged = mSelectContact == null || mSelectContact.isMe != newContact.isMe;
            mSelectContact = newContact;
            flashPayType();
            mView.fillPassengerData(mSelectContact);
        }
    }

    /**
     * Only acts when the current contact is someone other than the user. It falls back to null,
     * which isOrderOthers treats as booking for oneself, and rebuilds the pay list.
     */
    @Override
    public void resetPassengerChanged() {
        if (mSelectContact != null&&!mSelectContact.isMe) {
            isPassengerModeHasChanged = true;
            mSelectContact = null;
            flashPayType();
            mView.fillPassengerData(mSelectContact);
        }
    }

    /**
     * Reloads the pay hint; its success handler rebuilds the pay options under the current login
     * state.
     */
    @Override
    public void notifyBizStatusChanged() {
        fetchPayTypeDescribe();
    }

    /**
     * The view receives the argument as given, while mPayType becomes the list entry with the same
     * id.
     */
    @Override
    public void notifyPayTypeChanged(PayWayData payWayData) {
        selectPayType(payWayData);
        mView.fillPayTypeData(mPayWayDatas, payWayData);
        mView.showPayTypeHasChanged(payWayData);
    }
    @Override
    public void fetchEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate,String lineId) {
        this.lineId=lineId;
        fetchEstimatePrice(beginPosition,endPosition,orderDate);
    }
    @Override
    public void fetchEstimatePrice(ArrayList<ViaListBean> viaArrayList,
                                   OkLocationInfo.LngLat beginPosition,
                                   OkLocationInfo.LngLat endPosition,
                                   Date orderDate) {
        this.viaArrayList = viaArrayList;
        fetchEstimatePrice(beginPosition, endPosition, orderDate);
    }

    @Override
    public void fetchEstimatePrice(ArrayList<ViaListBean> viaArrayList, OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate, int navigationType) {
        this.viaArrayList = viaArrayList;
        fetchEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
    }

    @Override
    public void fetchEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate) {
        fetchEstimatePrice(beginPosition, endPosition, orderDate, 0);
    }

    /**
     * Needs both positions, a city, a service type and a selected pay option; otherwise nothing
     * happens and the cached estimate stays. A request still held in mLastEstimateCall is
     * cancelled first.
     */
    @Override
    public void fetchEstimatePrice(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate, int navigationType) {
        if (beginPosition != null && endPosition != null && !TextUtils.isEmpty(mCityId) && mServiceType != -1 && mPayType != null) {
            if (mLastEstimateCall != null) {
                mLastEstimateCall.cancel();
                mLastEstimateCall = null;
            }
            String startLat = String.valueOf(beginPosition.mLatitude);
            String startLng = String.valueOf(beginPosition.mLongitude);
            String endLat = String.valueOf(endPosition.mLatitude);
            String endLng = String.valueOf(endPosition.mLongitude);
            String bookingDate = getBookingDate(orderDate);
            HttpParams params = new HttpParams();
            // Only the service type 1 booking fields are conditional; the coordinates and date
            // always go out.
            if (1 == mServiceType && mBooingEndCityId != -1 && mBookingStartAddr != null && mBookingEndAddr != null) {
                params.put("booingEndCityId", mBooingEndCityId);
                params.put("bookingStartAddr", mBookingStartAddr.name);
                params.put("bookingEndAddr", mBookingEndAddr.name);
            }
            params.put("token", Login.getToken());
            params.put("serviceType", String.valueOf(mServiceType));
            params.put("cityId", mCityId);
            // payFlag follows the view: -1 when getOrderPayType() returns 2, else 1.
            if (mView.getOrderPayType() == 2) {
                params.put("payFlag", -1);
            } else {
                params.put("payFlag", 1);
            }
            params.put("riderPhone", riderPhone());
            params.put("bookingDate", bookingDate);
            params.put("common_bookingStartPointLo", startLng);
            params.put("common_bookingStartPointLa", startLat);
            params.put("common_bookingEndPointLo", endLng);
            params.put("common_bookingEndPointLa", endLat);
            params.put("viaList", JSONTool.getViaAddressJson(viaArrayList));
            if (navigationType != 0) {
                params.put("navigationType", navigationType);
            }
            mLastEstimateCall = PaxOk.<EstimateFeeResponse>post(RequestUrl.getFeeEstimate()).params(params)
                    .execute(new JsonCallback<EstimateFeeResponse>(getContext()) {
                        // onBefore clears the cached estimate, so the old price is gone while the
                        // request runs; onAfter ends the progress state and forgets the call.
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            mView.estimateInProgress(true);
                            resetEstimatePrice();
                        }

                        @Override
                        public void onAfter(EstimateFeeResponse estimateFee, Exception e) {
                            super.onAfter(estimateFee, e);
                            mView.estimateInProgress(false);
                            mLastEstimateCall = null;
                        }

                        @Override
                        public void onSuccess(EstimateFeeResponse estimateFee, Call call, Response response) {
                            // A response without estimates is handled like a network error: error
                            // view plus an estimate retry with the same arguments.
                            if (estimateFee == null || estimateFee.returnCode != 0
                                    || estimateFee.estimated == null
                                    || estimateFee.estimated.size() == 0) {
                                mView.showEstimateError();
                                showEstErrorMast(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
                                    }
                                });
                                return;
                            }
                            // The stored lineId, possibly null, is stamped before caching; the
                            // same object later reaches the order builder through fillOrderBean.
                            estimateFee.lineId=lineId;
                            flashEstimateCache(estimateFee);
                            // If the pay selection was lost while the request ran, the retry
                            // reloads the pay hint instead of re-estimating.
                            if (mPayType == null) {
                                showEstErrorMast(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchPayTypeDescribe();
                                    }
                                });
                            } else {
                                computeEstimatePriceAndShow(estimateFee);
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            mView.showEstimateError();
                            showEstErrorMast(new Runnable() {
                                @Override
                                public void run() {
                                    fetchEstimatePrice(beginPosition, endPosition, orderDate, navigationType);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * The user's own phone when booking for oneself or when there is no contact; the contact's
     * phone otherwise.
     */
    protected String riderPhone() {
        String result = "";
        if ("0".equals(isOrderOthers())) {
            result = Login.getPhone();
        } else if (mSelectContact != null) {
            result = mSelectContact.phone;
        }
        return result;
    }

    /**
     * "0" for self or no contact, "1" for another person.
     */
    protected String isOrderOthers() {
        String result;
        if (mSelectContact != null) {
            if (mSelectContact.isMe) {
                result = "0";
            } else {
                result = "1";
            }
        } else {
            result = "0";
        }
        return result;
    }

    /**
     * Returns epoch seconds as a string, truncated: 12345678 ms becomes "12345", and a null date
     * means now. The default time zone id is captured first and handed back to
     * TimeUtils.resetTimeZone after TimeUtils.setTimeZone.
     */
    protected String getBookingDate(Date date) {
        String timeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        final String time;
        if (date == null) {
            time = Calendar.getInstance(Locale.CHINA).getTimeInMillis() / 1000 + "";
        } else {
            time = date.getTime() / 1000 + "";
        }
        TimeUtils.resetTimeZone(timeZoneId);
        return time;
    }

    /**
     * Stores the hint msg in PaxApplication.PF, then forces a pay-option rebuild. A bad status, a
     * missing result or a network error registers a retry under the "fetchPayTypeDescribe" tag and
     * shows the load error layout.
     */
    @Override
    public void fetchPayTypeDescribe() {
        PaxOk.<HttpJSONData>post(RequestUrl.getPayTypeHint())
                .params("token", Login.getToken())
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        if (httpJSONData == null || httpJSONData.getStatus() != 0 || httpJSONData.getResult() == null) {
                            showLoadDataErrorMask("fetchPayTypeDescribe", new Runnable() {
                                @Override
                                public void run() {
                                    fetchPayTypeDescribe();
                                }
                            });
                            return;
                        }
                        String msg = httpJSONData.getResult().optString("msg");
                        PaxApplication.PF.setPayTypeDescribe(msg);

                        isPassengerModeHasChanged = true;
                        flashPayType();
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

    /**
     * Does nothing until a service type is set; the current contact, possibly null, is passed to
     * the selector.
     */
    @Override
    public void toPassengerActivity(int requestCode) {
        if (mServiceType != -1) {
            PaxSelectorActivity.start(getContext(), mServiceType, mSelectContact, requestCode);
        }
    }

    /**
     * Needs a service type, a city and a selected car type. When an estimate exists for that type,
     * the driver fee and tip go along; otherwise the shorter overload is used. A null contact
     * means the user's own phone.
     */
    @Override
    public void toSelectDriverActivity(int requestCode) {
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityId) && mSelectedDrivers != null && mCarType != null) {
            String phone;
            if (mSelectContact == null) {
                phone = Login.getPhone();
            } else {
                phone = mSelectContact.phone;
            }
            if (mEstimateFee != null) {
                EstimatedInfoResponse info = getEstimatedInfoByCarType(mEstimateFee);
                if (info != null) {
                    SelectDriverActivity.start(getContext(), mCarType.groupId, mCityId, mSelectedDrivers, requestCode, mServiceType, phone, info.designatedDriverFee, info.designatedDriverTip);
                    return;
                }
            }
            SelectDriverActivity.start(getContext(), mCarType.groupId, mCityId, mSelectedDrivers, requestCode, mServiceType, phone);
        }
    }

    @Override
    public void toEditProjectIdActivity(int requestCode) {
        if (mServiceType != -1) {
            HqProjectIdEditActivity.start(getContext(), projectId, requestCode, false);
        }
    }

    /**
     * Service types 63 and 65 open the carpool fee detail with the selected type's pooling
     * details, or null when it has no estimate; the rest open the normal detail. Both receive
     * whether any driver is selected and the carpool seat count.
     */
    @Override
    public void toEstimateDetailActivity() {
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityId) && mEstimateFee != null && mCarTypeList != null) {
            if (mServiceType == 63 || mServiceType == 65) {
                EstimatedInfoResponse info = getEstimatedInfoByCarType(mEstimateFee);
                CarpoolFeeDetailActivity.start(getContext(),
                                               !mSelectedDrivers.isEmpty(),
                                               mServiceType, mCityId,
                                               mCarType,
                                               mEstimateFee,
                                               mCarpoolNum,
                                               info == null ? null : (ArrayList<FeeDetailCarPoolDescBean>) info.poolingDetailList);
            } else {
                FeeDetailNormalActivity.start(getContext(),
                                              !mSelectedDrivers.isEmpty(),
                                              mServiceType,
                                              mCityId, mCarType, mEstimateFee, mCarpoolNum);
            }
        }
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Copies the current selections into the order builder. payFlag is the chosen option's id (-1,
     * 0 or 1) and is skipped while nothing is selected.
     */
    @Override
    public <T extends OrderBaseBean.Builder> void fillOrderBean(T builder) {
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

    /**
     * Hides the load error and calls shootThemAllExcept with "estimate", so only the car-type and
     * pay-hint tags are addressed, never the estimate retry.
     */
    @Override
    public void fixLoadDataErrorRunnable() {
        mView.hideLoadDataErrorLayout();
        mTroubleshooters.shootThemAllExcept("estimate");
    }

    /**
     * Counterpart for the estimate error: it hides that layout and addresses only the "estimate"
     * tag.
     */
    @Override
    public void fixEstErrorRunnable() {
        mView.hideEstimateErrorLayout();
        mTroubleshooters.shoot("estimate");
    }

    /**
     * Registers the retry under tag, then shows the shared load error layout; car-type and
     * pay-hint failures use different tags.
     */
    protected void showLoadDataErrorMask(String tag, Runnable runnable) {
        mTroubleshooters.withTrouble(tag, runnable);
        this.mView.showLoadDataErrorLayout();
    }

    /**
     * Estimate retries always use the "estimate" tag, which is the one fixEstErrorRunnable and
     * resetEstimatePrice refer to.
     */
    protected void showEstErrorMast(Runnable runnable) {
        mTroubleshooters.withTrouble("estimate", runnable);
        this.mView.showEstimateErrorLayout();
    }

    protected boolean isShowCarImage() {
        return isShowCarImage;
    }

    protected void setShowCarImage(boolean showCarImage) {
        isShowCarImage = showCarImage;
    }
    public CarTypeResponse.CarType getCarType() {
        return mCarType;
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnClickSeletorTimeListener(SelectorTimeDialog selectorTimeDialog) {
        this.mSelectorTimeDialog = selectorTimeDialog;
    }

    @Override
    public void selectorTime() {
        if (mSelectorTimeDialog != null) {
            mSelectorTimeDialog.selectorTime();
        }
    }

    /**
     * Selected car type, set by the selection methods, by a default flag in a car-type response or
     * by retainNormalCarType; null until one of those runs.
     */
    protected CarTypeResponse.CarType mCarType;
    protected EstimateFeeResponse mEstimateFee;
    protected SelectContact mSelectContact;
    /**
     * Cleared and refilled in place rather than replaced.
     */
    protected ArrayList<HqDriverBean> mSelectedDrivers = new ArrayList<>();
    private String mSelectedPassageNum;
    private String mSelectedLuggageNum;
    protected PayWayData mPayType;
    /**
     * Rebuilt in place by flashPayType; the entry order decides what index 0 selects.
     */
    protected List<PayWayData> mPayWayDatas = new ArrayList<>();
    /**
     * True makes flashPayType rebuild the options; set on creation, after a pay-hint load and when
     * the passenger mode changes.
     */
    protected boolean isPassengerModeHasChanged = true;
    protected BaseCall companyQuoteCall;
    protected BaseCall carTypeCall;
    /**
     * Holds the running estimate request and is cleared in its onAfter; a new estimate cancels the
     * one held here.
     */
    protected BaseCall mLastEstimateCall = null;
    protected List<CarTypeResponse.CarType> mCarTypeList = new ArrayList<>();
    /**
     * Scratch list of car types matched by an estimate, emptied by retainNormalCarType.
     */
    protected List<CarTypeResponse.CarType> mNewCarTypeList = new ArrayList<>();
    /**
     * Copy of the last estimate list, cleared by resetEstimatePrice.
     */
    protected List<EstimatedInfoResponse> mEstimateList = new ArrayList<>();
    protected String mCityId;
    /**
     * -1 means no service type yet; while it holds, the fetches and the passenger, driver, project
     * and fee-detail screens do nothing.
     */
    protected int mServiceType = -1;
    protected Troubleshooters mTroubleshooters = new Troubleshooters();
    protected boolean isShowCarImage = false;
    /**
     * Taken from the chosen car type's isPing; the seven-argument car-type fetch resets it to
     * false.
     */
    protected boolean isCarpool = false;
    protected String projectId;

    /**
     * Starts at 1 and becomes 0 or 1 once drivers are reset or isDesignateDriver runs.
     */
    protected int isDesignateDriver = 1;

    /**
     * Seat count for carpool pricing: 2 selects the amount2 fields, and the seven-argument fetch
     * resets it to 1.
     */
    private int mCarpoolNum = 1;
    /**
     * Via points sent with estimate requests and the seven-argument car-type fetch; set by the
     * via-list overloads.
     */
    private ArrayList<ViaListBean> viaArrayList;

    /**
     * Optional list of allowed car group ids applied to every car-type response; only a non-empty
     * list replaces it.
     */
    protected  List<UserSceneCarGroupBean> carLimitGroup;


}
