/*
 * Holds the chat user's identity fields and token in static fields, mirrored to private shared
 * preferences so they survive a restart. The chat host, upload host and cache directory live only
 * in memory. init must run first: it opens the preferences and reloads the stored user fields.
 * Until it runs, each setter changes only the in-memory value, because the shared save helper does
 * nothing without preferences.
 */
package com.xuhao.android.imm.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.xuhao.android.imm.constant.Constants;

/**
 * The chat user and hosts of this process. User fields are also kept in the IM preferences, so a
 * restarted process still knows who is chatting.
 */
public class IMConst {
    private static SharedPreferences sp;
    private static String userTel;
    private static String userID;
    private static String userName;
    /**
     * Stays 1 until init or setIdentity runs; init also falls back to 1 when nothing is stored.
     */
    private static int identity = 1;
    private static int userType;
    private static String token;
    private static String imHost;
    private static String fileUploadHost;
    private static String cacheDir;

    public static void init(Application application) {
        // Values set before this call are replaced by whatever was stored, or by the defaults
        // below.
        sp = application.getSharedPreferences(Constants.DEFAULT_SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        userTel = sp.getString("userTel", "");
        userID = sp.getString("userID", null);
        userName = sp.getString("userName", null);
        identity = sp.getInt("identity", 1);
        userType = sp.getInt("userType", 0);
        token = sp.getString("token", null);
    }

    private static void save(String key, Object value) {
        if (sp == null) {
            return;
        }
        // Only Integer values take the int path, so anything else, including null, is written as a
        // string. apply commits in the background without blocking the caller.
        if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).apply();
        } else {
            sp.edit().putString(key, (String) value).apply();
        }
    }

    /** Never null; "" while unknown. */
    public static String getUserTel() {
        return userTel == null ? "" : userTel;
    }

    public static void setUserTel(String tel) {
        userTel = tel;
        save("userTel", tel);
    }

    public static String getUserID() {
        return userID;
    }

    public static void setUserID(String id) {
        userID = id;
        save("userID", id);
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String name) {
        userName = name;
        save("userName", name);
    }

    /** 0 driver, 1 passenger. */
    public static int getIdentity() {
        return identity;
    }

    public static void setIdentity(int value) {
        identity = value;
        save("identity", value);
    }

    public static int getUserType() {
        return userType;
    }

    public static void setUserType(int value) {
        userType = value;
        save("userType", value);
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
        save("token", value);
    }

    public static String getIMHost() {
        return imHost;
    }

    public static void setIMHost(String host) {
        // Hosts and the cache directory are not saved, so they must be set again in each process.
        imHost = host;
    }

    public static String getFileUploadHost() {
        return fileUploadHost;
    }

    public static void setFileUploadHost(String host) {
        fileUploadHost = host;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }
}
