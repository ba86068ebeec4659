/*
 * Describes one traffic piece within a driving step: its length, the points of its line and a
 * status code from OkTMCConfig. OkDriveStep parcels a list of these through CREATOR. Each entry
 * writes its distance, polyline and status in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package com.xuhao.android.locationmap.map.sdk.data.route;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public class OkTMC implements Parcelable {
    /**
     * 路段的距离
     */
    @Nullable
    private int mDistance;
    /**
     * 该段路每一个点的经纬度
     */
    @Nullable
    private List<OkLocationInfo.LngLat> mPolyline;
    /**
     * 交通状况
     *
     * @see OkTMCConfig
     */
    private int mStatus;


    //region------get/set------
    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    public List<OkLocationInfo.LngLat> getPolyline() {
        return mPolyline;
    }

    public void setPolyline(List<OkLocationInfo.LngLat> polyline) {
        mPolyline = polyline;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Stores any int as given. The OkTMCConfig codes run from -1 for unknown to 4 for serious
     * congestion, and nothing here checks the range.
     */
    public void setStatus(int status) {
        mStatus = status;
    }
    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDistance);
        dest.writeTypedList(this.mPolyline);
        dest.writeInt(this.mStatus);
    }

    public OkTMC() {
    }

    protected OkTMC(Parcel in) {
        this.mDistance = in.readInt();
        this.mPolyline = in.createTypedArrayList(OkLocationInfo.LngLat.CREATOR);
        this.mStatus = in.readInt();
    }

    public static final Creator<OkTMC> CREATOR = new Creator<OkTMC>() {
        @Override
        public OkTMC createFromParcel(Parcel source) {
            return new OkTMC(source);
        }

        @Override
        public OkTMC[] newArray(int size) {
            return new OkTMC[size];
        }
    };
}
