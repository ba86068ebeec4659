package com.valmetor.gbpassenger.controller;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland resident ID number check (GB 11643). 18 digits: 6-digit area code, birth date
 * yyyyMMdd, 3-digit sequence, and a check character from the ISO 7064 MOD 11-2 weighted sum
 * (weights 7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2, sum % 11 gives 1 0 X 9 8 7 6 5 4 3 2). The old
 * 15-digit form has a yyMMdd birth date (19xx) and no check character.
 */
public class CheckIdNumber {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** True for a valid 18-character or 15-digit ID number ("x" accepted for "X"). */
    public static boolean isCard(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase(Locale.US);
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !validArea(id) || !validBirth(id.substring(6, 14))) {
                return false;
            }
            return id.charAt(17) == checkCode(id.substring(0, 17));
        }
        if (id.length() == 15) {
            return id.matches("\\d{15}") && validArea(id) && validBirth("19" + id.substring(6, 12));
        }
        return false;
    }

    /** Check character for the first 17 digits. */
    private static char checkCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    /** Province code 11-82 (first two digits). */
    private static boolean validArea(String id) {
        int province = Integer.parseInt(id.substring(0, 2));
        return province >= 11 && province <= 82;
    }

    /** A real calendar date after 1900-01-01 and not in the future. */
    private static boolean validBirth(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            return birth.after(format.parse("19000101")) && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
