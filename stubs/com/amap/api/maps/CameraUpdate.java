// Stand-in for the AMap SDK camera change: computes the next camera from the current one.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Op {
        CameraPosition apply(AMap map, CameraPosition current);
    }

    final Op op;

    CameraUpdate(Op op) {
        this.op = op;
    }
}
