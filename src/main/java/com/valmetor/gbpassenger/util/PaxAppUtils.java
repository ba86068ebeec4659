package com.valmetor.gbpassenger.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

/**
 * App-wide helpers: version info, device id, parsing "lng,lat" points, web cookies and whether a
 * page is still alive.
 */
public class PaxAppUtils {

    private PaxAppUtils() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionName of the installed app, "" when unknown. */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionName without a build suffix, e.g. "2.3.0-beta" gives "2.3.0". */
    public static String getNewAppVersion(Context context) {
        String version = getAppVersion(context);
        int dash = version.indexOf('-');
        return dash < 0 ? version : version.substring(0, dash);
    }

    /** versionCode of the installed app, 0 when unknown. */
    @SuppressWarnings("deprecation")
    public static int getAppCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Device id sent as "car-mi": the IMEI, or the Android id when it cannot be read. */
    public static String getImei(Context context) {
        return PhoneInfoUtil.getDeviceId(context);
    }

    /** dp to pixels with the system density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Parses an integer text, 0 when it is empty or not a number (decimals are cut: "15.0" gives 15). */
    public static int StringToInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** "lng,lat" (e.g. "116.397,39.909") to a point; null when the text is not two numbers. */
    public static OkLocationInfo.LngLat convertToLatLng(String point) {
        if (TextUtils.isEmpty(point)) {
            return null;
        }
        String[] parts = point.split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new OkLocationInfo.LngLat(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Gives the web page at url the login token, app version and platform as cookies of its
     * host, before the page is loaded.
     */
    public static void createWebCookies(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String host = Uri.parse(url).getHost();
            String domain = TextUtils.isEmpty(host) ? "" : ";domain=" + host + ";path=/";
            cookieManager.setCookie(url, "token=" + Login.getToken() + domain);
            cookieManager.setCookie(url, "version=" + getAppVersion(context) + domain);
            cookieManager.setCookie(url, "platform=ANDROID" + domain);
            cookieManager.flush();
        } catch (Exception e) {
            // No WebView on this device: the page loads without cookies.
        }
    }

    /** False when context belongs to an activity that is finishing or destroyed. */
    public static boolean isRunning(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
        }
        return context != null;
    }
}
