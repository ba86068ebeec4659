/*
 * Extends ExposedView with four-argument estimate show and clear overloads that add a warnTips
 * string.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

public interface DetailSettingExposedView extends ExposedView {
    void showEstimateInfo(String totalFee, String estMileageKm, String estDurationMin, String warnTips);

    void clearEstimateInfo(String totalFee, String estMileageKm, String estDurationMin, String warnTips);

}
