/*
 * Adds a centred grey text view as the header of the pull-to-refresh frame, and changes its text
 * as the pull state changes. One UI handler, registered in the constructor, maps each callback to
 * a label: pull to refresh, release to refresh, refreshing and done. getHeader exposes the text
 * view for further styling.
 */
package com.valmetor.gbpassenger.widget.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valmetor.gbpassenger.widget.refreshlayout.indicator.PtrIndicator;

/**
 * PtrFrameLayout with a built-in text header ("下拉刷新" / "释放刷新" / "正在刷新..." / "刷新完成").
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private TextView mHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.parseColor("#999999"));
        // 16 dp of padding above and below sets the header's natural height, and that height also
        // sets the refresh line.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(0, pad, 0, pad);
        mHeader.setText("下拉刷新");
        // Installs the text view as the header before the handler is added, so the handler's
        // callbacks find it in place.
        setHeaderView(mHeader);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                mHeader.setText("下拉刷新");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                mHeader.setText("下拉刷新");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                mHeader.setText("正在刷新...");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                // "刷新完成" stays until the header returns to the start and onUIReset brings back the
                // first label.
                mHeader.setText("刷新完成");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                // The label follows the pull only while the finger is down in the prepare state.
                // It switches once the offset passes the refresh line, which is 1.2 × the header
                // height by default.
                if (status == PTR_STATUS_PREPARE && isUnderTouch) {
                    mHeader.setText(indicator.isOverOffsetToRefresh() ? "释放刷新" : "下拉刷新");
                }
            }
        });
    }

    public TextView getHeader() {
        return mHeader;
    }
}
