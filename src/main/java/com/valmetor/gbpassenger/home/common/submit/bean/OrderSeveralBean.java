/*
 * Order request bean for several dates. Alongside the base fields it holds a list of dates, a
 * booking-date string and a deposit amount string, all filled by the nested Builder. validate runs
 * the base checks first, then requires the deposit, the date string and a non-empty date list.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderSeveralBean extends OrderBaseBean {
    private List<Date> mMultiDateList;
    private String mBookingDateStr = "";
    private String mOrderDeposit = "";

    /**
     * The list starts empty here. build then replaces it with the builder's list reference.
     */
    private OrderSeveralBean() {
        mMultiDateList = new ArrayList<>();
    }


    public List<Date> getMultiDateList() {
        return mMultiDateList;
    }

    public String getBookingDateStr() {
        return mBookingDateStr;
    }

    public String getOrderDeposit() {
        return mOrderDeposit;
    }

    @Override
    public void validate() throws IllegalArgumentException {
        super.validate();
        if (TextUtils.isEmpty(mOrderDeposit)) {
            throw new IllegalArgumentException("多日接送订金金额不能为空");
        }
        if (TextUtils.isEmpty(mBookingDateStr)) {
            throw new IllegalArgumentException("多日接送日期不能为空");
        }
        // If the builder was given a null list, this call throws NullPointerException instead of
        // the IllegalArgumentException used above.
        if (mMultiDateList.isEmpty()) {
            throw new IllegalArgumentException("多日接送日期不能为空");
        }
    }


    public static class Builder extends OrderBaseBean.Builder<OrderSeveralBean> {
        private List<Date> mMultiDateList;
        private String mBookingDateStr = "";
        private String mOrderDeposit = "";

        public Builder() {
            mMultiDateList = new ArrayList<>();
        }

        public Builder setOrderDeposit(String orderDeposit) {
            mOrderDeposit = orderDeposit;
            return this;
        }

        public Builder setMultiDateList(List<Date> multiDateList) {
            mMultiDateList = multiDateList;
            return this;
        }

        public Builder setBookingDateStr(String bookingDateStr) {
            mBookingDateStr = bookingDateStr;
            return this;
        }

        @Override
        public OrderSeveralBean build() {
            OrderSeveralBean bean = super.build();
            // The list is shared by reference with the caller, not copied, so later edits to it
            // change what the bean holds.
            bean.mMultiDateList = mMultiDateList;
            bean.mBookingDateStr = mBookingDateStr;
            bean.mOrderDeposit = mOrderDeposit;
            return bean;
        }

        @Override
        protected OrderSeveralBean getOrderBean() {
            return new OrderSeveralBean();
        }
    }
}
