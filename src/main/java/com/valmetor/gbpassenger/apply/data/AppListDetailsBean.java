/*
 * Serializable holder for an application's header fields (company, travel name, department,
 * applicant, order number, creation date) and its DetailsBean legs.
 */
package com.valmetor.gbpassenger.apply.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;
import java.util.List;

public class AppListDetailsBean implements Serializable, NoProguard {


    public String companyName;
    public String travelName;
    public String department;
    public String applicantName;
    public String businessOrderNo;
    public String createDate;
    /**
     * May be null, in which case toString prints detail=null; otherwise the list's own toString
     * renders each leg.
     */
    public List<DetailsBean> detail;

    @Override
    public String toString() {
        return "AppListDetailsBean{" +
                "companyName='" + companyName + '\'' +
                ", travelName='" + travelName + '\'' +
                ", department='" + department + '\'' +
                ", applicantName='" + applicantName + '\'' +
                ", businessOrderNo='" + businessOrderNo + '\'' +
                ", createDate='" + createDate + '\'' +
                ", detail=" + detail +
                '}';
    }
}
