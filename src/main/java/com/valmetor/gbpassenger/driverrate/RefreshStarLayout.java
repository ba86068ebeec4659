/*
 * Works as a touch-driven five-star picker: the x-coordinate of a touch is divided by an equal
 * share of the layout width to get a zero-based star index. That index fills the star images and
 * is reported through the RefreshStar callback, which must be set before any touch because both
 * touch branches call it without a null check.
 */
package com.valmetor.gbpassenger.driverrate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmetor.gbpassenger.R;

public class RefreshStarLayout extends LinearLayout {

    /**
     * Becomes true after the first star refresh, and mSize keeps the last index reported.
     */
    public boolean isAddStart;
    public RefreshStar mRefreshStar;
    public int mSize;
    private float downX;

    public void setRefreshStar(RefreshStar refreshStar) {
        this.mRefreshStar = refreshStar;
    }

    public RefreshStarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RefreshStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshStarLayout(Context context) {
        super(context);
    }

    /**
     * Runs this view's own touch handling before normal dispatch, so taps landing on the star
     * children still change the rating.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        //先自行处理触摸，再正常分发
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each child gets an equal width slice; for example a width of 500 with 5 children gives
        // 100 per star, so a touch at x=250 gives index 2 and fills three stars.
        float widgetWidth = getWidth();
        double perWidth = widgetWidth / getChildCount();

        //获取开始点
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Nothing clamps the top here, so a touch at or past the right edge can give index 5
            // or more; refreshStar then fills all five stars.
            downX = event.getX();
            double touchX = event.getX();
            double starIndex = touchX / perWidth;
            mSize = (int) starIndex;
            if (mSize < 0) {
                mSize = 0;
            }

            System.out.println("->>ACTION_DOWN" + mSize);
            refreshStar(mSize);
            //回调
            mRefreshStar.refresh(mSize);

        }
        //滑动
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double touchX = event.getX();
            double starIndex = touchX / perWidth;
            // During a move the rating changes only while the index is below 5, and only once the
            // finger is more than 50 pixels from the down point.
            if (starIndex<5){
                mSize = (int) starIndex;
                if (mSize < 0) {
                    mSize = 0;
                }
                //用差值判断是否为手滑。
                if (Math.abs(downX - touchX)>50){
                    System.out.println("->>ACTION_MOVE" + mSize);
                    refreshStar(mSize);
                    //回调
                    mRefreshStar.refresh(mSize);
                }
            }else {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Treats the first five children as ImageViews and fills every star up to and including the
     * given index.
     */
    public void refreshStar(int size) {
        for (int i = 0; i < 5; i++) {
            if (i <= size) {
                ((ImageView) getChildAt(i)).setImageDrawable(getContext().getResources().getDrawable
                        (R.drawable.full_star));
            } else {
                ((ImageView) getChildAt(i)).setImageDrawable(getContext().getResources().getDrawable
                        (R.drawable.empty_star));
            }
        }
        isAddStart = true;
    }

    public interface RefreshStar {
        void refresh(int size);
    }

}
