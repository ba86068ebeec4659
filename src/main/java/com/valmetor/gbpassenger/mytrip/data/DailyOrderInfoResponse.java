/*
 * Models the detail reply for a daily rental: a return code, one order summary, a list of the cars
 * assigned to it and a list of package labels. Ids, times and money amounts are strings, while
 * type, status and appraisal flags are ints.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * 类描述：日租单详细数据bean
 *
 */

public class DailyOrderInfoResponse implements NoProguard {
    /**
     * returnCode : 0
     * charteredOrder : {"charteredId":"日租单id","cityId":"城市id","orderNo":"订单编号","bookingPhone":"预定人电话","type":2,
     * "status":1,"updateTime":"修改时间","amount":"0.0","actualPayAmount":"0.0",
     * "depositTotal":"0.0","cancelOrderPenalty":"0.0","riderName":"乘车人","riderPhone":"乘车人电话"}
     * charteredCarList : [{"orderId":"订单id","orderNo":"2016121416384844091","licensePlates":"车牌号","carColor":"车辆颜色",
     * "carImage":"车辆图片","groupId":"组织id","groupName":"组织名称","carModelDetail":"车型","driverId":"司机id",
     * "driverName":"司机名称","driverPhone":"司机手机号","driverScore":"司机评分","status":10201,"isAppraisal":"
     * 0:未评价 1:非车主未评 2:车主未评"}]
     * setMeal: 金融科技套餐或消费抵扣标签数组
     * advanceDepositOrderPriceMsg
     */

    public int returnCode;
    public CharteredOrderEntity charteredOrder;
    public String advanceDepositOrderPriceMsg;
    /**
     * One entry per assigned car; each carries its own order id and number, driver details and
     * status.
     */
    public List<CharteredCarListEntity> charteredCarList;
    public List<String> setMeal;

    public static class CharteredOrderEntity implements NoProguard {
        public String charteredId;
        public String cityId;
        public String orderNo;
        public String bookingPhone;
        public int type;
        public int status;
        public String updateTime;
        /**
         * Amounts are decimal strings such as "0.0"; parse them before doing arithmetic.
         */
        public String amount;
        public String actualPayAmount;
        public String depositTotal;
        /**
         * Cancellation penalty, also a decimal string.
         */
        public String cancelOrderPenalty;
        public String riderName;
        public String riderPhone;
        public String bookingTime;
        public String bookingName;
        public String bookingStartAddr;
        public String bookingEndAddr;
        public int orderType;

        /**
         * Explicit no-argument constructor; it sets nothing beyond the field defaults.
         */
        public CharteredOrderEntity() {
        }
    }

    public static class CharteredCarListEntity implements NoProguard {
        public String orderId;
        public String orderNo;
        public String licensePlates;
        public String carColor;
        public String carImage;
        public String groupId;
        public String groupName;
        public String carModelDetail;
        public String driverId;
        public String driverName;
        public String driverPhone;
        public String driverScore;
        /**
         * Numeric status, as in the sample value 10201.
         */
        public int status;
        public int isAppraisal;
        /**
         * Initialised to 0 here; the sample reply has no such key.
         */
        public int carCount = 0;
    }
}
