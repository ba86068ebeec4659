/*
 * Loads images into an ImageView with Glide, first checking that the host context, activity or
 * fragment is still usable so that no request starts for a torn-down screen. Each host-specific
 * load overload funnels into glideLoad, which ties the request to that host through GlideApp.with,
 * skips null or empty sources and applies optional RequestOptions. loadRoundImg instead builds a
 * rounded request directly with Glide, using a rounded copy of the placeholder drawable as its
 * thumbnail.
 */
package com.valmetor.gbpassenger.util.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.xuhao.android.lib.utils.L;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform;

/**
 * @ClassName: GlideImageLoader
 * @Description: Gilde图片加载工具
 */
public class GlideImageLoader {

    private static final String TAG = "GlideImageLoader";

    public static void load(Context context, Object thumb, ImageView into, RequestOptions options) {
        if (context == null) {
            L.i(TAG, "Picture loading failed,context is null");
            return;
        }
        if (context instanceof Activity) {
            // Activity contexts are re-dispatched to the Activity overload so that destroyed or
            // finishing activities are caught; other contexts load directly.
            load((Activity) context, thumb, into, options);
        } else {
            glideLoad(GlideApp.with(context), thumb, into, options);
        }
    }

    public static void load(Activity activity, Object thumb, ImageView into, RequestOptions options) {
        // isDestroyed exists only from API 17, hence the version guard; the isFinishing check
        // below runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            L.i(TAG, "Picture loading failed,activity is Destroyed");
            return;
        }
        if (activity.isFinishing()) {
            L.i(TAG, "Picture loading failed,activity is Destroyed");
            return;
        }
        glideLoad(GlideApp.with(activity), thumb, into, options);
    }

    public static void load(Fragment fragment, Object thumb, ImageView into, RequestOptions options) {
        // A detached or unattached fragment, or one without an activity, is skipped before Glide
        // is asked to bind to it.
        if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || !fragment.isAdded()) {
            L.i(TAG, "Picture loading failed,fragment is null");
            return;
        }
        glideLoad(GlideApp.with(fragment), thumb, into, options);
    }

    /**
     * 注意：过时fragment时，确保传入 android.app.Fragment 而非 androidx.fragment.app.Fragment
     */
    public static void load(android.app.Fragment fragment, Object thumb, ImageView into, RequestOptions options) {
        if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || !fragment.isAdded()) {
            L.i(TAG, "Picture loading failed,android.app.Fragment is null");
            return;
        }
        glideLoad(GlideApp.with(fragment), thumb, into, options);
    }

    private static void glideLoad(GlideRequests requests, Object thumb, ImageView into, RequestOptions options) {
        // A null or empty-string source returns without touching the view, so any image already
        // shown stays in place.
        if (requests == null || thumb == null || "".equals(thumb)) {
            return;
        }
        GlideRequest<Drawable> load = requests.load(thumb);
        // Without options, Glide's default request settings apply.
        if (options != null) {
            load.apply(options);
        }
        load.into(into);
    }


    public static void loadRoundImg(Context context, ImageView into, String url, @DrawableRes int resid1, @DrawableRes int resid2, int round, int solid) {
        if (context == null) {
            L.i(TAG, "Picture loading failed,context is null");
            return;
        }
        try {
            // Placeholder resid1 and error resid2 are drawable resources, while solid is a color
            // resource id resolved here; a non-positive value falls back to white.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(resid1).error(resid2)
                            .centerCrop().transform(new GlideCircleTransform(context, round, ContextCompat.getColor(context, solid <= 0 ? R.color.white : solid))))
                    .thumbnail(loadTransform(into.getContext(), resid1, round))
                    .into(into);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private static RequestBuilder<Drawable> loadTransform(Context context, @DrawableRes int resid, int round) {
        // This transform always uses white, while the main request can take a color chosen by the
        // caller.
        return Glide.with(context)
                .load(resid)
                .apply(new RequestOptions()
                        .centerCrop().transform(new GlideCircleTransform(context, round, ContextCompat.getColor(context, R.color.white))));
    }

}
