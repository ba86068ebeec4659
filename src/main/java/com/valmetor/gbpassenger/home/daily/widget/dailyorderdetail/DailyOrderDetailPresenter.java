/*
 * Drives the daily order settings panel: choosing pay types, loading car groups and fetching the
 * fare estimate. fetchCarTypeInfoAndEstimatePrice loads the car groups and picks the default one.
 * It then asks the daily presenter set through setDailyPresenter for combo data and calls
 * fetchEstimatePrice. Each request shows a retry mask on failure, and its action repeats that same
 * request with the same arguments. City, service type, pay type, car type and the running estimate
 * call live in the base presenter and are shared by these methods.
 */
package com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.driver.SelectDriverActivity;
import com.valmetor.gbpassenger.home.daily.DailyContract;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingContract;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.glide.GlideApp;
import com.valmetor.gbpassenger.util.glide.GlideRequests;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class DailyOrderDetailPresenter extends OrderDetailSettingPresenter<DailyOrderDetailContract.DailyOrderDetailView> implements OrderDetailSettingContract.Presenter {
    /**
     * Must be set through setDailyPresenter before a car type request succeeds, because that
     * callback calls it without a null check.
     */
    private DailyContract.Presenter mDailyPresenter;

    public DailyOrderDetailPresenter(@NonNull DailyOrderDetailContract.DailyOrderDetailView view, FragmentManager fm) {
        super(view, fm);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DailyOrderDetailPresenter setDailyPresenter(DailyContract.Presenter dailyPresenter) {
        mDailyPresenter = dailyPresenter;
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //set estimateNameTv name
        mView.setEstimateNameTv(getString(R.string.home_estimate_car_fee_label));
        // Third-party options are hidden for this service from creation on.
        mView.isShowThirdParty(false);
    }

    @Override
    protected void flashPayType() {
        // The list is rebuilt only when the passenger mode has changed; otherwise the current list
        // is shown again. Self-pay has id 0, and company pay, with id -1, is inserted at index 0
        // only when both login checks pass, so it is listed first.
        if (isPassengerModeHasChanged) {
            mPayWayDatas.clear();
            mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_me)));
            if (Login.isBizAuth() && Login.isBussUsable()) {
                mPayWayDatas.add(0, new PayWayData(-1, getString(R.string.home_pay_by_company)));
            }
            flashPayTypeSelect();
        }
        // Nothing is shown until a pay type has been chosen.
        if (null != mPayType) {
            mView.fillPayTypeData(mPayWayDatas, mPayType);
            mView.showPayTypeHasChanged(mPayType); //预估价更新在外部
        }
    }

    @Override
    protected void flashPayTypeSelect() {
        // When the business check passes but business use is not usable, self-pay is chosen with a
        // fresh object; in every other case selectPayType(0) is called.
        if (Login.isBizAuth()) {
            if (!Login.isBussUsable()) {//商务用车状态不可用
                selectPayType(new PayWayData(0, getString(R.string.home_pay_by_me)));
            } else {
                selectPayType(0);
            }
        } else {
            selectPayType(0);
        }
    }

    @Override
    public void fetchEstimatePrice(final OkLocationInfo.LngLat beginPosition, final OkLocationInfo.LngLat endPosition, final Date orderDate) {
        // Without a city, a service type other than -1, a date and a pay type, the call does
        // nothing and shows no error.
        if (!TextUtils.isEmpty(mCityId) && mServiceType != -1 && null != orderDate && null != mPayType) {
            // Cancelling the earlier call keeps an older, slower reply from overwriting the
            // estimate for newer inputs.
            if (null != mLastEstimateCall) {
                mLastEstimateCall.cancel();
                mLastEstimateCall = null;
            }
            PostRequest postRequest = PaxOk.post(RequestUrl.getFeeEstimateForDaily())
                    .params("token", Login.getToken())
                    .params("serviceType", mServiceType + "")
                    .params("cityId", mCityId)
                    .params("payFlag", mPayType.id)
                    .params("riderPhone", riderPhone())
                    .params("bookingDate", getBookingDate(orderDate));
            // Start and end coordinates are each optional and are sent only when given.
            if (null != beginPosition) {
                postRequest.params("common_bookingStartPointLo", beginPosition.mLongitude)
                        .params("common_bookingStartPointLa", beginPosition.mLatitude);
            }
            if (null != endPosition) {
                postRequest.params("common_bookingEndPointLo", endPosition.mLongitude)
                        .params("common_bookingEndPointLa", endPosition.mLatitude);
            }
            mLastEstimateCall = postRequest.execute(new JsonCallback<EstimateFeeResponse>(getContext()) {

                // Before sending, progress is shown, any earlier error is hidden and the shown
                // estimate is cleared.
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    mView.estimateInProgress(true);
                    mView.hideEstimateErrorLayout();
                    resetEstimatePrice();
                }

                @Override
                public void onAfter(EstimateFeeResponse estimateFeeResponse, Exception e) {
                    super.onAfter(estimateFeeResponse, e);
                    // Clears progress and drops the stored call handle, so the next fetch finds
                    // nothing to cancel.
                    mView.estimateInProgress(false);
                    mLastEstimateCall = null;
                }

                @Override
                public void onSuccess(EstimateFeeResponse response, Call call, Response response1) {
                    // A missing reply, a non-zero return code or an empty estimate list counts as
                    // failure and offers a retry with the same start, end and date.
                    if (null == response || response.returnCode != 0 || response.estimated == null || response.estimated.size() == 0) {
                        mView.showEstimateError();
                        showEstErrorMast(new Runnable() {
                            @Override
                            public void run() {
                                fetchEstimatePrice(beginPosition, endPosition, orderDate);
                            }
                        });
                        return;
                    }
                    // The reply is cached first. The price is computed only when both a pay type
                    // and a car type are present; otherwise the retry mask reloads whichever is
                    // missing, checking the pay type first.
                    flashEstimateCache(response);
                    if (null == mPayType) {
                        //支付方式未加载完成或者加载错误  点击重试 retry to fetch pay type
                        showEstErrorMast(new Runnable() {
                            @Override
                            public void run() {
                                fetchPayTypeDescribe();
                            }
                        });
                    } else if (null == mCarType) {
                        //车型未加载完成或者加载错误 retry to fetch car group info
                        showEstErrorMast(new Runnable() {
                            @Override
                            public void run() {
                                fetchCarTypeInfo();
                            }
                        });
                    } else {
                        computeEstimatePriceAndShow(response);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A failed request gets the same error and retry as an invalid reply.
                    mView.showEstimateError();
                    showEstErrorMast(new Runnable() {
                        @Override
                        public void run() {
                            fetchEstimatePrice(beginPosition, endPosition, orderDate);
                        }
                    });
                }
            });
        }
    }


    @Override
    public void fetchCarTypeInfoAndEstimatePrice(final OkLocationInfo.LngLat beginPosition,
                                                 final OkLocationInfo.LngLat endPosition, final Date orderDate) {
        HttpParams params = new HttpParams();
        params.put("cityId", mCityId);
        params.put("serviceTypeId", mServiceType);
        params.put("token", Login.getToken());
        params.put("charteredStatus", "1");
        PaxOk.post(RequestUrl.getCarTypeInfo()).params(params).execute(new JsonCallback<CarTypeResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                mView.hideLoadDataErrorLayout();
            }

            @Override
            public void onSuccess(CarTypeResponse response, Call call, Response response1) {
                // A missing reply, a non-zero return code or an empty charteredgroup list shows
                // the car type error and a retry mask; the string passed to showLoadDataErrorMask
                // is this method's name.
                if (null == response || response.returnCode != 0 || response.charteredgroup == null
                        || response.charteredgroup.size() == 0) {
                    mView.showLoadCarTypeError();
                    showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                        @Override
                        public void run() {
                            fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate);
                        }
                    });
                    return;
                }
                // The shared car type list is replaced, not appended to.
                mCarTypeList.clear();
                mCarTypeList.addAll(response.charteredgroup);
                String groupIds = "";
                // The application context is used, so the preloads are not tied to a screen's
                // lifecycle.
                GlideRequests requestManager = GlideApp.with(getContext().getApplicationContext());
                for (CarTypeResponse.CarType item : mCarTypeList) {
                    // The item whose defaultSelection is "1" becomes mCarType and is tagged
                    // selected. If several items match, the last one wins; if none does, mCarType
                    // keeps its earlier value.
                    if ("1".equals(item.defaultSelection)) {
                        mCarType = item;
                        mCarType.tagSelect = true;
                    }
                    // Download the pictures in advance to avoid missing pictures when they are used
                    requestManager.load(item.selectedImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                    requestManager.load(item.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                    groupIds += item.groupId + ",";
                }
                // Group ids are joined with a trailing comma, which is cut here: ids 3 and 5 give
                // "3,5," and then "3,5".
                if (!TextUtils.isEmpty(groupIds)) {
                    groupIds = groupIds.substring(0, groupIds.length() - 1);
                }

                // Once the list is in place, the driver selection is reset and the groups are
                // shown with the default marked. Combo data is then fetched for the joined ids,
                // and last the estimate, whose success path needs mCarType set.
                notifySelectDriverHasChanged(null);
                mView.fillCarTypeListData(response.charteredgroup, mCarType);

                mDailyPresenter.fetchDailyComboData(groupIds);
                fetchEstimatePrice(beginPosition, endPosition, orderDate);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request retries the whole load, not only the estimate.
                showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                    @Override
                    public void run() {
                        fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate);
                    }
                });
            }
        });
    }

    @Override
    public void toSelectDriverActivity(int reqCode) {
        // Opens driver selection only when the service type, city, selected drivers and car type
        // are all known; otherwise the call does nothing. The rider phone is the chosen contact's,
        // or the logged-in user's when no contact is chosen.
        if (mServiceType != -1 && !TextUtils.isEmpty(mCityId) && null != mSelectedDrivers && null != mCarType) {
            String riderPhone = null == mSelectContact ? Login.getPhone() : mSelectContact.phone;
            String groupId = mCarType.groupId;
            SelectDriverActivity.start(getContext(), groupId, mCityId, mSelectedDrivers, reqCode, mServiceType, riderPhone);
        }
    }
}
