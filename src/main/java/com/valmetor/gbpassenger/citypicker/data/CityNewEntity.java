/*
 * Plain record for a cached row of the newer open-city list. It has the same seven fields as
 * CustomerMainCityEntity but is a separate type, so the two lists are kept in separate tables.
 */
package com.valmetor.gbpassenger.citypicker.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * An open city of the newer city list (table CITY_NEW_ENTITY), saved with the time it was fetched.
 */
public class CityNewEntity implements NoProguard {

    /**
     * Boxed Long, so it may be null, unlike time, which is 0 when never set.
     */
    public Long id;
    public String cityId;
    public String cityName;
    public String citySpell;
    public String letter;
    public String status;
    /**
     * Set only by the caller; nothing here stamps it automatically.
     */
    public long time;

    public CityNewEntity() {
    }

    /**
     * Arguments follow the field order; a caller that mixes up cityId and cityName gets no type
     * error, since both are String.
     */
    public CityNewEntity(Long id, String cityId, String cityName, String citySpell, String letter, String status, long time) {
        this.id = id;
        this.cityId = cityId;
        this.cityName = cityName;
        this.citySpell = citySpell;
        this.letter = letter;
        this.status = status;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCitySpell() {
        return citySpell;
    }

    public void setCitySpell(String citySpell) {
        this.citySpell = citySpell;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


}
