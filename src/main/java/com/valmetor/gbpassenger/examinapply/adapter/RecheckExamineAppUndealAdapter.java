/*
 * Binds each RecheckExamineAppUndealBean to a row of item_recheck_undeal_examinapp in a
 * BaseQuickAdapter list. convert writes the apply reason and a status string, and sets the
 * template-name view. It then rebuilds the over-standard reason rows and registers three child ids
 * for clicks. The reason container is emptied on every bind, so a row's reasons come only from its
 * own item, even when the holder is reused.
 */
package com.valmetor.gbpassenger.examinapply.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppUndealBean;
import com.valmetor.gbpassenger.mytrip.data.OverStandardReasonsBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class RecheckExamineAppUndealAdapter extends BaseQuickAdapter<RecheckExamineAppUndealBean,
        BaseViewHolder> {

    public RecheckExamineAppUndealAdapter(@Nullable List<RecheckExamineAppUndealBean> data) {
        super(R.layout.item_recheck_undeal_examinapp, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, RecheckExamineAppUndealBean item) {
        helper.setText(R.id.apply_reason, item.applyReasons);
        //形式   待审批    		审批通过  	 	审批驳回
        if (item.approvalStatus == 0) {//待审批
            helper.setText(R.id.tv_status, R.string.waitexmin);
        } else if (item.approvalStatus == 1) {//审批通过
            helper.setText(R.id.tv_status, R.string.adopt);
        } else {//审批驳回
            helper.setText(R.id.tv_status, R.string.reject);
        }
        // TextUtils.isEmpty treats null and "" alike, so both take the setInVisible(..., false)
        // branch, and that branch writes no text.
        if (!TextUtils.isEmpty(item.templateName)) {
            helper.setText(R.id.tv_approvaltype, item.templateName);
            helper.setInVisible(R.id.tv_approvaltype, true);
        } else {
            helper.setInVisible(R.id.tv_approvaltype, false);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout llReasonContainer = helper.getView(R.id.ll_reason_container);
        // Cleared for every item, also one without reasons, so a reused holder does not keep the
        // previous item's reason rows.
        llReasonContainer.removeAllViews();
        if (item.overStandardReasons != null && !item.overStandardReasons.isEmpty()) {
            for (OverStandardReasonsBean bean : item.overStandardReasons) {
                // A fresh view is inflated for each reason with a null root, so layout_ attributes
                // on that layout's root are not applied from the container; addView below attaches
                // it.
                View reasonView = inflater.inflate(R.layout.item_recheck_examine_reason, null);
                TextView reason = reasonView.findViewById(R.id.tv_recheck_examine_reason);
                // The format string receives standardDesc first and overReason second, in that
                // order.
                reason.setText(String.format(ResHelper.getString(R.string.recheck_examine_list_reason), bean.standardDesc, bean.overReason));
                // TextUtils.equals accepts null, so a missing overLimit keeps the default color;
                // no color reset is needed because each reason row is newly inflated.
                if (TextUtils.equals(bean.overLimit,"1")){
                    reason.setTextColor(ResHelper.getColor(R.color.vff564a));
                }
                llReasonContainer.addView(reasonView);
            }
        }
        // Registers taps on these three child ids with the holder, for the adapter's child-click
        // handling.
        helper.addOnClickListener(R.id.tv_reject);
        helper.addOnClickListener(R.id.tv_access);
        helper.addOnClickListener(R.id.ll_intogo);

    }


}
