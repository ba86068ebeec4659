/*
 * Holds the Alipay RSA private and public keys, the partner id and the seller account as mutable
 * fields. They can be set directly through the setters or assembled through the nested Builder.
 * builder() returns a fresh Builder on each call. Its chained setters only record values, and
 * create() copies all four into a new AliPayConfig, so later changes to the Builder leave configs
 * already created untouched. Any field never set stays null.
 */
package com.talvirio.hqzx.pay.data;

/**
 * 支付宝配置信息
 */
public class AliPayConfig {
    /**
     * 支付宝RSA私钥
     */
    private String mRsaPrivate;
    /**
     * 支付宝RSA公钥
     */
    private String mRsaPublic;
    /**
     * 支付宝商户id
     */
    private String mPartner;
    /**
     * 支付宝账号
     */
    private String mSeller;

    public String getRsaPrivate() {
        return mRsaPrivate;
    }

    public void setRsaPrivate(String rsaPrivate) {
        mRsaPrivate = rsaPrivate;
    }

    public String getRsaPublic() {
        return mRsaPublic;
    }

    public void setRsaPublic(String rsaPublic) {
        mRsaPublic = rsaPublic;
    }

    public String getPartner() {
        return mPartner;
    }

    public void setPartner(String partner) {
        mPartner = partner;
    }

    public String getSeller() {
        return mSeller;
    }

    public void setSeller(String seller) {
        mSeller = seller;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter returns the same Builder so calls can be chained, e.g.
     * builder().setPartner(p).setSeller(s).create().
     */
    public static class Builder {
        private String mRsaPrivate;

        private String mRsaPublic;

        private String mPartner;

        private String mSeller;

        public Builder setRsaPrivate(final String aliRsaPrivate) {
            mRsaPrivate = aliRsaPrivate;
            return this;
        }

        public Builder setRsaPublic(final String aliRsaPublic) {
            mRsaPublic = aliRsaPublic;
            return this;
        }

        public Builder setPartner(final String partner) {
            mPartner = partner;
            return this;
        }

        public Builder setSeller(final String seller) {
            mSeller = seller;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a separate AliPayConfig holding the Builder's
         * current values.
         */
        public AliPayConfig create() {
            AliPayConfig conf = new AliPayConfig();
            conf.setRsaPrivate(mRsaPrivate);
            conf.setRsaPublic(mRsaPublic);
            conf.setPartner(mPartner);
            conf.setSeller(mSeller);
            return conf;
        }
    }
}
