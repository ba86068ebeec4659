/*
 * Normalizes a city name for matching: it drops a trailing 市, or else removes the special
 * administrative region suffix in its simplified or traditional form.
 */
package com.valmetor.gbpassenger.citypicker;

import android.text.TextUtils;

public class CityFormHelper {
    static String TRADITIONAL_AOMEN = "澳門";
    static String SIMPLE_AOMEN = "澳门";

    public static String getFormCityName(String cityName) {
        String formCityName;
        if (cityName == null || cityName.length() == 0) {
            formCityName = cityName;
        } else if (cityName.lastIndexOf("市") == cityName.length() - 1) {
            formCityName = cityName.substring(0, cityName.length() - 1);
        } else if (cityName.contains("特别行政区")) {
            formCityName = cityName.replaceAll("特别行政区", "");
        } else if (cityName.contains("特別行政區")) {
            formCityName = cityName.replaceAll("特別行政區", "");

        } else {
            formCityName = cityName;
        }
        // Runs after the suffix step, so "澳門特別行政區" becomes "澳門" and then "澳门"; null or empty input
        // is returned unchanged.
        if (TextUtils.equals(formCityName, TRADITIONAL_AOMEN))//对于澳门需要换成简称
            formCityName = SIMPLE_AOMEN;
        return formCityName;
    }
}
