/*
 * Turns a fare estimate into the total text for the carpool fee screen. initDataList stores the
 * estimate list, and initOtherList copies the matching car group's amounts into fields. initHeader
 * then picks the pooled or non-pooled formula, using the driver flag only in the non-pooled one,
 * and sends the formatted string to the view. The fields are shared across the three calls, so
 * they must be made in that order.
 */
package com.valmetor.gbpassenger.feedetail;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.util.BigDecimalUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.talvirio.hqzx.pay.utils.ConvertUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 拼车详情
 *
 */

public class CarpoolFeeDetailPresenter extends AbsPresenter<CarpoolFeeDetailContract.View> implements CarpoolFeeDetailContract.Presenter {

    /**
     * Replaced by the response's list in initDataList; until then it is empty, so initOtherList
     * finds nothing.
     */
    private List<EstimatedInfoResponse> mList = new ArrayList<>();
    /**
     * Amount strings for the selected car group, all null until initOtherList finds a matching
     * entry.
     */
    private String mAmount, mCouponAmount, mDesignatedDriverFee, mExtraFee;

    public CarpoolFeeDetailPresenter(@NonNull CarpoolFeeDetailContract.View view) {
        super(view);
    }


    public void initDataList(EstimateFeeResponse feeInfo) {
        // Keeps the response's list itself; later steps read it directly, so it must be non-null.
        mList = feeInfo.estimated;
    }

    public void initOtherList(CarTypeResponse.CarType mMyCar, int mCarpoolNum) {
        // Scans the whole list without stopping, so if two entries share the car's groupId the
        // last one wins. The car's groupId must be non-null for equals.
        for (int i = 0; i < mList.size(); i++) {
            EstimatedInfoResponse estimatedInfo = mList.get(i);
            if (mMyCar.groupId.equals(estimatedInfo.groupId)) {

                mDesignatedDriverFee = estimatedInfo.designatedDriverFee;
                mExtraFee = estimatedInfo.extraFree;
                // Two passengers use the amount2/couponAmount2 pair. Any other count, including 0
                // or 3, falls back to the single-passenger pair.
                if (mCarpoolNum == 2) {
                    mAmount = estimatedInfo.amount2;
                    mCouponAmount = estimatedInfo.couponAmount2;
                } else {
                    mAmount = estimatedInfo.amount;
                    mCouponAmount = estimatedInfo.couponAmount;
                }
            }
        }
    }

    @Override
    public void initHeader(CarTypeResponse.CarType mMyCar, boolean mIsChooseDriver, int mServiceTypeId) {
        notifyFeeTotalView(mMyCar, mIsChooseDriver, mServiceTypeId);
    }

    private void notifyFeeTotalView(CarTypeResponse.CarType mMyCar, boolean mIsChooseDriver, int mServiceTypeId) {
        // isPing equal to "1" selects the pooled formula; any other value, including null, selects
        // the non-pooled one.
        if (TextUtils.equals("1", mMyCar.isPing)) {
            //拼车
            notifyCarPoolFee(mMyCar);
        } else {
            notifyNoCarPoolFee(mIsChooseDriver, mServiceTypeId, mMyCar);
        }

    }

    private void notifyNoCarPoolFee(boolean mIsChooseDriver, int mServiceTypeId, CarTypeResponse.CarType mMyCar) {
        double totalFeeDiscountCoupou;
        String totalFee;
        // Fare left after removing the extra fee and coupon. If it is positive, the fare is above
        // the starting price; otherwise the extra fee stands as the total. Example: amount 30,
        // extra 10, coupon 5 gives 15 > 0, so the total is 30 - 5 = 25. With amount 12 it gives
        // -3, so the total is 10.
        double extraFee_Discount = ConvertUtils.convert2Double(mAmount) - ConvertUtils.convert2Double(mExtraFee) - ConvertUtils.convert2Double(mCouponAmount);
        // A chosen driver adds the designated-driver fee on top of either branch. For example, 25
        // plus a driver fee of 20 gives 45.
        if (mIsChooseDriver) {
            if (extraFee_Discount > 0) {
                //代驾不是起步价
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mAmount) - ConvertUtils.convert2Double(mCouponAmount) + ConvertUtils.convert2Double(mDesignatedDriverFee);
            } else {
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mExtraFee) + ConvertUtils.convert2Double(mDesignatedDriverFee);
            }
            totalFee = String.valueOf(totalFeeDiscountCoupou);
        } else {
            if (extraFee_Discount > 0) {
                //不是起步价
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mAmount) - ConvertUtils.convert2Double(mCouponAmount);
            } else {
                totalFeeDiscountCoupou = ConvertUtils.convert2Double(mExtraFee);
            }

            totalFee = String.valueOf(totalFeeDiscountCoupou);
        }
        // Rounds to a whole number for display: 45.0 becomes "45" and 25.5 becomes "26".
        totalFee = String.valueOf(Math.round(Double.parseDouble(totalFee)));
        mView.notifyFeeTotal(ResHelper.getString(R.string.estimate_carpool_fee_discount_txt, totalFee));
    }

    private void notifyCarPoolFee(CarTypeResponse.CarType mMyCar) {
        double totalFeeDiscountCoupou;
        // Same threshold as the non-pooled case, computed with BigDecimal so the subtraction is
        // exact before converting to double.
        BigDecimal extraFee_Discount = BigDecimalUtils.createBigDecimal(mAmount)
                .subtract(BigDecimalUtils.createBigDecimal(mExtraFee))
                .subtract(BigDecimalUtils.createBigDecimal(mCouponAmount));
        if (extraFee_Discount.doubleValue() > 0) {
            //不是起步价
            totalFeeDiscountCoupou = BigDecimalUtils.createBigDecimal(mAmount).subtract(BigDecimalUtils.createBigDecimal(mCouponAmount)).doubleValue();
        } else {
            totalFeeDiscountCoupou = ConvertUtils.convert2Double(mExtraFee);
        }

        // This total is not rounded, so String.valueOf shows 25 as "25.0" and 25.5 as "25.5".
        String totalFee = String.valueOf(totalFeeDiscountCoupou);
        mView.notifyPoolingFeeTotal(ResHelper.getString(R.string.estimate_carpool_fee_discount_txt, totalFee), mMyCar.groupId, mMyCar.ruleId);
    }

}
