/*
 * Shows a short toast centered on screen, taking either a text or a string resource id; empty text
 * and ids of 0 or below show nothing.
 */
package com.valmetor.gbpassenger.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * @Description Toast处理
 */
public class ToastUtils {
    public static void showCenterToast(Context context, String des) {
        if (!TextUtils.isEmpty(des)) {
            Toast mToast = Toast.makeText(context, des, Toast.LENGTH_SHORT);
            // Gravity CENTER with zero offsets places the toast in the middle of the screen
            // instead of the default position.
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    public static void showCenterToast(Context context, int desId) {
        // The check skips 0 and negative values, treating them as no message.
        if (desId > 0) {
            Toast mToast = Toast.makeText(context, desId, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }

    }
}
