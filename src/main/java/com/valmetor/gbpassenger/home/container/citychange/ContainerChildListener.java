/*
 * Declares four callbacks: a city change with a CityInfo, key and city code, a navigation
 * selection by group and navigation id, a return to the foreground, and a confirm-view close with
 * an int format.
 */
package com.valmetor.gbpassenger.home.container.citychange;

import com.valmetor.gbpassenger.citymanager.data.CityInfo;

public interface ContainerChildListener {
    /**
     * 城市变化
     */
    void onCityChange(CityInfo item, String key, String cityCode);

    /**
     * 同外部导航栏通信
     * @param groupId
     * @param navigationId
     */
    void onNavigationSelected(int groupId, int navigationId);

    /**
     * 通知发单页面回到前台
     */
    void onResumeToFront();

    void onConfirmViewClose(int format);
}
