/*
 * Sizes an image view so that, when the parent fixes its width, its height keeps the drawable's
 * aspect ratio; in every other case it measures like a normal image view.
 */
package com.valmetor.gbpassenger.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose height follows its width in the ratio of the drawable it shows (banner images).
 */
public class RatioImageView extends AppCompatImageView {

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The ratio path needs all of these: a drawable with positive intrinsic width and height,
        // and a width spec that is EXACTLY and above zero. AT_MOST or UNSPECIFIED widths, a
        // missing drawable or one with no size fall through to the normal measure.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // Height is the width times the intrinsic height over the intrinsic width, truncated
            // by integer division. For example, width 1080 with a 750×300 drawable gives
            // 1080*300/750 = 432. The height spec is ignored on this path.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
