/*
 * Parcelable city record for a city list: keys, display name, group, three service-availability
 * flags, and the pinyin and first letter for sorting or indexing. writeToParcel and the Parcel
 * constructor use one fixed field order. CREATOR rebuilds instances from a Parcel through that
 * constructor.
 */
package com.valmetor.gbpassenger.citypicker.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class CityInterEntity implements NoProguard,Parcelable {

    // City表主健
    public String id;
    // 城市ID
    public String cityId;
    // 城市名字
    public String name;

    //所属组
    public String group;
    // 是否有机场服务时间 1:有 0:没有
    public int airportService;
    // 是否有单日外包时间 1:有 0:没有
    public int singleDayService;
    // 是否有几日外包时间 1:有 0:没有
    public int severalDaysService;
    // 拼音
    public String pinYin;
    // 首字母
    public String letter;


    /**
     * Sets every field directly. The three service arguments are expected to be 1 or 0, per the
     * field comments, but any int is stored as given.
     */
    public CityInterEntity(String id, String cityId, String name, String group, int airportService, int singleDayService, int severalDaysService, String pinYin, String letter) {
        this.id = id;
        this.cityId = cityId;
        this.name = name;
        this.group = group;
        this.airportService = airportService;
        this.singleDayService = singleDayService;
        this.severalDaysService = severalDaysService;
        this.pinYin = pinYin;
        this.letter = letter;
    }

    /**
     * Leaves strings null and service flags 0, so a bare instance reads as having no services.
     */
    public CityInterEntity() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getAirportService() {
        return this.airportService;
    }

    public void setAirportService(int airportService) {
        this.airportService = airportService;
    }

    public int getSingleDayService() {
        return this.singleDayService;
    }

    public void setSingleDayService(int singleDayService) {
        this.singleDayService = singleDayService;
    }

    public int getSeveralDaysService() {
        return this.severalDaysService;
    }

    public void setSeveralDaysService(int severalDaysService) {
        this.severalDaysService = severalDaysService;
    }

    public String getPinYin() {
        return this.pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getLetter() {
        return this.letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the serialized layout. The Parcel constructor below must read the
        // same types in the same sequence, four strings, three ints, then two strings, or later
        // fields get the wrong values.
        dest.writeString(this.id);
        dest.writeString(this.cityId);
        dest.writeString(this.name);
        dest.writeString(this.group);
        dest.writeInt(this.airportService);
        dest.writeInt(this.singleDayService);
        dest.writeInt(this.severalDaysService);
        dest.writeString(this.pinYin);
        dest.writeString(this.letter);
    }

    protected CityInterEntity(Parcel in) {
        this.id = in.readString();
        this.cityId = in.readString();
        this.name = in.readString();
        this.group = in.readString();
        // The three service flags are plain ints and are not normalized, so values other than 0 or
        // 1 pass through unchanged.
        this.airportService = in.readInt();
        this.singleDayService = in.readInt();
        this.severalDaysService = in.readInt();
        this.pinYin = in.readString();
        this.letter = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<CityInterEntity> CREATOR = new Creator<CityInterEntity>() {
        @Override
        public CityInterEntity createFromParcel(Parcel source) {
            return new CityInterEntity(source);
        }

        @Override
        public CityInterEntity[] newArray(int size) {
            return new CityInterEntity[size];
        }
    };
}
