/*
 * Builds a row with a name text, an optional left icon, a right arrow icon, a right divider line
 * and a message-count badge, all inflated from one layout into this RelativeLayout. The attribute
 * constructor reads visibility flags and resource ids into fields, and initView then passes those
 * fields through the public setters, so the setters serve both as the startup path and as the
 * runtime API. Each setter checks its child view for null, so a call does nothing if the layout
 * lacks that id.
 */
package com.valmetor.gbpassenger.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.widget.MessageCountView;

public class TextHasRightLineAndArrowLayout extends RelativeLayout {

    private boolean isShowRightLine = true;

    private boolean isShowMainRightIcon = true;
    private boolean isShowMainLeftIcon = false;

    /**
     * Resource ids read from attributes: -1 when the attribute is absent, and 0 when the
     * TextView-taking constructor is used. Either value makes initView skip the text and hide the
     * left icon.
     */
    private int mainLeftIconId;
    private int mainTextId;

    private TextView hqPublicNameTv;
    private ImageView hqPublicRightIv;
    private ImageView hqPublicLeftIv;
    private MessageCountView messageCountView;
    private View hqPublicNameLineV;

    public TextHasRightLineAndArrowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Positions 4 to 6 are read as booleans that default to true, and positions 0 and 2 as
        // resource ids that default to -1. The array is recycled in finally even if a read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HqDetailSettingTopTxtView, defStyleAttr, 0);
        try {
            isShowMainLeftIcon = typedArray.getBoolean(4, true);
            isShowMainRightIcon = typedArray.getBoolean(5, true);
            isShowRightLine = typedArray.getBoolean(6, true);
            mainLeftIconId = typedArray.getResourceId(0, -1);
            mainTextId = typedArray.getResourceId(2, -1);
        } finally {
            typedArray.recycle();
        }
        // Must run after the reads above, because initView applies the fields set here.
        initView(context);
    }

    public TextHasRightLineAndArrowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextHasRightLineAndArrowLayout(Context context, TextView hqPublicNameTv) {
        // No attributes are read here, so the field defaults apply: left icon hidden, right icon
        // and line shown, and no text set.
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.hq_tv_right_line_arrow_layout, this);
        hqPublicNameTv = findViewById(R.id.hq_public_name_tv);
        messageCountView = findViewById(R.id.message_count);
        hqPublicLeftIv = findViewById(R.id.hq_public_left_iv);
        hqPublicRightIv = findViewById(R.id.hq_public_right_iv);
        hqPublicNameLineV = findViewById(R.id.hq_public_name_line_v);

        setNameText(mainTextId);
        setLeftIvShow(isShowMainLeftIcon, mainLeftIconId);
        setRightLineShow(isShowRightLine);
        setRightIvShow(isShowMainRightIcon);
    }


    /**
     * 展示消息数量
     */
    public void setMessageCountView(boolean showCount) {
        messageCountView.setVisibility(showCount ? VISIBLE : GONE);
    }

    /**
     * 展示消息数量,数量不大于0时隐藏
     */
    public void setMessageCountView(boolean showCount, int messageCount) {
        // A count of zero or less hides the badge even when showCount is true; for example (true,
        // 3) shows it and (true, 0) hides it.
        if (messageCount > 0) {
            messageCountView.setVisibility(showCount ? VISIBLE : GONE);
        } else {
            messageCountView.setVisibility(GONE);
        }
    }


    /**
     * 设置nameText颜色
     */
    public void setNameTvColor(int color) {
        if (hqPublicNameTv != null) {
            hqPublicNameTv.setTextColor(color);
        }
    }

    /**
     * 设置nameText
     */
    public void setNameText(int resId) {
        // Ids of 0 or less are skipped and the current text is kept; this is how the -1 attribute
        // default leaves the layout's own text in place.
        if (resId > 0 && hqPublicNameTv != null) {
            hqPublicNameTv.setText(resId);
        }
    }

    /**
     * 设置nameText
     */
    public void setNameText(String content) {
        if (hqPublicNameTv != null) {
            hqPublicNameTv.setText(content);
        }
    }

    /**
     * 设置nameText
     */
    public void setNameText(CharSequence content) {
        if (hqPublicNameTv != null) {
            hqPublicNameTv.setText(content);
        }
    }

    /**
     * 是否左侧展示图片
     */
    public void setLeftIvShow(boolean isShow, int srcId) {
        if (hqPublicLeftIv != null) {
            hqPublicLeftIv.setVisibility(isShow ? VISIBLE : GONE);
            // A non-positive srcId overrides the visibility set above, so (true, -1) still ends
            // GONE; the icon shows only when isShow is true and the id is positive.
            if (srcId > 0) {
                hqPublicLeftIv.setImageResource(srcId);
            } else {
                hqPublicLeftIv.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置是否展示右侧图片
     */
    public void setRightIvShow(boolean isShow) {
        if (hqPublicRightIv != null) {
            hqPublicRightIv.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置是否展示右侧Line
     */
    public void setRightLineShow(boolean isShow) {
        if (hqPublicNameLineV != null) {
            hqPublicNameLineV.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

}
