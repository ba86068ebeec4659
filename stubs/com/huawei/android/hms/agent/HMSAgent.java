// Stand-in for the Huawei HMS agent: there are no HMS services here, so connecting answers
// HMS_NOT_AVAILABLE and a token request answers that code with no token; the app keeps to its
// own socket push.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** Result code: no HMS on this device. */
    public static final int HMS_NOT_AVAILABLE = -1000;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        return app != null;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) handler.onConnect(HMS_NOT_AVAILABLE);
    }

    public static void destroy() {
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) handler.onResult(HMS_NOT_AVAILABLE, null);
        }

        public static void deleteToken(String token) {
            Log.i("HMSAgent", "deleteToken: no HMS, nothing to delete");
        }

        public static void getPushState() {
            Log.i("HMSAgent", "getPushState: no HMS");
        }

        public static void enableReceiveNormalMsg(boolean enable) {
        }

        public static void enableReceiveNotifyMsg(boolean enable) {
        }

        public static void queryAgreement() {
        }
    }
}
