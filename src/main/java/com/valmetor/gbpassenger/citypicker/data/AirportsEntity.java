/*
 * Parcelable airport record: an airport's ID, name, location text, longitude and latitude strings,
 * code, and owning city ID, plus an optional numeric key and an isSelect flag. writeToParcel and
 * the Parcel constructor write and read the fields in the same fixed order. CREATOR uses that
 * constructor to rebuild instances on the receiving side.
 */
package com.valmetor.gbpassenger.citypicker.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

public class AirportsEntity implements Parcelable, NoProguard {

    /**
     * Boxed so it can be null; it is written with writeValue rather than writeLong for that
     * reason.
     */
    private Long id;
    // 机场ID
    public String  airportId;
    // 机场名
    public String  airportName;
    // 机场位置
    public String  common_location;
    // 机场经度
    public String  common_longitude;
    // 机场纬度
    public String  common_latitude;
    // 机场编号
    public String  airportCode;
    // 所在城市
    public String  cityId;

    /**
     * Not set by the eight-argument constructor, so it stays false unless assigned afterwards.
     */
    public boolean isSelect;    //是否需要标记选中

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format, and the Parcel constructor must read in exactly
        // this order. Inserting or moving a write without the matching read shifts every later
        // field.
        dest.writeValue(this.id);
        dest.writeString(this.airportId);
        dest.writeString(this.airportName);
        dest.writeString(this.common_location);
        dest.writeString(this.common_longitude);
        dest.writeString(this.common_latitude);
        dest.writeString(this.airportCode);
        dest.writeString(this.cityId);
        // A Parcel has no boolean write in this code, so the flag travels as byte 1 or 0. The
        // reader treats any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAirportId() {
        return this.airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getAirportName() {
        return this.airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getCommon_location() {
        return this.common_location;
    }

    public void setCommon_location(String common_location) {
        this.common_location = common_location;
    }

    public String getCommon_longitude() {
        return this.common_longitude;
    }

    public void setCommon_longitude(String common_longitude) {
        this.common_longitude = common_longitude;
    }

    public String getCommon_latitude() {
        return this.common_latitude;
    }

    public void setCommon_latitude(String common_latitude) {
        this.common_latitude = common_latitude;
    }

    public String getAirportCode() {
        return this.airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public AirportsEntity() {
    }

    protected AirportsEntity(Parcel in) {
        // readValue returns an Object that may be null, so it is cast to Long rather than unboxed.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.airportId = in.readString();
        this.airportName = in.readString();
        this.common_location = in.readString();
        this.common_longitude = in.readString();
        this.common_latitude = in.readString();
        this.airportCode = in.readString();
        this.cityId = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Leaves isSelect at its default of false.
     */
    public AirportsEntity(Long id, String airportId, String airportName, String common_location, String common_longitude, String common_latitude, String airportCode, String cityId) {
        this.id = id;
        this.airportId = airportId;
        this.airportName = airportName;
        this.common_location = common_location;
        this.common_longitude = common_longitude;
        this.common_latitude = common_latitude;
        this.airportCode = airportCode;
        this.cityId = cityId;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<AirportsEntity> CREATOR = new Creator<AirportsEntity>() {
        @Override
        public AirportsEntity createFromParcel(Parcel source) {
            return new AirportsEntity(source);
        }

        @Override
        public AirportsEntity[] newArray(int size) {
            return new AirportsEntity[size];
        }
    };
}
