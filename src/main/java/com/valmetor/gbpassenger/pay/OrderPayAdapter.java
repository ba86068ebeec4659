/*
 * Fills a RecyclerView of fee rows of two kinds. Each item's getItemType picks one of two row
 * layouts, and convert casts the item to the matching data class and sets its description and
 * value text. Level 0 rows can carry their own text colors; level 1 rows only set text.
 */
package com.valmetor.gbpassenger.pay;

import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseMultiItemQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.pay.data.OrderPayLevel0;
import com.valmetor.gbpassenger.pay.data.OrderPayLevel1;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class OrderPayAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Each type constant is paired with its layout here, so items must report TYPE_LEVEL_0 or
     * TYPE_LEVEL_1 for convert to bind them.
     */
    public OrderPayAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_order_pay_first);
        addItemType(TYPE_LEVEL_1, R.layout.item_order_pay_second);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, MultiItemEntity item) {
        // Fallback text color for level 0 rows that carry no color of their own.
        int black = ResHelper.getColor(R.color.v555555);
        switch (item.getItemType()) {
            case TYPE_LEVEL_0:
                // The cast holds only if every item reporting type 0 is an OrderPayLevel0; any
                // other class with that type throws ClassCastException.
                OrderPayLevel0 orderPayLevel0 = (OrderPayLevel0) item;
                TextView firstDesc = helper.getView(R.id.order_pay_desc);
                TextView firstPara = helper.getView(R.id.order_pay_para);
                // A color of 0 counts as unset and gets the fallback. Rows are recycled, so
                // setting a color in both branches keeps an earlier row's color from carrying
                // over.
                if (orderPayLevel0.descColor != 0) {
                    firstDesc.setTextColor(orderPayLevel0.descColor);
                } else {
                    firstDesc.setTextColor(black);
                }
                if (orderPayLevel0.paraColor != 0) {
                    firstPara.setTextColor(orderPayLevel0.paraColor);
                } else {
                    firstPara.setTextColor(black);
                }
                firstDesc.setText(orderPayLevel0.desc);
                firstPara.setText(orderPayLevel0.para);
                break;
            case TYPE_LEVEL_1:
                OrderPayLevel1 orderPayLevel1 = (OrderPayLevel1) item;
                TextView secondtDesc = helper.getView(R.id.order_pay_desc_second);
                TextView secondPara = helper.getView(R.id.order_pay_para_second);
                secondtDesc.setText(orderPayLevel1.desc);
                secondPara.setText(orderPayLevel1.para);
                break;
            // An unknown type leaves the row's views as they were.
            default:
                break;
        }

    }
}
