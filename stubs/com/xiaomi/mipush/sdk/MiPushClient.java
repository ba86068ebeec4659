// Stand-in for the Xiaomi push SDK: there is no Xiaomi push service here, so registration records
// the app id and never reports a token; the app keeps to its own socket push.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "no Xiaomi push service; app " + appId + " gets no token");
    }
}
