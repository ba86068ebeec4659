/*
 * Holds the result of one location fix: coordinates in a nested LngLat, address parts, error code,
 * bearing, accuracy, satellite count, provider and time. Builder collects the values, keeping
 * latitude and longitude as two doubles, and build() wraps them in a new LngLat; instances can
 * also be restored from a Parcel or through Java serialization. Equality and hash code look only
 * at the LngLat, so two fixes at the same point but with different addresses or times compare
 * equal. writeToParcel and the Parcel constructor must write and read the fields in exactly the
 * same order.
 */
package com.xuhao.android.locationmap.location.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 定位完成后返回的信息
 *
 */
public final class OkLocationInfo implements Parcelable, Serializable {

    private LngLat mLngLat;//经纬度
    private String mAddress;//地址
    private String mProvince;//省份
    private String mDistrict;//区县
    private String mStreet;//街道
    private String mDescription;//简单描述
    private int mSatellitesNum;//使用的卫星数
    private String mCityName;//城市名字
    private String mCityCode;//城市code
    private int mErrorCode;//错误码
    private float mBearing;//方位
    private float mAccuracy;//精度
    private boolean hasAccuracy;
    private String mProvider;
    private long time;

    /**
     * Returns 0 when no LngLat is held, as after the public no-arg constructor, so a missing
     * position reads as latitude 0 instead of throwing.
     */
    public double getLatitude() {
        return mLngLat == null ? 0 : mLngLat.mLatitude;
    }

    /**
     * Returns the held object itself; its fields are public, so changing them also changes what
     * this info's equals and hashCode report.
     */
    public LngLat getLngLat() {
        return mLngLat;
    }

    public double getLongitude() {
        return mLngLat == null ? 0 : mLngLat.mLongitude;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public int getSatellitesNum() {
        return mSatellitesNum;
    }

    public String getDescription() {
        return mDescription;
    }

    public float getBearing() {
        return mBearing;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public String getmProvider() {
        return mProvider;
    }

    /**
     * Tells whether an accuracy was supplied, since mAccuracy defaults to 0 and cannot show that
     * on its own.
     */
    public boolean isHasAccuracy() {
        return hasAccuracy;
    }

    public long getTime() {
        return time;
    }

    /**
     * 比较两个定位信息的经纬度是否相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OkLocationInfo)) return false;
        OkLocationInfo that = (OkLocationInfo) o;
        // Only the coordinates decide: fixes with the same LngLat but different address, error
        // code or time are equal, and an info with no LngLat equals only another with none.
        if (mLngLat != null) return mLngLat.equals(that.mLngLat);
        return that.mLngLat == null;
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only the LngLat, so equal infos always share a hash code; 0
        // stands for a missing LngLat.
        return mLngLat != null ? mLngLat.hashCode() : 0;
    }

    /**
     * Leaves every field at its Java default, including a null LngLat; Builder and the Parcel
     * constructor fill the fields afterwards.
     */
    public OkLocationInfo() {
    }

    @Override
    public String toString() {
        // Provider, hasAccuracy and time are not included; the LngLat is appended through its own
        // toString, or as "null" when absent.
        String str = "errorcode:" + mErrorCode + "," +
                "cityCode:" + mCityCode + "," +
                "cityName:" + mCityName + "," +
                "bearing:" + mBearing + "," +
                "accuracy:" + mAccuracy + "," +
                "province:" + mProvince + "," +
                "street:" + mStreet + "," +
                "satellitesNum:" + mSatellitesNum + "," +
                "description:" + mDescription + "," +
                "district:" + mDistrict + "," +
                "address:" + mAddress + "," +
                mLngLat;
        return str;
    }

    /**
     * Fields never set keep Java defaults (0, null, false), so a build without setLatitude or
     * setLongitude still yields a LngLat at 0,0 rather than a null one.
     */
    public static final class Builder {
        private double mLatitude;//纬度
        private double mLongitude;//经度
        private String mAddress;//地址
        private int mErrorCode;//错误码
        private String mCityName;//城市名字
        private String mCityCode;//城市code
        private float mBearing;//方位
        private float mAccuracy;//精度
        private String mProvince;//省份
        private String mDistrict;//区县
        private String mStreet;//街道
        private int mSatellitesNum;//卫星数
        private String mDescription;//简单描述
        private String mProvider;
        private boolean hasAccuracy;
        private long time;

        public Builder setLatitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder setAddress(String address) {
            mAddress = address;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            mErrorCode = errorCode;
            return this;
        }

        public Builder setCityName(String cityName) {
            mCityName = cityName;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            mCityCode = cityCode;
            return this;
        }

        public Builder setBearing(float bearing) {
            mBearing = bearing;
            return this;
        }

        public Builder setAccuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public Builder setStreet(String street) {
            mStreet = street;
            return this;
        }

        public Builder setProvince(String province) {
            mProvince = province;
            return this;
        }

        public Builder setDistrict(String district) {
            mDistrict = district;
            return this;
        }

        public Builder setSatellitesNum(int satellitesNum) {
            mSatellitesNum = satellitesNum;
            return this;
        }

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setProvider(String provider) {
            mProvider = provider;
            return this;
        }

        public Builder setHasAccuracy(boolean hasAccuracy) {
            this.hasAccuracy = hasAccuracy;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        /**
         * Each call creates a new info from the builder's current values, so one builder can be
         * reused to build several instances.
         */
        public OkLocationInfo build() {
            OkLocationInfo locationInfo = new OkLocationInfo();
            locationInfo.mErrorCode = mErrorCode;
            // The LngLat constructor takes longitude first and latitude second, the reverse of the
            // field order above.
            locationInfo.mLngLat = new LngLat(mLongitude, mLatitude);
            locationInfo.mAddress = mAddress;
            locationInfo.mCityCode = mCityCode;
            locationInfo.mCityName = mCityName;
            locationInfo.mBearing = mBearing;
            locationInfo.mAccuracy = mAccuracy;
            locationInfo.mProvince = mProvince;
            locationInfo.mDistrict = mDistrict;
            locationInfo.mStreet = mStreet;
            locationInfo.mSatellitesNum = mSatellitesNum;
            locationInfo.mDescription = mDescription;
            locationInfo.mProvider = mProvider;
            locationInfo.hasAccuracy=hasAccuracy;
            locationInfo.time=time;
            return locationInfo;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; the Parcel constructor reads the same fields in the same
        // sequence, and any added field must go in the same place in both.
        dest.writeParcelable(this.mLngLat, flags);
        dest.writeString(this.mAddress);
        dest.writeString(this.mStreet);
        dest.writeString(this.mProvince);
        dest.writeString(this.mDistrict);
        dest.writeInt(this.mSatellitesNum);
        dest.writeString(this.mDescription);
        dest.writeString(this.mCityName);
        dest.writeString(this.mCityCode);
        dest.writeFloat(this.mBearing);
        dest.writeFloat(this.mAccuracy);
        dest.writeInt(this.mErrorCode);
        dest.writeString(this.mProvider);
        // Parcel has no boolean writer here, so the flag goes out as byte 1 or 0 and is read back
        // as "not zero".
        dest.writeByte(this.hasAccuracy ? (byte) 1 : (byte) 0);
        dest.writeLong(this.time);
    }

    public static final Parcelable.Creator<OkLocationInfo> CREATOR = new Parcelable.Creator<OkLocationInfo>() {
        @Override
        public OkLocationInfo createFromParcel(Parcel source) {
            return new OkLocationInfo(source);
        }

        @Override
        public OkLocationInfo[] newArray(int size) {
            return new OkLocationInfo[size];
        }
    };

    protected OkLocationInfo(Parcel in) {
        // The LngLat class loader is passed so its CREATOR can be found; a null LngLat written by
        // writeParcelable comes back as null.
        this.mLngLat = in.readParcelable(LngLat.class.getClassLoader());
        this.mAddress = in.readString();
        this.mStreet = in.readString();
        this.mProvince = in.readString();
        this.mDistrict = in.readString();
        this.mSatellitesNum = in.readInt();
        this.mDescription = in.readString();
        this.mCityName = in.readString();
        this.mCityCode = in.readString();
        this.mBearing = in.readFloat();
        this.mAccuracy = in.readFloat();
        this.mErrorCode = in.readInt();
        this.mProvider = in.readString();
        this.hasAccuracy=in.readByte()!=0;
        this.time=in.readLong();
    }

    /**
     * A latitude and longitude pair that can be parcelled and serialized; its public fields are
     * written directly by callers such as OkLocationInfo's getters.
     */
    public static final class LngLat implements Parcelable, Serializable {
        public double mLatitude;
        public double mLongitude;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Latitude is written before longitude, and the Parcel constructor below reads them in
            // that order.
            dest.writeDouble(this.mLatitude);
            dest.writeDouble(this.mLongitude);
        }

        public LngLat() {
        }

        /**
         * Longitude comes first in the parameter list, matching the name LngLat, while the fields
         * are stored under their own names.
         */
        public LngLat(double longitude, double latitude) {
            this.mLatitude = latitude;
            this.mLongitude = longitude;
        }

        protected LngLat(Parcel in) {
            this.mLatitude = in.readDouble();
            this.mLongitude = in.readDouble();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LngLat)) return false;

            LngLat lngLat = (LngLat) o;

            // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0,
            // which keeps equals consistent with hashCode.
            if (Double.compare(lngLat.mLatitude, mLatitude) != 0) return false;
            return Double.compare(lngLat.mLongitude, mLongitude) == 0;

        }

        @Override
        public int hashCode() {
            int result;
            long temp;
            // Each double's 64-bit pattern is folded into an int by XORing its high and low
            // halves, then combined with a multiplier of 31, so values equal under Double.compare
            // hash alike.
            temp = Double.doubleToLongBits(mLatitude);
            result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(mLongitude);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }

        /**
         * 比较两个点截断到指定小数位后是否相同
         */
        public boolean isSameLngLatInPrecision(LngLat other, int precision) {
            boolean result = false;
            if (other != null) {
                BigDecimal otherLa = new BigDecimal(other.mLatitude).setScale(precision, RoundingMode.DOWN);
                BigDecimal otherLn = new BigDecimal(other.mLongitude).setScale(precision, RoundingMode.DOWN);
                BigDecimal la = new BigDecimal(mLatitude).setScale(precision, RoundingMode.DOWN);
                BigDecimal ln = new BigDecimal(mLongitude).setScale(precision, RoundingMode.DOWN);
                result = otherLa.compareTo(la) == 0 && otherLn.compareTo(ln) == 0;
            }
            return result;
        }


        @Override
        public String toString() {
            // Prints latitude before longitude, as in "latitude:31.2,longitude:121.4".
            return "latitude:" + mLatitude + "," +
                    "longitude:" + mLongitude;
        }

        public static final Parcelable.Creator<LngLat> CREATOR = new Parcelable.Creator<LngLat>() {
            @Override
            public LngLat createFromParcel(Parcel source) {
                return new LngLat(source);
            }

            @Override
            public LngLat[] newArray(int size) {
                return new LngLat[size];
            }
        };
    }

}
