/*
 * Lists car groups as striped two-column rows. The group name goes on the left; on the right is
 * the service type name given at construction, then the group's vehicle count and the unit 辆.
 */
package com.valmetor.gbpassenger.submitapply.adapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class SubmitApplyCarGroupListAdapter extends BaseQuickAdapter<CarGroupBean,BaseViewHolder> {

    private String serviceTypeName;

    public SubmitApplyCarGroupListAdapter(List<CarGroupBean> data,String serviceTypeName) {
        super(R.layout.item_submit_apply_list, data);
        this.serviceTypeName = serviceTypeName;
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CarGroupBean item) {
        helper.setText(R.id.tv_left, item.carGroupName);
        helper.setText(R.id.tv_right,serviceTypeName+item.carGroupCount+"辆");
        // Even positions get the vd8d8d8 background and odd ones white, so rows 0, 1 and 2 read
        // grey, white, grey.
        if (positon%2==0) {
            helper.setBackgroundColor(R.id.layout_item_content, ResHelper.getColor(R.color.vd8d8d8));
        } else {
            helper.setBackgroundColor(R.id.layout_item_content, ResHelper.getColor(R.color.white));
        }
    }
}
