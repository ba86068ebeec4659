/*
 * Control options for a location manager: the frequency in seconds between fixes, and whether only
 * a single fix is wanted. Instances come from getDefault or from the nested Builder, which copies
 * values in, lets them be changed and writes them back on build.
 */
package com.xuhao.android.locationmap.location.sdk;

public class OkLocationCtrlOptions {
    protected int mLocationFrequency;
    protected boolean isOnceLocated;

    public int getLocationFrequency() {
        return mLocationFrequency;
    }

    public boolean isOnceLocated() {
        return isOnceLocated;
    }

    /**
     * Defaults to single fixes; the frequency of 5 matters only in continuous mode, where it
     * becomes a 5000 ms interval.
     */
    public static OkLocationCtrlOptions getDefault() {
        OkLocationCtrlOptions okLocationCtrlOptions = new OkLocationCtrlOptions();
        okLocationCtrlOptions.mLocationFrequency = 5;
        okLocationCtrlOptions.isOnceLocated = true;
        return okLocationCtrlOptions;
    }

    public static class Builder {
        protected int mLocationFrequency;
        protected boolean isOnceLocated;
        private OkLocationCtrlOptions mCurrent;

        public Builder() {
        }

        /**
         * A builder created from existing options keeps that instance, so build updates it in
         * place instead of creating a new object, and any holder of that instance sees the change.
         */
        public Builder(OkLocationCtrlOptions okLocationCtrlOptions) {
            mCurrent = okLocationCtrlOptions;
            mLocationFrequency = okLocationCtrlOptions.mLocationFrequency;
            isOnceLocated = okLocationCtrlOptions.isOnceLocated;
        }

        public Builder setLocationFrequency(int locationFrequency) {
            this.mLocationFrequency = locationFrequency;
            return this;
        }

        public Builder setOnceLocated(boolean onceLocated) {
            isOnceLocated = onceLocated;
            return this;
        }

        /**
         * Without a source instance, build creates a new object on the first call and reuses it on
         * later calls, so every build from the same builder returns the same object. On a fresh
         * builder, fields that were never set stay 0 and false.
         */
        public OkLocationCtrlOptions build() {
            if (mCurrent == null) {
                mCurrent = new OkLocationCtrlOptions();
            }
            mCurrent.mLocationFrequency = mLocationFrequency;
            mCurrent.isOnceLocated = isOnceLocated;
            return mCurrent;
        }
    }
}
