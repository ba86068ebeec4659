/*
 * Holds a scene address: a city id, a text address, a "lng,lat" point string and a radius.
 * getLngLat parses point into an AMap LatLng on first use and caches the result in lngLat, which
 * is parceled along with the other fields.
 */
package com.valmetor.gbpassenger.homenew.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.xuhao.android.lib.NoProguard;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.amap.api.maps.model.LatLng;

public class UserSceneAddressBean implements Parcelable, NoProguard {
    /**
     * cityId : 1
     * address : 北京市东城区东华门大街
     * point : 116.397499,39.905005
     * radius : 100
     */

    public String cityId;
    public String address;
    public String point;
    public int radius;

    public LatLng lngLat;

    public LatLng getLngLat() {
        // Only a successful parse is cached. After a failure lngLat stays null, so every later
        // call parses point again. Changing point after a success does not refresh the cached
        // value.
        if (lngLat == null) {
            lngLat = convertToLatLng(point);
        }
        return lngLat;
    }

    private LatLng convertToLatLng(String startPoint) {
        LatLng latLng = null;
        if (!TextUtils.isEmpty(startPoint) && startPoint.contains(",")) {
            String[] points = startPoint.split(",");
            // Exactly two parts are required. "116.39,39.90" gives longitude 116.39 and latitude
            // 39.90, while "1,2,3" fails the check and null is returned.
            if (points.length == 2) {
                String lng = points[0];
                String lat = points[1];

                double realLng = ConvertUtils.convert2Double(lng);
                double realLat = ConvertUtils.convert2Double(lat);
                // A value of zero on either axis, NaN or infinity is logged and rejected, so
                // "0,39.9" returns null.
                if (realLng == 0 || realLat == 0 || Double.isNaN(realLng) || Double.isNaN(realLat) || Double.isInfinite(realLng) || Double.isInfinite(realLat)) {
                    L.e("haitian", "new LatLng Fail,LatLng is invalid");
                } else {
                    // LatLng takes latitude first, the reverse of the order in the point string.
                    latLng = new LatLng(realLat, realLng);
                }
            }
        }
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityId);
        dest.writeString(this.address);
        dest.writeString(this.point);
        dest.writeInt(this.radius);
        dest.writeParcelable(this.lngLat, flags);
    }

    public UserSceneAddressBean() {
    }

    protected UserSceneAddressBean(Parcel in) {
        this.cityId = in.readString();
        this.address = in.readString();
        this.point = in.readString();
        this.radius = in.readInt();
        this.lngLat = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserSceneAddressBean> CREATOR = new Parcelable.Creator<UserSceneAddressBean>() {
        @Override
        public UserSceneAddressBean createFromParcel(Parcel source) {
            return new UserSceneAddressBean(source);
        }

        @Override
        public UserSceneAddressBean[] newArray(int size) {
            return new UserSceneAddressBean[size];
        }
    };
}
