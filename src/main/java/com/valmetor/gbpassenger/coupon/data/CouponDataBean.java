/*
 * Holds a list of coupon entries whose fields are strings except partOfCar and the lists. The
 * amount is private and passes through a getter that trims one trailing zero. The setter stores an
 * empty string in place of null, and the getter also maps a null field to an empty string.
 */
package com.valmetor.gbpassenger.coupon.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class CouponDataBean implements NoProguard{

    public List<CouponListBean> couponList;

    public static class CouponListBean implements NoProguard{
        public String couponId;
        public String couponName;
        private String couponAmount;
        public String unit;
        public String activityDate;
        public String desc0;
        public String desc1;
        public String status;

        /**
         * 小数部分超过一位且以0结尾时去掉末尾的一个0
         */
        public String getCouponAmount() {
            if (couponAmount == null) {
                return "";
            }
            // For "12.50" the fraction "50" has two digits and ends in 0, so "12.5" is returned.
            // "12.0" is kept because its fraction has one digit, and "12.500" loses only one zero,
            // giving "12.50".
            if (couponAmount.contains(".")) {
                int index = couponAmount.indexOf(".");
                String substring = couponAmount.substring(index + 1);
                if (substring.length() > 1) {
                    if (substring.endsWith("0")) {
                        return couponAmount.substring(0, couponAmount.length() - 1);
                    }
                }
            }
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            if (couponAmount == null) {
                couponAmount = "";
            }
            this.couponAmount = couponAmount;
        }

        public String usableStatus;
        public String usableRule;
        public int partOfCar;
        public List<ConditionsBean> conditions;
    }

    public static class ConditionsBean implements NoProguard{
        public String desc;
    }
}
