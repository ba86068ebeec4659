/*
 * Collects the settings for a guide overlay through chained setters, then hands them over in one
 * step. Alpha is clamped to 0–255, and corner and padding are clamped to be non-negative.
 * Components and the listener are only stored here. createGuide passes the builder itself to
 * Guide, so the fields stay package-private, and a second call is refused.
 */
package com.valmetor.gbpassenger.widget.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a Guide: the target view to highlight, dim alpha (0-255), hole corner and padding (dp),
 * whether taps outside dismiss it, its components and a visibility listener.
 */
public class GuideBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View mTargetView;
    /**
     * The default dim is 150 of 255, which gives a partly see-through black.
     */
    int mAlpha = 150;
    int mCorner = 0;
    int mPadding = 0;
    boolean mOverlayTarget = false;
    boolean mOutsideTouchable = false;
    final List<Component> mComponents = new ArrayList<>();
    OnVisibilityChangedListener mListener;
    private boolean mBuilt;

    public GuideBuilder setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        // Clamps into 0–255, so 300 becomes 255 and -5 becomes 0.
        mAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        mCorner = Math.max(0, corner);
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        mPadding = Math.max(0, padding);
        return this;
    }

    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        mOverlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        mComponents.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the guide; a builder can build once. */
    public Guide createGuide() {
        // mBuilt makes sure a builder yields one Guide at most; a further call throws instead of
        // sharing the same builder state.
        if (mBuilt) {
            throw new IllegalStateException("Already created, rebuild a new one.");
        }
        mBuilt = true;
        return new Guide(this);
    }
}
