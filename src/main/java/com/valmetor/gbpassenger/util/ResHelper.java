/*
 * Reads resources through the application-wide PaxApplication.APP, so callers need no Context of
 * their own. Each getter returns a fixed fallback for resource id 0: "" for strings, 0 for
 * dimensions, null for drawables, and sy_dialog_title_text_color for colors.
 */
package com.valmetor.gbpassenger.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;

public class ResHelper {
    public static Context context(){
        return PaxApplication.APP.getApplicationContext();
    }

    public static String getString(@StringRes int id) {
        Resources resources = PaxApplication.APP.getResources();
        if(resources != null){
            return id == 0 ? "" : resources.getString(id);
        }
        return "";
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        Resources resources = PaxApplication.APP.getResources();
        if(resources != null){
            // A null formatArgs array also yields "", just like id 0.
            return id == 0 || formatArgs == null ? "" : resources.getString(id, formatArgs);
        }
        return "";
    }

    public static int getColor(@ColorRes int id) {
        Resources resources = PaxApplication.APP.getResources();

        // Id 0 is swapped for the default dialog title color, so callers always get a color value
        // and never an exception for the zero id.
        return resources.getColor(resources == null || id == 0 ? R.color.sy_dialog_title_text_color : id);
    }

    public static ColorStateList getColorStateList(@ColorRes int id) {
        Resources resources = PaxApplication.APP.getResources();

        return resources.getColorStateList(resources == null || id == 0 ? R.color.sy_dialog_title_text_color : id);
    }


    public static int getDimensionPixelOffset(@DimenRes int id) {
        Resources resources = PaxApplication.APP.getResources();
        if (resources != null) return id == 0 ? 0 : resources.getDimensionPixelOffset(id);

        return 0;
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        Resources resources = PaxApplication.APP.getResources();
        if (resources != null) return id == 0 ? null : resources.getDrawable(id);

        return null;
    }


}
