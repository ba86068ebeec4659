/*
 * Keeps one process-wide location client that, once activated, requests high-accuracy fixes with
 * addresses every ten seconds. It caches the latest fix that has no error. The instance holds only
 * the application context, so callers may pass an activity. deactivate stops and destroys the
 * client, and a later activate builds a new one, while the cached fix outlives both.
 */
package com.xuhao.android.imm.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/** Keeps the chat's own position up to date with a repeating location client. */
public class MapLocationHelper implements AMapLocationListener {
    private static volatile MapLocationHelper sInstance;
    private final Context mContext;
    private AMapLocationClient mClient;
    private AMapLocation mLastLocation;

    private MapLocationHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static MapLocationHelper getInstance(Context context) {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (MapLocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new MapLocationHelper(context);
                }
            }
        }
        return sInstance;
    }

    /** Starts locating; repeated calls keep the running client. */
    public void activate() {
        if (mClient != null) {
            return;
        }
        try {
            mClient = new AMapLocationClient(mContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(10000);
            option.setNeedAddress(true);
            mClient.setLocationOption(option);
            mClient.setLocationListener(this);
            mClient.startLocation();
        } catch (Exception e) {
            // Clearing the client on failure lets the next activate call try again instead of
            // returning early.
            mClient = null;
        }
    }

    public void deactivate() {
        if (mClient != null) {
            mClient.stopLocation();
            mClient.onDestroy();
            mClient = null;
        }
    }

    /** The last good fix, or null. */
    public AMapLocation getLastLocation() {
        return mLastLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 marks a good fix; failed updates keep the previous location.
        if (location != null && location.getErrorCode() == 0) {
            mLastLocation = location;
        }
    }
}
