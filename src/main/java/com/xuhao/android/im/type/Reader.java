/*
 * Integer codes for a message's read state, shown by the driver holders as an unread or read
 * label.
 */
package com.xuhao.android.im.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Reader {

    //未读
    public static final int UNREAD = 0;
    //已读
    public static final int READ = 1;

    private Reader() {

    }

    /**
     * Any other read value hides the label in DriverBaseHolder.setMessageStatus.
     */
    @IntDef({UNREAD, READ})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {

    }
}
