package com.xuhao.android.imm.utils;

import android.os.Environment;

import java.util.Collection;

/** Small checks used across the chat. */
public class CommonUtils {

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** True when external storage is mounted and writable. */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True when the char is part of an emoji (surrogates, symbols and dingbats). */
    public static boolean isEmojiCharacter(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || (c >= 0x2190 && c <= 0x21FF)
                || (c >= 0x2300 && c <= 0x23FF)
                || c == 0x200D || c == 0xFE0F || c == 0x20E3;
    }
}
