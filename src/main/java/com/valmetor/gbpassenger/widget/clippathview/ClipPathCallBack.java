/*
 * Callback that receives a view and its canvas so it can set the clip.
 */
package com.valmetor.gbpassenger.widget.clippathview;

import android.graphics.Canvas;
import android.view.View;

public interface ClipPathCallBack {
    void clipPath(View view, Canvas canvas);
}
