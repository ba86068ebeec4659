/*
 * Holds one selectable company address with its city, spelling, radius and a coordinate stored as
 * a "lng,lat" string, and turns that string into a map LatLng on demand. getLngLat parses point
 * the first time it is called and caches the result in lngLat. writeToParcel sends both the string
 * and any cached LatLng, so a rebuilt copy keeps the parsed value. Unlike HqCompanyAddressInfo,
 * itemType defaults to the address type.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.xuhao.android.lib.NoProguard;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.amap.api.maps.model.LatLng;

/**
 * @description :呼叫中心 - 选择公司地址页的data数据类
 */
public class HqCompanySelectedAddressBean implements Parcelable, NoProguard {

    public static final int COMPANY_CITY_NAME_TYPE = 1;
    public static final int COMPANY_ADDRESS_NAME_TYPE = 2;

    public int itemType = COMPANY_ADDRESS_NAME_TYPE;
    public String cityId;
    public String cityName;
    public String citySpell;
    public String address;
    public String point;
    public LatLng lngLat;
    public int radius;


    /**
     * convert String point to LatLng if not yet
     *
     * @return LatLng point
     */
    public LatLng getLngLat() {
        // A failed parse leaves lngLat null, so each later call parses point again and may again
        // return null; a lngLat that was set directly is returned without looking at point.
        if (lngLat == null) {
            lngLat = convertToLatLng(point);
        }
        return lngLat;
    }

    /**
     * convert String point to LatLng
     *
     * @param location location string . format :"lng,lat"
     * @return LatLng point
     */
    private LatLng convertToLatLng(String location) {
        LatLng point = null;
        // An empty string or one without a comma skips parsing and yields null.
        if (!TextUtils.isEmpty(location) && location.contains(",")) {
            //location格式为 经度,纬度
            String[] locations = location.split(",");
            // Exactly two parts are needed: "116.42504,40.016095" passes, while "116.4,40.0,5"
            // splits into three parts and returns null.
            if (locations.length == 2) {
                String longitude = locations[0];
                String latitude = locations[1];
                double longitudeDouble = ConvertUtils.convert2Double(longitude);
                double latitudeDouble = ConvertUtils.convert2Double(latitude);
                // A zero, NaN or infinite value on either axis is rejected, so "0,40.0" gives null
                // and a log line instead of a point at longitude 0.
                if (longitudeDouble != 0 && latitudeDouble != 0 && !Double.isNaN(longitudeDouble) && !Double.isNaN(latitudeDouble) && !Double.isInfinite(longitudeDouble) && !Double.isInfinite(latitudeDouble)) {
                    // LatLng takes latitude first, so the parts are swapped: "116.42504,40.016095"
                    // becomes LatLng(40.016095, 116.42504).
                    point = new LatLng(latitudeDouble, longitudeDouble);
                } else {
                    L.e("haitian", "new LatLng Fail,LatLng is invalid");
                }
            }
        }
        return point;
    }


    public HqCompanySelectedAddressBean(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
        dest.writeString(this.citySpell);
        dest.writeString(this.address);
        dest.writeString(this.point);
        dest.writeInt(this.radius);
        // lngLat goes last and is read last with LatLng's class loader; it is null unless
        // getLngLat parsed it or it was set directly.
        dest.writeParcelable(this.lngLat, flags);
    }


    protected HqCompanySelectedAddressBean(Parcel in) {
        this.itemType = in.readInt();
        this.cityId = in.readString();
        this.cityName = in.readString();
        this.citySpell = in.readString();
        this.address = in.readString();
        this.point = in.readString();
        this.radius = in.readInt();
        this.lngLat = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Parcelable.Creator<HqCompanySelectedAddressBean> CREATOR = new Parcelable.Creator<HqCompanySelectedAddressBean>() {
        @Override
        public HqCompanySelectedAddressBean createFromParcel(Parcel source) {
            return new HqCompanySelectedAddressBean(source);
        }

        @Override
        public HqCompanySelectedAddressBean[] newArray(int size) {
            return new HqCompanySelectedAddressBean[size];
        }
    };
}
