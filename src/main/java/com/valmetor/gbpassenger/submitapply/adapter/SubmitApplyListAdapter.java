/*
 * Lists strings as striped two-column rows, with the item on the left and a service label chosen
 * by row position on the right. Backgrounds alternate between vd8d8d8 at even positions and white
 * at odd ones.
 */
package com.valmetor.gbpassenger.submitapply.adapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class SubmitApplyListAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public SubmitApplyListAdapter(List<String> data) {
        super(R.layout.item_submit_apply_list, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_left, item);
        helper.setText(R.id.tv_right,getRightText(positon));
        if (positon%2==0){
            helper.setBackgroundColor(R.id.layout_item_content, ResHelper.getColor(R.color.vd8d8d8));
        }else {
            helper.setBackgroundColor(R.id.layout_item_content, ResHelper.getColor(R.color.white));
        }
    }

    /**
     * The first row gets the send-airport label, the last row the meet-airport label, and every
     * row between gets the airplane label. With 3 items that gives send, airplane, meet. With 1
     * item the position-0 check is made first, so that row gets send.
     */
    private String getRightText(int positon){
        if (positon == 0) {
            return ResHelper.getString(R.string.apply_dialog_send_airport_service);
        } else if (positon == getItemCount() - 1){
            return ResHelper.getString(R.string.apply_dialog_meet_airport_service);
        } else {
            return ResHelper.getString(R.string.apply_dialog_airplane_service);
        }
    }

    private boolean isSameCity(){
        if (getData() == null || getData().isEmpty() || getItemCount() == 1){
            return false;
        }else {
            return getItem(0).equals(getItem(getItemCount() - 1));
        }
    }
}
