/*
 * Turns a coordinate into a POI for the view, first through a backend reverse-geocode POST and,
 * when that fails, through the map SDK geocoder as a fallback. onCreate must run before any
 * request, since it builds the geocoder that the fallback and onDestroy use. A new request cancels
 * the one still tracked in mExecute. Backend results are marked isLBS true and SDK results false.
 * A missing network and most fallback failures reach the view through onGeoError.
 */
package com.valmetor.gbpassenger.home.common.geo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.common.geo.data.GeoResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkGeoProxy;
import com.xuhao.android.locationmap.map.sdk.data.geo.queryparam.OkGeoLocationQuery;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkLLAddress;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchLLResult;
import com.xuhao.android.locationmap.map.sdk.data.geo.result.OkSearchNameResult;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkGeoSearch;
import com.galvalin.network.PaxOk;
import com.galvalin.network.adapter.BaseCall;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GEOPresenter extends AbsPresenter<GEOContract.View> implements GEOContract.Presenter, IOkGeoSearch.OnGeoSearchListener {
    /**
     * The SDK geocoder, created in onCreate; its answers come back through this class's listener
     * methods.
     */
    private IOkGeoSearch mGeoCoder;
    /**
     * Handle of the latest backend request, kept so that a newer request or onDestroy can cancel
     * it.
     */
    private BaseCall mExecute;


    public GEOPresenter(@NonNull GEOContract.View view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initGeoModel();
    }

    private void initGeoModel() {
        mGeoCoder = new OkGeoProxy(mView.getContext());
        mGeoCoder.setGeoSearchListener(this);
    }

    @Override
    public void requestGeoSearch(@NonNull final OkLocationInfo.LngLat location) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!NetUtil.isNetworkConnected(context)) {
            mView.onGeoError(ERROR_NET);
        } else {
            // The null check comes after the network check, so a null location with no network
            // still reports ERROR_NET.
            if (location == null) {
                return;
            }
            // Cancelling the previous call leaves only the latest coordinate's request active.
            if (mExecute != null) {
                mExecute.cancel();
            }
            HttpParams params = new HttpParams();
            params.put("lng", location.mLongitude);
            params.put("lat", location.mLatitude);
            params.put("token", Login.getToken());
            mExecute = PaxOk.<GeoResult>post(RequestUrl.getRegeo()).params(params)
                    .connTimeOut(2 * 1000)
                    .writeTimeOut(2 * 1000)
                    .readTimeOut(2 * 1000)
                    .execute(new JsonCallback<GeoResult>(getContext()) {
                        @Override
                        public void onSuccess(GeoResult data, Call call, Response response) {
                            // A null body, a non-zero returnCode, a missing addressComponent and
                            // an empty city all fall back to the SDK instead of reporting an
                            // error.
                            if (data == null || data.returnCode != 0) {
                                //降级到地图SDK逆地理编码
                                callDegradeMethod(location);
                                return;
                            }
                            final GeoResult.AddressComponentBean address = data.addressComponent;
                            if (address == null) {
                                callDegradeMethod(location);
                                return;
                            }
                            String city = address.city;
                            if (TextUtils.isEmpty(city)) {
                                //降级到地图SDK逆地理编码
                                callDegradeMethod(location);
                                return;
                            }
                            // The SDK path passes its city through the same CityFormHelper call,
                            // so both sources store the city in one form.
                            city = CityFormHelper.getFormCityName(city);
                            PoiInfoBean poiInfoBean;
                            poiInfoBean = new PoiInfoBean();
                            poiInfoBean.isLBS = true;
                            poiInfoBean.address = data.addressFullName;
                            poiInfoBean.name = data.formattedAddress;
                            poiInfoBean.addrId = ConvertUtils.convert2Int(address.adcode);
                            poiInfoBean.city = city;
                            // The requested coordinate, not one taken from the response, fills
                            // both location and enterLocation.
                            poiInfoBean.location = location;
                            poiInfoBean.enterLocation = location;
                            mView.onGeoCompleted(poiInfoBean);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // After the base error handling runs, the SDK geocoder is tried, and
                            // its result arrives in onFromLocationSearchListener.
                            super.onError(call, response, e);
                            //降级到地图SDK逆地理编码
                            callDegradeMethod(location);
                        }
                    });
        }
    }

    /**
     * 后台失败的降级服务
     */
    private void callDegradeMethod(@NonNull OkLocationInfo.LngLat location) {
        OkGeoLocationQuery option = new OkGeoLocationQuery(location);
        option.setPosition(location);
        mGeoCoder.geoFromLocation(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The backend call is cancelled before the geocoder is destroyed, because backend
        // callbacks reach the geocoder through callDegradeMethod.
        if (mExecute != null) {
            mExecute.cancel();
            mExecute = null;
        }

        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }

    @Override
    public void onFromLocationSearchListener(OkSearchLLResult result) {
        // A null result maps to ERROR_INSIDE_ERROR, while a non-zero SDK code goes to the view
        // unchanged. As a result, onGeoError can receive SDK codes as well as the contract
        // constants.
        if (result == null) {
            mView.onGeoError(ERROR_INSIDE_ERROR);
            return;
        }
        int errorCode = result.getErrorCode();
        if (errorCode != 0) {
            mView.onGeoError(errorCode);
            return;
        }
        OkLLAddress address = result.getOkLLAddress();
        if (address == null) {
            mView.onGeoError(ERROR_ADDR_DETAIL_NULL);
            return;
        }
        String city = address.getCityName();
        // An empty city is not treated as an error: the view still gets onGeoCompleted, with a
        // bean holding only isLBS false and the blank city.
        if (TextUtils.isEmpty(city)) {
            PoiInfoBean poiInfoBean = new PoiInfoBean();
            poiInfoBean.isLBS = false;
            poiInfoBean.city = city;
            mView.onGeoCompleted(poiInfoBean);
            return;
        }
        city = CityFormHelper.getFormCityName(city);
        List<OkPoiItem> poiList = address.getPoiItems();
        // Only the first POI is used. A null or empty list yields ERROR_POI_LIST_NULL even though
        // the city is known.
        if (poiList == null || poiList.size() == 0) {
            mView.onGeoError(ERROR_POI_LIST_NULL);
            return;
        }
        //取第一个POI
        OkPoiItem poiInfo = poiList.get(0);
        PoiInfoBean poiInfoBean = new PoiInfoBean(poiInfo);
        poiInfoBean.isLBS = false;
        poiInfoBean.city = city;
        // When the POI has no name, the formatted address fills in as the name.
        if (TextUtils.isEmpty(poiInfoBean.name)) {
            poiInfoBean.name = address.getFormatAddress();
        }
        mView.onGeoCompleted(poiInfoBean);
    }

    /**
     * Results of name-based searches are not used, so this callback does nothing.
     */
    @Override
    public void onFromLocationNameSearchListener(OkSearchNameResult result) {

    }
}
