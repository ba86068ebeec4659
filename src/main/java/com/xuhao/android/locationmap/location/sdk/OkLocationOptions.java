/*
 * Pairs a LocationPolicy, which picks the location backend, with control options for it.
 * getDefault gives GAODE with default control options. A Builder either starts empty or copies an
 * existing instance and then writes into that same instance on build, so building from existing
 * options changes them in place.
 */
package com.xuhao.android.locationmap.location.sdk;

public class OkLocationOptions {

    public enum LocationPolicy {
        /**
         * use amap to locate
         */
        GAODE,
        /**
         * use baidu to locate
         */
        BAIDU;
    }

    private LocationPolicy mLocationPolicy;

    private OkLocationCtrlOptions mCtrlOptions;

    private OkLocationOptions() {
    }

    public LocationPolicy getLocationPolicy() {
        return mLocationPolicy;
    }

    public OkLocationCtrlOptions getCtrlOptions() {
        return mCtrlOptions;
    }

    /**
     * 获取默认的设置。使用请注意
     */
    public static OkLocationOptions getDefault() {
        OkLocationOptions options = new OkLocationOptions();
        options.mLocationPolicy = LocationPolicy.GAODE;
        options.mCtrlOptions = OkLocationCtrlOptions.getDefault();
        return options;
    }

    public static class Builder {
        private OkLocationOptions mCurrent;
        private LocationPolicy mLocationPolicy;
        private OkLocationCtrlOptions mCtrlOptions;

        public Builder() {
        }

        public Builder(OkLocationOptions current) {
            mCurrent = current;
            this.mLocationPolicy = mCurrent.mLocationPolicy;
            this.mCtrlOptions = mCurrent.mCtrlOptions;
        }

        public Builder setLocationPolicy(LocationPolicy locationPolicy) {
            this.mLocationPolicy = locationPolicy;
            return this;
        }

        public Builder setCtrlOptions(OkLocationCtrlOptions ctrlOptions) {
            this.mCtrlOptions = ctrlOptions;
            return this;
        }

        public OkLocationOptions build() {
            if (mCurrent == null) {
                mCurrent = new OkLocationOptions();
            }
            // The policy is copied as it is, even when null, while null control options are
            // replaced by their default.
            mCurrent.mLocationPolicy = mLocationPolicy;
            if (mCtrlOptions == null) {
                mCtrlOptions = OkLocationCtrlOptions.getDefault();
            }
            mCurrent.mCtrlOptions = mCtrlOptions;
            return mCurrent;
        }
    }

}
