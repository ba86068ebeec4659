/*
 * Holds the buyer's extra invoice details as four strings and a count. Because it is Serializable,
 * it can be passed as an Intent or Bundle extra.
 */
package com.valmetor.gbpassenger.invoice.data;

import java.io.Serializable;

import cn.xuhao.android.lib.NoProguard;

/** 购方更多信息: 注册地址、电话、开户行、银行账号，infoNum 为已填写的项数。 */
public class InvoiceBuyerBean implements NoProguard, Serializable {
    private String address;
    private String phone;
    private String bankName;
    private String bankNumber;
    /**
     * infoNum holds whatever callers set. Nothing here counts the filled fields, so the number can
     * disagree with the four strings if it isn't updated along with them.
     */
    private int infoNum;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public int getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(int infoNum) {
        this.infoNum = infoNum;
    }
}
