/*
 * Plain holder of order number, sequence number, settle amount and status, all kept as strings.
 */
package com.valmetor.gbpassenger.postpay.data;

/**
 *  B2P 获取到了支付流程号时的
 */

public class HqB2PSeqBean {

    //orderNo":"772300012195","seqNo":"49"
    //settleAmount 8.00
    //status 1

    public String orderNo;
    public String seqNo;
    public String settleAmount;
    public String status;
}
