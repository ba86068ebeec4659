/*
 * Renders the approval timeline for one application, one ApprovalOperationInfo per row of
 * item_applyinfo_process. The first row is the submission step: the approver name with a submitted
 * label and the date from applySubmitTime. Each later row builds styled status text in the shared
 * builder, with an optional phone icon that opens the dialer when tapped. The connector views
 * view_top and view_btm are hidden at the ends, so the line starts at the first row and stops at
 * the last, judged against the size of mList.
 */
package com.valmetor.gbpassenger.apply.adapter;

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

public class ApplistDetailsProcessAdapter extends BaseQuickAdapter<ApprovalOperationInfo, BaseViewHolder> {

    Context mContext;
    /**
     * Used only for its size, which decides whether a row is the last one; at construction it is
     * the same reference handed to the base adapter.
     */
    List<ApprovalOperationInfo> mList;
    /**
     * Shown only on the first row, formatted as yyyy-MM-dd through TimeUtils.getTime.
     */
    long applySubmitTime;

    public ApplistDetailsProcessAdapter(Context context, @Nullable List<ApprovalOperationInfo> data,long applySubmitTime) {
        super(R.layout.item_applyinfo_process, data);
        this.mList = data;
        mContext = context;
        this.applySubmitTime = applySubmitTime;
    }

    /**
     * Replaced with a fresh empty builder at the start of every convert call, so text from a
     * previous row never carries over.
     */
    SpannableStringUtils.Builder builder;


    /**
     * Position 0 gets the submission layout with a date; any other position gets a status line
     * whose wording depends on approvalStatus.
     */
    @Override
    protected void convert(int positon, BaseViewHolder helper, ApprovalOperationInfo item) {
        builder = SpannableStringUtils.getBuilder("");
        if (positon == 0) {
            // With zero or one entries there is no row below, so the bottom connector is hidden;
            // with three entries it shows and the line runs down to row 1.
            if (mList.size() == 0 || mList.size() == 1) {
                helper.setVisible(R.id.view_btm, false);
            } else {
                helper.setVisible(R.id.view_btm, true);
            }
            // Nothing precedes the submission step, so its top connector is always hidden.
            helper.setVisible(R.id.view_top, false);
            helper.setText(R.id.tv_applyinfo_status, item.approvalName + " " + mContext.getResources().getString(R.string.had_submit_apply));
            helper.setVisible(R.id.tv_applyinfo_time, true);
            helper.setText(R.id.tv_applyinfo_time, TimeUtils.getTime(applySubmitTime, "yyyy-MM-dd"));
        } else {
            // For the last row, for example position 3 of four entries, the bottom connector is
            // hidden so the line ends there.
            if (positon == mList.size() - 1) {
                helper.setVisible(R.id.view_btm, false);
            } else {
                helper.setVisible(R.id.view_btm, true);
            }
            helper.setVisible(R.id.view_top, true);
            // Status codes map to wording: 0 waiting, 1 approved, 2 rejected, 6 a fixed text, and
            // any other value the revoked wording.
            if (item.approvalStatus == 0) {
                builder.append(ResHelper.getString(R.string.wait)).append(" ").append(item.approvalName).setForegroundColor(ResHelper.getColor(R.color.Color_14B98A));
                if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                    //tel
                    builder.append(" ");
                    // The placeholder text carries the phone icon image and a click span; taps
                    // reach the span because the status view gets a movement method once the text
                    // is set.
                    builder.append(" make tel")
                            .setResourceId(R.mipmap.apply_list_tel).setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The phone is checked again at tap time, since the listener reads it
                            // from the captured item.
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
                    //tel
                    builder.append(" ");
                    builder.append(" make tel")
                            .setResourceId(R.mipmap.apply_list_tel)
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                                        IntentUtil.openDial(mContext, item.getApprovalPhone());
                                    }
                                }
                            });
                }
                builder.append(" ").append(ResHelper.getString(R.string.access_examinapply));
            } else if (item.approvalStatus == 2) {
                builder.append(item.approvalName).setForegroundColor(ResHelper.getColor(R.color.Color_14B98A));
                if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                    //tel
                    builder.append(" ");
                    builder.append(" make tel")
                            .setResourceId(R.mipmap.apply_list_tel)
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                                        IntentUtil.openDial(mContext, item.getApprovalPhone());
                                    }
                                }
                            });
                }
                builder.append(" ").append(ResHelper.getString(R.string.reject));

            } else if (item.approvalStatus == 6) {
                // Status 6 appends nothing else, so this row shows no approver name and no call
                // icon.
                builder.append(ResHelper.getString(R.string.had_bill_due));
            } else {
                builder.append(item.approvalName).setForegroundColor(ResHelper.getColor(R.color.Color_14B98A));
                if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                    //tel
                    builder.append(" ");
                    builder.append(" make tel").setResourceId(R.mipmap.apply_list_tel)
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (!TextUtils.isEmpty(item.getApprovalPhone())) {
                                        IntentUtil.openDial(mContext, item.getApprovalPhone());
                                    }
                                }
                            });

                }
                builder.append(" ").append(ResHelper.getString(R.string.had_revoke));
            }
            // Sets the built text and a movement method so the click spans in it respond to taps.
            helper.setText(R.id.tv_applyinfo_status, builder.create()).setMovementMethod(R.id.tv_applyinfo_status);
            // Only the submission row carries a date, so the time view is hidden here.
            helper.setVisible(R.id.tv_applyinfo_time, false).setMovementMethod(R.id.tv_applyinfo_status);
        }
    }
}
