/*
 * Carries carpool order data on top of the shared order fields, adding the carpool mode, who pays
 * and an order type. Its Builder reuses the base builder: getOrderBean supplies a fresh
 * OrderCarpoolBean, the inherited build copies the shared fields into it, and this build then adds
 * the three carpool fields. validate runs the base checks first and then rejects a pay flag of 1.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;

/**
 * 功能: 拼车Bean
 */

public class OrderCarpoolBean extends OrderBaseBean {

    /**
     *  1-可约拼车
         2-实时拼车
         3-不拼车
     **/
    protected int isCarpool;
    /**
     *  1.公司账户
        2.其他人买单
     */
    protected int mCarpoolPassenger;

    protected int mOrderType;


    /**
     * Private, so new instances come from the nested Builder, whose getOrderBean can still reach
     * this constructor.
     */
    private OrderCarpoolBean(){}

    public int getIsCarpool() {
        return isCarpool;
    }

    public void setIsCarpool(int isCarpool) {
        this.isCarpool = isCarpool;
    }

    public int getCarpoolPassenger() {
        return mCarpoolPassenger;
    }

    public void setCarpoolPassenger(int carpoolPassenger) {
        this.mCarpoolPassenger = carpoolPassenger;
    }

    public int getOrderType() {
        return mOrderType;
    }

    public void setOrderType(int orderType) {
        this.mOrderType = orderType;
    }

    @Override
    public void validate() throws IllegalArgumentException {
        super.validate();

        // Runs only after the base checks pass, so a missing city or car type is reported before
        // this message. The message text is read from app resources.
        if(1 == mPayFlag){
            throw new IllegalArgumentException(ResHelper.getString(R.string.home_carpool_select_pay_hint));
        }
    }

    public static class Builder extends OrderBaseBean.Builder<OrderCarpoolBean>{
        private int isCarpool;
        private int mCarpoolPassenger;
        private int mOrderType;

        public Builder setIsCarpool(int isCarpool) {
            this.isCarpool = isCarpool;
            return this;
        }

        public Builder setCarpoolPassenger(int carpoolPassenger) {
            this.mCarpoolPassenger = carpoolPassenger;
            return this;
        }

        public Builder setOrderType(int orderType){
            this.mOrderType = orderType;
            return this;
        }

        @Override
        public OrderCarpoolBean build() {
            OrderCarpoolBean bean = super.build();
            bean.isCarpool = this.isCarpool;
            bean.mCarpoolPassenger = this.mCarpoolPassenger;
            bean.mOrderType = this.mOrderType;
            return bean;
        }

        @Override
        protected OrderCarpoolBean getOrderBean() {
            return new OrderCarpoolBean();
        }
    }

}
