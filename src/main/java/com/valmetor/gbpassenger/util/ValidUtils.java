package com.valmetor.gbpassenger.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for mainland mobile numbers.
 */
public class ValidUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private ValidUtils() {
    }

    /** 11 digits starting with 13-19, e.g. "13812345678". */
    public static boolean isPhoneNumberValid(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}
