/*
 * Keeps the push host, phone, user id and push token as strings in the private "okpush"
 * SharedPreferences, and reads the APP_CODE manifest meta-data. init must run first: until then
 * every getter returns "" and every setter does nothing. A null value is saved as "", so a getter
 * can't tell an unset key from a cleared one.
 */
package com.xuhao.android.libpush.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;

/** Push settings of this install (host, user, token), kept in the "okpush" preferences. */
public class PushConst {
    private static SharedPreferences sp;
    private static Application app;

    public static void init(Application application) {
        app = application;
        sp = application.getSharedPreferences("okpush", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return sp == null ? "" : sp.getString(key, "");
    }

    private static void put(String key, String value) {
        if (sp != null) {
            // apply writes to disk in the background, but a get right after it already sees the
            // new value.
            sp.edit().putString(key, value == null ? "" : value).apply();
        }
    }

    public static String getHost() {
        return get("host");
    }

    public static void setHost(String host) {
        put("host", host);
    }

    public static String getPhone() {
        return get("phone");
    }

    public static void setPhone(String phone) {
        put("phone", phone);
    }

    public static String getUID() {
        return get("uid");
    }

    public static void setUID(String uid) {
        put("uid", uid);
    }

    public static String getPushToken() {
        return get("pushToken");
    }

    public static void setPushToken(String token) {
        put("pushToken", token);
    }

    /** The APP_CODE meta-data of the manifest, "" when absent. */
    public static String getPushAppCode() {
        String code = app == null ? null : ManifestMetaDataUtil.getString(app, "APP_CODE");
        // Trims surrounding whitespace, so " X " in the manifest gives "X"; a null lookup or an
        // unset app gives "".
        return code == null ? "" : code.trim();
    }
}
