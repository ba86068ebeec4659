// Replacement for the base library (not served): shows and hides the soft keyboard.
package cn.xuhao.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftInputUtil {
    private SoftInputUtil() {
    }

    private static InputMethodManager imm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Shows the keyboard for the focused view of an activity, else toggles it on. */
    @SuppressWarnings("deprecation")
    public static void openSoftInput(Context context) {
        InputMethodManager imm = imm(context);
        if (imm == null) {
            return;
        }
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** Hides the keyboard from an activity's window. */
    public static void closeSoftInput(Context context) {
        InputMethodManager imm = imm(context);
        if (imm == null || !(context instanceof Activity)) {
            return;
        }
        Activity a = (Activity) context;
        View v = a.getCurrentFocus() != null ? a.getCurrentFocus() : a.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
