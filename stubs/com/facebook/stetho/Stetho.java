// Stand-in for the Stetho debug bridge (not served here): there is no Chrome DevTools to serve, so
// initialising does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
