package com.valmetor.gbpassenger.bubbleview;

import android.view.View;

/**
 * A view drawn as a speech bubble with an arrow on one side.
 */
public interface BubbleStyle {
    enum ArrowDirection { None, Left, Up, Right, Down }

    void setArrowDirection(ArrowDirection direction);

    ArrowDirection getArrowDirection();

    /** Arrow offset (px) from the middle of its side; positive moves right / down. */
    void setArrowPosDelta(int delta);

    int getArrowHeight();

    void setFillColor(int color);

    View getView();
}
