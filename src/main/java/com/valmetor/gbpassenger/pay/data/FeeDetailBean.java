/*
 * Describes one fee-detail result as plain public fields: a return code and a nested entity
 * holding order status, driver id, start and end places and times, and each charge item of the
 * bill. Nearly every amount, distance and duration is a String, so a reader must parse it before
 * any arithmetic. An absent field stays null rather than zero. The classes hold data only and have
 * no methods.
 */
package com.valmetor.gbpassenger.pay.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class FeeDetailBean implements NoProguard {
    public int returnCode;
    public DtoEntity dto;


    /**
     * Carries the bill itself. The int fields status, factDriverId, hasCoupon and carpool default
     * to 0 when unset, while every String field defaults to null.
     */
    public static class DtoEntity implements NoProguard{

        //订单状态
        public int status;
        //司机id
        public int factDriverId;
        public String waitingMinutes;
        public String waitingFee;
        //出发地点,目的地
        public String startPlace;
        public String endPlace;
        public String startDate;
        public String endDate;
        /**
         * Kept as text like the other amounts, so a null or empty value has to be handled before
         * parsing it.
         */
        public String total;
        //包含里程
        public String includeMileage;
        //包含时长
        public String includeMinute;
        //超里程数
        public String overMilageNum;
        //超里程总数
        public String overMilageNumTotal;
        //超里程费
        public String overMilagePrice;
        //超时长
        public String overTimeNum;
        //超时长总数
        public String overTimeNumTotal;
        //超时长费
        public String overTimePrice;
        //总价
        public String settleAmount;
        //预定里程
        public String mileage;
        //预定时长
        public String min;
        public String mileagePrice;
        //小数里程费
        public String decimalsFees;
        //时长费
        public String timePrice;
        //小计(里程 + 时长)
        public String basePrice;

        //计费方式
        public String serviceType;

        //调价单
        public String nightPriceTime;
        public String nightPrice;

        public String peakPriceTime;
        public String peakPrice;

        //app支付{微信、支付宝}
        public String wxPay;
        public String aliPay;
        public String actualPayAmount;

        public String accountPay;
        public String driverPay;
        public String customerPayPrice;
        public String creditPay;

        //车型
        public String carImage;

        //原优惠券
        public int hasCoupon;
        public String couponAmount;
        public String distantFree;
        public String languageServiceFee;
        public String designatedDriverFee;
        public String energyDiscountAmount;

        /*-----------------经典----------------------*/
        public String hotDuration;
        public String hotDurationFees;
        public String hotMileage;
        public String hotMileageFees;
        public String longPrice;
        /**
         * An int flag rather than a boolean, so its meaning rests on the number the data supplies.
         */
        public int carpool;
        public String couponSettleAmout;
        public String riderName;
        public String groupName;
        public String longDistanceNum;
        public String longDistancePrice;
        public String nighitDuration;
        public String nighitDurationFees;
        public String nightDistanceNum;
        public String nightDistancePrice;
        /*-----------------经典----------------------*/
        public List<OtherCostEntity> otherCost;
        /**
         * One extra charge line with a type name and its cost as text. The otherCost list can hold
         * any number of these, none included, and may itself be null.
         */
        public static class OtherCostEntity implements NoProguard{
            public String typeName;
            public String cost;
        }
    }
}
