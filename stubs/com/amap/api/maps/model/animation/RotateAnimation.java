// Stand-in for the AMap SDK rotate animation: the marker ends at the final angle.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class RotateAnimation extends Animation {
    private final float to;

    public RotateAnimation(float from, float to) {
        this.to = to;
    }

    @Override
    public void applyEnd(Marker marker) {
        marker.setRotateAngle(to);
    }
}
