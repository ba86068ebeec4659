// Stand-in for the Walle channel reader: this build's APK carries no channel block, so there is no
// channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
