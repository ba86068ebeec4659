// Stand-in for the Baidu SDK UI settings: the flags are only kept.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean rotate = true, overlook = true, scroll = true, zoom = true;

    public void setRotateGesturesEnabled(boolean b) {
        rotate = b;
    }

    public void setOverlookingGesturesEnabled(boolean b) {
        overlook = b;
    }

    public void setAllGesturesEnabled(boolean b) {
        rotate = overlook = scroll = zoom = b;
    }
}
