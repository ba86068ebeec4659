/*
 * A compound view that inflates change_coupon_layout into itself and shows an image beside a
 * message. Every constructor runs the same inflation, so both child views exist before either
 * setter is called. One setter loads the image from a URL and the other loads a fixed drawable.
 * Both load through GlideImageLoader with animation off and leave the view unchanged on empty
 * input.
 */
package com.valmetor.gbpassenger.mytrip;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

public class ChangeCouponLayout extends LinearLayout {
    private ImageView mImgChangeCoupon;
    private TextView  mTvChangePoint;

    public ChangeCouponLayout(Context context) {
        super(context);
        initExtendView(context);
    }

    public ChangeCouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExtendView(context);
    }

    public ChangeCouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initExtendView(context);
    }

    @TargetApi(21)
    public ChangeCouponLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initExtendView(context);
    }
    private void initExtendView(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.change_coupon_layout, this);
        mImgChangeCoupon = findViewById(R.id.change_coupon_img);
        mTvChangePoint = findViewById(R.id.change_coupon_point);
    }
    public void setChangeCouponData(String msg,String activityUrl){
        // Both msg and activityUrl must be non-empty; if either is null or "", neither the image
        // nor the text changes.
        if(TextUtils.isEmpty(msg)||TextUtils.isEmpty(activityUrl)){
            return;
        }
        RequestOptions options = new RequestOptions();
        // dontAnimate asks Glide to set the image without a transition.
        options.dontAnimate();
        GlideImageLoader.load(getContext(),activityUrl,mImgChangeCoupon,options);
        mTvChangePoint.setText(msg);
    }

    public void setChangeCouponData(String msg){
        if(TextUtils.isEmpty(msg)){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        GlideImageLoader.load(getContext(),R.drawable.icon_trip_account,mImgChangeCoupon,options);
        mTvChangePoint.setText(msg);
    }
}
