/*
 * Provides static helpers that open URLs and system screens from views, contexts or activities,
 * and one that reads a text body over HTTP. The attachToOpenUrl overloads fill in defaults (no
 * extra params, login check on) and all reach the seven-argument version, which installs a click
 * listener. On a click, that listener either sends the user to login or finds the hosting Activity
 * and calls gotoOpenUrl. The gotoOpenUrl overloads narrow to the six-argument version, which packs
 * the URL into a Bundle and hands routing to WebSchemeRedirect.handleWebClick. callSystemBrowser
 * and openBrowser are a separate path that fires an ACTION_VIEW intent directly.
 */
package com.valmetor.gbpassenger.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.push.WebSchemeRedirect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class OpenUrlUtil {
    /**
     * Only static methods are offered, so the private constructor keeps the class from being
     * instantiated.
     */
    private OpenUrlUtil() {
    }

    /**
     * Opens the system settings page for this app's own package. FLAG_ACTIVITY_NEW_TASK lets the
     * call work from a non-Activity context such as the application context.
     */
    public static void openAppDetailSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a URI of the form package:<this app's package name>, which the details-settings
        // action uses to pick the app to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void attachToOpenUrl(@NonNull final View view, final String url) {
        attachToOpenUrl(view, url, null, true);
    }

    public static void attachToOpenUrl(@NonNull final View view, final String url, final Bundle params, final boolean checkLogin) {
        attachToOpenUrl(view, url, params, checkLogin, null, null, null);
    }

    public static void attachToOpenUrl(@NonNull final View view, final String url, final String event_id) {
        attachToOpenUrl(view, url, null, true, event_id);
    }

    public static void attachToOpenUrl(@NonNull final View view, final String url, final String event_id, final String label) {
        attachToOpenUrl(view, url, null, true, event_id, label);
    }

    public static void attachToOpenUrl(@NonNull final View view, final String url, final String event_id, final String label, final Map<String, String> map) {
        attachToOpenUrl(view, url, null, true, event_id, label, map);
    }

    public static void attachToOpenUrl(@NonNull final View view, final String url, final Bundle params, final boolean checkLogin, final String event_id) {
        attachToOpenUrl(view, url, params, checkLogin, event_id, null, null);
    }

    public static void attachToOpenUrl(@NonNull final View view, final String url, final Bundle params, final boolean checkLogin, final String event_id, final String label) {
        attachToOpenUrl(view, url, params, checkLogin, event_id, label, null);
    }

    /**
     * Login.isLogin() is read inside onClick, so the login state at click time decides the branch,
     * not the state when the listener was attached. When checkLogin is false, the click always
     * goes straight to the URL.
     */
    public static void attachToOpenUrl(@NonNull final View view, final String url, final Bundle params, final boolean checkLogin, final String event_id, final String label, final Map<String, String> map) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin && !Login.isLogin()) {
                    Login.toLogin(view.getContext());
                } else {
                    // If no Activity is found in the view's context chain, the click does nothing.
                    if (getActivityFromView(view) != null) {
                        gotoOpenUrl(getActivityFromView(view), url, params, event_id, label, map);
                    }
                }
            }
        });
    }

    public static void gotoOpenUrl(Context context, String url) {
        gotoOpenUrl(context, url, null);
    }

    public static void gotoOpenUrl(Context context, String url, String event_id) {
        gotoOpenUrl(context, url, event_id, null);
    }

    public static void gotoOpenUrl(Context context, String url, String event_id, String label) {
        gotoOpenUrl(context, url, event_id, label, null);
    }

    public static void gotoOpenUrl(Context context, String url, String event_id, String label, Map<String, String> map) {
        gotoOpenUrl(context, url, null, event_id, label, map);
    }


    /**
     * A null or empty url makes this a no-op. Keys from params are copied after "url", so a params
     * entry named "url" replaces it. context must be an Activity, because it is cast before being
     * passed on.
     */
    public static void gotoOpenUrl(Context context, String url, @Nullable Bundle params,
                                   String event_id, String label, Map<String, String> map) {
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            if (params != null) {
                bundle.putAll(params);
            }

            WebSchemeRedirect.handleWebClick((Activity) context, Uri.parse(url), bundle, true);
        }
    }

    /**
     * Unwraps the context one ContextWrapper layer at a time through getBaseContext. For example,
     * a view inflated with a ContextThemeWrapper around an Activity yields that Activity on the
     * second pass. The loop returns null once it reaches a context that is not a wrapper.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Does nothing for a null or finishing activity or an empty url. Otherwise, the finally block
     * finishes the activity whether the direct start worked, threw, or fell back to openBrowser.
     */
    public static void callSystemBrowser(final Activity activity, String url) {
        if (activity != null && !activity.isFinishing()) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    // With no preferred handler, the intent is pinned to the stock browser
                    // component. If that component is absent, startActivity throws and the catch
                    // block falls back to the chooser.
                    if (!hasPreferredApplication(activity, intent)) {
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    }

                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    openBrowser(activity, url);
                } finally {
                    activity.finish();
                }
            }

        }
    }

    /**
     * The chooser opens only when some activity can resolve the VIEW intent; otherwise nothing
     * happens. Any exception is printed and swallowed.
     */
    public static void openBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(intent, ResHelper.getString(R.string.got_to_select_web_view)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When no default app is set and several apps match, resolveActivity with MATCH_DEFAULT_ONLY
     * returns the system resolver, whose package is "android". A true result therefore means one
     * specific app would handle the intent.
     */
    public static boolean hasPreferredApplication(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = info.activityInfo.packageName;
        return !"android".equals(packageName);
    }


    /**
     * Reads the response with the given charset and joins the lines. Exceptions are rethrown to
     * the caller after the finally block attempts to close the reader.
     */
    public static String readTxtFile(String urlStr, String encoding) throws Exception {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(),
                    encoding));
            String line = null;
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null)
                sb.append(line);
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                reader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }
}
