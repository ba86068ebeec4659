/*
 * An order bean carrying airport trip fields: flight info, a connecting-flight flag and minutes, a
 * third-party flag, a trip coupon id and a navigation type. Instances come only from the nested
 * Builder. The base builder fills the common order fields, and the Builder then copies its own
 * airport fields onto the result. After building, the coupon id, third-party flag and navigation
 * type can still be changed through setters, while the other airport fields are read-only.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;

/**
 * 机场相关的需要额外参数的子类
 */
public class OrderAirPlaneBean extends OrderBaseBean implements IValidateable {
    protected AirPortResponse.AirPlaneEntity mAirPlaneInfo;
    protected boolean isConnectingFlight = false;   //是否是中转
    protected String laterMinute; //中转后分钟
    protected boolean isThirdParty; //是否是第三方
    protected String tripCouponId;
    protected int navigationType;

    public String getTripCouponId() {
        return tripCouponId;
    }

    public void setTripCouponId(String tripCouponId) {
        this.tripCouponId = tripCouponId;
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }

    public AirPortResponse.AirPlaneEntity getAirPlaneInfo() {
        return mAirPlaneInfo;
    }

    public boolean isConnectingFlight() {
        return isConnectingFlight;
    }

    public String getLaterMinute() {
        return laterMinute;
    }

    public int getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(int navigationType) {
        this.navigationType = navigationType;
    }

    /**
     * Private, so the nested Builder is the only way to create one.
     */
    private OrderAirPlaneBean() {

    }

    //region builder
    public static class Builder extends OrderBaseBean.Builder<OrderAirPlaneBean> {
        /**
         * Builder-side copies of the bean fields; any left unset stay at Java defaults (null,
         * false, 0) on the built bean.
         */
        private AirPortResponse.AirPlaneEntity mAirPlaneInfo;
        private boolean isConnectingFlight = false;
        private String mLaterMinute;
        protected boolean isThirdParty;
        protected String tripCouponId;
        protected int navigationType;

        public Builder setAirPlaneInfo(AirPortResponse.AirPlaneEntity airPlaneInfo) {
            mAirPlaneInfo = airPlaneInfo;
            return this;
        }

        public Builder setConnectingFlight(boolean connectingFlight) {
            isConnectingFlight = connectingFlight;
            return this;
        }

        public Builder setLaterMinute(String laterMinute) {
            mLaterMinute = laterMinute;
            return this;
        }

        public Builder setThirdParty(boolean isThirdParty) {
            this.isThirdParty = isThirdParty;
            return this;
        }

        public Builder setTripCouponId(String tripCouponId) {
            this.tripCouponId = tripCouponId;
            return this;
        }

        public Builder setNavigationType(int navigationType) {
            this.navigationType = navigationType;
            return this;
        }
        @Override
        protected OrderAirPlaneBean getOrderBean() {
            return new OrderAirPlaneBean();
        }

        @Override
        public OrderAirPlaneBean build() {
            // The base builder fills the common order fields first, and the airport fields are
            // then copied on top.
            OrderAirPlaneBean b = super.build();
            b.mAirPlaneInfo = mAirPlaneInfo;
            b.isConnectingFlight = isConnectingFlight;
            b.laterMinute = mLaterMinute;
            b.isThirdParty = isThirdParty;
            b.tripCouponId = tripCouponId;
            b.navigationType = navigationType;
            return b;
        }
    }
    //endregion
}
