// Stand-in for the AMap SDK marker image: keeps the resource id, bitmap or view it came from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    final int resId;
    final Bitmap bitmap;
    final View view;

    BitmapDescriptor(int resId, Bitmap bitmap, View view) {
        this.resId = resId;
        this.bitmap = bitmap;
        this.view = view;
    }

}
