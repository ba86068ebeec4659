/*
 * A vertical block of label and value rows. Each constructor inflates its layout straight into
 * this view and finds the row container. Each addChildView call then inflates one row, fills the
 * left label and the right value, and appends the row to that container, so rows appear in call
 * order.
 */
package com.valmetor.gbpassenger.dispatchorder.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;

public class CarpoolWaitingTripInfoView extends LinearLayout {

    /**
     * Container that receives every row. It is found during construction, so addChildView can only
     * work after initView has run.
     */
    private LinearLayout llAdd;
    private Context mContext;

    public CarpoolWaitingTripInfoView(Context context) {
        super(context);
        initView(context);
    }

    public CarpoolWaitingTripInfoView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public CarpoolWaitingTripInfoView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CarpoolWaitingTripInfoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the layout's contents to this view and returns this
        // view, so the lookup below searches this view's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.apply_dialog_content_view, this);
        findViewById(view);
    }

    private void findViewById(View view) {
        llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
    }

    public synchronized void addChildView(CharSequence leftStr, String rightStr) {
        // With a null parent, the row's root layout_* attributes are ignored, and addView gives
        // the row default LinearLayout parameters.
        View mChildView = LayoutInflater.from(mContext).inflate(R.layout.item_trip_info, null);
        TextView tvLeft = (TextView) mChildView.findViewById(R.id.tv_left);
        tvLeft.setText(leftStr);
        TextView tvRight = (TextView) mChildView.findViewById(R.id.tv_right);
        // A null or empty value shows the shared placeholder string, so a row never shows a blank
        // right side.
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setText(ResHelper.getString(R.string.apply_nothing));
        }
        llAdd.addView(mChildView);
    }

    /**
     * Same as the CharSequence overload, except that the label comes from a string resource id
     * resolved through ResHelper.
     */
    public synchronized void addChildView(@StringRes int leftStrId, String rightStr) {
        View mChildView = LayoutInflater.from(mContext).inflate(R.layout.item_trip_info, null);
        TextView tvLeft = (TextView) mChildView.findViewById(R.id.tv_left);
        tvLeft.setText(ResHelper.getString(leftStrId));
        TextView tvRight = (TextView) mChildView.findViewById(R.id.tv_right);
        if (!TextUtils.isEmpty(rightStr)) {
            tvRight.setText(rightStr);
        } else {
            tvRight.setText(ResHelper.getString(R.string.apply_nothing));
        }
        llAdd.addView(mChildView);
    }
}
