package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * One rolling text shown while waiting for a driver (greenDAO table POLL_ADS).
 */
public class PollAds implements NoProguard {
    private Long id;
    public String ad;

    public PollAds(Long id, String ad) {
        this.id = id;
        this.ad = ad;
    }

    public PollAds() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }
}
