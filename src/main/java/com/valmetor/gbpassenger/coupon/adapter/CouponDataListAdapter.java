/*
 * Binds CouponBean.ListBean items into the item_coupond row layout. convert first uses the numeric
 * status to set the selected state of three texts, the source text colour and the choose and
 * expire images. It then fills the source name, the validity range, numbered remark lines, and the
 * amount with a unit that depends on couponsType.
 */
package com.valmetor.gbpassenger.coupon.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.coupon.data.CouponBean;

import java.util.List;

public class CouponDataListAdapter extends BaseQuickAdapter<CouponBean.ListBean, BaseViewHolder> {


    public CouponDataListAdapter(@Nullable List<CouponBean.ListBean> data) {
        super(R.layout.item_coupond, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CouponBean.ListBean item) {
        // Only statuses 2, 3 and 4 are handled, and any other value leaves these views as they
        // were. Status 3 clears the selected state and shows the expire image but does not set the
        // source text colour.
        switch (item.status) {
            case 2:
                helper.setTextColor(R.id.coupon_from, mContext.getResources().getColor(R.color.v222222));
                helper.getView(R.id.coupon_from).setSelected(true);
                helper.getView(R.id.coupond_money).setSelected(true);
                helper.getView(R.id.tv_sign_discount).setSelected(true);
                helper.getView(R.id.coupon_choose_img).setVisibility(View.INVISIBLE);
                helper.getView(R.id.coupon_expire_img).setVisibility(View.GONE);
                break;
            case 3:
                helper.getView(R.id.coupon_from).setSelected(false);
                helper.getView(R.id.coupond_money).setSelected(false);
                helper.getView(R.id.tv_sign_discount).setSelected(false);
                helper.getView(R.id.coupon_expire_img).setVisibility(View.VISIBLE);
                helper.getView(R.id.coupon_choose_img).setVisibility(View.INVISIBLE);
                break;
            case 4:
                helper.setTextColor(R.id.coupon_from, mContext.getResources().getColor
                        (R.color.vc8161d));
                helper.getView(R.id.coupon_from).setSelected(true);
                helper.getView(R.id.coupond_money).setSelected(true);
                helper.getView(R.id.tv_sign_discount).setSelected(true);
                // Only status 4 shows the choose image, using the lock drawable as its background;
                // statuses 2 and 3 keep it INVISIBLE.
                helper.setVisible(R.id.coupon_choose_img, true);
                helper.setBackgroundRes(R.id.coupon_choose_img, R.drawable.coupon_lock);
                helper.getView(R.id.coupon_expire_img).setVisibility(View.GONE);
                break;
        }

        helper.setText(R.id.coupon_from, item.sourceName);
        // Each hyphen inside both dates becomes a dot, so the single hyphen added between them
        // reads as the separator of the range.
        String startTime = item.activateDate.replace("-", ".");
        String endTime = item.expiresDate.replace("-", ".");
        helper.setText(R.id.tv_time_start, startTime + "-" + endTime);
        helper.setText(R.id.tv_use_text, "");
        List<String> remarkArray = item.remarkArray;
        String src = "";
        // Each remark becomes a numbered line such as "1、text" followed by a newline, the last one
        // included; a null or empty list leaves the text empty.
        if (remarkArray != null && remarkArray.size() > 0) {
            for (int i = 0; i < remarkArray.size(); i++) {
                src += (i + 1) + "、" + remarkArray.get(i) + "\n";
            }
        }
        helper.setText(R.id.tv_use_text, src);
        // Type 1 shows amount unchanged with the currency unit. Any other type is shown as a
        // discount divided by 10.00, so 85 shows as "8.5" and 80 as "8.0".
        if (item.couponsType == 1) {
            helper.setText(R.id.coupond_money, "" + item.amount);
            helper.setText(R.id.tv_sign_discount, mContext.getResources().getText(R.string.coupon_rmb_unite));
        } else {
            helper.setText(R.id.tv_sign_discount, mContext.getResources().getText(R.string.coupon_zhe));
            helper.setText(R.id.coupond_money, "" + (item.amount / 10.00));
        }
    }
}
