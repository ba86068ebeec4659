/*
 * Shows each objection reason as a list row with its name and a check icon when selected; the
 * row's bottom line is hidden for the selected "other" reason.
 */
package com.valmetor.gbpassenger.billquestion.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.billquestion.BillObjectionActivity;
import com.valmetor.gbpassenger.billquestion.data.BillObjectionBean;

import java.util.List;

public class BillObjectionAdapter extends BaseQuickAdapter<BillObjectionBean.ReasonsBean, BaseViewHolder> {


    public BillObjectionAdapter(@Nullable List<BillObjectionBean.ReasonsBean> data) {
        super(R.layout.item_bill_objection, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, BillObjectionBean.ReasonsBean item) {
        // Selected rows get the check icon, and the bottom line is hidden only if the selected row
        // is the "other" reason. Unselected rows clear the icon and show the line again. A
        // selected row that is not "other" leaves the line's visibility unchanged.
        if (item.selectedQuestionTag) {
            helper.setImageResource(R.id.bill_fee_about_ct_icon, R.drawable.xuanzhong);
            if (BillObjectionActivity.BILL_TXT_OTHER_ID.equals(item.id)){
                helper.setVisible(R.id.bill_item_bottom_line,false);
            }
        } else {
            helper.setImageDrawable(R.id.bill_fee_about_ct_icon, null);
            helper.setVisible(R.id.bill_item_bottom_line,true);
        }
        helper.setText(R.id.bill_question_content, item.name);
    }
}
