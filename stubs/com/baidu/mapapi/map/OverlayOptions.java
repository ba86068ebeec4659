// Stand-in for the Baidu SDK overlay options base.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    /** Builds the overlay these options describe. */
    abstract Overlay create();

    Overlay base(Overlay o) {
        o.zIndex = zIndex;
        o.visible = visible;
        o.extraInfo = extraInfo;
        return o;
    }
}
