package com.valmetor.gbpassenger.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Builds styled text piece by piece. Each style call applies to the piece appended last:
 * getBuilder("共").append("3").setForegroundColor(red).append("单").create().
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    /**
     * text with the first occurrence of part drawn in the given colour resource; text unchanged
     * when part is empty or not found.
     */
    public static SpannableString createColorIndexString(String text, String part, @ColorRes int colorRes) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(part)) {
            int start = text.indexOf(part);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(ResHelper.getColor(colorRes)), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private CharSequence mText;
        private int mForegroundColor;
        private boolean mHasColor;
        private float mProportion = -1;
        private int mResourceId;
        private ClickableSpan mClickSpan;

        private Builder(CharSequence text) {
            mText = text == null ? "" : text;
        }

        /** Colour (an ARGB int, not a resource id) of the last appended piece. */
        public Builder setForegroundColor(int color) {
            mForegroundColor = color;
            mHasColor = true;
            return this;
        }

        /** Relative text size of the last appended piece, e.g. 1.5f. */
        public Builder setProportion(float proportion) {
            mProportion = proportion;
            return this;
        }

        /** Draws the last appended piece as this drawable (the text is a placeholder). */
        public Builder setResourceId(@DrawableRes int resourceId) {
            mResourceId = resourceId;
            return this;
        }

        /** Makes the last appended piece tappable (the TextView needs LinkMovementMethod). */
        public Builder setClickSpan(ClickableSpan clickSpan) {
            mClickSpan = clickSpan;
            return this;
        }

        public Builder append(CharSequence text) {
            flush();
            mText = text == null ? "" : text;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return mBuilder;
        }

        private void flush() {
            if (mText == null) {
                return;
            }
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            if (mHasColor) {
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mProportion != -1) {
                mBuilder.setSpan(new RelativeSizeSpan(mProportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mResourceId != 0) {
                mBuilder.setSpan(new ImageSpan(ResHelper.context(), mResourceId), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mClickSpan != null) {
                mBuilder.setSpan(mClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mText = null;
            mHasColor = false;
            mProportion = -1;
            mResourceId = 0;
            mClickSpan = null;
        }
    }
}
