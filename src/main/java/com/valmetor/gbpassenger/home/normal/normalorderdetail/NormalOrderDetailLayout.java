/*
 * Serves as the normal order detail view by reusing the order detail setting layout unchanged.
 * Each of the four standard view constructors passes its arguments straight to the parent layout,
 * and the class itself adds only the declaration that it implements the normal order detail view
 * contract.
 */
package com.valmetor.gbpassenger.home.normal.normalorderdetail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;

public class NormalOrderDetailLayout extends OrderDetailSettingLayout implements NormalOrderDetailContract.NormalOrderDetailView {
    public NormalOrderDetailLayout(Context context) {
        super(context);
    }

    public NormalOrderDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalOrderDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument form is limited to API 21 and above, like the platform View constructor it
     * forwards to.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NormalOrderDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
