/*
 * View contract for choosing a location to send: the presenter reads the current Location, pushes
 * nearby POIs and reports file-creation and search results.
 */
package com.xuhao.android.imm.view;

import android.location.Location;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface ISendLocationMapView extends IBaseView {
    Location getLocation();
    void updateListView(List<PoiItem> poiItems);
    void createFileSuccess();
    void createFileFailed(String errMsg);
    void searchFailed(String errMsg);
}
