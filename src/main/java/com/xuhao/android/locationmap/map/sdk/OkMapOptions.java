/*
 * Holds which map provider to use and a language string, with no setters. Instances come from
 * getDefault or from Builder, which copies its own fields into a fresh object in build.
 */
package com.xuhao.android.locationmap.map.sdk;

public class OkMapOptions {
    private MapPolicy mMapPolicy;
    private String mLanguage;

    public MapPolicy getMapPolicy() {
        return mMapPolicy;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public enum MapPolicy {
        GAODE,
        BAIDU
    }

    /**
     * Defaults to the Gaode provider with the language "zh_cn"; OkMapView passes this language
     * only to the Gaode map view.
     */
    public static OkMapOptions getDefault() {
        OkMapOptions options = new OkMapOptions();
        options.mMapPolicy = MapPolicy.GAODE;
        options.mLanguage = "zh_cn";
        return options;
    }

    public static class Builder {
        private OkMapOptions mOkMapOptions;
        private MapPolicy mMapPolicy;
        private String mLanguage;

        /**
         * Copies only the policy from the given options; the language stays null unless
         * setMapLanguage is called.
         */
        public Builder(OkMapOptions mOkMapOptions) {
            this.mOkMapOptions = mOkMapOptions;
            this.mMapPolicy = mOkMapOptions.mMapPolicy;
        }

        public Builder() {
        }

        public Builder setMapPolicy(MapPolicy policy) {
            this.mMapPolicy = policy;
            return this;
        }

        public Builder setMapLanguage(String language) {
            this.mLanguage = language;
            return this;
        }


        /**
         * Each call yields a new object, so one builder can produce several independent options
         * instances.
         */
        public OkMapOptions build() {
            OkMapOptions options = new OkMapOptions();
            options.mMapPolicy = this.mMapPolicy;
            options.mLanguage = this.mLanguage;
            return options;
        }
    }
}
