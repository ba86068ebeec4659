/*
 * Binds a two-level fee list in which top-level FeeDetailInfoResponse rows show a description and
 * a value and their sub-detail entries appear as second-level rows. Each item's getItemType picks
 * one of the two layouts registered in the constructor, and convert casts the item to the class
 * that matches. A top-level row switches both of its texts to the fee color when isRed is "true".
 */
package com.valmetor.gbpassenger.feedetail.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseMultiItemQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.feedetail.FeeDetailInfoResponse;
import com.valmetor.gbpassenger.util.SpannableStringUtils;

import java.util.List;

public class FeeDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Values returned by getItemType: convert casts level 0 to FeeDetailInfoResponse and level 1
     * to FeeSubDetailInfoResponse.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Text colors start at 0 and are looked up from resources in convert when they are not above
     * 0.
     */
    private int normalColor = 0;
    private int feeColor = 0;

    private int serviceType;

    /**
     * Each item type needs a layout registered here before binding so that the base adapter can
     * inflate the right view.
     */
    public FeeDetailAdapter(List<MultiItemEntity> data, int serviceType) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_fee_detail_first);
        addItemType(TYPE_LEVEL_1, R.layout.item_fee_detail_second);
        this.serviceType = serviceType;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, MultiItemEntity item) {
        if (normalColor <= 0) {
            normalColor = mContext.getResources().getColor(R.color.v555555);
        }
        if (feeColor <= 0) {
            feeColor = mContext.getResources().getColor(R.color.ved6253);
        }
        switch (item.getItemType()) {
            case TYPE_LEVEL_0:
                FeeDetailInfoResponse item1 = (FeeDetailInfoResponse) item;
                helper.setText(R.id.tv_fee_desc, item1.desc);
                helper.setText(R.id.tv_fee_para, item1.para);
                // Only the exact string "true" switches to the fee color; null or any other value
                // sets the normal color. This matters because a recycled view keeps its last
                // color.
                if (TextUtils.equals(item1.isRed, "true")) {
                    helper.setTextColor(R.id.tv_fee_para, feeColor);
                    helper.setTextColor(R.id.tv_fee_desc, feeColor);
                } else {
                    helper.setTextColor(R.id.tv_fee_para, normalColor);
                    helper.setTextColor(R.id.tv_fee_desc, normalColor);
                }
                break;
            case TYPE_LEVEL_1:
                FeeDetailInfoResponse.FeeSubDetailInfoResponse sub = (FeeDetailInfoResponse.FeeSubDetailInfoResponse) item;
                helper.setText(R.id.tv_fee_desc_second, sub.subDesc);
                helper.setText(R.id.tv_fee_para_second, sub.subPara);
                break;

            // An item of any other type is left unbound.
            default:
                break;
        }
    }

    private Spannable getSplitString(String str) {
        if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        }

        try {

            str = str.replaceAll(" ", "");
            String[] split;

            if (str.contains("(")) {
                split = str.split("\\(");
                split[1] = "(" + split[1];
            } else if (str.contains("（")) {
                split = str.split("（");
                split[1] = "（" + split[1];
            } else {
                split = new String[]{str};
            }
            Spannable builder;
            if (split.length == 2) {
                builder = SpannableStringUtils.getBuilder(split[0]).append(split[1])
                        .setForegroundColor(mContext.getResources().getColor(R.color.v555555)).create();
            } else {
                builder = SpannableStringUtils.getBuilder(split[0]).create();
            }
            return builder;
        } catch (Exception e) {
            return SpannableStringUtils.getBuilder(str).create();
        }
    }
}
