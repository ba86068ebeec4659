/*
 * Adapts the AMap passenger-side track SDK (PassengerRouteManager) to the library's passenger
 * route interface. The constructor builds the SDK manager over the map's native controller and
 * route options and registers this object as both its route callback and driver position callback.
 * Calls from the app flow in through the order-property, state, end-point and waypoint setters,
 * which convert LngLat to LatLng and forward them. SDK events flow back through
 * onRouteStatusChange, onDriverPositionChange and onError to the callbacks and listener stored by
 * the base class, and the SDK's requests for the driver's position are answered by the registered
 * OkDriverPositionCallback.
 */
package com.xuhao.android.locationmap.map.impl.passengerroute;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.PassengerRouteManager;
import com.amap.sctx.PassengerSelectRouteManager;
import com.amap.sctx.UserInfo;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.impl.maps.GaodeMapView;
import com.xuhao.android.locationmap.map.impl.marker.GaodeMarker;
import com.xuhao.android.locationmap.map.impl.passengerroute.routeoverlayoptions.GaodeRouteOverlayOptions;
import com.xuhao.android.locationmap.map.sdk.data.sctx.PassengerRouteConfig;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkMarker;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPassengerSelectRouteManager;

import java.util.ArrayList;
import java.util.List;

public class GaodePassengerRouteManager extends AbsPassengerRouteManager<GaodeMapView, GaodeRouteOverlayOptions> implements PassengerRouteManager.PassengerRouteCallback, PassengerRouteManager.DriverPositionCallback {

    private PassengerRouteManager mPassengerRouteManager;
    /**
     * Created lazily by getSelectRouteManager and then reused.
     */
    private IOkPassengerSelectRouteManager mIOkPassengerSelectRouteManager;

    public GaodePassengerRouteManager(Context context, GaodeMapView absMapView, GaodeRouteOverlayOptions mRouteOption) {
        super(context, absMapView, mRouteOption);
        mPassengerRouteManager = new PassengerRouteManager(context, absMapView.getMapCtrlOrigin(), mRouteOption.getOriginOverlayOptions());
        // The walking route line starts off; setPickUpOrderProperty turns it on and
        // setNormalOrderProperty turns it off again.
        mPassengerRouteManager.setWalkRouteLineEnable(false);
        // Registering this is what routes SDK status and position events into the overrides below;
        // without it the stored callbacks would never fire.
        mPassengerRouteManager.setPassengerOverlayRouteCallback(this);
        mPassengerRouteManager.setDriverPositionCallback(this);
    }

    @Override
    public void setPickUpOrderProperty(String originOrderId, String orderId, OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition) {
        if (mPassengerRouteManager != null) {
            try {
                // Pick-up orders show the walking route, and the start and end points travel
                // inside a UserInfo whose user id is orderId.
                mPassengerRouteManager.setWalkRouteLineEnable(true);
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(orderId);
                userInfo.setStartPoint(getLatLng(startPosition));
                userInfo.setEndPoint(getLatLng(endPosition));
                // Order type 1 with originOrderId is used here, whereas setNormalOrderProperty
                // uses type 0 with its own orderId and passes the points separately.
                OrderProperty orderProperty = new OrderProperty(1, originOrderId, userInfo);
                mPassengerRouteManager.setOrderProperty(orderProperty);
            } catch (AMapException e) {
                // An SDK rejection is reported as the library's invalid-params error through
                // onError, reaching mListener if one is set.
                onError(PassengerRouteConfig.SCTX_ERROR_PASSENGER_INVALID_PARAMS, e.getMessage());
            }
        }
    }

    @Override
    public void setNormalOrderProperty(String orderId, OkLocationInfo.LngLat startPosition, OkLocationInfo.LngLat endPosition) {
        if (mPassengerRouteManager != null) {
            try {
                mPassengerRouteManager.setWalkRouteLineEnable(false);
                OrderProperty orderProperty = new OrderProperty(0, orderId);
                mPassengerRouteManager.setOrderProperty(orderProperty, getLatLng(startPosition), getLatLng(endPosition));
            } catch (AMapException e) {
                onError(PassengerRouteConfig.SCTX_ERROR_PASSENGER_INVALID_PARAMS, e.getMessage());
            }
        }
    }

    @Override
    public void setOrderState(int status) {
        if (mPassengerRouteManager != null) {
            // Only 0 through 4 are forwarded, each as the same number; any other value such as 5
            // or -1 is silently ignored.
            switch (status) {
                case 0:
                    mPassengerRouteManager.setOrderState(0);
                    break;
                case 1:
                    mPassengerRouteManager.setOrderState(1);
                    break;
                case 2:
                    mPassengerRouteManager.setOrderState(2);
                    break;
                case 3:
                    mPassengerRouteManager.setOrderState(3);
                    break;
                case 4:
                    mPassengerRouteManager.setOrderState(4);
                    break;
            }
        }
    }

    @Override
    public void updateInfoWindow(float remainingDistance, long estimatedTime, float cost) {
        // The check guards an empty block, so the distance, time and cost are not forwarded
        // anywhere.
        if (mPassengerRouteManager != null) {

        }
    }

    @Override
    public IOkMarker getStartPointMarker() {
        // Builds a new GaodeMarker wrapper on every call, so two calls return distinct wrappers
        // around the same SDK marker; null when the SDK reports none.
        return mPassengerRouteManager != null && mPassengerRouteManager.getStartPointMarker() != null ? new GaodeMarker(mPassengerRouteManager.getStartPointMarker()) : null;
    }

    @Override
    public IOkMarker getEndPointMarker() {
        return mPassengerRouteManager != null && mPassengerRouteManager.getEndPointMarker() != null ? new GaodeMarker(mPassengerRouteManager.getEndPointMarker()) : null;
    }

    @Override
    public IOkMarker getCarMarker() {
        // The SDK's car marker is cast to Marker before wrapping; null when the SDK reports none.
        return mPassengerRouteManager != null && mPassengerRouteManager.getCarMarker() != null ? new GaodeMarker((Marker) mPassengerRouteManager.getCarMarker()) : null;
    }

    @Override
    public IOkPassengerSelectRouteManager getSelectRouteManager() {
        if (mIOkPassengerSelectRouteManager == null) {
            mIOkPassengerSelectRouteManager = new IOkPassengerSelectRouteManager() {
                @Override
                public PassengerSelectRouteManager getSelectRouteManager() {
                    // Looked up on the SDK each time rather than cached, so it reflects whatever
                    // the SDK currently holds.
                    return mPassengerRouteManager.getPassengerSelectRouteManager();
                }
            };
        }
        return mIOkPassengerSelectRouteManager;
    }

    @Override
    public long getInfoWindowUpdateTime() {
        // Always 0 here.
        return 0;
    }

    @Override
    public void destroy() {
        if (mPassengerRouteManager != null) {
            mPassengerRouteManager.destroy();
        }
    }

    @Override
    public void setRefreshTrackInterval(int seconds) {
        if (mPassengerRouteManager != null) {
            mPassengerRouteManager.setRefreshTrackInterval(seconds);
        }
    }

    @Override
    public void setDownmodeTryLimit(int seconds) {
        if (mPassengerRouteManager != null) {
            mPassengerRouteManager.setDownmodeTryLimit(seconds);
        }
    }

    @Override
    public void setRefreshTrafficInterval(int seconds) {
        //暂未实现
    }

    @Override
    public void changeEndPosition(OkLocationInfo.LngLat endPosition) {
        // A null end position is ignored, and any exception from the SDK is printed and swallowed,
        // so callers get no failure signal.
        if (mPassengerRouteManager != null && endPosition != null) {
            try {
                mPassengerRouteManager.setEndPosition(getLatLng(endPosition));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setWayPoints(List<OkLocationInfo.LngLat> wayPoints) {
        if (mPassengerRouteManager != null && wayPoints != null) {
            try {
                // An empty list makes no SDK call; a null entry becomes a null LatLng via
                // getLatLng.
                if(wayPoints.size() > 0){
                    List<LatLng> realWayPoints = new ArrayList<>();
                    for (OkLocationInfo.LngLat lngLat : wayPoints){
                        realWayPoints.add(getLatLng(lngLat));
                    }
                    mPassengerRouteManager.setWayPoints(realWayPoints);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private LatLng getLatLng(OkLocationInfo.LngLat lngLat) {
        // LatLng takes latitude first, so LngLat(116.4, 39.9) becomes LatLng(39.9, 116.4); null
        // maps to null.
        return lngLat == null ? null : new LatLng(lngLat.mLatitude, lngLat.mLongitude);
    }

    private OkLocationInfo.LngLat getLngLat(LatLng lngLat) {
        // Inverse of getLatLng, restoring longitude-first order for the library's callbacks.
        return lngLat == null ? null : new OkLocationInfo.LngLat(lngLat.longitude, lngLat.latitude);
    }

    @Override
    public void onRouteStatusChange(int status, float distance, long time, float remainingDistance, long estimatedTime) {
        if (mPassengerRouteCallback != null) {
            // Each case assigns the value it already holds, so every status, including ones
            // outside 0 to 4, reaches the callback unchanged.
            switch (status) {
                case 0:
                    status = 0;
                    break;
                case 1:
                    status = 1;
                    break;
                case 2:
                    status = 2;
                    break;
                case 3:
                    status = 3;
                    break;
                case 4:
                    status = 4;
                    break;
            }
            mPassengerRouteCallback.onRouteStatusChange(status, distance, time, remainingDistance, estimatedTime);
        }
    }

    @Override
    public void onDriverPositionChange(LatLng latLng) {
        if (mPassengerRouteCallback != null) {
            // Nothing happens when no route callback is set; a null SDK position is passed on as
            // null.
            mPassengerRouteCallback.onDriverPositionChange(getLngLat(latLng));
        }
    }

    @Override
    public void setPassengerPosition(OkLocationInfo.LngLat position) {
        // Both branches leave the SDK untouched, so this call has no effect.
        if(mPassengerRouteManager == null && position != null){
            //高德乘客端设置乘客位置
        }
    }

    @Override
    public LatLng getDriverPosition() {
        // The SDK asks this object for the driver's position; the answer comes from the
        // OkDriverPositionCallback set on the base class, converted to LatLng, or null when none
        // is set or it returns null.
        return mDriverPositionCallback != null ? getLatLng(mDriverPositionCallback.getDriverPosition()) : null;
    }

    @Override
    public void onError(int errcode, String meessage) {
        // Errors, including those from the order-property setters, go to the listener from
        // setRoutTrackRequestListener and are dropped when none is set.
        if (mListener != null) {
            mListener.onResponse(errcode, meessage);
        }
    }
}
