/*
 * Holds one address shown for selection, built either empty or from an OkPoiItem, and passed
 * between components as a Parcelable. The OkPoiItem constructor copies only the title, poi id,
 * snippet, city name, point and entrance, and every other field keeps its default. writeToParcel
 * and the Parcel constructor share one field order.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.poi.result.OkPoiItem;

/**
 * @description : 地址的显示
 */
public class PoiInfoBean implements Parcelable, NoProguard {

    public boolean isSelect;
    public int addrId;
    public String name = "";
    public String uid = "";
    public String address = "";
    public String city = "";
    /**
     * Unlike the other strings, cityId starts as null.
     */
    public String cityId;
    public int sameCity;
    public OkLocationInfo.LngLat location;
    public OkLocationInfo.LngLat enterLocation;
    /**
     * Defaults to 500, and the OkPoiItem constructor leaves it at that value.
     */
    public int radius = 500;
    public boolean isLBS;

    public PoiInfoBean(){

    }

    public PoiInfoBean(OkPoiItem info) {
        // The title becomes name, the poi id becomes uid and the snippet becomes address, while
        // isSelect, addrId, cityId, sameCity and isLBS keep their defaults.
        this.name = info.getTitle();
        this.uid = info.getPoiId();
        this.address = info.getSnippet();
        this.city = info.getCityName();
        this.location = info.getLngLatPoint();
        this.enterLocation = info.getEnter();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.addrId);
        dest.writeString(this.name);
        dest.writeString(this.uid);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.cityId);
        dest.writeInt(this.sameCity);
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.enterLocation, flags);
        // isLBS and radius come after both locations, and the reader takes them in that same
        // order; both LngLat values are read with the LngLat class loader.
        dest.writeByte(this.isLBS ? (byte) 1 : (byte) 0);
        dest.writeInt(this.radius);
    }

    protected PoiInfoBean(Parcel in) {
        this.isSelect = in.readByte() != 0;
        this.addrId = in.readInt();
        this.name = in.readString();
        this.uid = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.cityId = in.readString();
        this.sameCity = in.readInt();
        this.location = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.enterLocation = in.readParcelable(OkLocationInfo.LngLat.class.getClassLoader());
        this.isLBS = in.readByte() != 0;
        this.radius = in.readInt();
    }

    public static final Parcelable.Creator<PoiInfoBean> CREATOR = new Parcelable.Creator<PoiInfoBean>() {
        @Override
        public PoiInfoBean createFromParcel(Parcel source) {
            return new PoiInfoBean(source);
        }

        @Override
        public PoiInfoBean[] newArray(int size) {
            return new PoiInfoBean[size];
        }
    };
}
