/*
 * Draws a speech-bubble background behind its children: a rounded rectangle inset by the padding,
 * joined with a triangular leg at its top or bottom edge. init reads the padding, shadow and
 * stroke settings, prepares two paints and builds the leg once at the origin. onDraw moves that
 * leg into place with a matrix from renderBubbleLegMatrix, then paints the combined path twice:
 * first with the shadowed paint, then slightly shrunk in white. setSharpBubbleParams changes where
 * the leg goes.
 */
package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.R;

/**
 * @description: 消息气泡
 */
public class CircleBubbleRelativeLayout extends FrameLayout {
    private static final float VALUE_SHADOW_X = 4.0f;
    private static final float VALUE_SHADOW_Y = 4.0f;
    private static final float VALUE_STROKE_WIDTH = 1.0f; //px
    private static final int VALUE_PADDING = 30; // px
    private static final int VALUE_SHADOW_COLOR = Color.argb(100, 0, 0, 0);

    public enum SharpOrientation {
        TOP,
        BOTTOM
    }

    private Paint mFillPaint = null;
    /**
     * Wanted horizontal position of the leg tip in pixels. renderBubbleLegMatrix raises it to at
     * least twice the padding and caps it at the width minus twice the padding.
     */
    private float mSharpLegOffset = 0.75f;
    private final Path mPath = new Path();
    private final Path mSharpPath = new Path();
    private final Paint mPaint = new Paint(Paint.DITHER_FLAG);
    private SharpOrientation mSharpOrientation = SharpOrientation.BOTTOM;
    private float mShadowX = VALUE_SHADOW_X;
    private float mShadowY = VALUE_SHADOW_Y;
    private int mPadding;
    private RectF mRectF;
    private int mShadowColor;
    private float mStrokeWidth;

    public CircleBubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CircleBubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public CircleBubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // With no attribute set, mPadding, mShadowColor and mStrokeWidth stay 0, giving no
        // padding, a zero-sized leg and a transparent shadow colour; only the shadow offsets keep
        // their 4 px defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                // indices into R.styleable.bubble
                mPadding = a.getDimensionPixelSize(1, VALUE_PADDING);
                mShadowColor = a.getInt(2, VALUE_SHADOW_COLOR);
                mStrokeWidth = a.getFloat(0, VALUE_STROKE_WIDTH);
                mShadowX = a.getFloat(3, VALUE_SHADOW_X);
                mShadowY = a.getFloat(4, VALUE_SHADOW_Y);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
        mPaint.setColor(mShadowColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        // Software layers let setShadowLayer draw under shapes on devices whose hardware rendering
        // supports it only for text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);

        // The fill paint is copied from mPaint before setShadowLayer runs, so only the first pass
        // casts a shadow; moving the shadow call above this copy would shadow the white fill as
        // well.
        mFillPaint = new Paint(mPaint);
        mFillPaint.setColor(Color.WHITE);
        // Both gradient colours are white, so the fill stays plain white whatever the bubble size.
        mFillPaint.setShader(new LinearGradient(100, 0, 100, 200, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));
        setLayerType(View.LAYER_TYPE_SOFTWARE, mFillPaint);
        mPaint.setShadowLayer(2, mShadowX, mShadowY, mShadowColor);
        renderSharpPrototype();
        setPadding(mPadding, mPadding, mPadding, mPadding);
        // A FrameLayout skips onDraw unless told it draws, and the bubble is drawn there.
        setWillNotDraw(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void renderSharpPrototype() {
        mSharpPath.moveTo(0, 0);
        // The leg is a triangle with its tip at the origin and its base at x = 1.4 × padding,
        // spanning one padding above and below; with padding 30 the base runs from (42, -30) to
        // (42, 30).
        mSharpPath.lineTo(mPadding * 1.4f, -mPadding / 1f);
        mSharpPath.lineTo(mPadding * 1.4f, mPadding / 1f);
        mSharpPath.close();
    }

    public void setSharpBubbleParams(SharpOrientation orientation, float offset) {
        this.mSharpLegOffset = offset;
        this.mSharpOrientation = orientation;
    }

    private Matrix renderBubbleLegMatrix(float width, float height) {
        float dx = 0;
        float dy = 0;
        // The leg keeps sharpOffset from either side: the padding plus the leg's half base, both
        // mPadding. Padding 30 and width 200 keep dx between 60 and 140, and the default 0.75 gives 60.
        int sharpOffset = mPadding * 2;
        L.i("CircleBubble", "sharpOffset=\t" + sharpOffset);
        dx = Math.max(mSharpLegOffset, sharpOffset);
        dy = Math.min(dx, height - sharpOffset);
        Matrix matrix = new Matrix();
        switch (mSharpOrientation) {
            case TOP:
                dx = Math.min(dx, width - sharpOffset);
                dy = 0;
                // A 90 degree turn puts the base below the tip: with the tip at (dx, 0) and
                // padding 30, the base sits at y = 42, inside the rectangle that starts at y = 30.
                matrix.postRotate(90f);
                break;
            case BOTTOM:
                dx = Math.min(dx, width - sharpOffset);
                dy = height;
                // A 270 degree turn points the tip down instead; translated to (dx, height), the
                // base sits 1.4 × padding above the bottom edge.
                matrix.postRotate(270f);
                break;
            default:
                break;
        }
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        L.i("CircleBubble", "width=\t" + width);
        L.i("CircleBubble", "height=\t" + height);
        mPath.rewind();
        if (null == mRectF) {
            // Created on the first draw and reset below on every draw, so size changes are picked
            // up without a new allocation.
            mRectF = new RectF(mPadding, mPadding, width - mPadding, height - mPadding);
        }
        mRectF.set(mPadding, mPadding, width - mPadding, height - mPadding);
        // A corner radius equal to the full height is more than the rectangle allows, so the short
        // ends come out as half circles.
        mPath.addRoundRect(mRectF, height, height, Path.Direction.CW);
        mPath.addPath(mSharpPath, renderBubbleLegMatrix(width, height));
        canvas.drawPath(mPath, mPaint);
        // Shrinking about the centre by the stroke width lets the shadowed pass show as a thin
        // rim: with width 200 and stroke 1 the scale is 199 / 200, about half a pixel on each
        // side.
        canvas.scale((width - mStrokeWidth) / width, (height - mStrokeWidth) / height, width / 2, height / 2);
        canvas.drawPath(mPath, mFillPaint);
    }
}
