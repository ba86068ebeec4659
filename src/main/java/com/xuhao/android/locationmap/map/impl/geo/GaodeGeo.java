/*
 * Wraps the AMap GeocodeSearch service so that coordinate-to-address and name-to-coordinate
 * lookups are reported through the shared IOkGeoSearch listener. Before sending an asynchronous
 * reverse-geocode request, geoFromLocation fills in defaults on the caller's query;
 * geoFromLocationName sends a name lookup as given. The SDK answers through onRegeocodeSearched
 * and onGeocodeSearched on this object. These callbacks copy the original query into the result
 * and translate AMap result code 1000 into error code 0 with fully converted addresses and POIs.
 * Any other code is passed through unchanged. A null result is reported as 999, and exceptions
 * thrown by the listener are caught and printed.
 */
package com.xuhao.android.locationmap.map.impl.geo;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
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

public class GaodeGeo extends AbsGeoSearch implements GeocodeSearch.OnGeocodeSearchListener {
    private GeocodeSearch mGeocodeSearch;
    /**
     * The search service is built from the context stored by the base class, and this object
     * registers itself to receive both kinds of answer.
     */
    public GaodeGeo(Context context){
        super(context);
        mGeocodeSearch = new GeocodeSearch(mContext);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void geoFromLocation(OkGeoLocationQuery query) {
        if(query!=null){
            // A null or empty coordinate type defaults to AMap's own type, and the default is
            // written back into the caller's query object.
            if(TextUtils.isEmpty(query.getLLType())){
                query.setLLType(GeocodeSearch.AMAP);
            }
            // A radius of -1 means unset and is replaced by 1000. For example, a query built with
            // -1 is sent with radius 1000.0 and keeps that value afterwards.
            if(query.getRadius()==-1){
                query.setRadius(1000f);
            }
            // LatLonPoint takes latitude first, the reverse of the LngLat order used for results.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(query.getPosition().mLatitude, query.getPosition().mLongitude), query.getRadius(), query.getLLType());
            regeocodeQuery.setPoiType(query.getPoiType());
            // The request is asynchronous, and the answer arrives later in onRegeocodeSearched.
            mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    @Override
    public void geoFromLocationName(OkGeoLocationNameQuery query) {
        if(query!=null){
            // No defaults are applied for a name lookup, and a null query produces no callback.
            GeocodeQuery geocodeQuery = new GeocodeQuery(query.getLocationStr(), query.getCityName());
            mGeocodeSearch.getFromLocationNameAsyn(geocodeQuery);
        }
    }

    /**
     * Nothing is released here; the GeocodeSearch created in the constructor stays with this
     * object.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        if(mSearchListener!=null) {
            OkSearchLLResult okLLResult = new OkSearchLLResult();
            if (regeocodeResult == null) {
                // Without a result there is no query to echo back, so only the fixed code 999 is
                // reported.
                okLLResult.setErrorCode(999);
                try {
                    mSearchListener.onFromLocationSearchListener(okLLResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The request point and coordinate type are copied from the SDK's own query into
                // the result so the listener can match the answer to its request. Radius and POI
                // type are not copied.
                RegeocodeQuery regeocodeQuery = regeocodeResult.getRegeocodeQuery();
                OkGeoLocationQuery okGeoLocationQuery = new OkGeoLocationQuery(new OkLocationInfo.LngLat(regeocodeQuery.getPoint().getLongitude(), regeocodeQuery.getPoint().getLatitude()), regeocodeQuery.getLatLonType());
                okLLResult.setLLQuery(okGeoLocationQuery);
                // AMap signals success with 1000, which is changed to 0 so callers see the same
                // success code as the Baidu implementation.
                if (resultCode == 1000) {
                    okLLResult.setErrorCode(0);
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    OkLLAddress address = new OkLLAddress();
                    address.setAdCode(regeocodeAddress.getAdCode());
                    address.setBuildingName(regeocodeAddress.getBuilding());
                    address.setCityCode(regeocodeAddress.getCityCode());
                    address.setCityName(regeocodeAddress.getCity());
                    address.setDistrictName(regeocodeAddress.getDistrict());
                    address.setFormatAddress(regeocodeAddress.getFormatAddress());
                    address.setNeighborhoodName(regeocodeAddress.getNeighborhood());
                    address.setProvinceName(regeocodeAddress.getProvince());
                    address.setTowncodeName(regeocodeAddress.getTowncode());
                    address.setTownshipName(regeocodeAddress.getTownship());
                    // Only road names are kept; other road details from AMap are dropped.
                    List<String> roads = new ArrayList<>();
                    for (RegeocodeRoad regeocodeRoad : regeocodeAddress.getRoads()) {
                        roads.add(regeocodeRoad.getName());
                    }
                    address.setRoadsList(roads);
                    List<OkBusinessArea> businessAreaList = new ArrayList<>();
                    // Every AMap business area is kept, and each is placed at its centre point.
                    for (BusinessArea businessArea : regeocodeAddress.getBusinessAreas()) {
                        OkBusinessArea okBusinessArea = new OkBusinessArea();
                        okBusinessArea.setLngLat(new OkLocationInfo.LngLat(businessArea.getCenterPoint().getLongitude(), businessArea.getCenterPoint().getLatitude()));
                        okBusinessArea.setName(businessArea.getName());
                        businessAreaList.add(okBusinessArea);
                    }
                    address.setBusinessAreas(businessAreaList);
                    List<OkPoiItem> okPoiItemList = new ArrayList<>();
                    // Each returned POI is converted field by field. The point, entrance and exit
                    // become separate LngLat objects, each built longitude first.
                    for (PoiItem poiItem : regeocodeAddress.getPois()) {
                        OkPoiItem okPoiItem = new OkPoiItem();
                        okPoiItem.setAdCode(poiItem.getAdCode());
                        okPoiItem.setAdName(poiItem.getAdName());
                        okPoiItem.setBusinessArea(poiItem.getBusinessArea());
                        okPoiItem.setCityCode(poiItem.getCityCode());
                        okPoiItem.setCityName(poiItem.getCityName());
                        okPoiItem.setDirection(poiItem.getDirection());
                        okPoiItem.setDistance(poiItem.getDistance());

                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        okPoiItem.setLngLatPoint(new OkLocationInfo.LngLat(latLonPoint.getLongitude(), latLonPoint.getLatitude()));

                        LatLonPoint enter = poiItem.getEnter();
                        // When AMap gives no entrance, the POI's own point is used, so enter is
                        // always set in the output. The exit below follows the same rule.
                        if(enter==null){
                            enter = latLonPoint;
                        }
                        okPoiItem.setEnter(new OkLocationInfo.LngLat(enter.getLongitude(), enter.getLatitude()));

                        LatLonPoint exit = poiItem.getExit();
                        if(exit==null){
                            exit = latLonPoint;
                        }
                        okPoiItem.setExit(new OkLocationInfo.LngLat(exit.getLongitude(), exit.getLatitude()));

                        okPoiItem.setPoiId(poiItem.getPoiId());
                        okPoiItem.setSnippet(poiItem.getSnippet());
                        okPoiItem.setTitle(poiItem.getTitle());
                        okPoiItemList.add(okPoiItem);
                    }
                    address.setPoiItems(okPoiItemList);
                    okLLResult.setOkLLAddress(address);
                    try {
                        mSearchListener.onFromLocationSearchListener(okLLResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Any code other than 1000 is passed through unchanged with no address; for
                    // example, a result code of 1802 is reported as 1802.
                    okLLResult.setErrorCode(resultCode);
                    try {
                        mSearchListener.onFromLocationSearchListener(okLLResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        if(mSearchListener!=null) {
            OkSearchNameResult okSearchNameResult = new OkSearchNameResult();
            if(geocodeResult==null){
                okSearchNameResult.setErrorCode(999);
                try {
                    mSearchListener.onFromLocationNameSearchListener(okSearchNameResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                GeocodeQuery originQuery = geocodeResult.getGeocodeQuery();
                // The city and location text of the original request are echoed back in the
                // result.
                OkGeoLocationNameQuery query = new OkGeoLocationNameQuery(originQuery.getCity(), originQuery.getLocationName());
                okSearchNameResult.setSearchName(query);
                // As in the reverse lookup, 1000 becomes 0, and only in that case is the match
                // list filled.
                if (resultCode == 1000) {
                    okSearchNameResult.setErrorCode(0);
                    List<OkMatchAddress> matchAddressList = new ArrayList<>();
                    // Each candidate address AMap returns becomes one OkMatchAddress, in AMap's
                    // order, with its match level and position.
                    for (GeocodeAddress geocodeAddress : geocodeResult.getGeocodeAddressList()) {
                        OkMatchAddress okMatchAddress = new OkMatchAddress();
                        okMatchAddress.setAdCode(geocodeAddress.getAdcode());
                        okMatchAddress.setBuildingName(geocodeAddress.getBuilding());
                        okMatchAddress.setCityName(geocodeAddress.getCity());
                        okMatchAddress.setDistrict(geocodeAddress.getDistrict());
                        okMatchAddress.setFormatAddress(geocodeAddress.getFormatAddress());
                        okMatchAddress.setMatchLevel(geocodeAddress.getLevel());
                        okMatchAddress.setNeighborhoodName(geocodeAddress.getNeighborhood());
                        okMatchAddress.setPosition(new OkLocationInfo.LngLat(geocodeAddress.getLatLonPoint().getLongitude(), geocodeAddress.getLatLonPoint().getLatitude()));
                        okMatchAddress.setProvinceName(geocodeAddress.getProvince());
                        okMatchAddress.setTownshipName(geocodeAddress.getTownship());
                        matchAddressList.add(okMatchAddress);
                    }
                    okSearchNameResult.setMatchAddressList(matchAddressList);
                    try {
                        mSearchListener.onFromLocationNameSearchListener(okSearchNameResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other codes pass through unchanged and leave the match list unset.
                    okSearchNameResult.setErrorCode(resultCode);
                    try {
                        mSearchListener.onFromLocationNameSearchListener(okSearchNameResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
