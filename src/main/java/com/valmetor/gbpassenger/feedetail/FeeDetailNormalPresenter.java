/*
 * Turns a fare estimate into the header, totals and fee rows of a fee-detail screen and pushes
 * them to the view. initDataList stores time, mileage, daily distance and the per-car estimates,
 * then initOtherList picks the estimate whose groupId matches the chosen car and copies its fees
 * and line items into fields. initHeader and initInfo only read those fields, so they must run
 * after both init calls. A total is the amount minus the coupon unless that would not exceed the
 * extra fee, in which case the extra fee is charged. Carpool cars keep decimals, other cars are
 * rounded to whole units.
 */
package com.valmetor.gbpassenger.feedetail;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.controller.TimeHelper;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.BigDecimalUtils;
import com.valmetor.gbpassenger.util.ResHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FeeDetailNormalPresenter extends AbsPresenter<FeeDetailNormalContract.View> implements FeeDetailNormalContract.Presenter {
    /**
     * Kept as the raw strings of the estimate and parsed with ConvertUtils only when a view value
     * is built.
     */
    private String mTime;
    private String mDistance;
    private String mDesignatedDriverFee;
    private String mExtraFee;
    private String mAmount;
    private String mCouponAmount;
    /**
     * Starts empty so setMileLayout still has a string to parse when the estimate carries no
     * distance.
     */
    private String mDistanceDaily = "";

    /**
     * Replaced by initDataList with the estimate's own list, which initOtherList then searches.
     */
    private List<EstimatedInfoResponse> mList = new ArrayList<>();
    /**
     * Line items of the matched estimate; initInfo may insert a driver-fee row into this list
     * before it is shown.
     */
    private List<FeeDetailInfoResponse> mCarFeeList = new ArrayList<>();

    public FeeDetailNormalPresenter(@NonNull FeeDetailNormalContract.View view) {
        super(view);

    }

    @Override
    public void initDataList(EstimateFeeResponse mFeeInfo) {
        // Only stores values; nothing reaches the view here, so initOtherList and then the header
        // and info calls must follow.
        mTime = mFeeInfo.costTime;
        mDistance = mFeeInfo.mileage;
        mList = mFeeInfo.estimated;

        // Removing the unit label taken from resources leaves just the number for setMileLayout to
        // parse.
        if (null != mFeeInfo.distance) {
            mDistanceDaily = mFeeInfo.distance.replace(getString(R.string.estimate_txt_mile), "");
        }
    }

    @Override
    public void initOtherList(CarTypeResponse.CarType mMyCar, int carpoolNum) {
        // Scans every estimate without stopping, so if several share the car's groupId the last
        // one wins, and with no match the fee fields keep their earlier values. mMyCar.groupId
        // must be non-null because equals is called on it.
        for (int i = 0; i < mList.size(); i++) {
            EstimatedInfoResponse estimatedInfo = mList.get(i);
            if (mMyCar.groupId.equals(estimatedInfo.groupId)) {
                mDesignatedDriverFee = estimatedInfo.designatedDriverFee;
                mExtraFee = estimatedInfo.extraFree;
                // Only a carpoolNum of exactly 2 selects the detail2, amount2 and couponAmount2
                // set; any other number, including 0 or 1, uses the plain set.
                if (carpoolNum == 2) {
                    mCarFeeList = estimatedInfo.detail2;
                    mAmount = estimatedInfo.amount2;
                    mCouponAmount = estimatedInfo.couponAmount2;
                } else {
                    mCarFeeList = estimatedInfo.detail;
                    mAmount = estimatedInfo.amount;
                    mCouponAmount = estimatedInfo.couponAmount;
                }
            }
        }
    }

    @Override
    public void initHeader(CarTypeResponse.CarType mMyCar, boolean mIsChooseDriver, int serviceType) {
        // When Login.isUserType() is true or the car has no model name, the group name is shown;
        // otherwise the model name is shown.
        if (Login.isUserType() || TextUtils.isEmpty(mMyCar.modelName)) {
            mView.notifyCarName(mMyCar.groupName);
        } else {
            mView.notifyCarName(mMyCar.modelName);
        }

        mView.notifyCarIcon(mMyCar.selectedImgUrl);
        // All three calls below read fields filled by initDataList and initOtherList.
        setMileLayout(serviceType);
        notifyCouponView();
        notifyFeeTotalView(mMyCar, mIsChooseDriver, serviceType);
    }

    private void notifyFeeTotalView(CarTypeResponse.CarType mMyCar, boolean mIsChooseDriver, int serviceType) {
        // Only the exact string "1" takes the carpool path; null or any other value uses the
        // standard fee.
        if (TextUtils.equals("1", mMyCar.isPing)) {
            notifyCarPoolFee(mMyCar);
        } else {
            notifyNoCarPoolFee(mIsChooseDriver, serviceType, mMyCar);
        }
    }

    private void notifyNoCarPoolFee(boolean mIsChooseDriver, int serviceType, CarTypeResponse.CarType mMyCar) {
        // This reads extraFree from the matched estimate. Example: amount 50, extraFree 10,
        // coupon 20 gives temp 20, so the total is 50
        // - 20 = 30. With a coupon of 45, temp is -5, so the total falls back to mExtraFee.
        double temp = ConvertUtils.convert2Double(mAmount) - ConvertUtils.convert2Double(mExtraFee) - ConvertUtils.convert2Double(mCouponAmount);
        String totalFee;
        // Applies the same coupon rule and adds the designated-driver fee in both branches.
        // Example: amount 50, extra fee 10, coupon 20 and driver fee 15 give 50 - 20 + 15 = 45,
        // while a coupon of 45 gives 10 + 15 = 25.
        if (mIsChooseDriver) { //已经选择代驾
            double totalFeeDiscountCoupou;
            if (temp > 0) {
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mAmount) - ConvertUtils.convert2Double(mCouponAmount) + ConvertUtils.convert2Double(mDesignatedDriverFee);
            } else {
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mExtraFee) + ConvertUtils.convert2Double(mDesignatedDriverFee);
            }
            totalFee = String.valueOf(totalFeeDiscountCoupou);
        } else {
            double totalFeeDiscountCoupou;
            if (temp > 0) {
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mAmount) - ConvertUtils.convert2Double(mCouponAmount);
            } else {
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mExtraFee);
            }
            totalFee = String.valueOf(totalFeeDiscountCoupou);
        }
        // Math.round gives the nearest whole unit, so 29.6 shows as 30 and 29.4 as 29, and the
        // text has no decimal point.
        totalFee = String.valueOf(Math.round(Double.parseDouble(totalFee)));
        mView.notifyFeeTotal(ResHelper.getString(R.string.home_estimate_price_label), totalFee);
    }

    private void notifyCarPoolFee(CarTypeResponse.CarType mMyCar) {
        double totalFeeDiscountCoupou;
        // Unlike the standard path, this result keeps its decimals. Example: amount 50.5, extra
        // fee 10 and coupon 20 give a temp of 20.5 and a total of 30.5.
        double temp = BigDecimalUtils.createBigDecimal(mAmount).subtract(BigDecimalUtils.createBigDecimal(mExtraFee)).subtract(BigDecimalUtils.createBigDecimal(mCouponAmount)).doubleValue();
        if (temp > 0) {
            totalFeeDiscountCoupou = BigDecimalUtils.createBigDecimal(mAmount).subtract(BigDecimalUtils.createBigDecimal(mCouponAmount)).doubleValue();
        } else {
            totalFeeDiscountCoupou = ConvertUtils.convert2Double(mExtraFee);
        }
        String totalFee = String.valueOf(totalFeeDiscountCoupou);
        // Uses the per-ride label and also passes the car's groupId and ruleId to the view.
        mView.notifyPoolingFeeTotal(ResHelper.getString(R.string.home_estimate_price_once_time), totalFee, mMyCar.groupId, mMyCar.ruleId);
    }

    private void notifyCouponView() {
        // The coupon indicator shows only when the parsed amount is above zero; a zero or negative
        // amount hides it.
        if (ConvertUtils.convert2Double(mCouponAmount) > 0) {
            mView.notifyCoupon(true);
        } else {
            mView.notifyCoupon(false);
        }
    }

    private void setMileLayout(int serviceType) {
        int distanceL;
        // Service types 6 and 7 use the distance text from initDataList and hide the type and time
        // rows; every other type uses the mileage and the cost time.
        if (6 == serviceType || 7 == serviceType) {
            distanceL = ConvertUtils.convert2Int(mDistanceDaily);
            double distanceD;
            // Values under 1000 are shown as they are and larger ones are divided by 1000. The
            // "#.0" pattern keeps one decimal, so 2500 becomes "2.5", 1234 becomes "1.2" and 800
            // becomes "800.0", and the raw integer is passed along as well.
            if (distanceL < 1000) {
                distanceD = distanceL;
            } else {
                distanceD = distanceL / 1000.0;
            }
            String distance = new DecimalFormat("#.0").format(distanceD);
            mView.setTypeGone();
            mView.setTimeGone();
            // A zero or negative distance hides the mile row.
            if (distanceL <= 0) {
                mView.setMileGone();
            } else {
                mView.notifyMessageMile(distance, distanceL);
            }
        } else {
            distanceL = ConvertUtils.convert2Int(mDistance);
            // TimeHelper turns the cost time into display text; an empty result hides the time row
            // below.
            String time = TimeHelper.getStringTime(ConvertUtils.convert2Long(mTime), false);
            double distanceD;
            if (distanceL < 1000) {
                distanceD = distanceL;
            } else {
                distanceD = (distanceL) / 1000.0;
            }
            String distance = new DecimalFormat("#.0").format(distanceD);

            if (!TextUtils.isEmpty(time)) {
                mView.notifyMessageTime(time);
            } else {
                mView.setTimeGone();
            }

            if (distanceL > 0) {
                mView.notifyMessageMile(distance, distanceL);
            } else {
                mView.setMileGone();
            }

        }
    }

    @Override
    public void initInfo(int serviceType, boolean mIsChooseDriver) {
        // With no line items, nothing is added and the adapter is not notified.
        if (mCarFeeList == null || mCarFeeList.isEmpty()) {
            return;
        }

        if (mIsChooseDriver) {
            // The driver row is added only when a driver was chosen and its fee parses to more
            // than zero.
            if (!TextUtils.isEmpty(mDesignatedDriverFee) && ConvertUtils.convert2Double(mDesignatedDriverFee) > 0) {
                FeeDetailInfoResponse fee = new FeeDetailInfoResponse();
                fee.desc = getString(R.string.estimate_fee_point_driver);
                fee.para = getString(R.string.my_bus_trip_order_number_fee, mDesignatedDriverFee);
                // When a coupon is present, the driver row goes before the final row instead of at
                // the end. A coupon string of exactly "0" counts as no coupon.
                if (!TextUtils.isEmpty(mCouponAmount) && !"0".equals(mCouponAmount)) {
                    mCarFeeList.add(mCarFeeList.size() - 1, fee);
                } else {
                    mCarFeeList.add(fee);
                }
            }

            fillList(mCarFeeList);
        } else {
            fillList(mCarFeeList);
        }

        // Sent once, after every row has gone through fillList.
        mView.notifyFeeDetailAdapter();
    }

    /**
     * Attaches each top-level row's sub-detail entries as child items through addSubItem and then
     * hands the row to the view. These child items are the type FeeDetailAdapter casts its level-1
     * rows to.
     */
    private void fillList(List<FeeDetailInfoResponse> mCarfeeList) {
        for (FeeDetailInfoResponse mData : mCarfeeList) {
            if (mData.subDetail != null && !mData.subDetail.isEmpty()) {
                for (FeeDetailInfoResponse.FeeSubDetailInfoResponse subDetailInfoResponse : mData.subDetail) {
                    mData.addSubItem(subDetailInfoResponse);
                }
            }
            mView.notifyMultiList(mData);

        }
    }
}
