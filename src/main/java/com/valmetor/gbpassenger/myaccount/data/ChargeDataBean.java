/*
 * Response model for the recharge screen, whose data carries page settings, a list of amount
 * options and a list of payment methods. The amount options feed a multi-type list: getItemType
 * maps an amount of -100 to OTHER_NUM and every other amount to NORMAL_NUM.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;

import java.util.List;

public class ChargeDataBean implements NoProguard {

    public int code;
    public String msg;
    public long time;
    public DataBean data;
    public static final int NORMAL_NUM = 0;
    public static final int OTHER_NUM = 1;
    /**
     * Static, so all instances share it; each getItemType call overwrites it, and it holds only
     * the type of the entry asked most recently.
     */
    public static int mMunberType = 0;

    public static class DataBean implements NoProguard {

        public String serverDate;
        public int successfulPage;
        public Object markedWords;
        public Object channelCode;
        public String activityPactUrl;
        public String activityPactName;
        public int defaultItem;
        public String rtnResult;
        public List<RechargeListBean> rechargeList;
        public List<RechargeWayListBean> rechargeWayList;

        public static class RechargeListBean implements MultiItemEntity, NoProguard{

            /**
             * An amount of 50 gives type 0, a fixed row, and -100 gives type 1, the free-entry
             * row.
             */
            public int amount;
            public String prompt;
            @Override
            public int getItemType() {
                // -100 marks the "other amount" entry
                if(-100 == amount){
                    mMunberType = OTHER_NUM;
                }else{
                    mMunberType = NORMAL_NUM;
                }
                return mMunberType;
            }
        }

        public static class RechargeWayListBean implements NoProguard{

            public Object desc;
            public double maxLimit;
            public double minLimit;
            public String name;
            public String prompt;
            public int imgId;
            public String chargeTitle;
        }
    }
}
