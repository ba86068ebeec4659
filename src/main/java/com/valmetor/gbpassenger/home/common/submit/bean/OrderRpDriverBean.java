/*
 * Order request bean that adds a bonus serial and three dynamic-fee strings to the base order
 * fields. They are set through the nested Builder and copied onto the bean in build. Its validate
 * performs no checks, so any built instance passes.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

public class OrderRpDriverBean extends OrderBaseBean implements IValidateable {

    protected String mbonusSn;
    protected String mDynamicFee;
    protected String mDynamicRate;
    protected String mFeeMax;


    public String getBounSn() {
        return mbonusSn;
    }

    public String getDynamicFee() {
        return mDynamicFee;
    }

    public String getDynamicRate() {
        return mDynamicRate;
    }

    public String getFeeMax() {
        return mFeeMax;
    }

    private OrderRpDriverBean() {
    }

    public static class Builder extends OrderBaseBean.Builder<OrderRpDriverBean> {

        /**
         * Defaults to the empty string. The other three extras stay null when their setters are
         * not called.
         */
        private String mbonusSn = "";
        private String mDynamicFee;
        private String mDynamicRate;
        private String mFeeMax;

        public Builder() {
        }

        /**
         * Returns the base builder type, so further chained calls see only the base builder's
         * setters unless the result is cast back to this Builder.
         */
        public OrderBaseBean.Builder setBonusSn(String bounSn) {
            mbonusSn = bounSn;
            return this;
        }

        public OrderBaseBean.Builder setDynamicFee(String DynamicFee) {
            mDynamicFee = DynamicFee;
            return this;
        }

        public OrderBaseBean.Builder setDynamicRate(String DynamicRate) {
            mDynamicRate = DynamicRate;
            return this;
        }

        public OrderBaseBean.Builder setFeeMax(String FeeMax) {
            mFeeMax = FeeMax;
            return this;
        }

        @Override
        public OrderRpDriverBean build() {
            OrderRpDriverBean bean = super.build();
            bean.mbonusSn = mbonusSn;
            bean.mDynamicFee = mDynamicFee;
            bean.mDynamicRate = mDynamicRate;
            bean.mFeeMax = mFeeMax;
            return bean;
        }

        @Override
        protected OrderRpDriverBean getOrderBean() {
            return new OrderRpDriverBean();
        }
    }

    @Override
    public void validate() throws IllegalArgumentException {
    }
}
