/*
 * Drives the sub-daily order detail widget on top of the shared order-detail setting presenter. It
 * loads chartered car types for the current city and service type, optionally filtered by a
 * car-group limit, preloads their images and passes their group ids to the owning daily presenter.
 * It then requests a fee estimate for the stored route and booking time. Each request cancels the
 * earlier one of its kind, and each failure shows a retry mask that reruns the same call.
 * setDailyPresenter must be called before car types load or the driver picker opens, because both
 * paths use that presenter without a null check.
 */
package com.valmetor.gbpassenger.home.subdaily.widget;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.xuhao.android.lib.utils.L;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.driver.SelectDriverActivity;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.subdaily.SubDailyContract;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingContract;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneCarGroupBean;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SubDailyOrderDetailPresenter extends OrderDetailSettingPresenter<SubDailyOrderDetailContract.DailyOrderDetailView> implements OrderDetailSettingContract.Presenter{

    /**
     * Owning daily presenter: it receives the joined car-group ids for combo data and shows this
     * widget's toast messages.
     */
    private SubDailyContract.Presenter mDailyPresenter;
    /**
     * Last booking time and route endpoints stored by any fetch or by setOrderEstimateFeeData;
     * toSelectDriverActivity reads them to pick which hint to show.
     */
    private Date              mOrderDate;
    private OkLocationInfo.LngLat mBeginLL;
    private OkLocationInfo.LngLat mEndLL;

    public SubDailyOrderDetailPresenter(@NonNull SubDailyOrderDetailContract.DailyOrderDetailView view, FragmentManager fm) {
        super(view, fm);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SubDailyOrderDetailPresenter setDailyPresenter(SubDailyContract.Presenter dailyPresenter) {
        mDailyPresenter = dailyPresenter;
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mView.setEstimateNameTv(getString(R.string.home_estimate_car_fee_label));
        // Third-party display starts hidden for this order type.
        mView.isShowThirdParty(false);
    }

    @Override
    protected void flashPayType() {
        // The pay-way list is rebuilt only when the passenger mode changed. Personal pay is always
        // added, and company pay is inserted at index 0 only when the business account is both
        // authorized and usable, so the list is either [company, personal] or [personal].
        if (isPassengerModeHasChanged) {
            //乘车模式改变
            mPayWayDatas.clear();
            mPayWayDatas.add(new PayWayData(0, getString(R.string.home_pay_by_me)));
            if (Login.isBizAuth()&&Login.isBussUsable()) {
                mPayWayDatas.add(0, new PayWayData(-1, getString(R.string.home_pay_by_company)));
            }
            flashPayTypeSelect();
        }
        // Without a selected pay type the view is left untouched.
        if (mPayType != null) {
            mView.fillPayTypeData(mPayWayDatas, mPayType);
            mView.showPayTypeHasChanged(mPayType);
        }
    }


    @Override
    protected void flashPayTypeSelect() {
        // selectPayType(0) is used both when company pay is usable and when no company account is
        // authorized; in the list flashPayType builds, position 0 is company pay in the first case
        // and personal pay in the second. An authorized but unusable account selects a new
        // personal-pay entry explicitly.
        if (Login.isBizAuth()) {
            //已经激活公司账户
            if (!Login.isBussUsable()) {
                //但不可用
                selectPayType(new PayWayData(0,getString(R.string.home_pay_by_me)));
            } else {
                //可用就优先企业账户

                selectPayType(0);
            }
        } else {
            //未激活企业账户
            selectPayType(0);
        }
    }
    /**
     * Stores the route and time without sending a request, so later fetches and the driver picker
     * can use them.
     */
    public void setOrderEstimateFeeData(OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate) {
      mBeginLL = beginPosition;
      mEndLL = endPosition;
      mOrderDate = orderDate;
    }
    @Override
    public void fetchEstimatePrice(final OkLocationInfo.LngLat beginPosition, final OkLocationInfo.LngLat endPosition, final Date orderDate) {
        mBeginLL = beginPosition;
        mEndLL = endPosition;
        mOrderDate = orderDate;
        // The arguments are stored first, but no request is sent without a city id, a service type
        // other than -1, a booking time and a selected pay type.
        if (TextUtils.isEmpty(mCityId)||mServiceType == -1 || orderDate == null || mPayType == null) {
            return;
        }
        // Cancels any estimate still in flight so only the latest request's callbacks reach the
        // view.
        if (mLastEstimateCall != null) {
            mLastEstimateCall.cancel();
            mLastEstimateCall = null;
        }

        // payFlag is -1 when the view reports pay type 2 and 1 otherwise. Start and end
        // coordinates are added only when those points are non-null.
        PostRequest<EstimateFeeResponse> postRequest = PaxOk.<EstimateFeeResponse>post(RequestUrl.getFeeEstimateForDaily()).
            params("token",
                Login.getToken()).
            params("serviceType", mServiceType + "").
            params("cityId", mCityId).
            params("payFlag", mView.getOrderPayType() == 2 ? -1 : 1).
            params("riderPhone", riderPhone()).
            params("bookingDate", getBookingDate(orderDate));
        if (beginPosition != null) {
            postRequest.params("common_bookingStartPointLo", beginPosition.mLongitude).
                params("common_bookingStartPointLa", beginPosition.mLatitude);
        }
        if (endPosition != null) {
            postRequest.params("common_bookingEndPointLo", endPosition.mLongitude).
                params("common_bookingEndPointLa", endPosition.mLatitude);
        }
        // The call handle is kept so the next fetch can cancel it; onAfter clears it once the call
        // finishes.
        mLastEstimateCall = postRequest.
            execute(new JsonCallback<EstimateFeeResponse>(getContext()) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    // Shows progress, hides any earlier error and resets the shown price before
                    // the new result arrives.
                    mView.estimateInProgress(true);
                    mView.hideEstimateErrorLayout();
                    resetEstimatePrice();
                }

                @Override
                public void onAfter(@Nullable EstimateFeeResponse estimateFee, @Nullable Exception e) {
                    super.onAfter(estimateFee, e);
                    mView.estimateInProgress(false);
                    mLastEstimateCall = null;
                }

                @Override
                public void onSuccess(EstimateFeeResponse estimateFee, Call call, Response response) {
                    // A null body, a non-zero return code or an empty estimate list all count as
                    // failure and offer a retry with the same arguments.
                    if (estimateFee == null || estimateFee.returnCode != 0 || estimateFee.estimated == null || estimateFee.estimated.size() == 0) {
                        mView.showEstimateError();
                        showEstErrorMast(new Runnable() {
                            @Override
                            public void run() {
                                fetchEstimatePrice(beginPosition, endPosition, orderDate);
                            }
                        });
                        return;
                    }
                    // The estimate is cached even when it can't be shown yet. A missing pay type
                    // or car type makes the retry mask fetch that data instead, and only with both
                    // set is the price computed.
                    flashEstimateCache(estimateFee);

                    if (mPayType == null) {
                        showEstErrorMast(new Runnable() {
                            @Override
                            public void run() {
                                fetchPayTypeDescribe();
                            }
                        });

                    } else if (mCarType == null) {
                        showEstErrorMast(new Runnable() {
                            @Override
                            public void run() {

                                fetchCarTypeInfo();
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
                            fetchEstimatePrice(beginPosition, endPosition, orderDate);
                        }
                    });

                }
            });
    }


    /**
     * A non-empty group list replaces the limit used to filter car types, while null or empty
     * keeps the previous limit. The reload passes a null route and time, which also clear the
     * stored ones.
     */
    @Override
    public void fetchCarTypeInfo(List<UserSceneCarGroupBean> carGroup) {
        if (carGroup != null && carGroup.size() != 0) {
            carLimitGroup = carGroup;
        }
        fetchCarTypeInfoAndEstimatePrice(null, null, null);

    }


    /**
     * 获取车型
     */
    @Override
    public void fetchCarTypeInfoAndEstimatePrice(final OkLocationInfo.LngLat beginPosition, final OkLocationInfo.LngLat endPosition, final Date orderDate) {
        mBeginLL = beginPosition;
        mEndLL = endPosition;
        mOrderDate = orderDate;
        // Needs a city, a service type and a logged-in user; otherwise it only logs and returns.
        if (TextUtils.isEmpty(mCityId)||mServiceType == -1 || !Login.isLogin()) {
            L.d("Why", "\tmCityId= \t" + mCityId + "\t mServiceType= \t" + mServiceType);
            return;
        }

        // Cancels an earlier car-type request so its reply can't rebuild the list after this one.
        if (carTypeCall != null) {
            carTypeCall.cancel();
            carTypeCall = null;
        }

        final HttpParams params = new HttpParams();
        params.put("cityId", mCityId);
        params.put("token", Login.getToken());
        params.put("serviceTypeId", mServiceType);
        params.put("charteredStatus", "1");
        carTypeCall = PaxOk.<CarTypeResponse>post(RequestUrl.getCarTypeInfo())
            .params(params)
            .execute(new JsonCallback<CarTypeResponse>(getContext()) {
                         @Override
                         public void onBefore(BaseRequest request) {
                             mView.hideLoadDataErrorLayout();
                         }

                         @Override
                         public void onSuccess(CarTypeResponse carTypeResponse, Call call, Response response) {
                             // A null body, a non-zero return code or an empty chartered group
                             // counts as a failure, and the retry reruns this method with the same
                             // route and time.
                             if (carTypeResponse == null || carTypeResponse.returnCode != 0 || carTypeResponse.charteredgroup == null || carTypeResponse.charteredgroup.size() == 0) {
                                 mView.showLoadCarTypeError();
                                 showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                                     @Override
                                     public void run() {
                                         fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate);
                                     }
                                 });
                                 return;
                             }

                             // The list is rebuilt on every success. With a limit, a car type is
                             // kept when its groupId string equals a limit entry's carGroupId,
                             // e.g. groupId "3" matches carGroupId 3. A type that matches two
                             // limit entries is added twice, and the order follows the response.
                             mCarTypeList.clear();
                             if (carLimitGroup != null && carLimitGroup.size() != 0) {
                                 for (int i = 0 ; i < carTypeResponse.charteredgroup.size() ;i++){
                                     CarTypeResponse.CarType mCarType = carTypeResponse.charteredgroup.get(i);
                                     for (UserSceneCarGroupBean mBean: carLimitGroup){
                                         if (mCarType != null && mCarType.groupId.equals(mBean.carGroupId + "")) {
                                             mCarTypeList.add(mCarType);
                                         }
                                     }
                                 }
                             } else {
                                 if (carTypeResponse.charteredgroup != null && carTypeResponse.charteredgroup.size() > 0) {
                                     mCarTypeList.addAll(carTypeResponse.charteredgroup);
                                 }
                             }


                             // Across the filtered list, the last type with defaultSelection "1"
                             // becomes the selected type, and if none is marked the earlier
                             // selection stays. Both images of every type are preloaded into
                             // Glide's disk cache. Group ids are joined with commas, so types 2
                             // and 5 give "2,5" after the trailing comma is cut.
                             String groupIds = "";
                             GlideRequests requestManager = GlideApp.with(getContext().getApplicationContext());
                             for (CarTypeResponse.CarType carType : mCarTypeList) {
                                 if ("1".equals(carType.defaultSelection)) {
                                     mCarType = carType;
                                     mCarType.tagSelect = true;
                                 }
                                 requestManager.load(carType.selectedImgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                                 requestManager.load(carType.imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                                 groupIds += carType.groupId + ",";
                             }
                             // The guard skips the cut for an empty list, where substring would
                             // get -1.
                             if (!TextUtils.isEmpty(groupIds)) {
                                 groupIds = groupIds.substring(0, groupIds.length() - 1);
                             }


                             //清除已选司机
                             notifySelectDriverHasChanged(null);
                             // Selected drivers are cleared before the view gets the new list and
                             // the selected type, which is null if no type was ever marked as
                             // default.
                             mView.fillCarTypeListData(mCarTypeList, mCarType);

                             // Uses the daily presenter without a null check, so setDailyPresenter
                             // must already have been called.
                             mDailyPresenter.fetchDailyComboData(groupIds);



                             // The estimate runs after the car list so computeEstimatePriceAndShow
                             // can find a selected car type, and it reuses the same route and
                             // time.
                             fetchEstimatePrice(beginPosition, endPosition, orderDate);
                         }

                         // Unlike a bad response, a transport error shows only the retry mask and
                         // does not call showLoadCarTypeError.
                         @Override
                         public void onError(Call call, Response response, Exception e) {
                             //这里的加载错误是车型加载错误，使用自带加载错误提示。
                             showLoadDataErrorMask("fetchCarTypeInfoAndEstimatePrice", new Runnable() {
                                 @Override
                                 public void run() {
                                     fetchCarTypeInfoAndEstimatePrice(beginPosition, endPosition, orderDate);
                                 }
                             });

                         }
                     }
                );

    }


    @Override
    public void toSelectDriverActivity(int requestCode) {
        // When the city, service type or car type is missing, the toast names the first missing
        // input in this order: booking time, then pickup address, then a generic data error.
        if (mServiceType == -1 || TextUtils.isEmpty(mCityId) || mCarType == null) {
            if (mOrderDate == null) {
                mDailyPresenter.showMsgToast(R.string.home_hint_select_book_time);
            } else if (mBeginLL == null) {
                mDailyPresenter.showMsgToast(R.string.home_hint_select_up_address);
            } else {
                mDailyPresenter.showMsgToast(R.string.error_data);
            }
            return;
        }
        // Uses the selected contact's phone when a contact is chosen, and the logged-in user's
        // phone otherwise.
        String phone;
        if (mSelectContact == null) {
            phone = Login.getPhone();
        } else {
            phone = mSelectContact.phone;
        }

        // Time and pickup are checked again because the first check runs only when city, service
        // type or car type is missing.
        if (mOrderDate == null) {
            mDailyPresenter.showMsgToast(R.string.home_hint_select_book_time);
        } else if (mBeginLL == null) {
            mDailyPresenter.showMsgToast(R.string.home_hint_select_up_address);
        } else {
            // When getEstimatedInfoByCarType returns info for the cached estimate, its
            // designated-driver fee and tip go to the picker; otherwise the shorter start call
            // opens it without them.
            if (mEstimateFee != null) {
                EstimatedInfoResponse info = getEstimatedInfoByCarType(mEstimateFee);
                if (info != null) {
                    SelectDriverActivity.start(getContext(), mCarType.groupId, mCityId,
                            mSelectedDrivers, requestCode, mServiceType, phone,
                            info.designatedDriverFee, info.designatedDriverTip);
                    return;
                }
            }
            SelectDriverActivity.start(getContext(), mCarType.groupId, mCityId,
                    mSelectedDrivers, requestCode, mServiceType, phone);
        }
    }
}
