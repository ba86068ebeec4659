/*
 * Binds coupon items into the item_coupon_new row layout for a list used for choosing coupons. For
 * each item, convert fills the name, amount, unit, date and rule texts, and shrinks the part of
 * the amount from the decimal point on. It then colours the amount and unit by status and picks
 * the status icon and row background from status, usableStatus and partOfCar. The two text colours
 * are read once in the constructor and shared by every row.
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

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.coupon.data.CouponDataBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class CouponChooseListAdapter extends BaseQuickAdapter<CouponDataBean.CouponListBean, BaseViewHolder> {
    /**
     * Colour of the amount and unit text for status "1" and "2"; colorUsed is used for every other
     * status.
     */
    private int colorUnuse = 0;
    private int colorUsed = 0;
    public CouponChooseListAdapter(@Nullable List<CouponDataBean.CouponListBean> data) {
        super(R.layout.item_coupon_new, data);
        colorUnuse = ResHelper.getColor(R.color.vf9ab2b);
        colorUsed = ResHelper.getColor(R.color.vcccccc);
    }

    /**
     * 设置金额样式
     * 小数点之前为大样式，小数点(含)之后为小样式
     */
    private SpannableString getDecorateAmount(String amountValue){
        // Example: "12.50" has its dot at index 2, so ".50" (indices 2 to 5) is drawn at 12 dp and
        // "12" keeps the layout's size. With no dot (index -1) or a leading dot (index 0) the text
        // is returned without any span.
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
     * Sets the texts first, then the amount colour, then the icon and background chosen by status.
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

        int colorTxt = colorUnuse;
        // Only "1" and "2" keep the active colour; "3", "4" and any other value fall to colorUsed.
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
         * 2:已锁定，需要判断usableStatus，若为0，则显示不可使用图标（其它业务），否则显示可用
         * 3:已使用
         * 4:已过期
         */
        switch (item.status){
            // A status other than "1" to "4" matches no case, so the icon and background are left
            // as they were.
            case "1":
            case "2":
                // For status 1 and 2 the icon shows only when usableStatus is exactly "0". A null,
                // empty or any other usableStatus hides it.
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
                rlCouponPartType.setBackgroundResource(item.partOfCar == 1 ? R.mipmap.hq_coupon_use_partion_car_bg : R.mipmap.hq_coupon_partion_car_bg);
                ivCouponUnused.setVisibility(View.GONE);
                break;
            // Expired uses the same background pair as used; the two differ only in the icon,
            // which is hidden for used and shows the expired image here.
            case "4"://已过期
                //背景
                rlCouponPartType.setBackgroundResource(item.partOfCar == 1 ? R.mipmap.hq_coupon_use_partion_car_bg : R.mipmap.hq_coupon_partion_car_bg);
                ivCouponUnused.setVisibility(View.VISIBLE);
                ivCouponUnused.setImageResource(R.drawable.item_coupon_expired);
                break;
        }
    }
}
