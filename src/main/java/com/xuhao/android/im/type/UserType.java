/*
 * Integer codes for the kind of driver account, with a source-only annotation for them.
 */
package com.xuhao.android.im.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserType {

    //司机
    public static final int DRIVER = 0;
    //出租车
    public static final int TAXI = 1;

    private UserType() {
    }

    /**
     * These values are separate from Identity, even though both define DRIVER as 0.
     */
    @IntDef({DRIVER, TAXI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
