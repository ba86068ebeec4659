/*
 * Turns a map camera position into a sendable location: it reverse-geocodes the centre point, then
 * searches nearby POIs and gives the view a list headed by the geocoded place. The chosen place
 * and the snapshot file path collect in one LocationInfo that getLocationInfo exposes, so
 * searchLocation normally runs before createLocationFile and both write the same object. The AMap
 * searches here are asynchronous and report back to the view through listener callbacks.
 */
package com.xuhao.android.imm.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.utils.FileUtils;
import com.xuhao.android.imm.view.ISendLocationMapView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapSendLocationPresenter extends AbsPresenter<ISendLocationMapView> {
    /**
     * Reassigned on every doSearchQuery call; the POI listener compares against it so results from
     * an older search are ignored.
     */
    PoiSearch.Query query;
    private LocationInfo mLocationInfo = new LocationInfo();

    public MapSendLocationPresenter(@NonNull ISendLocationMapView view) {
        super(view);
    }

    public void searchLocation(final CameraPosition cameraPosition) {
        // Only the camera target is used, so zoom and bearing do not affect the lookup.
        final LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        GeocodeSearch search = new GeocodeSearch(getContext());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Any status other than 1000, or a missing result or address, stops here, leaving
                // LocationInfo and the POI list unchanged.
                if (i != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                    mView.searchFailed("获取地址失败");
                    return;
                }
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // The built first item carries the camera point, a short name from getAddressName
                // and the full formatted address, and it also becomes the current selection.
                final PoiItem firstItem = new PoiItem("regeo", point, getAddressName(regeocodeResult), address);
                mLocationInfo.setPoiItem(firstItem);
                doSearchQuery(firstItem);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                Log.d("result", "onGeocodeSearched");
            }
        });
        RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
        search.getFromLocationAsyn(query);
    }


    /**
     * result is the snapshot outcome flag, and only 1 writes the bitmap. The path is stored before
     * the address check, so a reported address failure can still leave the new path in
     * LocationInfo.
     */
    public void createLocationFile(Bitmap bitmap, int result) {
        String path = FileUtils.getMapPath(getContext()) + File.separator;
        if (result == 1) {
            File file = FileUtils.createImageFile(bitmap, path);
            if (null == file) {
                mView.createFileFailed("生成文件失败");
            } else {
                mLocationInfo.setPath(file.getAbsolutePath());
                if (!TextUtils.isEmpty(mLocationInfo.getAddress()) && !TextUtils.isEmpty(mLocationInfo.getsAddress())) {
                    mView.createFileSuccess();
                } else {
                    mView.createFileFailed("获取地址失败");
                }
            }
        } else {
            mView.searchFailed("生成文件失败");
        }
    }


    /**
     * Returns the first usable label in this order: the first nearby POI's area name, then the
     * building, then township, neighborhood and building joined, then the formatted address. For
     * example, with no POIs, an empty building, township A and neighborhood B, the result is AB.
     */
    public static String getAddressName(RegeocodeResult result) {
        if (result == null) {
            return "";
        }
        RegeocodeAddress mRegecodeAddress = result.getRegeocodeAddress();
        if (mRegecodeAddress.getPois() != null && mRegecodeAddress.getPois().size() > 0 && !TextUtils.isEmpty(mRegecodeAddress.getPois().get(0).getAdName())) {
            return mRegecodeAddress.getPois().get(0).getAdName();

        } else if (!TextUtils.isEmpty(mRegecodeAddress.getBuilding())) {
            return mRegecodeAddress.getBuilding();
        } else {
            String address = result.getRegeocodeAddress().getTownship() + result.getRegeocodeAddress().getNeighborhood() + result.getRegeocodeAddress().getBuilding();
            if (TextUtils.isEmpty(address)) {
                return result.getRegeocodeAddress().getFormatAddress();
            }
            return address;
        }
    }


    public LocationInfo getLocationInfo() {
        return mLocationInfo;
    }


    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(final PoiItem firstItem) {
        int currentPage = 0;
        // The city code comes from the extras of the view's current location, and setCityLimit
        // keeps results inside that city.
        String cityCode = mView.getLocation().getExtras().getString("citycode");
        // The keyword and type are empty, so only the bound set below decides the results, fetched
        // as page 0 with five items per page.
        query = new PoiSearch.Query("", "", cityCode);
        query.setCityLimit(true);
        query.setPageSize(5);
        query.setPageNum(currentPage);
        if (firstItem.getLatLonPoint() != null) {
            final PoiSearch poiSearch = new PoiSearch(getContext(), query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    if (i == 1000) {
                        if (poiResult != null && poiResult.getQuery() != null) {
                            if (poiResult.getQuery().equals(query)) {
                                List<PoiItem> poiItems = new ArrayList<PoiItem>();
                                // The geocoded item stays first, followed by one page of nearby
                                // POIs.
                                poiItems.add(firstItem);
                                poiItems.addAll(poiResult.getPois());
                                mView.updateListView(poiItems);
                            }
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.setBound(new PoiSearch.SearchBound(firstItem.getLatLonPoint(), 1000, true));//设置周边搜索的中心点以及区域
            poiSearch.searchPOIAsyn();//异步搜索
        }
    }

}
