/*
 * Integer codes for the two roles in a conversation, with a source-only annotation that limits
 * role parameters to them.
 */
package com.xuhao.android.im.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Identity {

    private Identity() {
    }

    //司机
    public static final int DRIVER = 0;
    //乘客
    public static final int PASSENGER = 1;

    /**
     * The holders' setUserHead and jump read these values: any value other than DRIVER gets
     * passenger behaviour there.
     */
    @IntDef({DRIVER, PASSENGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
