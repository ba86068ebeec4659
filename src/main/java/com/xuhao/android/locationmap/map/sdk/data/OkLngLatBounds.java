/*
 * Describes a set of coordinates together with a pixel width, height and paddings, built step by
 * step through the nested Builder. Builder.build copies every Builder field into a new instance,
 * so the result keeps its own list and later Builder calls do not change it, though the LngLat
 * objects themselves are shared. Nothing links the single padding value to the four per-side
 * values; each is stored as given and defaults to 0.
 */
package com.xuhao.android.locationmap.map.sdk.data;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo.LngLat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OkLngLatBounds {
    private List<LngLat> mLngLatList = new ArrayList<>();
    private int mWidth;
    private int mHeight;
    private int mPadding;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    private int mPaddingLeft;

    /**
     * Returns the internal list itself, so callers that add to it change this instance.
     */
    public List<LngLat> getLngLatList() {
        return mLngLatList;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPadding() {
        return mPadding;
    }

    public static class Builder {
        private List<LngLat> mLngLatList = new ArrayList<>();
        private int mWidth;
        private int mHeight;
        private int mPadding;
        private int mPaddingTop;
        private int mPaddingRight;
        private int mPaddingBottom;
        private int mPaddingLeft;

        /**
         * Appends rather than replaces: calling setLngLatList with two points and then with three
         * leaves five points in the list. A null array makes Arrays.asList throw.
         */
        public Builder setLngLatList(LngLat... lngLatList) {
            mLngLatList.addAll(Arrays.asList(lngLatList));
            return this;
        }

        /**
         * Also appends; a null list makes addAll throw NullPointerException.
         */
        public Builder setLngLatList(List<LngLat> lngLatList) {
            mLngLatList.addAll(lngLatList);
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setPadding(int padding) {
            mPadding = padding;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            mPaddingTop = paddingTop;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            mPaddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            mPaddingBottom = paddingBottom;
            return this;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            mPaddingLeft = paddingLeft;
            return this;
        }

        /**
         * Copies fields one by one, and the list goes in through addAll rather than by reference,
         * so the same Builder can be reused to build further instances.
         */
        public OkLngLatBounds build() {
            OkLngLatBounds bounds = new OkLngLatBounds();
            bounds.mHeight = this.mHeight;
            bounds.mWidth = this.mWidth;
            bounds.mPadding = this.mPadding;
            bounds.mLngLatList.addAll(this.mLngLatList);
            bounds.mPaddingTop = this.mPaddingTop;
            bounds.mPaddingRight = this.mPaddingRight;
            bounds.mPaddingBottom = this.mPaddingBottom;
            bounds.mPaddingLeft = this.mPaddingLeft;
            return bounds;
        }
    }
}
