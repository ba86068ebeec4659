/*
 * Stores display state for each city as an id, a city id, a show flag and a special-time string,
 * with plain getters and setters.
 */
package com.valmetor.gbpassenger.data.dao;

import cn.xuhao.android.lib.NoProguard;

/**
 * 城市id
 * 是否可以显示小灰条
 */
public class CenterNotify implements NoProguard{
    private Long id;
    private String cityId;
    /**
     * This is a boxed Boolean, so it may be null, and unboxing getShow() into a boolean would then
     * throw a NullPointerException.
     */
    private Boolean show;
    private String specialTime;

    public CenterNotify(Long id, String cityId, Boolean show, String specialTime) {
        this.id = id;
        this.cityId = cityId;
        this.show = show;
        this.specialTime = specialTime;
    }

    /**
     * The no-argument constructor leaves every field null.
     */
    public CenterNotify() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public Boolean getShow() {
        return this.show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getSpecialTime() {
        return this.specialTime;
    }

    public void setSpecialTime(String specialTime) {
        this.specialTime = specialTime;
    }


}
