/*
 * Carries one trip's booking, rider, service and status values as public fields, and getItemType
 * returns source unchanged. The trips fragments remove rows whose source equals UNFINISHTRIPS (1)
 * or FINISHEDTRIPS (2) before they reload that section.
 */
package com.valmetor.gbpassenger.trips.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

public class TripsInnerBean implements MultiItemEntity,NoProguard {
    public  static final int UNFINISHTRIPS=1;
    public  static final int FINISHEDTRIPS=2;
    public long bookingDate;
    public String bookingEndAddr;
    public String bookingStartAddr;
    public String carGroupName;
    /**
     * The fragments turn the last finished row's createDate into the stamp sent with the next page
     * request.
     */
    public long createDate;
    public String orderNo;
    public String riderName;
    public String riderPhone;
    public String sceneName;
    public String serviceTypeName;
    public String statusName;
    public String timeShow;
    public int isCarpooling;
    public int isOrderOthers;
    public int isSecondApply;
    public int orderId;
    public int serviceTypeId;
    public int source;
    public int specialCar;
    public int status;

    @Override
    public int getItemType() {
        return source;
    }
}
