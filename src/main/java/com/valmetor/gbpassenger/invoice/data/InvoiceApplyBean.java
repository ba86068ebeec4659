/*
 * Holds invoice detail fields as strings: title and head, content and context, taxpayer ids,
 * mailing and express addresses, phones and application time.
 */
package com.valmetor.gbpassenger.invoice.data;

/**
 * @desc 发票详情
 */

public class InvoiceApplyBean {
    public String mailingAddress; // 邮寄地址
    public String phone;
    public String invoiceTitle; // 发票抬头
    public String invoiceHead; // 发票抬头
    public String invoiceContent;
    public String invoiceContext;
    public String taxpayerId; // 识别码
    public String expressAddress; // 邮寄地址
    public String TaxpayerIdNumber;  // 纳税人识别号
    public String createTime;  // 申请时间
    public String contactPhone;
}
