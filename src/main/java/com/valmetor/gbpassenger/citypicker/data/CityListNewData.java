/*
 * Parcelable city list entry with an ID, name, pinyin, first letter and status string.
 * writeToParcel and the Parcel constructor use the same five-string order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.valmetor.gbpassenger.citypicker.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class CityListNewData implements NoProguard, Parcelable {

    public String cityId;       //城市ID
    public String cityName;     //名称
    public String citySpell;    //拼音
    public String letter;       //首字母
    public String status;       //城市状态：1,停运；2,运营中；3,即将开通；4,测试中

    public CityListNewData() {
    }

    /**
     * Reads five strings in the order writeToParcel writes them. Both must change together, or
     * fields land in the wrong slots.
     */
    protected CityListNewData(Parcel in) {
        cityId = in.readString();
        cityName = in.readString();
        citySpell = in.readString();
        letter = in.readString();
        status = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<CityListNewData> CREATOR = new Creator<CityListNewData>() {
        @Override
        public CityListNewData createFromParcel(Parcel in) {
            return new CityListNewData(in);
        }

        @Override
        public CityListNewData[] newArray(int size) {
            return new CityListNewData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(citySpell);
        dest.writeString(letter);
        dest.writeString(status);
    }
}
