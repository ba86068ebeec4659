/*
 * Collects one invoice application as plain fields with getters and setters and no logic. Every
 * String starts empty, so a field that was never set reads as an empty string rather than null.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

/** 发票申请信息: 抬头、内容、税号、数量金额、电子发票邮箱或纸质发票收件信息、购方开户信息。 */
public class InvoiceRequestBean implements NoProguard {
    /**
     * The empty-string defaults last only until a setter stores null, which is accepted as is.
     */
    private String title = "";
    private String content = "";
    private String taxPayerNumber = "";
    /**
     * Count and amount stay text and are never parsed or checked here; for example "2" and "35.50"
     * are returned exactly as given.
     */
    private String count = "";
    private String amount = "";
    /**
     * invoiceType is the only int field and starts at 0. Which numbers select electronic or paper
     * delivery is decided outside this class.
     */
    private int invoiceType;
    private String email = "";
    /**
     * This phone is the recipient's contact number; the buyer's registered phone is kept
     * separately in registerPhone.
     */
    private String phone = "";
    private String name = "";
    private String postcode = "";
    /**
     * province, city, district, areaAddress and address are stored separately, and nothing here
     * joins them into one address line.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String areaAddress = "";
    private String address = "";
    /**
     * The last four fields hold the buyer's registration and bank details under their own names.
     * Nothing here copies them to or from the fields of InvoiceBuyerBean.
     */
    private String registerAddress = "";
    private String registerPhone = "";
    private String openBank = "";
    private String bankAccount = "";

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the value without trimming or validation, and getters return the field
     * directly.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaxPayerNumber() {
        return taxPayerNumber;
    }

    public void setTaxPayerNumber(String taxPayerNumber) {
        this.taxPayerNumber = taxPayerNumber;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getRegisterPhone() {
        return registerPhone;
    }

    public void setRegisterPhone(String registerPhone) {
        this.registerPhone = registerPhone;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
