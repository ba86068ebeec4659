/*
 * Base activity laid out as a dialog-like window. onCreate is final and runs one fixed order: no
 * title bar, gravity from getGravity, the content layout, then the subclass hooks findViews,
 * initData and setListener. Each onStart reapplies width, height and animation to the window.
 * canFinishOnTouchOutside decides whether outside taps and the back key close it.
 */
package com.valmetor.gbpassenger;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public abstract class CommonDialogActivity extends FragmentActivity {

    private boolean canFinishOnTouchOutside = true;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(getGravity());
        setContentView(getBasicContentLayoutResId());
        findViews();
        initData();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, so the size follows the current display metrics.
        resetAttributes();
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    private void resetAttributes() {

        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.width = getWidth();
        attributes.height = getHeight();

        // The returned value itself is not applied; any result other than -1 selects
        // R.style.DialogAnimBottom.
        if (getWindowAnimations() != -1) {
            attributes.windowAnimations = R.style.DialogAnimBottom;
        }

        getWindow().setAttributes(attributes);
    }

    /**
     * 90% of getResources().getDisplayMetrics().widthPixels
     *
     * @return dialog width
     */
    protected int getWidth(){
        // For example, a 1080-pixel-wide display gives a 972-pixel dialog.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
    }

    /**
     * mHeight 指定的某个值,如 300
     *
     * @return mHeight WRAP_CONTENT(-2)  MATCH_PARENT(-1)
     */
    protected int getHeight(){
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations(){
        return  -1;
    }

    /**
     * Base layout to inflate
     *
     * @return basic content layoutId
     */
    protected abstract int getBasicContentLayoutResId();

    protected abstract void findViews();

    protected abstract void setListener();

    protected abstract void initData();

    public void setCanFinishOnTouchOutside(boolean canFinishOnTouchOutside) {
        this.canFinishOnTouchOutside = canFinishOnTouchOutside;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        // With outside closing turned off, a press that lands outside the window is consumed, so
        // the activity stays open.
        if (!canFinishOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(this, event)) {
            ret = true;
        } else {
            ret = super.onTouchEvent(event);
            if (getWindowAnimations() != -1){
                overridePendingTransition(R.anim.dialog_anim_bottom_popup_exit, 0);
            }
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // When the flag is false, the back key does nothing at all.
        if (canFinishOnTouchOutside) { //是否点击返回键
            super.onBackPressed();
            // The exit animation runs when getWindowAnimations returns
            // any value other than -1.
            if (getWindowAnimations() != -1){
                overridePendingTransition(R.anim.dialog_anim_bottom_popup_exit, 0);
            }
        }
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the window bounds. With slop 16 and a decor width of 972, a tap at x 980
        // counts as inside and one at x 990 as outside; x -10 is also inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
