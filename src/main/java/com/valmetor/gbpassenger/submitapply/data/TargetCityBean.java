/*
 * Pairs one city's id with its name as two public strings.
 */
package com.valmetor.gbpassenger.submitapply.data;

public class TargetCityBean {
    public String cityId;
    public String cityName;
}
