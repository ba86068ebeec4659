/*
 * Plain holder of order number, sequence number and settle amount strings.
 */
package com.valmetor.gbpassenger.postpay.data;

public class B2PSubmitBean {
    //orderNo":"772300012195","seqNo":"49"
    //settleAmount 8.00
    public String orderNo;
    public String seqNo;
    public String settleAmount;
}
