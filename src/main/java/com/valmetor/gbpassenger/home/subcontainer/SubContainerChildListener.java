package com.valmetor.gbpassenger.home.subcontainer;

import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.subcontainer.databean.SubCurrPageParams;

/**
 * Callbacks that a sub-container child receives: return to front, city change, current page
 * params, confirm view closing and bottom tab selection.
 */
public interface SubContainerChildListener {

    void onResumeToFront();

    void onCityChange(CityInfo cityInfo, String cityCode, String rcsBizExt);

    void updateCurrentSelectPageParams(SubCurrPageParams subCurrPageParams);

    /**
     * 一口价确认、取消的状态回调
     * @param viewType  ConfirmType viewType
     */
    void onConfirmViewClose(int viewType);

    /**
     * 首页底部 Tab 上 banner 数据同步
     *
     * @param navigationId   navigationId
     * @param operationState operationState 投放状态
     */
    void onNavigationSelected(int navigationId, int operationState);
}
