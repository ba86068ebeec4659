/*
 * String constants that pick where a message's jump link opens: either an image screen or a web
 * page screen.
 */
package com.xuhao.android.im.type;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class JumpUrlType {


    private JumpUrlType() {
    }

    //Activity image
    public static final String IMG = "img";

    //Activity webview
    public static final String HTML = "html";


    /**
     * Lint-only set; BaseMessageHolder.jump compares the link type to these strings with equals
     * and ignores anything else.
     */
    @StringDef({IMG, HTML})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Ext {
    }
}
