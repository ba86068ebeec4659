/*
 * Holds a corner radius pair for one view, and clipPath clips a canvas to a rounded rectangle
 * covering that view's current bounds. Radii start at 8 dp and can change through attributes read
 * by name or through the setters. Each setter invalidates the view so the new shape is drawn.
 */
package com.valmetor.gbpassenger.widget.clippathview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded-rectangle clip for a view. Corner radius (x and y) in px; setRoundRadius sets both.
 * The XML attributes roundRadius / roundWidth / roundHeight (dimensions, any namespace) are read
 * when present.
 */
public class RoundRect {
    private final View mView;
    private int mRoundWidth;
    private int mRoundHeight;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundRect(View view) {
        mView = view;
        // The default is 8 dp in pixels, truncated: at density 2.0 it is 16 px.
        int def = (int) (8 * view.getResources().getDisplayMetrics().density);
        mRoundWidth = def;
        mRoundHeight = def;
    }

    public void parseAttributeSet(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            // Names are matched without any namespace, so these attributes are picked up whatever
            // prefix the layout uses.
            if (!"roundRadius".equals(name) && !"roundWidth".equals(name) && !"roundHeight".equals(name)) {
                continue;
            }
            int px = parseDimension(attrs.getAttributeValue(i), density, context);
            // A value that cannot be parsed yields -1 and is skipped, so earlier or default radii
            // stay.
            if (px < 0) continue;
            // roundRadius sets both radii, roundWidth only the x radius and roundHeight only the y
            // radius. Each assignment is skipped only for the other single-axis name.
            if (!"roundHeight".equals(name)) mRoundWidth = px;
            if (!"roundWidth".equals(name)) mRoundHeight = px;
        }
    }

    private static int parseDimension(String v, float density, Context context) {
        if (v == null) return -1;
        try {
            // @ followed by a decimal number is read as a dimension resource id.
            if (v.startsWith("@")) {
                return context.getResources().getDimensionPixelSize(Integer.parseInt(v.substring(1)));
            }
            // Units are converted and then truncated: 4.5dp at density 1.5 gives 6 px (6.75), and
            // a bare number is taken as pixels.
            if (v.endsWith("dip")) return (int) (Float.parseFloat(v.substring(0, v.length() - 3)) * density);
            if (v.endsWith("dp")) return (int) (Float.parseFloat(v.substring(0, v.length() - 2)) * density);
            if (v.endsWith("px")) return (int) Float.parseFloat(v.substring(0, v.length() - 2));
            return (int) Float.parseFloat(v);
        } catch (Exception e) {
            return -1;
        }
    }

    public void setRoundRadius(int r) {
        mRoundWidth = r;
        mRoundHeight = r;
        mView.invalidate();
    }

    public void setRoundWidth(int w) {
        mRoundWidth = w;
        mView.invalidate();
    }

    public void setRoundHeight(int h) {
        mRoundHeight = h;
        mView.invalidate();
    }

    public void clipPath(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, mView.getWidth(), mView.getHeight());
        // The x and y radii are passed separately, so unequal values give elliptical corners.
        mPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
        canvas.clipPath(mPath);
    }
}
