/*
 * Represents one item that is either a company city name or a company address, as chosen by
 * itemType, and can be passed between components as a Parcelable. Items default to the city-name
 * type. The Parcel constructor reads the fields back in the same order that writeToParcel writes
 * them.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

/**
 * @description :呼叫中心 - 公司地址选择页的data数据类
 */

public class HqCompanyAddressInfo implements NoProguard,Parcelable {
    //类型：公司城市名称(CITY) 或者 公司地址(ADDRESS)
    public static final int COMPANY_CITY_NAME_TYPE = 1;
    public static final int COMPANY_ADDRESS_NAME_TYPE = 2;

    /**
     * Defaults to COMPANY_CITY_NAME_TYPE (1), so an item is treated as an address only after it is
     * set to 2.
     */
    public int itemType = COMPANY_CITY_NAME_TYPE;
    public int addrId;
    public String addrName = "";
    public String address = "";
    /**
     * Longitude and latitude are kept as strings and are not parsed in this class.
     */
    public String common_addressPointLo = "";
    public String common_addressPointLa = "";
    public String cityId = "";
    public String cityName = "";

    public HqCompanyAddressInfo(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // itemType is written first so the item kind is restored before the rest, and all eight
        // fields must keep this order on the read side.
        dest.writeInt(this.itemType);
        dest.writeInt(this.addrId);
        dest.writeString(this.addrName);
        dest.writeString(this.address);
        dest.writeString(this.common_addressPointLo);
        dest.writeString(this.common_addressPointLa);
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
    }

    protected HqCompanyAddressInfo(Parcel in) {
        this.itemType = in.readInt();
        this.addrId = in.readInt();
        this.addrName = in.readString();
        this.address = in.readString();
        this.common_addressPointLo = in.readString();
        this.common_addressPointLa = in.readString();
        this.cityId = in.readString();
        this.cityName = in.readString();
    }

    public static final Creator<HqCompanyAddressInfo> CREATOR = new Creator<HqCompanyAddressInfo>() {
        @Override
        public HqCompanyAddressInfo createFromParcel(Parcel source) {
            return new HqCompanyAddressInfo(source);
        }

        @Override
        public HqCompanyAddressInfo[] newArray(int size) {
            return new HqCompanyAddressInfo[size];
        }
    };
}
