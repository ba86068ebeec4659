package com.valmetor.gbpassenger.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown on the guide overlay next to the highlighted target: anchored to one side of the
 * target (getAnchor) and aligned along it (getFitPosition), shifted by the x / y offsets (dp).
 */
public interface Component {
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
