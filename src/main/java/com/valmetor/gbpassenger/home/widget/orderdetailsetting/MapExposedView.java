/*
 * Extends ExposedView with one callback reporting whether the panel is expanded.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

public interface MapExposedView extends ExposedView {

    /**
     * 刷新一体机的面板开收状态
     */
    void refreshMapStatus(boolean expand);
}
