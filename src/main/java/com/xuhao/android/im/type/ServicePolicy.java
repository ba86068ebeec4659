/*
 * Integer codes for which storage approach the service uses; only one, GreenDao, is defined.
 */
package com.xuhao.android.im.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ServicePolicy {

    private ServicePolicy() {
    }

    // GreenDao Policy
    public static final int GREEN_DAO = 0;

    /**
     * A single-value set, so lint accepts only GREEN_DAO.
     */
    @IntDef({GREEN_DAO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
