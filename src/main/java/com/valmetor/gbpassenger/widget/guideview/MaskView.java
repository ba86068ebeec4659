/*
 * Draws the dim overlay with a clear hole and lays out component views around that hole.
 * setTargetRect stores the hole and triggers both layout and redraw. onLayout places each child by
 * its anchor and fit, then adds its dp offsets scaled by screen density. dispatchDraw paints the
 * dim, erases the hole unless overlay is set, and then draws the children on top.
 */
package com.valmetor.gbpassenger.widget.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen dim layer with a clear rounded hole over the target; component views are its
 * children, placed around the hole.
 */
class MaskView extends ViewGroup {
    private final RectF mTargetRect = new RectF();
    private final Paint mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAlpha = 150;
    private int mCorner;
    private boolean mOverlayTarget;
    private final float mDensity;

    MaskView(Context context) {
        super(context);
        // Turns drawing on for this ViewGroup, which skips its own drawing by default.
        setWillNotDraw(false);
        // A software layer makes the CLEAR eraser cut through this view's own pixels only, leaving
        // a real see-through hole instead of erasing other content.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    void setTargetRect(RectF rect) {
        mTargetRect.set(rect);
        requestLayout();
        invalidate();
    }

    void setFullingAlpha(int alpha) {
        mAlpha = alpha;
    }

    void setHighTargetCorner(int corner) {
        mCorner = corner;
    }

    void setOverlayTarget(boolean overlay) {
        mOverlayTarget = overlay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mask takes the full size it is offered, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            // AT_MOST lets each child wrap its content, up to the mask's size.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            float x, y;
            // The anchor picks the side of the hole the child sits against, and fit aligns it
            // along that side. For example, ANCHOR_LEFT with a hole left edge of 300 and a child
            // width of 100 gives x = 200. Unknown anchors fall back to below the hole.
            switch (lp.anchor) {
                case Component.ANCHOR_LEFT:
                    x = mTargetRect.left - w;
                    y = fit(lp.fit, mTargetRect.top, mTargetRect.bottom, h);
                    break;
                case Component.ANCHOR_TOP:
                    y = mTargetRect.top - h;
                    x = fit(lp.fit, mTargetRect.left, mTargetRect.right, w);
                    break;
                case Component.ANCHOR_RIGHT:
                    x = mTargetRect.right;
                    y = fit(lp.fit, mTargetRect.top, mTargetRect.bottom, h);
                    break;
                case Component.ANCHOR_OVER:
                    x = mTargetRect.centerX() - w / 2f;
                    y = mTargetRect.centerY() - h / 2f;
                    break;
                default:
                    y = mTargetRect.bottom;
                    x = fit(lp.fit, mTargetRect.left, mTargetRect.right, w);
                    break;
            }
            // Offsets are in dp. At density 2, an offsetX of 10 shifts the child by 20 px.
            x += lp.offsetX * mDensity;
            y += lp.offsetY * mDensity;
            // Coordinates are truncated to int, and the child keeps its measured size.
            child.layout((int) x, (int) y, (int) x + w, (int) y + h);
        }
    }

    private static float fit(int fit, float start, float end, int size) {
        if (fit == Component.FIT_START) return start;
        if (fit == Component.FIT_END) return end - size;
        // FIT_CENTER centres the child on the hole's span. For a span from 100 to 300 and a size
        // of 50, this gives (100 + 300 - 50) / 2 = 175.
        return (start + end - size) / 2f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(mAlpha, 0, 0, 0));
        if (!mOverlayTarget) {
            // The corner radius is in dp and is scaled by density, like the offsets.
            canvas.drawRoundRect(mTargetRect, mCorner * mDensity, mCorner * mDensity, mEraser);
        }
        // Children are drawn after the dim and the hole, so they sit above the mask.
        super.dispatchDraw(canvas);
    }

    static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Without other settings, a component goes below the target, centred.
         */
        int anchor = Component.ANCHOR_BOTTOM;
        int fit = Component.FIT_CENTER;
        int offsetX, offsetY;

        LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }

}
