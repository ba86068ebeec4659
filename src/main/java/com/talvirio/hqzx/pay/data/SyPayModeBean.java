/*
 * Describes one payment channel, its availability status and the payment methods it offers. Each
 * ModeBean carries display data, a sort key kept as a string, and a disable flag with its reason
 * text.
 */
package com.talvirio.hqzx.pay.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * 第三方支付订单
 */
public class SyPayModeBean implements NoProguard {
    public int channelId;

    public String channelName;

    /**
     * 是否可用状态
     */
    public int status;

    public List<ModeBean> payTypeList;

    public static class ModeBean {
        /**
         * 支付方式
         */
        public String payType;
        /**
         * 支付名称
         */
        public String payName;
        /**
         * 图标
         */
        public String iconUrl;
        /**
         * 排序
         */
        public String paySequence;

        /**
         * 该支付方式不可用，原因
         */
        public String showContent;

        /**
         * 禁用
         */
        public boolean disable;
    }
}
