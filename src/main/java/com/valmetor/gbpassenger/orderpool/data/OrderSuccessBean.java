/*
 * Holds an order result as public fields, with numeric ids and codes defaulting to 0 and the
 * nested OrderBean carrying plate, driver and date as text.
 */
package com.valmetor.gbpassenger.orderpool.data;

import cn.xuhao.android.lib.NoProguard;

public class OrderSuccessBean implements NoProguard {

    public int groupId;
    public int orderId;
    public String orderNo;
    public String originOrderNo;
    public OrderBean order;
    public int returnCode;
    public int status;
    public int serviceTypeId;
    /**
     * Static, so it can be created without an enclosing OrderSuccessBean.
     */
    public static class OrderBean {

        public String licensePlates;
        public String driverName;
        public String bookingDate;
    }
}
