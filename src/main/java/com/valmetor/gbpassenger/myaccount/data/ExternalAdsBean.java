/*
 * Response model that pairs recharge page settings with a list of ad entries. The settings are
 * amount, cashback, agreement name and link, page and default item, and integer amount options.
 * Each ad entry holds level, date range, city, info type and link, title, image link and size, and
 * phone type.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class ExternalAdsBean implements NoProguard {

    public String returnCode;
    public String amount;
    public int cashBackAmount;
    public String activityPactName;
    public String activityPactUrl;
    public int successfulPage;
    public int defaultItem;
    public ArrayList<Integer> rechargeList;
    public List<DataBean> data;


    public static class DataBean implements NoProguard {

        public String level;
        public String endDate;
        public int cityId;
        public int infoType;
        public String infoUrl;
        public String beginDate;
        public String title;
        public String resolutionHeight;
        public String resolutionUrl;
        public int phoneType;
        public String resolutionWidth;
        public String settleStr;
        public Object adWords;
        public String cityName;
    }
}
