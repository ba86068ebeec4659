package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * City ads: how often the pop-up shows (showType 1 every time), the activity link, dispatch texts and pop-up images.
 */
public class AdsResponse implements NoProguard {
    public int showType;
    public MoreActivities moreActivities;
    public List<PollAds> pollAds;
    public List<AdImaListEntity> imgList;

    public static class MoreActivities implements NoProguard {
        public String title;
        public String url;
    }
}
