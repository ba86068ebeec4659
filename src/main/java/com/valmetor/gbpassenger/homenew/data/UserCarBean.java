package com.valmetor.gbpassenger.homenew.data;

import java.util.List;

import cn.xuhao.android.lib.NoProguard;

/**
 * Car-use coupons of the home page: each card has a title, a remark and a type that picks its colours.
 */
public class UserCarBean implements NoProguard {
    public List<CouponListBean> couponList;

    public static class CouponListBean implements NoProguard {
        public String title;
        public String remark;
        public int type;
    }
}
