/*
 * Holds an order request with a list of selected car types on top of the base order fields. The
 * constructor is private, so instances come from the nested Builder, which supplies them to the
 * base builder through getOrderBean. validate checks the fields needed before submitting.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import android.text.TextUtils;

import com.valmetor.gbpassenger.home.data.CarTypeResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderDailyBean extends OrderBaseBean {
    private List<CarTypeResponse.CarType> mSelectCarTypeList;

    private OrderDailyBean() {
    }

    public List<CarTypeResponse.CarType> getSelectCarTypeList() {
        return mSelectCarTypeList;
    }

    @Override
    public void validate() throws IllegalArgumentException {
        if (TextUtils.isEmpty(mCityId)) {
            throw new IllegalArgumentException("城市ID不能为空");
        }
        if (mServiceType == -1) {
            throw new IllegalArgumentException("服务类型不能为默认值");
        }
        if (mPayFlag == -999) {
            throw new IllegalArgumentException("支付方式不能为默认值");
        }
        if (mCarType == null) {
            throw new IllegalArgumentException("选中车型不能为空");
        }
        if (mEstimateFee == null || mEstimateFee.estimated == null || mEstimateFee.estimated.isEmpty()) {
            throw new IllegalArgumentException("预估价格不能为空");
        }
        if (mBeginLocation == null) {
            throw new IllegalArgumentException("上车地点不能为空");
        }
        if (mOrderDate == null) {
            throw new IllegalArgumentException("用车时间不能为空");
        }
    }

    public static class Builder extends OrderBaseBean.Builder<OrderDailyBean> {
        private List<CarTypeResponse.CarType> mSelectCarTypeList;

        /**
         * Starts with an empty list, so a bean built without setSelectCarTypeList gets an empty
         * list rather than null.
         */
        public Builder() {
            mSelectCarTypeList = new ArrayList<>();
        }

        public Builder setSelectCarTypeList(List<CarTypeResponse.CarType> selectCarTypeList) {
            mSelectCarTypeList = selectCarTypeList;
            return this;
        }

        @Override
        protected OrderDailyBean getOrderBean() {
            return new OrderDailyBean();
        }

        @Override
        public OrderDailyBean build() {
            OrderDailyBean dailyBean = super.build();
            // The list is stored by reference, not copied, so later changes by the caller show in
            // the bean.
            dailyBean.mSelectCarTypeList = mSelectCarTypeList;
            return dailyBean;
        }
    }

}
