/*
 * Binds coupon items into the item_coupon_new row layout and opens a coupon detail web page when a
 * row is tapped. For each item, convert fills the name, amount, unit, date and rule texts and
 * shrinks the fractional part of the amount. It also colours the amount and unit by status and
 * picks the status icon and row background from status, usableStatus and partOfCar. The two text
 * colours are read once in the constructor and shared by all rows. The click builds the detail URL
 * from couponId, the login token and the app version.
 */
package com.valmetor.gbpassenger.coupon.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.coupon.data.CouponDataBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.webview.WebViewActivity;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponDataBean.CouponListBean, BaseViewHolder> {
    /**
     * Colour of the amount and unit text for status "1" and "2"; colorUsed is used for the rest.
     */
    private int colorUnuse = 0;
    private int colorUsed = 0;
    public CouponListAdapter(@Nullable List<CouponDataBean.CouponListBean> data) {
        super(R.layout.item_coupon_new, data);
        colorUnuse = ResHelper.getColor(R.color.vf9ab2b);
        colorUsed = ResHelper.getColor(R.color.vcccccc);
    }

    /**
     * 设置金额样式
     * 小数点之前为大样式，小数点(含)之后为小样式
     */
    private SpannableString getDecorateAmount(String amountValue){
        // Example: for "8.5" the dot is at index 1, so ".5" is drawn at 12 dp and "8" keeps the
        // layout's size. "100" has no dot (index -1) and is returned without a span, and ".5"
        // (index 0) is also left unstyled.
        int index = amountValue.indexOf(".");
        SpannableString decorateTxt;
        if(index <= 0){
            decorateTxt = new SpannableString(amountValue);
        }else {
            String largeTxt = amountValue.substring(0, index);
            String smallTxt = amountValue.substring(index);
            decorateTxt = new SpannableString(amountValue);
            //小字设置样式
            decorateTxt.setSpan(new AbsoluteSizeSpan(12, true), largeTxt.length(), decorateTxt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return decorateTxt;
    }

    /**
     * Sets the texts, then the amount colour, then the status icon and background, and finally the
     * click listener.
     */
    @Override
    protected void convert(int positon, BaseViewHolder helper, CouponDataBean.CouponListBean item) {
        helper.setText(R.id.tv_coupon_name, item.couponName);
        helper.setText(R.id.tv_coupon_amount, getDecorateAmount(item.getCouponAmount()));
        helper.setText(R.id.tv_coupon_amount_unit, item.unit);
        helper.setText(R.id.tv_activity_date, item.activityDate);
        helper.setText(R.id.tv_usable_rule, item.usableRule);

        ImageView ivCouponUnused = helper.getView(R.id.iv_coupon_unused);
        RelativeLayout rlCouponPartType = helper.getView(R.id.layout_item_coupon_bg);

        int colorTxt = colorUnuse;   // 说明：优惠券状态为锁定和可用这两种情况时，字体都显示该色值
        // Statuses "3", "4" and any other value fall to colorUsed.
        if("1".equals(item.status) || "2".equals(item.status)){
            colorTxt = colorUnuse;
        }else {
            colorTxt = colorUsed;
        }
        TextView tvAmount = helper.getView(R.id.tv_coupon_amount);
        tvAmount.setTextColor(colorTxt);
        TextView tvUnit = helper.getView(R.id.tv_coupon_amount_unit);
        tvUnit.setTextColor(colorTxt);

        /**
         * 1:未使用
         * 2:已锁定
         * 3:已使用
         * 4:已过期
         */
        switch (item.status){
            // A status other than "1" to "4" matches no case and leaves the icon and background
            // unchanged.
            case "1":
            case "2":
                // The icon shows only when usableStatus is exactly "0"; a null, empty or other
                // value hides it.
                if(!TextUtils.isEmpty(item.usableStatus)){
                    if(TextUtils.equals("0", item.usableStatus)){ //0-不可用
                        ivCouponUnused.setVisibility(View.VISIBLE);
                        ivCouponUnused.setImageResource(R.drawable.item_coupon_unused);
                    }else {
                        ivCouponUnused.setVisibility(View.GONE);
                    }
                }else {
                    ivCouponUnused.setVisibility(View.GONE);
                }
                //背景
                rlCouponPartType.setBackgroundResource(item.partOfCar == 1 ? R.mipmap.hq_coupon_unuse_partion_car_bg : R.mipmap.hq_coupon_partion_car_bg);
                break;
            case "3"://已使用
                //背景
                ivCouponUnused.setVisibility(View.GONE);
                rlCouponPartType.setBackgroundResource(item.partOfCar == 1 ? R.mipmap.hq_coupon_use_partion_car_bg : R.mipmap.hq_coupon_partion_car_bg);
                break;
            // Expired shares the used background pair and differs only in showing the expired
            // icon.
            case "4"://已过期
                //背景
                rlCouponPartType.setBackgroundResource(item.partOfCar == 1 ? R.mipmap.hq_coupon_use_partion_car_bg : R.mipmap.hq_coupon_partion_car_bg);
                ivCouponUnused.setVisibility(View.VISIBLE);
                ivCouponUnused.setImageResource(R.drawable.item_coupon_expired);
                break;
        }

        //点击跳转到优惠券详情页面
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built inside onClick, so the token and version are read at tap time,
                // not at bind time.
                WebViewActivity.start(mContext, false, getCouponsDetailUrl(item.couponId), false);
            }
        });
    }

    /**
     * 优惠券详情地址
     */
    private String getCouponsDetailUrl(String couponId) {
        // Example: couponId "42" gives the base URL plus "?couponId=42&token=" followed by the
        // token, then "&version=" followed by the app version. The values are joined as-is, with
        // no encoding.
        return RequestUrl.getCouponsDetail() + "?couponId=" + couponId + "&token=" + Login.getToken() + "&version=" + PaxAppUtils.getAppVersion(PaxApplication.APP);
    }

}
