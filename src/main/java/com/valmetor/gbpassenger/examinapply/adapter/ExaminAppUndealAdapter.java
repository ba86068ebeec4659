/*
 * Binds the pending-approval list. Each ExaminAppUndealBean shows its reason, status, applicant,
 * optional peers and estimated fee, plus a route and time block whose shape depends on templateId.
 * Templates 2, 5 and 8 show start, via and end addresses with a date, weekday and time range.
 * Template 3 shows a city itinerary and a date range, and other templates leave those views as
 * they were. The reject, approve and row-detail views are registered as child click targets for
 * the hosting screen.
 */
package com.valmetor.gbpassenger.examinapply.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppUndealBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class ExaminAppUndealAdapter extends BaseQuickAdapter<ExaminAppUndealBean, BaseViewHolder> {

    /**
     * Held apart from the superclass data: setList stores it and forces a full refresh, but
     * convert binds from the item it is given.
     */
    private List<ExaminAppUndealBean> mList;
    /**
     * Seven weekday labels indexed by startWeek - 1, so startWeek runs from 1 to 7 and 0 means no
     * weekday is shown.
     */
    private final String[] WEEK = {"周一","周二","周三","周四","周五","周六","周日"};

    public void setList(List<ExaminAppUndealBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public List<ExaminAppUndealBean> getList() {
        return mList;
    }

    public ExaminAppUndealAdapter(@Nullable List<ExaminAppUndealBean> data) {
        super(R.layout.item_undeal_examinapp, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, ExaminAppUndealBean item) {
        helper.setText(R.id.apply_reason, item.applyReasons);
        // Any status other than 0 and 1 displays as rejected.
        if (item.approvalStatus == 0) {
            helper.setText(R.id.tv_status, R.string.waitexmin);
        } else if (item.approvalStatus == 1) {
            helper.setText(R.id.tv_status, R.string.adopt);
        } else {
            helper.setText(R.id.tv_status, R.string.reject);
        }
        helper.setText(R.id.tv_applyname, item.applyUserName);
        if(TextUtils.isEmpty(item.peerPeople)){
            helper.setVisible(R.id.ll_peers, false);
        }else{
            helper.setVisible(R.id.ll_peers, true);
            helper.setText(R.id.tv_peers,item.peerPeople);
        }
        // The fee string is passed as the format argument of a string resource; an empty fee hides
        // the whole fee row.
        if(!TextUtils.isEmpty(item.estimatedAmount)){
            helper.setText(R.id.tv_estimatefee, ResHelper.getString(R.string.apply_estimate_tee_num_txt,item.estimatedAmount));
            helper.setVisible(R.id.ll_estimate,true);
        }else{
            helper.setVisible(R.id.ll_estimate,false);
        }
        helper.setText(R.id.tv_approvaltype, item.templateName);
        // Templates 2, 5 and 8 share the address layout, and each address row is hidden when its
        // value is empty.
        if(item.templateId == 2 || item.templateId == 5 || item.templateId == 8) {
            if(TextUtils.isEmpty(item.startAddress)){
                helper.setVisible(R.id.ll_startpoint,false);
            }else {
                helper.setVisible(R.id.ll_startpoint,true);
                helper.setText(R.id.tv_txscheduling, ResHelper.getString(R.string.usercar_startpoint));
                helper.setText(R.id.tv_scheduling, item.startAddress);
            }
            if(TextUtils.isEmpty(item.viaAddress)){
                helper.setVisible(R.id.ll_wayto,false);
            }else {
                helper.setVisible(R.id.ll_wayto,true);
                helper.setText(R.id.tv_wayto, item.viaAddress);
            }
            if(TextUtils.isEmpty(item.endAddress)){
                helper.setVisible(R.id.ll_destination,false);
            }else {
                helper.setText(R.id.tv_destination, item.endAddress);
                helper.setVisible(R.id.ll_destination,true);
            }
            // A time range is shown only when endTime is present and differs from startTime; for
            // example 09:00 and 18:00 give "date weekday 09:00 - 18:00".
            if(!TextUtils.isEmpty(item.endTime)&&!item.startTime.equals(item.endTime)){
                helper.setText(R.id.tv_usecartime, item.startDate+" "+(item.startWeek == 0? "":WEEK[item.startWeek-1])+" "+item.startTime + " - " + item.endTime);
            }else{
                helper.setText(R.id.tv_usecartime, item.startDate+" "+(item.startWeek == 0? "":WEEK[item.startWeek-1]) +" "+item.startTime);
            }
        }else if(item.templateId == 3){
            helper.setVisible(R.id.ll_startpoint,true);
            helper.setText(R.id.tv_txscheduling,ResHelper.getString(R.string.scheduling));
            if(!TextUtils.isEmpty(item.targetCityNames)) {
                // Commas in targetCityNames become " - ", so start A, targets "B,C" and back D
                // render as "A - B - C - D".
                helper.setText(R.id.tv_scheduling, item.startCityName + " - " + item.targetCityNames.replaceAll(",", " - ") + " - " + item.backCityName);
            }else{
                helper.setText(R.id.tv_scheduling, item.startCityName + " - " + item.backCityName);
            }
            helper.setVisible(R.id.ll_wayto, false);
            helper.setVisible(R.id.ll_destination, false);
            // A date range is shown only when the start date is present and differs from endDate;
            // otherwise only startDate is shown.
            if(!TextUtils.isEmpty(item.startDate)&&!item.startDate.equals(item.endDate)){
                helper.setText(R.id.tv_usecartime, item.startDate+ " - " + item.endDate);
            }else{
                helper.setText(R.id.tv_usecartime, item.startDate);
            }
        }
        // These child views report clicks through the base adapter's child-click mechanism rather
        // than handling them here.
        helper.addOnClickListener(R.id.tv_reject);
        helper.addOnClickListener(R.id.tv_access);
        helper.addOnClickListener(R.id.ll_intogo);
    }
}
