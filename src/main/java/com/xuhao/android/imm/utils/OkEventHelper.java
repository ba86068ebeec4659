/*
 * Builds an event name from a role prefix followed by each statistic code, joined with
 * underscores. It then sends the name as a click, optionally with a JSON body holding the serve
 * type and an extra string.
 */
package com.xuhao.android.imm.utils;

import com.google.gson.JsonObject;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.libevent.sdk.OkEvent;
import com.xuhao.android.libevent.sdk.OkEventType;

/**
 * Reports chat taps to the event tracker: the event name joins the role (driver/passenger) and the
 * statistic codes, e.g. "im_passenger_271".
 */
public class OkEventHelper {

    private static String name(int identity, int[] ids) {
        // Example: a driver identity with codes 2 and 71 gives im_driver_2_71. Any other identity
        // uses the passenger prefix, and null or empty codes leave the prefix alone.
        StringBuilder sb = new StringBuilder(identity == Identity.DRIVER ? "im_driver" : "im_passenger");
        if (ids != null) {
            for (int id : ids) {
                sb.append('_').append(id);
            }
        }
        return sb.toString();
    }

    public static void onEvent(int identity, int... ids) {
        OkEvent.onEvent(name(identity, ids), OkEventType.CLICK);
    }

    public static void onEvent(int identity, int serveType, String extra, int[] ids) {
        JsonObject json = new JsonObject();
        json.addProperty("serveType", serveType);
        json.addProperty("extra", extra == null ? "" : extra);
        OkEvent.onEvent(name(identity, ids), OkEventType.CLICK, json.toString());
    }
}
