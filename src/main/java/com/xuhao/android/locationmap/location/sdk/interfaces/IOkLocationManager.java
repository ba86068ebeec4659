package com.xuhao.android.locationmap.location.sdk.interfaces;

import com.xuhao.android.locationmap.location.sdk.OkLocationCtrlOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

/**
 * A location manager bound to a lifecycle. Set the listeners, then call request.
 */
public interface IOkLocationManager extends IOkLocationAbort {
    interface OnLocationDoneListener {
        void OnLocationDone(OkLocationInfo locationInfo);
    }

    interface OnLocationFieldListener {
        void OnLocationField(int errorCode);
    }

    interface OnLocationBeginListener {
        /**
         * @param isBadStatus true when GPS is off, with the notice in message
         */
        void OnLocationBegin(boolean isBadStatus, String message, IOkLocationAbort abort);
    }

    interface OnLocationCancelListener {
        void OnLocationCancel();
    }

    IOkLocationManager onDone(OnLocationDoneListener listener);

    IOkLocationManager onField(OnLocationFieldListener listener);

    IOkLocationManager onCancel(OnLocationCancelListener listener);

    IOkLocationManager onBegin(OnLocationBeginListener listener);

    IOkLocationManager options(OkLocationCtrlOptions options);

    IOkLocationAbort request();
}
