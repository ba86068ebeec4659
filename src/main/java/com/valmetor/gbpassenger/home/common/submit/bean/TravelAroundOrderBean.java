/*
 * Order request bean that adds a line ID, a line name and an int buyout flag to the base order
 * fields. They are set through the nested Builder and copied onto the bean in build.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

public class TravelAroundOrderBean extends OrderBaseBean {
    protected String lineId;
    protected String lineName;
    protected int buyoutFlag;

    /**
     * The constructor is public, so a bean made directly, without the Builder, has a null line ID
     * and name and a buyout flag of 0.
     */
    public TravelAroundOrderBean() {
    }

    public int getBuyoutFlag() {
        return buyoutFlag;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }


    public static class Builder extends OrderBaseBean.Builder<TravelAroundOrderBean> {
        private String lineId;
        private String lineName;
        private int buyoutFlag;


        public Builder() {
        }

        public Builder setLineId(String lineId) {
            this.lineId = lineId;
            return this;
        }

        public Builder setLineName(String lineName) {
            this.lineName = lineName;
            return this;
        }

        public Builder setBuyoutFlag(int buyoutFlag) {
            this.buyoutFlag = buyoutFlag;
            return this;
        }

        @Override
        public TravelAroundOrderBean build() {
            TravelAroundOrderBean baseBOBean = super.build();
            baseBOBean.lineId = lineId;
            baseBOBean.lineName = lineName;
            baseBOBean.buyoutFlag = buyoutFlag;
            return baseBOBean;
        }

        @Override
        protected TravelAroundOrderBean getOrderBean() {
            return new TravelAroundOrderBean();
        }
    }
}
