/*
 * A ViewPager page transformer that shrinks and fades pages as they move away from the centre.
 * position is the page's offset in page widths: 0 is centred, and -1 or 1 is one full page to the
 * left or right.
 */
package com.valmetor.gbpassenger.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 缩放淡出的切换动画
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // scaleFactor drives only the translation and the fade, while the drawn scale is 1 -
            // 0.3|position|. At position 0.2 the scale is 0.94 and alpha is 0.5 + 0.1 / 0.3 × 0.5
            // ≈ 0.67. From |position| 0.3 outward, alpha stays at 0.5.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
                view.setScaleX(1 + 0.3f * position);
                view.setScaleY(1 + 0.3f * position);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
                view.setScaleX(1 - 0.3f * position);
                view.setScaleY(1 - 0.3f * position);
            }
            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else {
            // Pages beyond one width get the same minimum scale and alpha as the far-left branch,
            // and their translation keeps its last value.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
