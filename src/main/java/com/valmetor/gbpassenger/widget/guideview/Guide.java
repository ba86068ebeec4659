/*
 * Lays a MaskView over the activity's content view, passes it the alpha, corner, overlay flag and
 * target rectangle from the GuideBuilder, and adds each component's view with its anchor, fit and
 * offsets. show does nothing while a mask is already up; dismiss removes the mask and clears the
 * field, so show can run again. The listener hears onShown after the mask is added and onDismiss
 * after it is removed.
 */
package com.valmetor.gbpassenger.widget.guideview;

import android.app.Activity;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Guide overlay on an activity's content: dims the screen except the target view and shows the
 * components around it. Any tap on the overlay dismisses it.
 */
public class Guide implements View.OnTouchListener {
    private final GuideBuilder mConfig;
    private MaskView mMaskView;
    private boolean mShouldCheckLocInWindow = true;

    Guide(GuideBuilder config) {
        mConfig = config;
    }

    /** When true the target's position is taken relative to the window, else to the screen. */
    public void setShouldCheckLocInWindow(boolean check) {
        mShouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mMaskView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mMaskView = new MaskView(activity);
        mMaskView.setFullingAlpha(mConfig.mAlpha);
        mMaskView.setHighTargetCorner(mConfig.mCorner);
        mMaskView.setOverlayTarget(mConfig.mOverlayTarget);
        // Measured once, at show time; a target not yet laid out has zero width and height.
        mMaskView.setTargetRect(targetRect(content));
        mMaskView.setClickable(true);
        mMaskView.setOnTouchListener(this);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : mConfig.mComponents) {
            View v = c.getView(inflater);
            MaskView.LayoutParams lp = new MaskView.LayoutParams();
            lp.anchor = c.getAnchor();
            lp.fit = c.getFitPosition();
            lp.offsetX = c.getXOffset();
            lp.offsetY = c.getYOffset();
            mMaskView.addView(v, lp);
        }
        content.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mConfig.mListener != null) {
            mConfig.mListener.onShown();
        }
    }

    private RectF targetRect(ViewGroup content) {
        RectF rect = new RectF();
        View target = mConfig.mTargetView;
        // Without a target the rectangle is left at zero size at the origin.
        if (target == null) {
            return rect;
        }
        int[] loc = new int[2];
        int[] base = new int[2];
        // Both locations come from the same coordinate system, so their difference is the target's
        // offset inside the content view.
        if (mShouldCheckLocInWindow) {
            target.getLocationInWindow(loc);
            content.getLocationInWindow(base);
        } else {
            target.getLocationOnScreen(loc);
            content.getLocationOnScreen(base);
        }
        // mPadding is scaled by density, e.g. 4 at density 2 widens every side by 8px.
        float pad = mConfig.mPadding * content.getResources().getDisplayMetrics().density;
        float left = loc[0] - base[0], top = loc[1] - base[1];
        rect.set(left - pad, top - pad, left + target.getWidth() + pad, top + target.getHeight() + pad);
        return rect;
    }

    public void dismiss() {
        if (mMaskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mMaskView.getParent();
        if (parent != null) {
            parent.removeView(mMaskView);
        }
        // Cleared so a later show builds a new mask.
        mMaskView = null;
        if (mConfig.mListener != null) {
            mConfig.mListener.onDismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lifting dismisses; returning true consumes every event, so touches do
        // not reach the views under the mask.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }
}
