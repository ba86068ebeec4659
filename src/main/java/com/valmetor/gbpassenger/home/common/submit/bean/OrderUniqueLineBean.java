/*
 * Order request bean that adds start and end city names to the base order fields. The nested
 * Builder holds them, and build copies them onto the instance the base builder returns.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

/**
 * 专线
 */
public class OrderUniqueLineBean extends OrderBaseBean {

    private String mStartCityName;
    private String mEndCityName;

    public String getStartCityName() {
        return mStartCityName;
    }

    public String getEndCityName() {
        return mEndCityName;
    }

    private OrderUniqueLineBean() {
    }

    public static class Builder extends OrderBaseBean.Builder<OrderUniqueLineBean> {
        /**
         * Both names default to the empty string, so a bean built without these setters returns ""
         * rather than null.
         */
        private String mStartCityName = "";
        private String mEndCityName = "";

        public Builder() {
        }

        public Builder setStartCityName(String startCityName) {
            mStartCityName = startCityName;
            return this;
        }

        public Builder setEndCityName(String endCityName) {
            mEndCityName = endCityName;
            return this;
        }

        @Override
        public OrderUniqueLineBean build() {
            OrderUniqueLineBean bean = super.build();
            bean.mStartCityName = mStartCityName;
            bean.mEndCityName = mEndCityName;
            return bean;
        }

        @Override
        protected OrderUniqueLineBean getOrderBean() {
            return new OrderUniqueLineBean();
        }
    }
}
