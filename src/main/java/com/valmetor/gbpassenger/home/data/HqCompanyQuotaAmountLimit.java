/*
 * Holds a company quota's description, amounts, percentage, type, status and expiry, mostly as
 * strings.
 */
package com.valmetor.gbpassenger.home.data;

public class HqCompanyQuotaAmountLimit {

    public String quotaDesc;
    public String quotaAmount;
    public String quotaShow;
    public String quotaPercent;
    public String quotaAvailable;
    public int quotaType;
    public int status;
    public String expireTime;
    public String quotaMessage;//累计计算时额度显示
}
