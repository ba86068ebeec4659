// Stand-in for the Shumei anti-fraud SDK (not available): keeps a random device id per install.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    private static String sDeviceId = "";

    public static class SmOption {
        private String organization;
        private String channel;
        private boolean first;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }
    }

    /**
     * The option is never read here, while the Shumei SDK uses its organization and channel when
     * it registers the device.
     */
    public static void create(Context context, SmOption option) {
        SharedPreferences sp = context.getSharedPreferences("smantifraud_standin", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).apply();
        }
        sDeviceId = id;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }
}
