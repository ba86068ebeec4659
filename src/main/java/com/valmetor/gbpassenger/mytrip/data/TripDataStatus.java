/*
 * Turns numeric trip status codes and service type ids into display strings, and groups the code
 * constants for normal, cross-border and bus trips plus fee payer roles. Strings are read per call
 * from the running app's resources through PaxApplication.APP, so they follow the current locale.
 * Each code family has its own lookup, and a code must go to the lookup of its family: getStatus
 * given a bus code returns the default text. The two trip-kind tests return false for every input,
 * so callers that branch on them stay on the normal-status path.
 */
package com.valmetor.gbpassenger.mytrip.data;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;

/**
 * Every member is static. The three status families use separate ranges (below 100, 100 to 700,
 * and 10100 upward), which keeps their codes from colliding.
 */
public class TripDataStatus {

    /* 0、仅预约 10 */
    public static final int RESERVE = 10;
    /* 1、处理中 13 */
    public static final int PROCESSING = 13;
    /* 2、预付中 14 */
    public static final int PREPAY = 14;
    /* 3、等待司机接单 15 */
    public static final int WAIT = 15;
    /* 4、司机开始服务 20 */
    public static final int START = 20;
    /* 5、司机到达位置 25 */
    public static final int ARRIVE = 25;
    /* 6、服务中 */
    public static final int SERVICING = 30;
    /* 7、行程结束 35 */
    public static final int SERVICEEND = 35;
    /* 8、待入账 40 */
    public static final int WAITACCOUNT = 40;
    /* 9、已入账 45 */
    public static final int ACCOUNT = 45;
    /* 10、已完成 50 */
    public static final int COMPLETE = 50;
    /* 11、异议单 55 */
    public static final int DISSENT = 55;
    /* 12、已取消 60 */
    public static final int CANCELED = 60;
    /* 13、待评价 */
    public static final int WAIT_PRAISE = 70;
    /* 14、支付中 */
    public static final int PAYING = 42;
    /* 15、扣款中 */
    public static final int CHARGEING = 43;
    /* 待支付 44 */
    public static final int POST_PAY = 44;

    /*16、跨国用车 已预约*/
    public static final int INTER_RESERVE = 100;
    /* 17、跨国用车 待接驾*/
    public static final int INTER_WAIT = 200;
    /* 18、跨国用车 待出行*/
    public static final int INTER_PAYED = 300;
    /* 19、跨国用车 已确认(开始服务后，进行中状态)*/
    public static final int INTER_CONFIRMED = 400;
    /* 20、跨国用车 服务中(到达目的地后，待付款)*/
    public static final int INTER_SERVICING = 500;
    /* 21、跨国用车 已完成*/
    public static final int INTER_COMPLETE = 600;
    /* 22、跨国用车 已取消*/
    public static final int INTER_CANCELED = 700;

    /* 24、巴士 已预约*/
    public static final int BUS_RESERVE = 10100;
    /* 25、巴士 处理中*/
    public static final int BUS_PROCESSING = 10103;
    /* 26、巴士 待出行*/
    public static final int BUS_WAIT = 10105;
    /* 27、巴士 已开始*/
    public static final int BUS_START = 10200;
    /* 28、巴士 行程中*/
    public static final int BUS_SERVICING = 10300;
    /* 29、巴士 已完成*/
    public static final int BUS_COMPLETE = 10500;
    /* 30、巴士 已取消*/
    public static final int BUS_CANCELED = 10600;

    /* 出行费用支付方：个人支付 / 公司支付 / 2人合付*/
    public static final int ORDER_FEE_PAY_PERSONAL_CONSTANT = 1;
    public static final int ORDER_FEE_PAY_BUSINESS_CONSTANT = 2;
    public static final int ORDER_FEE_PAY_EACHER_CONSTANT = 3;

    /**
     * 根据tripstatus获取不同的文字描述
     *
     * @param tripstatus tripstatus状态
     * @return 订单的订单文字描述
     */
    public static String getStatus(int tripstatus) {
        // desc is assigned on every branch, including default, so the method never returns null
        // for any input.
        String desc;
        // Codes not listed here fall to the default text, such as WAIT_PRAISE (70) or any
        // cross-border or bus code. For example, getStatus(10500) returns mytrip_status_default,
        // not the bus completed text.
        switch (tripstatus) {
            case RESERVE:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_reserve);
                break;
            case WAIT:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_wait);
                break;
            case START:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_start);
                break;
            case ARRIVE:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_arrive);
                break;
            case SERVICING:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_servicing);
                break;
            case COMPLETE:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_complete);
                break;
            case CANCELED:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_canceled);
                break;
            // PAYING (42), CHARGEING (43) and POST_PAY (44) sit numerically between WAITACCOUNT
            // (40) and ACCOUNT (45). Case order does not matter, because each case ends in break.
            case PAYING:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_paying);
                break;
            case CHARGEING:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_chargeing);
                break;
            case WAITACCOUNT:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_waitaccount);
                break;
            case ACCOUNT:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_account);
                break;
            case DISSENT:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_dissent);
                break;
            case POST_PAY:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_post_pay);
                break;
            case PROCESSING:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_processing);
                break;
            case PREPAY:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_prepay);
                break;
            case SERVICEEND:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_serviceend);
                break;
            default:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_default);
                break;
        }

        return desc;
    }

    /**
     * Returns false for every tripTypeId; the argument is never read.
     */
    public static boolean isInternaltionalTrip(int tripTypeId) {
        return false;
    }

    public static String getInternationalStatus(int tripstatus) {
        // desc starts as an empty string and the switch has no default. Any code outside the seven
        // INTER_ values, e.g. 10 or 800, therefore yields "", not the default text the other two
        // lookups return.
        String desc = "";
        switch (tripstatus) {
            case INTER_RESERVE:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_reserve);
                break;
            case INTER_WAIT:
                // INTER_WAIT reuses the post-pay text, and INTER_SERVICING below reuses the normal
                // waiting text. INTER_RESERVE, INTER_COMPLETE and INTER_CANCELED share the normal
                // trip strings.
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_post_pay);
                break;
            case INTER_PAYED:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_payed);
                break;
            case INTER_CONFIRMED:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_confirmed);
                break;
            case INTER_SERVICING:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_wait);
                break;
            case INTER_COMPLETE:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_complete);
                break;
            case INTER_CANCELED:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_canceled);
                break;
        }
        return desc;
    }


    public static String getBusStatus(int tripstatus) {
        String desc;
        switch (tripstatus) {
            case BUS_RESERVE:
                // Bus codes map to bus-specific strings: BUS_RESERVE shows the bus wait-pay text
                // and BUS_PROCESSING shows the bus reserve text.
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_bus_wait_pay);
                break;
            case BUS_PROCESSING:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_bus_reserve);
                break;
            case BUS_WAIT:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_bus_wait);
                break;
            case BUS_START:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_bus_start);
                break;
            case BUS_SERVICING:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_bus_servicing);
                break;
            case BUS_COMPLETE:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_bus_complete);
                break;
            case BUS_CANCELED:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_bus_cancel);
                break;
            default:
                desc = PaxApplication.APP.getResources().getString(R.string.mytrip_status_default);
                break;
        }
        return desc;
    }

    /**
     * Like isInternaltionalTrip, returns false for every id without reading it.
     */
    public static boolean isBusTrip(int tripTypeId) {
        return false;
    }

    public static boolean isAirPortTrip(int serviceTypeId) {
        // True only for ids 3 and 5, the airport pickup and drop-off types listed on
        // getServiceType. For example, 4 returns false.
        return serviceTypeId == 3 || serviceTypeId == 5;
    }

    /**
     * 行程类型的显示
     * 1：用车 2：预约 3：接机 5：送机 6：日租 7：半日租 10：多日租
     */
    public static String getServiceType(int serviceTypeId) {
        // The null start is always replaced. The default branch covers ids 4, 8, 9 and every other
        // id outside 1, 2, 3, 5, 6, 7 and 10.
        String desc = null;
        switch (serviceTypeId) {
            case 1:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_normal);
                break;
            case 2:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_order);
                break;
            case 3:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_airport_reception);
                break;
            case 5:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_airport_send);
                break;
            case 6:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_daily);
                break;
            case 7:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_half_daily);
                break;
            case 10:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_several_days);
                break;
            default:
                desc = PaxApplication.APP.getResources().getString(R.string.service_type_default);
                break;
        }

        return desc;
    }

    /**
     * Ignores serviceTypeId and always returns the car_pax string, fetched here via ResHelper
     * rather than PaxApplication.APP.
     */
    public static String getServoceCar(int serviceTypeId) {
        return ResHelper.getString(R.string.car_pax);
    }
}
