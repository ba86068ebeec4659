/*
 * Response carrying a return code and ad entries. Each entry has an info type and link, a date
 * range, phone type, city, image link and size as text, and a level.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class RechargeAdsResponse implements NoProguard{
    public String returnCode;
    public List<DataBean> data;

    public static class DataBean implements NoProguard{
        public int infoType;
        public String infoUrl;
        public String beginDate;
        public String endDate;
        public int phoneType;
        public String cityName;
        public int cityId;
        public String resolutionUrl;
        public String resolutionHeight;
        public String resolutionWidth;
        public String level;
    }
}
