package com.xuhao.android.im.utils;

import java.util.Locale;

/** The language the IM server answers in, from the device locale. */
public class LocaleUtils {

    public static boolean isChinaLocale() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /** "zh" for a Chinese locale, "en" otherwise. */
    public static String getLang() {
        return isChinaLocale() ? "zh" : "en";
    }
}
