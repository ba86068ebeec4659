// Stand-in for the Baidu SDK camera change: computes the next state from the current one.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Op {
        MapStatus apply(BaiduMap map, MapStatus current);
    }

    final Op op;

    MapStatusUpdate(Op op) {
        this.op = op;
    }
}
