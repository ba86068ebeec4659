/*
 * Appends an input filter to the filters the EditText already has; it strips emoji from each
 * inserted chunk before the chunk lands in the text. containsEmoji and removeEmoji walk the string
 * by code point and share isEmoji, so the static helpers can also check text from elsewhere.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose input filter drops emoji characters; containsEmoji tells whether a text has any.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Copies the existing filters, such as a maxLength filter, and appends to them instead of
        // replacing them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Returning null keeps the inserted text unchanged; otherwise the stripped String
                // replaces it, without any spans the source had.
                return containsEmoji(text) ? removeEmoji(text) : null;
            }
        };
        setFilters(filters);
    }

    /** True when any code point of the text is an emoji / pictograph. */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        // Advancing by Character.charCount reads a surrogate pair as one code point; e.g. an emoji
        // above U+FFFF moves i by 2.
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** The text without its emoji / pictograph code points. */
    public static String removeEmoji(String source) {
        // Callers pass non-null text; the filter always does.
        StringBuilder kept = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                kept.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return kept.toString();
    }

    private static boolean isEmoji(int cp) {
        // Covers pictograph and symbol blocks, the zero width joiner U+200D, the variation
        // selector U+FE0F, the private use area, and unpaired surrogates, which codePointAt
        // returns as single chars.
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0x200D || cp == 0xFE0F || (cp >= 0xE000 && cp <= 0xF8FF)
                || Character.getType(cp) == Character.SURROGATE;
    }
}
