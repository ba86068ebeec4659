/*
 * Holds the WeChat id; instance() returns a new object on each call, and wxId() sets the id and
 * returns it for chaining.
 */
package com.talvirio.hqzx.pay.data;

/**
 * 微信配置信息
 */
public class WXConfig {
    /**
     * 微信id
     */
    private String wxId;

    public static WXConfig instance() {
        return new WXConfig();
    }

    public WXConfig wxId(String id) {
        this.wxId = id;
        return this;
    }

    public String getWxId() {
        return wxId;
    }
}
