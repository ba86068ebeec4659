/*
 * Holds the app-wide selected city and tells registered listeners when it changes. setCityName and
 * setCityId look the city up through CityHelper. notifyCityChange then turns the found entity into
 * a CityInfo and stores it, and it fires listeners only when the city id differs or either side is
 * null. A city's coordinate is the live location fix when its id equals the one given to
 * setLocationCityId. Otherwise it is the city center for the active location policy, or a fallback
 * point if that center is missing. Callers and listeners get copies of the stored CityInfo.
 */
package com.valmetor.gbpassenger.citymanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.ArrayList;
import java.util.List;

public class CityManager {
    private CityInfo mCityInfo;
    /**
     * Kept free of null and duplicate entries by addOnCityChangeListener, and notified in
     * registration order.
     */
    private List<OnCityChangeListener> mListeners = new ArrayList<>();
    /**
     * Compared with a city's id in getCityInfo(CityEntity), so it must be set before the city
     * change for the live fix to be used.
     */
    private String mLocationCityId;//当前定位城市id

    /**
     * The holder class is loaded, and the single instance created, on the first getInstance call.
     */
    private static class CityManagerHolder {
        private static CityManager holder = new CityManager();
    }

    public static CityManager getInstance() {
        return CityManagerHolder.holder;
    }

    /**
     * A null, empty, unknown or out-of-service name resolves to null, which clears the current
     * city and notifies listeners with the choose-city prompt.
     */
    public void setCityName(String cityName) {
        CityEntity city = CityHelper.getCityEntity(cityName);
        notifyCityChange(city);
    }

    public void setCityId(String cityId) {
        CityEntity city = CityHelper.getCityEntityById(cityId);
        notifyCityChange(city);
    }

    /**
     * 当前定位城市id设置
     *
     * @param locationCityId
     */
    public void setLocationCityId(String locationCityId) {
        mLocationCityId = locationCityId;
    }

    /**
     * 当前定位城市id
     *
     * @return
     */
    public String getLocationCityId() {
        return mLocationCityId;
    }

    /**
     * 获取当前城市信息
     *
     * @return
     */
    public CityInfo getCityInfo() {
        // Returns a copy, so changes made by the caller don't reach the stored state; the copy
        // gets the default point if the stored coordinate is null.
        return mCityInfo == null ? null : mCityInfo.clone();
    }

    public String getCityName() {
        // Null info and an empty name both come back as "", so callers need no null check;
        // getCityId does the same for the id.
        return mCityInfo == null ? "" : TextUtils.isEmpty(mCityInfo.getCityName()) ? "" : mCityInfo.getCityName();
    }

    public String getCityId() {
        return mCityInfo == null ? "" : TextUtils.isEmpty(mCityInfo.getCityId()) ? "" : mCityInfo.getCityId();
    }

    /**
     * Builds a CityInfo for any in-service city without changing the current city or notifying
     * listeners.
     */
    public CityInfo getCityInfoWithCityId(String cityId) {
        CityEntity cityEntity = CityHelper.getCityEntityById(cityId);
        return cityEntity == null ? null : getCityInfo(cityEntity);
    }

    private void notifyCityChange(CityEntity cityEntity) {
        // For an in-service city, calling setCityId twice with its id notifies only once, because
        // the ids match. A null entity always passes, so clearing notifies even when nothing was
        // set.
        if (mCityInfo == null || cityEntity == null || !TextUtils.equals(mCityInfo.getCityId(), cityEntity.getCityId())) {
            if (cityEntity == null) {
                mCityInfo = null;
            } else {
                mCityInfo = getCityInfo(cityEntity);
            }
            notifyCityChange(mCityInfo);
        }
    }

    private CityInfo getCityInfo(CityEntity cityEntity) {
        CityInfo temp = new CityInfo();
        temp.setCityId(cityEntity.getCityId());
        temp.setCityName(cityEntity.getCityName());
        //换城市时取城市中心点
        String cityId = cityEntity.getCityId();
        if (TextUtils.equals(mLocationCityId, cityId)) {
            OkLocationInfo locationInfo = OkLocation.getCurrentLocation();
            OkLocationInfo.LngLat lngLat = null;
            if (locationInfo != null) {
                lngLat = new OkLocationInfo.LngLat(locationInfo.getLongitude(), locationInfo.getLatitude());
            } else {
                //当前定位为空时使用默认的兜底点
                lngLat = getLngLatWithPolicy(cityEntity);
            }
            temp.setLngLat(lngLat);
        } else {
            OkLocationInfo.LngLat lngLat = getLngLatWithPolicy(cityEntity);
            temp.setLngLat(lngLat);
        }
        return temp;
    }

    private void notifyCityChange(CityInfo cityInfo) {
        for (OnCityChangeListener listener : mListeners) {
            listener.onCityChange(cityInfo == null ? null : cityInfo.clone(),
                    cityInfo == null ? PaxApplication.APP.getString(R.string.citypicker_choose_city) : cityInfo.getCityName(),
                    cityInfo == null ? "" : cityInfo.getCityId());
        }
    }

    /**
     * 根据地图当前的搜活策略进行转换
     *
     * @param cityEntity
     * @return
     */
    private OkLocationInfo.LngLat getLngLatWithPolicy(CityEntity cityEntity) {
        double lat = 0;
        double lng = 0;
        // Policies other than BAIDU and GAODE leave both values at 0, which takes the fallback
        // point below.
        switch (OkLocation.getCurrentLocationPolicy()) {
            case BAIDU:
                lat = ConvertUtils.convert2Double(cityEntity.getCentreLaBD());
                lng = ConvertUtils.convert2Double(cityEntity.getCentreLoBD());
                break;
            case GAODE:
                lat = ConvertUtils.convert2Double(cityEntity.getCentreLa());
                lng = ConvertUtils.convert2Double(cityEntity.getCentreLo());
                break;
        }
        //判断一下，如果为0，就取兜底点
        if (lat == 0 || lng == 0) {
            return getLngLatIfNull();
        } else {
            // LngLat takes longitude first, then latitude, as on the live-fix path above.
            return new OkLocationInfo.LngLat(lng, lat);
        }
    }

    public void addOnCityChangeListener(OnCityChangeListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per change.
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeOnCityChangeListener(OnCityChangeListener listener) {
        if (listener != null) mListeners.remove(listener);
    }

    public void clearOnCityChangeListener() {
        mListeners.clear();
    }

    public interface OnCityChangeListener {
        void onCityChange(@Nullable CityInfo cityInfo, @NonNull String cityName, @NonNull String cityId);
    }

    /**
     * 如果为null，则取北京当前兜底点
     *
     * @return
     */
    public static OkLocationInfo.LngLat getLngLatIfNull() {
        OkLocationInfo.LngLat lngLat = null;
        switch (OkLocation.getCurrentLocationPolicy()) {
            case BAIDU:
                lngLat = new OkLocationInfo.LngLat(116.4038252218, 39.9152270932);//百度默认北京地址
                break;
            case GAODE:
                lngLat = new OkLocationInfo.LngLat(116.3973945379, 39.9088392001);//高标默认北京地址
                break;
            default:
                lngLat = new OkLocationInfo.LngLat(116.3973945379, 39.9088392001);//默认为高标北京地址
                break;
        }
        return lngLat;
    }
}
