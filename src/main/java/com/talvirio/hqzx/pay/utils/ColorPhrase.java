/*
 * Turns a pattern into styled text. format walks the pattern once, cutting it at the separators
 * and appending each run to a SpannableStringBuilder with a ForegroundColorSpan of the outer or
 * inner colour. The setters only change the separator and the colours, so they may be called in
 * any order before format, and each format call builds a fresh result.
 */
package com.talvirio.hqzx.pay.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a phrase: the parts between the separators ("{" and "}") get the inner colour, the rest
 * the outer colour; the separators are dropped. ColorPhrase.from("总计：{12元}").innerColor(red).format()
 */
public class ColorPhrase {
    private final CharSequence mPattern;
    private String mSeparator = "{}";
    private int mInnerColor = 0xFFE73D3D;
    private int mOuterColor = 0xFF666666;

    private ColorPhrase(CharSequence pattern) {
        mPattern = pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    /** Two characters: the opening and the closing separator. */
    public ColorPhrase withSeparator(String separator) {
        if (separator == null || separator.length() != 2) {
            throw new IllegalArgumentException("separator must be 2 characters");
        }
        mSeparator = separator;
        return this;
    }

    public ColorPhrase innerColor(int color) {
        mInnerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        mOuterColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder out = new SpannableStringBuilder();
        char open = mSeparator.charAt(0);
        char close = mSeparator.charAt(1);
        String text = mPattern == null ? "" : mPattern.toString();
        int start = 0;
        boolean inner = false;
        // i runs one past the end so the last open run is flushed, e.g. "Total: {12} left" gives
        // outer "Total: ", inner "12", outer " left"; an unclosed "a{b" still colours b as inner.
        for (int i = 0; i <= text.length(); i++) {
            boolean end = i == text.length();
            char c = end ? 0 : text.charAt(i);
            // Only an opening separator outside a run, or a closing one inside a run, cuts the
            // text; "{a{b}" yields inner "a{b", and a stray closing separator outside a run stays
            // as text.
            if (end || (!inner && c == open) || (inner && c == close)) {
                append(out, text.substring(start, i), inner ? mInnerColor : mOuterColor);
                start = i + 1;
                // start skips the separator character itself; the flag turns on at an opening
                // separator and off at a closing one.
                inner = !inner && !end && c == open;
            }
        }
        return out;
    }

    private static void append(SpannableStringBuilder out, String part, int color) {
        if (part.isEmpty()) {
            return;
        }
        int from = out.length();
        out.append(part);
        // Exclusive-exclusive spans do not grow over text appended later, so each run keeps only
        // its own colour.
        out.setSpan(new ForegroundColorSpan(color), from, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
