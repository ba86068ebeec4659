/*
 * Makes the status bar opaque white with dark icons.
 */
package com.xuhao.android.imm.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Light status bar with dark icons for the chat screens. */
public class SystemBarUtils {

    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The window must draw its own bar background and must not be translucent for the status
        // bar colour to apply. The light flag is OR-ed in so existing UI flags stay set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
