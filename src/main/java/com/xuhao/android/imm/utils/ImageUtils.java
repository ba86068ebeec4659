/*
 * Starts Glide loads into image views, skipping null arguments and activities that are already
 * destroyed, and substituting empty options when none are given.
 */
package com.xuhao.android.imm.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads chat images (urls or local files) with Glide. */
public class ImageUtils {

    private static boolean canLoad(Context context) {
        // Non-activity contexts such as the application always pass; only a destroyed activity is
        // refused.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    public static void loadImage(Context context, ImageView view, RequestOptions options, Object source) {
        if (context == null || view == null || !canLoad(context)) {
            return;
        }
        Glide.with(context).load(source).apply(options == null ? new RequestOptions() : options).into(view);
    }

    public static void loadRoundImage(Context context, ImageView view, RequestOptions options, Object source) {
        // Delegates unchanged, so any rounding must come from the given options.
        loadImage(context, view, options, source);
    }
}
