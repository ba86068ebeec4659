// Stand-in for the Baidu SDK overlay base: listed by its map until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

import java.util.List;

public abstract class Overlay {
    List<Overlay> owner;
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int z) {
        zIndex = z;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }
}
