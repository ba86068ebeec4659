/*
 * Integer codes for chat message content kinds, with a source-only annotation for them. The
 * adapter maps each code to a view type number.
 */
package com.xuhao.android.im.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Message {

    private Message() {
    }

    // unknown type
    public static final int UNKNOWN = -1;
    // text message
    public static final int TEXT = 1;
    // voice message
    public static final int VOICE = 2;
    // map message
    public static final int MAP = 3;
    // image message
    public static final int IMAGE = 4;
    // video message
    public static final int VIDEO = 5;
    // location message
    public static final int LOCATION = 6;

    /**
     * UNKNOWN and any value not listed here map to view type 0 in
     * BaseMessageAdapter.getItemTypeByMsgType.
     */
    @IntDef({UNKNOWN, TEXT, VOICE, MAP, IMAGE, VIDEO, LOCATION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
