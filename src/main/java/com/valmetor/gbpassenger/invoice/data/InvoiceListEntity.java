package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvoiceListEntity implements NoProguard {

    public int returnCode;
    /**
     * Starts as an empty list; each entry is Serializable, but the outer InvoiceListEntity is not.
     */
    public List<InvoiceEntity> list = new ArrayList<>();

    public static class InvoiceEntity implements Serializable,NoProguard {
        /**
         * These int fields default to 0, so a real zero can't be told apart from an unset value.
         */
        public int invoiceId = 0; // 发票ID
        public int status = 0; //  发票状态
        public int invoiceType = 0; //  发票类型
        public int invoiceNum = 0; //  开票张数
        public String amountString; //  开票总金额
        public String theRestAmountString; //  剩余金额
        public String invoiceContent; //  发票内容
        public String invoiceEmail; //  收票邮箱
        public String createDate; //  申请开票时间
        public String express; //快递公司
        public String expressNo; //快递单号
        public String invoiceTitle; //发票抬头
        public String customerId; //	string	客户id
        public String city; //	所在地市
        public String district;	//所在区县
        public String province;	//省份
        public String areaAddress;	//省市区
        public String address;	//详细地址
        public String postCode;	//邮编
        public String addressee;	//收件人
        public String phone;	//收件人电话
        public String openBank;	//开户银行名称
        public String bankAccount;	//银行账号
        public String registPhone;	//注册电话
        /**
         * i_number and i_express are separate fields from expressNo and express, despite the same
         * comments; either pair may be the one that is filled.
         */
        public String i_number; //快递单号
        public String taxpayerIdentificationNumber; //纳税人识别号
        public String i_express; //快递公司
        public String registAddress;	//注册地址
    }
}
