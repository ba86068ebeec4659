/*
 * transform keeps the source size. It paints the whole bitmap through a shader as a rounded
 * rectangle, then repaints a radius-sized square over each excepted corner to fill it back in.
 * cornerBits packs the excepted corners into four bits, and equals, hashCode and the disk cache
 * key all combine those bits with the radius. setExceptCorner changes the fields those keys read,
 * so calling it before the instance is passed to Glide keeps the keys matching the output.
 */
package com.valmetor.gbpassenger.util.glide.gildeTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the image corners with a radius in dp; corners passed as true to setExceptCorner stay
 * square.
 */
public class GlideRoundCornerTransform extends BitmapTransformation {

    /**
     * Salt for hashCode and the disk cache key, so these keys differ from those of other
     * transformations.
     */
    private static final String ID = "com.valmetor.gbpassenger.util.glide.gildeTransform.GlideRoundCornerTransform";

    /**
     * Corner radius in pixels, e.g. 8dp at density 2.5 gives 20f.
     */
    private final float mRadius;
    private boolean mExceptLeftTop;
    private boolean mExceptRightTop;
    private boolean mExceptLeftBottom;
    private boolean mExceptRightBottom;

    public GlideRoundCornerTransform(Context context, float radiusDp) {
        mRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    /** true keeps that corner square (not rounded). */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mExceptLeftTop = leftTop;
        mExceptRightTop = rightTop;
        mExceptLeftBottom = leftBottom;
        mExceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The output has the source's size; outWidth and outHeight are not used.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shader makes each later drawRect paint the source pixels of that region, not a
        // flat colour.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // All four corners are now rounded and transparent outside the curve; the steps below fill
        // the chosen ones back in.
        canvas.drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        if (mExceptLeftTop) {
            // A square of side mRadius covers the whole rounded-off area of the corner, e.g.
            // radius 20 repaints x and y from 0 to 20.
            canvas.drawRect(0, 0, mRadius, mRadius, paint);
        }
        if (mExceptRightTop) {
            canvas.drawRect(w - mRadius, 0, w, mRadius, paint);
        }
        if (mExceptLeftBottom) {
            canvas.drawRect(0, h - mRadius, mRadius, h, paint);
        }
        if (mExceptRightBottom) {
            canvas.drawRect(w - mRadius, h - mRadius, w, h, paint);
        }
        return result;
    }

    private int cornerBits() {
        // One bit per excepted corner, e.g. both top corners square gives 1 | 2 = 3.
        return (mExceptLeftTop ? 1 : 0) | (mExceptRightTop ? 2 : 0) | (mExceptLeftBottom ? 4 : 0) | (mExceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundCornerTransform)) {
            return false;
        }
        GlideRoundCornerTransform other = (GlideRoundCornerTransform) o;
        // Same radius and same set of square corners give the same output, which matches hashCode
        // and the disk key.
        return other.mRadius == mRadius && other.cornerBits() == cornerBits();
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(mRadius) + cornerBits();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Four bytes of float radius, then four of the corner bits.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mRadius).putInt(cornerBits()).array());
    }
}
