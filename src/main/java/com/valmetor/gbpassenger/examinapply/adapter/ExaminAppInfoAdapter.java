/*
 * Lays out an approval timeline in which each ApprovalOperationInfo becomes one step. The first
 * row shows who submitted the application and the submit date. Later rows show a styled sentence
 * built from the approver's name, an optional tap-to-dial phone icon and a status label. The
 * connector views above and below each row are toggled from the position and the list size, so the
 * line starts at the first step and ends at the last. The adapter keeps its own reference to the
 * data list and reads its size on every bind.
 */
package com.valmetor.gbpassenger.examinapply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.examinapply.data.ApprovalOperationInfo;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.TimeUtils;

import java.util.List;

public class ExaminAppInfoAdapter extends BaseQuickAdapter<ApprovalOperationInfo, BaseViewHolder> {

    Context mContext;
    /**
     * The same list passed to the superclass; its size decides which connectors show, so it must
     * be the list the adapter actually displays.
     */
    List<ApprovalOperationInfo> mList;
    SpannableStringUtils.Builder builder;
    /**
     * Used only on the first row, where it is formatted as a year-month-day date.
     */
    long applySubmitTime;

    public ExaminAppInfoAdapter(Context mContext, @Nullable List<ApprovalOperationInfo> data, long applySubmitTime) {
        super(R.layout.item_applyinfo_process, data);
        mList = data;
        this.mContext = mContext;
        this.applySubmitTime = applySubmitTime;
        builder = SpannableStringUtils.getBuilder("");
    }


    @Override
    protected void convert(int positon, BaseViewHolder helper, ApprovalOperationInfo item) {
        // A fresh builder for each bind, so the text and click spans of a recycled row are not
        // appended to.
        builder = SpannableStringUtils.getBuilder("");
        if (positon == 0) {
            // The first row's bottom connector shows only when there are at least two steps: with
            // size 1 it is hidden, with size 3 it is shown.
            helper.setVisible(R.id.view_btm, !(mList.size() == 0 || mList.size() == 1));
            helper.setVisible(R.id.view_top, false);
            helper.setText(R.id.tv_applyinfo_status, item.approvalName + " " + mContext.getResources().getString(R.string.had_submit_apply));
            helper.setVisible(R.id.tv_applyinfo_time, true);
            helper.setText(R.id.tv_applyinfo_time, TimeUtils.getTime(applySubmitTime, "yyyy-MM-dd"));
        } else {
            // Later rows hide the bottom connector only at the last position; with 3 items,
            // position 1 shows it and position 2 hides it.
            helper.setVisible(R.id.view_btm, positon != mList.size() - 1);
            helper.setVisible(R.id.view_top, true);
            // Status 0 (pending) puts the "wait" label before the coloured approver name and ends
            // with the approve label.
            if (item.approvalStatus == 0) {
                builder.append(ResHelper.getString(R.string.wait)).append(" ")
                        .append(item.approvalName)
                        .setForegroundColor(ResHelper.getColor(R.color.Color_14B98A));
                if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                    builder.append(" ");
                    // The placeholder text " make tel" is given an image resource and a click
                    // span, so the icon is the tappable part and tapping it opens the dialer with
                    // the approver's phone.
                    builder.append(" make tel").setResourceId(R.mipmap.apply_list_tel).setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //点击拨打电话
                            if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                                IntentUtil.openDial(mContext, item.getApprovalPhone());
                            }
                        }
                    });
                }
                builder.append(" ").append(ResHelper.getString(R.string.examinapply));
            } else if (item.approvalStatus == 1) {
                builder.append(item.approvalName).setForegroundColor(ResHelper.getColor(R.color.Color_14B98A));
                if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                    builder.append(" ");
                    builder.append(" make tel").setResourceId(R.mipmap.apply_list_tel).setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //点击拨打电话
                            if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                                IntentUtil.openDial(mContext, item.getApprovalPhone());
                            }
                        }
                    });
                }
                // Status 1 ends the sentence with the approved label.
                builder.append(" ").append(ResHelper.getString(R.string.access_examinapply));
            } else if (item.approvalStatus == 2) {
                builder.append(item.approvalName).setForegroundColor(ResHelper.getColor(R.color.Color_14B98A));
                if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                    builder.append(" ");
                    builder.append(" make tel").setResourceId(R.mipmap.apply_list_tel).setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //点击拨打电话
                            if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                                IntentUtil.openDial(mContext, item.getApprovalPhone());
                            }
                        }
                    });
                }
                // Status 2 ends the sentence with the rejected label.
                builder.append(" ").append(ResHelper.getString(R.string.reject));
            } else if (item.approvalStatus == 6) {
                // Status 6 shows only a fixed label, with no name or phone icon.
                builder.append(ResHelper.getString(R.string.had_bill_due));
            } else {
                // Every other status code is rendered with the revoked label.
                builder.append(item.approvalName).setForegroundColor(ResHelper.getColor(R.color.Color_14B98A));
                if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                    builder.append(" ");
                    builder.append(" make tel").setResourceId(R.mipmap.apply_list_tel).setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            //点击拨打电话
                            if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                                IntentUtil.openDial(mContext, item.getApprovalPhone());
                            }
                        }
                    });
                }
                builder.append(" ").append(ResHelper.getString(R.string.had_revoke));
            }
            // The movement method is set on the status view so that the clickable phone span can
            // receive taps; without it the icon would show but not respond.
            helper.setText(R.id.tv_applyinfo_status, builder.create())
                    .setMovementMethod(R.id.tv_applyinfo_status);
            // The time view is shown only on the first row.
            helper.setVisible(R.id.tv_applyinfo_time, false);
        }
    }


}
