// Replacement for the base library (not served): starts screens and the dialer.
package cn.xuhao.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class IntentUtil {
    private IntentUtil() {
    }

    private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Starts cls with the bundle as extras; finishSelf finishes the calling activity. */
    public static void redirect(Context context, Class<?> cls, boolean finishSelf, Bundle bundle) {
        context.startActivity(intent(context, cls, bundle));
        if (finishSelf && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Like redirect, for a result; without an activity to receive it the screen is just started. */
    public static void redirectForResult(Context context, Class<?> cls, boolean finishSelf, Bundle bundle, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent(context, cls, bundle), requestCode);
            if (finishSelf) {
                ((Activity) context).finish();
            }
        } else {
            context.startActivity(intent(context, cls, bundle));
        }
    }

    /** Opens the dialer with the number filled in. */
    public static void openDial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone))));
    }

    /** Places the call (needs CALL_PHONE). */
    public static void openCall(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (phone == null ? "" : phone))));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            L.e("IntentUtil", "no activity for " + intent, e);
        }
    }
}
