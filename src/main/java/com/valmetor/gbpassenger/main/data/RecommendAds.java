package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * The splash ad: returnCode 0 and a non-empty imgSrc mean there is one; href opens on a tap.
 */
public class RecommendAds implements NoProguard {
    public int returnCode;
    public String msg;
    public String imgSrc;
    public String href;
    public String title;
}
