/*
 * Finds phone numbers in chat text with one pattern and wraps each match in an underlined
 * clickable span that reports the number to a listener. It also trims a number to its last four
 * digits.
 */
package com.xuhao.android.imm.utils;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.xuhao.android.imm.adapter.BaseMessageAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Phone number helpers for chat texts. */
public class PhoneUtils {
    /**
     * Three forms are matched. The first is an 11-digit mobile number: a 1, then 3 to 9, then nine
     * digits. The second starts with 0, has a 2 or 3 digit area code, an optional hyphen and 7 or
     * 8 digits. The third is a 400 number with optional hyphens. The lookarounds reject matches
     * inside a longer digit run, so 138123456789 gives no match.
     */
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|400-?\\d{3}-?\\d{4})(?!\\d)");

    /** Last four digits of a number, or the whole number when shorter. */
    public static String getLastFourNumbers(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Example: 13812345678 gives 5678, and 123 is returned whole.
        return phone.length() <= 4 ? phone : phone.substring(phone.length() - 4);
    }

    /** The text with every phone number in it made tappable; a tap reports the number to the listener. */
    public static CharSequence makePhoneNumbersClickable(TextView view, String content,
                                                 final BaseMessageAdapter.PhoneNumberClickListener listener) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        SpannableString span = new SpannableString(content);
        Matcher m = PHONE.matcher(content);
        // Numbers keep the view's current text colour, or a fixed colour when no view is given.
        final int color = view == null ? 0xFF2F80ED : view.getCurrentTextColor();
        while (m.find()) {
            // Copied for each match so that each span reports its own number.
            final String number = m.group(1);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onPhoneNumberClick(number);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, m.start(1), m.end(1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
