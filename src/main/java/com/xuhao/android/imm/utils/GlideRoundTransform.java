/*
 * Draws the source image onto a same-sized bitmap through a clamped shader, clipped to a rounded
 * rectangle inset by the margin. It then paints plain rectangles over the corners that the corner
 * type leaves square. The radius, margin and corner type fully define the result. One string built
 * from them drives equality, hashing and the disk cache key, so transforms with equal parameters
 * share cached images.
 */
package com.xuhao.android.imm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Rounds the corners of an image, inset by a margin; only the corners of the given type are round. */
public class GlideRoundTransform extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public GlideRoundTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The output takes the source's own size, so the shader maps source pixels one to one and
        // the margin crops the image rather than scaling it.
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float right = w - margin;
        float bottom = h - margin;
        // Example: a 200x100 source with margin 10 and radius 20 gives the rectangle
        // (10,10)-(190,90) with all four corners round. With TOP, the strip from y 70 to 90 is
        // then painted over, squaring the two bottom corners.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Square off the corners that are not of this type.
        float d = radius;
        // ALL matches no branch, so every corner stays round.
        if (cornerType == CornerType.TOP) {
            canvas.drawRect(margin, bottom - d, right, bottom, paint);
        } else if (cornerType == CornerType.BOTTOM) {
            canvas.drawRect(margin, margin, right, margin + d, paint);
        } else if (cornerType == CornerType.LEFT) {
            canvas.drawRect(right - d, margin, right, bottom, paint);
        } else if (cornerType == CornerType.RIGHT) {
            canvas.drawRect(margin, margin, margin + d, bottom, paint);
        }
        return result;
    }

    private String id() {
        // Any new parameter must join this string, or differently configured transforms would
        // share cache entries.
        return "com.xuhao.android.imm.utils.GlideRoundTransform:" + radius + ":" + margin + ":" + cornerType;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(id().getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).id().equals(id());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }
}
