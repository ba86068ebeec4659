/*
 * Builds a horizontal card in code: a car image at left, a weighted column of four single-line
 * texts, and a trip count at right. setData reads only the first business order, fills each text,
 * and hides every text that would be empty. It hides the whole card when there is no order. The
 * count shows only when more than one order is listed.
 */
package com.valmetor.gbpassenger.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.main.data.HqCommonDataBean;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

/**
 * Home card of the current trip: the first business order's status, its message (redTime highlighted),
 * the car and the destination, and how many trips are under way when there are more.
 */
public class HqHomeCurrentTripView extends LinearLayout {
    private final ImageView mCarIv;
    private final TextView mStatusTv;
    private final TextView mContentTv;
    private final TextView mCarTv;
    private final TextView mEndTv;
    private final TextView mCountTv;

    public HqHomeCurrentTripView(Context context) {
        this(context, null);
    }

    public HqHomeCurrentTripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        mCarIv = new ImageView(context);
        mCarIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mCarIv, new LayoutParams(dp(72), dp(48)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        // Width 0 with weight 1 lets the text column take the space between the image and the
        // count.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mStatusTv = text(texts, 16);
        mStatusTv.setTypeface(Typeface.DEFAULT_BOLD);
        mContentTv = text(texts, 13);
        mCarTv = text(texts, 13);
        mEndTv = text(texts, 13);
        // Added to the card itself, after the text column, so it sits at the right end.
        mCountTv = text(this, 12);
    }

    /**
     * Adds a single-line text of the given size, ellipsized at the end, to parent and returns it.
     */
    private TextView text(LinearLayout parent, int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(tv);
        return tv;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setData(HqCommonDataBean bean) {
        if (bean == null || bean.businessOrderList == null || bean.businessOrderList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        MyOrderTripData.Order order = bean.businessOrderList.get(0);
        mStatusTv.setText(order.statusName);
        String content = order.content == null ? "" : order.content;
        SpannableString span = new SpannableString(content);
        // Only the first occurrence of redTime is coloured. Example: content "arrives in 5 min"
        // with redTime "5 min" gives at 11 and a span from 11 to 16; a redTime not found in the
        // content leaves the text uncoloured.
        int at = TextUtils.isEmpty(order.redTime) ? -1 : content.indexOf(order.redTime);
        if (at >= 0) {
            // A fixed opaque colour over redTime's characters; SPAN_EXCLUSIVE_EXCLUSIVE keeps it
            // from growing onto text inserted at its edges.
            span.setSpan(new ForegroundColorSpan(0xFFE51D44), at, at + order.redTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mContentTv.setText(span);
        mContentTv.setVisibility(content.isEmpty() ? GONE : VISIBLE);
        StringBuilder car = new StringBuilder();
        // Joins the non-empty car fields with " · ": plate "A123", no colour and model "X" give
        // "A123 · X".
        for (String s : new String[]{order.licensePlates, order.color, order.modelDetail}) {
            if (!TextUtils.isEmpty(s)) car.append(car.length() > 0 ? " · " : "").append(s);
        }
        mCarTv.setText(car);
        mCarTv.setVisibility(car.length() == 0 ? GONE : VISIBLE);
        mEndTv.setText(order.endAddr);
        mEndTv.setVisibility(TextUtils.isEmpty(order.endAddr) ? GONE : VISIBLE);
        int n = bean.businessOrderList.size();
        // One order shows no count; three orders give "3个行程".
        mCountTv.setText(n > 1 ? n + "个行程" : "");
        mCountTv.setVisibility(n > 1 ? VISIBLE : GONE);
        if (TextUtils.isEmpty(order.carUrl)) {
            // Cleared so the card does not keep an earlier order's car image.
            mCarIv.setImageDrawable(null);
        } else {
            GlideImageLoader.load(getContext(), order.carUrl, mCarIv, new RequestOptions());
        }
    }
}
