package com.valmetor.gbpassenger.controller;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks for the contact fields of an invoice: e-mail address and mobile number.
 */
public class CheckPhoneEmail {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** e.g. "name@example.com". */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /** 11-digit mainland mobile number starting with 13-19; spaces are ignored. */
    public static boolean isPhoneNumberValid(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone.replace(" ", "")).matches();
    }
}
