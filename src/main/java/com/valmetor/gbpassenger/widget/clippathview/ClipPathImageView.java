/*
 * Wraps the image drawing in a canvas save and restore around a ClipPathCallBack. Whatever clip
 * the callback applies affects only this view's own drawing and is undone before later drawing.
 */
package com.valmetor.gbpassenger.widget.clippathview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that lets a ClipPathCallBack clip the canvas before the image is drawn.
 */
public class ClipPathImageView extends AppCompatImageView {
    private ClipPathCallBack mClipPathCallBack;

    public ClipPathImageView(Context context) {
        super(context);
    }

    public ClipPathImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipPathImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Invalidating redraws at once, so the new clip, or no clip when null, takes effect.
     */
    public void setClipPathCallBack(ClipPathCallBack callBack) {
        mClipPathCallBack = callBack;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipPathCallBack != null) {
            int save = canvas.save();
            // The callback gets this view and the canvas, so it can size its clip to the view's
            // current bounds.
            mClipPathCallBack.clipPath(this, canvas);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
