/*
 * String codes for the scene a message belongs to; only the order scene is defined.
 */
package com.xuhao.android.im.type;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Scene {

    //  订单推广场景
    public static final String ORDER = "0";

    private Scene() {
    }

    /**
     * The annotation lists a single allowed value, so lint accepts only ORDER.
     */
    @StringDef({ORDER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
