package com.valmetor.gbpassenger.mytrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmetor.gbpassenger.R;

/**
 * Read-only row of five stars showing a driver's score: whole stars full, a remainder of half or more counts as one
 * more full star.
 */
public class MyRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private float mStar;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            addView(star, lp);
        }
        setStar(0);
    }

    /** The score, 0 to 5. */
    public void setStar(float star) {
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        int full = Math.round(mStar);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < full ? R.drawable.full_star : R.drawable.empty_star);
        }
    }

    public float getStar() {
        return mStar;
    }
}
