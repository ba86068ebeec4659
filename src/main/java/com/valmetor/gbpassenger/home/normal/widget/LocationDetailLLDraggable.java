/*
 * A bottom panel that its parent RelativeLayoutDragger drags vertically between two resting
 * states. Collapsed shows only the location tabs, plus the board-service strip when it is visible.
 * Expanded shows the panel's whole measured height. clampViewPositionVertical keeps the top
 * between those limits, and onViewPositionChanged records the visible height. On release,
 * computeAndAnimate snaps to one state using a one-third threshold. When dragging goes idle, the
 * expand flag is recomputed and the listener is told. layoutSelf places the panel from that flag
 * on each parent layout.
 */
package com.valmetor.gbpassenger.home.normal.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.R;

/**
 * Description : 详情可拖动布局
 */
public class LocationDetailLLDraggable extends LinearLayout implements RelativeLayoutDragger.Draggable {
    private View mDetailLayout;
    private View mLocationLayout;
    private View mTvBoardServiceLayout;
    /**
     * Whether the panel rests expanded. layoutSelf reads it to choose the top, and
     * onDragFinishChanged reports it.
     */
    private boolean isExpand;
    /**
     * True between capture and release, so that layoutSelf keeps the dragged top instead of
     * snapping to a resting position.
     */
    private boolean isCatched;
    private OnPositionChangedListener mOnPositionChangedListener;
    /**
     * Top last reported during a drag, in the parent's coordinates.
     */
    private int mTop;//记录上次
    /**
     * Equal to parent height minus top, which is the panel's visible height. Example: parent 1000
     * and top 700 give 300.
     */
    private int mYOffset;//y轴的偏移量

    public LocationDetailLLDraggable(Context context) {
        super(context);
        init();
    }

    public LocationDetailLLDraggable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationDetailLLDraggable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LocationDetailLLDraggable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The location and detail layouts are used without null checks in all of the height
        // arithmetic, so the inflated content must contain them. The board-service layout is
        // optional.
        mLocationLayout = findViewById(R.id.home_normal_location_tab_container);
        mDetailLayout = findViewById(R.id.home_normal_more_container);
        mTvBoardServiceLayout = findViewById(R.id.layout_main_board_service);
    }

    @Override
    public int clampViewPositionVertical(View draggerView, int top, int dy) {
        int locationHeight = mLocationLayout.getMeasuredHeight();
        if (mTvBoardServiceLayout != null && mTvBoardServiceLayout.getVisibility() == View.VISIBLE) {
            locationHeight += mTvBoardServiceLayout.getMeasuredHeight();
        }
        if (draggerView.getHeight() - top < locationHeight) {
            top = draggerView.getHeight() - locationHeight;//设置View的最小高度
        } else {
            if (top < draggerView.getHeight() - getMeasuredHeight()) {
                top = draggerView.getHeight() - getMeasuredHeight();
            }
        }
        return top;
    }

    @Override
    public void onViewPositionChanged(View draggerView, int left, int top, int dx, int dy) {
        mTop = top;
        mYOffset = draggerView.getHeight() - top;
        if (mOnPositionChangedListener != null) {
            mOnPositionChangedListener.onPositionChanged(left, top, dx, dy);
        }
        L.i("layoutSelf", "onViewPositionChanged:" + top);
    }

    @Override
    public void onViewCaptured(View draggerView, int activePointerId) {
        isCatched = true;
    }

    @Override
    public void onViewReleased(View draggerView, float xvel, float yvel) {
        computeAndAnimate(draggerView);
        isCatched = false;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        if (state == ViewDragHelper.STATE_IDLE) { //滚动停止时，根据位置更新展开状态
            int norH = mLocationLayout.getMeasuredHeight();
            if (mTvBoardServiceLayout != null && mTvBoardServiceLayout.getVisibility() == View.VISIBLE) {
                norH += mTvBoardServiceLayout.getMeasuredHeight();
            }
            // Expanded once the visible height reaches the collapsed height plus a third of the
            // detail height. Example: collapsed 200 and detail 300 give a threshold of 300.
            isExpand = mYOffset >= norH + mDetailLayout.getMeasuredHeight() / 3;
            callFinish((View) getParent());
        }
    }

    /**
     * 松手和释放后计算当前展开收缩状态并判断执行收缩还是展开动画
     */
    private void computeAndAnimate(View draggerView) {
        ViewDragHelper dragger = ((RelativeLayoutDragger) draggerView).getDragger();
        int norH = mLocationLayout.getMeasuredHeight();
        if (mTvBoardServiceLayout != null && mTvBoardServiceLayout.getVisibility() == View.VISIBLE) {
            norH += mTvBoardServiceLayout.getMeasuredHeight();
        }
        if (mYOffset == norH || mYOffset == getMeasuredHeight()) {//界面完全收缩或展开，不需要执行回滚
            return;
        }
        // Uses the same one-third threshold as onViewDragStateChanged. Example: parent 1000,
        // collapsed 200, detail 300, panel 500: an offset of 280 slides the top to 800, and an
        // offset of 350 slides it to 500.
        if (mYOffset < norH + mDetailLayout.getMeasuredHeight() / 3) {
            dragger.smoothSlideViewTo(this, 0, draggerView.getHeight() - norH);
            isExpand = false;
        } else {
            dragger.smoothSlideViewTo(this, 0, draggerView.getHeight() - getMeasuredHeight());
            isExpand = true;
        }
        // Schedules a redraw of the dragger on the next animation frame so the slide started by
        // smoothSlideViewTo can progress.
        ViewCompat.postInvalidateOnAnimation(draggerView);
    }

    /**
     * 在动画结束的时候回调一下
     *
     * @param draggerView
     */
    private void callFinish(View draggerView) {
        int norH = mLocationLayout.getMeasuredHeight();
        if (mTvBoardServiceLayout != null && mTvBoardServiceLayout.getVisibility() == View.VISIBLE) {
            norH += mTvBoardServiceLayout.getMeasuredHeight();
        }
        if (mOnPositionChangedListener != null) {
            int heightNorShize = draggerView.getHeight() - norH;
            int heightExpand = draggerView.getHeight() - getMeasuredHeight();
            // Reports only when the panel's top is within 5 pixels of the collapsed or the
            // expanded top, so an idle state partway along produces no callback.
            if (Math.abs(heightNorShize - getTop()) <= 5 || Math.abs(heightExpand - getTop()) <= 5) {
                mOnPositionChangedListener.onDragFinishChanged(isExpand);
            }
        }
    }


    /**
     * Changes only the flag. The panel moves at the next layoutSelf.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand(){
        return isExpand;
    }

    public LocationDetailLLDraggable setOnPositionChangedListener(OnPositionChangedListener onPositionChangedListener) {
        mOnPositionChangedListener = onPositionChangedListener;
        return this;
    }

    @Override
    public void layoutSelf(int l, int t, int r, int b) {
        int parentH = ((View) getParent()).getMeasuredHeight();
        if (!isExpand) {
            int locationLayoutH = mLocationLayout.getMeasuredHeight();
            if (mTvBoardServiceLayout != null && mTvBoardServiceLayout.getVisibility() == View.VISIBLE) {
                locationLayoutH += mTvBoardServiceLayout.getMeasuredHeight();
            }
            t = parentH - locationLayoutH;
            L.i("layoutSelf", "没有展开 locationHeight:" + locationLayoutH + " parentHeight:" + parentH + " b-t:" + (b - t) + " t:" + t);
        } else {
            t = parentH - getMeasuredHeight();
            L.i("layoutSelf", "展开了 self:" + getMeasuredHeight() + " parentHeight:" + parentH + " b-t:" + (b - t) + " t:" + t);
        }
        if (t > 0) {
            // During a drag, a relayout keeps the dragged top so the panel does not jump. A
            // recorded top of 0 is treated as unset.
            if (mTop > 0 && mTop != t && isCatched) {
                t = mTop;
            }
            layout(l, t, r, t + getMeasuredHeight());
        }
    }

    /**
     * The call site passes left, top, dx and dy to onPositionChanged, despite the parameter names.
     */
    public interface OnPositionChangedListener {
        void onPositionChanged(int l, int t, int r, int b);

        void onDragFinishChanged(boolean isExpand);
    }
}
