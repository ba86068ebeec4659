/*
 * Describes one segment of a walking path, keeping the AMap services WalkStep for it alongside its
 * own distance, duration and point list. It is parceled inside OkWalkPath: the WalkStep goes
 * first, then the two floats, then the polyline. The Parcel constructor reads them back in that
 * order.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.route.WalkStep;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public class OkWalkStep implements Parcelable {
    /**
     * 高德的步行路线信息
     */
    private WalkStep walkStep;
    /**
     * 该段路的长度
     */
    private float mDistance;
    /**
     * 该段路的预计运行时间
     */
    private float mDuration;
    /**
     * 该段路每一个点的经纬度
     */
    private List<OkLocationInfo.LngLat> mPolyline;

    /**
     * Unlike the other fields, the WalkStep is returned without conversion, so callers get the
     * library object itself.
     */
    public WalkStep getWalkStep() {
        return walkStep;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public void setWalkStep(WalkStep walkStep) {
        this.walkStep = walkStep;
    }

    public List<OkLocationInfo.LngLat> getPolyline() {
        return mPolyline;
    }

    public void setPolyline(List<OkLocationInfo.LngLat> polyline) {
        mPolyline = polyline;
    }

    public OkWalkStep() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The WalkStep is written with its class name and read with WalkStep's class loader. A
        // null step therefore comes back as null, and the AMap classes must be loadable wherever
        // the parcel is read.
        dest.writeParcelable(this.walkStep, flags);
        dest.writeFloat(this.mDistance);
        dest.writeFloat(this.mDuration);
        dest.writeTypedList(this.mPolyline);
    }

    protected OkWalkStep(Parcel in) {
        this.walkStep = in.readParcelable(WalkStep.class.getClassLoader());
        this.mDistance = in.readFloat();
        this.mDuration = in.readFloat();
        this.mPolyline = in.createTypedArrayList(OkLocationInfo.LngLat.CREATOR);
    }

    public static final Parcelable.Creator<OkWalkStep> CREATOR = new Parcelable.Creator<OkWalkStep>() {
        @Override
        public OkWalkStep createFromParcel(Parcel source) {
            return new OkWalkStep(source);
        }

        @Override
        public OkWalkStep[] newArray(int size) {
            return new OkWalkStep[size];
        }
    };
}
