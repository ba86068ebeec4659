// Replacement for SmartRefreshLayout 1.x (not served): the classic header, a title for the pull
// state and the last update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    /** Time line pattern used when no time format is set. */
    public static String REFRESH_HEADER_UPDATE = "上次更新 M-d HH:mm";

    private final TextView mTitle;
    private final TextView mTime;
    private DateFormat mTimeFormat;
    /**
     * The time starts at construction and lives only in this object, unlike the library header,
     * which saves it in shared preferences across launches.
     */
    private Date mLastTime = new Date();

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Only two text lines are built, with no arrow or progress image as in the library header, and
     * attrs reaches LinearLayout alone.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTime = new TextView(context);
        mTime.setTextSize(12);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPrimaryColors(Color.TRANSPARENT, 0xff666666);
        onStateChanged(null, STATE_NONE);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mTimeFormat = format;
        updateTime();
        return this;
    }

    public ClassicsHeader setTextSizeTitle(float sp) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ClassicsHeader setTextSizeTime(float sp) {
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    private void updateTime() {
        DateFormat format = mTimeFormat != null ? mTimeFormat : new SimpleDateFormat(REFRESH_HEADER_UPDATE, Locale.CHINA);
        mTime.setText(format.format(mLastTime));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, int state) {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mTitle.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mTitle.setText("正在刷新...");
                break;
            case STATE_REFRESH_FINISH:
                mTitle.setText("刷新完成");
                mLastTime = new Date();
                break;
            default:
                mTitle.setText("下拉可以刷新");
                break;
        }
        updateTime();
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            mTitle.setTextColor(colors[1]);
            mTime.setTextColor(colors[1] & 0x00ffffff | 0xaa000000);
        }
    }
}
