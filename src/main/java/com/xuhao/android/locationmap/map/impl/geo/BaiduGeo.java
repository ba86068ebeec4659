/*
 * Wraps a Baidu GeoCoder so that coordinate-to-address and name-to-coordinate lookups are reported
 * through the shared IOkGeoSearch listener. Requests go out through geoFromLocation or
 * geoFromLocationName, and the SDK later calls onGetReverseGeoCodeResult or onGetGeoCodeResult on
 * this object, which converts Baidu's types into the Ok* result objects. The listener is read only
 * when an answer arrives, so a result that comes back while no listener is set is dropped. A null
 * result is reported as error code 999, and exceptions thrown by the listener are caught and
 * printed.
 */
package com.xuhao.android.locationmap.map.impl.geo;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationNameQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkBusinessArea;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkLLAddress;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkMatchAddress;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchLLResult;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchNameResult;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;

import java.util.ArrayList;
import java.util.List;

public class BaiduGeo extends AbsGeoSearch implements OnGetGeoCoderResultListener {

    private GeoCoder mGeoCoder;
    public BaiduGeo(Context context){
        super(context);
        // Each instance owns its own GeoCoder and registers itself as the result handler, so both
        // kinds of answer come back to the two callbacks below.
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void geoFromLocation(OkGeoLocationQuery query) {
        // A null query is ignored, and the listener gets no callback.
        if(query!=null) {
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            // Only the position is passed to Baidu; the radius, coordinate type and POI type on
            // the query are not applied.
            reverseGeoCodeOption.location(new LatLng(query.getPosition().mLatitude, query.getPosition().mLongitude));
            mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    @Override
    public void geoFromLocationName(OkGeoLocationNameQuery query) {
        if(query!=null) {
            GeoCodeOption geoCodeOption = new GeoCodeOption();
            // City and address text are copied straight into the option's public fields.
            geoCodeOption.mCity = query.getCityName();
            geoCodeOption.mAddress = query.getLocationStr();
            mGeoCoder.geocode(geoCodeOption);
        }
    }

    @Override
    public void destroy() {
        // Releases the GeoCoder created in the constructor.
        mGeoCoder.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if(mSearchListener!=null) {
            OkSearchNameResult okSearchNameResult = new OkSearchNameResult();
            if(geoCodeResult==null){
                // A missing result has no error enum to read, so the fixed code 999 is reported
                // with no match list.
                okSearchNameResult.setErrorCode(999);
                try {
                    mSearchListener.onFromLocationNameSearchListener(okSearchNameResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The ordinal of Baidu's error enum becomes the error code, and only ordinal 0 is
                // treated as success; any other ordinal is sent on with no match list.
                okSearchNameResult.setErrorCode(geoCodeResult.error.ordinal());
                if (okSearchNameResult.getErrorCode() == 0) {
                    OkMatchAddress address = new OkMatchAddress();
                    // Baidu returns one location for each name lookup, so the result carries a
                    // single-item list. LngLat is built longitude first, as it is everywhere in
                    // these classes.
                    address.setPosition(new OkLocationInfo.LngLat(geoCodeResult.getLocation().longitude, geoCodeResult.getLocation().latitude));
                    address.setFormatAddress(geoCodeResult.getAddress());
                    List<OkMatchAddress> oneItemList = new ArrayList<>();
                    oneItemList.add(address);
                    okSearchNameResult.setMatchAddressList(oneItemList);
                }
                try {
                    mSearchListener.onFromLocationNameSearchListener(okSearchNameResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if(mSearchListener!=null) {
            OkSearchLLResult okSearchLLResult = new OkSearchLLResult();
            if(reverseGeoCodeResult==null){
                okSearchLLResult.setErrorCode(999);
                try {
                    mSearchListener.onFromLocationSearchListener(okSearchLLResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // As in the name lookup, an address is built only for ordinal 0; any other ordinal
                // is reported with just the code.
                okSearchLLResult.setErrorCode(reverseGeoCodeResult.error.ordinal());
                if (okSearchLLResult.getErrorCode() == 0) {
                    OkLLAddress address = new OkLLAddress();
                    address.setFormatAddress(reverseGeoCodeResult.getAddress());
                    ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
                    address.setCityName(addressComponent.city);
                    // String concatenation turns the code into text, and the city code below is
                    // converted the same way.
                    address.setAdCode(addressComponent.adcode + "");
                    address.setDistrictName(addressComponent.district);
                    address.setProvinceName(addressComponent.province);
                    List<String> roads = new ArrayList<>();
                    // Baidu's single street field becomes a one-entry roads list.
                    roads.add(addressComponent.street);
                    address.setRoadsList(roads);
                    List<OkBusinessArea> okBusinessAreaList = new ArrayList<>();
                    OkBusinessArea area = new OkBusinessArea();
                    // Only one business area is produced. Its name is the business-circle text,
                    // and its position is the result's location, not a separate area centre.
                    area.setName(reverseGeoCodeResult.getBusinessCircle());
                    area.setLngLat(new OkLocationInfo.LngLat(reverseGeoCodeResult.getLocation().longitude, reverseGeoCodeResult.getLocation().latitude));
                    okBusinessAreaList.add(area);
                    address.setBusinessAreas(okBusinessAreaList);
                    address.setCityCode(reverseGeoCodeResult.getCityCode() + "");
                    List<OkPoiItem> poiItems = new ArrayList<>();
                    List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();
                    for (PoiInfo poiInfo : poiInfos) {
                        OkPoiItem okPoiItem = new OkPoiItem();
                        okPoiItem.setTitle(poiInfo.name);
                        okPoiItem.setCityName(poiInfo.city);
                        // Each POI reuses the city code already set on the address instead of
                        // reading one from the Baidu POI.
                        okPoiItem.setCityCode(address.getCityCode());
                        okPoiItem.setSnippet(poiInfo.address);
                        okPoiItem.setPoiId(poiInfo.uid);
                        okPoiItem.setLngLatPoint(new OkLocationInfo.LngLat(poiInfo.location.longitude, poiInfo.location.latitude));
                        // Entrance and exit are not read from Baidu, so both point to the same
                        // LngLat object as the POI position.
                        okPoiItem.setEnter(okPoiItem.getLngLatPoint());
                        okPoiItem.setExit(okPoiItem.getLngLatPoint());
                        poiItems.add(okPoiItem);
                    }
                    address.setPoiItems(poiItems);
                    okSearchLLResult.setOkLLAddress(address);
                }
                try {
                    mSearchListener.onFromLocationSearchListener(okSearchLLResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
