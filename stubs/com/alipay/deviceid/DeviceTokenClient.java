// Stand-in for the Alipay device-token SDK (no service here): every init answers "network error" on the main thread.
package com.alipay.deviceid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DeviceTokenClient {
    /** Code the stand-in reports: the token service can't be reached. */
    public static final int ERROR_NETWORK = 2;
    private static DeviceTokenClient sInstance;

    public interface InitResultListener {
        void onResult(String token, int errorCode);
    }

    private DeviceTokenClient() {
    }

    public static synchronized DeviceTokenClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceTokenClient();
        }
        return sInstance;
    }

    public void initToken(String appName, String appKey, final InitResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(null, ERROR_NETWORK);
            }
        });
    }
}
