// Replacement for SmartRefreshLayout 1.x (not served): the classic footer, a spinner while loading
// and a line for the load state ("no more data" once set).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar mProgress;
    private final TextView mTitle;
    private boolean mNoMoreData;
    private int mState = STATE_NONE;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    /**
     * Only a progress bar and a title are built, and attrs reaches LinearLayout alone, unlike the
     * library footer, which also shows an arrow and reads its styled attributes.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        addView(mProgress, new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20)));
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPrimaryColors(Color.TRANSPARENT, 0xff666666);
        onStateChanged(null, STATE_NONE);
    }

    /**
     * Resizes only the progress bar; the library method also sizes the arrow.
     */
    public ClassicsFooter setDrawableSize(float dp) {
        LayoutParams lp = (LayoutParams) mProgress.getLayoutParams();
        lp.width = lp.height = DensityUtil.dp2px(dp);
        mProgress.setLayoutParams(lp);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, int state) {
        mState = state;
        mProgress.setVisibility(state == STATE_LOADING && !mNoMoreData ? VISIBLE : GONE);
        if (mNoMoreData) {
            mTitle.setText("没有更多数据了");
        } else if (state == STATE_RELEASE_TO_LOAD) {
            mTitle.setText("释放立即加载");
        } else if (state == STATE_LOADING) {
            mTitle.setText("正在加载...");
        } else if (state == STATE_LOAD_FINISH) {
            mTitle.setText("加载完成");
        } else {
            mTitle.setText("上拉加载更多");
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        onStateChanged(null, mState);
        return true;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitle.setTextColor(colors[1]);
    }
}
