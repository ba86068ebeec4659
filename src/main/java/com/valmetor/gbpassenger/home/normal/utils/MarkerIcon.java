/*
 * Decodes drawable resources into bitmaps and shrinks them for use as marker icons, but only on
 * screens with a density of at most 2.5. Denser screens get the decoded bitmap back unchanged.
 * Both resource overloads decode first and then delegate to the bitmap overload; the two-argument
 * one always uses a scale of 0.7.
 */
package com.valmetor.gbpassenger.home.normal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

public class MarkerIcon {

    /**
     * 缩略小标
     *
     * @param context
     * @param resouseId
     * @param scale     缩放比例
     * @return
     */
    public static Bitmap smallBitmap(Context context, int resouseId, float scale) {

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resouseId);

        return smallBitmap(context, bitmap, scale);
    }

    /**
     * 缩略小标
     *
     * @param context
     * @param resouseId
     * @return
     */
    public static Bitmap smallBitmap(Context context, int resouseId) {

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resouseId);

        return smallBitmap(context, bitmap, 0.7f);
    }


    /**
     * 缩略小标
     *
     * @param bitmap
     * @param scale  缩放比例
     * @return
     */
    public static Bitmap smallBitmap(Context context, Bitmap bitmap, float scale) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: at density 2.0 with scale 0.7, a 100×60 bitmap becomes a new, filtered 70×42
        // bitmap. At density 3.0 the same object that was passed in is returned.
        if (dm.density <= 2.5) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }


}
