/*
 * Binds already handled recheck approvals, reusing RecheckExamineAppUndealBean, to
 * item_recheck_deal_examinapp rows. Compared with the pending-list adapter, it maps six status
 * values and paints the status grey. It never colors reason rows by overLimit and registers only
 * ll_intogo for clicks. Reason rows are rebuilt from scratch on each bind, so a reused holder
 * shows only the current item's reasons.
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

public class RecheckExamineApphadDealAdapter extends BaseQuickAdapter<RecheckExamineAppUndealBean,
        BaseViewHolder> {

    public RecheckExamineApphadDealAdapter(@Nullable List<RecheckExamineAppUndealBean> data) {
        super(R.layout.item_recheck_deal_examinapp, data);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, RecheckExamineAppUndealBean item) {
        helper.setText(R.id.apply_reason, item.applyReasons);
        //待审批0，审批通过1，审批驳回2， 审批中3， 已失效4,已撤销5
        helper.setVisible(R.id.tv_status, true);
        // A value outside 0 to 5 matches no branch and writes no text, so tv_status keeps whatever
        // text the holder showed before.
        if (item.approvalStatus == 0) {//待审批
            helper.setText(R.id.tv_status, R.string.waitexmin);
        } else if (item.approvalStatus == 1) {//审批通过
            helper.setText(R.id.tv_status, R.string.adopt);
        } else if (item.approvalStatus == 2) {//审批驳回
            helper.setText(R.id.tv_status, R.string.reject);
        } else if (item.approvalStatus == 3) {
            helper.setText(R.id.tv_status, R.string.isexminimg);
        } else if (item.approvalStatus == 4) {
            helper.setText(R.id.tv_status, R.string.had_timeout);
            helper.setVisible(R.id.tv_status, false);
        } else if (item.approvalStatus == 5) {
            helper.setText(R.id.tv_status, R.string.had_revoke);
        }
        // Applied after the status branch for every value, so all statuses in this list share the
        // same grey.
        helper.setTextColor(R.id.tv_status, ResHelper.getColor(R.color.Color_CCCCCC));
        if (!TextUtils.isEmpty(item.templateName)) {
            helper.setText(R.id.tv_approvaltype, item.templateName);
            helper.setInVisible(R.id.tv_approvaltype, true);
        } else {
            helper.setInVisible(R.id.tv_approvaltype, false);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout llReasonContainer = helper.getView(R.id.ll_reason_container);
        // Cleared first, also for an item without reasons, so a reused holder does not keep the
        // previous item's reason rows.
        llReasonContainer.removeAllViews();
        if (item.overStandardReasons != null && !item.overStandardReasons.isEmpty()) {
            for (OverStandardReasonsBean bean : item.overStandardReasons) {
                // A newly inflated view with a null root for each reason, so no color or text
                // carries over from an earlier bind.
                View reasonView = inflater.inflate(R.layout.item_recheck_examine_reason, null);
                TextView reason = reasonView.findViewById(R.id.tv_recheck_examine_reason);
                // Unlike the pending adapter, overLimit is not checked here, so every reason row
                // keeps the layout's default text color.
                reason.setText(String.format(ResHelper.getString(R.string.recheck_examine_list_reason), bean.standardDesc, bean.overReason));
                llReasonContainer.addView(reasonView);
            }
        }
        // Only the ll_intogo child is registered for clicks in this list.
        helper.addOnClickListener(R.id.ll_intogo);

    }

}
