/*
 * Holds the trip detail reply as plain public fields with no logic: a trip record, an appraisal
 * tag string and a route of map points. Nested beans carry the second-approval state with its
 * over-standard reasons, and the list of route points. Most amounts, ids, dates and the status are
 * kept as strings, so callers must parse them, e.g. before passing status to the int lookups of
 * TripDataStatus.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class TripDetailInfoResponse implements NoProguard {

    public TripInfoEntity tripInfo;

    public String appraisalTag;

    public PointData pointData;

    /**
     * Fields keep their Java defaults (null, 0, false) until set, except isOrderOthers, which
     * starts at 1.
     */
    public static class TripInfoEntity implements NoProguard {

        public String cityId;
        public int hasCoupon;
        public String couponTitle;
        public String couponSettleAmount;
        /**
         * Ids 3 and 5 make TripDataStatus.isAirPortTrip return true; getServiceType turns this id
         * into display text.
         */
        public int serviceTypeId;
        public String groupName;
        public String priceDesc;
        public String photoSrct;
        public String bookingUserId;
        public String companyAmount;
        public String actualPayAmount;
        public String cancelType;
        public String cancelMemo;
        public String estimatedAmount;
        public String cancelTime;
        public String factEndPointBD;
        public String factStartDate;
        public String bookingStartPoint;
        public String bookingStartPointBD;
        public String isBan;
        public String riderPhone;
        public String color;
        public String driverId;
        public String bookingDate;
        public String factEndPoint;
        public String shouldDeducted;
        public String factStartPoint;
        public String licensePlates;
        public String settleAmount;
        public String orderId;
        public String driverName;
        public String status;
        public String bookingEndPoint;
        public String common_bookingEndPoint;
        public String common_factEndPoint;
        public String factEndAddr;
        public String bookingEndAddr;
        public String serviceTypeDesc;
        public String common_factStartPoint;
        public String common_bookingStartPoint;
        public String driverScore;
        public String travelTime;
        public String bookingStartAddr;
        public String travelMileage;
        public String riderName;
        public String carModelDetail;
        /**
         * Unlike the string amounts, this penalty is a float, so it reads 0 rather than null when
         * not set.
         */
        public float cancelOrderPenalty;
        public int bOrderHasArgusStatus;
        public String finalTime;
        public boolean isIMSwitch;
        public String carGroupId;
        public String carUrl;//小车头像
        public String designatedDriverFee;//代驾费用
        public String bookingEndPointBD;
        public String factStartPointBD;
        public String factEndDate;
        public String factStartAddr;
        public String orderNo;
        public String factDate;//实际上车时间
        public String driverPhone;//司机电话
        public SecondApplyInfoBean secondApplyInfo;//二次审批
        public int orderSettlePayType;  //出行费用付费类型，字段与isOrderOthers相互依赖
        public int isOrderOthers = 1;  //出行费用付费角色，字段与orderSettlePayType相互依赖
        public String personalPayAmount;     // 个人支付
        public int type; //车辆类型 订单认证类型 -1:认证失败,0:尚未认证,1:认证成功,2:认证中

    }

    public static class SecondApplyInfoBean implements NoProguard {

        /**
         * status 0:未申请，进入申请页面 1：审批中，进入申请结果页面 2：审批失败，进入申请编辑页 3：审批成功
         */
        public String approvalStatus;
        public String approvalStatusTitle;
        public String applyId;
        public String approvalStatusDesc;
        /**
         * RecheckApplyActivity.start casts this list to Serializable, so the list object held here
         * must be a Serializable implementation before it is passed there.
         */
        public List<OverStandardReasonsBean> overStandardReasons;
    }

    public static class PointData implements NoProguard {
        public List<PointsBean> points;
        public String distance;

        /**
         * Coordinates are strings; code drawing the route from PointData must parse x and y into
         * numbers.
         */
        public static class PointsBean implements NoProguard {
            public String x;
            public String y;
        }
    }
}
