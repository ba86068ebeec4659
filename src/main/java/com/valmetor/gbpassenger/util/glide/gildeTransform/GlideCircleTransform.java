/*
 * Glide calls transform on each decoded bitmap. equals, hashCode and updateDiskCacheKey all
 * combine the same two fields, the border width in pixels and the border colour, so a cached
 * result is matched only to an instance with the same settings. The border width is converted from
 * dp once, in the constructor, with the context's display density.
 */
package com.valmetor.gbpassenger.util.glide.gildeTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to a centred circle, optionally with a ring of borderWidth dp in borderColor
 * (used for avatars).
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Salt for hashCode and the disk cache key, so these keys differ from those of other
     * transformations.
     */
    private static final String ID = "com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform";

    /**
     * Border stroke width in pixels, e.g. 2dp at density 3 gives 6f; zero means no ring is drawn.
     */
    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleTransform(Context context) {
        // Border width 0 makes transform skip the ring.
        this(context, 0, 0);
    }

    public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {
        mBorderWidth = borderWidthDp * context.getResources().getDisplayMetrics().density;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The square's side is the shorter edge, centred on the longer one, e.g. a 400x300 source
        // gives size 300, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // The output has the square's size; outWidth and outHeight are not used, so the result is
        // as large as the source's shorter edge.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shader paints the squared pixels in place, so the filled circle shows the image
        // inside it.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(mBorderColor);
            border.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the bitmap, e.g. size 300 and width 6 draw at radius 147,
            // covering 144 to 150.
            canvas.drawCircle(r, r, r - mBorderWidth / 2, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleTransform)) {
            return false;
        }
        GlideCircleTransform other = (GlideCircleTransform) o;
        // Same width and colour give the same output, which matches hashCode and the disk key.
        return other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(mBorderWidth) + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes, the float width then the int colour, so a change in either gives a
        // different disk key.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(mBorderWidth).putInt(mBorderColor).array());
    }
}
